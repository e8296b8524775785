/*
 * Splits a 32-hex block into fixed fields by position. toBlock joins them back in the same order,
 * so a parsed block round-trips unchanged, and equals compares the joined text. Input shorter than
 * 32 characters makes parseFrom throw StringIndexOutOfBoundsException.
 */
package com.ellato.lnt.pay.nfc.mifare;

/**
 * Block 16 (17 its backup): processMark(1) recordPointer(1) transCount(2) listMark(1)
 * processMarkFan(1) transCountFan(2), then 8 zero bytes; fields as hex.
 */
public class PublicArea {

    public String processMark;
    public String recordPointer;
    public String transCount;
    public String listMark;
    public String processMarkFan;
    public String transCountFan;
    public String rest;

    public static PublicArea parseFrom(String hex) {
        PublicArea area = new PublicArea();
        area.processMark = hex.substring(0, 2);
        area.recordPointer = hex.substring(2, 4);
        area.transCount = hex.substring(4, 8);
        area.listMark = hex.substring(8, 10);
        area.processMarkFan = hex.substring(10, 12);
        area.transCountFan = hex.substring(12, 16);
        area.rest = hex.substring(16, 32);
        return area;
    }

    public String toBlock() {
        return processMark + recordPointer + transCount + listMark + processMarkFan + transCountFan + rest;
    }

    /** The marks match their complements. */
    public boolean checking(int flag, PublicArea backup) {
        return checkFan();
    }

    /** The process mark and the transaction count match their complements. */
    public boolean checkFan() {
        // Each field XOR its stored complement must set every bit: mark 01 with FE gives FF, and
        // count 0005 with FFFA gives FFFF.
        return (Integer.parseInt(processMark, 16) ^ Integer.parseInt(processMarkFan, 16)) == 0xFF
                && (Integer.parseInt(transCount, 16) ^ Integer.parseInt(transCountFan, 16)) == 0xFFFF;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PublicArea && toBlock().equals(((PublicArea) o).toBlock());
    }

    @Override
    public String toString() {
        return "PublicArea[" + toBlock() + "]";
    }
}
