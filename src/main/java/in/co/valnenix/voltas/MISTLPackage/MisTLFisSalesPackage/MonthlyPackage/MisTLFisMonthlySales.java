/*
 * Shows a monthly sales summary for the stored login over a date range, which defaults to the
 * first of the current month through today. Changing either date, or opening the view, calls
 * misFisTodayVolly. That call POSTs the range, keeps the raw reply in a field, and starts
 * MisIsdWeeklyAsync to parse it off the main thread. On the main thread, MisIsdWeeklyAsync fills
 * the shared arrayList and listHashMap behind the expandable list and sets the totals. Only when
 * the status is "Y" does it then call listTLMISVolly for the same range, whose reply
 * listTLMISAsync turns into the target and achievement fields. Both requests share one
 * RequestQueue and reuse the progressDialog field.
 */
package in.co.valnenix.voltas.MISTLPackage.MisTLFisSalesPackage.MonthlyPackage;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class MisTLFisMonthlySales extends Fragment {
    /**
     * These ids are filled only when a stored login exists; otherwise they stay null and are still
     * sent as request parameters.
     */
    String empIdDb, appidParam, branchIdParam;
    ExpandableListView expandableListView;
    MonthlyExpandableListAdapter listAdapter;
    /**
     * The adapter is given this same list object, so each reload clears and refills it in place
     * instead of replacing it.
     */
    ArrayList<MisTLMonthlySalesDataObject> arrayList=new ArrayList<>();
    /**
     * Reassigned for each employee row during parsing, so after a parse it holds the last row's
     * sub-items.
     */
    ArrayList<MisTLMonthlySalesSubItemsDataObject> subitemArrayList;
    /**
     * Keyed by the "emp" value. A repeated emp keeps only its last sub-item list here, while
     * arrayList keeps every row.
     */
    HashMap<String,ArrayList<MisTLMonthlySalesSubItemsDataObject>> listHashMap;
    TextView fromdateTextview, todateTextview;
    TextView totalInvoicesTextview, totalqtyTextview, totalpriceTextview;
    TextView total_visa_textview, target_textview, achieved_textview, achieved_per_textview;
    Database db;
    UserTable userTable;
    LoginData loginData;
    LoginDataMapper loginDataMapper;
    RequestQueue requestQueue;
    ProgressDialog progressDialog;
    HostFile hostFile;
    InterNetDialogBox interNetDialogBox;
    /**
     * The response fields are written in the Volley callbacks and read by the matching AsyncTask,
     * so a task must start only after its field has been set.
     */
    String misFisweeklyUrl, misFisweeklyFromResponse, dateAfterWeek;
    String listTLMISUrl, listTLMISUrlFromResponse, dateToParam, dateFromParam, dateCurrent;
    public MisTLFisMonthlySales(){
        interNetDialogBox= new InterNetDialogBox();
        listHashMap=new HashMap<>();
        hostFile= new HostFile();
        db=new Database();
        userTable=new UserTable();
        loginData=new LoginData();
        loginDataMapper=new LoginDataMapper();
    }
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.mis_tl_monthly_sales, container, false);


        expandableListView= rootView.findViewById(R.id.mis_tl_sales_monthly_expenadablelist);
        fromdateTextview= rootView.findViewById(R.id.mis_isd_invoice_monthly_from_date_textview);
        todateTextview= rootView.findViewById(R.id.mis_isd_invoice_monthly_to_date_textview);
        totalInvoicesTextview= rootView.findViewById(R.id.mis_isd_invoice_monthly_total_invoices);
        totalqtyTextview= rootView.findViewById(R.id.mis_isd_invoice_monthly_total_quantity);
        totalpriceTextview= rootView.findViewById(R.id.mis_isd_invoice_monthly_total_price);
        total_visa_textview= rootView.findViewById(R.id.total_visa_textview_monthly);
        target_textview = rootView.findViewById(R.id.target_textview_monthly);
        achieved_textview = rootView.findViewById(R.id.achieved_textview_monthly);
        achieved_per_textview= rootView.findViewById(R.id.achieved_per_textview_monthly);

        if (db.data_exists("UserLoginVolt")) {
            // Reads the login record fetched with key "1"; its user_id is sent as "tlId".
            loginData=loginDataMapper.getInfo("1");
            empIdDb=loginData.user_id;
            appidParam=loginData.app_id;
            branchIdParam=loginData.branchid;
            System.out.println("XXXX emp id = "+empIdDb);

        }
        // default range: first day of the current month until today
        final Calendar c = Calendar.getInstance();
        // Moves the calendar to day 1 of this month to give the default "from" date.
        c.set(Calendar.DAY_OF_MONTH, 1);
        final Date newDate = c.getTime();
        SimpleDateFormat str = new SimpleDateFormat("dd-MM-yyyy");
        str.setTimeZone(TimeZone.getDefault());
        String date = str.format(newDate);
        fromdateTextview.setText(""+date);
        // Both ends use the dd-MM-yyyy pattern, so removing the dashes gives the eight-digit
        // ddMMyyyy form that the requests send.
        SimpleDateFormat from_date=new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String from_date_value=from_date.format(new Date());
        // change_format is only printed; dateToParam is derived the same way below.
        String change_format=from_date_value.replaceAll("-","");
        System.out.println("date = "+change_format);
        todateTextview.setText(""+from_date_value);
        dateFromParam=date.replaceAll("-","");
        dateToParam=from_date_value.replaceAll("-","");
        // First load when the view is created, using the default range.
        misFisTodayVolly(dateFromParam,dateToParam);
        fromdateTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentDate = Calendar.getInstance();
                // The from-date picker always opens on the first of the current month, not on the
                // date shown.
                mcurrentDate.set(Calendar.DAY_OF_MONTH, 1);
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        Log.d("Orignal", "Got clicked");
                        String day, month;
                        // Zero-padding: the int 0 plus a String concatenates, so day 7 gives "07"
                        // while 12 stays "12".
                        if (selectedday < 10) {
                            day = 0 + String.valueOf(selectedday);
                        } else {
                            day = String.valueOf(selectedday);
                        }
                        // DatePicker months are 0-based, so selectedmonth 8 becomes 9 and then
                        // "09".
                        int incremetedmonth = selectedmonth + 1;
                        if (incremetedmonth < 10) {
                            month = 0 + String.valueOf(incremetedmonth);
                        } else {
                            month = String.valueOf(incremetedmonth);
                        }
                        fromdateTextview.setText(day + "-" + month + "-" + selectedyear);
                        // Both ends are read back from the text views, so each request uses
                        // exactly the dates on screen.
                        String fromdate = fromdateTextview.getText().toString().trim();
                        String fromdatetemp = fromdate.replaceAll("-", "");
                        String todate = todateTextview.getText().toString().trim();
                        String todatetemp = todate.replaceAll("-", "");

                        // Empties the list and refreshes the current adapter, so old rows
                        // disappear while the new range loads.
                        arrayList.clear();
                        if (listAdapter != null) {
                            listAdapter.notifyDataSetChanged();
                        }
                        misFisTodayVolly(fromdatetemp,todatetemp);

                    }
                }, mYear, mMonth, mDay);
                mDatePicker.show();
            }
        });

        todateTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The to-date picker opens on today.
                Calendar mcurrentDate = Calendar.getInstance();


                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {

                        String day, month;
                        if (selectedday < 10) {
                            day = 0 + String.valueOf(selectedday);
                        } else {
                            day = String.valueOf(selectedday);
                        }
                        int incremetedmonth = selectedmonth + 1;
                        if (incremetedmonth < 10) {
                            month = 0 + String.valueOf(incremetedmonth);
                        } else {
                            month = String.valueOf(incremetedmonth);
                        }
                        todateTextview.setText(day + "-" + month + "-" + selectedyear);
                        // Same reload as the from-date picker, except that the list is cleared
                        // before the dates are read.
                        arrayList.clear();
                        if (listAdapter != null) {
                            listAdapter.notifyDataSetChanged();
                        }
                        String fromdate = fromdateTextview.getText().toString().trim();
                        String fromdatetemp = fromdate.replaceAll("-", "");
                        String todate = todateTextview.getText().toString().trim();
                        String todatetemp = todate.replaceAll("-", "");
                        misFisTodayVolly(fromdatetemp,todatetemp);


                    }
                }, mYear, mMonth, mDay);
                mDatePicker.show();
            }
        });

        return rootView;
    }


    /**
     * Requests the target and achievement figures for a range, with the same parameters as the
     * sales request. Failures dismiss the dialog and show a short toast, and error types not
     * listed only dismiss it.
     */
    public void listTLMISVolly(final String fromdate, final String todate){
        progressDialog = ProgressDialog.show(getActivity(),
                "", "Please Wait...");
        // One queue is built on the first call and reused. Clearing the cache and disabling
        // caching below make each load hit the server.
        if (requestQueue == null) {
            // A single queue is created lazily and then shared by both request methods.
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        requestQueue.getCache().clear();
        listTLMISUrl = hostFile.listTLMISUrl();
        System.out.println("Url today"+listTLMISUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                listTLMISUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                listTLMISUrlFromResponse = response;

                System.out.println("XXX response onduty= " + response);

                // The reply is parsed in the background; listTLMISAsync reads it from
                // listTLMISUrlFromResponse.
                listTLMISAsync  listTLMISAsync = new MisTLFisMonthlySales.listTLMISAsync();
                listTLMISAsync.execute();

            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        if (error instanceof ServerError) {
                            error.printStackTrace();
                            Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NoConnectionError) {
                            error.printStackTrace();

                            Toast.makeText(getActivity(), "No Connection",
                                    Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            error.printStackTrace();
                            Toast.makeText(getActivity(), "Auth failure",
                                    Toast.LENGTH_SHORT).show();
                        } else if (error instanceof TimeoutError) {
                            error.printStackTrace();
                            Toast.makeText(getActivity(), "Time out",
                                    Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NetworkError) {
                            error.printStackTrace();
                            Toast.makeText(getActivity(), "Network error",
                                    Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            error.printStackTrace();
                            Toast.makeText(getActivity(), "Parse error",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tlId", empIdDb);
                params.put("appId", appidParam);
                params.put("from", fromdate);
                params.put("to", todate);
                // The same mistype value, "1", is also sent by misFisTodayVolly.
                params.put("mistype", "1");
                System.out.println("param = " + params);
                return params;

            }

        };
        stringRequest.setShouldCache(false);
        // A 30000 ms timeout with one retry. With multiplier 1.0, Volley raises the retry's
        // timeout to 30000 + 30000 × 1.0 = 60000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1, 1.0f));
        requestQueue.add(stringRequest);
    }
    /**
     * Main sales load for a ddMMyyyy range. Each failure type passes a different key to
     * InterNetDialogBox, and other error types only dismiss the dialog.
     */
    public void misFisTodayVolly(final String fromdate, final String todate){
        progressDialog = ProgressDialog.show(getActivity(),
                "", "Please Wait...");
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        requestQueue.getCache().clear();
        misFisweeklyUrl = hostFile.misTLUrl();
        System.out.println("Url today"+misFisweeklyUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                misFisweeklyUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                misFisweeklyFromResponse = response;

                System.out.println("XXX response onduty= " + response);

                // Parsing runs off the main thread; MisIsdWeeklyAsync reads the reply from
                // misFisweeklyFromResponse.
                MisIsdWeeklyAsync misIsdWeeklyAsync = new MisTLFisMonthlySales.MisIsdWeeklyAsync();
                misIsdWeeklyAsync.execute();

            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("tlId", empIdDb);
                params.put("appId", appidParam);
                params.put("from", fromdate);
                params.put("to", todate);
                params.put("mistype", "1");
                System.out.println("param = " + params);
                return params;

            }

        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1, 1.0f));
        requestQueue.add(stringRequest);
    }
    /**
     * Formats today shifted by a signed number of days; for example, days = -7 gives the date a
     * week back in the given pattern. Calendar.add carries across month and year ends.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    /**
     * Parses into its own parsedList and parsedMap in the background and copies them into the
     * shared collections only in onPostExecute, so the adapter's data changes only on the main
     * thread.
     */
    public class MisIsdWeeklyAsync extends AsyncTask<Void,Void,Void> {

        /**
         * These fields hold the values of the row being parsed and are overwritten on each pass.
         */
        String status, price, items, address, qty, emp, mobile, subPrice;
        String subItem, subDate, subInvoiceNo;
        ArrayList<MisTLMonthlySalesDataObject> parsedList=new ArrayList<>();
        HashMap<String,ArrayList<MisTLMonthlySalesSubItemsDataObject>> parsedMap=new HashMap<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Any exception ends parsing. If status was already "Y", the rows parsed before
                // the failure are still shown; if the JSON itself fails, status stays null.
                JSONObject jsonObject=new JSONObject(misFisweeklyFromResponse);
                status=jsonObject.getString("status");
                if(status.equalsIgnoreCase("Y")){
                    JSONArray jsonArray=jsonObject.getJSONArray("listVMIS");
                    for(int i=0; i<jsonArray.length(); i++){
                        JSONObject jobject=jsonArray.getJSONObject(i);

                        price=jobject.getString("price");
                        items=jobject.getString("items");
                        address=jobject.getString("address");
                        qty=jobject.getString("qty");
                        emp=jobject.getString("emp");
                        mobile=jobject.getString("mobile");

                        JSONArray jarray=jobject.getJSONArray("subItem");
                        subitemArrayList =new ArrayList<>();
                        for (int j=0; j<jarray.length(); j++){
                            JSONObject jobj=jarray.getJSONObject(j);

                            subPrice=jobj.getString("price");
                            subItem=jobj.getString("items");
                            subDate=jobj.getString("date");
                            subInvoiceNo=jobj.getString("invoiceNo");
                            // Each sub-item records its group index i and child index j within
                            // this reply.
                            subitemArrayList.add(new MisTLMonthlySalesSubItemsDataObject(i, j, subPrice,
                                    subItem, subDate,subInvoiceNo));
                        }
                        parsedList.add(new MisTLMonthlySalesDataObject(price, items, address, qty, emp,
                                mobile, subitemArrayList));
                        parsedMap.put(emp,subitemArrayList);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressDialog.dismiss();
            // Both collections are emptied and refilled here. A status other than "Y" therefore
            // leaves them empty.
            arrayList.clear();
            listHashMap.clear();
            arrayList.addAll(parsedList);
            listHashMap.putAll(parsedMap);
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
            // The literal is on the left, so a null status from a failed parse takes the else
            // branch instead of throwing.
            if("Y".equalsIgnoreCase(status)){
                // A new adapter is built over the same refilled collections on each successful
                // load.
                listAdapter=new MonthlyExpandableListAdapter(getActivity(), arrayList, listHashMap);
                expandableListView.setAdapter(listAdapter);

                // The count is the number of top-level rows from "listVMIS", not the number of
                // sub-item invoices.
                totalInvoicesTextview.setText("Total Invoices : "+arrayList.size());

                double tempPrice=0;
                double tempQty=0;
                for(int i=0; i<arrayList.size(); i++){
                    // Sums each row's price and its "items" value, not its "qty" value, as
                    // doubles.
                    tempPrice=tempPrice+Double.parseDouble(arrayList.get(i).getPrice());
                    tempQty=tempQty+Double.parseDouble(arrayList.get(i).items);
                }
                // Rounds half up to two decimals, so 1234.5 shows "1234.50". toPlainString avoids
                // exponent form, so 1.0E7 shows "10000000.00".
                BigDecimal price=new BigDecimal(tempPrice);
                totalpriceTextview.setText("₹ "+price.setScale(2, RoundingMode.HALF_UP).toPlainString());
                String qstr=String.valueOf(tempQty);
                // Pattern.quote is needed because split takes a regex in which "." matches any
                // character. The split drops the fraction, so 12.0 shows "12".
                String[] arr=qstr.split(Pattern.quote("."));
                totalqtyTextview.setText(arr[0]+" items");

                // The range is re-read from the text views for the second request.
                String fromdate = fromdateTextview.getText().toString().trim();
                String fromdatetemp = fromdate.replaceAll("-", "");
                String todate = todateTextview.getText().toString().trim();
                String todatetemp = todate.replaceAll("-", "");

                // load the target and achievement figures for the same range
                listTLMISVolly(fromdatetemp,todatetemp);
            }else{
                // On failure the list has already been emptied above, and only the totals are
                // reset here.
                totalInvoicesTextview.setText("Total Invoices: 0");
                totalqtyTextview.setText("0 items");
                totalpriceTextview.setText("₹ 0.00");
            }

        }
    }
    /**
     * Each row of "listTLMIS" overwrites the same four fields, so only the last row's values reach
     * the screen.
     */
    public class listTLMISAsync extends AsyncTask<Void,Void,Void> {

        String status, achvPer ;
        String  target, achv,totalVisa;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject=new JSONObject(listTLMISUrlFromResponse);
                status=jsonObject.getString("status");
                if(status.equalsIgnoreCase("Y")){
                    JSONArray jsonArray=jsonObject.getJSONArray("listTLMIS");
                    for(int i=0; i<jsonArray.length(); i++){
                        JSONObject jobject=jsonArray.getJSONObject(i);
                        achvPer=jobject.getString("achv%");
                        totalVisa = jobject.getString("totalVisa");
                        achv = jobject.getString("achv");
                        target =jobject.getString("target");
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressDialog.dismiss();
            // A status that is null or not "Y" shows "*" in all four achievement fields.
            if("Y".equalsIgnoreCase(status)){

                achieved_per_textview.setText(achvPer);
                total_visa_textview.setText(totalVisa);
                target_textview.setText(target);
                achieved_textview.setText(achv);
            }else{

                achieved_per_textview.setText("*");
                total_visa_textview.setText("*");
                target_textview.setText("*");
                achieved_textview.setText("*");
            }

        }
    }
}
