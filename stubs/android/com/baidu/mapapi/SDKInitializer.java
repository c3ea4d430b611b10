// Stand-in for the Baidu map SDK's SDKInitializer: call initialize(context) once from the
// Application's onCreate, as with the real SDK, before any map screen opens.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
        BMapManager.context = context.getApplicationContext();
    }
}
