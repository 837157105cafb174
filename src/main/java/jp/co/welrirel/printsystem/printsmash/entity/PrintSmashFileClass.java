/*
 * Describes one selectable file for the printing flow, holding display data (name, date, size
 * text, location, dimensions, flags) alongside transfer data (paths, byte size, MIME type,
 * thumbnail, select and send flags). PhotoClass and PDFClass extend it and fill the display fields
 * through the setters. Only part of the transfer data travels through Parcelable, written and read
 * in one fixed order, so display fields come back at their defaults after a parcel round trip.
 * isPhoto and isPDF classify the file by the extension of name, falling back to fullName when name
 * is null.
 */
package jp.co.welrirel.printsystem.printsmash.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * PrintSmash (jp.co.welrirel.printsystem.printsmash.entity)
 * All as file Class for PrintSmash
 *
 */
public class PrintSmashFileClass implements Parcelable 
{
    private String name = null;

    private String date = null;

    private String fileSize = null;

    private String location = null;

    /**
     * Starts true, so a new entry is visible until setShown(false) is called.
     */
    private boolean isShown = true;

    private boolean checked = false;

    private boolean forSend = false;

    private int width;

    private int height;

    /**
     * The public fields from here down can be read and written directly as well as through their
     * accessors; they are the ones the copy constructor and the parcel methods work with.
     */
    public String fLocalPath = "";

    public String fullName = "";

    public long size = 0;

    public String mimeType = "";

    public long lastModified = 0;

    public String thumbPath = "";

    /**
     * Byte selection flag kept separately from the checked field; the full constructor sets it to
     * 1 when checked is true and 0 otherwise, but setChecked does not update it.
     */
    public byte select_flg = 0;

    public byte send_flg = 0;

    public boolean isFile = true;

    public boolean isConverted = false;

    public PrintSmashFileClass()
    {
    }

    /**
     * Fills both transfer and display fields in one pass; the display name is taken from fullName,
     * and select_flg is derived from the checked argument.
     */
    public PrintSmashFileClass (String fullName,String fLocalPath, long size, String fileSize,String mimeType,
                                long lastModified, String thumbPath, int selectFlag, int sendFlag, String location, String date, int width, int height, boolean checked)
    {
        this.fLocalPath = fLocalPath;
        this.fullName  	= fullName;
        this.size  		= size;
        this.mimeType  	= mimeType;
        this.lastModified= lastModified;
        this.thumbPath 	= thumbPath;
        this.send_flg = (byte)sendFlag;

        if(checked) {
            this.select_flg = 1;
        }
        else {
            this.select_flg = 0;
        }

        this.setName(fullName);
        this.setDate(date);
        this.setFileSize(fileSize);
        this.setLocation(location);
        this.setWidth(width);
        this.setHeight(height);
        this.setChecked(checked);
    }

    public PrintSmashFileClass (String name, String date, String fileSize, String location, int width, int height, boolean checked)
    {
        this.setName(name);
        this.setDate(date);
        this.setFileSize(fileSize);
        this.setLocation(location);
        this.setWidth(width);
        this.setHeight(height);
        this.setChecked(checked);
    }

