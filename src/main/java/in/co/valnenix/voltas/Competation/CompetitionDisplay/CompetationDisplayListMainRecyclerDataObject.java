/*
 * Holds one header title for the competition display list; Adapter builds one per parsed sale and
 * keys its child rows by this title.
 */
package in.co.valnenix.voltas.Competation.CompetitionDisplay;

public class CompetationDisplayListMainRecyclerDataObject {
    String title;

    public CompetationDisplayListMainRecyclerDataObject(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
