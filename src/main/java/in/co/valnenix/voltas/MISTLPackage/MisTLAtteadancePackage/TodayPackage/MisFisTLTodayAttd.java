/*
 * Loads and shows today's attendance for a team leader in two chained POST requests. onCreateView
 * reads the ids from the stored login row, formats today as ddMMyyyy and calls misFisTodayVolly.
 * Its response string passes through a field to MisIsdWeeklyAsync, which parses the employee rows
 * off the main thread and fills the RecyclerView. That task's onPostExecute then calls
 * listTLMISVolly, whose response listTLMISAsync parses into six summary counters. Both steps share
 * one request queue and the progressDialog field; each request replaces the dialog with a new one,
 * and each parse step or error listener dismisses it.
 */
package in.co.valnenix.voltas.MISTLPackage.MisTLAtteadancePackage.TodayPackage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MisFisTLTodayAttd extends Fragment {
    RecyclerView recyclerView;
    TextView totalInvoices, noOfitems, totalSales, attdSummaryMonthTextview;
    /**
     * Set from the stored login row only when it exists; otherwise they are still null when the
     * request parameters are built.
     */
    String empIdDb, appidParam, branchIdParam;
    /**
     * The response fields hand each raw body from the Volley listener to the AsyncTask that parses
     * it.
     */
    String misFisweeklyUrl, misFisweeklyFromResponse, listTLAttdMISUrl, listTLAttdMISUrlFromResponse;
    ProgressDialog progressDialog;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * Shared with the adapter: misFisTodayVolly clears it and MisIsdWeeklyAsync adds the parsed
     * rows to it.
     */
    ArrayList<MisTLTodayAttdDataObject> arrayList = new ArrayList<>();
    StaggeredGridLayoutManager layoutManager;
    MisTLTodayAttdRecyclerAdapter adapter;
    /**
     * Both always hold the same ddMMyyyy string; only dateCurrent is passed on, as both ends of
     * the range.
     */
    String dateCurrent, dateAfterWeek;
    HostFile hostFile = new HostFile();
    TextView total_visa_textview, present_textview, weekoff_textview, leave_textview, training_textview, absent_textview;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    RequestQueue requestQueue;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mis_tl_today_attd, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.mis_tl_today_attd_recyclerview);
        totalInvoices = (TextView) view.findViewById(R.id.mis_tl_today_attd_total_invoices);
        noOfitems = (TextView) view.findViewById(R.id.mis_tl_today_attd_total_quantity);
        totalSales = (TextView) view.findViewById(R.id.mis_tl_today_attd_total_price);


        total_visa_textview = (TextView) view.findViewById(R.id.total_visa_textview1);
        present_textview = (TextView) view.findViewById(R.id.target_textview2);
        weekoff_textview = (TextView) view.findViewById(R.id.achieved_textview3);
        leave_textview = (TextView) view.findViewById(R.id.achieved_per_textview4);
        training_textview = (TextView) view.findViewById(R.id.achieved_textview5);
        absent_textview = (TextView) view.findViewById(R.id.achieved_per_textview6);
        // Only the login row with key "1" is read, and only after checking that the UserLoginVolt
        // table has data.
        if (db.data_exists("UserLoginVolt")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        // Formatting with the device's default locale as dd-MM-yyyy and then removing the dashes
        // gives the eight-digit ddMMyyyy form sent to the server.
        String currentDateTimeString = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        System.out.println("date = " + currentDateTimeString.replaceAll("-", ""));
        dateCurrent = currentDateTimeString.replaceAll("-", "");
        dateAfterWeek = currentDateTimeString.replaceAll("-", "");
        // Sends today as both from and to, so the range covers one day.
        misFisTodayVolly(dateCurrent, dateCurrent);


        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue stops it dispatching waiting requests; setting it to null makes a
        // later load build a new queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        // Dismissed here so the dialog does not outlive the fragment.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    //    List TL Volley
    public void listTLMISVolly(final String fromdate, final String todate) {
        // The list answer can come after the screen was left; the chain ends there.
        if (getActivity() == null) {
            return;
        }
        // Replaces the dialog field with a new one; listTLMISAsync or the error listener below
        // dismisses it.
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        // One queue is kept per fragment and stopped in onDestroy, with the cache cleared and
        // caching turned off on the request, so every load goes to the server.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        requestQueue.getCache().clear();

        listTLAttdMISUrl = hostFile.listTLAttdMISUrl();
        System.out.println("Url today " + listTLAttdMISUrl);


        StringRequest stringRequest = new StringRequest(Request.Method.POST, listTLAttdMISUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listTLAttdMISUrlFromResponse = response;
                System.out.println("XXX response onduty= " + response);
                // The listener runs on the main thread; the task parses the stored body on a
                // worker thread and touches views only in onPostExecute.
                new MisFisTLTodayAttd.listTLMISAsync().execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The screen was left before the answer came, so there is nothing to show it on.
                if (getActivity() == null) {
                    return;
                }
                // On error the chain stops here, and the six counters keep whatever they showed
                // before.
                progressDialog.dismiss();
                // In Volley NoConnectionError extends NetworkError, so it must be tested before
                // NetworkError to get its own message; error types not listed here only dismiss
                // the dialog.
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
                // Sent as a form-encoded body; unlike the list request, appId here comes from the
                // login row.
                Map<String, String> param = new HashMap<>();
                param.put("tlId", empIdDb);
                param.put("appId", appidParam);
                param.put("from", fromdate);
                param.put("to", todate);


                System.out.println("param = " + param);
                return param;
            }
        };

        stringRequest.setShouldCache(false);
        // 30 s timeout and one retry; with the default backoff multiplier of 1, the retry waits up
        // to 30000 + 30000 × 1 = 60000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);
    }// end of  Volley

    public void misFisTodayVolly(final String fromdate, final String todate) {


        // The first dialog of the chain; MisIsdWeeklyAsync dismisses it before listTLMISVolly
        // shows the next one.
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        requestQueue.getCache().clear();
        // The list is emptied before reloading, so repeated loads do not append duplicate rows.
        // onPostExecute adds the parsed rows to this same list, which the adapter then holds.
        arrayList.clear();
        // Notifying right after the clear keeps the RecyclerView from showing or indexing rows the
        // list no longer has.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        misFisweeklyUrl = hostFile.misTLUrl();
        System.out.println("Url today" + misFisweeklyUrl);


        // The body is kept in a field for MisIsdWeeklyAsync to parse off the main thread.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, misFisweeklyUrl, response -> {
            misFisweeklyFromResponse = response;
            System.out.println("XXX response onduty= " + response);
            new MisIsdWeeklyAsync().execute();
        }, error -> {
            if (getActivity() == null) {
                return;
            }
            // A failed list request ends the chain: the summary request is never started. Errors
            // here show as toasts instead of the dialog box that listTLMISVolly uses.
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
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // appId is fixed to "1" here, and mistype "2" is sent only with this request.
                Map<String, String> param = new HashMap<>();
                param.put("tlId", empIdDb);
                param.put("appId", "1");
                param.put("from", fromdate);
                param.put("to", todate);
                param.put("mistype", "2");

                System.out.println("param = " + param);
                return param;
            }
        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);
    }

    public class MisIsdWeeklyAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Overwritten for every array element; only the values of the row being built matter.
         */
        String status, invoiceNumber, itemCount, amount, workingHours, address, empname, attendanceType, mobile;
        /**
         * Rows are gathered here on the background thread and moved into the shared list only in
         * onPostExecute on the main thread, so the adapter's list is never changed off that
         * thread.
         */
        ArrayList<MisTLTodayAttdDataObject> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject1 = new JSONObject(misFisweeklyFromResponse);
                status = jsonObject1.getString("status");
                // Any status other than Y leaves rows empty. A missing key throws JSONException,
                // which is printed; rows parsed before it are kept, and status keeps what was
                // read.
                if (status.equalsIgnoreCase("Y")) {


                    JSONArray listJsonarray = jsonObject1.getJSONArray("listVMIS");
                    for (int index = 0; index < listJsonarray.length(); index++) {


                        JSONObject jsonobject = listJsonarray.getJSONObject(index);
                        workingHours = jsonobject.getString("workingHours");
                        address = jsonobject.getString("address");
                        empname = jsonobject.getString("emp");
                        attendanceType = jsonobject.getString("attendanceType");
                        mobile = jsonobject.getString("mobile");


                        // Constructor argument order is workingHours, address, empname,
                        // attendanceType, mobile.
                        rows.add(new MisTLTodayAttdDataObject(workingHours, address, empname, attendanceType, mobile));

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
            // Rows are added whatever the status, though with a status other than Y there are
            // none.
            arrayList.addAll(rows);
            if ("Y".equalsIgnoreCase(status)) {
                // A new single-column vertical layout manager and a new adapter are built on every
                // load.
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                adapter = new MisTLTodayAttdRecyclerAdapter(getActivity(), arrayList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);

                String currentDateTimeString = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
                System.out.println("date = " + currentDateTimeString.replaceAll("-", ""));
                dateCurrent = currentDateTimeString.replaceAll("-", "");
                dateAfterWeek = currentDateTimeString.replaceAll("-", "");
                // Both branches start the summary request with today's date, so the counters load
                // whether or not the list did.
                listTLMISVolly(dateCurrent, dateCurrent);
            } else {
                // Without status Y the three totals are reset to zero, and the list stays empty
                // after the earlier clear.
                totalInvoices.setText("Total Invoices: 0");
                noOfitems.setText("0 items");
                totalSales.setText("\u20B9 0.00");
                String currentDateTimeString = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
                System.out.println("date = " + currentDateTimeString.replaceAll("-", ""));
                dateCurrent = currentDateTimeString.replaceAll("-", "");
                dateAfterWeek = currentDateTimeString.replaceAll("-", "");
                listTLMISVolly(dateCurrent, dateCurrent);
            }
        }
    }// end of Async


    public class listTLMISAsync extends AsyncTask<Void, Void, Void> {
        /**
         * If listTLMIS holds several objects, only the last one's values remain; with an empty
         * array they stay null.
         */
        String status, totalVisa, present, weekoff, leave, training, absent, target, achv;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Parses the body that listTLMISVolly's listener stored just before starting this
                // task.
                JSONObject jsonObject = new JSONObject(listTLAttdMISUrlFromResponse);
                status = jsonObject.getString("status");

                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listTLMIS");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        totalVisa = jsonObject1.getString("totalVisa");
                        present = jsonObject1.getString("present");
                        weekoff = jsonObject1.getString("weekoff");
                        leave = jsonObject1.getString("leave");
                        training = jsonObject1.getString("training");
                        absent = jsonObject1.getString("absent");


                    }

                }

            } catch (
                    Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // With status Y and an empty array the counters get null, which a TextView shows as
            // empty text.
            if ("Y".equalsIgnoreCase(status)) {
                total_visa_textview.setText(totalVisa);
                present_textview.setText(present);
                weekoff_textview.setText(weekoff);
                leave_textview.setText(leave);
                training_textview.setText(training);
                absent_textview.setText(absent);
            } else {
                // The asterisk marks counters that could not be read: either the status was not Y,
                // or parsing failed before status was set and left it null.
                total_visa_textview.setText("*");
                present_textview.setText("*");
                weekoff_textview.setText("*");
                leave_textview.setText("*");
                training_textview.setText("*");
                absent_textview.setText("*");
            }

        }
    }


}
