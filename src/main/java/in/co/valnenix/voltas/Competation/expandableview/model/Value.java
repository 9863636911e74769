package in.co.valnenix.voltas.Competation.expandableview.model;

import com.google.gson.annotations.Expose;

/**
 * One competitor entry. Field names must match the JSON keys exactly, and qty is text, so sums or
 * comparisons must parse it and handle null or non-numeric input.
 */
public class Value {


    @Expose
    private String competitionId;
    @Expose
    private String competitorName;
    @Expose
    private String qty;

    /**
     *
     * @return
     * The competitionId
     */
    public String getCompetitionId() {
        return competitionId;
    }

    /**
     *
     * @param competitionId
     * The competitionId
     */
    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }

    /**
     *
     * @return
     * The competitorName
     */
    public String getCompetitorName() {
        return competitorName;
    }

    /**
     *
     * @param competitorName
     * The competitorName
     */
    public void setCompetitorName(String competitorName) {
        this.competitorName = competitorName;
    }

    /**
     *
     * @return
     * The qty
     */
    public String getQty() {
        return qty;
    }

    /**
     *
     * @param qty
     * The qty
     */
    public void setQty(String qty) {
        this.qty = qty;
    }

}
