/*
 * Fetches the logged-in user's attendance from the first of the current month to today and lists
 * it in a RecyclerView. onCreateView reads the user's ids from the local database, builds the from
 * and to dates, and calls misFisWeeklyVolly(), which posts them with Volley behind a progress
 * dialog. The raw response is stored in a field and parsed by MisIsdWeeklyAsync off the main
 * thread into arrayList. Its onPostExecute dismisses the dialog and attaches the adapter, or shows
 * a toast when the status is not Y. The error callback dismisses the dialog and shows a message
 * chosen by the Volley error type.
 */
package in.co.valnenix.voltas.MISTLPackage.TLAttdMIS;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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
import in.co.valnenix.voltas.MISPackage.TabsFragmentPackage.MisIsdAttendPkg.MisIsdAttedWeeklyDataObject;
import in.co.valnenix.voltas.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class TLAttdMISActivity extends Fragment {

    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;
    MisAttendanceRecyclerAdapter adapter;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    HostFile hostFile = new HostFile();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * misFisWeeklyFromResponse carries the raw response from the Volley callback to the AsyncTask;
     * the id fields become POST parameters and are filled in onCreateView.
     */
    String misFisWeeklyUrl, misFisWeeklyFromResponse, appidParam, empIdDb, branchIdParam;
    /**
     * Once attached, this list is shared with the adapter: the AsyncTask appends to it, and
     * misFisWeeklyVolly() clears it before each request.
     */
    ArrayList<MisIsdAttedWeeklyDataObject> arrayList = new ArrayList<>();
    /**
     * Both hold dates as ddMMyyyy: dateCurrent is today, and dateAfterWeek is the first day of the
     * current month.
     */
    String dateCurrent, dateAfterWeek;
    RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mis_attendance_weekly, container, false);

        recyclerView = view.findViewById(R.id.mis_attendance_weekly_recyclerview);

        // The ids are read only when a login row exists; otherwise they stay null when the request
        // is built.
        if (db.data_exists("UserLoginVolt")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;

            System.out.println("XXXX emp id = " + empIdDb);
        }

        // first day of the current month
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DATE, 1);

        Date date = c.getTime();
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        // The start date is formatted in the default zone, the same zone as today's date below.
        dateFormat.setTimeZone(TimeZone.getDefault());
        dateAfterWeek = dateFormat.format(date);

        // Today's date uses the same pattern, so both strings share the same day-first layout.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Date c1 = Calendar.getInstance().getTime();
        String date1 = sdf.format(c1);
        System.out.println("date = " + date1.replaceAll("-", ""));

        // Removing the dashes turns dd-MM-yyyy into eight digits, ddMMyyyy, which is the form sent
        // as from and to.
        dateAfterWeek = dateAfterWeek.replaceAll("-", "");
        dateCurrent = date1.replaceAll("-", "");

        misFisWeeklyVolly();

        return view;
    }

    @Override
    public void onDestroy() {
        // Stops the queue and drops the reference so no new work is dispatched after the fragment
        // is gone; a later misFisWeeklyVolly() call builds a fresh queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    public void misFisWeeklyVolly() {
        // The dialog is kept in a field so that both the parsing path and the error path can
        // dismiss it.
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        // Clearing the cache here and turning caching off below make each call reach the server;
        // clearing arrayList first keeps a repeated call from adding the rows twice.
        requestQueue.getCache().clear();
        arrayList.clear();
        misFisWeeklyUrl = hostFile.misFisAttendance();
        System.out.println("Url " + misFisWeeklyUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, misFisWeeklyUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // MisIsdWeeklyAsync parses the response on a background thread by reading
                        // this field.
                        misFisWeeklyFromResponse = response;
                        System.out.println("XXX response onduty= " + misFisWeeklyFromResponse);
                        new MisIsdWeeklyAsync().execute();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The screen was left before the answer came, so there is nothing to show it on.
                if (getActivity() == null) {
                    return;
                }
                progressDialog.dismiss();
                // NoConnectionError is tested before NetworkError because it is a subclass of it;
                // any other error type only dismisses the dialog.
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
                // The same user id is sent as both empId and tlId; from and to are the month-start
                // and today strings, and mistype is fixed at 2.
                Map<String, String> params = new HashMap();
                params.put("empId", empIdDb);
                params.put("tlId", empIdDb);
                params.put("appId", appidParam);
                params.put("from", dateAfterWeek);
                params.put("to", dateCurrent);
                params.put("mistype", "2");

                System.out.println("param = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        // A 30000 ms timeout with one retry and backoff 1 gives the retry 30000 + 30000 × 1 =
        // 60000 ms, so a silent server is given up on after about 90 seconds.
        int socketTimeout = 30000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        stringRequest.setRetryPolicy(retryPolicy);
        requestQueue.add(stringRequest);
    }

    public class MisIsdWeeklyAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Each loop pass reads one record's values into these fields and copies them into a new
         * data object; status decides what onPostExecute shows.
         */
        String status, intime, worktime, outTime, date, attendanceType;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Records are added only when status is Y, in any case. If a record lacks a key,
                // the exception ends the loop, and the records parsed before it are kept and still
                // shown.
                JSONObject jobject = new JSONObject(misFisWeeklyFromResponse);
                status = jobject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jArray = jobject.getJSONArray("listMIS");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jo_inside = jArray.getJSONObject(i);
                        intime = jo_inside.getString("inTime");
                        worktime = jo_inside.getString("workTime");
                        outTime = jo_inside.getString("outTime");
                        date = jo_inside.getString("date");
                        attendanceType = jo_inside.getString("attendanceType");
                        arrayList.add(new MisIsdAttedWeeklyDataObject(intime, worktime, outTime,
                                date, attendanceType));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The fragment may have been detached while parsing ran; in that case nothing is
            // touched.
            if (getActivity() == null) {
                return;
            }
            progressDialog.dismiss();
            // The constant comes first, so a status left null by a response that was not valid
            // JSON falls through to the toast instead of throwing.
            if ("Y".equalsIgnoreCase(status)) {
                // A one-column staggered grid lays the cards out as a plain vertical list.
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                adapter = new MisAttendanceRecyclerAdapter(getActivity(), arrayList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            } else {
                Toast.makeText(getActivity(), "No any attendance is found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns today's date moved by the given number of days, formatted with the given pattern.
     * Adding to DAY_OF_YEAR carries into the month and year, so -7 gives the date a week back even
     * across a year boundary.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }
}
