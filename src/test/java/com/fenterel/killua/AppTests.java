package com.fenterel.killua;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenterel.stubs.server.ChargeEndpoints;
import com.fenterel.stubs.server.StubServer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.k;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/**
 * Shared by the app's tests: the server stand-in, the device's NFC switch, and waiting for worker
 * threads whose results are posted to the main looper.
 */
public final class AppTests {
    /** Resets the server stand-in and the Umeng records; returns the app's endpoints. */
    public static ChargeEndpoints reset() {
        StubServer.get().reset();
        MobclickAgent.calls.clear();
        FeedbackAgent.syncs.clear();
        k.opened.clear();
        return StubServer.get().group(ChargeEndpoints.class);
    }

    /** The device has NFC, switched on or off. */
    public static void nfc(boolean enabled) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(enabled);
    }

    /** Runs the main looper until the condition holds (5 s at most). */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 5000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
