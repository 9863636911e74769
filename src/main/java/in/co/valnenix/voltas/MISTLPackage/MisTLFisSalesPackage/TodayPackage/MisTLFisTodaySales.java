/*
 * Shows today's sales for the logged-in team lead, then the target and achievement figures for the
 * same day, using two chained POST requests. onCreateView reads the ids from the stored login row,
 * formats today's date as eight digits with the dashes removed, and calls misFisTodayVolly with
 * that date as both the from and to values. That response is kept in a field and parsed by
 * MisIsdWeeklyAsync. Its onPostExecute fills the shared header list and the emp-keyed child map,
 * binds the adapter, writes the totals and only then calls listTLMISVolly. listTLMISAsync parses
 * that second response into the four target views, and each request's progress dialog is dismissed
 * by the matching parse task or error handler.
 */
package in.co.valnenix.voltas.MISTLPackage.MisTLFisSalesPackage.TodayPackage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class MisTLFisTodaySales extends Fragment {

    ExpandableListView expandableListView;
    TodayExpandableListAdapter listAdapter;
    /**
     * Reassigned by each request. The second request starts only after the first dialog is
     * dismissed, so this chain shows one dialog at a time.
     */
    ProgressDialog progressDialog;

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * empIdDb and appidParam come from the login row and stay null if none exists. dateCurrent
     * holds today as ddMMyyyy without dashes.
     */
    String misFisweeklyUrl, empIdDb, appidParam, dateCurrent, dateAfterWeek, listTLMISUrl, listTLMISUrlFromResponse;
    /**
     * Shared with the adapter: maps a header's emp value to that header's sub-item list. It is
     * cleared and refilled after every sales parse, whatever the status.
     */
    HashMap<String, ArrayList<MisTLTodaySalesSubitemsDataObject>> listHashMap = new HashMap<>();

    HostFile hostFile = new HostFile();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    /**
     * Raw body of the sales response, passed from the Volley listener to MisIsdWeeklyAsync through
     * this field.
     */
    String misFisweeklyFromResponse;
    LinearLayout sales_main_layout;
    /**
     * Rebuilt as a new list for each header during parsing, so each header and its map entry get
     * their own instance.
     */
    ArrayList<MisTLTodaySalesSubitemsDataObject> subitemArrayList;
    /**
     * Header rows, shared by reference with the adapter, so the list is cleared and refilled
     * rather than replaced.
     */
    ArrayList<MisTLTodaySalesDataObject> arrayList = new ArrayList<>();
    TextView totalInvoicesTextview, totalqtyTextview, totalpriceTextview, total_visa_textview,
            target_textview, achieved_textview, achieved_per_textview;
    String branchIdParam;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.mis_tl_today_sales, container, false);

        expandableListView = root.findViewById(R.id.mis_tl_sales_today_expenadablelist);
        sales_main_layout = root.findViewById(R.id.sales_main_layout);
        totalInvoicesTextview = root.findViewById(R.id.mis_isd_invoice_today_total_invoices);
        totalqtyTextview = root.findViewById(R.id.mis_isd_invoice_today_total_quantity);
        totalpriceTextview = root.findViewById(R.id.mis_isd_invoice_today_total_price);

        total_visa_textview = root.findViewById(R.id.total_visa_textview);
        target_textview = root.findViewById(R.id.target_textview);
        achieved_textview = root.findViewById(R.id.achieved_textview);
        achieved_per_textview = root.findViewById(R.id.achieved_per_textview);

        // The ids are filled only when the login table has data. The request below is sent either
        // way, with null ids if there is no row.
        if (db.data_exists("UserLoginVolt")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        // The "type" argument is only read and printed. A missing bundle shows a toast but does
        // not stop the request.
        Bundle bundle = getArguments();
        String string;
        if (bundle != null) {
            string = bundle.getString("type");
            System.out.println("string sss" + string);
        } else {
            Toast.makeText(getContext(), "Try again", Toast.LENGTH_SHORT).show();
        }

        String dateFormat = "dd-MM-yyyy";
        // creating a new SimpleDateFormat object and
        // passing date format and Locale as the arguments
        SimpleDateFormat smp = new SimpleDateFormat(dateFormat, Locale.getDefault());
        // creating a new Date object
        Date date = new Date();

        System.out.println("date = " + smp.format(date).replaceAll("-", ""));
        // Formatting with dd-MM-yyyy and stripping the dashes gives eight digits in day, month,
        // year order.
        dateCurrent = smp.format(date).replaceAll("-", "");

        dateAfterWeek = smp.format(date).replaceAll("-", "");


        // Using the same day for from and to limits the query to today. The target request follows
        // only after this response has been parsed.
        misFisTodayVolly(dateCurrent, dateCurrent);

        return root;
    }

    /**
     * Fetches the target and achievement figures for the given range. It returns without doing
     * anything if the fragment is detached, because both the dialog and the queue need the
     * Activity.
     */
    public void listTLMISVolly(String fromdate, String todate) {
        if (getActivity() == null) {
            return;
        }
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        // A new queue is made for each call. Its cache is cleared and the request is marked not
        // cacheable, so every call reaches the server, and the queue is stopped once a response or
        // error arrives.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        queue.getCache().clear();
        listTLMISUrl = hostFile.listTLMISUrl();
        System.out.println("Url today" + listTLMISUrl);
        StringRequest sr = new StringRequest(Request.Method.POST, listTLMISUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
                listTLMISUrlFromResponse = response;
                System.out.println("XXX response onduty= " + response);
                // Parsing runs off the main thread. The dialog stays up until listTLMISAsync's
                // onPostExecute dismisses it.
                new listTLMISAsync().execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                // No parse task runs after a failure, so the dialog is dismissed here and the
                // target views keep the text they already had.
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
                Map<String, String> params = new HashMap<>();
                // tlId and appId come from the login row; mistype is fixed at "1" in both
                // requests.
                params.put("tlId", empIdDb);
                params.put("appId", appidParam);
                params.put("from", fromdate);
                params.put("to", todate);
                params.put("mistype", "1");
                System.out.println("param = " + params);
                return params;
            }
        };
        sr.setShouldCache(false);
        // Uses a 30000 ms timeout, Volley's default retry count, and a backoff multiplier of 1.0,
        // so the timeout does not grow between retries.
        sr.setRetryPolicy((new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f)));
        queue.add(sr);
    }

    /**
     * Fetches the sales list for the range. Its error handler shows the internet dialog with one
     * key per error type, and no target request follows a failure.
     */
    public void misFisTodayVolly(String fromdate, String todate) {
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        queue.getCache().clear();
        misFisweeklyUrl = hostFile.misTLUrl();
        System.out.println("Url today" + misFisweeklyUrl);
        StringRequest sr = new StringRequest(Request.Method.POST, misFisweeklyUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
                misFisweeklyFromResponse = response;
                System.out.println("XXX response onduty= " + response);
                // Starts the parse. The target request is chained from that task's onPostExecute,
                // not from here.
                new MisIsdWeeklyAsync().execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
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
                params.put("mistype", "1");
                System.out.println("param = " + params);
                return params;
            }
        };
        sr.setShouldCache(false);
        sr.setRetryPolicy((new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f)));
        queue.add(sr);
    }

    /**
     * Parses the target response on a background thread into its own fields, then writes them to
     * the four target views on the main thread.
     */
    public class listTLMISAsync extends AsyncTask<Void, Void, Void> {
        String achvPer, totalVisa, achv, target;
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {


                JSONObject jsonObject = new JSONObject(listTLMISUrlFromResponse);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("listTLMIS");

                    // Each element overwrites the four values, so only the last element is shown;
                    // an empty array leaves them null.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        achvPer = c.getString("achv%");
                        totalVisa = c.getString("totalVisa");
                        achv = c.getString("achv");
                        target = c.getString("target");

                    }
                }
            } catch (Exception e) {
                // A JSON error is only printed and status keeps its value. If status was already
                // read as "Y", the display branch still runs with partial or null values.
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
                achieved_per_textview.setText(achvPer);
                total_visa_textview.setText(totalVisa);
                target_textview.setText(target);
                achieved_textview.setText(achv);

            } else {
                // Any status other than "Y", or a response that could not be parsed at all, shows
                // "*" in every target view.
                achieved_per_textview.setText("*");
                total_visa_textview.setText("*");
                target_textview.setText("*");
                achieved_textview.setText("*");

            }
        }

    }

    /**
     * Parses the sales response into the local parsedList and parsedMap in the background.
     * onPostExecute then copies them into the shared collections, so those collections are changed
     * only on the main thread.
     */
    public class MisIsdWeeklyAsync extends AsyncTask<Void, Void, Void> {
        String price, items, address, qty, emp, subPrice, subItem, subDate, subInvoiceNo, mobile;
        String status;
        ArrayList<MisTLTodaySalesDataObject> parsedList = new ArrayList<>();
        HashMap<String, ArrayList<MisTLTodaySalesSubitemsDataObject>> parsedMap = new HashMap<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject = new JSONObject(misFisweeklyFromResponse);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("listVMIS");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        price = c.getString("price");
                        items = c.getString("items");
                        address = c.getString("address");
                        qty = c.getString("qty");
                        emp = c.getString("emp");
                        mobile = c.getString("mobile");
                        JSONArray subArray = c.getJSONArray("subItem");
                        subitemArrayList = new ArrayList<>();
                        for (int j = 0; j < subArray.length(); j++) {
                            JSONObject subItemObj = subArray.getJSONObject(j);
                            subPrice = subItemObj.getString("price");
                            subItem = subItemObj.getString("items");
                            subDate = subItemObj.getString("date");
                            subInvoiceNo = subItemObj.getString("invoiceNo");

                            // Each sub-item keeps its header index i and its own index j along
                            // with the JSON values.
                            subitemArrayList.add(new MisTLTodaySalesSubitemsDataObject(i,j,subPrice, subItem, subDate, subInvoiceNo));
                        }
                        parsedList.add(new MisTLTodaySalesDataObject(price, items, address, qty, emp, mobile, subitemArrayList));
                        // Keyed by emp: a later header with the same emp replaces the earlier
                        // entry, so both headers then expand to the later header's sub-items.
                        parsedMap.put(emp, subitemArrayList);
                    }
                }
            } catch (Exception e) {
                // A JSON error ends the loop. Headers already parsed stay in parsedList and are
                // still shown if status had already been read as "Y".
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
            // An adapter from an earlier run holds these same collections, so it is told they
            // changed before any new adapter is made.
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }

            // status stays null when the response could not be parsed
            if ("Y".equalsIgnoreCase(status)) {
                // A new adapter is built on every successful parse, wrapping the same shared
                // collections.
                listAdapter = new TodayExpandableListAdapter(getActivity(), arrayList, listHashMap);
                expandableListView.setAdapter(listAdapter);
                totalInvoicesTextview.setText("Total Invoices : " + arrayList.size());
                // The totals parse each header's price and items strings as doubles. A non-numeric
                // value throws NumberFormatException here, outside any try block.
                double totalPrice = 0;
                double quantity = 0;
                for (int i = 0; i < arrayList.size(); i++) {
                    totalPrice += Double.parseDouble(arrayList.get(i).getPrice());
                    quantity += Double.parseDouble(arrayList.get(i).items);
                }
                // new BigDecimal(double) keeps the double's exact binary value, and setScale(2,
                // HALF_UP) rounds it for display: prices "100.5" and "200" sum to 300.5 and show
                // as "₹ 300.50".
                BigDecimal bd = new BigDecimal(totalPrice);

                totalpriceTextview.setText("\u20B9 " + bd.setScale(2, RoundingMode.HALF_UP).toPlainString());
                // The summed count is a double, so its text has a decimal part. Splitting on a
                // literal dot keeps the whole part: 3 and 4 items give 7.0 and show as "7 items".
                String qty = String.valueOf(quantity).split(Pattern.quote("."))[0];
                totalqtyTextview.setText(qty + " items");

                String dateFormat = "dd-MM-yyyy";
                // creating a new SimpleDateFormat object and
                // passing date format and Locale as the arguments
                SimpleDateFormat smp = new SimpleDateFormat(dateFormat, Locale.getDefault());
                // creating a new Date object
                Date date = new Date();

                System.out.println("date = " + smp.format(date).replaceAll("-", ""));
                // Today's date is computed again here, so the target request uses the current day
                // even if the day changed since onCreateView.
                dateCurrent = smp.format(date).replaceAll("-", "");

                dateAfterWeek = smp.format(date).replaceAll("-", "");
                // The target request is started here, after this task's dialog was dismissed, so
                // its own dialog replaces the field.
                listTLMISVolly(dateCurrent, dateCurrent);

            } else {
                // A sales response with a status other than "Y", or one that could not be parsed,
                // zeroes the totals but still goes on to request the target figures.
                totalInvoicesTextview.setText("Total Invoices: 0");
                totalqtyTextview.setText("0 items");
                totalpriceTextview.setText("\u20B9 0.00");

                String dateFormat = "dd-MM-yyyy";
                // creating a new SimpleDateFormat object and
                // passing date format and Locale as the arguments
                SimpleDateFormat smp = new SimpleDateFormat(dateFormat, Locale.getDefault());
                // creating a new Date object
                Date date = new Date();

                System.out.println("date = " + smp.format(date).replaceAll("-", ""));
                dateCurrent = smp.format(date).replaceAll("-", "");

                dateAfterWeek = smp.format(date).replaceAll("-", "");
                listTLMISVolly(dateCurrent, dateCurrent);


            }
        }

    }
}
