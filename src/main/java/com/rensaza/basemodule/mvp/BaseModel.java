/*
 * Base for models. It has a no-op onDestroy hook and a lifecycle method that detaches the model
 * from its owner on ON_DESTROY. A helper encodes request parameters as a JSON body.
 */
package com.rensaza.basemodule.mvp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * <p>
 * BaseModel是MVP模式中的Model基类，供我们写model的实现类继承。model层主要写一些异步任务和耗时操作代码，
 * 不直接和View交互，全部通过Presenter操作。Model层的代码用来获取到数据，但并不关心这些数据如何显示。
 * <p>
 */
public class BaseModel implements IModel, LifecycleObserver {

    public final static String TAG = "BaseModel";

    /**
     * 此方法是让外部调用使客户端与服务器断开连接释放一些资源的
     */
    @Override
    public void onDestroy() {

    }

    /**
     * 监听容器生命周期，在执行被监听者的回调之后执行
     *
     * @param owner 被监听者(即 lifecycleOwner参数)
     */
    @SuppressWarnings("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner owner) {
        //解除观察者
        owner.getLifecycle().removeObserver(this);
    }

    /**
     * Serializes the map with JSONObject and wraps it as an application/json UTF-8 body. For
     * example, {page=1} becomes the body {"page":1}.
     */
    public RequestBody buildParams(Map<String, Object> params) {
        JSONObject object = new JSONObject(params);
        String json = object.toString();
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }
}
