package portal;

import static portal.CoreApi.v;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/** Daily attendance (ISDMainActivity), on-duty, zero sale, week off, leave request, device registration. */
class AttendanceApi {
    static SimpleDateFormat stamp() {
        return new SimpleDateFormat("dd-MM-yyyy hh:mm a");
    }

    static void register(PortalServer s) {
        Store st = s.store;

        s.on("vbsr_saveAttendance", r -> {
            String empId = r.p("empId", "");
            String type = r.p("attendanceType", "").trim().toLowerCase();
            Map<String, String> row = st.first("attendance", "empId", empId, "date", Store.today());
            Upload img = r.file("img");
            String now = stamp().format(new Date());
            String lat = r.p("latitude", "").trim();
            String lng = r.p("longitude", "").trim();
            if (type.equals("p")) {
                if (img == null || img.data.length == 0) {
                    return msg("Please click image");
                }
                if (lat.isEmpty() || lat.equals("null")) {
                    return msg("Location is missing");
                }
                if (row == null) {
                    Map<String, String> a = newRow(empId, "Present", r.p("remarks", "").trim());
                    a.put("mImg", s.saveUpload(img));
                    a.put("mTime", now);
                    a.put("mLatitude", lat);
                    a.put("mLongitude", lng);
                    st.insert("attendance", a);
                    return msg("Success");
                }
                if (!"Present".equals(v(row, "attendanceType")) || !v(row, "eImg").isEmpty()) {
                    return msg("Attendance already marked for today");
                }
                if (System.currentTimeMillis() - stamp().parse(v(row, "mTime")).getTime() < 3600_000L) {
                    return msg("Please Mark Attendanace after 1 hour");
                }
                row.put("eImg", s.saveUpload(img));
                row.put("eTime", now);
                row.put("eLatitude", lat);
                row.put("eLongitude", lng);
                return msg("Success");
            }
            String kind = type.equals("w") ? "Weekoff" : type.equals("t") ? "Training" : type.equals("l") ? "Leave" : null;
            if (kind == null) {
                return msg("Unknown attendance type");
            }
            if (row != null) {
                return msg("Attendance already marked for today");
            }
            if (kind.equals("Weekoff") && !weekoffAllowed(st, empId)) {
                return msg("Week off already taken this week");
            }
            Map<String, String> a = newRow(empId, kind, r.p("remarks", "").trim());
            a.put("mImg", img == null ? "" : s.saveUpload(img));
            a.put("mLatitude", lat.equals("null") ? "" : lat);
            a.put("mLongitude", lng.equals("null") ? "" : lng);
            st.insert("attendance", a);
            return msg("Success");
        });

        s.on("vbsr_saveOnDuty", r -> {
            Map<String, String> d = new LinkedHashMap<>(r.params);
            d.put("date", Store.today());
            d.put("savedOn", stamp().format(new Date()));
            st.insert("onDuty", d);
            return msg("Success");
        });

        // todayDate is a flag: "Y" asks about today (evening), "N" about yesterday (morning).
        s.on("vbsr_zerosalesStatus", r -> {
            String empId = r.p("empId", "");
            String day = "Y".equalsIgnoreCase(r.p("todayDate", "")) ? Store.today() : yesterday();
            boolean known = !st.where("zeroSales", "empId", empId, "date", day).isEmpty()
                    || !st.where("sales", "empId", empId, "date", day, "deleted", "N").isEmpty();
            return new JSONObject().put("zerosalesStatus", known ? "Y" : "N");
        });

        s.on("vbsr_saveZero", r -> {
            String date = r.p("date", "").trim();
            if (Store.parseDate(date) == null || r.p("reason", "").trim().isEmpty()) {
                return msg("Fail");
            }
            Map<String, String> z = new LinkedHashMap<>();
            z.put("empId", r.p("empId", ""));
            z.put("date", date);
            z.put("remarks", r.p("remarks", ""));
            z.put("reason", r.p("reason", ""));
            z.put("preflag", r.p("preflag", ""));
            z.put("savedOn", stamp().format(new Date()));
            st.insert("zeroSales", z);
            return msg("Success");
        });

        s.on("vbsr_findpreviousdaysales", r -> {
            String empId = r.p("empId", "");
            boolean known = st.where("rsoSales", "empId", empId).stream()
                    .anyMatch(m -> v(m, "invoiceDate").replace("-", "").equals(yesterday()))
                    || !st.where("zeroSales", "empId", empId, "date", yesterday()).isEmpty();
            return new JSONObject().put("STATUS", known ? "Y" : "N");
        });

        s.on("vbsr_weekoffStatus", r -> new JSONObject().put("weekoffStatus",
                weekoffAllowed(st, r.p("empId", "")) ? "Y" : "N"));

        s.on("vbsr_getMeter", r -> {
            String meter = "";
            for (Map<String, String> g : st.rows("geoFence")) {
                meter = v(g, "meter");
            }
            return new JSONObject().put("STATUS", "Y").put("meter", meter);
        });

        s.on("vbsr_saveDevicesInfo", r -> {
            st.rows("devices").removeAll(st.where("devices", "empId", r.p("empId", "")));
            st.insert("devices", r.params);
            return msg("Success");
        });

        s.on("vbsr_saveLeaveDetails", r -> {
            String empId = r.p("empId", "");
            Date from = Store.parseDate(r.p("fromDate", ""));
            Date to = Store.parseDate(r.p("toDate", ""));
            if (from == null || to == null || to.before(from)) {
                return msg("Fail").put("print", "Please choose valid dates");
            }
            for (Map<String, String> l : st.where("leaves", "empId", empId)) {
                Date f = Store.parseDate(v(l, "fromDate"));
                Date t = Store.parseDate(v(l, "toDate"));
                if (!"Denied".equals(v(l, "status")) && f != null && t != null && !from.after(t) && !to.before(f)) {
                    return msg("Fail").put("print", "Leave already applied for these dates");
                }
            }
            Map<String, String> e = st.first("employees", "empId", empId);
            Map<String, String> l = new LinkedHashMap<>(r.params);
            l.put("empName", v(e, "empName"));
            l.put("tlId", v(e, "tlId"));
            l.put("appliedOn", Store.today());
            l.put("status", "Pending");
            st.insert("leaves", l);
            return msg("Success");
        });
    }

    private static JSONObject msg(String m) throws Exception {
        return new JSONObject().put("msg", m);
    }

    private static Map<String, String> newRow(String empId, String type, String remarks) {
        Map<String, String> a = new LinkedHashMap<>();
        a.put("empId", empId);
        a.put("date", Store.today());
        a.put("attendanceType", type);
        for (String k : new String[]{"mImg", "eImg", "mTime", "eTime", "mLatitude", "mLongitude", "eLatitude", "eLongitude"}) {
            a.put(k, "");
        }
        a.put("remarks", remarks);
        a.put("validated", "");
        return a;
    }

    static String yesterday() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        return Store.format(c.getTime());
    }

    /** One week off a week (Monday to Sunday), and only on a day not yet marked. */
    static boolean weekoffAllowed(Store st, String empId) {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        String today = Store.today();
        for (int i = 0; i < 7; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
            String day = Store.format(c.getTime());
            if (!st.where("attendance", "empId", empId, "date", day, "attendanceType", "Weekoff").isEmpty()) {
                return false;
            }
        }
        return st.where("attendance", "empId", empId, "date", today).isEmpty();
    }
}
