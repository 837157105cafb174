package jp.co.welrirel.printsystem;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class Name : FileInfoIF.java
 * Description : Print data information
 */
public class FileInfoIF implements Parcelable {

    // File access path in the shared folder of the MFP
    private String fLocalPath = "";
    // Full file name
    private String fullName = "";
    // file size (unit byte)
    private long size = 0;
    // MIME type
    private String mimeType = "";
    // last updated data ( msec )
    private long lastModified = 0;
    // Thumbnail path
    private String thumbPath = "";
    // The selection state of the file
    private byte selectFlg = 0;
    //send display flag
    private byte sendFlg = 0;
    //File or Folder flag
    protected boolean isFile = true;
    // Full directory file name
    private String absolutePath = "";
    //File name
    private String fileName = "";
    //Converted flag
    private boolean isConverted = false;

    /**
     * Constructor
     *
     * @param parcel parcel
     */
    private FileInfoIF(Parcel parcel) {
        // Fields are read in the same order writeToParcel writes them; fields that are not written
        // keep their initializer values.
        readFromParcel(parcel);
    }

    /**
     * Default constructor
     */
    public FileInfoIF() {
        // Initializing a class
    }

    /**
     * Constructor
     *
     * @param fiif source file information to copy
     */
    public FileInfoIF(FileInfoIF fiif) {
        // Initializing a class
        fLocalPath = fiif.fLocalPath;
        // Only these nine fields are copied; absolutePath, fileName and isConverted stay at their
        // defaults ("" and false) in the copy.
        fullName = fiif.fullName;
        size = fiif.size;
        mimeType = fiif.mimeType;
        lastModified = fiif.lastModified;
        thumbPath = fiif.thumbPath;
        selectFlg = fiif.selectFlg;
        sendFlg = fiif.sendFlg;
        isFile = fiif.isFile;
    }

    /**
     * setfLocalPath Method
     *
     * @param fLocalPath String fLocalPath
     */
    public void setfLocalPath(final String fLocalPath) {
        this.fLocalPath = fLocalPath;
    }

    /**
     * getfLocalPath Method
     *
     * @return fLocalPath
     */
    public String getfLocalPath() {
        return fLocalPath;
    }

    /**
     * getFullName Method
     *
     * @return fullName
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * setFullName Method
     *
     * @param fullName String fullName
     */
    public void setFullName(final String fullName) {
        this.fullName = fullName;
    }

    /**
     * getSize Method
     *
     * @return size
     */
    public long getSize() {
        return size;
    }

    /**
     * setSize Method
     *
     * @param size long size
     */
    public void setSize(final long size) {
        this.size = size;
    }

    /**
     * getMimeType Method
     *
     * @return is_mimeType
     */
    public String getMimeType() {
        return mimeType;
    }

    /**
     * setMimeType Method
     *
     * @param mimeType is_mimeType
     */
    public void setMimeType(final String mimeType) {
        this.mimeType = mimeType;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(final long lastModified) {
        this.lastModified = lastModified;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(final String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public byte getSelectFlg() {
        return selectFlg;
    }

    public void setSelectFlg(final byte selectFlg) {
        this.selectFlg = selectFlg;
    }

    public byte getSendFlg() {
        return sendFlg;
    }

    public void setSendFlg(final byte sendFlg) {
        this.sendFlg = sendFlg;
    }

    public boolean isFile() {
        return isFile;
    }

    public void setFile(final boolean file) {
        isFile = file;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(final String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(final String fileName) {
        this.fileName = fileName;
    }

    public boolean isConverted() {
        return isConverted;
    }

    public void setConverted(final boolean converted) {
        isConverted = converted;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flag) {
        // The order here must match readFromParcel exactly. lastModified, isFile, absolutePath,
        // fileName and isConverted are not written, so an unparceled copy has 0, true, "", "" and
        // false for them.
        parcel.writeString(fLocalPath);
        parcel.writeString(fullName);
        parcel.writeLong(size);
        parcel.writeString(mimeType);
        parcel.writeString(thumbPath);
        parcel.writeByte(selectFlg);
        parcel.writeByte(sendFlg);
    }

    /**
     * This overload writes the same layout as the overridden one, without a flag. Any change to
     * the field list must be made in both methods and in readFromParcel.
     */
    public void writeToParcel(final Parcel parcel) {
        parcel.writeString(fLocalPath);
        parcel.writeString(fullName);
        parcel.writeLong(size);
        parcel.writeString(mimeType);
        parcel.writeString(thumbPath);
        parcel.writeByte(selectFlg);
        parcel.writeByte(sendFlg);
    }

    /**
     * Every parcelled field is overwritten. A null written by writeString reads back as null, so
     * getters can return null after this, not the "" default.
     */
    public void readFromParcel(final Parcel parcel) {
        fLocalPath = parcel.readString();
        fullName = parcel.readString();
        size = parcel.readLong();
        mimeType = parcel.readString();
        thumbPath = parcel.readString();
        selectFlg = parcel.readByte();
        sendFlg = parcel.readByte();
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        // Returns "0"
        return 0;
    }

    /**
     * Parcelable requires this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<FileInfoIF> CREATOR = new Creator<FileInfoIF>() {

        @Override
        public FileInfoIF createFromParcel(final Parcel parcel) {
            return new FileInfoIF(parcel);
        }

        @Override
        public FileInfoIF[] newArray(final int size) {
            return new FileInfoIF[size];
        }
    };
}
