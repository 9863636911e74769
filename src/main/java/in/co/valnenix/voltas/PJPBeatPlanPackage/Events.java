/*
 * Holds one calendar day's plan as strings: a yyyy-MM-dd date, a visit count and a store visit
 * count. The constructor takes them in the order date, count, store count. MyGridAdaptor parses
 * the date and shows "store/visit Visit" on the matching grid cell.
 */
package in.co.valnenix.voltas.PJPBeatPlanPackage;

public class Events {
    String VisitCount;
    String Date;
    String StoreVisitCount;

    public Events(String date,String count,String StoreVisitCount) {
        VisitCount = count;
        Date = date;
        this.StoreVisitCount = StoreVisitCount;

    }

    public String getStoreVisitCount() {
        return StoreVisitCount;
    }

    public void setStoreVisitCount(String storeVisitCount) {
        StoreVisitCount = storeVisitCount;
    }

    public String getVisitCount() {
        return VisitCount;
    }

    public void setVisitCount(String name) {
        this.VisitCount = name;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        this.Date = date;
    }
}
