package portal;

import static portal.CoreApi.v;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The team lead's MIS of the team, leave and resignation approval, attendance validation. */
class TeamLeadApi {
    private static final String[] COUNTED = {"Present", "Weekoff", "Leave", "Training"};

    static void register(PortalServer s) {
        Store st = s.store;

        s.on("vbsr_listVMIS", r -> {
            List<Date> days = days(r.p("from"), r.p("to"));
            JSONArray list = new JSONArray();
            for (Map<String, String> e : team(st, r.p("tlId", ""))) {
                Map<String, String> dealer = st.first("dealers", "dealerId", v(e, "dealerId"));
                JSONObject o = new JSONObject().put("emp", v(e, "empName")).put("mobile", v(e, "mobile"))
                        .put("address", v(dealer, "address"));
                if ("1".equals(r.p("mistype"))) {
                    JSONArray invoices = new JSONArray();
                    long price = 0, units = 0;
                    for (Map<String, String> sale : st.where("sales", "empId", v(e, "empId"))) {
                        Date day = Store.parseDate(v(sale, "date"));
                        if (days.contains(day) && !"Y".equals(v(sale, "deleted"))) {
                            long amount = Math.round(Double.parseDouble(v(sale, "amount")));
                            invoices.put(new JSONObject().put("price", amount).put("items", v(sale, "itemCount"))
                                    .put("date", dashed(day)).put("invoiceNo", v(sale, "invoiceNumber")));
                            price += amount;
                            units += Long.parseLong(v(sale, "itemCount"));
                        }
                    }
                    if (invoices.length() > 0) {
                        list.put(o.put("price", price).put("items", units).put("qty", invoices.length()).put("subItem", invoices));
                    }
                    continue;
                }
                for (Date day : days) {
                    Map<String, String> a = st.first("attendance", "empId", v(e, "empId"), "date", Store.format(day));
                    list.put(new JSONObject(o.toString()).put("Date", dashed(day))
                            .put("attendanceType", a == null ? "Absent" : v(a, "attendanceType"))
                            .put("workingHours", a == null ? "" : workTime(a)));
                }
            }
            return list(list, "listVMIS");
        });

        s.on("vbsr_listTLAttdMIS", r -> {
            List<Map<String, String>> team = team(st, r.p("tlId", ""));
            int[] counts = new int[COUNTED.length + 1];
            for (Date day : days(r.p("from"), r.p("to"))) {
                for (Map<String, String> e : team) {
                    Map<String, String> a = st.first("attendance", "empId", v(e, "empId"), "date", Store.format(day));
                    for (int i = 0; i < counts.length; i++) {
                        if (i == COUNTED.length ? a == null : a != null && COUNTED[i].equalsIgnoreCase(v(a, "attendanceType"))) {
                            counts[i]++;
                        }
                    }
                }
            }
            JSONObject o = new JSONObject().put("totalVisa", team.size()).put("absent", counts[COUNTED.length]);
            for (int i = 0; i < COUNTED.length; i++) {
                o.put(COUNTED[i].toLowerCase(Locale.ROOT), counts[i]);
            }
            return list(new JSONArray().put(o), "listTLMIS");
        });

        s.on("vbsr_listTLMIS", r -> {
            List<Map<String, String>> team = team(st, r.p("tlId", ""));
            double target = 0;
            long achieved = 0;
            for (Date day : days(r.p("from"), r.p("to"))) {
                Calendar c = Calendar.getInstance();
                c.setTime(day);
                for (Map<String, String> e : team) {
                    Map<String, String> t = st.first("salesTargets", "empId", v(e, "empId"));
                    target += t == null ? 0 : Double.parseDouble(v(t, "monthlyTarget")) / c.getActualMaximum(Calendar.DAY_OF_MONTH);
                    for (Map<String, String> sale : st.where("sales", "empId", v(e, "empId"), "date", Store.format(day))) {
                        achieved += "Y".equals(v(sale, "deleted")) ? 0 : Math.round(Double.parseDouble(v(sale, "amount")));
                    }
                }
            }
            long goal = Math.round(target);
            return list(new JSONArray().put(new JSONObject().put("totalVisa", team.size()).put("target", goal)
                    .put("achv", achieved).put("achv%", goal == 0 ? "0" : String.format(Locale.ROOT, "%.2f", achieved * 100.0 / goal))), "listTLMIS");
        });

        s.on("vbsr_listLeaveDetails", r -> leaves(st, r.p("empId", ""), false));
        s.on("vbsr_leaveHistory", r -> leaves(st, r.p("empId", ""), true));

        s.on("vbsr_tlLeaveApproval", r -> {
            Map<String, String> l = st.first("leaves", "srno", r.p("srno", ""), "empId", r.p("subEmpId", ""), "status", "Pending");
            if (l == null || !inTeam(st, r.p("empId", ""), v(l, "empId"))) {
                return new JSONObject().put("msg", "No such pending leave");
            }
            l.put("status", "Y".equals(r.p("tlApproval")) ? "Accepted" : "Denied");
            return new JSONObject().put("msg", "Success");
        });

        s.on("vbsr_listResignDetails", r -> {
            JSONArray list = new JSONArray();
            for (Map<String, String> e : team(st, r.p("empId", ""))) {
                for (Map<String, String> x : st.where("resignations", "empId", v(e, "empId"))) {
                    String status = v(x, "status");
                    list.put(person(st, e).put("reason", v(x, "resignReason")).put("resignDate", v(x, "appliedOn"))
                            .put("lwd", v(x, "lwDate")).put("agree", "Accepted".equals(status) ? "Y" : "Rejected".equals(status) ? "N" : ""));
                }
            }
            return list(list, "listResignDetails");
        });

        s.on("vbsr_updateResignation", r -> {
            Map<String, String> x = st.first("resignations", "empId", r.p("empId", ""), "status", "Pending");
            if (x == null || !inTeam(st, r.p("loginid", ""), r.p("empId", ""))) {
                return new JSONObject().put("msg", "No such pending resignation");
            }
            x.put("status", "Y".equals(r.p("agree")) ? "Accepted" : "Rejected");
            return new JSONObject().put("msg", "Success");
        });

        s.on("vbsr_listTLEmpValidate", r -> {
            JSONArray list = new JSONArray();
            for (Map<String, String> e : team(st, r.p("tlId", ""))) {
                JSONArray value = new JSONArray();
                for (Map<String, String> a : st.where("attendance", "empId", v(e, "empId"))) {
                    Date day = Store.parseDate(v(a, "date"));
                    if (day == null || !v(a, "validated").isEmpty() || !Store.format(day).substring(2).equals(r.p("month"))) {
                        continue;
                    }
                    long minutes = minutes(a);
                    JSONObject o = new JSONObject().put("srno", v(a, "srno")).put("attendanceType", v(a, "attendanceType"))
                            .put("Date", dashed(day)).put("totalHrs", minutes < 0 ? "" : String.valueOf(minutes / 60.0))
                            .put("mImage", v(a, "mImg").replaceFirst("^/", "")).put("eImage", v(a, "eImg").replaceFirst("^/", ""));
                    for (String k : new String[]{"mLatitude", "mLongitude", "eLatitude", "eLongitude"}) {
                        o.put(k, v(a, k));
                    }
                    for (String k : new String[]{"m", "e"}) {
                        String stamp = v(a, k + "Time").trim();
                        o.put(k + "Time", MisApi.timeOf(stamp)).put(k + "Date", stamp.isEmpty() ? "" : stamp.split(" ")[0]);
                    }
                    value.put(o);
                }
                if (value.length() > 0) {
                    Map<String, String> dealer = st.first("dealers", "dealerId", v(e, "dealerId"));
                    list.put(new JSONObject().put("empId", v(e, "empId")).put("empName", v(e, "empName")).put("tlId", v(e, "tlId"))
                            .put("dealerId", v(e, "dealerId")).put("dealerName", v(dealer, "dealerName"))
                            .put("address", v(dealer, "address")).put("value", value));
                }
            }
            return list(list, "listTLEmpValidate");
        });

        s.on("vbsr_saveTLEmpValidate", r -> {
            Map<String, String> a = st.first("attendance", "srno", r.p("srno", ""), "empId", r.p("empId", ""));
            if (a == null || !inTeam(st, r.p("tlId", ""), r.p("empId", ""))) {
                return new JSONObject().put("msg", "No such attendance");
            }
            a.put("validated", "Y".equals(r.p("isValidated")) ? "Y" : "N");
            return new JSONObject().put("msg", "Success");
        });
    }

