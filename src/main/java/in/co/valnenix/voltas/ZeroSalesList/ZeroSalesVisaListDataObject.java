/*
 * Holds one zero-sales record as seven strings fixed at construction and read through getters,
 * with no setters or validation.
 */
package in.co.valnenix.voltas.ZeroSalesList;

public class ZeroSalesVisaListDataObject {
    String empid, reason, address, empName, mobile, remarks, date;

    /**
     * The parameters share the String type, so the compiler cannot catch a swapped order such as
     * remarks and date; callers must keep this sequence.
     */
    public ZeroSalesVisaListDataObject(String empid, String reason, String address, String empName, String mobile, String remarks, String date) {
        this.empid = empid;
        this.reason = reason;
        this.address = address;
        this.empName = empName;
        this.mobile = mobile;
        this.remarks = remarks;
        this.date = date;
    }

    public String getEmpid() {
        return empid;
    }

    public String getReason() {
        return reason;
    }

    public String getAddress() {
        return address;
    }

    public String getEmpName() {
        return empName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getDate() {
        return date;
    }
}
