/*
 * Holds one leave record as strings: the totals, amounts taken and balances for paid and sick
 * leave, plus the last leave date.
 */
package in.co.valnenix.voltas.DatabasePackage;

import java.util.Map;

public class LeaveData {

    public String id, total_paid_leave, total_sick_leave, paid_leave_taken, sick_leave_taken, paid_bal_leave, sick_bal_leave, last_leave_date;

    public LeaveData() {

    }

    /**
     * Nothing is computed here. The balance fields are copied as given, not derived from total
     * minus taken.
     */
    public LeaveData(Map<String, String> leaveDetail) {
        id = leaveDetail.get("id");
        total_paid_leave = leaveDetail.get("total_paid_leave");
        total_sick_leave = leaveDetail.get("total_sick_leave");
        paid_leave_taken = leaveDetail.get("paid_leave_taken");
        sick_leave_taken = leaveDetail.get("sick_leave_taken");
        paid_bal_leave = leaveDetail.get("paid_bal_leave");
        sick_bal_leave = leaveDetail.get("sick_bal_leave");
        last_leave_date = leaveDetail.get("last_leave_date");
    }
}
