/*
 * Drives ChargeActivity through its charge types and checks the views, the stub server's stored
 * orders and the order handed to the payment screen. Each test starts from AppTests.reset(), which
 * also returns the ChargeEndpoints stub used to inspect created orders. Phone and QQ tests type
 * into the input fields, wait for the asynchronous option or price lookup to update the money
 * view, then press next and read the order back from PaymentSession. The remaining tests cover the
 * placeholder pages, the history page and WebViewActivity's URL handling.
 */
package com.fenterel.killua.fragment;

import static com.fenterel.killua.AppTests.await;
import static com.fenterel.killua.AppTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenterel.base.utils.DeviceUtils;
import com.fenterel.killua.AppTests;
import com.fenterel.killua.R;
import com.fenterel.killua.activity.ChargeActivity;
import com.fenterel.killua.activity.PaymentHistoryActivity;
import com.fenterel.killua.activity.WebViewActivity;
import com.fenterel.nen.activity.PayActivity;
import com.fenterel.nen.api.model.Order;
import com.fenterel.nen.config.PaymentSession;
import com.fenterel.nen.dialog.ListDialog;
import com.fenterel.nen.utils.PriceFormatter;
import com.fenterel.stubs.server.ChargeEndpoints;
import com.fenterel.stubs.server.StubServer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.k;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ChargeActivityTest {
    /**
     * Stub endpoints returned by AppTests.reset(); its orders map holds what the purchase call
     * stored.
     */
    private ChargeEndpoints charge;

    @Before
    public void setUp() {
        // Runs before every test, so each test sees a fresh stub with an empty orders map.
        charge = AppTests.reset();
    }

    private static ChargeActivity start(String type) {
        // setup() runs the full create/start/resume lifecycle, so the fragment chosen by the
        // charge_type extra is already in place when the test reads views.
        return Robolectric.buildActivity(ChargeActivity.class,
                new Intent().putExtra("charge_type", type)).setup().get();
    }

    /** Waits for the payment screen and returns the order it was given. */
    private static Order awaitPay(Activity a) {
        // Peeks first so that waiting does not consume the started intent; getNextStartedActivity
        // on the next line then takes it.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(PayActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The order is read from the PaymentSession singleton rather than from the started intent.
        return PaymentSession.getInstance().getOrder();
    }

    @Test
    public void phoneNumberFetchesOptionsAndNextPaysTheChosenOne() {
        ChargeActivity a = start("PHONE");
        EditText number = a.findViewById(R.id.charge_number_input);
        TextView money = a.findViewById(R.id.charge_money_select), next = a.findViewById(R.id.button_next);
        // Before any number is typed, next is not clickable.
        assertFalse(next.isClickable());
        number.setText("13800138000");
        // The options load after the number changes, so the test polls until the default option's
        // text appears.
        await(() -> money.getText().toString().equals("50元 (售价49.75元)"));
        assertTrue(next.isClickable() && money.isClickable());

        money.performClick();
        ListView options = ((ListDialog) ShadowDialog.getLatestDialog()).getListView();
        // Three options are offered for this number, and the last one, index 2, is the 100元
        // option.
        assertEquals(3, options.getAdapter().getCount());
        assertEquals("100元", options.getAdapter().getItem(2).toString());
        shadowOf(options).performItemClick(2);
        assertEquals("100元 (售价99.50元)", money.getText().toString());

        next.performClick();
        Order order = awaitPay(a);
        // Only one order was created in this test, so the first stored value is that order.
        ChargeEndpoints.StoredOrder stored = charge.orders.values().iterator().next();
        assertEquals("phone-cmcc-100", stored.commodityId);
        assertEquals("{\"phoneNumber\":\"13800138000\"}", stored.purchaseContext);
        assertEquals(stored.id, order.getOrderId());
        // Money is in hundredths: the chosen option's price of 99.50 becomes "9950".
        assertEquals("9950", order.getMoney());
        assertEquals("http://api.charge.example/v1/api/charge/notify/" + stored.id, order.getNotifyUrl());
        assertEquals("charge:" + stored.id + ":9950", order.getReservedData());
        // The purchase call must have gone over a secure request.
        assertTrue(StubServer.get().requests.stream().anyMatch(r -> r.path.endsWith("/charge/purchase") && r.secure));
    }

    @Test
    public void invalidNumberClearsTheMoneyAndUnsupportedPrefixShowsTheServersWording() {
        ChargeActivity a = start("PHONE");
        EditText number = a.findViewById(R.id.charge_number_input);
        TextView money = a.findViewById(R.id.charge_money_select), next = a.findViewById(R.id.button_next);
        number.setText("13000000000");
        await(() -> money.getText().length() > 0);
        // A 7-digit number is incomplete, so the earlier money text is cleared.
        number.setText("1300000");
        await(() -> money.getText().length() == 0);
        // Both next and the money selector stop being clickable once the number is no longer
        // valid.
        assertFalse(next.isClickable() || money.isClickable());

        number.setText("11100000000");
        // For an unsupported prefix the money view shows the stub server's wording instead of a
        // price.
        await(() -> money.getText().toString().equals(ChargeEndpoints.UNSUPPORTED_WORDING));
        assertFalse(next.isClickable());
    }

    @Test
    public void moneySelectorFallsBackToTheLastOptionWhenTheDefaultIsOutOfRange() {
        ChargeActivity a = start("PHONE");
        TextView money = a.findViewById(R.id.charge_money_select);
        ((EditText) a.findViewById(R.id.charge_number_input)).setText("18900000000");
        // The expected text is the last option's, which is what the selector shows when the
        // default index does not fit the list.
        await(() -> money.getText().toString().equals("200元 (售价199.00元)"));
    }

    @Test
    public void qqCoinsShowPriceTimesCountAndConfirmPays() {
        ChargeActivity a = start("QQ");
        // The QQ fragment is attached directly to android.R.id.content.
        QQChargeFragment fragment = (QQChargeFragment) a.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Waits for the QQ options to arrive before typing, so the clickability checks below
        // depend on the inputs and not on the loading.
        await(() -> fragment.qqOptions != null);
        TextView money = a.findViewById(R.id.charge_money_select), next = a.findViewById(R.id.button_next);
        EditText count = a.findViewById(R.id.charge_count_input);
        ((EditText) a.findViewById(R.id.charge_number_input)).setText("12345678");
        // A number alone is not enough; next becomes clickable only once a count is entered.
        assertFalse(next.isClickable());
        count.setText("5");
        assertTrue(next.isClickable());
        // The price is computed from the count: 5 coins give "500", formatted as PriceFormatter
        // shows it.
        await(() -> money.getText().toString().equals(PriceFormatter.formatPrice(a, "500")));

        next.performClick();
        Order order = awaitPay(a);
        ChargeEndpoints.StoredOrder stored = charge.orders.values().iterator().next();
        assertEquals("qcoin", stored.commodityId);
        assertEquals(stored.id, order.getOrderId());
        assertEquals("500", order.getMoney());
        assertEquals("5 Q币", order.getProductName());

        // Clearing the count disables next at once, while the money text clears only later.
        count.setText("");
        assertFalse(next.isClickable());
        await(() -> money.getText().length() == 0);
    }

    @Test
    public void waitingPagesNamedForAnalyticsOpenTheFeedbackConversation() {
        // Each charge type is paired with the page name it must report to analytics.
        String[][] pages = {{"ELECTRICITY", "ElectricityFragment"}, {"WATER", "WaterFragment"},
                {"GAS", "GasFragment"}, {"MORE", "MoreFragment"}};
        for (String[] page : pages) {
            ChargeActivity a = start(page[0]);
            assertEquals("敬请期待", text(a, R.id.waiting_text));
            assertTrue(MobclickAgent.calls.contains("onPageStart " + page[1]));
            a.findViewById(R.id.feedback).performClick();
            assertTrue(k.opened.contains(a));
        }
        // The payment history screen shows the same waiting page and the same feedback button.
        PaymentHistoryActivity history = Robolectric.buildActivity(PaymentHistoryActivity.class).setup().get();
        assertEquals("敬请期待", text(history, R.id.waiting_text));
        history.findViewById(R.id.feedback).performClick();
        assertTrue(k.opened.contains(history));
    }

    @Test
    public void webPageLoadsItsUrlWithVersionAndUdidAndFinishesWithoutOne() {
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", "https://www.help-center.example/help.html")).setup().get();
        ViewGroup content = a.findViewById(android.R.id.content);
        // The WebView is the first child of the first child of the content view.
        ShadowWebView web = shadowOf((android.webkit.WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0));
        Uri loaded = Uri.parse(web.getLastLoadedUrl());
        assertEquals("/help.html", loaded.getPath());
        // The loaded URL keeps its path and gains version and udid query parameters.
        assertEquals("k.v1.0.1", loaded.getQueryParameter("version"));
        assertEquals(String.valueOf(DeviceUtils.getDeviceId(a)), loaded.getQueryParameter("udid"));

        WebViewActivity empty = Robolectric.buildActivity(WebViewActivity.class, new Intent()).setup().get();
        // Without a url extra the activity finishes during setup.
        assertTrue(empty.isFinishing());
    }
}
