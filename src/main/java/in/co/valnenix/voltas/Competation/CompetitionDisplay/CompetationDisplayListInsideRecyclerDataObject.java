/*
 * Holds one competitor row for a category, with its id, name and quantity, which the adapter shows
 * and sends back when a group is saved.
 */
package in.co.valnenix.voltas.Competation.CompetitionDisplay;

public class CompetationDisplayListInsideRecyclerDataObject {
    String competitionId;


    String competitorName;
    /**
     * The quantity is a String; it fills the row's EditText and is sent as "qty" when the row has
     * no edited value.
     */
    String qty;

    public CompetationDisplayListInsideRecyclerDataObject(String competitionId, String competitorName, String qty){

        this.competitionId=competitionId;
        this.competitorName=competitorName;
        this.qty=qty;
    }

    public String getCompetitionId() {
        return competitionId;
    }

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }

    public String getCompetitorName() {
        return competitorName;
    }

    public void setCompetitorName(String competitorName) {
        this.competitorName = competitorName;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }
}
