/*
 * Loads attendance records for the past seven days from the team-lead MIS endpoint and lists them
 * in a RecyclerView. onCreateView reads the logged-in user's ids from the local database, builds
 * today's date and the date seven days earlier as ddMMyyyy strings, and calls misFisTodayVolly.
 * That method posts the request through a Volley queue. The response string is stored in a field
 * and parsed off the main thread by MisIsdWeeklyAsync, which fills the shared arrayList and, on
 * success, sets a new adapter over it. A progress dialog stays up from the request until the
 * response or error is handled.
 */
package in.co.valnenix.voltas.MISTLPackage.MisTLAtteadancePackage.WeeklyPackage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class MisTLFisAttdWeekly extends Fragment {
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    HostFile hostFile = new HostFile();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Shared with the adapter, which keeps this same list; misFisTodayVolly clears it before each
     * request and MisIsdWeeklyAsync appends the parsed rows.
     */
    ArrayList<MisTLWeeklyAttdDataObject> arrayList = new ArrayList<>();
    ProgressDialog progressDialog;
    StaggeredGridLayoutManager layoutManager;

    MisTLWeeklyAttdRecyclerAdapter adapter;

    RecyclerView recyclerView;

    TextView totalInvoices, noOfitems, totalSales;

    String misFisweeklyUrl;

    RequestQueue requestQueue;

    /**
     * The three ids stay null when no login row exists; the two dates are eight-digit ddMMyyyy
     * strings, and misFisweeklyFromResponse carries the raw response from the Volley callback to
     * the AsyncTask.
     */
    String empIdDb, appidParam, branchIdParam, dateCurrent, dateAfterWeek, misFisweeklyFromResponse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mis_tl_weekly_attd, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.mis_attendance_weekly_recyclerview);

        totalInvoices = (TextView) view.findViewById(R.id.mis_attendance_weekly_total_invoices);
        noOfitems = (TextView) view.findViewById(R.id.mis_attendance_weekly_total_quantity);
        totalSales = (TextView) view.findViewById(R.id.mis_attendance_weekly_total_price);

        // Login row "1" is read only when the login table has data; otherwise the ids are still
        // null when getParams runs.
        if (db.data_exists("UserLoginVolt")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam= loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String date = dateFormat.format(new Date());
        System.out.println("date = " + date.replaceAll("-", ""));
        // Removing the dashes turns dd-MM-yyyy into ddMMyyyy, the form sent as the from and to
        // parameters.
        dateCurrent = date.replaceAll("-", "");

        // -7 moves the calendar back seven days, so dateAfterWeek holds the day one week before
        // today and is passed first, as the from date.
        String dateAfter = getCalculatedDate("dd-MM-yyyy", -7);
        System.out.println("date after week = " + dateAfter.replaceAll("-", ""));
        dateAfterWeek = dateAfter.replaceAll("-", "");

        misFisTodayVolly(dateAfterWeek, dateCurrent);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping and nulling the queue lets a later misFisTodayVolly call build a fresh one; the
        // dialog is dismissed so it does not outlive the fragment.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void misFisTodayVolly(final String fromdate, final String todate) {
        // Kept in a field because both the error listener and onPostExecute dismiss it.
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        // One queue is kept per fragment and stopped in onDestroy. Clearing its cache and
        // setShouldCache(false) make every call reach the server.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        requestQueue.getCache().clear();
        // Cleared before the request so a repeated call does not append new rows after the old
        // ones.
        arrayList.clear();

        misFisweeklyUrl = hostFile.misTLUrl();
        System.out.println("Url today" + misFisweeklyUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, misFisweeklyUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                misFisweeklyFromResponse = response;
                System.out.println("XXX response onduty= " + response);
                // Parsing is handed to an AsyncTask, which reads the response from the field just
                // set.
                new MisIsdWeeklyAsync().execute();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // NoConnectionError extends Volley's NetworkError, so it must be tested before the
                // NetworkError branch to get its own dialog; any other VolleyError subtype only
                // closes the progress dialog.
                progressDialog.dismiss();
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
                Map<String, String> params = new HashMap<>();
                params.put("tlId", empIdDb);
                params.put("appId", appidParam);
                params.put("from", fromdate);
                params.put("to", todate);
                params.put("mistype", "2");

                System.out.println("param = " + params);
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        // A 30000 ms timeout with one retry; with multiplier 1.0, the retry's timeout grows to
        // 30000 + 30000 × 1.0 = 60000 ms, so a silent server can take up to 90 s before the error
        // listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Turns the stored response into data objects on a background thread, then updates the views
     * on the main thread.
     */
    public class MisIsdWeeklyAsync extends AsyncTask<Void, Void, Void> {

        /**
         * These fields are overwritten for each array element; status is also read in
         * onPostExecute to choose the outcome.
         */
        String status, workingHours, address, empname, attendanceType,mobile;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                JSONObject jsonObject = new JSONObject(misFisweeklyFromResponse);
                status = jsonObject.getString("status");
                // A response whose status is not "Y" adds nothing, leaving the list empty.
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listVMIS");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // getString throws when a key is absent; the catch below then stops the
                        // loop, keeping the rows already added while status stays "Y", so a
                        // partial list is still shown.
                        workingHours = jsonObject1.getString("workingHours");
                        address = jsonObject1.getString("address");
                        empname = jsonObject1.getString("emp");
                        attendanceType = jsonObject1.getString("attendanceType");
                        mobile = jsonObject1.getString("mobile");

                        arrayList.add(new MisTLWeeklyAttdDataObject(workingHours, address, empname, attendanceType,mobile));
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
            // status stays null when the response could not be parsed
            if ("Y".equalsIgnoreCase(status)) {
                // One span with orientation 1 (vertical) makes the staggered grid a single
                // vertical column.
                layoutManager = new StaggeredGridLayoutManager(1, 1);
                adapter = new MisTLWeeklyAttdRecyclerAdapter(getActivity(), arrayList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            } else {
                // On failure, the three total views get zero values instead of a list.
                totalInvoices.setText("Total Invoices: 0");
                noOfitems.setText("0 items");
                totalSales.setText("\u20B9 0.00");
            }
        }
    }

    /**
     * Example: with days -7, the calendar moves back seven days, and Calendar.add carries across
     * month and year boundaries; the result is formatted in the given pattern using the default
     * locale.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }
}
