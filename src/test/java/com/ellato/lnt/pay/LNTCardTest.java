/*
 * Runs LNTPay end to end on LntCard and M1Card tags under Robolectric. Each payment builds an
 * LNTPay with the test's Handler and passes a tag intent to onNewIntent. It then waits until the
 * library posts a JSON result string with what 0 to the main looper. The tests check the code and
 * message together with the card's balance, records and blocks afterwards. They cover success,
 * refusals, torn debits, refused key writes and bad order text.
 */
package com.ellato.lnt.pay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Handler;
import android.os.Looper;

import com.ellato.lnt.pay.nfc.TagMifareService;
import com.ellato.standin.LntCard;
import com.ellato.standin.M1Card;
import com.ellato.util.StringUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The card library against the card stand-ins (stubs/test/java/com/ellato/standin).
 */
@RunWith(RobolectricTestRunner.class)
public class LNTCardTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<String>();
    /**
     * Collects each result string posted with what 0; other messages are consumed and dropped.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 0) {
            results.add((String) msg.obj);
        }
        return true;
    });

    /**
     * Drains the main looper and sleeps 10 ms, up to 500 rounds (about 5 s). Exactly one result
     * must then be present. It is removed, so the next payment starts from an empty list.
     */
    private JSONObject await() throws Exception {
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (results.isEmpty()) {
                Thread.sleep(10);
            }
        }
        assertEquals(1, results.size());
        return new JSONObject(results.remove(0));
    }

    private LNTPay pay(Tag tag, String order) {
        LNTPay pay = new LNTPay(context, handler, order);
        // Delivers the tag the way foreground dispatch would, as an ACTION_TECH_DISCOVERED intent.
        pay.onNewIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        return pay;
    }

    private JSONObject pay(LntCard card, String orderId, int amount) throws Exception {
        pay(card.tag(), order(orderId, amount));
        return await();
    }

    /**
     * Order JSON with fixed terminal and transaction fields; amount is in cents, so 300 means
     * 3.00.
     */
    private static String order(String orderId, int amount) {
        return "{\"orderId\":\"" + orderId + "\",\"amount\":" + amount
                + ",\"terminalNo\":\"0000AB123456\",\"platTrans\":\"7250316143015\"}";
    }

    /**
     * Code and data are joined into one string so a failure shows both.
     */
    private static void assertResult(int code, String data, JSONObject result) throws Exception {
        assertEquals(code + " " + data, result.getInt("code") + " " + result.getString("data"));
    }

    @Test
    public void debitsM1Card() throws Exception {
        // 1250 minus 300 leaves 950, reported as 9.50. The new record comes first, giving two with
        // the earlier recharge. Block pairs 9/10 and 16/17 must end up byte-identical.
        M1Card card = LntCard.m1(1250).record(true, 5000, "20250301081500");
        LNTPay pay = pay(card.tag(), order("M1", 300));
        assertEquals(card.physicalNo(), pay.physicalCard.physicalNo);
        assertEquals(card.number(), pay.publicInfo.applicationNo);
        assertResult(9000, "支付成功，余额9.50元", await());
        assertEquals(950, card.balance());
        assertEquals("0015170001" + "2CAB123456250316143015", card.records().get(0));
        assertEquals(2, card.records().size());
        assertArrayEquals(card.block(9), card.block(10));
        assertArrayEquals(card.block(16), card.block(17));
    }

    @Test
    public void refusesDebitPastBalance() throws Exception {
        // 299 cents is one short of 300 on both card kinds, so each gets 3154 and keeps its
        // balance.
        for (LntCard card : new LntCard[] {LntCard.cpu(299), LntCard.m1(299)}) {
            assertResult(3154, "余额不足", pay(card, "B1", 300));
            assertEquals(299, card.balance());
        }
    }

    @Test
    public void refusesBlockedM1WalletOrUser() throws Exception {
        // A set byte in block 8 or in block 16 brings its own refusal code; the combined 2000
        // shows that neither card was debited.
        M1Card wallet = LntCard.m1(1000);
        wallet.block(8)[0] = 1;
        assertResult(3150, "钱包禁止", pay(wallet, "W1", 300));
        M1Card user = LntCard.m1(1000);
        user.block(16)[4] = 1;
        assertResult(3043, "用户禁止", pay(user, "U1", 300));
        assertEquals(2000, wallet.balance() + user.balance());
    }

    @Test
    public void recoversInterruptedM1Debit() throws Exception {
        M1Card card = LntCard.m1(1000);
        card.tearAfter("B009"); // wallet debited, then the card is gone
        // The torn run reports 3203 even though 300 left the wallet; the retry with the same order
        // id must not take it twice.
        assertEquals(3203, pay(card, "R1", 300).getInt("code"));
        assertEquals(700, card.balance());
        assertResult(9000, "支付成功，余额7.00元", pay(card, "R1", 300)); // status 05, debit found done
        assertEquals(700, card.balance());

        card.tearAfter("C009"); // gone before the debit took effect
        // R2 is a new order id whose first attempt fails before any debit, so 700 stays.
        assertEquals(3203, pay(card, "R2", 300).getInt("code"));
        assertEquals(700, card.balance());
        assertResult(9000, "支付成功，余额4.00元", pay(card, "R2", 300)); // status 05, debited now
        assertResult(9000, "支付成功，余额4.00元", pay(card, "R2", 300)); // status 06, not again
        assertEquals(400, card.balance());
    }

    @Test
    public void m1WritesUnderAKeyTheCardRefusesFail() throws Exception {
        M1Card card = LntCard.m1(1000);
        card.block(7)[0] ^= 1; // sector 1 (issue area) and sector 12 (history) take another key A
        card.block(51)[0] ^= 1;
        TagMifareService m1 = new TagMifareService(card.tag());
        m1.tagConnect();
        byte[] key = StringUtil.hexStringToByteArray(LNTKeys.ISSUE_KEY_A);
        // Each write must raise IOException. fail throws an AssertionError, which the Exception
        // catch does not swallow, so a write that returns normally fails the test.
        for (Runnable write : new Runnable[] {() -> m1.writeIssueArea(key, new byte[16]), () -> m1.writeRecord(0, key, new byte[16])}) {
            try {
                write.run();
                fail("write reported no error");
            } catch (Exception e) {
                assertTrue(e instanceof IOException);
            }
        }
    }

    @Test
    public void cpuCardRefusesWrongMac1() throws Exception {
        // With a different purchase key set on the card, the debit must fail with 3203 and leave
        // the balance and records untouched.
        LntCard card = LntCard.cpu(1000).purchaseKey("0F0E0D0C0B0A09080706050403020100");
        assertResult(3203, "扣款失败", pay(card, "K1", 300));
        assertEquals(1000, card.balance());
        assertEquals(0, card.records().size());
    }

    @Test
    public void refusesEmptyOrUnreadableOrder() throws Exception {
        LntCard card = LntCard.m1(1000);
        // An empty string and an order holding only orderId both get 3040, and the same card is
        // never debited.
        for (String text : new String[] {"", "{\"orderId\":\"E1\"}"}) {
            pay(card.tag(), text);
            assertResult(3040, "订单信息有误", await());
        }
        assertEquals(1000, card.balance());
    }
}
