package jp.co.welrirel.printsystem.printsmash.entity;

/**
 * The FAQ answer of the server (its version and the url of its zip of pages), stored with Gson by
 * FaqSharedPref.
 */
public class FaqClass {

    private String version;
    private String url;

    public FaqClass(String version, String url) {
        this.version = version;
        this.url = url;
    }
}
