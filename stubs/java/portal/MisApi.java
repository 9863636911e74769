package portal;

import static portal.CoreApi.v;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The employee's own MIS (invoices, attendance, targets, today's edits), the lead's zero-sales list, stock entry. */
class MisApi {

    static void register(PortalServer s) {
        Store st = s.store;

        s.on("vbsr_listMIS", r -> {
            Date from = Store.parseDate(r.p("from", ""));
            Date to = Store.parseDate(r.p("to", ""));
            boolean sales = "1".equals(r.p("mistype"));
            JSONArray list = new JSONArray();
            for (Map<String, String> row : st.where(sales ? "sales" : "attendance", "empId", r.p("empId", ""))) {
                Date day = Store.parseDate(v(row, "date"));
                if (day == null || (from != null && day.before(from)) || (to != null && day.after(to))
                        || (sales && "Y".equals(v(row, "deleted")))) {
                    continue;
                }
                list.put(sales ? invoice(row, day) : attendance(row, day));
            }
            return new JSONObject().put("status", list.length() > 0 ? "Y" : "N").put("listMIS", list);
        });

        s.on("vbsr_listTargetAchievement", r -> {
            String month = Store.today().substring(2);
            JSONArray list = new JSONArray();
            for (Map<String, String> t : st.where("targets", "empId", r.p("empId", ""))) {
                int achieved = 0;
                for (Map<String, String> sale : st.where("sales", "empId", r.p("empId", ""))) {
                    if (v(sale, "date").endsWith(month) && !"Y".equals(v(sale, "deleted"))) {
                        achieved += qtyOf(sale, v(t, "category"));
                    }
                }
                list.put(new JSONObject().put("category", v(t, "category")).put("vol", Integer.parseInt(v(t, "vol")))
                        .put("volSum", achieved));
            }
            return new JSONObject().put("status", list.length() > 0 ? "Y" : "N").put("listTargetAchievement", list);
        });

        s.on("vbsr_listeditdays", r -> {
            List<Map<String, String>> days = st.rows("editDays");
            if (days.isEmpty()) {
                return new JSONObject().put("status", "N");
            }
            return new JSONObject().put("status", "Y").put("listeditdays", new JSONArray()
                    .put(new JSONObject().put("editrequired", v(days.get(days.size() - 1), "editrequired"))));
        });

        s.on("vbsr_deleteSales", r -> {
            Map<String, String> sale = st.first("sales", "uniqueId", r.p("uniqueId", ""));
            if (sale == null || "Y".equals(v(sale, "deleted"))) {
                return new JSONObject().put("msg", "Sale not found");
            }
            if (!v(sale, "date").equals(Store.today())) {
                return new JSONObject().put("msg", "Only today's sales can be deleted");
            }
            sale.put("deleted", "Y");
            return new JSONObject().put("msg", "Sales deleted successfully");
        });

        s.on("vbsr_listMISAttendance", r -> {
            String empId = r.p("empId", "");
            if (st.first("employees", "empId", empId) == null) {
                return new JSONObject().put("status", "N");
            }
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (String type : new String[]{"Present", "Leave", "Training", "Week Off", "Holiday", "Absent"}) {
                counts.put(type, 0);
            }
            Calendar day = Calendar.getInstance();
            int today = day.get(Calendar.DAY_OF_MONTH);
            for (int d = 1; d <= today; d++) {
                day.set(Calendar.DAY_OF_MONTH, d);
                Map<String, String> a = st.first("attendance", "empId", empId, "date", Store.format(day.getTime()));
                String type = a == null ? (d < today ? "Absent" : "") : v(a, "attendanceType").replace("Weekoff", "Week Off");
                if (counts.containsKey(type)) {
                    counts.put(type, counts.get(type) + 1);
                }
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Integer> c : counts.entrySet()) {
                list.put(new JSONObject().put("attendanceType", c.getKey()).put("count", c.getValue()));
            }
            return new JSONObject().put("status", "Y").put("listMISAttendance", list);
        });

        s.on("vbsr_listZeroDetails", r -> {
            JSONArray list = new JSONArray();
            List<Map<String, String>> all = st.rows("zeroSales");
            for (int i = all.size() - 1; i >= 0; i--) {
                Map<String, String> z = all.get(i);
                Map<String, String> e = st.first("employees", "empId", v(z, "empId"));
                Date day = Store.parseDate(v(z, "date"));
                if (e == null || !v(e, "tlId").equals(r.p("empId", "")) || r.p("empId", "").isEmpty()) {
                    continue;
                }
                Map<String, String> dealer = st.first("dealers", "dealerId", v(e, "dealerId"));
                list.put(new JSONObject().put("empId", v(e, "empId")).put("empName", v(e, "empName"))
                        .put("mobile", v(e, "mobile")).put("address", v(dealer, "address")).put("reason", v(z, "reason"))
                        .put("remarks", v(z, "remarks"))
                        .put("zeroDate", day == null ? v(z, "date") : new SimpleDateFormat("dd-MM-yyyy").format(day)));
            }
            return new JSONObject().put("status", list.length() > 0 ? "Y" : "N").put("listZeroDetails", list);
        });

        s.on("vbsr_saveSKUStock", r -> {
            Map<String, String> model = st.first("models", "model", r.p("modelNo", ""));
            if (model == null || !r.p("qty", "").matches("0*[1-9]\\d{0,5}")) {
                return new JSONObject().put("msg", model == null ? "Unknown model" : "Invalid quantity");
            }
            Map<String, String> row = new LinkedHashMap<>();
            for (String k : new String[]{"appId", "empId", "branchId", "dealerId", "modelNo"}) {
                row.put(k, r.p(k, ""));
            }
            row.put("category", v(model, "category"));
            row.put("qty", String.valueOf(Integer.parseInt(r.p("qty"))));
            row.put("date", Store.today());
            st.insert("skuStock", row);
            return new JSONObject().put("msg", "Success");
        });

        s.on("vbsr_listSKUStock", r -> {
            Date from = Store.parseDate(r.p("from", ""));
            Date to = Store.parseDate(r.p("to", ""));
            JSONArray list = new JSONArray();
            for (Map<String, String> row : st.where("skuStock", "dealerId", r.p("dealerId", ""))) {
                Date day = Store.parseDate(v(row, "date"));
                if (day == null || (from != null && day.before(from)) || (to != null && day.after(to))) {
                    continue;
                }
                list.put(new JSONObject().put("empId", v(row, "empId")).put("srno", Long.parseLong(v(row, "srno")))
                        .put("qty", v(row, "qty")).put("modelNo", v(row, "modelNo")).put("category", v(row, "category"))
                        .put("lastUpdatedDate", new SimpleDateFormat("dd/MM/yyyy").format(day)));
            }
            return new JSONObject().put("status", list.length() > 0 ? "Y" : "N").put("listSKUDisplay", list);
        });

        s.on("vbsr_delSKUStock", r -> {
            synchronized (st) {
                Map<String, String> row = st.first("skuStock", "srno", r.p("srno", ""), "dealerId", r.p("dealerId", ""),
                        "modelNo", r.p("modelNo", ""));
                if (row == null || !v(row, "date").equals(Store.today())) {
                    return new JSONObject().put("msg", row == null ? "Entry not found" : "Only today's entries can be deleted");
                }
                st.rows("skuStock").remove(row);
                return new JSONObject().put("msg", "Success");
            }
        });
    }

