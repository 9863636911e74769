package portal;

import static portal.CoreApi.v;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Training, tests, feedback, notifications, resignation, channel expansion and the PDF viewer's flag. */
class MiscApi {
    private static final String[] OPTIONS = {"A", "B", "C", "D"};

    static void register(PortalServer s) {
        Store st = s.store;
        Map<String, String> filePaths = new LinkedHashMap<>();
        for (Map<String, String> f : st.rows("trainingFiles")) {
            filePaths.put(v(f, "name"), s.saveUpload(new Upload(v(f, "name"), v(f, "contentType"),
                    Base64.getDecoder().decode(v(f, "base64")))));
        }

        s.on("vbsr_listtradeCategory", r -> {
            JSONArray list = new JSONArray();
            for (Map<String, String> c : st.rows("trainingCategories")) {
                if (v(c, "trade").equalsIgnoreCase(r.p("trade", ""))) {
                    list.put(new JSONObject().put("category", v(c, "category")));
                }
            }
            return listReply("listCategory", list);
        });

        s.on("vbsr_listTraining", r -> {
            String category = r.p("category", "");
            JSONArray list = new JSONArray();
            for (Map<String, String> t : st.rows("trainings")) {
                if (v(t, "trade").equalsIgnoreCase(r.p("trade", "")) && v(t, "mistype").equalsIgnoreCase(r.p("mistype", ""))
                        && (category.isEmpty() || v(t, "category").equalsIgnoreCase(category))) {
                    String file = filePaths.get(v(t, "file"));
                    String thumb = filePaths.get(v(t, "thumbfile"));
                    list.put(new JSONObject().put("title", v(t, "title")).put("description", v(t, "description"))
                            .put("file", file == null ? "" : s.baseUrl() + file.substring(1))
                            .put("thumbfile", thumb == null ? "" : thumb.substring(1)));
                }
            }
            return listReply("listTraining", list);
        });

        s.on("LMS/lmsapp_lesson", r -> {
            st.insert("lessonViews", withDate(r.params));
            return new JSONObject().put("msg", "Success");
        });

        s.on("vbsr_listTest", r -> {
            String empId = r.p("empId", "");
            JSONArray list = new JSONArray();
            for (Map<String, String> t : st.where("tests", "appId", r.p("appId", ""))) {
                List<Map<String, String>> questions = st.where("questions", "testId", v(t, "testId"));
                int answered = 0, correct = 0;
                for (Map<String, String> q : questions) {
                    Map<String, String> a = st.first("answers", "empId", empId, "testId", v(t, "testId"), "questionId", v(q, "questionId"));
                    if (a != null) {
                        answered++;
                        correct += v(a, "answer").equalsIgnoreCase(v(q, "answer")) ? 1 : 0;
                    }
                }
                if ("2".equals(r.p("flag")) && answered == 0) {
                    continue;
                }
                list.put(new JSONObject().put("testname", v(t, "testname")).put("testsdate", v(t, "testsdate"))
                        .put("testedate", v(t, "testedate")).put("testId", v(t, "testId"))
                        .put("totalQuestion", String.valueOf(questions.size())).put("correctAnswer", String.valueOf(correct))
                        .put("wrongAnswer", String.valueOf(answered - correct))
                        .put("unattemptedQuestion", String.valueOf(questions.size() - answered)));
            }
            return listReply("listTrade", list);
        });

        s.on("vbsr_listQuestion", r -> {
            JSONArray list = new JSONArray();
            for (Map<String, String> q : st.where("questions", "testId", r.p("testId", ""))) {
                if (st.first("answers", "empId", r.p("empId", ""), "testId", v(q, "testId"), "questionId", v(q, "questionId")) == null) {
                    list.put(new JSONObject().put("QUESTION", v(q, "question")).put("OPTION1", v(q, "option1"))
                            .put("OPTION2", v(q, "option2")).put("OPTION3", v(q, "option3")).put("OPTION4", v(q, "option4"))
                            .put("QUESTIONID", v(q, "questionId")).put("QUESTIONCATEGORY", v(q, "category"))
                            .put("JOBTYPE", v(q, "jobType")).put("DIFFICULTYLEVEL", v(q, "level")));
                }
            }
            return listReply("QUESTION", list);
        });

        s.on("vbsr_saveAnswer", r -> {
            String empId = r.p("empId", ""), testId = r.p("testId", ""), questionId = r.p("questionId", "");
            if (empId.isEmpty() || st.first("questions", "testId", testId, "questionId", questionId) == null
                    || !"ABCD".contains(r.p("answer", "")) || r.p("answer", "").length() != 1) {
                return new JSONObject().put("msg", "Fail");
            }
            Map<String, String> a = st.first("answers", "empId", empId, "testId", testId, "questionId", questionId);
            if (a != null) {
                a.put("answer", r.p("answer"));
            } else {
                st.insert("answers", withDate(r.params));
            }
            return new JSONObject().put("msg", "Success");
        });

        s.on("vbsr_listScore", r -> {
            String empId = r.p("empId", ""), testId = r.p("testId", "");
            JSONArray list = new JSONArray();
            if (!st.where("answers", "empId", empId, "testId", testId).isEmpty()) {
                for (Map<String, String> q : st.where("questions", "testId", testId)) {
                    Map<String, String> a = st.first("answers", "empId", empId, "testId", testId, "questionId", v(q, "questionId"));
                    list.put(new JSONObject().put("question", v(q, "question")).put("testId", testId)
                            .put("givenAnswer", option(q, v(a, "answer"))).put("correctAnswer", option(q, v(q, "answer"))));
                }
            }
            return listReply("listScore", list);
        });

        s.on("vbsr_saveAKA", r -> {
            if (r.p("empId", "").isEmpty() || r.p("description", "").trim().isEmpty()) {
                return new JSONObject().put("msg", "Fail");
            }
            Map<String, String> row = withDate(r.params);
            Upload img = r.file("img");
            row.put("file", img == null ? "" : s.saveUpload(img));
            st.insert("feedback", row);
            return new JSONObject().put("msg", "Success");
        });

        s.on("vbsr_listAKA", r -> {
            JSONArray list = new JSONArray();
            for (Map<String, String> f : st.where("feedback", "empId", r.p("empId", ""), "appId", r.p("appId", ""))) {
                list.put(new JSONObject().put("date", v(f, "date")).put("file", v(f, "file"))
                        .put("description", v(f, "description")).put("akaId", v(f, "srno")).put("classification", v(f, "issue")));
            }
            return listReply("listAKA", list);
        });

        s.on("vbsr_delAKA", r -> {
            Map<String, String> f = st.first("feedback", "empId", r.p("empId", ""), "srno", r.p("akaId", ""));
            return new JSONObject().put("msg", f != null && remove(st, "feedback", f) ? "Success" : "Fail");
        });

        s.on("vbsr_listNotification", r -> {
            JSONArray list = new JSONArray();
            for (Map<String, String> n : st.where("notifications", "empId", r.p("empId", ""), "appId", r.p("appId", ""))) {
                list.put(new JSONObject().put("ndate", v(n, "ndate")).put("srno", v(n, "srno")).put("description", v(n, "description"))
                        .put("title", v(n, "title")).put("isView", v(n, "isView")));
            }
            return listReply("listNotification", list);
        });

        s.on("vbsr_viewedNotification", r -> {
            Map<String, String> n = st.first("notifications", "empId", r.p("empId", ""), "srno", r.p("srno", ""));
            if (n == null) {
                return new JSONObject().put("msg", "Fail");
            }
            n.put("isView", "Y");
            return new JSONObject().put("msg", "Success");
        });

        s.on("vbsr_delNotification", r -> {
            Map<String, String> n = st.first("notifications", "empId", r.p("empId", ""), "srno", r.p("srno", ""));
            return new JSONObject().put("msg", n != null && remove(st, "notifications", n) ? "Success" : "Fail");
        });

        s.on("vbsr_saveResignation", r -> {
            String empId = r.p("empId", "");
            Map<String, String> e = st.first("employees", "empId", empId);
            if (e == null || !empId.equals(r.p("loginid")) || !v(e, "password").equals(r.p("password"))) {
                return new JSONObject().put("msg", "Invalid userid or password!");
            }
            for (String k : new String[]{"email", "name", "phone", "resignReason", "npServed", "lwDate"}) {
                if (r.p(k, "").trim().isEmpty()) {
                    return new JSONObject().put("msg", "Fail");
                }
            }
            Map<String, String> row = new LinkedHashMap<>(r.params);
            row.put("empName", v(e, "empName"));
            row.put("tlId", v(e, "tlId"));
            row.put("status", "Pending");
            row.put("tlRemarks", "");
            row.put("appliedOn", Store.today());
            st.insert("resignations", row);
            return new JSONObject().put("msg", "Success");
        });

        s.on("vbsr_listChannelclass", r -> {
            JSONArray list = new JSONArray();
            for (Map<String, String> c : st.rows("channelClasses")) {
                list.put(new JSONObject().put("channelClassification", v(c, "channelClassification")));
            }
            return listReply("listChannelclass", list);
        });

        s.on("vbsr_saveChannelExpansion", r -> {
            for (String k : new String[]{"empId", "channelClassification", "dealerName", "address", "dealerContactno"}) {
                if (r.p(k, "").trim().isEmpty()) {
                    return new JSONObject().put("msg", "Fail");
                }
            }
            if (st.first("channelClasses", "channelClassification", r.p("channelClassification")) == null) {
                return new JSONObject().put("msg", "Fail");
            }
            st.insert("channelExpansions", withDate(r.params));
            return new JSONObject().put("msg", "Success");
        });
    }

    /** A list reply: status "Y" with the rows, or "N" when there are none. */
    static JSONObject listReply(String key, JSONArray list) throws Exception {
        return new JSONObject().put("status", list.length() > 0 ? "Y" : "N").put(key, list);
    }

    private static Map<String, String> withDate(Map<String, String> params) {
        Map<String, String> row = new LinkedHashMap<>(params);
        row.put("date", new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
        return row;
    }

    /** The text of the option a letter names, as "B. text"; "" for no answer. */
    private static String option(Map<String, String> q, String letter) {
        for (int i = 0; i < OPTIONS.length; i++) {
            if (OPTIONS[i].equalsIgnoreCase(letter)) {
                return OPTIONS[i] + ". " + v(q, "option" + (i + 1));
            }
        }
        return "";
    }

    private static boolean remove(Store st, String table, Map<String, String> row) {
        synchronized (st) {
            return st.rows(table).remove(row);
        }
    }
}
