package portal;

import in.co.valnenix.voltas.BuildConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Login, home (BlankActivity) and the Drawer. */
class CoreApi {
    private static final String[] LOGIN_KEYS = {"empId", "empName", "branchId", "appId", "ndwdCode", "dealerId",
            "appId1", "fisType", "tlId", "agency"};
    private static final String[] ATTENDANCE_KEYS = {"attendanceType", "mImg", "eImg", "mTime", "eTime",
            "mLatitude", "mLongitude", "eLatitude", "eLongitude", "remarks"};

    static void register(PortalServer s) {
        Store st = s.store;
        for (Map<String, String> row : st.rows("appVersion")) {
            if (v(row, "version").isEmpty()) {
                row.put("version", BuildConfig.VERSION_NAME);
            }
        }
        SimpleDateFormat slash = new SimpleDateFormat("dd/MM/yyyy");
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        String firstDay = slash.format(month.getTime());
        month.set(Calendar.DAY_OF_MONTH, month.getActualMaximum(Calendar.DAY_OF_MONTH));
        String lastDay = slash.format(month.getTime());
        for (Map<String, String> a : st.rows("announcements")) {
            if (v(a, "fromDate").isEmpty()) {
                a.put("fromDate", firstDay);
            }
            if (v(a, "toDate").isEmpty()) {
                a.put("toDate", lastDay);
            }
        }

        s.on("vbsr_login", r -> {
            Map<String, String> e = st.first("employees", "empId", r.p("empId", "").trim(), "password", r.p("password", ""));
            if (e == null) {
                return new JSONObject().put("status", "N").put("msg", "Invalid Employee Id or Password");
            }
            JSONObject o = new JSONObject().put("status", "Y").put("msg", "Login successful");
            for (String k : LOGIN_KEYS) {
                o.put(k, v(e, k));
            }
            return o;
        });

        s.on("vbsr_saveLoginHistory", r -> {
            st.insert("loginHistory", r.params);
            return new JSONObject().put("msg", "Success");
        });

        s.on("vbsr_listDashboard", r -> {
            Map<String, String> e = st.first("employees", "empId", r.p("empId", ""));
            if (e == null) {
                return new JSONObject().put("status", "N");
            }
            Map<String, String> dealer = v(e, "dealerId").isEmpty() ? null : st.first("dealers", "dealerId", v(e, "dealerId"));
            Map<String, String> tl = v(e, "tlId").isEmpty() ? null : st.first("employees", "empId", v(e, "tlId"));
            JSONArray branches = new JSONArray();
            for (String id : v(e, "branchId").split(",")) {
                Map<String, String> b = st.first("branches", "branchId", id.trim());
                if (b != null) {
                    branches.put(v(b, "branchName"));
                }
            }
            String notice = "";
            for (Map<String, String> n : st.where("notices", "appId", v(e, "appId"))) {
                notice = v(n, "notice");
            }
            return new JSONObject().put("status", "Y")
                    .put("dealerName", v(dealer, "dealerName")).put("address", v(dealer, "address"))
                    .put("dealerId", v(e, "dealerId")).put("empName", v(e, "empName")).put("mobile", v(e, "mobile"))
                    .put("designation", v(e, "designation")).put("email", v(e, "email")).put("noticeBoard", notice)
                    .put("branch", branches).put("tlMobile", v(tl, "mobile")).put("tlName", v(tl, "empName"))
                    .put("isTraining", e.containsKey("isTraining") ? v(e, "isTraining") : "Y");
        });

        s.on("vbsr_getVersion", r -> {
            List<Map<String, String>> versions = st.rows("appVersion");
            if (versions.isEmpty()) {
                return new JSONObject().put("msg", "N");
            }
            Map<String, String> cur = versions.get(versions.size() - 1);
            return new JSONObject().put("msg", "Y").put("version", v(cur, "version")).put("link", v(cur, "link"));
        });

        s.on("vbsr_getTrrainDate", r -> {
            Date today = slash.parse(slash.format(new Date()));
            List<Map<String, String>> all = st.rows("announcements");
            for (int i = all.size() - 1; i >= 0; i--) {
                Map<String, String> a = all.get(i);
                if (!today.before(slash.parse(v(a, "fromDate"))) && !today.after(slash.parse(v(a, "toDate")))) {
                    String img = v(a, "imgPath");
                    return new JSONObject().put("status", "Y").put("fromDate", v(a, "fromDate"))
                            .put("toDate", v(a, "toDate"))
                            .put("imgLink", img.startsWith("/") ? s.baseUrl() + img.substring(1) : img)
                            .put("trrainLink", v(a, "trrainLink")).put("msg", v(a, "msg"));
                }
            }
            return new JSONObject().put("status", "N").put("msg", "");
        });

        s.on("vbsr_get_Location", r -> {
            Map<String, String> e = st.first("employees", "empId", r.p("empId", ""));
            Map<String, String> b = e == null ? null : st.first("branches", "branchId", v(e, "branchId").split(",")[0].trim());
            if (b == null) {
                return new JSONObject().put("STATUS", "N");
            }
            return new JSONObject().put("STATUS", "Y").put("LOCATION", v(b, "LOCATION")).put("ADDRESS", v(b, "ADDRESS"))
                    .put("LATITUDE", v(b, "LATITUDE")).put("LONGITUDE", v(b, "LONGITUDE"));
        });

        s.on("vbsr_empStatus", r -> {
            Map<String, String> e = st.first("employees", "empId", r.p("empId", ""));
            return new JSONObject().put("empStatus", "Y".equals(v(e, "blocked")) ? "Y" : "N");
        });

        s.on("vbsr_getNewsLetter", r -> {
            List<Map<String, String>> manuals = st.where("userManuals", "appId", r.p("appId", ""));
            if (manuals.isEmpty()) {
                return new JSONObject().put("STATUS", "N");
            }
            Map<String, String> m = manuals.get(manuals.size() - 1);
            return new JSONObject().put("STATUS", "Y").put("DESCRIPTION", v(m, "description")).put("LINK", v(m, "link"))
                    .put("DATEON", v(m, "dateOn")).put("TITLE", v(m, "title"));
        });

        s.on("vbsr_showAttendance_Duty", r -> {
            String empId = r.p("empId", "");
            String date = r.p("date", Store.today());
            Map<String, String> a = st.first("attendance", "empId", empId, "date", date);
            if (a != null) {
                JSONObject o = new JSONObject().put("status", "Y");
                for (String k : ATTENDANCE_KEYS) {
                    o.put(k, v(a, k));
                }
                return o;
            }
            List<Map<String, String>> duties = st.where("onDuty", "empId", empId, "date", date);
            if (duties.isEmpty()) {
                return new JSONObject().put("status", "N");
            }
            JSONArray list = new JSONArray();
            for (Map<String, String> d : duties) {
                list.put(new JSONObject().put("visitType", v(d, "visitType")).put("remarks", v(d, "remarks"))
                        .put("latitude", v(d, "latitude")).put("longitude", v(d, "longitude")));
            }
            return new JSONObject().put("status", "D").put("listPIMIMEI", list);
        });
    }

    /** The row's value, "" when the row or the value is missing. */
    static String v(Map<String, String> row, String key) {
        String value = row == null ? null : row.get(key);
        return value == null ? "" : value;
    }
}
