/*
 * Represents a photo as a PrintSmashFileClass whose constructors set the display fields through
 * the inherited setters. They also write the photo's byte size straight into the inherited public
 * size field, widening the int argument to long.
 */
package jp.co.welrirel.printsystem.printsmash.entity;

/**
 * PrintSmash (jp.co.welrirel.printsystem.printsmash.entity)
 * PhotoClass. Contains info about selective photos.
 *
 */
public class PhotoClass extends PrintSmashFileClass
{
    public PhotoClass()
    {
    }

    /**
     * Stores an empty location; width and height stay 0 here and in the six-argument form, and
     * only the eight-argument constructor sets them.
     */
    public PhotoClass(String name, String date, int size, String fileSize, boolean checked)
    {
        this.setName(name);
        this.setDate(date);
        this.setFileSize(fileSize);
        this.setChecked(checked);
        this.setLocation("");
        this.size = size;
    }

    public PhotoClass(String name, String date, int size, String fileSize, String location, boolean checked)
    {
        this.setName(name);
        this.setDate(date);
        this.setFileSize(fileSize);
        this.setChecked(checked);
        this.setLocation(location);
        this.size = size;
    }

    public PhotoClass(String name, String date, int size, String fileSize, String location, boolean checked, int width, int height)
    {
        this.setName(name);
        this.setDate(date);
        this.setFileSize(fileSize);
        this.setChecked(checked);
        this.setLocation(location);
        this.setWidth(width);
        this.setHeight(height);
        this.size = size;
    }
}
