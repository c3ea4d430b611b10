/*
 * Calls v1/logout with isSign false; with no requestType override, the HttpClient base decides the
 * request type.
 */
package com.example.threework.net.httpclient;

import android.content.Context;

import com.example.threework.net.HttpClient;

public class LogoutHttpClient extends HttpClient {

    public static String url = "v1/logout";

    public static Boolean isSign = false;

    public LogoutHttpClient(Context context) {
        super(context, url, isSign);
    }
}
