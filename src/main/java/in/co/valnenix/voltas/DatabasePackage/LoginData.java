/*
 * Holds one user record as public strings, built empty or from a column map.
 */
package in.co.valnenix.voltas.DatabasePackage;

import java.util.Map;

public class LoginData {

    public String id, name, user_id, user_password, branchid, app_id, NDWDCode_code, dealer_id, app_id1, fisType, review, star, date_id, tl_Id, agency;

    public LoginData() {

    }

    /**
     * Several fields read keys named differently from themselves: branchid from branchId,
     * NDWDCode_code from NDWDCode, dealer_id from dealerID, date_id from date, and tl_Id from
     * tlId.
     */
    public LoginData(Map<String, String> userData) {
        id = userData.get("id");
        name = userData.get("name");
        user_id = userData.get("user_id");
        user_password = userData.get("user_password");
        branchid = userData.get("branchId");
        app_id = userData.get("app_id");
        NDWDCode_code = userData.get("NDWDCode");
        dealer_id = userData.get("dealerID");
        app_id1 = userData.get("app_id1");
        fisType = userData.get("fisType");
        review = userData.get("review");
        star = userData.get("star");
        date_id = userData.get("date");
        tl_Id = userData.get("tlId");
        agency = userData.get("agency");
    }
}
