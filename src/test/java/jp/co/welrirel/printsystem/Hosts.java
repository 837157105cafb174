package jp.co.welrirel.printsystem;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.robolectric.RuntimeEnvironment;

import jp.co.welrirel.printsystem.stubs.CompanyServerStub;
import jp.co.welrirel.printsystem.stubs.PrinterBoxStub;

/**
 * The stand-ins of the hosts the app talks to, started once for the JVM on 127.0.0.1: the
 * company server on the port the app's strings name, and the printer box, whose address the app
 * is pointed at through CommonIFData.setDestinationURL and its setting of the box's address.
 */
public final class Hosts {
    public static CompanyServerStub company;
    public static PrinterBoxStub box;
    public static Path scanDir;

    private Hosts() {
    }

    public static synchronized void start(Path boxScanDir) {
        try {
            if (company == null) {
                company = new CompanyServerStub(Paths.get("stubs/data/company"));
                company.start(CompanyServerStub.DEFAULT_PORT);
            }
            if (box == null) {
                scanDir = boxScanDir != null ? boxScanDir : Files.createTempDirectory("box-scan");
                box = new PrinterBoxStub(scanDir);
                box.start(0);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CommonIFData.setDestinationURL(box.url());
        // On the printer's Wi-Fi the app builds the box's address anew from the phone's address
        // (192.168.137.x) and its own setting of the rest ("1:19774" by default). Set to
        // "1@127.0.0.1:<port>", it gives http://192.168.137.1@127.0.0.1:<port>, where the part before
        // '@' is only user info: the app calls the stand-in here, never the box's fixed address.
        new CommonFunc(RuntimeEnvironment.getApplication()).setDestinationURL4Seg("1@127.0.0.1:" + box.getPort());
    }

    public static void start() {
        start(null);
    }
}
