/*
 * Holds one attendance entry of an employee, parsed from an item of the "value" array in the
 * validation response, with every reading kept as the raw string the JSON gave. Besides the
 * strings it carries two positions. index is the employee's place in the parent array and subindex
 * is the entry's place within that employee's list. The parser sets both once, and after that only
 * the setters change them.
 */
package in.co.valnenix.voltas.FisAttendanceValidiatePackage;

public class FisAttdValidateChildDataObject {

    String eLatitude;
    String srno;
    String eTime;
    String totalHrs;
    String eLongitude;
    String attendanceType;
    String mLatitude;
    String mLongitude;
    String eImage;
    String mImage;
    String mDate;
    String eDate;
    String mTime;
    String date;
    /**
     * Position of the owning employee in the listTLEmpValidate array; for the second employee's
     * third entry, index is 1 and subindex is 2.
     */
    int index;
    int subindex;

    /**
     * Arguments are positional and mostly String, and their order differs from the field
     * declaration order, so swapping two of them still compiles and silently stores a value in the
     * wrong field; the parser in FisAttendanceRegularisation passes them in exactly this order.
     */
    public FisAttdValidateChildDataObject(int index,int subindex,String mLatitude, String attendanceType, String eLongitude, String totalHrs, String eLatitude, String mLongitude, String eTime, String srno, String eImage, String mImage, String mTime, String mDate,String eDate,String date) {

        this.index=index;
        this.subindex=subindex;
        this.mLatitude = mLatitude;
        this.attendanceType = attendanceType;
        this.eLongitude = eLongitude;
        this.totalHrs = totalHrs;
        this.eLatitude = eLatitude;
        this.mLongitude = mLongitude;
        this.eTime = eTime;
        this.srno= srno;
        this.eImage= eImage;
        this.mImage= mImage;
        this.mTime=mTime;
        this.mDate=mDate;
        this.eDate=eDate;
        // Nothing is checked or converted here: totalHrs, the coordinates and the dates stay
        // strings, so any arithmetic or formatting has to parse them where they are used.
        this.date=date;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSubindex() {
        return subindex;
    }

    public void setSubindex(int subindex) {
        this.subindex = subindex;
    }

    public String getmLatitude() {
        return mLatitude;
    }

    public void setmLatitude(String mLatitude) {
        this.mLatitude = mLatitude;
    }

    public String getAttendanceType() {
        return attendanceType;
    }

    public void setAttendanceType(String attendanceType) {
        this.attendanceType = attendanceType;
    }

    public String geteLongitude() {
        return eLongitude;
    }

    public void seteLongitude(String eLongitude) {
        this.eLongitude = eLongitude;
    }

    public String getTotalHrs() {
        return totalHrs;
    }

    public void setTotalHrs(String totalHrs) {
        this.totalHrs = totalHrs;
    }

    public String geteLatitude() {
        return eLatitude;
    }

    public void seteLatitude(String eLatitude) {
        this.eLatitude = eLatitude;
    }

    public String getmLongitude() {
        return mLongitude;
    }

    public void setmLongitude(String mLongitude) {
        this.mLongitude = mLongitude;
    }

    public String geteTime() {
        return eTime;
    }

    public void seteTime(String eTime) {
        this.eTime = eTime;
    }

    public String getSrno() {
        return srno;
    }

    public void setSrno(String srno) {
        this.srno = srno;
    }

    public String geteImage() {
        return eImage;
    }

    public void seteImage(String eImage) {
        this.eImage = eImage;
    }

    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }

    public String getmTime() {
        return mTime;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }


    public String geteDate() {
        return eDate;
    }

    public void seteDate(String eDate) {
        this.eDate = eDate;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
