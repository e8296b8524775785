package com.fenterel.nen.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenterel.nen.NenTestSupport;
import com.fenterel.nen.activity.PayActivity;
import com.fenterel.nen.api.model.CheckResult;
import com.fenterel.nen.api.model.PayMethod;
import com.fenterel.nen.dialog.ListDialog;
import com.fenterel.nen.net.PikachuApi;
import com.fenterel.nen.utils.AppInfo;
import com.fenterel.nen.utils.PriceFormatter;
import com.fenterel.nen.utils.ResourceHolder;
import com.fenterel.pay.ResourceIds;
import com.fenterel.stubs.server.NenEndpoints;
import com.fenterel.stubs.server.StubServer;
import com.ellato.standin.LntCard;
import com.wepayplugin.nfc.ui.PayStartActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The SDK's jobs, each run from Fenterel inside a host activity, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FenterelJobsTest extends NenTestSupport {
    /**
     * Holds the latest check callback result; cleared before each call.
     */
    private CheckResult checkResult;

    private CheckResult check() throws Exception {
        // Cleared first so the wait below ends on this call's own callback and not on an earlier
        // one.
        checkResult = null;
        Fenterel.check(host, PARTNER, result -> checkResult = result);
        waitUntil(() -> checkResult != null);
        return checkResult;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void checkPassesLocalChecksAndServerInitThenUsesTheBalancedOrderHost() throws Exception {
        assertTrue(check().isNfcEnabled());
        // After a successful init the order URL uses the first order host the stub hands out.
        assertEquals("http://order-a.nen.service.example/v1/pikachu/nen/order", PikachuApi.baseOrderUrl);
        // The init call is the first request the server sees, and it carries the partner id
        // header.
        StubServer.Request init = StubServer.get().requests.get(0);
        assertEquals(PARTNER, init.header("Raikou-Partner-Id"));

        setNfc(false, false);
        CheckResult noNfc = check();
        // Without NFC hardware the check fails locally and gives the no-NFC string as its detail.
        assertFalse(noNfc.isNfcEnabled());
        assertEquals(app.getString(ResourceIds.Strings.sds_check_result_no_nfc_module), noNfc.getDetail());
        // The server is still contacted for this second check: the request count reaches 2.
        waitUntil(() -> StubServer.get().requests.size() == 2);
    }

    @Test
    public void busCardPayDebitsTheTappedCardAndShowsTheNewBalance() throws Exception {
        // 1710 on the card minus the 1500 order leaves 210.
        LntCard card = LntCard.cpu(1710);
        check();
        PayActivity activity = busPay(order("1500"));
        assertEquals("话费充值", text(activity.findViewById(android.R.id.content), ResourceIds.Ids.product_name));
        assertEquals("15元", text(activity.findViewById(android.R.id.content), ResourceIds.Ids.money));
        tap(card.tag());
        // All three must hold: the listener fired, the balance view exists, and exactly one report
        // reached the server.
        waitUntil(() -> payResult != null && activity.findViewById(ResourceIds.Ids.balance) != null && nen.reports.size() == 1);

        assertEquals(210, card.balance());
        assertEquals(0, payResult.getResponseCode());
        assertEquals(card.number(), payResult.getCard().getCardNumber());
        View page = activity.findViewById(android.R.id.content);
        String orderId = PayActivity.getMerchantOrder().getOrderId();
        // The partner name view shows the partner token from the merchant order.
        assertEquals(PayActivity.getMerchantOrder().getPartner().getToken(), text(page, ResourceIds.Ids.partner_name));
        assertEquals(NenEndpoints.ORDER_HOSTS[0], nen.orders.get(orderId).host);
        assertEquals("话费充值", text(page, ResourceIds.Ids.product_name));
        assertEquals(orderId, text(page, ResourceIds.Ids.order_id));
        assertEquals("15元", text(page, ResourceIds.Ids.money));
        assertEquals("2.10 元", text(page, ResourceIds.Ids.balance)); // 2.10 yuan is 210 fen, not 209
        Map<String, String> report = nen.reports.get(0);
        assertEquals("0", report.get("statusCode"));
        assertEquals(orderId, report.get("orderId"));
        assertEquals(card.physicalNo(), report.get("physicalCardNumber"));
        assertEquals(card.number(), report.get("logicalCardNumber"));
        String platTrans = nen.orders.get(orderId).platTrans;
        // From character 10 on, the card's first record is a fixed prefix followed by the last 12
        // characters of the server's platTrans for this order.
        assertEquals("000005DC060A1B2C3D4E5F20" + platTrans.substring(platTrans.length() - 12),
                card.records().get(0).substring(10));

        // the next pay screen has no order until its own is made: a card held before that is refused
        payResult = null;
        // The new pay screen is opened and the card tapped while this thread holds nen's monitor.
        synchronized (nen) {
            PayActivity next = pay(order("500"), null);
            waitUntil(() -> payPageShown(next));
            tap(card.tag());
            waitUntil(() -> payResult != null);
        }
        // The tap before the order exists is refused with response code 3040, and the card keeps
        // its 210.
        assertEquals(3040, payResult.getResponseCode());
        assertEquals(210, card.balance());
        // After the block ends, the new screen's order is still created.
        waitUntil(() -> PayActivity.getMerchantOrder() != null);
    }

    @Test
    public void bankCardPayHandsTheOrderToWepayAndShowsItsAnswer() throws Exception {
        // Choosing BANK_CARD sends the pay screen straight to the Wepay plugin instead of the card
        // page.
        PayActivity activity = pay(order("1500"), PayMethod.BANK_CARD);
        ShadowActivity shadow = shadowOf(activity);
        Intent request = pluginRequest(activity);
        String orderId = PayActivity.getMerchantOrder().getOrderId();
        // The server stores the order under the KA_KA_LIAN channel.
        assertEquals("KA_KA_LIAN", nen.orders.get(orderId).channel);

        PayStartActivity.payNext(orderId);
        PayStartActivity plugin = Robolectric.buildActivity(PayStartActivity.class, request).create().get();
        // The plugin's result is fed back to the pay screen as the answer to its request.
        shadow.receiveResult(request, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        waitUntil(() -> payResult != null && activity.findViewById(ResourceIds.Ids.partner_name) != null
                && nen.reports.size() == 1);

        assertEquals(0, payResult.getResponseCode());
        assertEquals(200, payResult.getStatusCode());
        View page = activity.findViewById(android.R.id.content);
        assertEquals(app.getString(ResourceIds.Strings.sds_bank_pay_title), text(page, ResourceIds.Ids.pay_title_text));
        assertEquals("话费充值", text(page, ResourceIds.Ids.product_name));
        assertEquals(orderId, text(page, ResourceIds.Ids.order_id));
        assertEquals("15元", text(page, ResourceIds.Ids.money));
        assertEquals("0", nen.reports.get(0).get("statusCode"));
        assertEquals(orderId, nen.reports.get(0).get("orderId"));
    }

    @Test
    public void couponTakesItsAmountOffAndRefusesWrongOrUsedCodes() throws Exception {
        nen.addCoupon("C2000", 2000);
        nen.addCoupon("USED", 100);
        // The coupon's second field set to 1 marks it as already used.
        nen.coupons.get("USED")[1] = 1;
        PayActivity activity = pay(order("1500"), null);
        // The coupon button appears only once the order exists.
        waitUntil(() -> PayActivity.getMerchantOrder() != null && activity.findViewById(ResourceIds.Ids.coupon) != null);

        enterCoupon(activity, "NOPE");
        // Each wrong code is answered by a toast; waiting for the specific text keeps the two
        // refusals apart.
        waitUntil(() -> app.getString(ResourceIds.Strings.sds_coupon_wrong_key).equals(ShadowToast.getTextOfLatestToast()));
        enterCoupon(activity, "USED");
        waitUntil(() -> app.getString(ResourceIds.Strings.sds_coupon_already_used).equals(ShadowToast.getTextOfLatestToast()));
        enterCoupon(activity, "C2000");
        View page = activity.findViewById(android.R.id.content);
        waitUntil(() -> text(page, ResourceIds.Ids.pay_amount).length() > 0);

        assertEquals("15元", text(page, ResourceIds.Ids.origin_money));
        assertEquals("20元", text(page, ResourceIds.Ids.coupon_amount));
        // A 20元 coupon on a 15元 order leaves nothing to pay, so the pay amount is the formatted
        // "0".
        assertEquals(PriceFormatter.formatPrice(app, "0"), text(page, ResourceIds.Ids.pay_amount));
        assertEquals("0", PayActivity.getMerchantOrder().getMoney());
        // Applying the coupon marks it used on the server.
        assertEquals(1, nen.coupons.get("C2000")[1]);

        // the covered order goes through the card like any other
        LntCard card = LntCard.cpu(1000);
        tap(card.tag());
        waitUntil(() -> payResult != null && nen.reports.size() == 1);
        assertEquals(0, payResult.getResponseCode());
        // A zero-amount order still completes with the card, and nothing is taken from its
        // balance.
        assertEquals(1000, card.balance());
    }

    @Test
    public void payScreenOffersChannelsHelpAndDeviceInfo() throws Exception {
        PayActivity activity = pay(order("1500"), null);
        waitUntil(() -> PayActivity.getMerchantOrder() != null && activity.findViewById(ResourceIds.Ids.pay_title) != null);

        // A long press on the footer logo opens a popup with the Android id set in resetSdk and
        // the SDK version.
        activity.findViewById(ResourceIds.Ids.pay_footer_logo).performLongClick();
        TextView message = (TextView) popupView(ResourceIds.Ids.message);
        assertEquals("a1b2c3d4e5f60718\n\n" + AppInfo.getSdkVersion(), message.getText().toString());
        // The copy button puts the same text on the clipboard and confirms with a toast.
        popupView(ResourceIds.Ids.copy_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(message.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(ResourceIds.Strings.sds_magix_box_copied), ShadowToast.getTextOfLatestToast());

        activity.findViewById(ResourceIds.Ids.help_center).performClick();
        waitUntil(() -> activity.findViewById(ResourceIds.Ids.version_code) != null);
        assertEquals("v" + AppInfo.getSdkVersion(), text(activity.findViewById(android.R.id.content), ResourceIds.Ids.version_code));
        // Back from the help page returns to the pay page, not out of the activity.
        activity.onBackPressed();
        waitUntil(() -> activity.findViewById(ResourceIds.Ids.pay_title) != null);

        // Tapping the title opens the channel list, with 岭南通 first and 银行卡 second.
        activity.findViewById(ResourceIds.Ids.pay_title).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ListDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(ResourceIds.Strings.sds_chose_bus_dialog_title), text(dialog.findViewById(android.R.id.content), ResourceIds.Ids.title));
        ListView list = (ListView) dialog.findViewById(ResourceIds.Ids.list);
        assertEquals("岭南通", list.getAdapter().getItem(0).toString());
        assertEquals("银行卡", list.getAdapter().getItem(1).toString());
        shadowOf(list).performItemClick(1);
        // Choosing the bank card starts the Wepay plugin under a new order.
        pluginRequest(activity);
        String bankOrderId = PayActivity.getMerchantOrder().getOrderId();

        // back to 岭南通: the new pay page takes a tapped card (here M1) under its own order
        activity.findViewById(ResourceIds.Ids.pay_title).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ListDialog && ShadowDialog.getLatestDialog().isShowing());
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(ResourceIds.Ids.list)).performItemClick(0);
        // Switching back creates another order, so the wait is for an id different from the bank
        // order's.
        waitUntil(() -> !bankOrderId.equals(PayActivity.getMerchantOrder().getOrderId()) && payPageShown(activity));
        LntCard card = LntCard.m1(5000);
        tap(card.tag());
        waitUntil(() -> payResult != null && nen.reports.size() == 1);
        // The M1 card pays the 1500 order as well: 5000 minus 1500 leaves 3500.
        assertEquals(3500, card.balance());
        assertEquals(card.number(), payResult.getCard().getCardNumber());
        assertEquals(card.number(), nen.reports.get(0).get("logicalCardNumber"));
        assertEquals(PayActivity.getMerchantOrder().getOrderId(), nen.reports.get(0).get("orderId"));
    }

    @Test
    public void missingNfcClosesThePayScreenAndNfcOffGuidesToSettings() throws Exception {
        setNfc(false, false);
        PayActivity noNfc = pay(order("1500"), null);
        AlertDialog dialog = null;
        // ProgressDialog is a subclass of AlertDialog and is skipped; the last other alert shown
        // is kept.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog)) {
                dialog = (AlertDialog) d;
            }
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming that alert closes the pay screen.
        waitUntil(noNfc::isFinishing);

        // With hardware present but switched off, a popup offers the NFC settings instead.
        setNfc(true, false);
        PayActivity nfcOff = pay(order("1500"), null);
        popupView(ResourceIds.Ids.enter_nfc_setting).performClick();
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(nfcOff).getNextStartedActivity().getAction());
        // The popup closes once the settings screen has been started.
        assertNull(popupView(ResourceIds.Ids.enter_nfc_setting));
    }

    @Test
    public void customizeAndDebugModeApplyToLaterCalls() throws Exception {
        Resources hostResources = host.getResources();
        // Customization uses the host's package and resources, and debug mode is switched on
        // before any job runs.
        Fenterel.customize(params(host));
        Fenterel.enableDebugMode();
        // The resources are not applied yet; the next job call applies them.
        assertFalse(ResourceHolder.isResourcesReady());

        check();
        assertSame(hostResources, ResourceHolder.getResources());
        // In debug mode the first request carries the debug header set to "true".
        assertEquals("true", StubServer.get().requests.get(0).header("Raikou-Debug-Mode"));
        PayActivity activity = pay(order("1500"), null);
        // The pay screen's resources share the host's asset manager.
        assertSame(hostResources.getAssets(), activity.getResources().getAssets());
    }
}
