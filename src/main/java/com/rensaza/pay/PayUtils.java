/*
 * Starts payments through the Alipay and WeChat SDKs. aliPay runs the Alipay request on a new
 * thread and reports the outcome to a PayResultListener. weChatPay copies order fields from a JSON
 * object into a WeChat PayReq and returns whether the request was sent.
 */
package com.rensaza.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.rensaza.pay.bean.PayResult;
import com.rensaza.pay.listener.PayResultListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

public class PayUtils {

  public static void aliPay(final Activity activity, final String orderInfo,
      boolean isSandbox, final PayResultListener listener) {
    // This branch only ever switches the SDK to sandbox; a false flag leaves whatever environment
    // was set earlier untouched.
    if (isSandbox) {
      EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
    }
    // The listener is called on this background thread, so a caller that updates views must post
    // back to the UI thread itself.
    Runnable payRunnable = () -> {
      PayTask alipayTask = new PayTask(activity);
      Map<String, String> result = alipayTask.payV2(orderInfo, true);
      PayResult payResult = new PayResult(result);
      String resultInfo = payResult.getResult();

      String resultStatus = payResult.getResultStatus();
      // Only status 9000 counts as success; any other value, including a null status, reaches
      // onFailure with the status appended to the message.
      if (TextUtils.equals(resultStatus, "9000")) {
        listener.onSuccess(resultInfo);
      } else {
        listener.onFailure("支付失败：" + resultStatus);
      }
    };

    Thread payThread = new Thread(payRunnable);
    payThread.start();
  }

  /** Hands the order to WeChat; false when it could not be sent (no WeChat on the device). */
  public static boolean weChatPay(Context context, JSONObject jsonRequest) {
    // optString returns an empty string for a missing key, so incomplete JSON still builds a
    // request instead of throwing.
    String appId = jsonRequest.optString("appid");
    String partnerId = jsonRequest.optString("partnerid");
    String prepayId = jsonRequest.optString("prepayid");
    String packageValue = jsonRequest.optString("package");
    String nonceStr = jsonRequest.optString("noncestr");
    String timeStamp = jsonRequest.optString("timestamp");
    String sign = jsonRequest.optString("sign");
    IWXAPI api = WXAPIFactory.createWXAPI(context, "", true); //微信支付appid
    PayReq request = new PayReq();
    request.appId = appId;
    request.partnerId = partnerId;
    request.prepayId = prepayId;
    request.packageValue = packageValue;
    request.nonceStr = nonceStr;
    request.timeStamp = timeStamp;
    request.sign = sign;
    return api.sendReq(request);
  }
}
