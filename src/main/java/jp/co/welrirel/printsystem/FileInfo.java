/*
 * Extends FileInfoIF with a parent reference that the copy constructor takes from another FileInfo
 * and setParent replaces.
 */
package jp.co.welrirel.printsystem;

public class FileInfo extends FileInfoIF {

    private FileInfoIF parent = null;

    public FileInfo() {
    }

    public FileInfo(FileInfo fileInfo) {
        this.parent = fileInfo.parent;
    }

    public void setParent(FileInfoIF parent) {
        this.parent = parent;
    }

}
