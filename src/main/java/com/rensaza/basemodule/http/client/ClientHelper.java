/*
 * Runs Retrofit Observables through RxHelper's scheduler transformer and turns the BaseBean
 * envelope into RequestCallback or ArrayCallback calls. The two excute overloads pass each emitted
 * envelope to the registered OnNextCallBack, which decides success from the envelope's code.
 * connectExcute skips that check and passes raw items straight to onSuccess. In all three, stream
 * errors become onError, using a ResultException's code and message or 500 otherwise. The
 * singleton shares one validator and one 404-dialog flag across every request.
 */
package com.rensaza.basemodule.http.client;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rensaza.basemodule.R;
import com.rensaza.basemodule.base.AppManager;
import com.rensaza.basemodule.base.BaseApplication;
import com.rensaza.basemodule.dialog.AlertDialog;
import com.rensaza.basemodule.http.ArrayCallback;
import com.rensaza.basemodule.http.BaseBean;
import com.rensaza.basemodule.http.RequestCallback;
import com.rensaza.basemodule.http.RxHelper;
import com.rensaza.basemodule.http.gson.ResultException;
import com.rensaza.basemodule.utils.FileUtils;
import com.rensaza.basemodule.utils.SPManagerDefault;
import com.rensaza.basemodule.utils.toast.ToastUtil;
import com.rensaza.basemodule.webkit.WebKitFileUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 发起网络请求的帮助类
 */
public class ClientHelper {
    /**
     * Validator that reads each envelope's code, replaced for all later requests by
     * registerOnNextCallBack; if it is set to null, excute results reach neither onSuccess nor
     * onError.
     */
    private OnNextCallBack onNextCallBack;
    /**
     * Set once the 404 dialog has been shown; nothing here resets it, so later 404 envelopes in
     * the same process show nothing and call no callback.
     */
    private boolean isShowLicenceError = false;//重复弹框是否展示

    /**
     * Installs the default validator so the singleton checks codes without any registration.
     */
    private ClientHelper() {
        registerOnNextCallBack(new DefaultOnNextCallBack());
    }

    public static class GetInstance {
        /**
         * Created when GetInstance is first loaded, so every caller shares one validator and one
         * dialog flag.
         */
        public static ClientHelper INSTACNE = new ClientHelper();
    }

    /**
     * 注册自定义返回判断
     */
    public void registerOnNextCallBack(OnNextCallBack onNextCallBack) {
        this.onNextCallBack = onNextCallBack;
    }

    /**
     * 发起请求，返回结果交由onNextCallBack校验
     */
    public <T> void excute(Observable<BaseBean<T>> observable, final RequestCallback<T> callback) {
        // Only emitted envelopes go to the validator; transport or parse failures arrive in
        // onError instead.
        observable
                .compose(RxHelper.GetInstance.INSTACNE.rxOtSchedulerHelper())
                .subscribe(new Observer<BaseBean<T>>() {
                    @Override
                    public void onNext(BaseBean<T> t) {
                        if (onNextCallBack != null)
                            onNextCallBack.onNext(t, callback);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A ResultException keeps the server's code and message; any other
                        // throwable, such as an IOException, is reported as code 500 with its
                        // message, which may be null.
                        if (e instanceof ResultException) {
                            ResultException exception = (ResultException) e;
                            callback.onError(exception.getCode(), exception.getErrorMsg());
                        } else {
                            callback.onError(500, e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * 列表数据的请求，返回结果交由onNextCallBack校验
     */
    public <T> void excute(Observable<BaseBean<List<T>>> observable, final ArrayCallback<T> callback) {
        // Java picks this overload when the caller passes an ArrayCallback, and the envelope then
        // goes to the validator's list variant.
        observable
                .compose(RxHelper.GetInstance.INSTACNE.rxOtSchedulerHelper())
                .subscribe(new Observer<BaseBean<List<T>>>() {
                    @Override
                    public void onNext(BaseBean<List<T>> t) {
                        if (onNextCallBack != null) {
                            onNextCallBack.onNext(t, callback);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            ResultException exception = (ResultException) e;
                            callback.onError(exception.getCode(), exception.getErrorMsg());
                        } else {
                            callback.onError(500, e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * 直接返回原始结果，不做校验
     */
    public <T> void connectExcute(Observable<T> observable, final RequestCallback<T> callback) {
        // There is no validator here: each emitted item, including a BaseBean with an error code,
        // goes to onSuccess unchanged.
        observable
                .compose(RxHelper.GetInstance.INSTACNE.rxOtSchedulerHelper())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onNext(T data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            ResultException exception = (ResultException) e;
                            callback.onError(exception.getCode(), exception.getErrorMsg());
                        } else {
                            callback.onError(500, e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * 数据校验
     */
    private class DefaultOnNextCallBack implements OnNextCallBack {
        @Override
        public void onNext(BaseBean t, RequestCallback callback) {
            // Only code 200 counts as success, and getData() goes to onSuccess unchecked. For
            // example, code 403 clears preferences, deletes the WebView cache folder, shows a
            // toast and opens the splash route, and the callback is never called.
            if (t.getCode() == 200) {
                callback.onSuccess(t.getData());
            } else if (t.getCode() == 402 || t.getCode() == 403) {
                // 授权失效：清除本地数据并回到启动页
                SPManagerDefault.getInstance().clear();
                FileUtils.deleteFolderFile(WebKitFileUtils.getWebviewCacheFileDir(BaseApplication.mContext));
                ToastUtil.showToast(R.string.agent_id_error);
                ARouter.getInstance().build("/app/SplashActivity").navigation();
            } else if (t.getCode() == 404) {
                // Code 404 shows a non-cancelable dialog with the server message on the top
                // activity, at most once per process, and leaves the callback uncalled.
                if (!isShowLicenceError) {
                    new AlertDialog(AppManager.getInstance().getTopActivity()).builder().
                            setMsg(t.getMessage()).setCancelable(false).show();
                    isShowLicenceError = true;
                }
            } else {
                // Any other code, such as 500, reaches onError with the envelope's code and
                // message.
                callback.onError(t.getCode(), t.getMessage());
            }
        }

        @Override
        public void onNext(BaseBean t, ArrayCallback callback) {
            // The list variant has no 402, 403 or 404 handling: every code other than 200 goes to
            // onError, so no session data is cleared on this path.
            if (t.getCode() == 200) {
                callback.onSuccess((List) t.getData());
            } else {
                callback.onError(t.getCode(), t.getMessage());
            }
        }
    }


    /**
     * 定义一个成功后的回调，用于子类重写判断条件
     */
    public interface OnNextCallBack<T> {
        /**
         * Raw-typed overloads that an implementation must both handle, because excute routes to
         * one or the other by callback type.
         */
        void onNext(BaseBean t, RequestCallback callback);

        void onNext(BaseBean t, ArrayCallback callback);
    }
}
