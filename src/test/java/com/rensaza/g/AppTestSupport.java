package com.rensaza.g;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.luck.picture.lib.PictureBaseActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.rensaza.basemodule.common.service.MQTTService;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.eclipse.paho.android.service.MqttService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: the backend's answers on the port of the app_main_host setting, the main
 * looper run in step with real time (network answers arrive on worker threads), and following a
 * started activity as Android would.
 */
public final class AppTestSupport {
    public static final int BACKEND_PORT = 44480;

    private AppTestSupport() {
    }

    /**
     * Answers each path (without /g-app) with the envelope around its data; others with code 404.
     * Also hands this test's Application to ARouter, which keeps the one of the first test in the
     * JVM (a device starts one Application per process).
     */
    public static MockWebServer backend(Map<String, String> dataByPath) throws IOException {
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        bindServices();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath().replaceFirst("^/g-app", "");
                String data = dataByPath.get(request.getMethod() + " " + path);
                if (data == null) {
                    data = dataByPath.get(path);
                }
                return data == null ? envelope(404, "null") : envelope(200, data);
            }
        });
        server.start(BACKEND_PORT);
        return server;
    }

    /**
     * Binds the app's services as the system does: Robolectric hands a caller of bindService no
     * binder unless it is told which service answers the intent.
     */
    public static void bindServices() {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> type : Arrays.asList(MqttService.class, MQTTService.class)) {
            Intent intent = new Intent(app, type);
            Service service = Robolectric.buildService(type, intent).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), service.onBind(intent));
        }
        // Umeng push's own services (ACCS, Agoo) run in its own process with its servers behind them, which this host
        // lacks; its threads outlive a test and bind them later, where Robolectric would hand them no binder.
        try {
            for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
                if (info.name.startsWith("com.taobao.") || info.name.startsWith("org.android.agoo.") || info.name.startsWith("com.umeng.")) {
                    shadowOf(app).declareComponentUnbindable(new ComponentName(app, info.name));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next intent that started a service of this type; those of the app's other services are passed over. */
    public static Intent nextStartedService(Class<? extends Service> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    public static MockResponse envelope(int code, String data) {
        return new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"code\":" + code + ",\"message\":\"m" + code + "\",\"data\":" + data + "}");
    }

    public static void putPref(String key, String value) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("shared_prefs_doraemon", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /** Runs the main looper, its clock following real time, until the condition holds. */
    public static void runUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Waits for the activity to start another one and builds that one from its intent. */
    public static Activity follow(Activity from, long timeoutMs) {
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMs);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            return Robolectric.buildActivity(type, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The user ticks the item in the album and taps 完成: the album hands its selection to its result path. */
    public static void choose(Activity album, LocalMedia item) {
        try {
            Method onResult = PictureBaseActivity.class.getDeclaredMethod("onResult", List.class);
            onResult.setAccessible(true);
            onResult.invoke(album, new ArrayList<>(Collections.singletonList(item)));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
