/*
 * Turns an object's field values into a map of name to string by reflection, walking from the
 * concrete class up through its superclasses and stopping before Object.
 */
package com.example.threework.until;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public class EntityUtils {

    /**
     * The non-static, non-null fields of a bean and its superclasses, as strings by field name.
     */
    public static Map<String, String> entityToMap(Object entity) {
        // LinkedHashMap keeps the order in which fields were found, so subclass fields come before
        // inherited ones.
        Map<String, String> map = new LinkedHashMap<>();
        for (Class<?> c = entity.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // A subclass field hides a same-named superclass field, because the subclass is
                // visited first and the name is then already in the map.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || map.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(entity);
                    // Null fields are left out instead of being mapped to null, so the map holds
                    // only fields that have values.
                    if (value != null) {
                        map.put(field.getName(), value.toString());
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return map;
    }
}
