/*
 * Holds one notification: date, view flag, serial number, description and title, all Strings set
 * once in the constructor and read through getters.
 */
package in.co.valnenix.voltas.Notification;

public class NotificationListDataObject {
    String date, isView, srNo, description, title;

    public NotificationListDataObject(String date, String isView, String srNo, String description, String title) {
        this.date = date;
        this.isView = isView;
        this.srNo = srNo;
        this.description = description;
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    /**
     * Returns the view flag as the raw String it was given.
     */
    public String getIsView() {
        return isView;
    }

    public String getSrNo() {
        return srNo;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }
}
