/*
 * A template for one-shot card reads: onNewIntent opens the tag, lets the subclass's readIso or
 * readM1 produce the data, closes the tag and sends one what-0 message built by send. CPU cards
 * have the purse selected before readIso; M1 cards go to readM1 straight after connecting. LNTPay
 * also uses yuan and send.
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
import com.ellato.lnt.pay.nfc.TagIsoService;
import com.ellato.lnt.pay.nfc.TagMifareService;
import com.ellato.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Reads the card in the intent (CPU after selecting the purse, M1 as it is) and sends the result to
 * the handler: what 0, obj {"code":9000,"data":...} or {"code":<error>,"data":<message>}.
 */
public abstract class LNTReader {

    final Context context;
    final Handler handler;

    LNTReader(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    abstract String readIso(TagIsoService iso) throws Exception;

    abstract String readM1(TagMifareService m1) throws Exception;

    public void onNewIntent(Intent intent) {
        Tag tag = intent == null ? null : (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // This default covers a missing tag and an unsupported technology; a null result from a
        // read also ends up reported as 3041.
        ErrorEnums error = ErrorEnums._3041;
        String data = null;
        try {
            if (tag != null && IsoDep.get(tag) != null) {
                TagIsoService iso = new TagIsoService(tag);
                try {
                    iso.tagConnect();
                    iso.selectByName(StringUtil.hexStringToByteArray(LNTKeys.PURSE_DF));
                    data = readIso(iso);
                } finally {
                    // The tag is closed in finally before the outer catch runs, so it is closed on
                    // failure too.
                    iso.tagClose();
                }
            } else if (tag != null && MifareClassic.get(tag) != null) {
                TagMifareService m1 = new TagMifareService(tag);
                try {
                    m1.tagConnect();
                    data = readM1(m1);
                } finally {
                    m1.tagClose();
                }
            }
        } catch (Exception e) {
            // Any exception while connecting, selecting or reading becomes 3046, and partial data
            // is dropped.
            error = ErrorEnums._3046;
            data = null;
        }
        if (data != null) {
            send(handler, 0, 9000, data);
        } else {
            send(handler, 0, error.getCode(), error.getMessage());
        }
    }

    static String yuan(int fen) {
        // 1250 fen gives "12.50" and 5 gives "0.05"; Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%d.%02d", fen / 100, fen % 100);
    }

    static void send(Handler handler, int what, int code, String data) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("data", data);
        } catch (JSONException e) {
            // keys are fixed and values plain
        }
        // The handler receives the JSON text as the message obj.
        handler.obtainMessage(what, json.toString()).sendToTarget();
    }
}
