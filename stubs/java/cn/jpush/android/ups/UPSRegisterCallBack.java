package cn.jpush.android.ups;

/**
 * Stand-in for JPush's UPSRegisterCallBack: receives the result of JPushUPSManager.registerToken.
 */
public interface UPSRegisterCallBack {
    void onResult(TokenResult tokenResult);
}
