/*
 * Asks the server whether a newer build exists, sending the installed version name, the fixed
 * platform ANDROID and a fixed package name, and relays the result to a CheckVersionListener. A
 * single shared instance holds the Context used to read the version name.
 */
package com.rensaza.basemodule.common;

import android.content.Context;

import com.rensaza.basemodule.bean.CheckVersionBean;
import com.rensaza.basemodule.http.HttpClient;
import com.rensaza.basemodule.http.RequestCallback;
import com.rensaza.basemodule.http.client.ClientHelper;
import com.rensaza.basemodule.utils.DeviceUtils;

public class CheckVersionHandler {

    /**
     * Only used to read the installed version name through DeviceUtils.
     */
    private Context mContext;

    /**
     * Created lazily on the first getInstance call; the Context passed then is kept, and Context
     * arguments on later calls are ignored.
     */
    private static CheckVersionHandler checkVersionHandler;

    private CheckVersionHandler(Context mContext) {
        this.mContext = mContext;
    }

    public static CheckVersionHandler getInstance(Context mContext) {
        if (checkVersionHandler == null) {
            checkVersionHandler = new CheckVersionHandler(mContext);
        }
        return checkVersionHandler;
    }

    /**
     * Holds the most recent listener, but the callback below calls the method parameter directly.
     */
    private CheckVersionListener listener;

    public void checkVersion(final CheckVersionListener listener) {
        this.listener = listener;
        ApiSerVer apiSerVer = HttpClient.create(ApiSerVer.class);
        // The shared client helper subscribes to the request and delivers either the unwrapped
        // CheckVersionBean or an error code and message.
        ClientHelper.GetInstance.INSTACNE.excute(apiSerVer.checkVersion(DeviceUtils.getVersionName(mContext),
                "ANDROID", "com.css.g.framework"), new RequestCallback<CheckVersionBean>() {
            @Override
            public void onSuccess(CheckVersionBean data) {
                listener.onSuccess(data);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onFailed(code, msg);
            }
        });
    }

    /**
     * Implemented by callers; exactly one of the two methods runs per checkVersion call.
     */
    public interface CheckVersionListener {
        void onSuccess(CheckVersionBean data);

        void onFailed(int code, String msg);
    }
}
