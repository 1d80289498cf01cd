/*
 * Checks that a navigation list pushed over MQTT makes the main screen show its restart dialog. A
 * broker process is started on port 1883, and a Paho client named backend retries connect until it
 * succeeds, so the broker is listening before the app is built. Once the bottom tabs show the one
 * HOME entry from the mock backend, the client publishes a retained two-entry list on the config
 * topic. The test then waits for the RemainDialog fragment.
 */
package com.rensaza.g.module.main.ui;

import static com.rensaza.g.AppTestSupport.runUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.rensaza.g.AppTestSupport;
import com.rensaza.g.R;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The main screen's MQTT service against Debian's mosquitto on the loopback port of the mqtt_host setting. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MqttConfigTest {
    private static final String HOME = "{\"appId\":\"HOME\",\"appType\":3,\"appUrl\":\"http://127.0.0.1:44480/home.html\",\"name\":\"首页\"}";
    private Process broker;
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        server.shutdown();
        broker.destroy();
    }

    @Test
    public void navigationPushedOnTheConfigTopicOffersRestart() throws Exception {
        broker = new ProcessBuilder("/usr/sbin/mosquitto", "-p", "1883").inheritIO().start();
        // the app connects once, so the broker is up before it starts
        MqttClient backend = new MqttClient("tcp://127.0.0.1:1883", "backend", new MemoryPersistence());
        // connect throws MqttException while the broker is still starting, so each failure returns
        // false and runUntil tries again, with a limit of 5000.
        runUntil(() -> {
            try {
                backend.connect();
                return true;
            } catch (MqttException e) {
                return false;
            }
        }, 5000);
        Map<String, String> data = new HashMap<>();
        data.put("/app/navigation", "[" + HOME + "]");
        data.put("/agent/app/version", "{\"updateType\":\"NONE\"}");
        server = AppTestSupport.backend(data);
        AppTestSupport.putPref("agent_id", "A1001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomTabView tabs = main.findViewById(R.id.bottomView);
        runUntil(() -> tabs.getChildCount() == 1, 10000);

        // retained, so the app gets it whenever its subscription lands
        String pushed = "[{\"type\":\"10002\",\"data\":[" + HOME + "," + HOME.replace("HOME", "NEWS") + "]}]";
        // QoS 1 and retained. The data array holds HOME plus a copy whose appId is NEWS, so it
        // differs from the one-entry navigation the screen loaded.
        backend.publish("config", pushed.getBytes(StandardCharsets.UTF_8), 1, true);
        try {
            runUntil(() -> main.getSupportFragmentManager().findFragmentByTag("RemainDialog") != null, 15000);
        } finally {
            // An empty retained payload clears the retained message on the broker, and the finally
            // runs this even when the wait times out.
            backend.publish("config", new byte[0], 1, true);
            backend.disconnect();
        }
    }
}
