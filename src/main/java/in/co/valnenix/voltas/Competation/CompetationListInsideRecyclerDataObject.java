/*
 * Holds one competitor row parsed from the response: id, competitor name and quantity, all as
 * strings. The adapter shows name and qty, and sends id, name and the current qty when a group is
 * saved.
 */
package in.co.valnenix.voltas.Competation;

public class CompetationListInsideRecyclerDataObject {

    String competitionId;
    String competitorName;
    /**
     * The loaded quantity; the adapter keeps typed edits in its own maps and does not write them
     * back here.
     */
    String qty;

    public CompetationListInsideRecyclerDataObject(String competitionId, String competitorName,
                                                   String qty) {
        this.competitionId = competitionId;
        this.competitorName = competitorName;
        this.qty = qty;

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
