/*
 * Tests the page's biometric calls against Robolectric's fingerprint manager, set up with one
 * enrolled finger and no face sensor. Plain checks use page.call. Authentication uses page.send
 * and later page.answer, while the test plays the sensor side: a success, a cancel click in the
 * prompt dialog, or a lockout error.
 */
package com.rensaza.basemodule.common.handler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import com.rensaza.basemodule.R;
import com.rensaza.g.PageHarness;
import com.rensaza.g.PageShadow;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = PageShadow.class)
public class BiometricTest {
    /**
     * The request asks for fingerprint with challenge C1 and gives the text for the prompt dialog;
     * the face case swaps only the mode name.
     */
    private static final String START = "{\"requestAuthModes\":[\"fingerPrint\"],\"challenge\":\"C1\",\"authContent\":\"请验证指纹\"}";
    private PageHarness page;
    private ShadowFingerprintManager fingerprint;

    @Before
    public void open() throws Exception {
        // a phone with a fingerprint sensor and one enrolled finger; no face sensor
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        fingerprint = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setDefaultFingerprints(1);
        page = PageHarness.ready(Collections.emptyMap());
    }

    @After
    public void close() throws Exception {
        page.close();
    }

    @Test
    public void fingerprintIsOfferedEnrolledAndSignsTheChallenge() {
        assertEquals("{\"supportMode\":\"[fingerPrint]\"}", page.call("checkIsSupportSoterAuthentication", ""));
        assertEquals("{\"isEnrolled\":true}", page.call("checkIsSoterEnrolledInDevice", "{\"checkAuthMode\":\"fingerPrint\"}"));
        String callback = page.send("startSoterAuthentication", START);
        // The prompt dialog shows the request's authContent.
        assertEquals("请验证指纹", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvdes)).getText().toString());
        fingerprint.authenticationSucceeds();
        // On success the answer echoes the challenge as raw inside resultJSON. resultJSON is a
        // JSON string nested in the outer JSON, and every other field and the signature are empty.
        assertEquals("{\"authMode\":\"fingerPrint\",\"resultJSON\":\"{\\\"raw\\\":\\\"C1\\\",\\\"fid\\\":\\\"\\\",\\\"tee_n\\\":\\\"\\\","
                + "\\\"tee_v\\\":\\\"\\\",\\\"fp_n\\\":\\\"\\\",\\\"fp_v\\\":\\\"\\\",\\\"cpu_id\\\":\\\"\\\",\\\"uid\\\":\\\"\\\"}\","
                + "\"resultJSONSignature\":\"\"}", page.answer(callback, 5000));
    }

    @Test
    public void cancelLockoutAndFaceAnswerTheirErrors() {
        String cancelled = page.send("startSoterAuthentication", START);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        assertEquals("{\"code\":-1,\"msg\":\"用户点击取消\"}", page.answer(cancelled, 5000));

        String failed = page.send("startSoterAuthentication", START);
        // too many wrong fingers: the sensor locks out
        FingerprintManager.AuthenticationCallback sensor = ReflectionHelpers.getStaticField(ShadowFingerprintManager.class, "pendingCallback");
        sensor.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, "尝试次数过多");
        // A lockout is answered with the generic failure message, not the sensor's text.
        assertEquals("{\"code\":-1,\"msg\":\"认证失败\"}", page.answer(failed, 5000));

        // An unsupported mode is refused at once, so call is used here instead of send and answer.
        assertEquals("{\"code\":-1,\"msg\":\"暂不支持该方式\"}", page.call("startSoterAuthentication", START.replace("fingerPrint", "facial")));
    }
}
