package portal;

import static portal.CoreApi.v;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** The employee's own MIS: invoices and attendance between two dates. */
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
    }

    private static JSONObject invoice(Map<String, String> row, Date day) throws Exception {
        return new JSONObject().put("amount", v(row, "amount")).put("invoiceNumber", v(row, "invoiceNumber"))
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
