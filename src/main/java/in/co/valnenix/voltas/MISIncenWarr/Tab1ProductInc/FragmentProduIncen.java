/*
 * Builds an attendance view from two POST endpoints: misFisMonthlyVolly fetches daily records for
 * a date range into a recycler view, and attdstatusVolly fetches per-type counts for a monthly
 * summary block. Both use one lazily created Volley queue. Each stores the raw response body in a
 * field and starts an AsyncTask: doInBackground parses that field into a list, and onPostExecute
 * updates views on the main thread. The employee and app ids sent with each request are read from
 * the local login table in onCreateView, so the view must be created before either request goes
 * out. onDestroy stops the queue.
 */
package in.co.valnenix.voltas.MISIncenWarr.Tab1ProductInc;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentProduIncen extends Fragment {
    RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;
    misIsdAttendMonRcycAdpt adapter;
    ProgressDialog progressDialog;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * Filled by MisIsdMonthlyAsync and passed to the adapter; misFisMonthlyVolly clears it before
     * each request so that rows do not pile up across calls.
     */
    ArrayList<MisIsdAttedWeeklyDataObject> arrayList = new ArrayList<>();
    /**
     * Per-type counts from the summary endpoint, cleared in attdstatusVolly before each request
     * and filled by AttdStatusAsync.
     */
    ArrayList<MisAttdStatusDataObject> attdstatuslist = new ArrayList<>();
    /**
     * The attdSummary views show the counts in the summary block. total_visa_textview10 and the
     * five short-named views hold a second copy of five of those counts, which AttdStatusAsync
     * reads back to compute the total.
     */
    TextView attdSummaryMonthTextview, attdSummaryPresentValueTextview, attdSummarytrainingValueTextview, attdSummarymarketcloseValueTextview, attdSummaryholidayValueTextview, attdSummaryleaveValueTextview, attdSummaryweekoffValueTextview, attdSummaryabsentValueTextview, total_visa_textview10, present_textview20, leave, weekoff, absent,training;
    /**
     * Each FromResponse field carries a response body from a Volley listener to its AsyncTask; the
     * listener sets it before calling execute.
     */
    String empIdDb, appidParam, branchIdParam, attdstatusUrl, attdstatusFromResponse;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();
    String misFisMonthlyUrl, misFisMonthlyFromResponse;
    LinearLayout attdstatus_main_layout;
    /**
     * Created on first use by sharedQueue and set back to null in onDestroy.
     */
    private RequestQueue sharedRequestQueue;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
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
        // These five views receive the counts that AttdStatusAsync later sums into
        // total_visa_textview10.
        total_visa_textview10 = (TextView) view.findViewById(R.id.total_visa_textview10);
        present_textview20 = (TextView) view.findViewById(R.id.target_textview20);
        weekoff = (TextView) view.findViewById(R.id.achieved_textview30);
        leave = (TextView) view.findViewById(R.id.achieved_per_textview40);
        training = (TextView) view.findViewById(R.id.achieved_textview50);
        absent = (TextView) view.findViewById(R.id.achieved_per_textview60);
        // Without a login row, empIdDb and appidParam stay null and go into the request parameter
        // maps as null.
        if (db.data_exists("UserLoginVolt")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id = " + empIdDb);
        }
        return view;
    }

    /**
     * Builds the queue on the first call using the application context, so the queue holds no
     * reference to this fragment's activity; getActivity() must be non-null at that point, meaning
     * the fragment must be attached.
     */
    private RequestQueue sharedQueue() {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        return sharedRequestQueue;
    }

    @Override
    public void onDestroy() {
        // stop halts the queue's cache and network dispatchers; setting the field to null makes a
        // later sharedQueue call build a new queue rather than reuse the stopped one.
        if (sharedRequestQueue != null) {
            sharedRequestQueue.stop();
            sharedRequestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Shows a progress dialog, then posts the employee id, app id, date range and mistype "2". The
     * dialog is closed either by the error listener or by MisIsdMonthlyAsync.onPostExecute after
     * parsing.
     */
    public void misFisMonthlyVolly(final String datefrom, final String dateTo) {
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        // One queue is shared across calls. The cleared cache and setShouldCache(false) make
        // every answer come from the network.
        RequestQueue requestQueue = sharedQueue();
        Cache cache = requestQueue.getCache();
        cache.clear();
        // Clearing here, before the request is sent, means the previous result is gone even if
        // this request fails.
        arrayList.clear();
        misFisMonthlyUrl = hostFile.misFisAttendance();
        System.out.println("Url " + misFisMonthlyUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, misFisMonthlyUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The body is stored before execute because the task reads this field in
                // doInBackground.
                misFisMonthlyFromResponse = response;
                System.out.println("XXX response onduty= " + response);
                // Parsing runs off the main thread, and the dialog stays up until the task's
                // onPostExecute.
                new FragmentProduIncen.MisIsdMonthlyAsync().execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Order matters: in Volley, NoConnectionError is a subclass of NetworkError, so it
                // must be tested first to get its own message. An error that matches none of the
                // branches only closes the dialog.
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
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the form body, so the map holds the outer
                // fields' values at send time.
                Map<String, String> param = new HashMap<>();
                param.put("empId", empIdDb);
                param.put("appId", appidParam);
                param.put("from", datefrom);
                param.put("to", dateTo);
                param.put("mistype", "2");
                System.out.println("param = " + param);
                return param;
            }
        };
        stringRequest.setShouldCache(false);
        // The first timeout is 30 s with one retry and a backoff of 1.0. Volley grows the timeout
        // by timeout × multiplier, so the retry waits 30 + 30 × 1.0 = 60 s, about 90 s in total
        // before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30*1000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Moves today's date by the given number of days, back when negative, and formats it with the
     * given SimpleDateFormat pattern in the default locale. For example, days = -30 gives the day
     * thirty days before today. Calendar.add carries the change across month and year ends.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    /**
     * Follows the same request flow as misFisMonthlyVolly, here for the monthly per-type counts
     * with the fixed flag "Monthly"; it opens no progress dialog and reports errors as toasts.
     */
    public void attdstatusVolly() {
        RequestQueue requestQueue = sharedQueue();
        Cache cache = requestQueue.getCache();
        cache.clear();
        attdstatuslist.clear();
        attdstatusUrl = hostFile.attdstatusMis();
        System.out.println("Url " + attdstatusUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, attdstatusUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                attdstatusFromResponse = response;
                System.out.println("XXX response onduty= " + response);
                new FragmentProduIncen.AttdStatusAsync().execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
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
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("empId", empIdDb);
                param.put("flag", "Monthly");
                System.out.println("param = " + param);
                return param;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30*1000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    public class MisIsdMonthlyAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Parsed values are kept in fields so that onPostExecute can check status after
         * doInBackground returns.
         */
        String status, intime, worktime, outTime, date, attendanceType;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Any parse failure, such as a missing key or a null body, lands in the catch. If
                // it happens before status is read, status stays null; if it happens inside the
                // loop, the rows already added stay in arrayList and status stays "Y".
                JSONObject jsonObject = new JSONObject(misFisMonthlyFromResponse);

                status = jsonObject.getString("status");

                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listMIS");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        intime = c.getString("inTime");
                        worktime = c.getString("workTime");
                        outTime = c.getString("outTime");
                        date = c.getString("date");
                        attendanceType = c.getString("attendanceType");

                        arrayList.add(new MisIsdAttedWeeklyDataObject(intime, worktime, outTime, date, attendanceType));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Putting the constant first makes the comparison null-safe, so a parse failure shows
            // the toast. StaggeredGridLayoutManager(1, 1) means one span in VERTICAL orientation,
            // which is a plain vertical list.
            if ("Y".equalsIgnoreCase(status)) {
                layoutManager = new StaggeredGridLayoutManager(1, 1);
                adapter = new misIsdAttendMonRcycAdpt(getActivity(), arrayList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            } else {
                Toast.makeText(getActivity(), "No any attendance is found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public class AttdStatusAsync extends AsyncTask<Void, Void, Void> {
        String status, attendanceType, count;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Uses the same parse pattern as MisIsdMonthlyAsync: each listMISAttendance entry
                // becomes one type and count pair, and a failure is printed, leaving status null
                // or the list partly filled.
                JSONObject jsonObject = new JSONObject(attdstatusFromResponse);

                status = jsonObject.getString("status");

                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listMISAttendance");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        attendanceType = c.getString("attendanceType");
                        count = c.getString("count");

                        attdstatuslist.add(new MisAttdStatusDataObject(attendanceType, count));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if ("Y".equalsIgnoreCase(status)) {
                // The month label comes from the device clock in the default locale, not from the
                // response.
                DateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
                Date date1 = new Date();
                String date = dateFormat.format(date1);
                attdSummaryMonthTextview.setText(date);
                // Types are matched case-insensitively after trimming. A type listed twice keeps
                // its last count, and an unknown type is ignored. Holiday and Market close fill
                // only the summary block, so they are left out of the total.
                for (int j = 0; j < attdstatuslist.size(); j++) {
                    String attnname = attdstatuslist.get(j).getAttdtype().trim();
                    if (attnname.equalsIgnoreCase("Week Off")) {
                        String attnname1 = attdstatuslist.get(j).getCount().trim();
                        attdSummaryweekoffValueTextview.setText(attnname1);
                        weekoff.setText(attnname1);
                    }
                    if (attnname.equalsIgnoreCase("Present")) {
                        String attnname1 = attdstatuslist.get(j).getCount().trim();
                        attdSummaryPresentValueTextview.setText(attnname1);
                        present_textview20.setText(attnname1);
                    }
                    if (attnname.equalsIgnoreCase("Holiday")) {
                        String attnname1 = attdstatuslist.get(j).getCount().trim();
                        attdSummaryholidayValueTextview.setText(attnname1);
                    }
                    if (attnname.equalsIgnoreCase("Leave")) {
                        String attnname1 = attdstatuslist.get(j).getCount().trim();
                        attdSummaryleaveValueTextview.setText(attnname1);
                        leave.setText(attnname1);
                    }
                    if (attnname.equalsIgnoreCase("Training")) {
                        String attnname1 = attdstatuslist.get(j).getCount().trim();
                        attdSummarytrainingValueTextview.setText(attnname1);
                        training.setText(attnname1);
                    }
                    if (attnname.equalsIgnoreCase("Market close")) {
                        String attnname1 = attdstatuslist.get(j).getCount().trim();
                        attdSummarymarketcloseValueTextview.setText(attnname1);
                    }
                    if (attnname.equalsIgnoreCase("Absent")) {
                        String attnname1 = attdstatuslist.get(j).getCount().trim();
                        attdSummaryabsentValueTextview.setText(attnname1);
                        absent.setText(attnname1);
                    }
                }
                // Reads the five counts back from the views they were written to. A type missing
                // from the response leaves that view with its layout text, and Integer.parseInt
                // throws NumberFormatException on any non-numeric text. Example: Week Off 4,
                // Present 20, Leave 2, Training 1 and Absent 3 give a total of 30.
                Integer wekValue = Integer.parseInt(weekoff.getText().toString().trim());
                Integer preValue = Integer.parseInt(present_textview20.getText().toString().trim());
                Integer leaveValue = Integer.parseInt(leave.getText().toString().trim());
                Integer training_ValueRef = Integer.parseInt(training.getText().toString().trim());
                Integer absentValue = Integer.parseInt(absent.getText().toString().trim());
                Integer totalValue = wekValue + preValue + leaveValue + training_ValueRef + absentValue;
                String visaRefValueToal = String.valueOf(totalValue).toString().trim();

                total_visa_textview10.setText(visaRefValueToal);
            } else {
                Toast.makeText(getActivity(), "No any attendance is found", Toast.LENGTH_SHORT).show();
                // Without status "Y", the whole summary block is hidden.
                attdstatus_main_layout.setVisibility(View.GONE);
            }
        }
    }
}
