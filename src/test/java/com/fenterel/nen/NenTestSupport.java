/*
 * Base class for the SDK tests, which subclasses build on through protected helpers. resetSdk()
 * runs before each test: it resets the stub server, fixes the device's NFC state and Android id,
 * clears the SDK's static fields by reflection, lets queued background work finish, and creates a
 * plain host activity. pay() and busPay() reproduce the host app's call to Fenterel.pay and the
 * system's start of PayActivity. tap(), enterCoupon() and pluginRequest() act on the running pay
 * screen, and waitUntil() is the polling loop that lets both main-looper and background work
 * progress.
 */
package com.fenterel.nen;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import com.fenterel.pay.ResourceIds;

import com.fenterel.base.utils.DebugUtils;
import com.fenterel.nen.activity.PayActivity;
import com.fenterel.nen.api.Fenterel;
import com.fenterel.nen.api.callback.OnPayCompleteListener;
import com.fenterel.nen.api.model.CustomParams;
import com.fenterel.nen.api.model.Order;
import com.fenterel.nen.api.model.PayMethod;
import com.fenterel.nen.api.model.PayResult;
import com.fenterel.nen.config.BusListCache;
import com.fenterel.nen.config.IpListManager;
import com.fenterel.nen.net.PikachuApi;
import com.fenterel.nen.utils.AppInfo;
import com.fenterel.nen.utils.ResourceHolder;
import com.fenterel.nen.utils.ThreadPool;
import com.fenterel.stubs.server.NenEndpoints;
import com.fenterel.stubs.server.StubServer;
import com.wepayplugin.nfc.ui.PayStartActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNfcAdapter;

/**
 * Shared set-up of the SDK tests: the server stand-in, an NFC device, the SDK's static state
 * cleared (it outlives a test in Robolectric's sandbox), and the steps a host app takes.
 */
public abstract class NenTestSupport {
    /**
     * Partner id used by order() and passed to Fenterel.check in subclasses.
     */
    protected static final String PARTNER = "partner-7";
    protected Application app;
    protected NenEndpoints nen;
    protected Activity host;
    /**
     * Kept so tap() can deliver new intents to the running pay screen.
     */
    protected ActivityController<PayActivity> payController;
    /**
     * Set by the completion listener that pay() registers; tests wait for it to become non-null.
     */
    protected PayResult payResult;

    @Before
    public void resetSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The server is reset before the endpoint group is fetched, so nen refers to the fresh
        // state.
        StubServer.get().reset();
        nen = StubServer.get().group(NenEndpoints.class);
        // Each test starts with NFC present and enabled; tests call setNfc to change this.
        setNfc(true, true);
        // A fixed Android id, which the pay screen's device-info popup shows.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        DebugUtils.setDebugMode(false);
        AppInfo.setDebugMode(false);
        // Static SDK state survives between tests in the same sandbox, so each cached field is set
        // back to its unset value.
        setStatic(Fenterel.class, "customParams", null);
        setStatic(ResourceHolder.class, "resources", null);
        setStatic(ResourceHolder.class, "resourcesReady", false);
        setStatic(AppInfo.class, "token", null);
        setStatic(IpListManager.class, "instance", null);
        setStatic(PayActivity.class, "merchantOrder", null);
        PikachuApi.setHost("nen.service.example");
        AppInfo.init(app);
        // Waits until the normal executor has completed every task it was given, so work started
        // by the calls above cannot write to the fields cleared below after they are cleared.
        BusListCache cache = BusListCache.getInstance();
        waitUntil(() -> ThreadPool.normalExecutor.getCompletedTaskCount() == ThreadPool.normalExecutor.getTaskCount());
        setStatic(BusListCache.class, "sharedPrefs", null);
        set(cache, "cachedBusList", null);
        setStatic(AppInfo.class, "headers", null);
        // A bare Activity stands in for the host app that calls Fenterel.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected void setNfc(boolean present, boolean enabled) {
        // The system feature flag and the adapter's hardware flag are both set so the two kinds of
        // NFC check agree.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, present);
        ShadowNfcAdapter.setNfcHardwareExists(present);
        // An adapter exists only when hardware is present, so enabled is set only in that case.
        if (present) {
            shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(enabled);
        }
    }

    protected static Order order(String money) {
        // Money is in hundredths: order("1500") is shown as "15元" on the pay screen.
        return new Order("P-1001", PARTNER, "话费充值", "139 话费 15 元", money, "r=1", "http://notify.example/n");
    }

    /** Fenterel.pay as a host app calls it, then PayActivity as the system starts it. */
    protected PayActivity pay(Order order, PayMethod method) {
        OnPayCompleteListener listener = result -> payResult = result;
        // A null method uses the overload without a pay method, leaving the choice to the SDK.
        if (method == null) {
            Fenterel.pay(host, order, listener);
        } else {
            Fenterel.pay(host, order, listener, method);
        }
        // Robolectric does not launch the started activity, so the intent Fenterel.pay sent from
        // host is taken and PayActivity is built from it by hand.
        Intent intent = shadowOf(host).getNextStartedActivity();
        payController = Robolectric.buildActivity(PayActivity.class, intent).setup();
        return payController.get();
    }

    /** A pay screen for the order, ready for a card (its order created, the pay page showing). */
    protected PayActivity busPay(Order order) throws Exception {
        PayActivity activity = pay(order, null);
        // Ready means both the merchant order exists and the pay page is visible.
        waitUntil(() -> PayActivity.getMerchantOrder() != null && payPageShown(activity));
        return activity;
    }

    /** The pay page (its title bar) is showing. */
    protected static boolean payPageShown(Activity activity) {
        View title = activity.findViewById(ResourceIds.Ids.pay_title);
        return title != null && title.isShown();
    }

    /** The card held to the phone: the tag intent the foreground dispatch delivers. */
    protected void tap(Tag tag) {
        // newIntent on the controller calls the activity's onNewIntent, as a real tag discovery
        // would.
        payController.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
    }

    /** Types a code into the pay screen's coupon box and confirms it. */
    protected static void enterCoupon(PayActivity activity, String code) throws Exception {
        // Clicking the coupon button opens a popup whose input field has the same coupon id.
        activity.findViewById(ResourceIds.Ids.coupon).performClick();
        ((EditText) popupView(ResourceIds.Ids.coupon)).setText(code);
        popupView(ResourceIds.Ids.ok).performClick();
    }

    /** The Wepay plugin's pay screen that the pay screen started for a result. */
    protected static Intent pluginRequest(Activity activity) throws Exception {
        // A one-element array lets the lambda record the matching intent.
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            // Each call consumes one started-for-result entry, so entries for other activities are
            // skipped and dropped.
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent().getClassName().equals(PayStartActivity.class.getName())) {
                found[0] = next.intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Runs the main looper (advancing its clock) until the condition holds (10 s at most); background threads run meanwhile. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The limit is 10 s of wall-clock time.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            if (condition.call()) {
                return;
            }
            // Each round advances the main looper's clock by 100 ms and then sleeps 5 ms so
            // background threads can post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        fail("timed out");
    }

    /** A view shown in a popup window (LoadingPopup, dialogs), newest window first. */
    protected static View popupView(int id) {
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        // Iterates from the last window added, so the newest popup wins; only shown views count,
        // and null is returned when none matches.
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on that exact class, not inherited ones.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    protected static void set(Object target, String name, Object value) throws Exception {
        // Looks up the field on the target's runtime class, so the field must be declared there.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    protected static CustomParams params(Activity activity) {
        // Parameters that point the SDK at the given activity's package and resources.
        return new CustomParams(activity.getPackageName(), activity.getResources());
    }
}