    /** The employees whose lead is tlId. */
    private static List<Map<String, String>> team(Store st, String tlId) {
        return st.where("employees", "tlId", tlId);
    }

    private static boolean inTeam(Store st, String tlId, String empId) {
        return !tlId.isEmpty() && st.first("employees", "empId", empId, "tlId", tlId) != null;
    }

    private static JSONObject person(Store st, Map<String, String> e) throws Exception {
        Map<String, String> dealer = st.first("dealers", "dealerId", v(e, "dealerId"));
        return new JSONObject().put("empId", v(e, "empId")).put("empName", v(e, "empName")).put("mobile", v(e, "mobile"))
                .put("address", v(dealer, "address"));
    }

    private static JSONObject leaves(Store st, String tlId, boolean answered) throws Exception {
        JSONArray list = new JSONArray();
        for (Map<String, String> e : team(st, tlId)) {
            for (Map<String, String> l : st.where("leaves", "empId", v(e, "empId"))) {
                String status = v(l, "status");
                if (answered != "Pending".equals(status)) {
                    JSONObject o = person(st, e).put("srno", v(l, "srno")).put("fromDate", v(l, "fromDate"))
                            .put("toDate", v(l, "toDate")).put("remarks", v(l, "remarks"));
                    list.put(answered ? o.put("TLApproval", "Accepted".equals(status) ? "Y" : "N") : o);
                }
            }
        }
        return list(list, answered ? "leaveHistory" : "listLeaveDetails");
    }

