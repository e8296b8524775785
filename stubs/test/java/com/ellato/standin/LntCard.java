package com.ellato.standin;

import android.nfc.ErrorCodes;
import android.nfc.INfcTag;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.NfcA;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import java.lang.reflect.Proxy;
import java.util.List;

/**
 * Stand-in for a Lingnantong transit card (device) behind android.nfc.INfcTag, for Robolectric
 * tests: a CPU card (ISO-DEP, {@link CpuCard}) or a MIFARE Classic 1K card ({@link M1Card}). Each
 * keeps its own balance, records and (M1) sectors and answers the card commands the library sends
 * from that state; it is issued with the library's keys (com.ellato.lnt.pay.LNTKeys). The real
 * IsoDep / MifareClassic code reaches it through the two empty shadows in this package, listed in
 * src/test/resources/robolectric.properties.
 *
 * API:
 *   LntCard.cpu(fen) / LntCard.m1(fen)    a new card with that balance (unique id and numbers)
 *   .record(charge, fen, "yyyyMMddHHmmss") adds a record (oldest first; does not touch the balance)
 *   .tag()                                 an android.nfc.Tag for the card; each call is a new tap
 *   .balance(), .records(), .number(), .physicalNo()
 *                                          balance in fen; records newest first as hex (CPU: 23-byte
 *                                          records, M1: 16-byte history blocks); logical number and
 *                                          physical number as the library reports them
 *   .tearAfter(hexPrefix)                  the card leaves the field right after carrying out the
 *                                          first command starting with hexPrefix (its reply is lost,
 *                                          every later command fails until the next tag()): CPU
 *                                          "8054" = debited, reply lost; M1 "B009" = wallet
 *                                          debited, the rest of the pay lost; M1 "C009" = nothing debited
 *   CpuCard.purchaseKey(hex)               issue the card with another purchase key (MAC1 then fails)
 *   M1Card.block(n)                        block n itself, to change flags (block 8 byte 0 wallet
 *                                          enable, block 16 byte 4 list mark)
 *   LntCard.otherTag()                     a tag that is neither kind (NFC-A only)
 */
public abstract class LntCard {

    private static int issued;

    final byte[] uid;
    final int serial;
    private String tearPrefix;
    private boolean gone;

    LntCard() {
        synchronized (LntCard.class) {
            serial = ++issued;
        }
        uid = new byte[] {0x4C, 0x54, (byte) (serial >> 8), (byte) serial};
    }

    public static CpuCard cpu(int balanceFen) {
        return new CpuCard(balanceFen);
    }

    public static M1Card m1(int balanceFen) {
        return new M1Card(balanceFen);
    }

    public abstract LntCard record(boolean charge, int fen, String yyyyMMddHHmmss);

    public abstract int balance();

    public abstract List<String> records();

    public abstract String number();

    public abstract String physicalNo();

    public synchronized void tearAfter(String hexPrefix) {
        tearPrefix = hexPrefix;
    }

    public synchronized Tag tag() {
        gone = false;
        reset();
        return tag(uid, sak(), tech(), this);
    }

    public static Tag otherTag() {
        return tag(new byte[] {1, 2, 3, 4}, (short) 0, -1, null);
    }

    /** The answer to a command, or null to refuse it. */
    abstract byte[] answer(byte[] command);

    /** A new tap: session state (selection, authentication, pending purchase) is gone. */
    abstract void reset();

    abstract short sak();

    abstract int tech();

    private synchronized TransceiveResult transceive(byte[] command) {
        if (gone) {
            return new TransceiveResult(TransceiveResult.RESULT_TAGLOST, null);
        }
        byte[] reply = answer(command);
        if (tearPrefix != null && hex(command).startsWith(tearPrefix)) {
            tearPrefix = null;
            gone = true;
            return new TransceiveResult(TransceiveResult.RESULT_TAGLOST, null);
        }
        return new TransceiveResult(reply == null ? TransceiveResult.RESULT_FAILURE : TransceiveResult.RESULT_SUCCESS, reply);
    }

    private static Tag tag(byte[] id, short sak, int tech, final LntCard card) {
        Bundle nfcA = new Bundle();
        nfcA.putShort(NfcA.EXTRA_SAK, sak);
        nfcA.putByteArray(NfcA.EXTRA_ATQA, new byte[] {4, 0});
        INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class<?>[] {INfcTag.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "transceive":
                            return card.transceive((byte[]) args[1]);
                        case "isPresent":
                            return card == null || !card.gone;
                        case "isTagUpToDate":
                            return true;
                        case "connect":
                            return card != null && card.gone ? ErrorCodes.ERROR_CONNECT : ErrorCodes.SUCCESS;
                        case "getMaxTransceiveLength":
                            return 253;
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        default:
                            Class<?> type = method.getReturnType();
                            if (type == boolean.class) {
                                return false;
                            }
                            return type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : null;
                    }
                });
        int[] techs = tech < 0 ? new int[] {TagTechnology.NFC_A} : new int[] {TagTechnology.NFC_A, tech};
        Bundle[] extras = tech < 0 ? new Bundle[] {nfcA} : new Bundle[] {nfcA, new Bundle()};
        return new Tag(id, techs, extras, 1, 1L, service);
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    static byte[] bytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
