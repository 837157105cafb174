package jp.co.welrirel.printsystem;

/**
 * プレビューする画像の情報 (MyImageViewInScrollView が ByteCache から画像を引くキー)。
 */
public class PreviewImageInfo {

	/** 画像ファイルのパス (ByteCache のキー) */
	private String localPath = null;

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
}
