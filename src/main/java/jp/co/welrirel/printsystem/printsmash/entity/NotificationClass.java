package jp.co.welrirel.printsystem.printsmash.entity;

import java.util.ArrayList;

/**
 * The notification list of one server version, newest first, stored with Gson by
 * NotificationsSharedPref.
 */
public class NotificationClass {

    private String version;
    private String update;
    private ArrayList<InfoClass> info;

    public NotificationClass(String version, String update, ArrayList<InfoClass> info) {
        this.version = version;
        this.update = update;
        this.info = info;
    }

    public ArrayList<InfoClass> getInfo() {
        return info;
    }
}