    /** Units of the category in one sale: its items, or the sale's own category and itemCount. */
    private static int qtyOf(Map<String, String> sale, String category) throws Exception {
        JSONArray items = new JSONArray(v(sale, "items").isEmpty() ? "[]" : v(sale, "items"));
        int qty = 0;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (category.equalsIgnoreCase(item.optString("category"))) {
                qty += item.optInt("qty");
            }
        }
        if (items.length() == 0 && category.equalsIgnoreCase(v(sale, "category"))) {
            qty = (int) Double.parseDouble(v(sale, "itemCount").isEmpty() ? "0" : v(sale, "itemCount"));
        }
        return qty;
    }

    private static JSONObject invoice(Map<String, String> row, Date day) throws Exception {
        return new JSONObject().put("amount", v(row, "amount").replaceAll("\\.0$", "")).put("invoiceNumber", v(row, "invoiceNumber"))
                .put("itemCount", v(row, "itemCount")).put("uniqueId", v(row, "uniqueId"))
                .put("category", v(row, "category")).put("modelNo", v(row, "modelNo")).put("custName", v(row, "custName"))
                .put("salesDate", new SimpleDateFormat("dd-MM-yyyy").format(day) + " " + v(row, "time").replace(" ", ""))
                .put("isDelete", v(row, "date").equals(Store.today()) ? "Y" : "N");
    }

    private static JSONObject attendance(Map<String, String> row, Date day) throws Exception {
        String in = timeOf(v(row, "mTime"));
        String out = timeOf(v(row, "eTime"));
        String work = "";
        if (!in.isEmpty() && !out.isEmpty()) {
            SimpleDateFormat clock = new SimpleDateFormat("hh:mm a");
            long minutes = (clock.parse(out).getTime() - clock.parse(in).getTime()) / 60000;
            work = String.format("%02d:%02d", minutes / 60, minutes % 60);
        }
        return new JSONObject().put("inTime", in).put("workTime", work).put("outTime", out)
                .put("date", new SimpleDateFormat("dd-MM-yyyy").format(day)).put("attendanceType", v(row, "attendanceType"));
    }

    /** "dd-MM-yyyy hh:mm a" -> "hh:mm a"; "" stays "". */
    static String timeOf(String dateTime) {
        int space = dateTime.trim().indexOf(' ');
        return space < 0 ? "" : dateTime.trim().substring(space + 1);
    }
}
