/*
 * Debits an order's amount from a tapped card and reports through the handler. onNewIntent parses
 * the order first, then sorts the tag by technology. An IsoDep card is read for its physical
 * number and purse public file, then debited on a new thread by debitIso. A MifareClassic card
 * gets its logical number from the issue area and a pending-debit record, and is then handed to
 * TaskM1Consume. Progress goes out as what 1; debitIso's outcome goes out as a what-0 message from
 * consumeValid or consumeInvalid.
 */
package com.ellato.lnt.pay;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.os.Handler;

import com.ellato.lnt.pay.enums.ErrorEnums;
import com.ellato.lnt.pay.nfc.PhysicalCard;
import com.ellato.lnt.pay.nfc.TagIsoService;
import com.ellato.lnt.pay.nfc.TagMifareService;
import com.ellato.lnt.pay.nfc.iso.InitializeForPurchase;
import com.ellato.lnt.pay.nfc.iso.PublicInfo;
import com.ellato.lnt.pay.nfc.mifare.HistoryArea;
import com.ellato.lnt.pay.struct.OrderStruct;
import com.ellato.util.StringUtil;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Debits the order's amount from the card in the intent: M1 through TaskM1Consume, CPU through the
 * purchase commands. Progress goes to the handler as what 1, the result as what 0 (see LNTReader).
 */
public class LNTPay {

    /**
     * Progress text, sent as what 1 just before either debit starts.
     */
    private static final String PAYING = "正在扣款，请勿移开卡片";

    /**
     * Set by onNewIntent for the card tapped last, and null until then.
     */
    public PhysicalCard physicalCard;
    public PublicInfo publicInfo;

    /**
     * Decoded once per instance from the hex in LNTKeys.
     */
    byte[] WalletKeyA = StringUtil.hexStringToByteArray(LNTKeys.WALLET_KEY_A);
    byte[] PublicKeyA = StringUtil.hexStringToByteArray(LNTKeys.PUBLIC_KEY_A);
    byte[] IssueKeyA = StringUtil.hexStringToByteArray(LNTKeys.ISSUE_KEY_A);
    String terminalNo;
    String platTrans;
    String excePlatTrans;
    int exceptionTrans;
    String m1TransCount;
    HistoryArea m1Last;

    private final Context context;
    private final Handler handler;
    private final String order;

    public LNTPay(Context context, Handler handler, String order) {
        this.context = context;
        this.handler = handler;
        this.order = order;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Sets physicalCard and publicInfo (an M1 card's from its issue area), then debits in the
     * background.
     */
    public void onNewIntent(Intent intent) {
        Tag tag = intent == null ? null : (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // The order is parsed before the tag is looked at, so a bad order gives 3040 even when no
        // card is present.
        final OrderStruct orderStruct = OrderStruct.parse(order);
        if (orderStruct == null) {
            consumeInvalid(ErrorEnums._3040);
            return;
        }
        terminalNo = orderStruct.terminalNo;
        platTrans = orderStruct.platTrans;
        // IsoDep is tested first, so a tag offering both technologies takes the CPU path.
        if (tag != null && IsoDep.get(tag) != null) {
            final TagIsoService iso = new TagIsoService(tag);
            try {
                iso.tagConnect();
                String physical = StringUtil.byteArrayToHexString(iso.getPhysicalNumber());
                // Drops the last four hex characters, two bytes, of the physical-number reply.
                physicalCard = new PhysicalCard(physical.substring(0, physical.length() - 4));
                iso.selectByName(StringUtil.hexStringToByteArray(LNTKeys.PURSE_DF));
                publicInfo = iso.getPublicInfo();
            } catch (Exception e) {
                // The tag is closed here only on failure; on success it stays open for the debit
                // thread, which closes it in its own finally.
                iso.tagClose();
                consumeInvalid(ErrorEnums._3046);
                return;
            }
            // Sent before the thread starts, so the progress message always precedes the result.
            handler.obtainMessage(1, PAYING).sendToTarget();
            // The card commands block, so they run off the calling thread; messages posted from
            // here are still handled on the handler's own looper.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ErrorEnums error;
                    try {
                        error = debitIso(iso, orderStruct);
                    } catch (Exception e) {
                        // Any exception from the card or the ciphers during the purchase is
                        // reported as 3203.
                        error = ErrorEnums._3203;
                    } finally {
                        iso.tagClose();
                    }
                    // A null result means debitIso has already sent the success message.
                    if (error != null) {
                        consumeInvalid(error);
                    }
                }
            }).start();
        } else if (tag != null && MifareClassic.get(tag) != null) {
            physicalCard = new PhysicalCard(StringUtil.byteArrayToHexString(tag.getId()));
            TagMifareService m1 = new TagMifareService(tag);
            try {
                m1.tagConnect();
                publicInfo = new PublicInfo();
                publicInfo.applicationNo = m1.getIssueArea(IssueKeyA).cardNo;
            } catch (Exception e) {
                consumeInvalid(ErrorEnums._3046);
                return;
            } finally {
                m1.tagClose();
            }
            // A record is written only when none exists for this card and order, so a repeated tap
            // keeps the earlier state; a new record is status 01, amount and platTrans.
            if (TransException.findRecord(context, physicalCard.physicalNo, orderStruct.orderId) == null) {
                TransException.saveRecord(context, physicalCard.physicalNo, orderStruct.orderId,
                        "01," + orderStruct.amount + "," + platTrans);
            }
            handler.obtainMessage(1, PAYING).sendToTarget();
            new TaskM1Consume(this).execute(m1, orderStruct, orderStruct.amount);
        } else {
            consumeInvalid(ErrorEnums._3041);
        }
    }

