/*
 * Moves LoginData to and from UserLoginVolt, opening a new Database in each method. add_info
 * writes the object's fields under the column names the LoginData constructor reads. getInfo
 * fetches one row and wraps it in a LoginData, and row_count returns the table size.
 */
package in.co.valnenix.voltas.DatabasePackage;

import java.util.HashMap;
import java.util.Map;

public class LoginDataMapper {

    LoginData loginData;

    //add record
    public void add_info(LoginData user) {
        Database db = new Database();
        // review, star and date are read by LoginData's constructor but are not put here, so this
        // insert supplies no value for them.
        Map<String, String> userLogin = new HashMap<>();
        userLogin.put("id", user.id);
        userLogin.put("user_id", user.user_id);
        userLogin.put("name",user.name);
        userLogin.put("user_password", user.user_password);
        userLogin.put("branchId", user.branchid);
        userLogin.put("app_id", user.app_id);
        userLogin.put("NDWDCode", user.NDWDCode_code);
        userLogin.put("dealerID", user.dealer_id);
        userLogin.put("app_id1", user.app_id1);
        userLogin.put("fisType", user.fisType);
        userLogin.put("tlId", user.tl_Id);
        userLogin.put("agency", user.agency);

        db.insertRow("UserLoginVolt", userLogin);
    }

    //get info on basis of id
    public LoginData getInfo(String loginId) {
        Database dbReader = new Database();
        Map<String, String> row = dbReader.fetchRow("UserLoginVolt", "id", loginId);
        LoginData loginData = new LoginData(row);
        return loginData;
    }

    //get total count
    public int row_count() {
        Database database = new Database();
        long rowCount = database.rowCount("UserLoginVolt");
        // Counts above Integer.MAX_VALUE wrap to negative values in this cast.
        return (int) rowCount;
    }
}
