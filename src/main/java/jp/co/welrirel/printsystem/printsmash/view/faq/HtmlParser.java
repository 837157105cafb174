package jp.co.welrirel.printsystem.printsmash.view.faq;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Class is used to parse HTML file
 */
public class HtmlParser {

    private static final String TAG = "HtmlParser";
    private File htmlFile;
    private InputStream inputStream;

    /**
     * Constructor function to set HTML file.
     *
     * @param file file
     */
    public HtmlParser(File file) {
        htmlFile = file;
    }

    /**
     * Constructor function to set HTML input stream.
     *
     * @param inStream input stream
     */
    public HtmlParser(InputStream inStream) {
        inputStream = inStream;
    }

    /**
     * Convert stream to string.
     *
     * @param is inputStream
     * @return HTML content returned
     */
    private String convertStreamToString(InputStream is) throws IOException {
        Writer writer = new StringWriter();
        char[] buffer = new char[2048];
        try {
            Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            int count;
            while ((count = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, count);
            }
        } finally {
            is.close();
        }
        return writer.toString();
    }

    /**
     * To fetch and parse data by html element id.
     *
     * @param pElName pElName
     * @param pHTMLData pHTMLData
     * @return String
     */
    private String parseDataByID(String pElName, String pHTMLData) {
        String mHTMLData = pHTMLData.replaceAll(" *= *", "=");
        int idIndex = mHTMLData.indexOf("id=\"" + pElName + "\"");
        if (idIndex < 0) {
            return "";
        }
        int startIndex = mHTMLData.indexOf('>', idIndex);
        int endIndex = mHTMLData.indexOf('<', startIndex);

        char[] dataChars = new char[endIndex - startIndex - 1];
        mHTMLData.getChars(startIndex + 1, endIndex, dataChars, 0);
        return String.valueOf(dataChars);
    }

    /**
     * Function is used to get a HTML element by id
     *
     * @param id - HTML element id
     * @return String value returned
     */
    public String getElemementByID(String id) {
        String myHTMLPageData;
        try {
            if (htmlFile != null) {
                inputStream = new FileInputStream(htmlFile);
            }
            myHTMLPageData = convertStreamToString(inputStream);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "FileNotFoundException", e);
            myHTMLPageData = "";
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
            myHTMLPageData = "";
        }
        return parseDataByID(id, myHTMLPageData);
    }
}
