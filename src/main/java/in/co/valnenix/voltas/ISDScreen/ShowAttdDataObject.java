/*
 * Holds eleven string values for one attendance record: a status, remarks and an attendance type,
 * plus time, image, latitude and longitude values under the e and m prefixes, with a getter and
 * setter for each.
 */
package in.co.valnenix.voltas.ISDScreen;

public class ShowAttdDataObject {

    /**
     * Fields are package-private, so code in the same package can read or write them without the
     * setters, and the coordinates stay as text with no parsing or range check.
     */
    String status, eImg, eTime, remarks, mLongitude, mImg,
            eLongitude, eLatitude, mLatitude, mTime, attendanceType;

    /**
     * All eleven parameters are Strings in an order that does not group the e and m values, so
     * swapping two arguments still compiles and silently stores the wrong value.
     */
    public ShowAttdDataObject(String status, String eImg, String eTime, String remarks, String mLongitude, String mImg,
                              String eLongitude, String eLatitude, String mLatitude, String mTime, String attendanceType) {
        this.status = status;
        this.eImg = eImg;
        this.eTime = eTime;
        this.remarks = remarks;
        this.mLongitude = mLongitude;
        this.mImg = mImg;
        this.eLongitude = eLongitude;
        this.eLatitude = eLatitude;
        this.mLatitude = mLatitude;
        this.mTime = mTime;
        this.attendanceType = attendanceType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Accessor names keep the lowercase prefix of the field (geteImg, getmLongitude), so callers
     * and any reflection-based mapping must use these exact spellings.
     */
    public String geteImg() {
        return eImg;
    }

    public void seteImg(String eImg) {
        this.eImg = eImg;
    }

    public String geteTime() {
        return eTime;
    }

    public void seteTime(String eTime) {
        this.eTime = eTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getmLongitude() {
        return mLongitude;
    }

    public void setmLongitude(String mLongitude) {
        this.mLongitude = mLongitude;
    }

    public String getmImg() {
        return mImg;
    }

    public void setmImg(String mImg) {
        this.mImg = mImg;
    }

    public String geteLongitude() {
        return eLongitude;
    }

    public void seteLongitude(String eLongitude) {
        this.eLongitude = eLongitude;
    }

    public String geteLatitude() {
        return eLatitude;
    }

    public void seteLatitude(String eLatitude) {
        this.eLatitude = eLatitude;
    }

    public String getmLatitude() {
        return mLatitude;
    }

    public void setmLatitude(String mLatitude) {
        this.mLatitude = mLatitude;
    }

    public String getmTime() {
        return mTime;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    public String getAttendanceType() {
        return attendanceType;
    }

    public void setAttendanceType(String attendanceType) {
        this.attendanceType = attendanceType;
    }
}
