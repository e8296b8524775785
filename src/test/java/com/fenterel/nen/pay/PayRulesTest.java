/*
 * Robolectric tests that pin down how the pay SDK picks a bus-pass channel, rotates order hosts,
 * formats fen prices, applies coupons and handles a server refusal, a torn card and an unpaid
 * bank-card plugin. Each test sets up the inherited nen fixture (passes, coupons, orders,
 * reports), drives the real SDK classes, and waits for screens before asserting. Results are read
 * back through views on PayActivity, its static merchant order, the payResult field and the
 * reports recorded on nen.
 */
package com.fenterel.nen.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenterel.nen.NenTestSupport;
import com.fenterel.nen.activity.PayActivity;
import com.fenterel.nen.api.model.PayMethod;
import com.fenterel.nen.config.BusListCache;
import com.fenterel.nen.config.IpListManager;
import com.fenterel.nen.net.PikachuApi;
import com.fenterel.nen.net.model.LoadBalance;
import com.fenterel.nen.net.model.enums.PayChannelId;
import com.fenterel.nen.utils.PriceFormatter;
import com.fenterel.pay.ResourceIds;
import com.ellato.standin.LntCard;
import com.ellato.standin.M1Card;
import com.wepayplugin.nfc.ui.PayStartActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules and error paths the SDK's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest extends NenTestSupport {

    /**
     * The task is built with null and zero arguments and only resolvePayChannel is called on it,
     * so channel choice is checked apart from anything else the task does.
     */
    private PayChannelId resolve() {
        return new CheckPayChannelTask(null, null, null, 0).resolvePayChannel();
    }

    @Test
    public void channelIsLastUsedThenCachedListThenFetchedListThenLingNanTong() throws Exception {
        // Putting TAI_ZHOU_TONG first shifts the fixture's passes by one, so default index 2 now
        // names the entry the test expects as KA_KA_LIAN.
        nen.busPasses.add(0, new String[]{"TAI_ZHOU_TONG", "台州通"});
        nen.defaultBusPassIndex = 2;
        assertEquals(PayChannelId.KA_KA_LIAN, resolve());
        // Index 0 would now name TAI_ZHOU_TONG, but the list cached by the first resolve still
        // answers KA_KA_LIAN.
        nen.defaultBusPassIndex = 0;
        assertEquals("cached list wins over the server's", PayChannelId.KA_KA_LIAN, resolve());
        // A saved last-used channel beats both the cached list and the default index.
        BusListCache.getInstance().saveLastUsedBus(PayChannelId.LING_NAN_TONG.getPayChannelId());
        assertEquals(PayChannelId.LING_NAN_TONG, resolve());

        // 12345 matches no channel, so last-used is passed over; cachedBusList is cleared by
        // reflection so the next resolve reads nen.busPasses again, where index 5 is out of range
        // and the first entry is taken.
        BusListCache.getInstance().saveLastUsedBus(12345);
        set(BusListCache.getInstance(), "cachedBusList", null);
        nen.defaultBusPassIndex = 5;
        assertEquals("out-of-range default takes the first", PayChannelId.TAI_ZHOU_TONG, resolve());
        set(BusListCache.getInstance(), "cachedBusList", null);
        // One unknown pass name makes the whole fetched list unusable: the answer is the
        // LING_NAN_TONG fallback, not the valid first entry.
        nen.busPasses.add(new String[]{"NO_SUCH_PASS", "?"});
        assertEquals("no readable list", PayChannelId.LING_NAN_TONG, resolve());
        set(BusListCache.getInstance(), "cachedBusList", null);
        // An empty pass list ends at the same fallback.
        nen.busPasses.clear();
        assertEquals("a list with no passes", PayChannelId.LING_NAN_TONG, resolve());
    }

    private String orderHost() {
        return PikachuApi.baseOrderUrl.replace("http://", "").replace("/v1/pikachu/nen/order", "");
    }

    @Test
    public void ipListIsTakenFromTheHeadOrAtRandomEachAddressOnce() throws Exception {
        LoadBalance head = new LoadBalance();
        // FROM_HEAD starts at the first address; after three applies the host is h2.
        head.parse("{\"addresses\":[\"h1\",\"h2\"],\"strategy\":\"FROM_HEAD\"}");
        IpListManager.getInstance().setIpList(head);
        IpListManager.getInstance().applyIpList();
        assertEquals("h1", orderHost());
        // The address list still holds both entries afterwards, so applying does not remove
        // addresses from it.
        IpListManager.getInstance().applyIpList();
        IpListManager.getInstance().applyIpList();
        assertEquals("h2", orderHost());
        assertEquals(2, head.getAddresses().size());

        LoadBalance random = new LoadBalance();
        // With no strategy given, three applies over three addresses must yield three distinct
        // hosts: each address is used once per round.
        random.parse("{\"addresses\":[\"r1\",\"r2\",\"r3\"]}");
        IpListManager.getInstance().setIpList(random);
        Set<String> used = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            IpListManager.getInstance().applyIpList();
            used.add(orderHost());
        }
        assertEquals(random.getAddresses().size(), used.size());
    }

    @Test
    public void priceIsFenShownInYuan() {
        // Whole yuan drop the decimals and the space ("15元"); other amounts keep two decimals and
        // a space before 元, so 5 fen is "0.05 元".
        assertEquals("15元", PriceFormatter.formatPrice(app, "1500"));
        assertEquals("12.34 元", PriceFormatter.formatPrice(app, "1234"));
        assertEquals("0.05 元", PriceFormatter.formatPrice(app, "5"));
        // Input that is not all digits, or null, gives the empty string rather than an exception.
        assertEquals("", PriceFormatter.formatPrice(app, "12a"));
        assertEquals("", PriceFormatter.formatPrice(app, null));
    }

    @Test
    public void couponLargerThanTheMoneyLeavesNothingToPay() throws Exception {
        // The 2000-fen coupon exceeds the 1500-fen order.
        nen.addCoupon("C2000", 2000);
        PayActivity activity = pay(order("1500"), null);
        // The coupon field is only used once the merchant order has loaded.
        waitUntil(() -> PayActivity.getMerchantOrder() != null && activity.findViewById(ResourceIds.Ids.coupon) != null);
        enterCoupon(activity, "C2000");
        TextView toPay = (TextView) activity.findViewById(ResourceIds.Ids.pay_amount);
        waitUntil(() -> toPay.getText().length() > 0);
        assertEquals("0.00 元", toPay.getText().toString());
        // The discount is capped at the order amount: shown price 0.00 元 and order money "0",
        // never negative.
        assertEquals("0", PayActivity.getMerchantOrder().getMoney());
    }

    @Test
    public void orderTheServerRefusesEndsThePayScreen() throws Exception {
        // An order of "0" fails the local check; the popup shows that message and offers a close
        // button.
        PayActivity activity = pay(order("0"), null);
        waitUntil(() -> popupView(ResourceIds.Ids.close) != null);
        assertEquals(app.getString(ResourceIds.Strings.sds_hisoka_local_check_failed),
                ((TextView) popupView(ResourceIds.Ids.loading_text)).getText().toString());
        // Closing the popup finishes the pay screen, and no order reaches nen.orders.
        popupView(ResourceIds.Ids.close).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(nen.orders.isEmpty());
    }

    @Test
    public void cardLeavingMidPayShowsTheLibrarysReason() throws Exception {
        M1Card card = LntCard.m1(5000);
        // Per LntCard, tearing after "C009" on an M1 card means the card leaves before anything is
        // debited.
        card.tearAfter("C009");
        PayActivity activity = busPay(order("1500"));
        tap(card.tag());
        waitUntil(() -> payResult != null && activity.findViewById(ResourceIds.Ids.failed_reason) != null
                && nen.reports.size() == 1);

        // The balance is unchanged and the pay result carries a non-zero code whose message the
        // failure page shows after the prefix.
        assertEquals(5000, card.balance());
        assertTrue(payResult.getResponseCode() != 0);
        TextView reason = (TextView) activity.findViewById(ResourceIds.Ids.failed_reason);
        assertEquals(app.getString(ResourceIds.Strings.sds_pay_failed_reason_prefix, payResult.getResponseMessage()),
                reason.getText().toString());
        // One report is sent, with status "1" and the card's physical number.
        assertEquals("1", nen.reports.get(0).get("statusCode"));
        assertEquals(card.physicalNo(), nen.reports.get(0).get("physicalCardNumber"));
    }

    @Test
    public void bankCardLeftUnpaidShowsTheFailurePage() throws Exception {
        PayActivity activity = pay(order("1500"), PayMethod.BANK_CARD);
        Intent request = pluginRequest(activity);
        // payNext was not called, so the stub plugin answers "unpaid"; its result is then handed
        // back to the pay activity as the reply to the request.
        PayStartActivity plugin = Robolectric.buildActivity(PayStartActivity.class, request).create().get();
        shadowOf(activity).receiveResult(request, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        waitUntil(() -> payResult != null && activity.findViewById(ResourceIds.Ids.failed_reason) != null
                && nen.reports.size() == 1);

        // An unpaid plugin result maps to status -1, the reason "unpaid" and one report with
        // status "1".
        assertEquals(-1, payResult.getStatusCode());
        View reason = activity.findViewById(ResourceIds.Ids.failed_reason);
        assertEquals(app.getString(ResourceIds.Strings.sds_pay_failed_reason_prefix, "unpaid"), ((TextView) reason).getText().toString());
        assertEquals("1", nen.reports.get(0).get("statusCode"));
    }
}
