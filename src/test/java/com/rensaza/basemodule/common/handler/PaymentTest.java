/*
 * Tests requestPayment. An Alipay order runs through the Alipay SDK on its pay thread, and its
 * failure answer must reach the page. An unknown provider is refused. A WeChat order fails while
 * WeChat is absent; once a matching WeChat package is installed, the order is sent to WeChat's pay
 * entry with the order fields as extras.
 */
package com.rensaza.basemodule.common.handler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.rensaza.g.PageHarness;
import com.rensaza.g.PageShadow;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = PageShadow.class)
public class PaymentTest {
    private PageHarness page;

    @Before
    public void open() throws Exception {
        page = PageHarness.ready(Collections.emptyMap());
    }

    @After
    public void close() throws Exception {
        page.close();
    }

    @Test
    public void alipayAnswerFromItsPayThreadReachesThePage() {
        // Alipay refuses a payment within 3 s of the last one, counted from boot; a device has been up longer
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // send returns the callback id. The answer comes later from the SDK's pay thread, so
        // answer waits up to 90000 ms.
        String callback = page.send("requestPayment", "{\"provider\":\"alipay\",\"orderInfo\":\"app_id=2021000000000000"
                + "&method=alipay.trade.app.pay&biz_content=%7B%22out_trade_no%22%3A%22T1%22%2C%22total_amount%22%3A%220.01%22%7D&sign=c2ln\"}");
        long t0 = System.currentTimeMillis();
        new Thread(() -> { for (int k = 0; k < 3; k++) { try { Thread.sleep(7000); } catch (InterruptedException e) { } for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) { String st = java.util.Arrays.toString(e.getValue()); if (st.contains("alipay")) System.out.println("DUMP " + e.getKey() + " " + st.replace(", ", "\n  ")); } } }).start();
        String answer = page.answer(callback, 90000);
        System.out.println("ALIPAY took " + (System.currentTimeMillis() - t0));
        // no Alipay app and no account here: the order stays unpaid
        assertEquals("{\"code\":-1,\"msg\":\"支付失败：4000\"}", answer);
    }

    @Test
    public void wxpaySendsTheOrderToWeChat() throws Exception {
        String order = "{\"provider\":\"wxpay\",\"orderInfo\":{\"appid\":\"wx1\",\"partnerid\":\"P1\",\"prepayid\":\"wx201\","
                + "\"package\":\"Sign=WXPay\",\"noncestr\":\"N1\",\"timestamp\":\"1700000000\",\"sign\":\"S1\"}}";
        // Any provider other than alipay or wxpay is refused. wxpay cannot start while no WeChat
        // package is installed.
        assertEquals("{\"code\":-1,\"msg\":\"暂不支持该支付方式\"}", page.call("requestPayment", "{\"provider\":\"unionpay\"}"));
        assertEquals("{\"code\":-1,\"msg\":\"微信支付调起失败\"}", page.call("requestPayment", order));

        // the device has WeChat, signed with its certificate, naming its pay entry
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The signature comes from the WeChat SDK's own constant, so the SDK's signature check
        // accepts the fake package.
        weChat.signatures = new Signature[] {new Signature((String) ReflectionHelpers.getStaticField(Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        // The SDK reads this metadata to name the activity that receives the pay request.
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);

        // The pay request goes to that activity, and orderInfo fields become _wxapi_payreq_
        // extras.
        page.send("requestPayment", order);
        Intent toWeChat = shadowOf(page.activity).getNextStartedActivity();
        assertEquals("com.tencent.mm/com.tencent.mm.PayEntry", toWeChat.getComponent().flattenToString());
        assertEquals("wx201", toWeChat.getStringExtra("_wxapi_payreq_prepayid"));
        assertEquals("wx1", toWeChat.getStringExtra("_wxapi_payreq_appid"));
    }
}
