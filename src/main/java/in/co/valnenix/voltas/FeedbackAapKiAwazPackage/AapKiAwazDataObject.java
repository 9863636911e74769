/*
 * Holds one feedback entry as a content Uri plus description, date and time strings; it exposes no
 * getters.
 */
package in.co.valnenix.voltas.FeedbackAapKiAwazPackage;

import android.net.Uri;

public class AapKiAwazDataObject {
    Uri uri;
    String description, date, time;

    public AapKiAwazDataObject(Uri uri, String description, String date, String time) {
        this.uri = uri;
        this.description = description;
        this.date = date;
        this.time = time;
    }
}
