/*
 * Runs one debit on a stored-value card that keeps a main and a backup wallet block and a main and
 * a backup public data block, off the UI thread. doInBackground runs the checks in a fixed order:
 * wallet flag, user mark, balance cap, wallet repair, public area check and repair, and balance.
 * It then either completes an interrupted debit from a saved exception record or marks the public
 * area as in progress, saves the record with status 05, decrements, verifies, saves status 06,
 * writes a history record and sets the public area to 02. Fields carry state between these steps,
 * and onPostExecute reports preBalanceHex and balanceHex or errorEnums to LNTPay.
 */
package com.ellato.lnt.pay;

import android.content.Context;
import android.os.AsyncTask;

import com.ellato.lnt.pay.enums.ErrorEnums;
import com.ellato.lnt.pay.nfc.TagMifareService;
import com.ellato.lnt.pay.nfc.mifare.PublicArea;
import com.ellato.lnt.pay.nfc.mifare.Wallet;
import com.ellato.lnt.pay.nfc.mifare.WalletArea;
import com.ellato.lnt.pay.struct.OrderStruct;
import com.ellato.util.SdkLog;
import com.ellato.util.StringUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;

/**
 * The execute arguments must be a TagMifareService, an OrderStruct and an Integer amount, in that
 * order.
 */
public class TaskM1Consume extends AsyncTask<Object, Integer, Boolean> {
	private static final String TAG = "TaskM1Consume";
	private Context mContext;
	static SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmss");

	private PublicArea publicArea;
	TagMifareService m1Service;
	private LNTPay lntPay;

	private int walletFlag;
	/**
	 * Hex wallet balance read by checkBalance before the debit; in exception recovery it is
	 * replaced by the pre-debit balance stored in the record.
	 */
	private String preBalanceHex;
	/**
	 * Hex wallet balance after the debit, set by verifyDecrement or, in recovery, from the balance
	 * already on the card.
	 */
	private String balanceHex;
	private int transAmount;
	private OrderStruct orderStruct;
	private ErrorEnums errorEnums;
	private WalletArea walletArea;