    /**
     * Copies only the transfer fields and isFile from source; name, date, fileSize, location,
     * width, height and the checked, shown, forSend and isConverted flags keep their declared
     * defaults.
     */
    public PrintSmashFileClass(PrintSmashFileClass source) {
        this.fLocalPath = source.fLocalPath;
        this.fullName   = source.fullName;
        this.size       = source.size;
        this.mimeType   = source.mimeType;
        this.lastModified=source.lastModified;
        this.thumbPath  = source.thumbPath;
        this.select_flg = source.select_flg;
        this.send_flg   = source.send_flg;
        this.isFile     = source.isFile;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public String getFileSize()
    {
        return fileSize;
    }

    public void setFileSize(String fileSize)
    {
        this.fileSize = fileSize;
    }

    public String getLocation()
    {
        return location;
    }

    public void setLocation(String location)
    {
        this.location = location;
    }

    public boolean isChecked()
    {
        return checked;
    }

    public void setChecked(boolean checked)
    {
        this.checked = checked;
    }

    public boolean isForSend()
    {
        return forSend;
    }

    public void setForSend(boolean forSend)
    {
        this.forSend = forSend;
    }

    public boolean isShown()
    {
        return isShown;
    }

    public void setShown(boolean isShown)
    {
        this.isShown = isShown;
    }

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public int getHeight()
    {
        return height;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public String getfLocalPath() {
        return fLocalPath;
    }

    public void setfLocalPath(String fLocalPath) {
        this.fLocalPath = fLocalPath;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public byte getSelect_flg() {
        return select_flg;
    }

    public void setSelect_flg(byte select_flg) {
        this.select_flg = select_flg;
    }

    public byte getSend_flg() {
        return send_flg;
    }

    public void setSend_flg(byte send_flg) {
        this.send_flg = send_flg;
    }

    public boolean isConverted() {
        return isConverted;
    }

    public void setConverted(boolean isConverted) {
        this.isConverted = isConverted;
    }


    /**
     * No file descriptors are written to the parcel, so no content flags are reported.
     */
    @Override
    public int describeContents() { return 0; }

    /**
     * Writes the transfer fields in exactly the order readFromParcel reads them; adding, removing
     * or reordering a write here without the same change there shifts every later field on read.
     */
    public void writeToParcel(Parcel dest)
    {
        dest.writeString(fLocalPath);
        dest.writeString(fullName);
        dest.writeLong(size);
        dest.writeString(mimeType);
        dest.writeString(thumbPath);
        dest.writeByte(select_flg);
        dest.writeByte(send_flg);
    }

    /**
     * The flags argument is not used; both overloads write identical content.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        writeToParcel(dest);
    }

    /**
     * Rebuilds instances from a Parcel through the private constructor; the result is always a
     * base PrintSmashFileClass, even when the object written was a PhotoClass or PDFClass, since
     * neither declares its own creator.
     */
    public static final Parcelable.Creator<PrintSmashFileClass> CREATOR = new Parcelable.Creator<PrintSmashFileClass>()
    {
        @Override
        public PrintSmashFileClass createFromParcel(Parcel source)
        {
            return new PrintSmashFileClass(source);
        }

        @Override
        public PrintSmashFileClass[] newArray(int size)
        {
            return new PrintSmashFileClass[size];
        }
    };

    private PrintSmashFileClass(Parcel source)
    {
        readFromParcel(source);
    }

    /**
     * Reads fields in writeToParcel order; lastModified, isFile, isConverted and the display
     * fields are not in the stream, so they keep whatever values the object already has.
     */
    public void readFromParcel(Parcel source)
    {
        fLocalPath = source.readString();
        fullName = source.readString();
        size = source.readLong();
        mimeType = source.readString();
        thumbPath = source.readString();
        select_flg = source.readByte();
        send_flg = source.readByte();
    }


    /**
     * Requires the whole extension, ignoring case, to be one of four photo extensions; for example
     * "IMG_01.JPG" yields "JPG" and matches, while "photo.jpg.bak" yields "bak" and does not.
     */
    public boolean isPhoto() {
        Matcher m = Pattern.compile("(jpeg|jpg|jpe|png)", Pattern.CASE_INSENSITIVE).matcher(getExtension());
        return m.matches();
    }

    /**
     * True only when the extension is exactly pdf in any case, as in "doc.PDF"; a name with no dot
     * gives an empty extension and returns false.
     */
    public boolean isPDF() {
        Matcher m = Pattern.compile("(pdf)", Pattern.CASE_INSENSITIVE).matcher(getExtension());
        return m.matches();
    }



    /**
     * Returns the text after the last dot of name, or of fullName when name is null; the result is
     * empty when both are null, when there is no dot, or when the name ends in a dot, so "scan."
     * gives "".
     */
    private String getExtension(){
        String fileName = (name != null) ? name : fullName;
        if(fileName == null){
            return "";
        }
        int pos = fileName.lastIndexOf('.');
        String ext = "";
        if(pos != -1){
            ext = fileName.substring(pos + 1);
        }
        return ext;
    }

}
