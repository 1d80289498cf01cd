/*
 * Callback pair through which payment code reports a success result or failure message.
 */
package com.rensaza.pay.listener;

public interface PayResultListener {

  /**
   * 支付成功回调
   */
  void onSuccess(String result);

  /**
   * 支付失败回调
   */
  void onFailure(String errorMsg);
}