    /** The purchase: null when the card took it (consumeValid sent), else the failure. */
    private ErrorEnums debitIso(TagIsoService iso, OrderStruct orderStruct) throws Exception {
        String pre = iso.getBalanceHex();
        // The balance is checked before INITIALIZE, so a short purse gets no purchase command; a
        // balance of 00000064 (100 fen) against an amount of 150 returns 3154.
        if (Integer.parseInt(pre, 16) < orderStruct.amount) {
            return ErrorEnums._3154;
        }
        // The amount becomes four bytes of hex, so 150 fen gives 00000096; the key index and
        // terminal number are added around it for INITIALIZE.
        String amount = String.format("%08X", orderStruct.amount);
        InitializeForPurchase init = iso.initForPurchase(LNTKeys.PURCHASE_KEY_INDEX + amount + terminalNo);
        // Takes the low 32 bits of platTrans as 8 hex, so 4294967297 gives 00000001.
        String terminalSeq = String.format("%08X", Long.parseLong(platTrans) & 0xFFFFFFFFL);
        // Adds "20" to the last 12 characters, giving 14 digits (7 bytes) of century-prefixed date
        // and time.
        String dateTime = "20" + platTrans.substring(platTrans.length() - 12);
        // session key = 3DES(purchase key K1 K2 K1, random || offline seq || terminal seq low 2 bytes)
        byte[] key = Arrays.copyOf(StringUtil.hexStringToByteArray(LNTKeys.PURCHASE_KEY), 24);
        // Copies the first 8 key bytes into 16..23 to make the 24-byte K1 K2 K1 key that DESede
        // needs.
        System.arraycopy(key, 0, key, 16, 8);
        Cipher des3 = Cipher.getInstance("DESede/ECB/NoPadding");
        des3.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
        // The input is 4 + 2 + 2 = 8 bytes, exactly one block, as NoPadding requires.
        byte[] sessionKey = des3.doFinal(StringUtil.hexStringToByteArray(init.random + init.offlineSeq + terminalSeq.substring(4)));
        // MAC1 = DES-CBC-MAC(session key) of amount, type 06, terminal, date, time, padded 80 00..
        byte[] data = StringUtil.hexStringToByteArray(amount + "06" + terminalNo + dateTime + "800000000000");
        Cipher des = Cipher.getInstance("DES/CBC/NoPadding");
        // With a zero IV the last CBC block is the chained MAC.
        des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sessionKey, "DES"), new IvParameterSpec(new byte[8]));
        byte[] mac = des.doFinal(data);
        // Keeps the first four bytes of the last block.
        String mac1 = StringUtil.byteArrayToHexString(Arrays.copyOfRange(mac, mac.length - 8, mac.length - 4));
        iso.debitForPurchase(terminalSeq + dateTime + mac1);
        // The balance is read again after the debit for the success message.
        consumeValid(pre, iso.getBalanceHex());
        return null;
    }

    void consumeValid(String preBalanceHex, String balanceHex) {
        LNTReader.send(handler, 0, 9000, "支付成功，余额" + LNTReader.yuan(Integer.parseInt(balanceHex, 16)) + "元");
    }

    void consumeInvalid(ErrorEnums errorEnums) {
        LNTReader.send(handler, 0, errorEnums.getCode(), errorEnums.getMessage());
    }
}
