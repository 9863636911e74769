package portal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static portal.CoreApi.v;

/**
 * Beat plan (PJP): plans in pjpPlans (empId, appId, dealerId, dealerName, date), check-outs in pjpVisits
 * (empId, dealerId, date, checkOut, outLatitude, outLongitude). A dealer counts as checked in on a day when
 * storeVisits holds a store-in for it that day, and as visited once it is checked out.
 */
class BeatPlanApi {
    private static final String[] DEALER_KEYS = {"address", "location", "longitude", "latitude", "state", "region", "branchId"};

    static void register(PortalServer s) {
        Store st = s.store;

        s.on("vbsr_savePJP", r -> {
            String date = r.p("date", "");
            Date day = Store.parseDate(date);
            if (day == null || date.length() != 8) {
                return new JSONObject().put("msg", "Invalid date");
            }
            if (day.before(Store.parseDate(Store.today()))) {
                return new JSONObject().put("msg", "You can't plan a visit for a past date.");
            }
            JSONArray items = new JSONArray(r.p("items", "[]"));
            if (items.length() == 0) {
                return new JSONObject().put("msg", "Please select dealer.");
            }
            for (int i = 0; i < items.length(); i++) {
                JSONObject it = items.getJSONObject(i);
                String dealerId = it.optString("dealerId");
                if (st.first("pjpPlans", "empId", r.p("empId", ""), "dealerId", dealerId, "date", date) == null) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("empId", r.p("empId", ""));
                    row.put("appId", r.p("appId", ""));
                    row.put("dealerId", dealerId);
                    row.put("dealerName", it.optString("dealerName"));
                    row.put("date", date);
                    st.insert("pjpPlans", row);
                }
            }
            return new JSONObject().put("msg", "Success");
        });

        s.on("vbsr_listDatePJP", r -> {
            Map<String, int[]> days = new TreeMap<>();
            for (Map<String, String> p : st.where("pjpPlans", "empId", r.p("empId", ""))) {
                Date d = Store.parseDate(v(p, "date"));
                if (d == null) {
                    continue;
                }
                int[] c = days.computeIfAbsent(new SimpleDateFormat("yyyy-MM-dd").format(d), k -> new int[2]);
                c[0]++;
                c[1] += checkOut(st, p, v(p, "dealerId"), v(p, "date")) != null ? 1 : 0;
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<String, int[]> e : days.entrySet()) {
                list.put(new JSONObject().put("date", e.getKey()).put("visitcount", String.valueOf(e.getValue()[0]))
                        .put("storevisitcount", String.valueOf(e.getValue()[1])));
            }
            return new JSONObject().put("status", list.length() > 0 ? "Y" : "N").put("listDatePJP", list);
        });

        s.on("vbsr_listMonthPJP", r -> {
            String month = Store.today().substring(2);
            int planned = 0, done = 0;
            for (Map<String, String> p : st.where("pjpPlans", "empId", r.p("empId", ""))) {
                if (v(p, "date").endsWith(month)) {
                    planned++;
                    done += checkOut(st, p, v(p, "dealerId"), v(p, "date")) != null ? 1 : 0;
                }
            }
            JSONObject m = new JSONObject().put("pjpcount", String.valueOf(planned)).put("visitcount", String.valueOf(done))
                    .put("visitperc", String.valueOf(planned == 0 ? 0 : Math.round(100.0 * done / planned)));
            return new JSONObject().put("status", "Y").put("listMonthPJP", new JSONArray().put(m));
        });

