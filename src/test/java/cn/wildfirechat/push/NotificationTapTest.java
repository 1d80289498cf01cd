/*
 * Checks that opening a JPush notification whose extras carry a url ends in the in-app web page on
 * that url. The receiver fires a view intent, the manifest resolves it to RouterActivity, and the
 * router forwards it to CommonWebViewActivity.
 */
package cn.wildfirechat.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;
import cn.wildfirechat.push.jpush.JPushReceiver;

import com.rensaza.basemodule.router.RouterActivity;
import com.rensaza.g.common.activity.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NotificationTapTest {

    @Test
    public void tappedNotificationOpensItsUrlInTheApp() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationMessage message = new NotificationMessage();
        // The url carries a two-parameter query, so the last check also shows that the & and both
        // values reach the web page unchanged.
        message.notificationExtras = "{\"url\":\"http://127.0.0.1:44480/p.html?a=1&b=2\"}";
        new JPushReceiver().onNotifyMessageOpened(app, message);

        // Android hands the view intent to the activity whose filter takes it
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RouterActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        // Robolectric only records started intents, so the test builds the router itself with the
        // same intent made explicit; the resolve check above shows Android would pick that class.
        Activity router = Robolectric.buildActivity(RouterActivity.class, view.setClass(app, RouterActivity.class)).setup().get();
        Intent page = shadowOf(router).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:44480/p.html?a=1&b=2", page.getStringExtra("url"));
    }
}
