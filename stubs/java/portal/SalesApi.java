package portal;

import static portal.CoreApi.v;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/** Catalogue, FIS sales (save, edit, history, rating) and RSO sales in. */
class SalesApi {
    private static final String[] SALE_KEYS = {"custName", "custContact", "custAddress", "city", "pincode", "age",
            "gender", "occupation", "invoiceNumber", "pmode"};
    private static final String[] RSO_KEYS = {"invoiceDate", "createdon", "dealerName", "dealerId", "file",
            "outstanding", "collectionAmount", "pmode", "partyId", "invoiceNo"};

    static void register(PortalServer s) {
        Store st = s.store;

        s.on("vbsr_listCategory", r -> {
            JSONArray list = new JSONArray();
            for (Map<String, String> c : st.rows("categories")) {
                list.put(new JSONObject().put("category", v(c, "category")));
            }
            return new JSONObject().put("status", list.length() > 0 ? "Y" : "N").put("listCategory", list);
        });

        s.on("vbsr_listModel", r -> {
            JSONArray list = new JSONArray();
            for (Map<String, String> m : st.where("models", "category", r.p("category", ""))) {
                list.put(new JSONObject().put("model", v(m, "model")).put("trade1", v(st.first("modelTrades", "model", v(m, "model")), "trade1")));
            }
            return new JSONObject().put("status", list.length() > 0 ? "Y" : "N").put("listModel", list);
        });

        s.on("vbsr_saveSales", r -> {
            Map<String, String> row = sale(r, new LinkedHashMap<>());
            if (row == null) {
                return new JSONObject().put("msg", "Invalid sale");
            }
            row.put("uniqueId", "S" + System.nanoTime());
            row.put("empId", r.p("empId", ""));
            row.put("appId", r.p("appId", ""));
            row.put("branchId", r.p("branchId", ""));
            row.put("dealerId", r.p("dealerId", ""));
            row.put("date", Store.today());
            row.put("time", new SimpleDateFormat("hh:mm a").format(new Date()));
            row.put("starRating", "");
            row.put("deleted", "N");
            st.insert("sales", row);
            return new JSONObject().put("msg", "Success");
        });

        s.on("vbsr_saveeditSales", r -> {
            Map<String, String> row = st.first("sales", "uniqueId", r.p("uniqueId", ""), "empId", r.p("empId", ""));
            if (row == null || sale(r, new LinkedHashMap<>()) == null) {
                return new JSONObject().put("msg", "Invalid sale");
            }
            synchronized (st) {
                sale(r, row);
            }
            return new JSONObject().put("msg", "Success");
        });

        s.on("vbsr_listSales", r -> {
            Map<String, String> row = st.first("sales", "uniqueId", r.p("uniqueId", ""), "empId", r.p("empId", ""));
            JSONArray list = new JSONArray();
            if (row != null && !"Y".equals(v(row, "deleted"))) {
                JSONObject o = new JSONObject().put("uniqueId", v(row, "uniqueId")).put("items", new JSONArray(v(row, "items")));
                for (String k : SALE_KEYS) {
                    o.put(k, v(row, k));
                }
                list.put(o);
            }
            return new JSONObject().put("status", list.length() > 0 ? "Y" : "N").put("listSales", list);
        });

        s.on("vbsr_listCustomerDetails", r -> {
            JSONArray list = new JSONArray();
            for (Map<String, String> row : st.where("sales", "custContact", r.p("customerNo", ""), "deleted", "N")) {
                JSONObject o = new JSONObject().put("dealerName", v(st.first("dealers", "dealerId", v(row, "dealerId")), "dealerName"))
                        .put("dealerId", v(row, "dealerId")).put("modelNo", v(row, "modelNo")).put("category", v(row, "category"))
                        .put("invoiceDate", dashed(v(row, "date"))).put("invoiceNo", v(row, "invoiceNumber"))
                        .put("price", v(row, "amount")).put("starRating", v(row, "starRating")).put("uniqueId", v(row, "uniqueId"));
                for (String k : SALE_KEYS) {
                    o.put(k, v(row, k));
                }
                list.put(o);
            }
            return new JSONObject().put("status", list.length() > 0 ? "Y" : "N").put("listCustomerDetails", list);
        });

        s.on("vbsr_updateSales", r -> {
            Map<String, String> row = st.first("sales", "uniqueId", r.p("uniqueId", ""));
            String rating = r.p("starRating", "");
            if (row == null || !rating.matches("[0-5]")) {
                return new JSONObject().put("msg", "Invalid rating");
            }
            synchronized (st) {
                row.put("starRating", rating);
            }
            return new JSONObject().put("msg", "Success");
        });

        s.on("vbsr_saveRSOSales", r -> {
            JSONArray items = items(r.p("items", ""));
            if (items == null || Store.parseDate(r.p("invoiceDate", "").replace("-", "")) == null) {
                return new JSONObject().put("msg", "Invalid sale");
            }
            Map<String, String> row = new LinkedHashMap<>(r.params);
            row.put("createdon", new SimpleDateFormat("dd-MM-yyyy hh:mm a").format(new Date()));
            row.put("dealerName", v(st.first("dealers", "dealerId", r.p("dealerId", "")), "dealerName"));
            row.put("file", "");
            st.insert("rsoSales", row);
            return new JSONObject().put("msg", "Success");
        });

        s.on("vbsr_listRSOSales", r -> {
            JSONArray list = new JSONArray();
            for (Map<String, String> row : st.where("rsoSales", "empId", r.p("empId", ""))) {
                JSONArray items = new JSONArray(v(row, "items"));
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    if (!item.optString("trade").equalsIgnoreCase(r.p("trade", ""))) {
                        continue;
                    }
                    JSONObject o = new JSONObject().put("modelNo", item.optString("modelNo"))
                            .put("qty", item.optString("qty")).put("price", item.optString("price"));
                    for (String k : RSO_KEYS) {
                        o.put(k, v(row, k));
                    }
                    list.put(o);
                }
            }
            return new JSONObject().put("status", list.length() > 0 ? "Y" : "N").put("listRSOSales", list);
        });
    }

    /** Copies a sale's customer fields and items into the row; null when an item is not valid. */
    private static Map<String, String> sale(Req r, Map<String, String> row) throws Exception {
        JSONArray items = items(r.p("items", ""));
        if (items == null) {
            return null;
        }
        int count = 0;
        double amount = 0;
        for (int i = 0; i < items.length(); i++) {
            count += Integer.parseInt(items.getJSONObject(i).getString("qty"));
            amount += Double.parseDouble(items.getJSONObject(i).getString("totalAmount"));
        }
        for (String k : SALE_KEYS) {
            row.put(k, r.p(k, ""));
        }
        row.put("category", items.getJSONObject(0).optString("category"));
        row.put("modelNo", items.getJSONObject(0).optString("modelNo"));
        row.put("itemCount", String.valueOf(count));
        row.put("amount", String.valueOf(amount));
        row.put("items", items.toString());
        return row;
    }

    /** The items array, or null when it is empty or an item lacks a number. */
    private static JSONArray items(String text) {
        try {
            JSONArray items = new JSONArray(text);
            for (int i = 0; i < items.length(); i++) {
                Integer.parseInt(items.getJSONObject(i).getString("qty"));
                Double.parseDouble(items.getJSONObject(i).getString("totalAmount"));
            }
            return items.length() > 0 ? items : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** ddMMyyyy -> dd-MM-yyyy. */
    private static String dashed(String ddMMyyyy) {
        Date d = Store.parseDate(ddMMyyyy);
        return d == null ? ddMMyyyy : new SimpleDateFormat("dd-MM-yyyy").format(d);
    }
}
