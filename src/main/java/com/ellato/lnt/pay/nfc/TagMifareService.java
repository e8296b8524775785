/*
 * Reads and writes the sectors of a MIFARE Classic card through Android's MifareClassic handle:
 * issue data in sector 1, wallet value blocks in sector 2, public data in sector 4 with a copy in
 * its block 1, and history records in sectors 12 to 15. Each method that takes a key first
 * authenticates the target sector with key A, directly or through the method it delegates to, and
 * then uses the readBlock and writeBlock helpers. Those helpers turn a sector-relative position
 * into an absolute block with sectorToBlock. Raw blocks go through StringUtil.byteArrayToHexString
 * into the area classes' parseFrom. Any failure, checked IOException included, is rethrown
 * unchanged through sneakyThrow, so no method needs a throws clause for it.
 */
package com.ellato.lnt.pay.nfc;

import android.nfc.Tag;
import android.nfc.tech.MifareClassic;

import com.ellato.lnt.pay.nfc.mifare.HistoryArea;
import com.ellato.lnt.pay.nfc.mifare.IssueArea;
import com.ellato.lnt.pay.nfc.mifare.PublicArea;
import com.ellato.lnt.pay.nfc.mifare.Wallet;
import com.ellato.lnt.pay.nfc.mifare.WalletArea;
import com.ellato.util.ArrayTookit;
import com.ellato.util.SdkLog;
import com.ellato.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TagMifareService {

    public static final String TAG = "TagMifareService";

    /**
     * ==>> 历史区块地址<br>
     * 块地址 共计可存放12条数据<br>
     * 48 49 50<br>
     * 52 53 54<br>
     * 56 57 58<br>
     * 60 61 62 <br>
     */
    private static final int historyBlock[] = {48, 49, 50, 52, 53, 54, 56,
            57, 58, 60, 61, 62}; // 历史区有效块的地址

    private Tag tag;

    /**
     * Handle behind every card operation; tagConnect must run before the first read, write or
     * authentication, and tagClose ends the session.
     */
    private MifareClassic nfcTag;

    public TagMifareService(Tag tag) {
        this.tag = tag;
        // MifareClassic.get returns null for a tag without MIFARE Classic support, so every later
        // call would then fail with NullPointerException.
        nfcTag = MifareClassic.get(tag);
    }

    public MifareClassic getNfcTag() {
        return nfcTag;
    }

    /**
     * Replaces the handle every method uses; authentication done on the old handle does not carry
     * over, so sectors must be authenticated again on the new one.
     */
    public void setNfcTag(MifareClassic nfcTag) {
        this.nfcTag = nfcTag;
    }

    /**
     * NFC连接
     *
     * @throws IOException
     */
    public void tagConnect() throws IOException {
        nfcTag.connect();
    }

    /**
     * NFC关闭
     */
    public void tagClose() {
        // A failed close is swallowed so this can run in cleanup code without a try block of its
        // own.
        try {
            nfcTag.close();
        } catch (IOException e) {
            // 关闭失败时忽略
        }
    }

    /**
     * NFC通讯
     *
     * @throws IOException
     */
    public byte[] transceive(byte[] data) throws IOException {
        // Sends raw bytes with no authentication or block mapping, and logs both command and
        // reply.
        byte[] response = nfcTag.transceive(data);
        SdkLog.d(TAG, "SEND APDU=" + StringUtil.byteArrayToHexString(data)
                + ",RESPONSE=" + StringUtil.byteArrayToHexString(response));
        return response;
    }

    /**
     * 读发行区数据<br>
     * 1扇区0区块
     *
     * @param key 密钥A
     */
    public IssueArea getIssueArea(byte[] key) {
        try {
            // Sector 1 starts at absolute block 4, so block 0 here is block 4.
            boolean sectorAuth = authenticateSectorWithKeyA(1, key);
            if (!sectorAuth) {
                throw new IOException("读取发行区数据异常:"
                        + (sectorAuth ? "" : " 块认证失败！"));
            }
            String block0 = StringUtil.byteArrayToHexString(readBlock(1, 0));
            return IssueArea.parseFrom(block0);
        } catch (Throwable e) {
            // Catching Throwable also catches the IOException thrown just above, and it is
            // rethrown as the same object.
            throw sneakyThrow(e);
        }

    }

    /**
     * 读历史记录区域有效记录
     *
     * @param historyRecordNo 要读取的历史区扇区号
     * @param key             密钥A
     */
    public HistoryArea getHistoryArea(int historyRecordNo, byte[] key) {
        try {
            // historyRecordNo is a sector number passed straight to authentication, not an index
            // into historyBlock as in readHisRecord.
            boolean sectorAuth = authenticateSectorWithKeyA(historyRecordNo, key);
            if (!sectorAuth) {
                throw new IOException("读取历史区数据异常:"
                        + (sectorAuth ? "" : "块认证失败！"));
            }
            byte[] block0 = readBlock(historyRecordNo, 0);
            return HistoryArea.parseFrom(StringUtil.byteArrayToHexString(block0));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 获取公共信息区 上电读取的是公共信息备份区 激活的是公共信息区
     *
     * @param key           密钥A
     * @param isPowerOpenIs true -->上电开启
     */
    public byte[] getPublicAreaData(byte[] key, boolean isPowerOpenIs) {
        try {
            // 16块是公共区
            boolean sectorAuth = authenticateSectorWithKeyA(4, key);
            if (!sectorAuth) {
                throw new IOException("读取公共信息区异常:"
                        + (sectorAuth ? "" : "块认证失败！"));
            }
            byte[] block;
            // Sector 4 starts at block 16, so true reads block 17, the copy, and false reads block
            // 16.
            if (isPowerOpenIs) {
                block = readBlock(4, 1);
            } else {
                block = readBlock(4, 0);
            }
            return block;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 获取公共信息区 上电读取的是公共信息备份区 激活的是公共信息区
     *
     * @param key           密钥A
     * @param isPowerOpenIs true -->上电开启
     */
    public PublicArea getPublicArea(byte[] key, boolean isPowerOpenIs) {
        // 16块是公共区
        PublicArea publicArea = PublicArea.parseFrom(StringUtil
                .byteArrayToHexString(getPublicAreaData(key, isPowerOpenIs)));
        // Logs the parsed object before returning it; errors in authentication or reading surface
        // from getPublicAreaData.
        SdkLog.d(TAG, "PublicArea-------", publicArea);
        return publicArea;
    }

    /**
     * 获取钱包区域
     *
     * @param key 读取的密钥
     */
    public byte[] getWalletAreaData(byte[] key) {
        try {
            boolean sectorAuth = authenticateSectorWithKeyA(2, key);
            if (!sectorAuth) {
                throw new IOException("读取钱包区数据异常:"
                        + (sectorAuth ? "" : "块认证失败！"));
            }
            // Block 0 of sector 2 is absolute block 8, which sits just before the two wallet
            // blocks 9 and 10.
            return readBlock(2, 0);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 获取钱包区域
     *
     * @param key 读取的密钥
     */
    public WalletArea getWalletArea(byte[] key) {
        WalletArea walletArea = WalletArea.parseFrom(StringUtil
                .byteArrayToHexString(getWalletAreaData(key)));
        SdkLog.d(TAG, "WalletArea-------", walletArea);
        return walletArea;
    }

    /**
     * 获取钱包区域
     *
     * @param key           读取的密钥
     * @param isPowerOpenIs true -->上电开启
     */
    public Wallet getWallet(byte[] key, boolean isPowerOpenIs) {
        try {
            boolean sectorAuth = authenticateSectorWithKeyA(2, key);
            if (!sectorAuth) {
                throw new IOException("读取钱包区数据异常:"
                        + (sectorAuth ? "" : "块认证失败！"));
            }
            // Offset picks the block within sector 2: sectorToBlock(2) is 8, so true reads block
            // 10 and false reads block 9.
            int offset = -1;
            if (isPowerOpenIs) {
                // 钱包区镜像(备份区)
                offset = 2;
            } else {
                // 钱包区(工作区)
                offset = 1;
            }
            return Wallet.parseFrom(StringUtil.byteArrayToHexString(readBlock(2, offset)));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 恢复钱包区数据
     *
     * @param isPowerOpenIs true -->上电开启(以备份区为准)
     * @Title:recoverWallet
     */
    public boolean recoverWallet(boolean isPowerOpenIs) throws IOException {
        // restore loads a value block into the card's transfer buffer and transfer writes that
        // buffer to a block, so true copies block 9 into block 10 and false copies block 10 into
        // block 9. No authentication happens here, so sector 2 must already be authenticated, for
        // example by getWallet in the same session.
        nfcTag.restore(isPowerOpenIs ? 9 : 10);
        nfcTag.transfer(!isPowerOpenIs ? 9 : 10);
        // The result is always true; a failed restore or transfer throws the declared IOException
        // instead.
        return true;
    }

    /**
     * 钱包区数据覆盖
     *
     * @param isPowerOpenIs true -->上电开启(以备份区为准)
     * @Title:coverWallet
     */
    public boolean coverWallet(boolean isPowerOpenIs, byte[] key) {
        try {
            boolean sectorAuth = authenticateSectorWithKeyA(2, key);
            if (!sectorAuth) {
                throw new IOException("钱包区数据覆盖异常:"
                        + (sectorAuth ? "" : " 块认证失败！"));
            }
            // Same copy as recoverWallet, but only after sector 2 has been authenticated, so it
            // can be called on its own.
            nfcTag.restore(isPowerOpenIs ? 9 : 10);
            nfcTag.transfer(!isPowerOpenIs ? 9 : 10);
            return true;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 恢复公共信息区
     *
     * @param key           密钥A
     * @param isPowerOpenIs true -->上电开启
     * @Title:recoverPublicArea
     */
    public void recoverPublicArea(byte[] key, boolean isPowerOpenIs) {
        try {
            // 16块是公共区
            boolean sectorAuth = authenticateSectorWithKeyA(4, key);
            if (!sectorAuth) {
                throw new IOException("恢复公共信息区异常:"
                        + (sectorAuth ? "" : " 块认证失败！"));
            }
            // Each branch reads the source block before writing the target: true copies block 16
            // into 17, false copies 17 into 16.
            if (isPowerOpenIs) {
                writeBlock(4, 1, readBlock(4, 0));
            } else {
                writeBlock(4, 0, readBlock(4, 1));
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }

    }

    /**
     * 读取余额 注：返回的是字节格式
     *
     * @Title:getBalance
     */
    public byte[] getBalance(byte[] key) {
        try {
            boolean sectorAuth = authenticateSectorWithKeyA(2, key);
            if (!sectorAuth) {
                throw new IOException("读取余额数据异常:"
                        + (sectorAuth ? "" : "块认证失败！"));
            }
            // Block 1 of sector 2 is absolute block 9, the block that decrement also changes.
            byte[] dataByteArr = readBlock(2, 1);
            byte[] buffer = new byte[4];
            System.arraycopy(dataByteArr, 0, buffer, 0, buffer.length);
            // The first four bytes of a MIFARE value block hold the value least significant byte
            // first, so reversing them puts the most significant byte first.
            buffer = ArrayTookit.invertArray(buffer); // 数组反转(高低位)
            // 注：这里的余额格式为：两位16进制数代一个字段，高位在前，低位在后(低位为78则表示为120。。如果认为余额为12000则是错误的)
            return buffer;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 读取余额16进制格式
     *
     * @Title:getBalanceHex
     */
    public String getBalanceHex(byte[] key) {
        // Turns the four reversed bytes into a string, so 120 comes out as the bytes 00 00 00 78
        // rendered by StringUtil.
        return StringUtil.byteArrayToHexString(getBalance(key));
    }

    /**
     * 写公共信息区(上电激活区)
     *
     * @param data 数据(16个字节)
     * @Title:writePublicArea
     */
    public void writePublicArea(byte[] key, byte[] data) {
        try {
            final int sectorIndex = 4;
            boolean sectorAuth = authenticateSectorWithKeyA(sectorIndex, key);
            if (!sectorAuth) {
                throw new IOException("写公共信息区异常:"
                        + (sectorAuth ? "" : " 块认证失败！"));
            }
            // Block 0 of sector 4 is absolute block 16, the same block the keyless overload
            // writes.
            writeBlock(sectorIndex, 0, data);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 写公共信息区(上电激活区)
     *
     * @param data 数据(16个字节)
     * @Title:writePublicArea
     */
    public void writePublicArea(byte[] data) {
        // Writes absolute block 16 without authenticating, so sector 4 must already be
        // authenticated, for example by getPublicAreaData.
        writeBlock(16, data);
    }

    /**
     * 写公共信息区副本
     *
     * @param data 数据(16个字节)
     * @Title:writePublicAreaBackup
     */
    public void writePublicAreaBackup(byte[] key, byte[] data) {
        try {
            final int sectorIndex = 4;
            boolean sectorAuth = authenticateSectorWithKeyA(sectorIndex, key);
            if (!sectorAuth) {
                throw new IOException("写公共信息区副本异常:"
                        + (sectorAuth ? "" : " 块认证失败！"));
            }
            writeBlock(sectorIndex, 1, data);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 写公共信息区副本
     *
     * @param data 数据(16个字节)
     * @Title:writePublicAreaBackup
     */
    public void writePublicAreaBackup(byte[] data) {
        // Absolute block 17 is block 1 of sector 4; like the block-16 overload it needs sector 4
        // already authenticated.
        writeBlock(17, data);
    }

    /**
     * 写发行区数据
     *
     * @param data 数据为16个字节
     */
    public void writeIssueArea(byte[] key, byte[] data) {
        // 1扇区的1区块
        if (authenticateSectorWithKeyA(1, key)){
            // This writes block 1, while getIssueArea reads block 0.
            int newBlockIndex = 1;
            // Sector 1 starts at block 4, so this writes absolute block 5.
            writeBlock(1, newBlockIndex, data);
        } else {
            throw sneakyThrow(new IOException("写发行区数据异常: 块认证失败！"));
        }
    }

    /***
     * 钱包区扣款
     * @param decreaseMoney
     *            扣款金额
     */
    public void decrement(byte[] key, int decreaseMoney) {
        try {
            boolean sectorAuth = authenticateSectorWithKeyA(2, key);
            if (!sectorAuth) {
                throw new IOException("钱包减值异常:"
                        + (sectorAuth ? "" : " 块认证失败！"));
            }
            // decrement only puts the reduced value into the transfer buffer; the transfer that
            // follows is what stores it back into block 9.
            nfcTag.decrement(9, decreaseMoney);
            nfcTag.transfer(9);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // 写历史区代码
    public void writeRecord(int index, byte[] key, byte[] data) {

        // historyBlock holds blocks 0 to 2 of sectors 12 to 15 and leaves out 51, 55, 59 and 63,
        // the sector trailers holding keys and access bits. index must be 0 to 11, otherwise
        // ArrayIndexOutOfBoundsException is thrown. In this range every sector has four blocks, so
        // bid / 4 is the sector, e.g. 57 / 4 = 14. A failed authentication throws IOException.
        int bid = historyBlock[index];
        if (authenticateSectorWithKeyA(bid / 4, key)) {// 注意：bid扇号可以这样算(通用)
            // 已知(历史区）的块地址
            writeBlock(bid, data);
        } else {
            throw sneakyThrow(new IOException("写历史记录异常: 块认证失败！"));
        }
    }

    /**
     * 读历史记录
     *
     * @param historyBlocksIndex 历史记录ID
     * @param key                读码key
     * @Title:readHisRecord
     */
    public HistoryArea readHisRecord(int historyBlocksIndex, byte[] key) {
        try {
            // historyBlocksIndex must be 0 to 11; for example 4 selects block 53, and 53 / 4 gives
            // sector 13.
            final int blockId = historyBlock[historyBlocksIndex];
            boolean sectorAuth = authenticateSectorWithKeyA(blockId / 4, key);
            if (!sectorAuth) {
                throw new IOException("读历史记录异常:"
                        + (sectorAuth ? "" : " 块认证失败！"));
            }
            // The single-argument readBlock is used because blockId is already absolute and must
            // not be offset by sectorToBlock again.
            byte[] data = readBlock(blockId);
            return HistoryArea.parseFrom(StringUtil.byteArrayToHexString(data));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // 读取12-15扇区中的全部历史记录块
    public List<byte[]> readRecord(byte[] key) {
        // Collects twelve blocks in the same order as historyBlock: blocks 0 to 2 of sectors 12,
        // 13, 14 and 15.
        List<byte[]> list = new ArrayList<byte[]>();
        // 读取12-15的扇区块
        int historySector = 12;
        // 进入12-15扇区
        authenticateSectorWithKeyA(historySector, key);
        // The result of each authentication is ignored, so a failed key shows up only as an
        // exception from the reads that follow.
        list.add(readBlock(historySector, 0));// 1
        list.add(readBlock(historySector, 1));// 2
        list.add(readBlock(historySector, 2));// 3

        // 进入12-15扇区
        historySector++;
        authenticateSectorWithKeyA(historySector, key);
        list.add(readBlock(historySector, 0)); // 4
        list.add(readBlock(historySector, 1));// 5
        list.add(readBlock(historySector, 2));// 6

        // 进入12-15扇区
        historySector++;
        authenticateSectorWithKeyA(historySector, key);
        list.add(readBlock(historySector, 0));// 7
        list.add(readBlock(historySector, 1)); // 8
        list.add(readBlock(historySector, 2));// 9

        // 进入12-15扇区
        historySector++;
        authenticateSectorWithKeyA(historySector, key);
        list.add(readBlock(historySector, 0)); // 10
        list.add(readBlock(historySector, 1)); // 11
        list.add(readBlock(historySector, 2));// 12
        // The returned list always holds twelve entries when no read throws, each the raw block
        // from readBlock.
        return list;
    }

    /**
     * 认证
     *
     * @param sectorIndex
     * @param key
     * @Title:authenticateSectorWithKeyA
     */
    public boolean authenticateSectorWithKeyA(int sectorIndex, byte[] key) {
        try {
            // A failed key gives false, while a lost connection or other I/O error comes out as
            // the original exception through sneakyThrow.
            return nfcTag.authenticateSectorWithKeyA(sectorIndex,
                    key);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 读取扇区数据
     *
     * @param sectorIndex 扇区
     * @param blockIndex  区块
     * @Title:readBlock
     */
    public byte[] readBlock(int sectorIndex, int blockIndex) {
        try {
            // sectorToBlock gives the first block of the sector and blockIndex is added without a
            // range check. For example, sector 4 with index 1 gives 16 + 1 = 17.
            int realBlockIndex = nfcTag.sectorToBlock(sectorIndex);
            return nfcTag.readBlock(realBlockIndex + blockIndex);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 读取块数据
     *
     * @param blockIndex 块地址
     * @Title:readBlock
     */
    public byte[] readBlock(int blockIndex) {
        try {
            return nfcTag.readBlock(blockIndex);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 写区数据
     *
     * @param sectorIndex 扇区
     * @param blockIndex  区块
     * @Title:writeBlock
     */
    private byte[] writeBlock(int sectorIndex, int blockIndex, byte[] data) {
        // Returns the same array that was written, which lets a caller chain it.
        writeBlock(nfcTag.sectorToBlock(sectorIndex) + blockIndex, data);
        return data;
    }

    /**
     * 写区数据
     *
     * @param blockIndex 块地址
     * @Title:writeBlock
     */
    private void writeBlock(int blockIndex, byte[] data) {
        try {
            // Logs before and after the write, so a log with only the first line marks the block
            // whose write threw.
            SdkLog.d(TAG, blockIndex + "----写扇区----", data);
            nfcTag.writeBlock(blockIndex, data);
            SdkLog.d(TAG, blockIndex + "----写扇区---完-");
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Same byte reversal as getBalance, then reads the hex string as base 16: bytes E8 03 00 00
     * become 000003E8, which is 1000.
     */
    private int parseBalance(byte[] balance) {
        byte[] buffer = new byte[4];
        System.arraycopy(balance, 0, buffer, 0, buffer.length);
        buffer = ArrayTookit.invertArray(buffer);
        return Integer.parseInt(
                StringUtil.byteArrayToHexString(buffer), 16);
    }

    // 不经包装直接重新抛出原异常（包括受检异常）
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so a checked exception passes
        // without a throws clause. The erased cast lets the original object propagate, and the
        // RuntimeException return type lets callers write "throw sneakyThrow(e)", which ends the
        // method for the compiler even though this never returns.
        throw (T) thrown;
    }
}
