/*
 * Application object, reachable through getInst once onCreate has run. onCreate initialises the
 * Baidu map SDK and opens the private "threework" preferences that hold the first-agreement flag.
 * The cookie map is public, shared with the network layer and cleared by BaseActivity.logout.
 */
package com.example.threework;

import android.app.Application;
import android.content.SharedPreferences;

import com.baidu.mapapi.SDKInitializer;

import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;

/**
 * The application: holds the debug switch, the session cookies per base URL and the
 * first-agreement flag.
 */
public class ThreeWork extends Application {

    private static ThreeWork inst;

    public Boolean isDeBug = true;

    public HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

    private SharedPreferences preferences;

    public static ThreeWork getInst() {
        return inst;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        inst = this;
        SDKInitializer.initialize(this);
        preferences = getSharedPreferences("threework", MODE_PRIVATE);
    }

    public boolean getIsFristXy() {
        // Defaults to true, so the flag reads as a first open until setIsFristXy(false) has been
        // stored; apply writes the value in the background.
        return preferences.getBoolean("isFristXy", true);
    }

    public void setIsFristXy(boolean isFristXy) {
        preferences.edit().putBoolean("isFristXy", isFristXy).apply();
    }
}