	public TaskM1Consume(LNTPay lntPay) {
		this.lntPay = lntPay;
		this.mContext = lntPay.getContext();
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		m1Service = (TagMifareService) params[0];
		orderStruct = (OrderStruct) params[1];
		transAmount = (Integer) params[2];
		// Stays null when no saved record exists for this card and order.
		String transException = null;
		
		try {
			// Every return below, successful or not, passes through the finally block that closes
			// the tag.
			m1Service.tagConnect();
			if (!checkWalletMark()) {// 钱包禁止状态
				errorEnums = ErrorEnums._3150;
				return false;
			}
			if (!checkUserMark()) {// 用户禁止
				errorEnums = ErrorEnums._3043;
				return false;
			}
			if (!checkBalanceLimit()) {// 超出余额上限
				errorEnums = ErrorEnums._3155;
				return false;
			}

			// Must run before checkPublicArea and repairPublicArea, because it sets walletFlag and both
			// of them branch on it.
			if (!repairWallet()) {// 保持钱包一致--等同于读取余额
				errorEnums = ErrorEnums._3305;
				return false;
			}

			if (!checkPublicArea()) {// 校验公共数据区
				errorEnums = ErrorEnums._3306;
				return false;
			}

			if (!repairPublicArea()) {// 保持公共数据区一致
				errorEnums = ErrorEnums._3308;
				return false;
			}
			
			if (!checkBalance(transAmount)) {// 校验余额
				errorEnums = ErrorEnums._3154;
				return false;
			}

			// 异常交易修复
			transException = TransException.findRecord(mContext, lntPay.physicalCard.physicalNo, orderStruct.orderId);
			SdkLog.d(TAG, "-----M1 TransException-----=" + transException);
			if (null != transException) {// 有异常交易
				// Fields are status, amount, platform transaction and pre-debit balance in hex;
				// the last is appended when the record is saved further down.
				String[] recordStructs = transException.split(",");
				lntPay.excePlatTrans = recordStructs[2];
				if ("05".equals(recordStructs[0])) {// 状态 05 ，扣款未成功
					lntPay.exceptionTrans = 1;
					lntPay.excePlatTrans = recordStructs[2];
					// 钱包值等于记录的扣款前余额减去交易额
					if (Integer.parseInt(preBalanceHex, 16) == Integer.parseInt(recordStructs[3], 16) - transAmount) {
						balanceHex = preBalanceHex;  //读钱包值的时候已经将值赋给preBalance
						preBalanceHex = recordStructs[3];
						lastRecordData(true);
						return true;
					}else{
						lntPay.exceptionTrans = 0;
					}

				} else if ("06".equals(recordStructs[0])) {// 状态06，扣款未更新记录
					// Status 06 is saved only after verifyDecrement passed, so the debit is taken
					// as done without comparing balances.
					lntPay.exceptionTrans = 1;
					lntPay.excePlatTrans = recordStructs[2];
					balanceHex = preBalanceHex;
					preBalanceHex = recordStructs[3];
					lastRecordData(true);
					return true;
				}
			}

			// 修改公共数据区状态标示
			if (!updatePublicArea()) {// 更新公共数据区
				errorEnums = ErrorEnums._3309;
				return false;
			}
			// 最后一条交易记录
			lastRecordData(false);
			
			
			// 写异常记录
			try {
				//由消费记录组成，状态改为05，扣款未完成
				if (null == transException) {// 无记录时由订单组成
					transException = "01," + transAmount + "," + lntPay.platTrans;
				}
				if(null != transException){
					// The status is the first two characters, so replacing index 1 turns "0x" into
					// "05".
					char[] chars = transException.toCharArray();
					chars[1] = '5';
					transException = new String(chars);
				}
				// Saving status 05 before the decrement lets a later attempt on the same order
				// find an interrupted debit through findRecord.
				TransException.saveRecord(mContext, lntPay.physicalCard.physicalNo, orderStruct.orderId,
						transException + "," + preBalanceHex);
				// 操作数据金额
				m1Service.decrement(lntPay.WalletKeyA, transAmount);
				
				if (!verifyDecrement()) {// 校验扣款
					errorEnums = ErrorEnums._3312;
					return false;
				}
				
				//状态改为06，扣款已完成
				if(null != transException){
					char[] chars = transException.toCharArray();
					chars[1] = '6';
					transException = new String(chars);
				}
				TransException.saveRecord(mContext, lntPay.physicalCard.physicalNo, orderStruct.orderId,
						transException + "," + preBalanceHex);
			} catch (Exception e) {
				e.printStackTrace();
				errorEnums = ErrorEnums._3203;
				return false;
			} 
			
			// Failures here are only printed and the task still returns true, because the debit
			// has already been verified.
			try {
				writeTransRecord();

				updatePublicArea02();

				// 每次交易都是在备份块进行操作数据，最后将备份块恢复到主块中。
				m1Service.recoverPublicArea(lntPay.PublicKeyA, true);
				m1Service.coverWallet(true, lntPay.WalletKeyA);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			errorEnums = ErrorEnums._3046;
			return false;
		} finally {
			m1Service.tagClose();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Boolean success) {
		if (success) {
			lntPay.consumeValid(preBalanceHex, balanceHex);
		} else {
			lntPay.consumeInvalid(errorEnums);
		}
	}

	/**
	 * 校验钱包标识
	 * 
	 * @return
	 */
	private boolean checkWalletMark() {
		// Also stores walletArea; only the enable flag "00" passes.
		walletArea = m1Service.getWalletArea(lntPay.WalletKeyA);
		if ("00".equals(walletArea.enableFlag)) {
			return true;
		}
		return false;
	}

	/**
	 * 校验余额上限：16进制转换成10进制乘以100为余额上限
	 * 
	 * @return
	 */
	private boolean checkBalanceLimit() {
		// Example: limitAmount "0A" gives 10 * 100 = 1000, so a balance of 999 passes and 1000
		// fails. A parse failure on either value also fails the check.
		walletArea = m1Service.getWalletArea(lntPay.WalletKeyA);
		int limit;
		try {
			limit = Integer.parseInt(walletArea.limitAmount, 16) * 100;
		} catch (Exception e) {
			return false;
		}

		// 读取余额
		int balance;
		String balanceStr = m1Service.getBalanceHex(lntPay.WalletKeyA);
		try {
			balance = Integer.parseInt(balanceStr, 16);
		} catch (Exception e) {
			return false;
		}
		SdkLog.d(TAG, limit + "=limit-----checkBalanceLimit-----balance=", balance);
		if (limit > balance) {
			return true;
		}
		return false;
	}

	/**
	 * 1.检验主副本钱包是否一样; 2.检验主钱包是否正确，正确则副本钱包进行覆盖; 3.如果副本钱包正确，则副本钱包覆盖主钱包
	 * 4.如果两个都不对，返回false
	 * 
	 * @return TRUE 成功，FALSE 损坏
	 * @throws IOException
	 */
	private boolean repairWallet() throws IOException {
		// 检验主钱包，并获取主数据。
		Wallet main = m1Service.getWallet(lntPay.WalletKeyA, false);

		// 读取备份钱包的数据
		Wallet backup = m1Service.getWallet(lntPay.WalletKeyA, true);

		// walletFlag records which copy was trusted: 0 means both were equal, 2 means main was copied to
		// backup, 1 means backup was copied to main.
		if (main.equals(backup)) { // 主钱包与备份钱包数据一致
			walletFlag = 0;
			return true;
		}
		if (main.checking()) { // 主钱包正确，覆盖备份钱包.
			m1Service.recoverWallet(true);
			walletFlag = 2;
			return true;
		}

		if (backup.checking()) { // 备份钱包正确，覆盖主钱包
			m1Service.recoverWallet(false);
			walletFlag = 1;
			return true;
		}

		return false;
	}

	/**
	 * 校验用户标识码
	 * 
	 * @return
	 */
	private boolean checkUserMark() {
		// Loads the main public area into the field that the later steps read and change.
		publicArea = m1Service.getPublicArea(lntPay.PublicKeyA, false);
		lntPay.m1TransCount = publicArea.transCount;
		if ("00".equals(publicArea.listMark)) {
			return true;
		}
		return false;
	}

	private boolean checkPublicArea() {
		PublicArea backup = m1Service.getPublicArea(lntPay.PublicKeyA, true);
		if (publicArea.equals(backup)) {
			return true;
		}

		// When the main block passes checking, it is marked 02, written, and the blocks are
		// recovered with true. Otherwise a backup that passes checkFan is recovered with false. If
		// neither passes, false is returned.
		if (publicArea.checking(walletFlag, backup)) { // 校验公共数据区，如果主钱包备份一致则覆盖主钱包
			publicArea.processMark = "02";
			byte[] data = StringUtil.hexStringToByteArray(publicArea.toBlock());
			m1Service.writePublicArea(lntPay.PublicKeyA, data);
			m1Service.recoverPublicArea(lntPay.PublicKeyA, true);
			return true;
		}

		if (backup.checkFan()) { // 校验公共数据区备份块，如果专区标示码正确，则覆盖备份块
			m1Service.recoverPublicArea(lntPay.PublicKeyA, false);
			return true;
		}
		return false;
	}

	/**
	 * 保证主副本公共数据正确
	 */
	private boolean repairPublicArea() {
		PublicArea backup = m1Service.getPublicArea(lntPay.PublicKeyA, true);
		// checkPublicArea may already have set 02, in which case nothing is written.
		if ("02".equals(publicArea.processMark)) {
			return true;
		}

		if (walletFlag == 0 || walletFlag == 1) { // 主钱包正确或者主备份钱包一样状态正确，覆盖主钱包。。(由于02议码未知，没有修复)
			m1Service.recoverPublicArea(lntPay.PublicKeyA, false);
		} else { // 修复主副本公共数据区
			// 0xFD is the bitwise complement of 0x02 and is stored as the process mark's
			// complement field.
			byte fan = (byte) 0xfd;
			publicArea.processMark = StringUtil.byteToHexString((byte) 2);
			publicArea.processMarkFan = StringUtil.byteToHexString(fan);
			byte[] data = StringUtil.hexStringToByteArray(publicArea.toBlock());
			m1Service.writePublicArea(lntPay.PublicKeyA, data);

			backup.processMark = StringUtil.byteToHexString((byte) 2);
			backup.processMarkFan = StringUtil.byteToHexString(fan);
			byte[] backData = StringUtil.hexStringToByteArray(backup.toBlock());
			m1Service.writePublicAreaBackup(lntPay.PublicKeyA, backData);
		}
		return true;
	}

	/**
	 * 校验余额
	 * 
	 * @param transAmount
	 *            交易额度
	 * @return 余额是否足够 */

	private boolean checkBalance(int transAmount) {
		// A balance equal to the amount passes, so the wallet can reach zero.
		preBalanceHex = m1Service.getBalanceHex(lntPay.WalletKeyA);
		// 余额比较
		if (transAmount > Integer.parseInt(preBalanceHex, 16)) {
			return false;
		}
		return true;
	}

	/**
	 * 修改公共数据区状态标示
	 * 
	 * @return
	 */
	private boolean updatePublicArea() {
		// The pointer runs over slots 0 to 11 and wraps: "0B" (11) gives next 0, "03" gives 4.
		int recordIndex = Byte.parseByte(publicArea.recordPointer, 16);// 获取交易记录指针
		lntPay.m1Last = m1Service.readHisRecord(recordIndex, lntPay.IssueKeyA);// read最后一条交易记录
		
		byte next;
		if (recordIndex + 1 == 12) {
			next = 0;
		} else {
			next = (byte) (recordIndex + 1);// 获取交易记录指针下一个在内存中的值
		}

		int count = Integer.parseInt(publicArea.transCount, 16) + 1;// 获取交易计数器
		publicArea.recordPointer = StringUtil.byteToHexString(next);// 交易记录指针下移一位
		publicArea.transCount = StringUtil.byteArrayToHexString(StringUtil.get2BytesInv(count)); // 交易计数器加1
		publicArea.processMark = StringUtil.byteToHexString((byte) 1);

		// The counter's bitwise complement is stored beside it, as the process mark 01 is paired
		// with 254 (0xFE).
		int fan = ~count;
		publicArea.transCountFan = StringUtil.byteArrayToHexString(StringUtil.get2BytesInv(fan));
		publicArea.processMarkFan = StringUtil.byteToHexString((byte) 254);

		byte[] data = StringUtil.hexStringToByteArray(publicArea.toBlock());
		m1Service.writePublicArea(lntPay.PublicKeyA, data);
		return true;
	}
	
	private boolean verifyDecrement() {
		// Passes only when the card now holds exactly preBalance minus the amount.
		balanceHex = m1Service.getBalanceHex(lntPay.WalletKeyA);
		if (Integer.parseInt(preBalanceHex, 16) - transAmount == Integer.parseInt(balanceHex, 16)) {
			return true;
		}
		return false;
	}

	/**
	 * 写入交易记录
	 */
	private void writeTransRecord() {
		// With a 3-byte amount the record is "0015", "17", 6 amount digits, the last 8 terminal
		// digits and the last 12 platform digits: 32 hex digits, or 16 bytes. It is written at the
		// slot the advanced pointer names. A terminalNo shorter than 8 or a platTrans shorter than
		// 12 makes substring throw.
		String amount = StringUtil.byteArrayToHexString(StringUtil.get3BytesInv(transAmount));
		String term = lntPay.terminalNo.substring(lntPay.terminalNo.length() - 8); // 终端顺序号
		String jiaoyi = "0015" + "17" + amount + term;
		String jiaoyi2 = jiaoyi + lntPay.platTrans.substring(lntPay.platTrans.length() - 12);
		SdkLog.d(TAG, "writeTransRecord========", jiaoyi2);
		m1Service.writeRecord(Integer.parseInt(publicArea.recordPointer, 16), lntPay.IssueKeyA,
				StringUtil.hexStringToByteArray(jiaoyi2));
	}

	/**
	 * 修改状态标记更新主副本公共数据区
	 */
	private void updatePublicArea02() {
		// Marks completion with 02 and its complement 0xFD, written to the main block only.
		publicArea.processMark = StringUtil.byteToHexString((byte) 2);
		byte fan = (byte) 0xfd;
		publicArea.processMarkFan = StringUtil.byteToHexString(fan);
		byte[] data = StringUtil.hexStringToByteArray(publicArea.toBlock());
		m1Service.writePublicArea(lntPay.PublicKeyA, data);
	}

	/**
	 * 获取最后一条记录
	 * 
	 * @param stepBack 记录指针是否需先回退一位
	 */
	private void lastRecordData(boolean stepBack) {
		// The last record sits one slot before the pointer. With stepBack set it sits two slots before:
		// pointer 1 gives 0, which then wraps to 11.
		int recordIndex = Byte.parseByte(publicArea.recordPointer, 16);// 获取交易记录指针
		if(stepBack){
			recordIndex = recordIndex == 0 ? 11 : recordIndex - 1;
		}
		// Example: pointer 0 reads slot 11; with stepBack, pointer 1 also reads slot 11.
		byte lastIndex = recordIndex == 0 ? 11 : (byte) (recordIndex - 1);
		lntPay.m1Last = m1Service.readHisRecord(lastIndex, lntPay.IssueKeyA);// read最后一条交易记录
	}
}
