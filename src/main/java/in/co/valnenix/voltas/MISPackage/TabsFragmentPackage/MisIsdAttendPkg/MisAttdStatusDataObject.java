/*
 * Pairs an attendance type with its count, both kept as strings exactly as given to the
 * constructor or setters.
 */
package in.co.valnenix.voltas.MISPackage.TabsFragmentPackage.MisIsdAttendPkg;

public class MisAttdStatusDataObject {
    /**
     * count is a String, so any arithmetic on it needs a parse first.
     */
    String attdtype,count;

    public MisAttdStatusDataObject(String attdtype, String count) {
        this.attdtype = attdtype;
        this.count = count;
    }

    public String getAttdtype() {
        return attdtype;
    }

    public void setAttdtype(String attdtype) {
        this.attdtype = attdtype;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
