/*
 * Keeps one MQTT client connected to the broker named by the mqtt_host string resource, subscribes
 * it to one topic and hands each arriving payload to a registered listener. onCreate runs init,
 * which builds the client with a time-stamped id, sets the message callback, fills the connection
 * options with a last-will message and then calls doClientConnection. A successful connect reaches
 * iMqttActionListener, which subscribes. The client sits in a static field, so the static publish
 * method can send on the same topic once the service has been created. Bound components reach the
 * instance through CustomBinder and register with setIGetMessageCallBack.
 */
package com.rensaza.basemodule.common.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.rensaza.basemodule.R;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import timber.log.Timber;

/**
 * 当前服务: 用于与mqtt服务器保持连接,并接收mqtt服务器发来的消息
 */
public class MQTTService extends Service {


    /**
     * Static so that publish works without a service reference; it stays null until init has run,
     * and publish does nothing before then.
     */
    private static MqttAndroidClient client;
    private MqttConnectOptions conOpt;
    public static final String TAG = "MQTTService";
    //订阅者标识
    private static final String CLIENT_ID = "android";
    /**
     * One topic serves for subscribing, for publishing and for the last-will message, so this
     * client also receives its own published messages and other clients' will messages.
     */
    private static final String TOPIC = "config";


    private static final String USER_NAME = "123";
    private static final String PASSWORD = "YOUR_MQTT_PASSWORD";


    /**
     * 当前服务与其绑定的活动之间交流数据的binder对象
     */
    public class CustomBinder extends Binder {
        /**
         * Lets a bound caller reach the running instance to register a message listener.
         */
        public MQTTService getService() {
            return MQTTService.this;//返回当前服务
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(this.getClass().getName(), "onCreate");
        // Creation is the only point in this class that leads to doClientConnection, so a
        // connection is attempted once per service instance.
        init();
    }


    /**
     * Sends with QoS 0 and retained false, so delivery is at most once and the broker keeps no
     * copy. A null message throws NullPointerException at getBytes, which the MqttException catch
     * does not handle.
     */
    public static void publish(String message) {
        try {
            if (client != null) {
                client.publish(TOPIC, message.getBytes(), 0, false);
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化MQTT
     */
    private void init() {
        boolean doConnect = true;

        //服务器地址（协议+地址+端口号）
        String uri = getString(R.string.mqtt_host);
        // Appending the millisecond clock gives each creation a distinct id, "android" followed by
        // the count, so two instances do not share an id on the broker.
        String clientId = CLIENT_ID + System.currentTimeMillis();
        client = new MqttAndroidClient(this, uri, clientId);
        // 设置MQTT监听并且接受消息
        client.setCallback(mqttCallback);

        // With a clean session the broker drops subscriptions on disconnect, which is why
        // onSuccess subscribes again after each connect.
        conOpt = new MqttConnectOptions();
        // 清除缓存
        conOpt.setCleanSession(true);
        // 设置超时时间，单位：秒
        conOpt.setConnectionTimeout(10);
        // 心跳包发送间隔，单位：秒
        conOpt.setKeepAliveInterval(20);
        // 用户名
        conOpt.setUserName(USER_NAME);
        // 密码
        conOpt.setPassword(PASSWORD.toCharArray());

        // last will message
        String message = "{\"terminal_uid\":\"" + clientId + "\"}";
        // The will payload is JSON holding this client id, so subscribers of the topic can tell
        // which terminal dropped off.
        Timber.e("message是:%s", message);
        String topic = TOPIC;
        Integer qos = 0;
        Boolean retained = false;
        // The message built above always starts with "{" and is never empty, so the will is always
        // set.
        if ((!message.equals("")) || (!topic.equals(""))) {
            // 最后的遗嘱
            // MQTT本身就是为信号不稳定的网络设计的,所以难免一些客户端会无故的和Broker断开连接。
            //当客户端连接到Broker时，可以指定LWT，Broker会定期检测客户端是否有异常。
            //当客户端异常掉线时，Broker就往连接时指定的topic里推送当时指定的LWT消息。
            try {
                // If setWill throws, the connect is skipped and the failure goes through the same
                // listener as a failed connect, with a null token.
                conOpt.setWill(topic, message.getBytes(), qos, retained);
            } catch (Exception e) {
                Timber.i(e, "Exception Occured");
                doConnect = false;
                iMqttActionListener.onFailure(null, e);
            }
        }

        if (doConnect) {
            doClientConnection();
        }

    }


    @Override
    public void onDestroy() {
        //服务停止时断开连接
        stopSelf();
        // client was created in onCreate, so it is non-null here.
        try {
            client.disconnect();
        } catch (MqttException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * 连接MQTT服务器
     */
    private void doClientConnection() {
        // Connects only when not already connected and an active network is available; nothing in
        // this class retries later.
        if (!client.isConnected() && isConnectIsNomarl()) {
            try {
                // Asynchronous: the outcome arrives in iMqttActionListener, not as a return value.
                client.connect(conOpt, null, iMqttActionListener);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }

    }

    // MQTT是否连接成功
    private IMqttActionListener iMqttActionListener = new IMqttActionListener() {

        @Override
        public void onSuccess(IMqttToken token) {
            Log.i(TAG, "连接成功 ");
            // Subscribes at QoS 1 after every successful connect, because the clean session
            // dropped any earlier subscription.
            try {
                // 订阅话题
                client.subscribe(TOPIC, 1);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(IMqttToken token, Throwable exception) {
            // Reached both from a failed connect and from the setWill failure in init, where the
            // token is null; the exception is only printed.
            exception.printStackTrace();
        }
    };

    // MQTT监听并且接受消息
    private MqttCallback mqttCallback = new MqttCallback() {

        @Override
        public void messageArrived(String topicName, MqttMessage message) throws Exception {

            // The payload bytes are decoded with the platform default charset.
            String payload = new String(message.getPayload());
            // With no registered listener the message is only logged.
            if (iMessageCallBack != null) {
                iMessageCallBack.setMessage(payload);
            }
            String detail = topicName + ";qos:" + message.getQos() + ";retained:" + message.isRetained();
            Log.i(TAG, "messageArrived:" + payload);
            Log.i(TAG, detail);
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }

        @Override
        public void connectionLost(Throwable cause) {

        }
    };

    /**
     * 判断网络是否连接
     */
    private boolean isConnectIsNomarl() {
        // Checks only that an active network exists and reports itself available, not that the
        // broker can be reached.
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            String name = info.getTypeName();
            Log.i(TAG, "MQTT当前网络名称：" + name);
            return true;
        } else {
            Log.i(TAG, "MQTT 没有可用网络");
            return false;
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        Log.e(this.getClass().getName(), "onBind");
        // Each bind gets a new binder, but all of them return this same service instance.
        return new CustomBinder();
    }


    private IMessageCallBack iMessageCallBack;


    /**
     * Only one listener is held; a later registration replaces the earlier one.
     */
    public void setIGetMessageCallBack(IMessageCallBack iMessageCallBack) {
        this.iMessageCallBack = iMessageCallBack;
    }

    public interface IMessageCallBack {
        public void setMessage(String message);
    }

}
