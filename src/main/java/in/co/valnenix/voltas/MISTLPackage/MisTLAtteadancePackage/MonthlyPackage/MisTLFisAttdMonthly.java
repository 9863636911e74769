/*
 * Shows a team-leader monthly attendance screen: a searchable list of per-employee attendance rows
 * for a date range, plus a row of summary counts. On creation it reads the logged-in user from the
 * local database, sets the range from the first day of the current month to today, and calls
 * misFisTodayVolly. That response is parsed by MisIsdWeeklyAsync, which fills arrayList and then
 * calls listTLMISVolly. Its response is parsed by listTLMISAsync, which fills the six count views,
 * so the summary request is sent only after a list response arrives. Picking either date clears
 * the list and restarts the chain with both dates as ddMMyyyy strings. The list, adapter, request
 * queue and progress dialog are fields shared by every step and by the search filter.
 */
package in.co.valnenix.voltas.MISTLPackage.MisTLAtteadancePackage.MonthlyPackage;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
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
import in.co.valnenix.voltas.R;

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

public class MisTLFisAttdMonthly extends Fragment {

    RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;
    /**
     * Single backing list for the recycler. misFisTodayVolly and the date listeners clear it,
     * MisIsdWeeklyAsync appends to it on the UI thread, and filter reads it to build the narrowed
     * list, so it always holds the unfiltered rows of the last loaded range.
     */
    ArrayList<MisTLMonthlyAttdDataObject> arrayList = new ArrayList<>();
    /**
     * Replaced by a new instance whenever the list is rebuilt, so code that holds this field must
     * reread it after a load or a search keystroke rather than keep an old reference.
     */
    MisTLMonthlyAttdRecyclerAdapter adapter;
    TextView fromdateTextview, todateTextview;
    /**
     * Holds only the most recently shown dialog. The list request and the summary request each
     * assign a new one, and each completion or error path dismisses whatever this field points to
     * at that moment.
     */
    ProgressDialog progressDialog;

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    String dateAfterWeek, dateCurrent;
    /**
     * Each response body is parked in a field because the AsyncTask that parses it takes no
     * arguments and reads the field in doInBackground.
     */
    String misFisweeklyUrl, misFisweeklyFromResponse, listTLAttdMISUrl, listTLAttdMISUrlFromResponse;
    /**
     * Set once from the initial range in onCreateView. The date-picker listeners declare locals
     * with the same names, so these fields keep the first-load values after the user changes
     * dates.
     */
    String dateFromParam, dateToParam;
    /**
     * Filled from the stored login row. empIdDb is sent as tlId in both requests, and appidParam
     * is sent only by the summary request.
     */
    String appidParam, empIdDb, branchIdParam;
    TextView totalInvoices,noOfitems,totalSales,total_visa_textview,present_textview,
            weekoff_textview,leave_textview,training_textview,absent_textview;

    EditText searchEdittext;

    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();

