/*
 * Reads and writes LeaveData in leaveTable through a fresh Database per call. add_info and update
 * both copy all eight fields into a map under the same keys. add_info hands the map to insertRow,
 * and update hands it to Database.update with the column name id. getInfo rebuilds a LeaveData
 * from the row fetchRow returns, and row_count gives the table size.
 */
package in.co.valnenix.voltas.DatabasePackage;

import java.util.HashMap;
import java.util.Map;

public class LeaveDataMapper {

    LeaveData leaveData;

    //add record
    public void add_info(LeaveData leaveDetails) {
        Database db = new Database();
        Map<String, String> leave = new HashMap<>();
        leave.put("id", leaveDetails.id);
        leave.put("total_paid_leave", leaveDetails.total_paid_leave);
        leave.put("total_sick_leave", leaveDetails.total_sick_leave);
        leave.put("paid_leave_taken", leaveDetails.paid_leave_taken);
        leave.put("sick_leave_taken", leaveDetails.sick_leave_taken);
        leave.put("paid_bal_leave", leaveDetails.paid_bal_leave);
        leave.put("sick_bal_leave", leaveDetails.sick_bal_leave);
        leave.put("last_leave_date", leaveDetails.last_leave_date);

        db.insertRow("leaveTable", leave);
    }

    //Update Record
    public void update(LeaveData leaveUpdate) {
        Database db = new Database();
        // These keys mirror add_info and the LeaveData map constructor, so a row changed here
        // reads back through getInfo unchanged. A field left null is still put into the map as a
        // null value.
        Map<String, String> update_leave = new HashMap<>();
        update_leave.put("id", leaveUpdate.id);
        update_leave.put("total_paid_leave", leaveUpdate.total_paid_leave);
        update_leave.put("total_sick_leave", leaveUpdate.total_sick_leave);
        update_leave.put("paid_leave_taken", leaveUpdate.paid_leave_taken);
        update_leave.put("sick_leave_taken", leaveUpdate.sick_leave_taken);
        update_leave.put("paid_bal_leave", leaveUpdate.paid_bal_leave);
        update_leave.put("sick_bal_leave", leaveUpdate.sick_bal_leave);
        update_leave.put("last_leave_date", leaveUpdate.last_leave_date);

        // The id value travels inside the same map as the other columns, and the string id is
        // passed separately as the third argument.
        db.update("leaveTable", update_leave, "id");
    }

    //get info on basis of id
    public LeaveData getInfo(String loginId) {
        Database dbReader = new Database();
        Map<String, String> row = dbReader.fetchRow("leaveTable", "id", loginId);
        LeaveData leaveData = new LeaveData(row);
        return leaveData;
    }

    //get total count
    public int row_count() {
        Database database = new Database();
        long rowCount = database.rowCount("leaveTable");
        // A count of 2,147,483,648 would come back as -2,147,483,648 after this cast.
        return (int) rowCount;
    }
}
