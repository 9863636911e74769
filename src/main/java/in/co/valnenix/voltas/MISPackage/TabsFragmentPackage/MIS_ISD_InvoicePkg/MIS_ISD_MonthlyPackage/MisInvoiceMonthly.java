/*
 * Shows the invoices for a date range as a list with totals, starting with the first day of the
 * current month through today. On view creation it reads the stored login row if one exists, fills
 * both date fields and posts a request. Picking either date rewrites that field and posts again
 * with the text of both fields. The Volley success listener stores the raw body in a field and
 * starts an inner AsyncTask. That task parses rows in the background, then on the main thread
 * moves them into arrayList, installs a new adapter and fills the totals. The progress dialog
 * shown per request is dismissed either there or in the error listener.
 */
package in.co.valnenix.voltas.MISPackage.TabsFragmentPackage.MIS_ISD_InvoicePkg.MIS_ISD_MonthlyPackage;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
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
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class MisInvoiceMonthly extends Fragment {

    RecyclerView recyclerView;

    StaggeredGridLayoutManager layoutManager;

    MisIsdInvoicMonRcycAdpt adapter;

    TextView fromdateTextview,todateTextview,totalInvoicesTextview,totalqtyTextview,totalpriceTextview;

    /**
     * The same list object is passed to each adapter, so clearing it and calling
     * notifyDataSetChanged empties the list on screen.
     */
    ArrayList<ListMisMonthlyDataObject> arrayList = new ArrayList<>();

    /**
     * Reassigned on every request, so only the most recent dialog is referenced for dismissal.
     */
    ProgressDialog progressDialog;

    RequestQueue requestQueue;

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    HostFile hostFile = new HostFile();

    String dateAfterWeek,dateCurrent,dateFromParam,dateToParam;

    /**
     * The response text is handed from the Volley listener to MisIsdWeeklyAsync through this field
     * rather than as a task argument, so a later response overwrites it.
     */
    String misFisTodayUrl, misFisTodayFromResponse;

    Database db = new Database();

    UserTable userTable  = new UserTable();

    LoginData loginData = new LoginData();

    LoginDataMapper loginDataMapper = new LoginDataMapper();

    /**
     * Set only when the login table has data; otherwise they stay null and are sent that way in
     * the request parameters.
     */
    String empIdDb,appidParam,branchIdParam;

    public MisInvoiceMonthly()
    {
        // constructor empty method
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View layout = inflater.inflate(R.layout.mis_invoice_monthly,container,false);

        recyclerView = (RecyclerView) layout.findViewById(R.id.mis_isd_invoice_monthly_recyclerview);

        fromdateTextview = (TextView) layout.findViewById(R.id.mis_isd_invoice_monthly_from_date_textview);

        todateTextview = (TextView) layout.findViewById(R.id.mis_isd_invoice_monthly_to_date_textview);

        totalInvoicesTextview = (TextView) layout.findViewById(R.id.mis_isd_invoice_monthly_total_invoices);

        totalqtyTextview = (TextView) layout.findViewById(R.id.mis_isd_invoice_monthly_total_quantity);

        totalpriceTextview = (TextView) layout.findViewById(R.id.mis_isd_invoice_monthly_total_price);

        // Reads the login row stored under key "1".
        if (db.data_exists("UserLoginVolt"))
        {
            loginData = loginDataMapper.getInfo("1");

            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;

            System.out.println("XXXX emp id = "+empIdDb);
        }

        // From date defaults to the first day of the current month
        String fromDate = getCalculatedFromDate("dd-MM-yyyy",0);
        fromdateTextview.setText(""+fromDate);

        System.out.println("invoice monthly screen");

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Date date = new Date();
        String currentDate = dateFormat.format(date);
        System.out.println("date = "+currentDate.replaceAll("-",""));

        todateTextview.setText(""+currentDate);

        // The server takes dates without separators, so dd-MM-yyyy text becomes eight digits in
        // ddMMyyyy order.
        dateFromParam = fromDate.replaceAll("-","");
        dateToParam = currentDate.replaceAll("-","");

        // First fetch, made as soon as the view is built.
        misFisWeeklyVolly(dateFromParam,dateToParam);

        fromdateTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                Calendar mcurrentDate = Calendar.getInstance();

                // The picker opens on day 1 of the current month, matching the default from date.
                mcurrentDate.set(Calendar.DATE,1);

                int year = mcurrentDate.get(Calendar.YEAR);
                int month = mcurrentDate.get(Calendar.MONTH);
                int day = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday)
                    {
                        Log.d("Orignal","Got clicked");

                        String selectdatestr = null,selectedmnth = null;
                        // The picker gives a bare day and a zero-based month, so both are padded
                        // to two digits: day 7 becomes "07", and month index 8 becomes "09".
                        if(selectedday < 10)
                        {
                            selectdatestr = 0+""+selectedday;
                        }
                        else
                        {
                            selectdatestr = String.valueOf(selectedday);
                        }
                        if(selectedmonth+1 < 10)
                        {
                            selectedmnth = 0+""+(selectedmonth+1);
                        }
                        else
                        {
                            selectedmnth = String.valueOf(selectedmonth+1);
                        }
                        fromdateTextview.setText(selectdatestr+"-"+selectedmnth+"-"+selectedyear);

                        // The range is rebuilt from the text of both fields, so the to date keeps
                        // whatever was last shown there.
                        String fromdate = fromdateTextview.getText().toString().trim().replaceAll("-","");
                        String todate = todateTextview.getText().toString().trim().replaceAll("-","");
                        arrayList.clear();
                        misFisWeeklyVolly(fromdate,todate);
                    }
                },year, month, day);

                mDatePicker.show();
            }
        });

        todateTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the from picker, this one opens on today's date.
                Calendar mcurrentDate = Calendar.getInstance();
                int year = mcurrentDate.get(Calendar.YEAR);
                int month = mcurrentDate.get(Calendar.MONTH);
                int day = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday)
                    {
                        String selectdatestr = null,selectedmnth = null;
                        if(selectedday < 10)
                        {
                            selectdatestr = 0+""+selectedday;
                        }
                        else
                        {
                            selectdatestr = String.valueOf(selectedday);
                        }
                        if(selectedmonth+1 < 10)
                        {
                            selectedmnth = 0+""+(selectedmonth+1);
                        }
                        else
                        {
                            selectedmnth = String.valueOf(selectedmonth+1);
                        }
                        todateTextview.setText(selectdatestr+"-"+selectedmnth+"-"+selectedyear);

                        arrayList.clear();

                        String  fromdate = fromdateTextview.getText().toString().trim().replaceAll("-","");
                        String  todate = todateTextview.getText().toString().trim().replaceAll("-","");

                        misFisWeeklyVolly(fromdate,todate);
                    }
                },year, month, day);

                mDatePicker.show();
            }
        });

        return layout;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stops the shared queue and drops the reference; misFisWeeklyVolly builds a new one if it
        // is called again.
        if (requestQueue != null)
        {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    public void misFisWeeklyVolly(final String fromdate , final String todate)
    {
        // Empties the shared list and refreshes any existing adapter, so old rows vanish while the
        // new range loads.
        arrayList.clear();
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }

        // Modal dialog; it is closed by the error listener or by MisIsdWeeklyAsync.onPostExecute.
        progressDialog = ProgressDialog.show(getActivity(),"","Please Wait...");

        // One queue per screen, with its cache cleared on each call and caching off on the
        // request, so every range is fetched from the server.
        if (requestQueue == null)
        {
            // Created lazily on the first call from the application context and reused for later
            // ranges.
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        RequestQueue queue = requestQueue;

        queue.getCache().clear();

        arrayList.clear();

        misFisTodayUrl = hostFile.misFisAttendance();

        System.out.println("Url monthly= "+misFisTodayUrl);

        // POST whose success path only stores the body and defers parsing to a background task.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, misFisTodayUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                misFisTodayFromResponse = response;

                System.out.println("XXX response = " + response);
                // A new task is built for each response, because an AsyncTask instance can be
                // executed only once.
                MisIsdWeeklyAsync misIsdWeeklyAsync = new MisIsdWeeklyAsync();

                misIsdWeeklyAsync.execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                // Every error type dismisses the dialog, resets the totals, tells the user and
                // prints the trace.
                progressDialog.dismiss();

                totalInvoicesTextview.setText("Total Invoices: 0");
                totalqtyTextview.setText("0 items");
                totalpriceTextview.setText("₹ 0.00");
                if (getActivity() != null)
                {
                    Toast.makeText(getActivity(), "Unable to load data. Please try again.", Toast.LENGTH_SHORT).show();
                }

                if (volleyError instanceof ServerError)
                {
                    volleyError.printStackTrace();
                }
                else if (volleyError instanceof NoConnectionError)
                {
                    volleyError.printStackTrace();
                }
                else if (volleyError instanceof AuthFailureError)
                {
                    volleyError.printStackTrace();
                }
                else if (volleyError instanceof TimeoutError)
                {
                    volleyError.printStackTrace();
                }
                else if (volleyError instanceof NetworkError)
                {
                    volleyError.printStackTrace();
                }
                else if (volleyError instanceof ParseError)
                {
                    volleyError.printStackTrace();
                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form fields: login ids, the ddMMyyyy range and a fixed mistype of "1".
                // The login fields are read here, when the request body is built.
                Map<String, String> params = new HashMap<String, String>();

                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                params.put("from", fromdate);
                params.put("to", todate);
                params.put("mistype", "1");

                System.out.println("param weekly= " + params);
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        // Each attempt waits up to 30000 ms before timing out, with Volley's default retry count
        // and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * Returns today shifted by days, in the given SimpleDateFormat pattern. Calendar.add rolls
     * over month and year boundaries, so -7 gives the date a week ago and 7 gives the date a week
     * ahead.
     */
    public static String getCalculatedDate(String dateFormat, int days)
    {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    /**
     * Sets the day of month to 1 and formats the result, so with "dd-MM-yyyy" the result is "01-"
     * followed by the current month and year.
     */
    public static String getCalculatedFromDate(String dateFormat, int days)
    {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.set(Calendar.DATE, 1);

        return s.format(new Date(cal.getTimeInMillis()));
    }


    /**
     * Parses the stored response off the main thread into a local list, which is moved into
     * arrayList on the main thread before the totals are shown.
     */
    public class MisIsdWeeklyAsync extends AsyncTask<Void,Void,Void>
    {
        /**
         * Hold the status and the last row parsed; status is read again in onPostExecute on the
         * main thread.
         */
        String status,amount,invoiceNumber,itemCount;

        /**
         * Rows collect here so the background thread never touches arrayList, which the adapter
         * reads on the main thread.
         */
        ArrayList<ListMisMonthlyDataObject> rows = new ArrayList<>();

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(misFisTodayFromResponse);

                // Malformed JSON or a missing key lands in the catch. Rows added before that point
                // stay in rows, and status stays null if it was never read.
                status = jsonObject.getString("status");

                // Only a status of "Y", in any letter case, leads to reading listMIS; any other
                // status leaves rows empty.
                if (status.equalsIgnoreCase("Y"))
                {
                    JSONArray jsonArray = jsonObject.getJSONArray("listMIS");

                    for (int i=0; i<jsonArray.length(); i++)
                    {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        // Each field is read as text. A missing key throws, which ends the loop
                        // and keeps the rows already added.
                        amount = jsonObject1.getString("amount");
                        invoiceNumber = jsonObject1.getString("invoiceNumber");
                        itemCount = jsonObject1.getString("itemCount");

                        rows.add(new ListMisMonthlyDataObject(amount,invoiceNumber,itemCount));
                    }

                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);

            progressDialog.dismiss();

            // Partial rows from an interrupted parse are added too and, when the status was "Y",
            // listed and totalled.
            arrayList.addAll(rows);

            // Putting the constant first keeps a null status, left by a failed parse, on the
            // zero-totals branch.
            if ("Y".equalsIgnoreCase(status))
            {
                // A staggered grid with one vertical span lays the rows out as a plain list.
                layoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);

                // A new adapter is built on every response, always over the same arrayList.
                adapter = new MisIsdInvoicMonRcycAdpt(getActivity(),arrayList);

                recyclerView.setLayoutManager(layoutManager);

                recyclerView.setAdapter(adapter);

                totalInvoicesTextview.setText("Total Invoices : "+arrayList.size());

                double totalAmount=0;

                double totalQuantity=0;

                // Sums amount and itemCount over every row with parseDouble, which expects both to
                // be numeric text.
                for (int i=0;i<arrayList.size();i++)
                {
                    totalAmount = totalAmount + Double.parseDouble(arrayList.get(i).getAmount());
                    totalQuantity = totalQuantity + Double.parseDouble(arrayList.get(i).getItemcount());

                }
                // The quantity is shown as a whole number by cutting the text at the dot: totals
                // of 3 and 4 give 7.0, which shows as "7".
                String itemst = String.valueOf(totalQuantity);
                String itemspl[] = itemst.split(Pattern.quote("."));
                String itemsplitt = itemspl[0];


                totalqtyTextview.setText(itemsplitt+" items");

                // The sum is shown with two decimals: 1500.5 shows "₹ 1500.50" and 1500.0 shows
                // "₹ 1500.00".
                totalpriceTextview.setText(String.format(Locale.US, "₹ %.2f", totalAmount));


            }
            else
            {
                // A status other than "Y", or none at all, resets all three totals to zero.
                totalInvoicesTextview.setText("Total Invoices: 0");
                totalqtyTextview.setText("0 items");
                totalpriceTextview.setText("₹ 0.00");
            }
        }
    }

}
