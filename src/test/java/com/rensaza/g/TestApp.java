package com.rensaza.g;

import android.os.HandlerThread;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.TestLifecycleApplication;

/**
 * The app as the tests host it: App itself. Each test starts the app anew in the one test JVM, and the analytics
 * SDK's worker loopers of every earlier start stay behind (a device has one start per process); after each test
 * they are quit, since every tick of a later test's clock would wake them all. The default EventBus goes with its
 * process too: its subscribers are the screens of this test, and its main-thread poster stays marked busy when the
 * test ends before the main looper ran its post, so that a later test's screens would never get their events.
 */
public class TestApp extends App implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && (thread.getName().startsWith("SENSORS_DATA")
                    || thread.getName().startsWith("com.sensorsdata."))) {
                ((HandlerThread) thread).quit();
            }
        }
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
