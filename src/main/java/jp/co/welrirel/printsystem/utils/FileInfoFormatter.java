/*
 * Turns a byte count into a short display string. It divides by 1024 until the value drops below
 * 1024, then appends the matching unit, showing whole numbers for Byte and KB and one decimal for
 * MB and GB.
 */
package jp.co.welrirel.printsystem.utils;

import java.text.DecimalFormat;

/**
 * [説明]<br>
 *   ファイル情報フォーマッタクラス<br>
 * [用途]<br>
 *   ファイル関連の変換を行うためのクラス<br>
 */
public class FileInfoFormatter {

	/** 固定値定数:1024 */
	private static final int KBYTE = 1024;
	
	/** ファイルサイズ種別:Byte */
	private static final int BYTE = 0;
	
	/** ファイルサイズ種別:KByte */
	private static final int KBYTES = 1;
	
	/** ファイルサイズ種別:MByte */
	private static final int MBYTES = 2;
	
	/** ファイルサイズ種別:GByte */
	private static final int GBYTES = 3;
	
	/** フォーマット：ʼ0ʼ */
	private static final String FORMAT = "0";

	/** 桁数：0桁 */
	private static final int DIGIT_0 = 0;

	/** 桁数：1桁 */
	private static final int DIGIT_1 = 1;
	
	/** ファイルサイズ表記：B */
	private static final String SIZE_STR_BYTE = " Byte";
	
	/** ファイルサイズ表記：KB */
	private static final String SIZE_STR_KBYTE = " KB";
	
	/** ファイルサイズ表記：MB */
	private static final String SIZE_STR_MBYTE = " MB";
	
	/** ファイルサイズ表記：GB */
	private static final String SIZE_STR_GBYTE = " GB";


	/**
	 * [説明]<br>
	 *   コンストラクタ<br>
	 *   このクラスをinstance化しないようする為<br>
	 */
	private FileInfoFormatter() {
		// Throwing here blocks instantiation, even through reflection, because the class holds
		// only static helpers.
		throw new IllegalStateException();
	}


	/**
	 * [説明]<br>
	 *   ファイルサイズ(byte)を見やすい文字列に変換する<br>
	 *
	 * @param size long
	 * @return String 変換後の文字列
	 */
	public static String getFileSizeStr(long size){

		Double dSize = (double)size;
		int unit = BYTE;
		// Each division moves up one unit. For example, 3145728 becomes 3072 and then 3.0 after
		// two passes, giving MBYTES and the text 3.0 MB. Negative sizes never enter the loop and
		// stay in bytes.
		while (dSize >= KBYTE) {
			unit++;
			dSize = dSize / KBYTE;
		}
		DecimalFormat df = new DecimalFormat();
		df.applyPattern(FORMAT);

		String widget = "";
		switch(unit) {
		case GBYTES:
			widget = sizeFormat(dSize, df, DIGIT_1) + SIZE_STR_GBYTE;
			break;
		case MBYTES:
			widget = sizeFormat(dSize, df, DIGIT_1) + SIZE_STR_MBYTE;
			break;
		case KBYTES:
			widget = sizeFormat(dSize, df, DIGIT_0)+ SIZE_STR_KBYTE;
			break;
		case BYTE:
			widget = sizeFormat(dSize, df, DIGIT_0) + SIZE_STR_BYTE;
			break;
		// A size of 1024 GB or more reaches a fourth unit that no case handles, so an empty string
		// is returned.
		default:
			break;
		}

		return widget;
	}


	/**
	 * [説明]<br>
	 *    ファイルサイズ(byte)を見やすい文字列に変換する<br>
	 *
	 * @param size Double
	 * @param df DecimalFormat
	 * @param dgt int 小数点以下の桁数
	 */
	private static String sizeFormat(Double size, DecimalFormat df, int dgt) {
		// Setting the minimum and maximum to the same count fixes the number of decimals, so an MB
		// value of 2 is shown as 2.0.
		df.setMaximumFractionDigits(dgt);
		df.setMinimumFractionDigits(dgt);
		return df.format(size);
	}
}
