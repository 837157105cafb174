package jp.co.welrirel.printsystem;

/**
 * JPEGファイルのヘッダ情報。パスを設定して FileAnalysisProcessing.getJpegInfo に渡すと、
 * native側 (src/main/c/PrintSmashUtility.c) が width, height, colorMode をその場で設定する。
 * colorMode はフレームヘッダの色成分数 (CommonIFData.GRAY_SCALE_MODE = 1, 3 = カラー,
 * CommonIFData.CMYK_MODE = 4)。
 */
public class JPEGInfo {

    private String path;
    private int width;
    private int height;
    private int colorMode;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getColorMode() {
        return colorMode;
    }
}