    /**
     * Created lazily by whichever request runs first and reused by the second one. onDestroy stops
     * it and sets it back to null, so a later call builds a fresh queue.
     */
    RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.mis_attendance_monthly, container, false);

        recyclerView=view.findViewById(R.id.mis_isd_attendeance_monthly_recyclerview);
        fromdateTextview=view.findViewById(R.id.mis_isd_attendeance_monthly_from_date_textview);
        todateTextview=view.findViewById(R.id.mis_isd_attendeance_monthly_to_date_textview);
        totalInvoices=view.findViewById(R.id.mis_attendance_monthly_total_invoices);
        noOfitems=view.findViewById(R.id.mis_attendance_monthly_total_quantity);
        totalSales=view.findViewById(R.id.mis_attendance_monthly_total_price);
        total_visa_textview=view.findViewById(R.id.total_visa_textview10);
        present_textview=view.findViewById(R.id.target_textview20);
        weekoff_textview=view.findViewById(R.id.achieved_textview30);
        leave_textview=view.findViewById(R.id.achieved_per_textview40);
        training_textview=view.findViewById(R.id.achieved_textview50);
        absent_textview=view.findViewById(R.id.achieved_per_textview60);
        searchEdittext = view.findViewById(R.id.audit_list_search_edittext);

        // The login row is read only when that table has data. Otherwise empIdDb and appidParam
        // stay null and go into the request params as null values.
        if (db.data_exists("UserLoginVolt")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id = "+empIdDb);
        }

        // onTextChanged fires before afterTextChanged, so each keystroke first rebinds a fresh
        // adapter over the full arrayList and then filter narrows it. This also guarantees adapter
        // is not null when filter calls updateList.
        searchEdittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("Count = " + count + "/ s length= " + s.length());
                recyclerView.setVisibility(View.VISIBLE);
                layoutManager = new StaggeredGridLayoutManager(1, 1);
                adapter = new MisTLMonthlyAttdRecyclerAdapter(getActivity(),arrayList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });

        // Calendar.getInstance() is today in the default time zone. Setting DAY_OF_MONTH to 1
        // moves it to the first of the month but keeps the current time of day, which the
        // date-only format drops.
        Calendar c1 = Calendar.getInstance();
        c1.set(Calendar.DAY_OF_MONTH, 1);
        Date firstDayOfMonth = c1.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        sdf.setTimeZone(TimeZone.getDefault());
        String dt = sdf.format(firstDayOfMonth);
        fromdateTextview.setText(""+dt);

        // Both formats use the same dd-MM-yyyy pattern, so the from and to views show matching
        // text that the listeners can later strip into ddMMyyyy.
        SimpleDateFormat sdfOrder = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String currentDataOrder = sdfOrder.format(new Date());
        System.out.println("date = " + currentDataOrder.replaceAll("-", ""));
        String todayDateFormat = currentDataOrder;
        todateTextview.setText(""+todayDateFormat);

        // Removing the dashes turns the display text into the request form. For example,
        // 01-03-yyyy becomes 0103yyyy, two digits for day, two for month, then the year.
        dateFromParam = dt.replaceAll("-","");
        dateToParam = todayDateFormat.replaceAll("-","");
        // Starts the load chain for the initial range. The summary counts are filled only after
        // this list request returns.
        misFisTodayVolly(dateFromParam,dateToParam);

        fromdateTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picker opens on the first day of the current month
                final Calendar cal_calender = Calendar.getInstance();
                // The picker is preset to the first of the current month on every open, not to the
                // date currently shown in the from view.
                cal_calender.set(Calendar.DAY_OF_MONTH, 1);
                int mYear = cal_calender.get(Calendar.YEAR);
                int mMonth = cal_calender.get(Calendar.MONTH);
                int mDay = cal_calender.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                Log.d("Orignal", "Got clicked");
                                String formateday,formatemonth;
                                // DatePicker gives an unpadded day and a zero-based month, so both
                                // are padded here. For example, day 5 and monthOfYear 0 become
                                // "05" and "01", giving 05-01-year, which strips to 0501year.
                                if(dayOfMonth<10){
                                    formateday = "0"+dayOfMonth;
                                }else{
                                    formateday = String.valueOf(dayOfMonth);
                                }
                                int monthOfYConvert = monthOfYear+1;
                                if(monthOfYConvert<10){
                                    formatemonth = "0"+monthOfYConvert;
                                }else{
                                    formatemonth = String.valueOf(monthOfYConvert);
                                }

                                fromdateTextview.setText(formateday + "-"
                                        + (formatemonth) + "-" + year);
                                // Both params are read back from the two text views, so the new
                                // from date is paired with whatever to date is displayed, not with
                                // the field values.
                                String dateFromParam = fromdateTextview.getText()
                                        .toString().trim().replaceAll("-","");
                                String dateToParam = todateTextview.getText()
                                        .toString().trim().replaceAll("-","");
                                arrayList.clear();
                                misFisTodayVolly(dateFromParam,dateToParam);
                            }
                        }, mYear, mMonth, mDay);

                datePickerDialog.show();

            }
        });

        todateTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar cal_calender = Calendar.getInstance();
                // Unlike the from picker, this one opens on today's date.
                int mYear = cal_calender.get(Calendar.YEAR);
                int mMonth = cal_calender.get(Calendar.MONTH);
                int mDay = cal_calender.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                String formateday,formatemonth;
                                if(dayOfMonth<10){
                                    formateday = "0"+dayOfMonth;
                                }else{
                                    formateday = String.valueOf(dayOfMonth);
                                }
                                int monthOfYConvert = monthOfYear+1;
                                if(monthOfYConvert<10){
                                    formatemonth = "0"+monthOfYConvert;
                                }else{
                                    formatemonth = String.valueOf(monthOfYConvert);
                                }

                                todateTextview.setText(formateday + "-"
                                        + (formatemonth) + "-" + year);
                                // Clearing here and again inside misFisTodayVolly leaves the list
                                // empty while the new range loads.
                                arrayList.clear();
                                String dateFromParam = fromdateTextview.getText()
                                        .toString().trim().replaceAll("-","");
                                String dateToParam = todateTextview.getText()
                                        .toString().trim().replaceAll("-","");
                                misFisTodayVolly(dateFromParam,dateToParam);
                            }
                        }, mYear, mMonth, mDay);

                datePickerDialog.show();

            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue cancels further dispatch of pending requests. Nulling it makes a
        // later request call create a new queue instead of adding to a stopped one.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        // Dismisses a dialog still showing when the fragment is destroyed mid-load, so it is not
        // left attached to the departing activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void listTLMISVolly(final String fromdate, final String todate) {
        // The list answer can come after the screen was left; the chain ends there.
        if (getActivity() == null) {
            return;
        }
        // Replaces the field's dialog reference. The list task dismissed the previous dialog just
        // before calling this method.
        progressDialog = ProgressDialog.show(getActivity(),"","Please Wait...");
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        // Together with setShouldCache(false), this ensures every range change reaches the server
        // instead of returning a stored response for the same URL.
        requestQueue.getCache().clear();
        listTLAttdMISUrl = hostFile.listTLAttdMISUrl();
        System.out.println("Url today"+listTLAttdMISUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, listTLAttdMISUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The raw body is handed to listTLMISAsync through this field, since the task
                // reads it in doInBackground.
                listTLAttdMISUrlFromResponse = response;
                System.out.println("XXX tl monthly att = "+response);
                new listTLMISAsync().execute();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The screen was left before the answer came, so there is nothing to show it on.
                if (getActivity() == null) {
                    return;
                }
                // Any error ends the chain here: the dialog is closed and only a short toast is
                // shown. The count views keep their previous text.
                progressDialog.dismiss();
                if (error instanceof ServerError) {
                    String message = getResources().getString(R.string.network_error);
                    error.printStackTrace();
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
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
                // Creating Map String Params.
                Map<String, String> params = new HashMap<String, String>();
                // Adding All values to Params.
                params.put("tlId", empIdDb);
                // The summary request sends the stored app id, while the list request sends a
                // fixed "1".
                params.put("appId", appidParam);
                params.put("from", fromdate);
                params.put("to", todate);

                System.out.println("param = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        int socketTimeout = 30000;//30 seconds
        // Each attempt waits up to 30 seconds. Because the backoff multiplier is 1, a retry gets
        // the same timeout rather than a longer one.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    public class listTLMISAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Stays null if the response cannot be parsed, which sends onPostExecute to the "*"
         * branch.
         */
        String status;
        String totalVisa,present,weekoff,leave,training,absent,achv;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Any parse failure, including a missing key, is caught below. The fields then
                // keep whatever values were set before the failure.
                JSONObject object = new JSONObject(listTLAttdMISUrlFromResponse);
                status = object.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = object.getJSONArray("listTLMIS");
                    // Each element overwrites the same six fields, so the counts shown are those
                    // of the last element of listTLMIS. An empty array leaves them null while
                    // status is still "Y".
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject js = jsonArray.getJSONObject(i);
                        totalVisa = js.getString("totalVisa");
                        present = js.getString("present");
                        weekoff = js.getString("weekoff");
                        leave = js.getString("leave");
                        training = js.getString("training");
                        absent = js.getString("absent");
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
            // Runs on the UI thread, so the dialog and views can be touched here.
            progressDialog.dismiss();
            // The constant is put first so a null status, for example after a parse failure,
            // compares false instead of throwing.
            if ("Y".equalsIgnoreCase(status)) {
                total_visa_textview.setText(totalVisa);
                present_textview.setText(present);
                weekoff_textview.setText(weekoff);
                leave_textview.setText(leave);
                training_textview.setText(training);
                absent_textview.setText(absent);
            } else {
                // "*" marks a failed or non-"Y" response in all six count views.
                total_visa_textview.setText("*");
                present_textview.setText("*");
                weekoff_textview.setText("*");
                leave_textview.setText("*");
                training_textview.setText("*");
                absent_textview.setText("*");
            }
        }
    }

    public void misFisTodayVolly(String fromdate, String todate) {
        // getActivity() is not checked here; callers are onCreateView and the date listeners,
        // which run while the fragment is attached.
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        //Generating Volly request
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        requestQueue.getCache().clear();
        // Empties the visible list before the request goes out. notifyDataSetChanged is needed
        // because the current adapter still points at this same list object.
        arrayList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        misFisweeklyUrl = hostFile.misTLUrl();
        System.out.println("Url today"+misFisweeklyUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, misFisweeklyUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Stored for MisIsdWeeklyAsync, which parses it off the UI thread.
                misFisweeklyFromResponse = response;
                System.out.println("XXX response onduty= "+response);
                new MisIsdWeeklyAsync().execute();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                // A list failure shows the shared internet dialog with a key naming the error
                // kind. No summary request is sent in this case.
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
                // Creating Map String Params.
                Map<String, String> params = new HashMap<String, String>();
                // Adding All values to Params.
                params.put("tlId", empIdDb);
                // appId and mistype are fixed strings here, unlike the summary request, which
                // sends appidParam.
                params.put("appId", "1");
                params.put("from", fromdate);
                params.put("to", todate);
                params.put("mistype", "2");

                System.out.println("param = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);

    }

    /**
     * Parses the list response on a background thread, adds the rows to arrayList on the UI thread
     * and then starts the summary request, which chains the two loads in a fixed order.
     */
    public class MisIsdWeeklyAsync extends AsyncTask<Void, Void, Void> {

        /**
         * Per-row values are reused across loop iterations and are copied into each new row
         * object.
         */
        String status, workingHours,address,empname,attendanceType,mobile,date;
        String invoiceNumber, amount, itemCount;
        /**
         * Rows are gathered in a task-local list on the background thread. Only onPostExecute, on
         * the UI thread, adds them to the list the adapter reads.
         */
        ArrayList<MisTLMonthlyAttdDataObject> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // If parsing throws partway through, rows keeps the entries built so far, and
                // onPostExecute still appends them.
                JSONObject object = new JSONObject(misFisweeklyFromResponse);
                status = object.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = object.getJSONArray("listVMIS");
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject js = jsonArray.getJSONObject(i);
                        workingHours = js.getString("workingHours");
                        address = js.getString("address");
                        empname = js.getString("emp");
                        attendanceType = js.getString("attendanceType");
                        mobile = js.getString("mobile");
                        date = js.getString("Date");

                        // Rows are appended to arrayList in onPostExecute, not replaced; callers
                        // clear arrayList before each request so a new range does not mix with old
                        // rows.
                        rows.add(new MisTLMonthlyAttdDataObject(workingHours, address,
                                empname, attendanceType, mobile, date));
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
            // Closes the list dialog before listTLMISVolly opens its own.
            progressDialog.dismiss();
            // Rows are appended even when status is not "Y". In that case rows is empty, so the
            // list stays as cleared.
            arrayList.addAll(rows);

            // Only a "Y" response rebinds the recycler with a new adapter. Otherwise the existing
            // adapter keeps showing the cleared list.
            if ("Y".equalsIgnoreCase(status)) {
                layoutManager = new StaggeredGridLayoutManager(1, 1);
                adapter = new MisTLMonthlyAttdRecyclerAdapter(getActivity(), arrayList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);

                // Each successful load registers another watcher on the same search field,
                // alongside the one from onCreateView. Every registered watcher runs on each edit.
                searchEdittext.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        System.out.println("Count = " + count + "/ s length= " + s.length());
                        // When the search text is emptied, the full arrayList is rebound, undoing
                        // any earlier filter.
                        if (s.length() == 0) {
                            layoutManager = new StaggeredGridLayoutManager(1, 1);
                            adapter = new MisTLMonthlyAttdRecyclerAdapter(getActivity(), arrayList);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(adapter);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                // Dates are read from the views rather than passed in, so the summary uses the
                // same range the user sees, in ddMMyyyy form.
                String dateFromParam = fromdateTextview.getText().toString().trim().
                        replaceAll("-", "");
                String dateToParam = todateTextview.getText().toString().trim().
                        replaceAll("-", "");
                listTLMISVolly(dateFromParam,dateToParam);

            } else {
                // The summary request is sent whether or not the list status was "Y".
                String dateFromParam = fromdateTextview.getText().toString().trim().
                        replaceAll("-", "");
                String dateToParam = todateTextview.getText().toString().trim().
                        replaceAll("-", "");
                listTLMISVolly(dateFromParam,dateToParam);
            }
        }

    }

    /**
     * Returns today shifted by the given number of days, formatted with the given pattern. For
     * example, days -7 with "dd-MM-yyyy" gives the date one week ago.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        // DAY_OF_YEAR addition rolls over month and year boundaries, so -7 from the 3rd of a month
        // lands in the previous month.
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    void filter(String text){
        // Builds a new list so arrayList keeps every row and a later, shorter query can widen the
        // results again.
        ArrayList<MisTLMonthlyAttdDataObject> temp = new ArrayList<>();
        for(MisTLMonthlyAttdDataObject d: arrayList){
            // A row matches when the query is contained in the lowercased name, the unchanged
            // name, the mobile number or the lowercased address. A query with capitals therefore
            // matches only through the unchanged name or mobile.
            if (d.getEmpname().toLowerCase().contains(text) || (d.getEmpname().contains(text)
                    || (d.getMobile().contains(text)) || (d.getAddress().toLowerCase().contains(text)))) {
                temp.add(d);
            }
        }
        //update recyclerview
        adapter.updateList(temp);
    }
}
