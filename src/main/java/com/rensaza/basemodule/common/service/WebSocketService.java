/*
 * Keeps one WebSocket connection, driven by startService intents whose "type" extra selects
 * connect, close or send. It reports open, message, error and close as WebSocketEvent posts on
 * EventBus. A connect stores url, header JSON and timeout so the heartbeat can rebuild the client
 * later, replaces any existing client and schedules a heartbeat every 10 s on a Handler. The
 * heartbeat reconnects a closed client, recreates a null one and reschedules itself; onClose and
 * onError pull it forward to run 100 ms later. The blocking connect and reconnect calls run on
 * their own threads.
 */
package com.rensaza.basemodule.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.rensaza.basemodule.event.WebSocketEvent;

import java.net.URI;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class WebSocketService extends Service {
	/**
	 * 建立WebSocket连接
	 */
	public static final int CONNECT_SOCKET = 0;
	/**
	 * 主动断开WebSocket连接
	 */
	public static final int CLOSE_SOCKET = 1;
	/**
	 * 发送WebSocket消息
	 */
	public static final int SEND_MESSAGE = 2;
	/**
	 * WebSocket连接成功
	 */
	public static final int SOCKET_OPEN = 3;
	/**
	 * WebSocket接收到消息
	 */
	public static final int SOCKET_MESSAGE = 4;
	/**
	 * WebSocket连接出错
	 */
	public static final int SOCKET_ERROR = 5;
	/**
	 * WebSocket连接关闭(被动断开)
	 */
	public static final int SOCKET_CLOSE = 6;

    /**
     * Replaced on each connect and nulled by closeConnect; onClose compares against it to tell
     * whether the closed client is still the current one.
     */
    private WebSocketClient client;
    /**
     * A Handler built with no arguments uses the looper of the creating thread, which for a
     * service is the main thread, so heartbeats run there.
     */
    private final Handler mHandler = new Handler();
    private static final long HEART_BEAT_RATE = 10 * 1000;//每隔10秒进行一次对长连接的心跳检测
    /**
     * url, header and timeout are kept so the heartbeat can rebuild the client after it was
     * nulled.
     */
    private String url;
    private String header;
    private int timeout;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //系统重启粘性服务时intent为空
        if (intent == null) {
            return START_STICKY;
        }
        int type = intent.getIntExtra("type", -1);
        switch (type) {
            case CONNECT_SOCKET:
                //创建连接WebSocket
                url = intent.getStringExtra("url");
                header = intent.getStringExtra("header");
                // The timeout is in seconds and defaults to 5.
                timeout = intent.getIntExtra("timeout", 5);
                //已有连接时先断开，避免旧连接和心跳残留
                closeConnect(null);
                // The closeConnect call just before removed the pending heartbeat and nulled the
                // old client, so the old client's delayed onClose check no longer matches and
                // cannot start a second heartbeat loop.
                initSocketClient(url, header, timeout);
                // The first heartbeat runs 10 s after the connect starts.
                mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
                break;
            case CLOSE_SOCKET:
                //主动断开WebSocket连接
                String reason = intent.getStringExtra("reason");
                // After an explicit close the client is null, so the onClose identity check fails
                // and the heartbeat stays stopped.
                closeConnect(reason);
                break;
            case SEND_MESSAGE:
                //发送文本消息
                String data = intent.getStringExtra("data");
                // Ignored when there is no client; a send before the socket is open throws, and
                // that is caught and printed.
                sendMsg(data);
                break;
            default:
        }
        return START_STICKY;
    }

    private void initSocketClient(String url, String header, int timeout) {
        // URI.create throws IllegalArgumentException on a malformed url.
        URI uri = URI.create(url);
        client = new WebSocketClient(uri) {
            @Override
            protected void onSetSSLParameters(SSLParameters p) {
                //Android 7.0以下不支持setEndpointIdentificationAlgorithm，握手后用默认的主机名校验器校验；其余版本使用默认的主机名校验
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    super.onSetSSLParameters(p);
                } else if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(uri.getHost(), ((SSLSocket) getSocket()).getSession())) {
                    throw new IllegalStateException("WebSocket 主机名校验失败：" + uri.getHost());
                }
            }

            @Override
            public void onOpen(ServerHandshake handshakedata) {
                Timber.i("WebSocket 连接成功");
                //发送事件
                EventBus.getDefault().post(new WebSocketEvent(SOCKET_OPEN));
            }

            @Override
            public void onMessage(String message) {
                Timber.i("WebSocketService收到的消息：%s", message);
                //发送事件
                EventBus.getDefault().post(new WebSocketEvent(SOCKET_MESSAGE, message));
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Timber.e("onClose() 连接断开_reason：%s", reason);
                //移除心跳监测；非主动断开(仍是当前连接)时按重连时间重新开启心跳检测
                mHandler.removeCallbacks(heartBeatRunnable);
                // Captures this client so the delayed task restarts the heartbeat only if it is
                // still current.
                WebSocketClient closed = this;
                mHandler.postDelayed(() -> {
                    if (client == closed) {
                        // For example, when the server drops the link, onClose fires, 100 ms later
                        // the heartbeat sees isClosed and calls reconnectWs.
                        heartBeatRunnable.run();
                    }
                }, CLOSE_RECON_TIME);
                //发送事件
                EventBus.getDefault().post(new WebSocketEvent(SOCKET_CLOSE, reason));
            }

            @Override
            public void onError(Exception ex) {
                Timber.e("onError() 连接出错：%s", ex.getMessage());
                // Unlike onClose, this has no identity check: the heartbeat restarts after 100 ms
                // whatever the current client is.
                mHandler.removeCallbacks(heartBeatRunnable);
                mHandler.postDelayed(heartBeatRunnable, CLOSE_RECON_TIME);//开启心跳检测
                //发送事件
                EventBus.getDefault().post(new WebSocketEvent(SOCKET_ERROR, ex.getMessage()));
            }
        };
        // The header is read as a JSON object, each key becoming an HTTP header with its string
        // value; invalid JSON drops all headers but the connect still goes ahead.
        if (!TextUtils.isEmpty(header)) {
            try {
                JSONObject jsonObject = new JSONObject(header);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    client.addHeader(key, jsonObject.optString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        connect(timeout);
    }


    /**
     * 连接WebSocket
     */
    private void connect(int timeout) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Waits up to timeout seconds for the handshake; it runs on its own thread
                    // because it blocks.
                    client.connectBlocking(timeout, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    public void sendMsg(String msg) {
        if (null != client) {
            Timber.i("发送的消息：%s", msg);
            try {
                client.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        closeConnect(null);
        super.onDestroy();
    }

    public void closeConnect(String reason) {
        // The heartbeat is removed first so it cannot rebuild the client while it closes; finally
        // nulls client even when close throws.
        mHandler.removeCallbacks(heartBeatRunnable);
        try {
            if (null != client) {
                client.close(CloseFrame.NORMAL, reason);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            client = null;
        }
    }

    /**
     * Delay in ms before the heartbeat runs after a close or error.
     */
    private static final long CLOSE_RECON_TIME = 100;  //重连时间

    private final Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != client) {
                if (client.isClosed()) {
                    // reconnectWs removes pending heartbeats, but this run then reschedules itself
                    // at the end, so the 10 s loop continues.
                    reconnectWs();
                    Timber.e("心跳包检测WebSocket连接状态：已关闭");
                } else if (client.isOpen()) {
                    Timber.d("心跳包检测WebSocket连接状态：已连接");
                } else {
                    Timber.e("心跳包检测WebSocket连接状态：已断开");
                }
            } else {
                //client 为空
                initSocketClient(url, header, timeout);
                Timber.e("心跳包检测WebSocket连接状态：client已为空，重新初始化连接");
            }
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }

    };

    private void reconnectWs() {
        mHandler.removeCallbacks(heartBeatRunnable);
        new Thread() {
            @Override
            public void run() {
                try {
                    //重连
                    Timber.e("开启重连");
                    // reconnectBlocking reuses the same client object and its headers; it blocks,
                    // so it runs off the main thread.
                    client.reconnectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