    private static JSONObject list(JSONArray list, String key) throws Exception {
        return new JSONObject().put("status", list.length() > 0 ? "Y" : "N").put(key, list);
    }

    /** Minutes from the morning to the evening mark, -1 without both. */
    private static long minutes(Map<String, String> a) throws Exception {
        String in = MisApi.timeOf(v(a, "mTime")), out = MisApi.timeOf(v(a, "eTime"));
        SimpleDateFormat clock = new SimpleDateFormat("hh:mm a");
        return in.isEmpty() || out.isEmpty() ? -1 : (clock.parse(out).getTime() - clock.parse(in).getTime()) / 60000;
    }

    private static String workTime(Map<String, String> a) throws Exception {
        long m = minutes(a);
        return m < 0 ? "" : String.format(Locale.ROOT, "%02d:%02d", m / 60, m % 60);
    }

    /** Each day from..to (ddMMyyyy), none after today. */
    private static List<Date> days(String from, String to) {
        List<Date> days = new ArrayList<>();
        Date today = Store.parseDate(Store.today());
        Date end = Store.parseDate(to);
        Calendar c = Calendar.getInstance();
        c.setTime(Store.parseDate(from) == null ? today : Store.parseDate(from));
        while (!c.getTime().after(end == null || end.after(today) ? today : end)) {
            days.add(c.getTime());
            c.add(Calendar.DATE, 1);
        }
        return days;
    }

    private static String dashed(Date day) {
        return new SimpleDateFormat("dd-MM-yyyy").format(day);
    }
}
