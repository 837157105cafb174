package jp.co.welrirel.printsystem.printsmash.entity;

/**
 * One notification of the notification list, as ServerRequest reads it: number, type, title,
 * message and the update date already formatted for display.
 */
public class InfoClass {

    private String number;
    private String type;
    private String title;
    private String message;
    private String updateDate;

    public InfoClass(String number, String type, String title, String message, String updateDate) {
        this.number = number;
        this.type = type;
        this.title = title;
        this.message = message;
        this.updateDate = updateDate;
    }

    public String getNumber() {
        return number;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getUpdateDate() {
        return updateDate;
    }
}
