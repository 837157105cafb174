/*
 * Represents a PDF entry as a PrintSmashFileClass whose constructors fill only the display fields
 * through the inherited setters. The six-argument form stores an empty location, and the
 * no-argument form leaves every field at the parent's declared defaults.
 */
package jp.co.welrirel.printsystem.printsmash.entity;

public class PDFClass extends PrintSmashFileClass
{
    public PDFClass()
    {
    }

    public PDFClass (String name, String date, String fileSize, int width, int height, boolean checked)
    {
        this.setName(name);
        this.setDate(date);
        this.setFileSize(fileSize);
        this.setChecked(checked);
        this.setLocation("");
        this.setWidth(width);
        this.setHeight(height);
    }

    public PDFClass (String name, String date, String fileSize, String location, int width, int height, boolean checked)
    {
        this.setName(name);
        this.setDate(date);
        this.setFileSize(fileSize);
        this.setChecked(checked);
        this.setLocation(location);
        this.setWidth(width);
        this.setHeight(height);
    }
}