        s.on("vbsr_listDealerPJP", r -> {
            String empId = r.p("empId", ""), date = r.p("date", "");
            JSONArray list = new JSONArray();
            for (Map<String, String> p : st.where("pjpPlans", "empId", empId, "date", date)) {
                String dealerId = v(p, "dealerId");
                Map<String, String> in = storeIn(st, empId, dealerId, date);
                Map<String, String> out = checkOut(st, p, dealerId, date);
                Map<String, String> d = st.first("dealers", "dealerId", dealerId);
                JSONObject o = new JSONObject().put("dealerId", dealerId).put("dealerName", v(p, "dealerName"));
                for (String k : DEALER_KEYS) {
                    o.put(k, v(d, k));
                }
                list.put(o.put("visitStatus", out != null ? "Y" : "N").put("inoutStatus", in != null && out == null ? "Y" : "N")
                        .put("intime", v(in, "inTime")).put("outtime", v(out, "checkOut")));
            }
            return new JSONObject().put("status", list.length() > 0 ? "Y" : "N").put("listDealerPJP", list);
        });

        s.on("vbsr_listcheckinout", r -> {
            String empId = r.p("empId", ""), dealerId = r.p("dealerId", ""), date = Store.today();
            return new JSONObject().put("listcheckinout", "Y")
                    .put("checkin", storeIn(st, empId, dealerId, date) != null ? "Y" : "N")
                    .put("checkout", st.first("pjpVisits", "empId", empId, "dealerId", dealerId, "date", date) != null ? "Y" : "N");
        });

        s.on("vbsr_savestorecheckout", r -> {
            String empId = r.p("empId", ""), dealerId = r.p("dealerId", ""), date = Store.today();
            if (r.p("latitude", "").isEmpty() || r.p("longitude", "").isEmpty()) {
                return new JSONObject().put("msg", "Location not found");
            }
            if (storeIn(st, empId, dealerId, date) == null) {
                return new JSONObject().put("msg", "Please check in first.");
            }
            if (st.first("pjpVisits", "empId", empId, "dealerId", dealerId, "date", date) != null) {
                return new JSONObject().put("msg", "Already checked out.");
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("empId", empId);
            row.put("dealerId", dealerId);
            row.put("date", date);
            row.put("checkOut", new SimpleDateFormat("hh:mm a").format(new Date()));
            row.put("outLatitude", r.p("latitude"));
            row.put("outLongitude", r.p("longitude"));
            st.insert("pjpVisits", row);
            return new JSONObject().put("msg", "Success");
        });

        s.on("vbsr_listStoreInfo", r -> {
            String empId = r.p("empId", ""), dealerId = r.p("dealerId", ""), date = r.p("date", "");
            Map<String, String> out = st.first("pjpVisits", "empId", empId, "dealerId", dealerId, "date", date);
            JSONArray list = new JSONArray();
            for (Map<String, String> in : storeIns(st, empId, dealerId, date)) {
                String img = v(in, "file");
                list.put(new JSONObject().put("checkin", v(in, "inTime")).put("inlatitude", v(in, "inLatitude"))
                        .put("inlongitude", v(in, "inLongitude")).put("checkout", v(out, "checkOut"))
                        .put("outlatitude", v(out, "outLatitude")).put("outlongitude", v(out, "outLongitude"))
                        .put("activity", "Y".equals(v(in, "fisDeployed")) ? "VISA deployed" : "No VISA deployed: " + v(in, "remarks"))
                        .put("storeimg", img.startsWith("/") ? s.baseUrl() + img.substring(1) : img));
            }
            return new JSONObject().put("status", list.length() > 0 ? "Y" : "N").put("listDealerPJP", list);
        });
    }

    /** The dealer's store-ins that day: storeVisits rows carrying an in location (a store-out carries none). */
    private static List<Map<String, String>> storeIns(Store st, String empId, String dealerId, String date) {
        List<Map<String, String>> in = st.where("storeVisits", "empId", empId, "dealerId", dealerId, "date", date);
        in.removeIf(row -> v(row, "inLatitude").isEmpty());
        return in;
    }

    private static Map<String, String> storeIn(Store st, String empId, String dealerId, String date) {
        List<Map<String, String>> in = storeIns(st, empId, dealerId, date);
        return in.isEmpty() ? null : in.get(0);
    }

    private static Map<String, String> checkOut(Store st, Map<String, String> plan, String dealerId, String date) {
        return st.first("pjpVisits", "empId", v(plan, "empId"), "dealerId", dealerId, "date", date);
    }
}
