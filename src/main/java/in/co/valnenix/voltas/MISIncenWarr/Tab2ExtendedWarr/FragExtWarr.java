/*
 * Shows attendance records and a per-type attendance summary inside one fragment. onCreateView
 * binds the views and reads the employee, app and branch ids from the stored login record when it
 * exists. misFisMonthlyVolly posts those ids with a date range, keeps the raw reply in a field and
 * starts MisIsdMonthlyAsync, which parses listMIS rows into arrayList off the main thread and then
 * fills the RecyclerView. attdstatusVolly does the same for per-type counts through
 * AttdStatusAsync, which writes each count to its views and sums a total. Both request methods
 * read ids and views that onCreateView sets, so it must run first.
 */
package in.co.valnenix.voltas.MISIncenWarr.Tab2ExtendedWarr;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DatabasePackage.UserTable;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.InterNetDialogBox;
import in.co.valnenix.voltas.MISPackage.TabsFragmentPackage.MisIsdAttendPkg.MisAttdStatusDataObject;
import in.co.valnenix.voltas.MISPackage.TabsFragmentPackage.MisIsdAttendPkg.MisIsdAttedWeeklyDataObject;
import in.co.valnenix.voltas.MISPackage.TabsFragmentPackage.MisIsdAttendPkg.misIsdAttendMonRcycAdpt;
import in.co.valnenix.voltas.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragExtWarr extends Fragment {
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * Rows from the listMIS reply: cleared on the main thread before each request, filled by
     * MisIsdMonthlyAsync on its worker thread, then handed to a new adapter.
     */
    ArrayList<MisIsdAttedWeeklyDataObject> arrayList = new ArrayList<>();
    misIsdAttendMonRcycAdpt adapter;
    RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;
    /**
     * Shown by misFisMonthlyVolly and dismissed by its error listener or by
     * MisIsdMonthlyAsync.onPostExecute; attdstatusVolly never shows it and dismisses it on error
     * only if one exists.
     */
    ProgressDialog progressDialog;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Set in onCreateView from the stored login record and left null when no record exists; both
     * requests send empIdDb as a parameter.
     */
    String empIdDb, appidParam, branchIdParam;
    HostFile hostFile = new HostFile();
    /**
     * The reply is kept in a field because the AsyncTask takes no arguments and reads it from here
     * in doInBackground.
     */
    String misFisMonthlyUrl, misFisMonthlyFromResponse;
    EditText audit_list_search_edittext;
    /**
     * Two sets of count views: the attdSummary* views show each attendance type, while weekoff,
     * leave, training, absent and present_textview20 hold the five counts that are summed into
     * total_visa_textview10.
     */
    TextView absent, leave, training, weekoff, total_visa_textview10, present_textview20, attdSummaryweekoffValueTextview, attdSummarytrainingValueTextview, attdSummarymarketcloseValueTextview,
            attdSummaryabsentValueTextview, attdSummaryholidayValueTextview, attdSummaryleaveValueTextview, attdSummaryPresentValueTextview,
            attdSummaryMonthTextview;
    String attdstatusUrl, attdstatusFromResponse;
    /**
     * Per-type counts parsed from listMISAttendance by AttdStatusAsync and read back in its
     * onPostExecute.
     */
    ArrayList<MisAttdStatusDataObject> attdstatuslist = new ArrayList<>();
    LinearLayout attdstatus_main_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Binds every view the two AsyncTasks write to later; no request starts here.
        View view = inflater.inflate(R.layout.frag_ext_warr_design, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.mis_isd_attendeance_monthly_recyclerview);
        attdstatus_main_layout = (LinearLayout) view.findViewById(R.id.attdstatus_main_layout);
        attdSummaryMonthTextview = (TextView) view.findViewById(R.id.attd_summary_month_textview);
        attdSummaryPresentValueTextview = (TextView) view.findViewById(R.id.attd_summary_present_value_textview);
        attdSummaryleaveValueTextview = (TextView) view.findViewById(R.id.attd_summary_leave_value_textview);
        attdSummaryweekoffValueTextview = (TextView) view.findViewById(R.id.attd_summary_week_off_value_textview);
        attdSummaryabsentValueTextview = (TextView) view.findViewById(R.id.attd_summary_absent_value_textview);
        attdSummarymarketcloseValueTextview = (TextView) view.findViewById(R.id.attd_summary_market_close_value_textview);
        attdSummarytrainingValueTextview = (TextView) view.findViewById(R.id.attd_summary_training_value_textview);
        attdSummaryholidayValueTextview = (TextView) view.findViewById(R.id.attd_summary_holiday_value_textview);
        total_visa_textview10 = (TextView) view.findViewById(R.id.total_visa_textview10);
        present_textview20 = (TextView) view.findViewById(R.id.target_textview20);
        // weekoff, leave, training and absent are bound to the achieved_* ids; AttdStatusAsync
        // writes counts by field, so which layout slot shows which count follows these bindings.
        weekoff = (TextView) view.findViewById(R.id.achieved_textview30);
        leave = (TextView) view.findViewById(R.id.achieved_per_textview40);
        training = (TextView) view.findViewById(R.id.achieved_textview50);
        absent = (TextView) view.findViewById(R.id.achieved_per_textview60);

        // Ids are read only when UserLoginVolt data exists, and the record is fetched with key
        // "1".
        if (db.data_exists("UserLoginVolt")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id = " + empIdDb);
        }


        return view;
    }


    public void misFisMonthlyVolly(final String datefrom, final String dateTo) {

        // Blocks the screen until MisIsdMonthlyAsync finishes parsing or the error listener runs.
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");

        // A new queue is made per call and stopped in both listeners after its one reply; clearing
        // its cache and turning caching off on the request make every call go to the server.
        final RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        Cache cache = requestQueue.getCache();
        cache.clear();
        // Cleared before the request so a repeated call does not append to the previous call's
        // rows.
        arrayList.clear();
        misFisMonthlyUrl = hostFile.misFisAttendance();
        System.out.println("Url " + misFisMonthlyUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, misFisMonthlyUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        misFisMonthlyFromResponse = response;
                        requestQueue.stop();

                        System.out.println("XXX response onduty= " + misFisMonthlyFromResponse);
                        // Parsing moves to a worker thread; the progress dialog stays up until its
                        // onPostExecute.
                        new MisIsdMonthlyAsync().execute();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                progressDialog.dismiss();

                // In Volley NoConnectionError extends NetworkError, so it is tested first or it
                // would fall into the network_error branch; an error of a type not listed only
                // dismisses the dialog and shows nothing.
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(getActivity(), "server_error");
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(getActivity(), "");
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(getActivity(), "authentication");
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(getActivity(), "time_out");
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(getActivity(), "network_error");
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(getActivity(), "parse");
                }

            }
        }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("empId", empIdDb);
                map.put("appId", appidParam);
                map.put("from", datefrom);
                map.put("to", dateTo);
                map.put("mistype", "2");
                System.out.println("param = " + map);

                return map;
            }
        };
        stringRequest.setShouldCache(false);
        // 30-second initial timeout with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    /**
     * Parses misFisMonthlyFromResponse on a worker thread and shows the result on the main thread;
     * its String fields only hold each row's values while that row is built.
     */
    public class MisIsdMonthlyAsync extends AsyncTask<Void, Void, Void> {

        String intime, worktime, outTime, date, attendanceType;
        String status;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected Void doInBackground(Void... arg0) {


            // A failure before status is read leaves status null, so onPostExecute shows the
            // not-found toast; a failure partway through the list leaves status Y and the rows
            // added so far are shown.
            try {
                JSONObject jsonObject = new JSONObject(misFisMonthlyFromResponse);

                status = jsonObject.getString("status");
                // Rows are read only for status Y in any case; each listMIS item needs inTime,
                // workTime, outTime, date and attendanceType, since getString throws on a missing
                // key. Example: status "y" with two items adds two rows.
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listMIS");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);


                        intime = jsonObject1.getString("inTime");
                        worktime = jsonObject1.getString("workTime");
                        outTime = jsonObject1.getString("outTime");
                        date = jsonObject1.getString("date");
                        attendanceType = jsonObject1.getString("attendanceType");


                        arrayList.add(new MisIsdAttedWeeklyDataObject(intime, worktime, outTime, date, attendanceType));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // The constant is the receiver so a null status left by a parse failure goes to the
            // else branch instead of throwing.
            if ("Y".equalsIgnoreCase(status)) {
                // Span count 1 with orientation 1 (VERTICAL) gives a single-column vertical list.
                layoutManager = new StaggeredGridLayoutManager(1, 1);

                // Each run builds a new adapter over the shared arrayList rather than notifying an
                // existing one.
                adapter = new misIsdAttendMonRcycAdpt(getActivity(), arrayList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);

            } else {
                Toast.makeText(getActivity(), "No any attendance is found", Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Returns today shifted by days, formatted with dateFormat in the default locale and time
     * zone; days -1 gives yesterday, and Calendar.add rolls across month and year ends.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    /**
     * Reads a count back from a TextView: "" gives 0 and " 12 " gives 12, while text that is not
     * an integer makes Integer.parseInt throw NumberFormatException.
     */
    private static int countOf(TextView view) {
        String text = view.getText().toString().trim();
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }


    /**
     * Posts empIdDb with flag Monthly to the status URL and starts AttdStatusAsync with the reply;
     * unlike misFisMonthlyVolly it shows no progress dialog and reports errors with toasts.
     */
    public void attdstatusVolly() {

        // Same one-shot pattern: a new queue per call, its cache cleared, and the queue stopped
        // once a reply or error arrives.
        final RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        Cache cache = requestQueue.getCache();
        cache.clear();
        // Cleared before the request so counts from an earlier call are not matched again.
        attdstatuslist.clear();
        attdstatusUrl = hostFile.attdstatusMis();
        System.out.println("Url " + attdstatusUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, attdstatusUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        attdstatusFromResponse = response;
                        requestQueue.stop();

                        System.out.println("XXX response onduty= " + attdstatusFromResponse);
                        // The parsed counts are appended to attdstatuslist, which this method
                        // clears before the request.
                        new AttdStatusAsync().execute();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                // this request shows no dialog itself, so one may not exist yet
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // NoConnectionError is again tested before its superclass NetworkError;
                // ServerError uses the network_error string resource, the others use fixed text,
                // and an unlisted error type shows nothing.
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    Toast.makeText(getActivity(), "No Connection", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    Toast.makeText(getActivity(), "Auth failure", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    Toast.makeText(getActivity(), "Time out", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    Toast.makeText(getActivity(), "Network error", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    Toast.makeText(getActivity(), "Parse error", Toast.LENGTH_SHORT).show();
                }

            }
        }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("empId", empIdDb);
                map.put("flag", "Monthly");
                System.out.println("param = " + map);

                return map;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }


    /**
     * Parses per-type counts on a worker thread, then writes them to the summary and total views
     * on the main thread.
     */
    public class AttdStatusAsync extends AsyncTask<Void, Void, Void> {

        String attendanceType, count;
        String status;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected Void doInBackground(Void... arg0) {


            try {
                JSONObject jsonObject = new JSONObject(attdstatusFromResponse);

                status = jsonObject.getString("status");
                // Each listMISAttendance item needs attendanceType and count; count stays a
                // string, so its text reaches the views unchanged and is parsed only later by
                // countOf.
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listMISAttendance");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);


                        attendanceType = jsonObject1.getString("attendanceType");
                        count = jsonObject1.getString("count");


                        attdstatuslist.add(new MisAttdStatusDataObject(attendanceType, count));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Null-safe check, so a failed parse leads to the toast and hidden layout.
            if ("Y".equalsIgnoreCase(status)) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
                String monthYearValue = dateFormat.format(new Date());
                attdSummaryMonthTextview.setText(monthYearValue); // set current month and year in textview


                // Types are matched case-insensitively after trimming; a type sent twice leaves
                // the later count, an unknown type is skipped, and a type missing from the reply
                // leaves its views with their earlier text.
                for (int i = 0; i < attdstatuslist.size(); i++) {

                    String attdtypeStr = attdstatuslist.get(i).getAttdtype().trim();

                    // Week Off, Present, Leave, Training and Absent fill both a summary view and a
                    // total field; Holiday and Market close fill only their summary view, so they
                    // stay out of the total.
                    if (attdtypeStr.equalsIgnoreCase("Week Off")) {

                        String weekoffVal = attdstatuslist.get(i).getCount().trim();
                        attdSummaryweekoffValueTextview.setText(weekoffVal);
                        weekoff.setText(weekoffVal);
                    }
                    if (attdtypeStr.equalsIgnoreCase("Present")) {

                        String present = attdstatuslist.get(i).getCount().trim();
                        attdSummaryPresentValueTextview.setText(present);
                        present_textview20.setText(present);
                    }

                    if (attdtypeStr.equalsIgnoreCase("Holiday")) {

                        String holiday = attdstatuslist.get(i).getCount().trim();
                        attdSummaryholidayValueTextview.setText(holiday);
                    }

                    if (attdtypeStr.equalsIgnoreCase("Leave")) {

                        String leaveVal = attdstatuslist.get(i).getCount().trim();
                        attdSummaryleaveValueTextview.setText(leaveVal);
                        leave.setText(leaveVal);
                    }

                    if (attdtypeStr.equalsIgnoreCase("Training")) {

                        String training_ = attdstatuslist.get(i).getCount().trim();

                        attdSummarytrainingValueTextview.setText(training_);
                        training.setText(training_);
                    }
                    if (attdtypeStr.equalsIgnoreCase("Market close")) {

                        String marketclose = attdstatuslist.get(i).getCount().trim();

                        attdSummarymarketcloseValueTextview.setText(marketclose);
                    }


                    if (attdtypeStr.equalsIgnoreCase("Absent")) {

                        String absentVal = attdstatuslist.get(i).getCount().trim();

                        attdSummaryabsentValueTextview.setText(absentVal);
                        absent.setText(absentVal);
                    }

                }

                //for total count sum
                Integer weekOffSTR = countOf(weekoff);
                // The total is summed from the five view texts, e.g. week off 4, present 20, leave
                // blank, training 1, absent 2 gives 4 + 20 + 0 + 1 + 2 = 27.
                Integer presentSTR = countOf(present_textview20);
                Integer leaveVal = countOf(leave);
                Integer training_ = countOf(training);
                Integer absentVal = countOf(absent);
                String totalCount = String.valueOf(weekOffSTR + presentSTR + leaveVal + training_ + absentVal);
                totalCount = totalCount.toString().trim();
                total_visa_textview10.setText(totalCount);

            } else {
                Toast.makeText(getActivity(), "No any attendance is found", Toast.LENGTH_SHORT).show();
                // Without status Y the whole summary block is hidden.
                attdstatus_main_layout.setVisibility(View.GONE);
            }
        }

    }


}
