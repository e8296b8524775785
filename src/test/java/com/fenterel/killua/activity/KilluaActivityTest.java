/*
 * Drives KilluaActivity under Robolectric through its tabs, card taps, result popups, record list,
 * NFC guide and shopping board. Each test first resets the server and the analytics records, and
 * card taps arrive as new intents. Reading runs off the main thread, so tests pump the main looper
 * until the expected number of reports reaches the server before checking them. Popups are found
 * among the window views rather than through the activity.
 */
package com.fenterel.killua.activity;

import static com.fenterel.killua.AppTests.await;
import static com.fenterel.killua.AppTests.nfc;
import static com.fenterel.killua.AppTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import com.ellato.lnt.pay.enums.ErrorEnums;
import com.ellato.standin.LntCard;
import com.fenterel.base.utils.ByteUtils;
import com.fenterel.killua.AppTests;
import com.fenterel.killua.R;
import com.fenterel.killua.net.model.OrderItem;
import com.fenterel.nen.utils.PriceFormatter;
import com.fenterel.nen.view.FlimsyLiesView;
import com.fenterel.stubs.server.ChargeEndpoints;
import com.fenterel.stubs.server.StubServer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class KilluaActivityTest {
    private ChargeEndpoints charge;
    private ActivityController<KilluaActivity> controller;

    @Before
    public void setUp() {
        // reports collects each report request the activity sends, in arrival order.
        charge = AppTests.reset();
    }

    private KilluaActivity start(String defaultTab) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Null leaves the extra out entirely, a case distinct from an empty string.
        if (defaultTab != null) {
            intent.putExtra("default_tab", defaultTab);
        }
        // setup drives the activity through create, start and resume, so NFC and tab state are
        // ready.
        controller = Robolectric.buildActivity(KilluaActivity.class, intent).setup();
        return controller.get();
    }

    private void tap(android.nfc.Tag tag) {
        // Arrives like foreground dispatch. idle runs only what the main looper already holds,
        // which may not include results still on worker threads.
        controller.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private List<Map<String, String>> awaitReports(final int n) {
        // Waits until at least n reports exist and returns the live list, so later reports can
        // still be appended.
        await(() -> charge.reports.size() >= n);
        return charge.reports;
    }

    private static FlimsyLiesView popup() {
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        // Scanning from the end returns the most recently added popup window.
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i) instanceof FlimsyLiesView) {
                return (FlimsyLiesView) views.get(i);
            }
        }
        throw new AssertionError("no popup");
    }

    private static OrderItem row(KilluaActivity a, int i) {
        // Reads the adapter's item rather than its view, giving the raw OrderItem fields.
        return (OrderItem) ((ListView) a.findViewById(R.id.payment_order_list)).getAdapter().getItem(i);
    }

    @Test
    public void defaultTabPicksTheFirstTabAndTheTabsFollowThePager() {
        // QUERY selects tab 0; SHOPPING, an empty string, no extra and an unknown name all land on
        // tab 1.
        String[][] cases = {{"QUERY", "0"}, {"SHOPPING", "1"}, {"", "1"}, {null, "1"}, {"BOGUS", "1"}};
        for (String[] c : cases) {
            KilluaActivity a = start(c[0]);
            TabHost tabs = a.findViewById(android.R.id.tabhost);
            ViewPager pager = a.findViewById(R.id.view_pager);
            assertEquals(c[0], Integer.parseInt(c[1]), tabs.getCurrentTab());
            assertEquals(c[0], Integer.parseInt(c[1]), pager.getCurrentItem());
        }
        KilluaActivity a = start("SHOPPING");
        TabHost tabs = a.findViewById(android.R.id.tabhost);
        ViewPager pager = a.findViewById(R.id.view_pager);
        // Moving the pager moves the tab and the reverse, checked in both directions.
        pager.setCurrentItem(0, true);
        assertEquals(0, tabs.getCurrentTab());
        tabs.setCurrentTab(1);
        assertEquals(1, pager.getCurrentItem());

        // Startup sends an init-event request from another thread, so the test waits for it before
        // checking the analytics calls and the feedback sync.
        await(() -> StubServer.get().requests.stream().anyMatch(r -> r.path.endsWith("/nen/init-event")));
        assertTrue(MobclickAgent.calls.contains("setDebugMode false"));
        assertTrue(MobclickAgent.calls.contains("onResume KilluaActivity"));
        assertTrue(FeedbackAgent.syncs.contains(a));
    }

    @Test
    public void tappedCardShowsBalanceNameNumberAndTradesAndTheQueryIsReported() {
        nfc(true);
        KilluaActivity a = start("QUERY");
        // A CPU card and an M1 card with the same two records: a recharge of 5000 and a payment of
        // 235 cents.
        LntCard[] cards = {LntCard.cpu(1250).record(true, 5000, "20260102030405").record(false, 235, "20260103040506"),
                LntCard.m1(880).record(true, 5000, "20260102030405").record(false, 235, "20260103040506")};
        // CPU times omit the year and M1 times keep it, so each card kind has its own expected
        // strings.
        String[][] times = {{"01-02 03:04:05", "01-03 04:05:06"}, {"2026-01-02 03:04:05", "2026-01-03 04:05:06"}};
        // 1250 cents shows as 12.50 元 and 880 as 8.80 元.
        String[] balance = {"12.50 元", "8.80 元"};
        for (int i = 0; i < cards.length; i++) {
            android.nfc.Tag tag = cards[i].tag();
            tap(tag);
            assertEquals(balance[i], text(a, R.id.result_balance));
            assertEquals("岭南通", text(a, R.id.result_card_name));
            assertEquals(cards[i].number(), text(a, R.id.result_card_number));
            assertEquals(View.VISIBLE, a.findViewById(R.id.result_view).getVisibility());
            ListAdapter orders = ((ListView) a.findViewById(R.id.payment_order_list)).getAdapter();
            assertEquals(2, orders.getCount());
            // Rows are compared as a set, so their order is not asserted.
            Set<String> shown = new HashSet<>();
            for (int r = 0; r < 2; r++) {
                View row = orders.getView(r, null, null);
                shown.add(text(row, R.id.order_time) + " " + text(row, R.id.order_money) + " "
                        + text(row, R.id.order_trade_type));
            }
            assertEquals(new HashSet<>(Arrays.asList(times[i][0] + " " + PriceFormatter.formatPrice(a, "5000") + " 充值",
                    times[i][1] + " " + PriceFormatter.formatPrice(a, "235") + " 消费")), shown);
            assertEquals("查询成功", popup().getLoadingText());

            // The i-th card's query is the i-th report: status 0, the logical number, and the tag
            // id in hex.
            Map<String, String> report = awaitReports(i + 1).get(i);
            assertEquals("QUERY", report.get("action"));
            assertEquals("0", report.get("statusCode"));
            assertEquals(cards[i].number(), report.get("logicalCardNumber"));
            assertEquals(ByteUtils.toHexString(tag.getId()), report.get("physicalCardNumber"));
        }
        // a screen recreated (say, rotated) shows the next card's result on its restored tab
        a = controller.recreate().get();
        // The tap reaches the recreated activity, and the first card's balance replaces the one
        // shown last.
        tap(cards[0].tag());
        assertEquals(balance[0], text(a, R.id.result_balance));
    }

    @Test
    public void unreadableCardShowsTheErrorAndReportsEachFailedStep() {
        nfc(true);
        start("QUERY");
        // LntCard.otherTag() fails with the 3041 message in the popup.
        tap(LntCard.otherTag());
        assertEquals(ErrorEnums._3041.getMessage(), popup().getText());
        assertEquals("查询失败", popup().getLoadingText());
        // Three reports arrive for the one failed read, each with status 1 and the same message.
        List<Map<String, String>> reports = awaitReports(3);
        for (Map<String, String> report : reports) {
            assertEquals("1", report.get("statusCode"));
            assertEquals(ErrorEnums._3041.getMessage(), report.get("errorMessage"));
        }
        // the next card's popup replaces the error still open
        tap(LntCard.cpu(100).tag());
        awaitReports(4);
        assertEquals("查询成功", popup().getLoadingText());
        // Only one FlimsyLiesView remains among the window views.
        assertEquals(1, WindowManagerGlobal.getInstance().getWindowViews().stream()
                .filter(v -> v instanceof FlimsyLiesView).count());
    }

    @Test
    public void aFailedStepStillRunsTheRestOfTheChain() {
        nfc(true);
        KilluaActivity a = start("QUERY");
        LntCard card = LntCard.cpu(700).record(false, 100, "20260102030405");
        // The card stops answering after the command starting 00B2, which comes after the balance
        // read, so the balance shows but no record list is set.
        card.tearAfter("00B2");
        tap(card.tag());
        assertEquals("7.00 元", text(a, R.id.result_balance));
        assertEquals(null, ((ListView) a.findViewById(R.id.payment_order_list)).getAdapter());
        assertEquals("查询失败", popup().getLoadingText());
        // Both reports for this tap carry status 1.
        awaitReports(2);
        assertEquals("1", charge.reports.get(0).get("statusCode"));
        assertEquals("1", charge.reports.get(1).get("statusCode"));
        // the next tap reads the whole card again
        tap(card.tag());
        // The same card now answers fully, giving its one record and a third report with status 0.
        assertEquals(1, ((ListView) a.findViewById(R.id.payment_order_list)).getAdapter().getCount());
        assertEquals("0", awaitReports(3).get(2).get("statusCode"));
    }

    @Test
    public void tradeRecordsOfBothLengthsSkipZeroAndBadAmounts() {
        nfc(true);
        KilluaActivity a = start("QUERY");
        // A first read completes and its report arrives before records are fed in directly.
        tap(LntCard.cpu(100).tag());
        awaitReports(1);
        // M1 records are 32 hex characters; this one holds amount 0003E8, which is 1000 cents, and
        // is shown as a CHARGE row.
        String m1Charge = "0015" + "14" + "0003E8" + "00000001" + "260102030405";
        // An all-zero amount and an amount with a non-hex digit are both dropped.
        String m1Zero = "0015" + "17" + "000000" + "00000001" + "260102030405";
        String m1Bad = "0015" + "17" + "00G3E8" + "00000001" + "260102030405";
        // CPU records are 50 hex characters ending in 9000; here 000000EB is 235 cents.
        String cpuPay = "0001" + "000000" + "000000EB" + "06" + "000000000001" + "20260103" + "040506" + "9000";
        String cpuCharge = "0002" + "000000" + "00001388" + "02" + "000000000001" + "20260104" + "050607" + "9000";
        String cpuOverflow = "0003" + "000000" + "FFFFFFFF" + "06" + "000000000001" + "20260105" + "060708" + "9000";
        String cpuZero = "0004" + "000000" + "00000000" + "06" + "000000000001" + "20260106" + "070809" + "9000";
        // Eight comma-joined entries go in, and four rows come out.
        a.handleRecordResult("{\"code\":9000,\"data\":\"" + String.join(",", m1Charge, m1Zero, m1Bad, cpuPay,
                cpuCharge, cpuOverflow, cpuZero, "ABC") + "\"}");
        ListView list = a.findViewById(R.id.payment_order_list);
        assertEquals(4, list.getAdapter().getCount());
        // M1 rows show the four-digit year, CPU rows only month and day.
        assertEquals("2026-01-02 03:04:05", row(a, 0).getTime());
        assertEquals(PriceFormatter.formatPrice(a, "1000"), row(a, 0).getMoney());
        assertEquals("CHARGE", row(a, 0).getTradeType().name());
        assertEquals("01-03 04:05:06", row(a, 1).getTime());
        assertEquals(PriceFormatter.formatPrice(a, "235"), row(a, 1).getMoney());
        assertEquals("PAY", row(a, 1).getTradeType().name());
        assertEquals("CHARGE", row(a, 2).getTradeType().name());
        // The fourth row has empty time and money and defaults to PAY.
        assertEquals("", row(a, 3).getTime());
        assertEquals("", row(a, 3).getMoney());
        assertEquals("PAY", row(a, 3).getTradeType().name());
    }

    @Test
    public void nfcOffShowsTheGuideWhoseButtonOpensWirelessSettings() {
        // With NFC off, starting on the query tab opens the guide dialog at once.
        nfc(false);
        KilluaActivity a = start("QUERY");
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        // The guide's button opens wireless settings and closes the dialog.
        guide.findViewById(R.id.enter_nfc_setting).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        assertFalse(guide.isShowing());
    }

    @Test
    public void shoppingBoardOpensChargesHistoryAndHelpAndShowsTheGuideWhileNfcIsOff() {
        nfc(true);
        KilluaActivity a = start("SHOPPING");
        int[] ids = {R.id.shopping_board_phone, R.id.shopping_board_qq, R.id.shopping_board_electricity,
                R.id.shopping_board_water, R.id.shopping_board_gas, R.id.shopping_board_more};
        String[] types = {"PHONE", "QQ", "ELECTRICITY", "WATER", "GAS", "MORE"};
        // Each of the six board buttons starts ChargeActivity with its own charge_type.
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals(ChargeActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(types[i], started.getStringExtra("charge_type"));
        }
        // The quick links open the payment history and the help page, the latter with a url extra.
        a.findViewById(R.id.shopping_quick_history).performClick();
        assertEquals(PaymentHistoryActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.shopping_quick_help_center).performClick();
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("https://www.help-center.example/help.html", help.getStringExtra("url"));

        // Switching NFC off after start makes the phone button show the guide, whose button again
        // opens wireless settings.
        nfc(false);
        a.findViewById(R.id.shopping_board_phone).performClick();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        guide.findViewById(R.id.enter_nfc_setting).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        assertFalse(guide.isShowing());
    }
}
