/*
 * Wraps an Android IsoDep link to a contactless card and builds APDU commands for it: select,
 * proprietary reads, READ BINARY of short files 0x15 and 0x11, READ RECORD, GET CHALLENGE, UPDATE
 * BINARY, balance, purchase initialise and debit, transaction proof and PIN verify. Every command
 * except getRecord goes through transceive, which logs the exchange and throws
 * CardResponseException unless the response ends in 90 00. The get...Info methods turn the
 * response bytes into hex and hand them to a parser class. Callers run tagConnect first and
 * tagClose afterwards.
 */
package com.ellato.lnt.pay.nfc;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;

import com.ellato.lnt.pay.nfc.iso.CardStatusInfo;
import com.ellato.lnt.pay.nfc.iso.InitializeForPurchase;
import com.ellato.lnt.pay.nfc.iso.PbocInfo;
import com.ellato.lnt.pay.nfc.iso.PublicInfo;
import com.ellato.lnt.pay.nfc.iso.TransRecord;
import com.ellato.lnt.pay.nfc.iso.TransSeq;
import com.ellato.util.SdkLog;
import com.ellato.util.StringUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class TagIsoService {
	
	public static final String TAG = "TagIsoService"; 
	
	private IsoDep isoTag;
	private Tag tag;
	
	/**
	 * 传入tag，创建与卡通信的一系列操作。
	 * @param tag 
	 */
	public TagIsoService(Tag tag){
		this.tag = tag;
		// IsoDep.get returns null for a tag without IsoDep support.
		this.isoTag = IsoDep.get(this.tag);
	}

	public IsoDep getIsoTag() {
		return isoTag;
	}

	public void setIsoTag(IsoDep isoTag) {
		this.isoTag = isoTag;
	}
	
	/**
	 * 卡片建立连接
	 * @throws IOException
	 */
	public void tagConnect() throws IOException{
		isoTag.connect();
	}
	
	/**
	 * 关闭与卡片的连接
	 */
	public void tagClose(){
		// Close errors are dropped so this can be called from a finally block.
		try {
			isoTag.close();
		} catch (IOException e) {
		} 
	}
	
	/**
	 * Get historical bytes
	 * @return
	 */
	public byte[] getHistoricalBytes(){
		return isoTag.getHistoricalBytes();
	}
	

	/**
	 * Get sak
	 * @return
	 */
	public short getSak(){
		return NfcA.get(tag).getSak();
	}
	
	
	 /**
     * Comment：发送APDU指令
     * 
     * @param command
     * @return
     * @throws IOException
     * @throws CardResponseException
     */
    public byte[] transceive(byte[] command) throws CardResponseException, IOException {
        byte[] response = isoTag.transceive(command);
		SdkLog.d(TAG, "SEND APDU=" + StringUtil.byteArrayToHexString(command) + ",RESPONSE=" + StringUtil.byteArrayToHexString(response));
        checkResponse(response);
        return response;
    }
    
    public byte[] selectByName(byte... name) throws CardResponseException, IOException {
        ByteBuffer buffer = ByteBuffer.allocate(5 + name.length);
        // SELECT by DF name: 00 A4 04 00, then the name length and the name, with no Le byte; -92
        // is 0xA4.
        buffer.put((byte) 0).put((byte) -92).put((byte) 4).put((byte) 0).put((byte) name.length).put(name);
        return transceive(buffer.array());
    }
    
    /**
     * 获取卡片物理卡号
     * @return
     * @throws CardResponseException
     * @throws IOException
     */
    public byte[] getPhysicalNumber() throws CardResponseException, IOException{
        ByteBuffer buffer = ByteBuffer.allocate(5);
        // Proprietary class C4, instruction FE, with Le 00.
        buffer.put((byte) 0xc4).put((byte)0xfe).put((byte)0).put((byte)0).put(( byte) 0);
        return transceive(buffer.array());
    }
    
    /**
     * 获取传输顺序号
     * @return
     * @throws CardResponseException
     * @throws IOException
     */
    public TransSeq getTransSeq() throws CardResponseException, IOException {
        ByteBuffer buffer = ByteBuffer.allocate(5);
        // Same class C4 with instruction FB and P2 02; the response is parsed as a hex string.
        buffer.put((byte) 0xc4).put((byte)0xfb).put((byte)0).put((byte)2).put(( byte) 0);
        TransSeq seq = TransSeq.parseFrom(StringUtil.byteArrayToHexString(transceive(buffer.array())));
        SdkLog.d(TAG, "getTransSeq=", seq);
        return seq;
    } 
    
    /**
     * 获取金融应用基本信息文件0x15文件
     * @return
     * @throws CardResponseException
     * @throws IOException
     */
    public byte[] getPublic15() throws CardResponseException, IOException{
    	//sfiP1为0x80|0x15=0x95
    	byte[] publicApdu = StringUtil.hexStringToByteArray("00B0950058");
    	SdkLog.d(TAG, "getPublic15 APDU=", publicApdu);
    	return transceive(publicApdu);
    }
    
    
    /**
     * 解析金融应用基本信息文件
     * @return
     * @throws CardResponseException
     * @throws IOException
     */
    public PublicInfo getPublicInfo() throws CardResponseException, IOException{
    	PublicInfo publicInfo= PublicInfo.parseFrom(StringUtil.byteArrayToHexString(getPublic15()));
    	SdkLog.d(TAG, "getPublicInfo=", publicInfo);
    	return publicInfo;
    }
    
    /**
     * 获取基本信息扩展文件 sfiP1 为 0x80|0x11 = 0x91
     * @return
     * @throws CardResponseException
     * @throws IOException
     */
    public byte[] getCardStatus11() throws CardResponseException, IOException{
    	// READ BINARY of SFI 0x11 for 0x10 = 16 bytes.
    	byte[] apdu = StringUtil.hexStringToByteArray("00B0910010");
    	SdkLog.d(TAG, "getCardStatus11 APDU=", apdu);
    	return transceive(apdu);
    }
    
    /**
     * 解析卡片状态
     * @return
     * @throws CardResponseException
     * @throws IOException
     */
    public CardStatusInfo getCardStatusInfo() throws CardResponseException, IOException{
    	CardStatusInfo cardStatusInfo= CardStatusInfo.parseFrom(StringUtil.byteArrayToHexString(getCardStatus11()));
    	SdkLog.d(TAG, "getCardStatusInfo=", cardStatusInfo);
    	return cardStatusInfo;
    }
    

    /**
     * 读取0x15文件中长度为0x21的银联卡交易基本信息
     * @return
     * @throws CardResponseException
     * @throws IOException
     */
    public byte[] getPboc15() throws CardResponseException, IOException{
    	// The same file as getPublic15, read for 0x21 = 33 bytes.
    	return transceive(StringUtil.hexStringToByteArray("00B0950021"));
    }
    
    /**
     * 解析银联卡交易基本信息文件
     * @return
     * @throws CardResponseException
     * @throws IOException
     */
    public PbocInfo getPbocInfo() throws CardResponseException, IOException{
    	PbocInfo pbocInfo= PbocInfo.parseFrom(StringUtil.byteArrayToHexString(getPboc15()));
    	SdkLog.d(TAG, "getPbocInfo=", pbocInfo);
    	return pbocInfo;
    }
    
    /**
     * Comment：电子钱包初始化
     * 
     * @param purchaseInfo
     * @return
     * @throws IOException
     * @throws CardResponseException
     */
    public byte[] initializeForPurchase(String purchaseInfo) throws CardResponseException, IOException {
    	// 22 hex digits are 11 bytes, the Lc 0x0B in the header. A longer string is still sent
    	// with Lc unchanged.
    	if(purchaseInfo.length()<22){
    		throw new IllegalArgumentException("参数长度不正确！" + purchaseInfo);
    	}
        return transceive(StringUtil.hexStringToByteArray("805001020B"+purchaseInfo));
    }
    
    /**
     * Comment：获取电子钱包初始化之后的状态
     * @param purchaseInfo
     * @return
     */
    public InitializeForPurchase initForPurchase(String purchaseInfo) throws CardResponseException, IOException {
    	InitializeForPurchase initializeForPurchase = InitializeForPurchase.parseFrom(StringUtil.byteArrayToHexString(initializeForPurchase(purchaseInfo)));
    	SdkLog.d(TAG, "initForPurchase=", initializeForPurchase); 
		return initializeForPurchase;
    }

    /**
     * 消费扣款
     * 
     * @param debitInfo
     * @return
     * @throws CardResponseException
     * @throws IOException
     */
    public byte[] debitForPurchase(String debitInfo) throws CardResponseException, IOException {
    	// 30 hex digits are 15 bytes, matching Lc 0x0F.
    	if(debitInfo.length()<30){
    		throw new IllegalArgumentException("参数长度不正确！");
    	}
        return transceive(StringUtil.hexStringToByteArray("805401000F"+debitInfo));
    }

    public TransRecord lastRecord() throws  IOException {
        // READ RECORD of record 1; P2 0xC4 holds SFI 0x18 in its top five bits, and its low bits
        // 100 mean that P1 is a record number. A status other than 90 00 returns null instead of
        // throwing.
        byte[] command = StringUtil.hexStringToByteArray("00B201C400");
        TransRecord transRecord = null;
        try {
            transRecord = TransRecord.parseFrom(StringUtil.byteArrayToHexString(transceive(command)));
        } catch (CardResponseException e) {
            e.printStackTrace();
        }
        return transRecord;
    }
    
    /**
     * Comment：获取交易记录
     * 
     * @return
     * @throws IOException
     */
    public List<String> getRecord() throws IOException {
    	List<String> list = new ArrayList<String>();
    	// Reads records 1 to 10; i = 3 builds "00B203C400".
    	for(int i=1; i<11; i++){
	        byte[] command = StringUtil.hexStringToByteArray("00B2" + StringUtil.byteArrayToHexString(new byte[]{((byte) i)}) + "C400");
	        // Calling isoTag directly means error statuses are not thrown. Only 6A83 stops the
	        // loop, so other error responses are added as they are, and each entry keeps its
	        // trailing status word.
	        byte[] response = isoTag.transceive(command);
	        
	        // 6A83：记录不存在
	        if(response[response.length-2]==(byte) 0x6a){
	        	int code = Integer.parseInt(StringUtil.byteToHexString(response[response.length-1]), 16);
	        	if(code==0x83){
	        		return list;
	        	}
	        }
	        list.add(StringUtil.byteArrayToHexString(response));
    	}
    	return list;
    }
    
    /**
     * Comment：取得随机数
     * 
     * @return
     * @throws CardResponseException
     * @throws IOException
     */
    public byte[] getChallenge() throws CardResponseException, IOException {
        // GET CHALLENGE for 4 bytes (-124 is 0x84); the two status bytes are cut off.
        byte[] command = new byte[] { 0, -124, 0, 0, 4 };
        byte[] result = transceive(command);
        byte[] randomNumber = new byte[result.length - 2];
        System.arraycopy(result, 0, randomNumber, 0, randomNumber.length);
        return randomNumber;
    }
    
    /**
     * Comment：写二进制文件
     * 
     * @param sfi
     * @param offset
     * @param content
     * @return
     * @throws CardResponseException
     * @throws IOException
     */
    public byte[] updateBinary(byte sfi, int offset, byte... content) throws CardResponseException, IOException {
        ByteBuffer buffer = ByteBuffer.allocate(5 + content.length);
        // UPDATE BINARY (-42 is 0xD6) with CLA 04; offset is cast to a byte and the content length
        // to one byte, so each is only meaningful from 0 to 255.
        buffer.put((byte) 4).put((byte) -42).put(sfi2p1(sfi)).put((byte) offset).put((byte) content.length)
                .put(content);
        return transceive(buffer.array());
    }
    
    /**
     * Comment：PBOC读取余额
     * @return
     * @throws CardResponseException
     * @throws IOException
     */
    public byte[] getBalance() throws CardResponseException, IOException{ 
    	byte[] result =  transceive(StringUtil.hexStringToByteArray("805C000204"));
        // Drops the trailing 90 00, leaving the balance bytes.
        byte[] realResult = new byte[result.length - 2];
        System.arraycopy(result, 0, realResult, 0, realResult.length);
        return realResult;
    }
    
    /**
     * Comment：查询余额,返回一个16进制的余额字符串
     * 
     * @return
     * @throws CardResponseException
     * @throws IOException
     */
    public String getBalanceHex() throws CardResponseException, IOException {
        return StringUtil.byteArrayToHexString(getBalance());
    }
    
    public byte[] getTransactionProve(byte[] terminalNO)
            throws CardResponseException, IOException {
        // Header 80 5A 00 06 (-128 and 90), Lc, the terminal bytes, then Le 08; the 6 extra bytes
        // are the 5 header bytes and Le.
        ByteBuffer buffer = ByteBuffer.allocate(6 + terminalNO.length);
        buffer.put((byte) -128).put((byte) 90).put((byte) 0).put((byte) 6).put((byte) terminalNO.length)
                .put(terminalNO).put((byte) 8);
        return transceive(buffer.array());
    }
    
    /**
     * 交易之前校验密码
     * 
     * @param passwd
     *            6位密码明文数据
     * @return true:校验成功，false:校验失败
     * @throws CardResponseException
     * @throws IOException
     */
    public boolean verify(String passwd) throws CardResponseException, IOException {
        // The digits are sent as packed hex, so "123456" becomes 12 34 56, the 3 bytes in Lc. A
        // failing status throws from transceive instead of returning false.
        byte[] result = transceive(StringUtil.hexStringToByteArray("0020000003" + passwd));

        if (result[0] == (byte) -112 && result[1] == (byte) 0) { // 0x90,0x00-校验成功
            return true;
        }
        return false;
    }
    
    
    private void checkResponse(byte[] response)
            throws CardResponseException {
        if ((response == null) || (response.length < 2)) {
            throw new CardResponseException("卡片返回状态异常:"
                    + StringUtil.byteArrayToHexString(response));
        }
        // -112 is 0x90 as a signed byte.
        if ((response[(response.length - 2)] != -112 || response[(response.length - 1)] != 0)) {
            throw new CardResponseException("卡片返回状态异常:"
                    + StringUtil.byteArrayToHexString(response));
        }
    }

    /**
     * Comment：sfi转p1 SFI的取值范围为01-1F
     * 
     * @param sfi
     * @return
     */
    public static byte sfi2p1(byte sfi) {
        // Example: SFI 0x15 gives 0x95, the P1 used by getPublic15.
        return (byte) (0x80 | sfi);
    }

}
