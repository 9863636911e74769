/*
 * Holds one survey question from the server reply: the question text, four option texts, its id
 * and three metadata strings, with a getter and setter for each. Fresh builds these in
 * counterVisitSummaryAsync and reads them back by index in setQuestionAns.
 */
package in.co.valnenix.voltas.SurveyStar;

public class FreshDataObject {
    /**
     * The constructor does not set status, so it stays null until setStatus is called.
     */
    String status;
    String storeName;
    String storeAddress;
    String fisDeployed;
    String QUESTIONID;
    String date;
    String JOBTYPE, DIFFICULTYLEVEL,inLatitude,QUESTIONCATEGORY;

    /**
     * Arguments are passed by position in an order unlike the field declarations, starting with
     * fisDeployed and date. storeName holds the question text, and storeAddress, inLatitude, date
     * and fisDeployed hold options one to four.
     */
    public FreshDataObject(String fisDeployed, String date, String storeName, String storeAddress, String inLatitude, String QUESTIONID, String QUESTIONCATEGORY,
                           String JOBTYPE,String DIFFICULTYLEVEL) {
        this.storeName = storeName;
        this.storeAddress = storeAddress;
        this.fisDeployed=fisDeployed;
        this.date=date;
        this.inLatitude=inLatitude;
        this.QUESTIONID=QUESTIONID;
        this.QUESTIONCATEGORY=QUESTIONCATEGORY;
        this.JOBTYPE=JOBTYPE;
        this.DIFFICULTYLEVEL=DIFFICULTYLEVEL;
    }

    /**
     * This id is what the save request sends as questionId.
     */
    public String getQUESTIONID() {
        return QUESTIONID;
    }

    public void setQUESTIONID(String QUESTIONID) {
        this.QUESTIONID = QUESTIONID;
    }

    public String getQUESTIONCATEGORY() {
        return QUESTIONCATEGORY;
    }

    public void setQUESTIONCATEGORY(String QUESTIONCATEGORY) {
        this.QUESTIONCATEGORY = QUESTIONCATEGORY;
    }

    public String getJOBTYPE() {
        return JOBTYPE;
    }

    public void setJOBTYPE(String JOBTYPE) {
        this.JOBTYPE = JOBTYPE;
    }

    public String getDIFFICULTYLEVEL() {
        return DIFFICULTYLEVEL;
    }

    public void setDIFFICULTYLEVEL(String DIFFICULTYLEVEL) {
        this.DIFFICULTYLEVEL = DIFFICULTYLEVEL;
    }

    public String getInLatitude() {
        return inLatitude;
    }

    public void setInLatitude(String inLatitude) {
        this.inLatitude = inLatitude;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFisDeployed() {
        return fisDeployed;
    }

    public void setFisDeployed(String fisDeployed) {
        this.fisDeployed = fisDeployed;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }
}
