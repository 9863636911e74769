package portal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** In-memory tables of rows (column -> string value), each row numbered by "srno". */
public class Store {
    private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
    private long lastSrno;

    public synchronized List<Map<String, String>> rows(String table) {
        List<Map<String, String>> rows = tables.get(table);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(table, rows);
        }
        return rows;
    }

    public synchronized Map<String, String> insert(String table, Map<String, String> row) {
        Map<String, String> r = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : row.entrySet()) {
            r.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        String srno = r.get("srno");
        if (srno == null || srno.trim().isEmpty()) {
            r.put("srno", String.valueOf(++lastSrno));
        } else if (srno.trim().matches("\\d{1,18}")) {
            lastSrno = Math.max(lastSrno, Long.parseLong(srno.trim()));
        }
        rows(table).add(r);
        return r;
    }

    public synchronized List<Map<String, String>> where(String table, String... keyValuePairs) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> r : rows(table)) {
            boolean match = true;
            for (int i = 0; i + 1 < keyValuePairs.length && match; i += 2) {
                match = Objects.equals(r.get(keyValuePairs[i]), keyValuePairs[i + 1]);
            }
            if (match) {
                found.add(r);
            }
        }
        return found;
    }

    public synchronized Map<String, String> first(String table, String... keyValuePairs) {
        List<Map<String, String>> found = where(table, keyValuePairs);
        return found.isEmpty() ? null : found.get(0);
    }

    synchronized void load(JSONObject seed) throws JSONException {
        for (Iterator<?> t = seed.keys(); t.hasNext(); ) {
            String table = String.valueOf(t.next());
            JSONArray rows = seed.getJSONArray(table);
            rows(table);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject o = rows.getJSONObject(i);
                Map<String, String> row = new LinkedHashMap<>();
                for (Iterator<?> k = o.keys(); k.hasNext(); ) {
                    String key = String.valueOf(k.next());
                    row.put(key, o.optString(key));
                }
                insert(table, row);
            }
        }
    }

    /** Today as ddMMyyyy, the app's date format. */
    public static String today() {
        return format(new Date());
    }

    public static String format(Date d) {
        return new SimpleDateFormat("ddMMyyyy").format(d);
    }

    /** A ddMMyyyy date, or null when the text is not one. */
    public static Date parseDate(String ddMMyyyy) {
        SimpleDateFormat f = new SimpleDateFormat("ddMMyyyy");
        f.setLenient(false);
        try {
            return ddMMyyyy == null ? null : f.parse(ddMMyyyy.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
