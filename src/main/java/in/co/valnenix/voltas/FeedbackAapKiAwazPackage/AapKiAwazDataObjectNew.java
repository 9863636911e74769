/*
 * Holds one listed feedback entry: date, file name, description, id and classification.
 * AapKiAwazRecyclerViewAdapter shows classification as the issue, appends file to the image server
 * URL and posts akaId when deleting.
 */
package in.co.valnenix.voltas.FeedbackAapKiAwazPackage;

public class AapKiAwazDataObjectNew {
    String date, file, description, akaId, classification;

    public AapKiAwazDataObjectNew(String date, String file, String description, String akaId, String classification) {
        this.date = date;
        this.file = file;
        this.description = description;
        this.akaId = akaId;
        this.classification = classification;
    }

    public String getDate() {
        return date;
    }

    public String getFile() {
        return file;
    }

    public String getDescription() {
        return description;
    }

    public String getAkaId() {
        return akaId;
    }

    public String getClassification() {
        return classification;
    }
}
