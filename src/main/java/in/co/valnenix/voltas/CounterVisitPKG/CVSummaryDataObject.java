/*
 * Carries one counter-visit summary as plain strings: title, deployment flag, date, store and
 * dealer details, remarks, in and out times and the in and out coordinates, set once in the
 * constructor and read through getters.
 */
package in.co.valnenix.voltas.CounterVisitPKG;

public class CVSummaryDataObject {
    /**
     * Package-private, so code in this package can also read or overwrite them directly;
     * coordinates and times stay unparsed strings.
     */
    String givenTitle, fisDeployed, date, storeName, storeAddress, dealerId, remarks, inTime, outTime, inLongitude, outLongitude, outLatitude, inLatitude;

    /**
     * Every parameter is a String, so the compiler cannot catch a swap; callers must follow this
     * exact order, where inLongitude and outLongitude come before outLatitude and inLatitude is
     * last.
     */
    public CVSummaryDataObject(String givenTitle, String fisDeployed, String date, String storeName, String storeAddress, String dealerId, String remarks, String inTime, String outTime, String inLongitude, String outLongitude, String outLatitude, String inLatitude) {
        this.givenTitle = givenTitle;
        this.fisDeployed = fisDeployed;
        this.date = date;
        this.storeName = storeName;
        this.storeAddress = storeAddress;
        this.dealerId = dealerId;
        this.remarks = remarks;
        this.inTime = inTime;
        this.outTime = outTime;
        this.inLongitude = inLongitude;
        this.outLongitude = outLongitude;
        this.outLatitude = outLatitude;
        this.inLatitude = inLatitude;
    }

    public String getGivenTitle() {
        return givenTitle;
    }

    public String getFisDeployed() {
        return fisDeployed;
    }

    public String getDate() {
        return date;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public String getDealerId() {
        return dealerId;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getInTime() {
        return inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getInLongitude() {
        return inLongitude;
    }

    public String getOutLongitude() {
        return outLongitude;
    }

    public String getOutLatitude() {
        return outLatitude;
    }

    public String getInLatitude() {
        return inLatitude;
    }
}
