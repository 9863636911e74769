/*
 * Loads the team's sales for the past week and shows them as an expandable list, with totals for
 * invoices, quantity and price. onCreateView reads the logged-in user's ids from the local login
 * table, fills seven day-of-month labels, builds the from and to date strings and calls
 * misFisTodayVolly. That method sends a POST while a progress dialog is open. On success the raw
 * body goes into misFisweeklyFromResponse, and MisIsdWeeklyAsync parses it off the UI thread,
 * refills arrayList and listHashMap, installs a WeeklyExpanableListAdapter and sums the totals. On
 * failure the dialog is dismissed and an InterNetDialogBox is shown, chosen by the Volley error
 * type.
 */
package in.co.valnenix.voltas.MISTLPackage.MisTLFisSalesPackage.WeeklyPackage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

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
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class MisTLFisWeeklySales extends Fragment {

    ExpandableListView expandableListView;
    WeeklyExpanableListAdapter listAdapter;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * Child rows for each header, keyed by the header's emp value, which is how the adapter finds
     * them; filled only in onPostExecute.
     */
    HashMap<String, ArrayList<MisTLWeeklySubItemsDataObject>> listHashMap = new HashMap<>();
    ProgressDialog progressDialog;
    HostFile hostFile = new HostFile();
    String misFisweeklyUrl;
    /**
     * Raw response body, written by the request's success callback and read by MisIsdWeeklyAsync,
     * so the task has to start only after this is set.
     */
    String misFisweeklyFromResponse;
    TextView totalInvoicesTextview;
    TextView totalqtyTextview;
    TextView   totalpriceTextview;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Reassigned to a new list for each parsed header; that header's object and parsedMap keep
     * references to the list.
     */
    ArrayList<MisTLWeeklySubItemsDataObject> subitemArrayList;
    /**
     * Header rows handed to the adapter; the same list instance is cleared and refilled on each
     * load.
     */
    ArrayList<MisTLWeeklySalesDataObject> arrayList = new ArrayList<>();
    String empIdDb;
    String dateCurrent;
    String dateAfterWeek;
    String appidParam;
    String branchIdParam;
    TextView firstDateTextview;
    TextView secondDateTextview;
    TextView thirdDateTextview;
    TextView forthDateTextview;
    TextView  fivDateTextview;
    TextView  sixDateTextview;
    TextView sevenDateTextview;









    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.mis_tl_weekly_sales, container, false);

        expandableListView = (ExpandableListView) view.findViewById(R.id.mis_tl_sales_weekly_expenadablelist);
        totalInvoicesTextview = (TextView)view.findViewById(R.id.mis_isd_invoice_weekly_total_invoices);
        totalqtyTextview = (TextView)view.findViewById(R.id.mis_isd_invoice_weekly_total_quantity);
        totalpriceTextview = (TextView)view.findViewById(R.id.mis_isd_invoice_weekly_total_price);
        firstDateTextview = (TextView)view.findViewById(R.id.mis_isd_invoice_weekly_first_date_textview);
        secondDateTextview = (TextView)view.findViewById(R.id.mis_isd_invoice_weekly_second_date_textview);
        thirdDateTextview = (TextView)view.findViewById(R.id.mis_isd_invoice_weekly_third_date_textview);
        forthDateTextview = (TextView)view.findViewById(R.id.mis_isd_invoice_weekly_forth_date_textview);
        fivDateTextview = (TextView)view.findViewById(R.id.mis_isd_invoice_weekly_five_date_textview);
        sixDateTextview = (TextView)view.findViewById(R.id.mis_isd_invoice_weekly_six_date_textview);
        sevenDateTextview = (TextView)view.findViewById(R.id.mis_isd_invoice_weekly_seven_date_textview);



        // The ids are read only when the login table has data; otherwise empIdDb, appidParam and
        // branchIdParam stay null when the request parameters are built.
        if(db.data_exists("UserLoginVolt")){
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam= loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id = "+empIdDb);
        }


        // The labels run from six days back (first) to today (seventh), each as a two-digit day of
        // month. Across the start of a month, the earlier labels show the previous month's days,
        // for example 29, 30, 31, 01.
        firstDateTextview.setText(getCalculatedDate("dd", -6));
        secondDateTextview.setText(getCalculatedDate("dd", -5));
        thirdDateTextview.setText(getCalculatedDate("dd", -4));
        forthDateTextview.setText(getCalculatedDate("dd", -3));
        fivDateTextview.setText(getCalculatedDate("dd", -2));
        sixDateTextview.setText(getCalculatedDate("dd", -1));
        sevenDateTextview.setText(getCalculatedDate("dd", 0));






        // Formats today as dd-MM-yyyy and strips the dashes, giving the ddMMyyyy value sent as
        // "to".
        String d1 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        System.out.println("date weekly= "+d1.replaceAll("-", ""));
        dateCurrent = d1.replaceAll("-", "");




        // The "from" value is seven days back in the same ddMMyyyy form, one day earlier than the
        // first label.
        String date2 = getCalculatedDate("dd-MM-yyyy", -7);
        System.out.println("date after week weekly = "+date2.replaceAll("-", ""));
        dateAfterWeek = date2.replaceAll("-", "");

        misFisTodayVolly(dateAfterWeek, dateCurrent);






        return view;
    }

    public  void   misFisTodayVolly(final String from, final String to) {

        // The dialog is closed by onErrorResponse on failure or by MisIsdWeeklyAsync.onPostExecute
        // on success.
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
        // A new queue is made for each call and stopped in both callbacks once its single request
        // ends. The cache clear and setShouldCache(false) keep each load from reusing a stored
        // response.
        final RequestQueue MyRequestQueue = Volley.newRequestQueue(getActivity());
        MyRequestQueue.getCache().clear();
        misFisweeklyUrl = hostFile.misTLUrl();
        System.out.println("Url today" + misFisweeklyUrl);

        final StringRequest MyStringRequest = new StringRequest(Request.Method.POST, misFisweeklyUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                MyRequestQueue.stop();
                misFisweeklyFromResponse = response;
                System.out.println("XXX response onduty= " + misFisweeklyFromResponse);
                new  MisIsdWeeklyAsync().execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError ex) {
                MyRequestQueue.stop();
                progressDialog.dismiss();

                // In Volley, NoConnectionError is a subclass of NetworkError, so it must be tested
                // before NetworkError to get its own dialog. Error types not listed here only
                // dismiss the progress dialog.
                if (ex instanceof ServerError) {
                    ex.printStackTrace();
                    interNetDialogBox.internetDialogBox(getActivity(), "server_error");
                } else if (ex instanceof NoConnectionError) {
                    ex.printStackTrace();
                    interNetDialogBox.internetDialogBox(getActivity(), "");
                } else if (ex instanceof AuthFailureError) {
                    ex.printStackTrace();
                    interNetDialogBox.internetDialogBox(getActivity(), "authentication");
                } else if (ex instanceof TimeoutError) {
                    ex.printStackTrace();
                    interNetDialogBox.internetDialogBox(getActivity(), "time_out");
                } else if (ex instanceof NetworkError) {
                    ex.printStackTrace();
                    interNetDialogBox.internetDialogBox(getActivity(), "network_error");
                } else if (ex instanceof ParseError) {
                    ex.printStackTrace();
                    interNetDialogBox.internetDialogBox(getActivity(), "parse");
                }


            }
        }) {
            // Volley calls this when it builds the POST body, so empIdDb and appidParam are read
            // as they are at that moment; mistype is always "1".
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> MyData = new HashMap<String, String>();

                MyData.put("tlId", empIdDb);
                MyData.put("appId", appidParam);
                MyData.put("from", from);
                MyData.put("to",to);
                MyData.put("mistype", "1");
                System.out.println("param = " + MyData);
                return MyData;
            }
        };

        // Each attempt gets a 30000 ms timeout, with Volley's default retry count and backoff
        // multiplier.
        int socketTimeout = 30000;// 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        MyStringRequest.setShouldCache(false);
        MyStringRequest.setRetryPolicy(policy);
        MyRequestQueue.add(MyStringRequest);


    }


    /**
     * doInBackground parses into the task's own parsedList and parsedMap without touching any
     * views. onPostExecute then copies them into the fragment's lists on the UI thread.
     */
    public class MisIsdWeeklyAsync extends AsyncTask<Void,Void,Void>{
        String status;
        String price;
        String  items;
        String address;
        String qty;
        String emp;
        String mobile;
        String subPrice;
        String subItem;
        String subInvoiceNo;
        String subDate;
        ArrayList<MisTLWeeklySalesDataObject> parsedList = new ArrayList<>();
        HashMap<String, ArrayList<MisTLWeeklySubItemsDataObject>> parsedMap = new HashMap<>();




        @Override
        protected void onPreExecute() {
            super.onPreExecute();



        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                JSONObject jsonObject = new JSONObject(misFisweeklyFromResponse);
                // A status other than "Y" leaves both parsed collections empty. A parse error is
                // printed, and any rows parsed before it remain.
                status = jsonObject.getString("status");

                if(status.equalsIgnoreCase("Y")){

                    JSONArray jsonArray = jsonObject.getJSONArray("listVMIS");


                    for(int i=0; i<jsonArray.length(); i++){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                         price = jsonObject1.getString("price");
                         items = jsonObject1.getString("items");
                         address = jsonObject1.getString("address");
                         qty = jsonObject1.getString("qty");
                         emp = jsonObject1.getString("emp");
                         mobile = jsonObject1.getString("mobile");
                        JSONArray subJsonArray = jsonObject1.getJSONArray("subItem");



                      subitemArrayList = new ArrayList<>();
                     for(int j=0; j<subJsonArray.length(); j++){
                      JSONObject subJsonObject = subJsonArray.getJSONObject(j);

                         subPrice = subJsonObject.getString("price");
                         subItem = subJsonObject.getString("items");
                         subDate = subJsonObject.getString("date");
                         subInvoiceNo = subJsonObject.getString("invoiceNo");
                         // Each sub-item records its header index i and its own index j along with
                         // its fields.
                         subitemArrayList.add(new MisTLWeeklySubItemsDataObject(i, j, subPrice, subItem,subDate, subInvoiceNo));

                     }


                        parsedList.add(new MisTLWeeklySalesDataObject(price, items, address, qty, emp, mobile, subitemArrayList));
                        // Keyed by emp, so a later header with the same emp replaces the earlier
                        // header's sub-items in the map, while both headers stay in parsedList.
                        parsedMap.put(emp, subitemArrayList);
                    }


                }



            }catch(Exception e){
                e.printStackTrace();

            }




            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Cleared and refilled here so a reload replaces earlier rows instead of appending to
            // them.
            arrayList.clear();
            listHashMap.clear();
            arrayList.addAll(parsedList);
            listHashMap.putAll(parsedMap);
            // An existing adapter still refers to arrayList and listHashMap, so it is told about
            // the refill before a new adapter may replace it.
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }

            // The constant comes first, so a null status takes the zero-totals branch; status
            // stays null when the body fails to parse before the status is read.
            if("Y".equalsIgnoreCase(status)){
                listAdapter = new WeeklyExpanableListAdapter(getActivity(), arrayList, listHashMap);
                expandableListView.setAdapter(listAdapter);
                // The invoice total counts header rows, not sub-items.
                totalInvoicesTextview.setText("Total Invoices : "+arrayList.size());

                double totalPrice=0;
                double totalQuantity=0;

                for (int i=0; i<arrayList.size(); i++){
                    // Price sums each header's price string as a double, and quantity sums each
                    // header's items field rather than qty. For example, prices "1500" and "250.5"
                    // with items "5" and "7" give 1750.5 and 12.0.
                    totalPrice = totalPrice+Double.parseDouble(arrayList.get(i).getPrice());
                    totalQuantity = totalQuantity+Double.parseDouble(arrayList.get(i).items);

                }
                // Locale.US keeps a dot as the decimal point whatever the device locale, so 1750.5
                // shows as "₹ 1750.50".
                totalpriceTextview.setText("₹ "+String.format(Locale.US, "%.2f", totalPrice));
                // String.valueOf(12.0) is "12.0". Splitting on a quoted dot, so the dot is literal
                // rather than a regex wildcard, and keeping the first part shows "12 items".
                String arr[] = String.valueOf(totalQuantity).split(Pattern.quote("."));
                totalqtyTextview.setText(arr[0] +" items");



            }else{
                // Shown when the status is not "Y" or is missing; any previous adapter stays on
                // the list, now backed by the emptied collections.
                totalInvoicesTextview.setText("Total Invoices: 0");
                totalqtyTextview.setText("0 items");
                totalpriceTextview.setText("₹ 0.00");
            }






        }

    }


    /**
     * Adds the given number of days to the current moment, carrying across month and year ends,
     * and formats the result with the given pattern in the default locale. For example, ("dd", -1)
     * gives yesterday's day of month.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }
}
