/*
 * Collects query parameters in a LinkedHashMap and joins them in insertion order; putting an
 * existing key replaces its value but keeps its first position.
 */
package com.example.threework.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query parameters in insertion order, written as k=v&k2=v2.
 */
public class RequestParams {

    private final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void remove(String key) {
        params.remove(key);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The '&' goes only between entries, so put("a","1") then put("b","2") gives a=1&b=2,
            // and an empty map gives "".
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys and values are appended as given, with no encoding; a null value becomes the
            // text null.
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
