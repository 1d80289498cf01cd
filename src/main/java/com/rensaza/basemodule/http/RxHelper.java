/*
 * Holds one shared RxHelper in GetInstance.INSTACNE; its transformer runs subscription work on the
 * io scheduler and delivers results on the Android main thread.
 */
package com.rensaza.basemodule.http;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx 线程切换
 */
public class RxHelper {

    private RxHelper() {
    }

    public static class GetInstance {
        public static RxHelper INSTACNE = new RxHelper();
    }

    /**
     * 在 io 线程请求，在主线程回调
     */
    public <T> ObservableTransformer<T, T> rxOtSchedulerHelper() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
