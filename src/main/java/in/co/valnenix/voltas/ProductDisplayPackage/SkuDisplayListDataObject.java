/*
 * Holds one product display entry: employee id, serial number, quantity, model number, category
 * and date, set once by the constructor and read back through getters.
 */
package in.co.valnenix.voltas.ProductDisplayPackage;

public class SkuDisplayListDataObject {
    String empid, srNo, qty, modelNo, category, date;

    /**
     * Quantity is kept as the String given, not parsed.
     */
    public SkuDisplayListDataObject(String empid, String srNo, String qty, String modelNo, String category, String date) {
        this.empid = empid;
        this.srNo = srNo;
        this.qty = qty;
        this.modelNo = modelNo;
        this.category = category;
        this.date = date;
    }

    public String getEmpid() {
        return empid;
    }

    public String getSrNo() {
        return srNo;
    }

    public String getQty() {
        return qty;
    }

    public String getModelNo() {
        return modelNo;
    }

    public String getCategory() {
        return category;
    }

    public String getDate() {
        return date;
    }
}
