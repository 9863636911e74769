/*
 * Extends the dealer row with one date's visit details: branch, visit and in-out status, check-in
 * and check-out times, date and a flag, with setters and most with getters. It also exposes the
 * parent's coordinates.
 */
package in.co.valnenix.voltas.PJPBeatPlanPackage;

public class DateWiseDealerListModel extends PJPDealerListModel {
    String branchId, visitStatus, inoutStatus, checkinTime, checkoutTime, date, mflag;

    /**
     * Reads the parent's package-private longitude directly, which works because both classes
     * share a package; the parent itself offers only setters for it.
     */
    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * Branch id can be set but has no getter.
     */
    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getVisitStatus() {
        return visitStatus;
    }

    public void setVisitStatus(String visitStatus) {
        this.visitStatus = visitStatus;
    }

    public String getInoutStatus() {
        return inoutStatus;
    }

    public void setInoutStatus(String inoutStatus) {
        this.inoutStatus = inoutStatus;
    }

    public String getCheckinTime() {
        return checkinTime;
    }

    public void setCheckinTime(String checkinTime) {
        this.checkinTime = checkinTime;
    }

    public String getCheckoutTime() {
        return checkoutTime;
    }

    public void setCheckoutTime(String checkoutTime) {
        this.checkoutTime = checkoutTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMflag() {
        return mflag;
    }

    public void setMflag(String mflag) {
        this.mflag = mflag;
    }
}
