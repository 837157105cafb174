package jp.co.welrirel.printsystem.printsmash.usecase.file;

import java.io.File;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.EncryptionMethod;

/**
 * Packs one file into a password zip with zip4j (AES-256), for a printer box that takes encrypted
 * uploads; DecompressZipFile opens the box's zips the same way.
 */
public class CompressToZipFile {

    public void compressPasswordZip(String srcPath, String zipPath, String password) throws ZipException {
        File zip = new File(zipPath);
        if (zip.exists()) {
            zip.delete();
        }
        ZipParameters parameters = new ZipParameters();
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(EncryptionMethod.AES);
        parameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
        new ZipFile(zip, password.toCharArray()).addFile(new File(srcPath), parameters);
    }
}
