package com.ellato.standin;

import android.nfc.tech.TagTechnology;

import com.ellato.lnt.pay.LNTKeys;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for a Lingnantong MIFARE Classic 1K card: 64 blocks laid out as the library reads them
 * (issue area, wallet area, wallet value block and backup, public area and backup, 12 history
 * blocks in sectors 12..15), key A per sector checked on authentication, value operations through
 * a transfer buffer. See LntCard for the API.
 */
public class M1Card extends LntCard {

    private static final int[] HISTORY = {48, 49, 50, 52, 53, 54, 56, 57, 58, 60, 61, 62};

    private final byte[][] blocks = new byte[64][];
    private int authSector = -1;
    private byte[] buffer;

    M1Card(int balance) {
        for (int s = 0; s < 16; s++) {
            String key = s == 2 ? LNTKeys.WALLET_KEY_A : s == 4 ? LNTKeys.PUBLIC_KEY_A
                    : s == 1 || s >= 12 ? LNTKeys.ISSUE_KEY_A : "FFFFFFFFFFFF";
            for (int b = 0; b < 3; b++) {
                blocks[4 * s + b] = new byte[16];
            }
            blocks[4 * s + 3] = bytes(key + "FF078069FFFFFFFFFFFF");
        }
        blocks[4] = bytes(String.format("51%014d0000000000000000", serial));
        blocks[8] = bytes("0003E800000000000000000000000000");
        blocks[9] = valueBlock(balance, 9);
        blocks[10] = valueBlock(balance, 9);
        setPublicArea(11, 0);
    }

    public byte[] block(int n) {
        return blocks[n];
    }

    @Override
    public synchronized M1Card record(boolean charge, int fen, String yyyyMMddHHmmss) {
        int pointer = (blocks[16][1] + 1) % 12;
        blocks[HISTORY[pointer]] = bytes(String.format("0015%s%06X00000001%s", charge ? "14" : "17", fen, yyyyMMddHHmmss.substring(2)));
        setPublicArea(pointer, ((blocks[16][2] & 0xFF) << 8 | blocks[16][3] & 0xFF) + 1);
        return this;
    }

    @Override
    public synchronized int balance() {
        byte[] b = blocks[9];
        return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | b[3] << 24;
    }

    @Override
    public synchronized List<String> records() {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < 12; i++) {
            String h = hex(blocks[HISTORY[(blocks[16][1] - i + 24) % 12]]);
            if (!h.matches("0*")) {
                list.add(h);
            }
        }
        return list;
    }

    @Override
    public String number() {
        return hex(Arrays.copyOf(blocks[4], 8));
    }

    @Override
    public String physicalNo() {
        return hex(uid);
    }

    @Override
    void reset() {
        authSector = -1;
        buffer = null;
    }

    @Override
    short sak() {
        return 0x08;
    }

    @Override
    int tech() {
        return TagTechnology.MIFARE_CLASSIC;
    }

    @Override
    byte[] answer(byte[] c) {
        int op = c[0] & 0xFF;
        int block = c[1] & 0xFF;
        // Only key A authentication (0x60) is understood; a key B command (0x61) gets null here,
        // while a real MIFARE Classic card accepts either key.
        if (op == 0x60 && c.length == 12 && block < 64) {
            byte[] trailer = blocks[block / 4 * 4 + 3];
            boolean ok = Arrays.equals(Arrays.copyOfRange(c, 2, 6), uid)
                    && Arrays.equals(Arrays.copyOfRange(c, 6, 12), Arrays.copyOf(trailer, 6));
            authSector = ok ? block / 4 : -1;
            return ok ? new byte[0] : null;
        }
        if (block >= 64 || block / 4 != authSector) {
            return null;
        }
        switch (op) {
            case 0x30:
                // Reading a sector trailer returns key A as stored, whereas a real card always
                // reads key A back as zeros.
                return blocks[block].clone();
            case 0xA0:
                if (c.length != 18) {
                    return null;
                }
                // Writes are accepted for any block of the authenticated sector, block 0 included,
                // which here holds zeros; on a real card block 0 carries the UID and is read-only.
                blocks[block] = Arrays.copyOfRange(c, 2, 18);
                return new byte[0];
            case 0xC0:
            case 0xC1:
            case 0xC2:
                if (!isValue(blocks[block])) {
                    return null;
                }
                int value = (blocks[block][0] & 0xFF) | (blocks[block][1] & 0xFF) << 8
                        | (blocks[block][2] & 0xFF) << 16 | blocks[block][3] << 24;
                int delta = op == 0xC2 ? 0 : (c[2] & 0xFF) | (c[3] & 0xFF) << 8 | (c[4] & 0xFF) << 16 | c[5] << 24;
                buffer = valueBlock(op == 0xC0 ? value - delta : value + delta, blocks[block][12]);
                return new byte[0];
            case 0xB0:
                if (buffer == null) {
                    return null;
                }
                blocks[block] = buffer.clone();
                return new byte[0];
            default:
                return null;
        }
    }

    private void setPublicArea(int pointer, int count) {
        blocks[16] = bytes(String.format("02%02X%04X00FD%04X0000000000000000", pointer, count & 0xFFFF, ~count & 0xFFFF));
        blocks[17] = blocks[16].clone();
    }

    private static byte[] valueBlock(int value, int address) {
        byte[] b = new byte[16];
        for (int i = 0; i < 4; i++) {
            b[i] = b[i + 8] = (byte) (value >> (8 * i));
            b[i + 4] = (byte) ~b[i];
        }
        b[12] = b[14] = (byte) address;
        b[13] = b[15] = (byte) ~address;
        return b;
    }

    private static boolean isValue(byte[] b) {
        return Arrays.equals(b, valueBlock((b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | b[3] << 24, b[12]));
    }
}
