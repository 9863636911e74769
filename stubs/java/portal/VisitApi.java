package portal;

import static portal.CoreApi.v;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Store visits, trainer visits, display hub, store pics, product display, competition and location update. */
class VisitApi {
    static final String[] PIC_TYPES = {"Volbek Display", "Voltas Display", "Others", "Store Entrance", "GSB", "Competition Display"};
    static final String[] VISIT_KEYS = {"dealerId", "fisDeployed", "inTime", "file", "inLongitude", "outLongitude",
            "outLatitude", "inLatitude", "remarks", "outTime"};

    static void register(PortalServer s) {
        Store st = s.store;

        s.on("vbsr_listMappedBranch", r -> {
            JSONArray list = new JSONArray();
            for (Map<String, String> b : branches(st, r.p("empId", ""))) {
                list.put(new JSONObject().put("branchname", v(b, "branchName")));
            }
            return listReply("listMappedBranch", list);
        });

        s.on("vbsr_listDealer", r -> {
            Set<String> names = new LinkedHashSet<>();
            for (Map<String, String> b : branches(st, r.p("empId", ""))) {
                if (v(b, "branchName").equalsIgnoreCase(r.p("branchname", "").trim())) {
                    for (Map<String, String> d : st.where("dealers", "branchId", v(b, "branchId"))) {
                        names.add(v(d, "dealerName"));
                    }
                }
            }
            JSONArray list = new JSONArray();
            for (String n : names) {
                list.put(new JSONObject().put("dealerName", n));
            }
            return listReply("listDealer", list);
        });

        s.on("vbsr_listDealerLocation", r -> {
            JSONArray list = new JSONArray();
            for (Map<String, String> d : st.where("dealers", "dealerName", r.p("dealerName", "").trim())) {
                list.put(new JSONObject().put("address", v(d, "address")).put("city", city(d)).put("dealerId", v(d, "dealerId")));
            }
            return listReply("listDealerLocation", list);
        });

        s.on("vbsr_saveStoreVisit", r -> {
            String empId = r.p("empId", ""), dealerId = r.p("dealerId", "");
            if (st.first("employees", "empId", empId) == null || st.first("dealers", "dealerId", dealerId) == null) {
                return msg("Invalid employee or dealer");
            }
            if (r.p("inLatitude", "").isEmpty()) {
                if (r.p("outLatitude", "").isEmpty() || r.p("outLongitude", "").isEmpty()) {
                    return msg("Location missing");
                }
                List<Map<String, String>> open = st.where("storeVisits", "empId", empId, "dealerId", dealerId, "outTime", "");
                if (open.isEmpty()) {
                    return msg("No open store visit");
                }
                Map<String, String> visit = open.get(open.size() - 1);
                synchronized (st) {
                    visit.put("outLatitude", r.p("outLatitude"));
                    visit.put("outLongitude", r.p("outLongitude"));
                    visit.put("outTime", now());
                }
                return msg("Success");
            }
            if (r.p("inLongitude", "").isEmpty() || !Arrays.asList("Y", "N").contains(r.p("fisDeployed", ""))) {
                return msg("Location or deployment missing");
            }
            Map<String, String> row = new LinkedHashMap<>(r.params);
            row.put("file", r.file("img") == null ? "" : s.saveUpload(r.file("img")));
            row.put("inTime", now());
            row.put("outTime", "");
            row.put("date", Store.today());
            st.insert("storeVisits", row);
            return msg("Success");
        });

        s.on("vbsr_counterVisitdetails", r -> {
            JSONArray list = new JSONArray();
            for (Map<String, String> visit : st.where("storeVisits", "empId", r.p("empId", ""))) {
                Map<String, String> d = st.first("dealers", "dealerId", v(visit, "dealerId"));
                JSONObject o = new JSONObject().put("date", v(visit, "date")).put("dealerName", v(d, "dealerName"))
                        .put("address", v(d, "address"));
                for (String k : VISIT_KEYS) {
                    o.put(k, v(visit, k));
                }
                list.put(o);
            }
            return listReply("counterVisitdetails", list);
        });

        s.on("vbsr_saveTrainerFeedback", r -> {
            if (st.first("dealers", "dealerId", r.p("dealerId", "")) == null || r.file("img") == null) {
                return msg("Invalid dealer or photo missing");
            }
            Map<String, String> row = new LinkedHashMap<>(r.params);
            row.put("groupImg", s.saveUpload(r.file("img")));
            row.put("attendanceImg", "");
            row.put("date", Store.today());
            return msg("Success").put("srno", st.insert("trainerFeedback", row).get("srno"));
        });

        s.on("vbsr_updateTrainerFeedback", r -> {
            Map<String, String> row = st.first("trainerFeedback", "srno", r.p("srno", ""), "empId", r.p("empId", ""));
            if (row == null || r.file("img") == null) {
                return msg("Unknown visit or photo missing");
            }
            synchronized (st) {
                row.put("attendanceImg", s.saveUpload(r.file("img")));
            }
            return msg("Success");
        });

        s.on("vbsr_saveMenuClick", r -> {
            if (!r.p("flag", "").matches("[abc][YN]")) {
                return msg("Invalid flag");
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("empId", r.p("empId", ""));
            row.put("date", Store.today());
            row.put("menu", r.p("flag"));
            row.put("dealerId", r.p("dealerId", ""));
            st.insert("menuClicks", row);
            return msg("Success");
        });

        s.on("vbsr_listMenuClick", r -> {
            JSONArray list = new JSONArray();
            for (Map<String, String> m : st.where("menuClicks", "empId", r.p("empId", ""), "date", Store.today())) {
                list.put(new JSONObject(m));
            }
            return listReply("listMenuClick", list);
        });

        s.on("vbsr_saveVTracker", r -> {
            if (!Arrays.asList(PIC_TYPES).contains(r.p("trackertype", "")) || r.file("img") == null) {
                return msg("Invalid picture type or photo missing");
            }
            Map<String, String> row = new LinkedHashMap<>(r.params);
            row.put("img", s.saveUpload(r.file("img")));
            row.put("date", Store.today());
            st.insert("storePics", row);
            return msg("Success");
        });

        s.on("vbsr_listVTracker", r -> {
            JSONObject o = new JSONObject().put("status", "Y");
            for (String t : PIC_TYPES) {
                boolean done = st.first("storePics", "empId", r.p("empId", ""), "dealerId", r.p("dealerId", ""),
                        "date", r.p("date", ""), "trackertype", t) != null;
                o.put(t, done ? "Y" : "N");
            }
            return o;
        });

        s.on("vbsr_listSKUDisplay", r -> {
            JSONArray list = new JSONArray();
            for (Map<String, String> d : st.where("skuDisplay", "dealerId", r.p("dealerId", ""))) {
                list.put(new JSONObject().put("empId", v(d, "empId")).put("srno", v(d, "srno")).put("qty", v(d, "qty"))
                        .put("modelNo", v(d, "modelNo")).put("category", v(d, "category"))
                        .put("lastUpdatedDate", v(d, "lastUpdatedDate")));
            }
            return new JSONObject().put("status", "Y").put("listSKUDisplay", list);
        });

        s.on("vbsr_saveSKUDisplay", r -> {
            if (!r.p("qty", "").matches("\\d{1,6}")) {
                return msg("Invalid quantity");
            }
            String date = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
            if (!r.p("srno", "").isEmpty()) {
                Map<String, String> row = st.first("skuDisplay", "srno", r.p("srno"), "dealerId", r.p("dealerId", ""));
                if (row == null) {
                    return msg("Unknown entry");
                }
                synchronized (st) {
                    row.put("qty", r.p("qty"));
                    row.put("lastUpdatedDate", date);
                }
                return msg("Success");
            }
            Map<String, String> model = st.first("models", "model", r.p("modelNo", ""));
            if (model == null || st.first("dealers", "dealerId", r.p("dealerId", "")) == null) {
                return msg("Unknown model or dealer");
            }
            Map<String, String> row = new LinkedHashMap<>(r.params);
            row.put("category", v(model, "category"));
            row.put("lastUpdatedDate", date);
            st.insert("skuDisplay", row);
            return msg("Success");
        });

        s.on("vbsr_delSKUDisplay", r -> {
            Map<String, String> row = st.first("skuDisplay", "srno", r.p("srno", ""), "dealerId", r.p("dealerId", ""));
            if (row == null) {
                return msg("Unknown entry");
            }
            synchronized (st) {
                st.rows("skuDisplay").remove(row);
            }
            return msg("Success");
        });

        s.on("vbsr_listCompetationSales", r -> competitors(st, "competitionSales", r.p("empId", "")));
        s.on("vbsr_listCompetationDisplay", r -> competitors(st, "competitionDisplay", r.p("empId", "")));
        s.on("vbsr_saveCompetationSales", r -> saveCompetition(st, "competitionSales", r));
        s.on("vbsr_saveCompetationDisplay", r -> saveCompetition(st, "competitionDisplay", r));

        s.on("vbsr_listBranchDealer", r -> {
            JSONArray list = new JSONArray();
            for (String id : r.p("branchId", "").split(",")) {
                for (Map<String, String> d : st.where("dealers", "branchId", id.trim())) {
                    Map<String, String> region = st.first("dealerRegions", "dealerId", v(d, "dealerId"));
                    boolean requested = st.first("locationUpdates", "dealerId", v(d, "dealerId")) != null;
                    list.put(new JSONObject().put("dealerId", v(d, "dealerId")).put("dealerName", v(d, "dealerName"))
                            .put("address", v(d, "address")).put("location", city(d))
                            .put("latitude", v(d, "latitude")).put("longitude", v(d, "longitude"))
                            .put("state", v(region, "state")).put("region", v(region, "region"))
                            .put("locationUpdateRequest", requested ? "Y" : "N"));
                }
            }
            return listReply("listBranchDealer", list);
        });

        s.on("vbsr_savelocationupdate", r -> {
            if (st.first("dealers", "dealerId", r.p("dealerId", "")) == null || r.p("latitude", "").isEmpty()
                    || r.p("longitude", "").isEmpty() || r.file("img") == null) {
                return msg("Dealer, location or photo missing");
            }
            Map<String, String> row = new LinkedHashMap<>(r.params);
            row.put("img", s.saveUpload(r.file("img")));
            row.put("date", Store.today());
            row.put("hostatus", "Pending");
            st.insert("locationUpdates", row);
            return msg("Success");
        });

        s.on("vbsr_listLocationUpdate", r -> {
            List<Map<String, String>> sent = st.where("locationUpdates", "dealerId", r.p("dealerId", ""));
            if (sent.isEmpty()) {
                return new JSONObject().put("STATUS", "N");
            }
            Map<String, String> u = sent.get(sent.size() - 1);
            Map<String, String> d = st.first("dealers", "dealerId", v(u, "dealerId"));
            String at = v(u, "latitude") + "," + v(u, "longitude");
            return new JSONObject().put("STATUS", "Y").put("dealerId", v(u, "dealerId")).put("dealerName", v(d, "dealerName"))
                    .put("address", v(d, "address")).put("hostatus", v(u, "hostatus")).put("glink", "geo:" + at + "?q=" + at);
        });
    }

    private static List<Map<String, String>> branches(Store st, String empId) {
        List<Map<String, String>> found = new ArrayList<>();
        for (String id : v(st.first("employees", "empId", empId), "branchId").split(",")) {
            Map<String, String> b = st.first("branches", "branchId", id.trim());
            if (b != null) {
                found.add(b);
            }
        }
        return found;
    }

    /** The town: the last comma-separated part of the dealer's address. */
    private static String city(Map<String, String> dealer) {
        String a = v(dealer, "address");
        return a.substring(a.lastIndexOf(',') + 1).trim();
    }

    private static JSONObject competitors(Store st, String table, String empId) throws Exception {
        Map<String, JSONArray> byCategory = new LinkedHashMap<>();
        for (Map<String, String> c : st.rows("competitors")) {
            String qty = "0";
            for (Map<String, String> saved : st.where(table, "empId", empId, "competitionId", v(c, "competitionId"),
                    "productCategory", v(c, "category"))) {
                qty = v(saved, "qty");
            }
            byCategory.computeIfAbsent(v(c, "category"), k -> new JSONArray()).put(new JSONObject()
                    .put("competitionId", v(c, "competitionId")).put("competitorName", v(c, "competitorName")).put("qty", qty));
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONArray> e : byCategory.entrySet()) {
            list.put(new JSONObject().put("Title", e.getKey())
                    .put("items", new JSONArray().put(new JSONObject().put("value", e.getValue()))));
        }
        return listReply("listCompetationSales", list);
    }

    private static JSONObject saveCompetition(Store st, String table, Req r) throws Exception {
        JSONArray items = new JSONArray(r.p("items", "[]"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject it = items.getJSONObject(i);
            String qty = it.optString("qty", "");
            if (st.first("competitors", "competitionId", it.optString("competitionId"), "category",
                    it.optString("productCategory")) == null || !qty.matches("\\d{1,6}")) {
                return msg("Invalid competitor or quantity");
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("empId", r.p("empId", ""));
            row.put("dealerId", r.p("dealerId", ""));
            row.put("date", Store.today());
            row.put("competitionId", it.optString("competitionId"));
            row.put("competitorName", it.optString("competitorName"));
            row.put("productCategory", it.optString("productCategory"));
            row.put("qty", qty);
            rows.add(row);
        }
        if (rows.isEmpty()) {
            return msg("Nothing to save");
        }
        for (Map<String, String> row : rows) {
            st.insert(table, row);
        }
        return msg("Success");
    }

    private static JSONObject listReply(String key, JSONArray list) throws Exception {
        return new JSONObject().put("status", list.length() > 0 ? "Y" : "N").put(key, list);
    }

    private static JSONObject msg(String m) throws Exception {
        return new JSONObject().put("msg", m);
    }

    private static String now() {
        return new SimpleDateFormat("hh:mm a").format(new Date());
    }
}
