package com.ellato.standin;

import android.nfc.tech.TagTechnology;

import com.ellato.lnt.pay.LNTKeys;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for a Lingnantong CPU card (ISO-DEP): the purse DF with file 0x15, balance, up to 10
 * records (newest is record 1) and the purchase commands, checking MAC1 with its own DES code.
 * See LntCard for the API.
 */
public class CpuCard extends LntCard {

    private int balance;
    private int offlineSeq;
    private byte[] purchaseKey = bytes(LNTKeys.PURCHASE_KEY);
    private final LinkedList<byte[]> records = new LinkedList<byte[]>();
    private final String number = String.format("5100%016d", serial);
    private boolean selected;
    /** After INITIALIZE FOR PURCHASE: amount(4) terminal(6) random(4). */
    private byte[] purchase;

    CpuCard(int balance) {
        this.balance = balance;
    }

    public CpuCard purchaseKey(String hex) {
        purchaseKey = bytes(hex);
        return this;
    }

    @Override
    public synchronized CpuCard record(boolean charge, int fen, String yyyyMMddHHmmss) {
        addRecord(String.format("%04X000000%08X%s000000000001%s", records.size() + 1, fen, charge ? "02" : "06", yyyyMMddHHmmss));
        return this;
    }

    @Override
    public synchronized int balance() {
        return balance;
    }

    @Override
    public synchronized List<String> records() {
        List<String> list = new ArrayList<String>();
        for (byte[] r : records) {
            list.add(hex(r));
        }
        return list;
    }

    @Override
    public String number() {
        return number;
    }

    @Override
    public String physicalNo() {
        return hex(uid) + "00000001";
    }

    @Override
    void reset() {
        selected = false;
        purchase = null;
    }

    @Override
    short sak() {
        return 0x20;
    }

    @Override
    int tech() {
        return TagTechnology.ISO_DEP;
    }

    @Override
    byte[] answer(byte[] c) {
        String h = hex(c);
        if (h.startsWith("00A40400")) {
            selected = Arrays.equals(Arrays.copyOfRange(c, 5, c.length), bytes(LNTKeys.PURSE_DF));
            return bytes(selected ? "9000" : "6A82");
        }
        if (h.equals("C4FE000000")) {
            return bytes(physicalNo() + "9000");
        }
        if (!selected) {
            return bytes("6985");
        }
        if (h.startsWith("00B095") && c.length == 5) {
            byte[] file = bytes(String.format("%016X0101%s%0136X", 0, number, 0));
            return bytes(hex(Arrays.copyOf(file, c[4] & 0xFF)) + "9000");
        }
        if (h.equals("805C000204")) {
            return bytes(String.format("%08X9000", balance));
        }
        if (h.startsWith("00B2") && h.endsWith("C400") && c.length == 5) {
            int n = c[2] & 0xFF;
            return n >= 1 && n <= records.size() ? bytes(hex(records.get(n - 1)) + "9000") : bytes("6A83");
        }
        // The key index in byte 5 is only echoed back; MAC1, MAC2 and TAC always use the single
        // purchaseKey, whereas a real PBOC card chooses its purchase key by that index.
        if (h.startsWith("805001020B") && c.length == 16) {
            int amount = Integer.parseInt(h.substring(12, 20), 16);
            if (amount > balance) {
                return bytes("6985");
            }
            byte[] random = new byte[4];
            new Random().nextBytes(random);
            purchase = bytes(h.substring(12, 32) + hex(random));
            return bytes(String.format("%08X%04X000000%02X00%s9000", balance, offlineSeq, c[5], hex(random)));
        }
        if (h.startsWith("805401000F") && c.length == 20 && purchase != null) {
            String p = hex(purchase);
            String terminalSeq = h.substring(10, 18);
            String dateTime = h.substring(18, 32);
            byte[] sessionKey = tripleDes(purchaseKey, bytes(p.substring(20, 28) + String.format("%04X", offlineSeq) + terminalSeq.substring(4)));
            String mac1 = hex(mac(sessionKey, bytes(p.substring(0, 8) + "06" + p.substring(8, 20) + dateTime)));
            purchase = null;
            if (!mac1.equals(h.substring(32, 40))) {
                return bytes("9302");
            }
            int amount = Integer.parseInt(p.substring(0, 8), 16);
            balance -= amount;
            offlineSeq++;
            addRecord(String.format("%04X000000%s06%s%s", offlineSeq, p.substring(0, 8), p.substring(8, 20), dateTime));
            byte[] tacKey = new byte[8];
            for (int i = 0; i < 8; i++) {
                tacKey[i] = (byte) (purchaseKey[i] ^ purchaseKey[i + 8]);
            }
            String tac = hex(mac(tacKey, bytes(p.substring(0, 8) + "06" + p.substring(8, 20) + terminalSeq + dateTime)));
            return bytes(tac + hex(mac(sessionKey, bytes(p.substring(0, 8)))) + "9000");
        }
        return bytes("6985");
    }

    private void addRecord(String hex) {
        records.addFirst(bytes(hex));
        if (records.size() > 10) {
            records.removeLast();
        }
    }

    /** The first 4 bytes of the DES-CBC-MAC (IV 0) of data padded 80 00.., computed block by block. */
    private static byte[] mac(byte[] key, byte[] data) {
        byte[] padded = Arrays.copyOf(data, (data.length / 8 + 1) * 8);
        padded[data.length] = (byte) 0x80;
        byte[] block = new byte[8];
        for (int i = 0; i < padded.length; i += 8) {
            for (int j = 0; j < 8; j++) {
                block[j] ^= padded[i + j];
            }
            block = des(Cipher.ENCRYPT_MODE, key, block);
        }
        return Arrays.copyOf(block, 4);
    }

    /** 3DES with a 16-byte key as single DES steps: encrypt K1, decrypt K2, encrypt K1. */
    private static byte[] tripleDes(byte[] key, byte[] block) {
        byte[] k1 = Arrays.copyOf(key, 8);
        byte[] k2 = Arrays.copyOfRange(key, 8, 16);
        return des(Cipher.ENCRYPT_MODE, k1, des(Cipher.DECRYPT_MODE, k2, des(Cipher.ENCRYPT_MODE, k1, block)));
    }

    private static byte[] des(int mode, byte[] key, byte[] block) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "DES"));
            return cipher.doFinal(block);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
