/*
 * Bridges to the PrintSmashUtility native library. Both public methods return PROCESS_ERROR for
 * null input and otherwise pass the native routine's result through; any Exception the native call
 * throws is logged and also turned into PROCESS_ERROR.
 */
package jp.co.welrirel.printsystem.fileAnalysisProcess;

import android.util.Log;

import jp.co.welrirel.printsystem.JPEGInfo;

public class FileAnalysisProcessing {

	public static final int PROCESS_ERROR = -1;

	static {
		// Runs once, when the class is first loaded, before either native method can be called.
		System.loadLibrary("PrintSmashUtility");
	}

	/***
	 * JPEGファイルのヘッダ情報をnative側から取得する
	 * @param jpegInfo ヘッダ情報をセットするJPEGInfo
	 * @return 実行結果
	 */
	public int getJpegInfo(JPEGInfo jpegInfo) {
		if (jpegInfo == null || jpegInfo.getPath() == null) {
			return PROCESS_ERROR;
		}
		try {
			return this.nativeGetJpegInfo(jpegInfo);
		} catch (Exception e) {
			Log.e("FileAnalysisProcessing", "Exception", e);
		}
		return PROCESS_ERROR;
	}

	/***
	 * PDFをnative側でチェックする
	 * @param pdfPath チェックするPDFのフルパス
	 * @return 実行結果
	 */

	public int checkPDF(String pdfPath) {
		if(pdfPath == null){
			return PROCESS_ERROR;
		}
		try {
			return this.nativeCheckPDF(pdfPath);
		} catch (Exception e) {
			Log.e("FileAnalysisProcessing", "Exception", e);
		}
		return PROCESS_ERROR;
	}

	private native int nativeCheckPDF(String pdfPath);
	private native int nativeGetJpegInfo(JPEGInfo jpegInfo);
}
