/*
 * Checks that the page's socket calls run through WebSocketService against a local WebSocketServer
 * started before each test. The server records each handshake's path, query and X-Token header,
 * greets with "hi", and records every message in seen; the page reports the socket's events to its
 * script. Robolectric does not run started services on its own, so each page call is followed by
 * runService, which hands the started intent to one service instance.
 */
package com.rensaza.basemodule.common.handler;

import static com.rensaza.g.AppTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rensaza.basemodule.common.service.WebSocketService;
import com.rensaza.g.AppTestSupport;
import com.rensaza.g.PageHarness;
import com.rensaza.g.PageShadow;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = PageShadow.class)
public class WebSocketTest {
    /**
     * A copy-on-write list, because the server's callbacks add from its threads while the test
     * polls.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();
    /**
     * Port 0 lets the system pick a free port, which getPort reports once started.
     */
    private final WebSocketServer server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            // Records one entry per connection, for example "/chat?room=r1 t1", or "null" as the
            // token when none is sent.
            seen.add(handshake.getResourceDescriptor() + " " + handshake.getFieldValue("X-Token"));
            conn.send("hi");
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            seen.add(message);
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
            // open waits for this marker and removes it, so seen holds only connections and
            // messages.
            seen.add("started");
        }
    };
    private PageHarness page;
    private ServiceController<WebSocketService> service;

    @Before
    public void open() throws Exception {
        page = PageHarness.ready(Collections.emptyMap());
        server.start();
        runUntil(() -> seen.remove("started"), 5000);
    }

    @After
    public void close() throws Exception {
        // Waits up to 1000 ms for the server's connections to close.
        server.stop(1000);
        page.close();
    }

    @Test
    public void pageOpensTalksAndClosesASocketThroughTheService() {
        // connectParams become the query string and header goes into the handshake, as the final
        // list shows.
        page.call("connectSocket", "{\"url\":\"ws://127.0.0.1:" + server.getPort() + "\",\"path\":\"/chat\","
                + "\"connectParams\":{\"room\":\"r1\"},\"header\":{\"X-Token\":\"t1\"}}");
        runService();
        page.event("onSocketOpen", 5000);
        assertEquals("{\"data\":\"hi\"}", page.event("onSocketMessage", 5000));
        // Object data reaches the server as JSON text, and string data is sent unchanged.
        page.call("sendSocketMessage", "{\"data\":{\"text\":\"yo\"}}");
        runService();
        runUntil(() -> seen.contains("{\"text\":\"yo\"}"), 5000);
        page.call("sendSocketMessage", "{\"data\":\"plain\"}");
        runService();
        runUntil(() -> seen.contains("plain"), 5000);
        page.call("closeSocket", "{\"reason\":\"bye\"}");
        runService();
        assertEquals("{\"reason\":\"bye\"}", page.event("onSocketClose", 5000));
        // The order is the one handshake first, then the two messages.
        assertEquals("[/chat?room=r1 t1, {\"text\":\"yo\"}, plain]", seen.toString());
    }

    @Test
    public void aSecondConnectReplacesTheSocketAndOneTheServerClosesIsOpenedAgain() {
        String connect = "{\"url\":\"ws://127.0.0.1:" + server.getPort() + "\",\"path\":\"/chat\"}";
        for (int opened = 1; opened <= 2; opened++) {
            // Copied so the lambda captures an effectively final value.
            int count = opened;
            page.call("connectSocket", connect);
            runService();
            // Each connect adds one handshake record, so seen grows to 1 and then 2.
            runUntil(() -> seen.size() == count, 5000);
        }
        // The second connect replaced the first socket, leaving one open connection.
        runUntil(() -> server.getConnections().size() == 1, 5000);
        server.getConnections().iterator().next().close();
        // After the server closes it, the service opens the socket again, giving a third record
        // and one connection.
        runUntil(() -> seen.size() == 3 && server.getConnections().size() == 1, 5000);
    }

    /** Android runs the service the page's call started, with that call's intent. */
    private void runService() {
        // Takes the intent the page's last call started for this service.
        Intent intent = AppTestSupport.nextStartedService(WebSocketService.class);
        // Created once and reused, so every command reaches the instance that holds the socket.
        if (service == null) {
            service = Robolectric.buildService(WebSocketService.class, intent).create();
        }
        // Runs the command with flags 0 and start id 1.
        service.withIntent(intent).startCommand(0, 1);
    }
}
