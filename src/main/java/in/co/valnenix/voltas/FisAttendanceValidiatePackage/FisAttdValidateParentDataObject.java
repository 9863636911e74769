/*
 * Groups one employee's details with the list of that employee's attendance entries, forming one
 * group row of the expandable list. The parser builds one instance per item of listTLEmpValidate
 * and hands it a fresh child list. It also stores that list in the activity's map under the same
 * empId, so both hold the same list object.
 */
package in.co.valnenix.voltas.FisAttendanceValidiatePackage;

import java.util.ArrayList;

public class FisAttdValidateParentDataObject {
    String empId;
    String dealerName;
    String address;
    String tlId;
    String empName;
    String dealerId;

    /**
     * The empty list created here is replaced by the constructor argument, so passing null leaves
     * this field null rather than empty.
     */
    ArrayList<FisAttdValidateChildDataObject> arrayList=new ArrayList<>();

    public FisAttdValidateParentDataObject( String empId, String dealerName, String address, String tlId, String empName, String dealerId, ArrayList<FisAttdValidateChildDataObject> childDataObjects) {

        this.empId = empId;
        this.dealerName = dealerName;
        this.address = address;
        this.tlId = tlId;
        this.empName = empName;
        this.dealerId = dealerId;
        this.arrayList=childDataObjects;

    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTlId() {
        return tlId;
    }

    public void setTlId(String tlId) {
        this.tlId = tlId;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getdealerId() {
        return dealerId;
    }

    public void setdealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public ArrayList<FisAttdValidateChildDataObject> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<FisAttdValidateChildDataObject> arrayList) {
        this.arrayList = arrayList;
    }
}
