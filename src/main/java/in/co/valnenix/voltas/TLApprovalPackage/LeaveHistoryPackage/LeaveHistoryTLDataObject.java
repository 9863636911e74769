/*
 * Adds the team lead's approval value to a leave row, passing the first eight arguments unchanged
 * to the parent constructor.
 */
package in.co.valnenix.voltas.TLApprovalPackage.LeaveHistoryPackage;

import in.co.valnenix.voltas.TLApprovalPackage.LeaveApprovalPackage.LeaveApprovalTLDataObject;

public class LeaveHistoryTLDataObject extends LeaveApprovalTLDataObject {
    String TLApproval;

    public LeaveHistoryTLDataObject(String fromdate, String todate, String empid, String address, String srNo, String empname, String mobile, String remark, String TLApproval) {
        super(fromdate, todate, empid, address, srNo, empname, mobile, remark);
        this.TLApproval = TLApproval;
    }

    public String getTLApproval() {
        return TLApproval;
    }
}
