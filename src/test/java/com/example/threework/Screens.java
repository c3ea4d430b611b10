package com.example.threework;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.threework.activity.user.LoginActivity;
import com.example.threework.net.HttpClient;
import com.example.threework.server.BackendServer;
import com.haibin.calendarview.CalendarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the backend stand-in, the manifest's launcher activity, logging in through the
 * login screen, waiting for the app's worker threads, and reading what a screen shows.
 */
public class Screens {

    private static BackendServer server;

    /** The backend stand-in, started once on a free loopback port; the app is pointed at it. */
    public static synchronized BackendServer server() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("threework.server", server.baseUrl());
        }
        return server;
    }

    /** The activity the manifest declares as MAIN/LAUNCHER, created, started and resumed. */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> launch() throws ClassNotFoundException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return (ActivityController<Activity>) Robolectric.buildActivity(cls, intent).setup();
    }

    /** Logs in through the login screen with the code the server sent; returns the intent it started. */
    public static Intent login(String mobile) throws Exception {
        return login(Robolectric.buildActivity(LoginActivity.class).setup().get(), mobile);
    }

    /** Logs in through this login screen. */
    public static Intent login(final Activity login, String mobile) throws Exception {
        server();
        ((EditText) login.findViewById(R.id.login_mobile)).setText(mobile);
        login.findViewById(R.id.get_code).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) login.findViewById(R.id.get_code)).getText().toString().endsWith("秒");
            }
        });
        ((EditText) login.findViewById(R.id.login_code)).setText(server.lastCode(mobile));
        login.findViewById(R.id.login_btn).performClick();
        return next(login);
    }

    /** Sends the client's request with these form fields (name, value, ...) and expects success. */
    public static JSONObject call(HttpClient client, String... params) throws Exception {
        if (params.length > 0) {
            Map<String, Object> map = new HashMap<>();
            for (int i = 0; i < params.length; i += 2) {
                map.put(params[i], params[i + 1]);
            }
            client.setRequestBody(map);
        }
        JSONObject answer = JSON.parseObject(client.request());
        assertEquals(answer.toJSONString(), 0, answer.getIntValue("code"));
        return answer;
    }

    /** Points the requests made from now on at a closed loopback port (down) or back at the stand-in (up). */
    public static void network(boolean up) {
        System.setProperty("threework.server", up ? server().baseUrl() : "http://127.0.0.1:1/");
    }

    /** Whether the pull-to-refresh stand-in still shows a refresh (finishRefresh not called since). */
    public static boolean refreshing(View layout) throws Exception {
        Field f = SmartRefreshLayout.class.getDeclaredField("mRefreshing");
        f.setAccessible(true);
        return f.getBoolean(layout);
    }

    /** Idles the main looper until the condition holds (the app's worker threads post to it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Waits for the activity to start another one and returns that intent. */
    public static Intent next(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** The month or week view the screen set on its calendar. */
    public static View calendarView(Activity screen, Class<?> cls) {
        CalendarView calendar = screen.findViewById(R.id.calendarView);
        for (int i = 0; i < calendar.getChildCount(); i++) {
            if (cls.isInstance(calendar.getChildAt(i))) {
                return calendar.getChildAt(i);
            }
        }
        throw new AssertionError(cls.getName());
    }

    /** The texts a view draws, in order, at a width of 700 px; drawn twice, the second pass counts. */
    public static List<String> drawnTexts(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        final List<String> texts = new ArrayList<>();
        Canvas canvas = new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        };
        v.draw(canvas);
        texts.clear();
        v.draw(canvas);
        return texts;
    }

    /** The visible text of a view tree, one line a text view: its id name, its text or hint. */
    public static String text(View root) {
        StringBuilder sb = new StringBuilder();
        append(root, sb);
        return sb.toString();
    }

    private static void append(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) + ": " : "";
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) {
                sb.append(id).append(s).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                append(g.getChildAt(i), sb);
            }
        }
    }
}
