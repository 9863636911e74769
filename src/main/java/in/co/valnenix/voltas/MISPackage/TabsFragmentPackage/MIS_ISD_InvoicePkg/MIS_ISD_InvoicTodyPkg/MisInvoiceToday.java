/*
 * Shows a list of invoices for a date range, with totals for count, quantity and price.
 * onCreateView reads the stored login, then follows one of two paths. When the app id is "1",
 * listeditdays first fetches a day count, builds a start date from it and then calls
 * misFisTodayVolly. Otherwise misFisTodayVolly is called with today as both ends of the range.
 * misFisTodayVolly posts the request, keeps the raw reply in a field and starts MisIsdWeeklyAsync,
 * which parses rows into arrayList off the main thread and then binds the adapter and totals. The
 * request queue is created lazily, reused between calls and stopped in onDestroy.
 */
package in.co.valnenix.voltas.MISPackage.TabsFragmentPackage.MIS_ISD_InvoicePkg.MIS_ISD_InvoicTodyPkg;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DatabasePackage.UserTable;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.ISDScreen.ISDMainActivity;
import in.co.valnenix.voltas.InterNetDialogBox;
import in.co.valnenix.voltas.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class MisInvoiceToday extends Fragment {

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    HostFile hostFile = new HostFile();
    RecyclerView recyclerView;
    MisIsdInvoiceTodayRcycAdpt adapter;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    ProgressDialog progressDialog;
    RequestQueue queue;
    /**
     * The login-derived values stay null when no stored login row exists, and they are sent as
     * request parameters in that state.
     */
    String empIdDb, appidParam, branchIdParam, misFisweeklyUrl, misFisweeklyFromResponse;
    ArrayList<LIstMisInvoiceDataObject> arrayList = new ArrayList<>();
    StaggeredGridLayoutManager layoutManager;
    TextView totalInvoicesTextview, totalqtyTextview, totalpriceTextview;
    /**
     * dateCurrent is set in onCreateView and later read by listeditdays as the end of the range.
     */
    String dateAfterWeek, dateCurrent,date11;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mis_invoice_today, container, false);
        recyclerView = view.findViewById(R.id.mis_isd_invoice_today_recyclerview);
        totalInvoicesTextview = view.findViewById(R.id.mis_isd_invoice_today_total_invoices);
        totalqtyTextview = view.findViewById(R.id.mis_isd_invoice_today_total_quantity);
        totalpriceTextview = view.findViewById(R.id.mis_isd_invoice_today_total_price);
        //--------Database----------------------
        if (db.data_exists("UserLoginVolt")) {
            // The login row is always read under the key "1".
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        //-----------------------------------check internet------------------------------------
        interNetDialogBox.internetDialogBox(getActivity(), "");
        //---------------------check internet---------------------------------------------
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String currentDateStr = dateFormat.format(new Date());
        // Removing the dashes turns the dd-MM-yyyy form into eight digits in ddMMyyyy order, which
        // is the form sent as "from" and "to".
        currentDateStr = currentDateStr.replaceAll("-","");
        System.out.println("date = " + currentDateStr);
        dateCurrent = currentDateStr;
        // The constant is the receiver, so a null appidParam does not throw and simply takes the
        // else branch.
        if("1".equalsIgnoreCase(appidParam)){
            listeditdays();

        }else{
            // Passing the same date for both ends limits the range to today.
            misFisTodayVolly(currentDateStr, currentDateStr);
        }
        return view;
    }
    public void misFisTodayVolly(String dateafterweekParam, String currentdateParam) {
        // The dialog is dismissed either in the error listener or in onPostExecute. On the
        // listeditdays path it appears only once this second request begins.
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        if (queue == null) queue = Volley.newRequestQueue(getActivity());
        queue.getCache().clear();
        // The list is emptied before each load, so repeated loads do not append to earlier rows.
        arrayList.clear();
        misFisweeklyUrl = hostFile.misFisAttendance();
        System.out.println("Url today= " + misFisweeklyUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, misFisweeklyUrl, response -> {
            // The reply is stored in a field because MisIsdWeeklyAsync reads it from there rather
            // than receiving it as a parameter.
            misFisweeklyFromResponse=response;
            System.out.println("XXX response onduty= " + response);
            new MisIsdWeeklyAsync().execute();

        }, error -> {
            // On any error the dialog closes, the totals keep whatever they showed before, and the
            // error type only selects the same stack-trace logging.
            progressDialog.dismiss();
            if (error instanceof ServerError) {
                error.printStackTrace();
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
            } else if (error instanceof ParseError) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                map.put("empId", empIdDb);
                map.put("appId", appidParam);
                map.put("from", dateafterweekParam);
                map.put("to", currentdateParam);
                map.put("mistype", "1");
                System.out.println("param = " + map);
                return map;
            }
        };
        stringRequest.setShouldCache(false);
        // Sets a 30000 ms timeout with one retry. With a backoff multiplier of 1.0, Volley raises
        // the timeout by 30000 × 1.0, so the retry waits up to 60000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f
        ));
        queue.add(stringRequest);
    }
    //--------------invoice list async-------------------------------------------------------
    public class MisIsdWeeklyAsync extends AsyncTask<Void, Void, Void> {
        /**
         * These fields hold the row currently being parsed. status is the value onPostExecute
         * checks to choose between the list and the zero display.
         */
        String status, amount, invoiceNumber,itemCount,uniqueId,mcategory,mModel,mCustomerName,mDate,isDelete;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Any parse failure ends the loop and empties the list. status is then null and
                // the screen shows zeros.
                JSONObject object = new JSONObject(misFisweeklyFromResponse);
                // getString throws when "status" is absent, which sends control to the catch
                // block.
                status = object.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray array = object.getJSONArray("listMIS");
                    // Each entry must contain all nine keys. A single missing key throws and
                    // discards the whole list.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object1 = array.getJSONObject(i);
                        amount = object1.getString("amount");
                        invoiceNumber = object1.getString("invoiceNumber");
                        itemCount = object1.getString("itemCount");
                        uniqueId = object1.getString("uniqueId");
                        mcategory = object1.getString("category");
                        mModel = object1.getString("modelNo");
                        mCustomerName = object1.getString("custName");
                        mDate = object1.getString("salesDate");
                        isDelete = object1.getString("isDelete");
                        // The parsed values are discarded. These calls only reject the response
                        // when amount or itemCount is not numeric, so the sums in onPostExecute
                        // can rely on numeric text.
                        Double.parseDouble(amount);
                        Double.parseDouble(itemCount);
                        arrayList.add(new LIstMisInvoiceDataObject(amount, invoiceNumber,itemCount,uniqueId,mcategory,mModel,mCustomerName,mDate,isDelete));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                status = null;
                arrayList.clear();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // The comparison is null-safe because status is null after a parse failure.
            if ("Y".equalsIgnoreCase(status)) {
                // One span in vertical orientation lays the rows out as a single column.
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                adapter = new MisIsdInvoiceTodayRcycAdpt( getActivity(), arrayList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                totalInvoicesTextview.setText("Total Invoices : "+arrayList.size());

                Double totalAmount = 0.0;
                Double totalQuantity = 0.0;
                for (int i = 0; i < arrayList.size(); i++) {
                    // For example, amounts "1000" and "500.5" add up to 1500.5.
                    totalAmount = totalAmount + Double.parseDouble(arrayList.get(i).getAmount());
                    totalQuantity = totalQuantity + Double.parseDouble(arrayList.get(i).getItemcount());
                }
                // The sum is shown with exactly two decimals, so 1500.5 shows "1500.50".
                totalpriceTextview.setText("\u20B9 " + String.format(Locale.US, "%.2f", totalAmount));

                 String mQuntity=  String.valueOf(totalQuantity);
                // Pattern.quote is needed because split takes a regex, and a bare "." would match
                // every character. A total of 3.0 gives "3.0", which splits into "3" and produces
                // "3 items".
                String[] s = mQuntity.split(Pattern.quote("."));
                totalqtyTextview.setText(s[0]+" items");

            }else{
                // This branch covers both a non-"Y" status and a failed parse.
                totalInvoicesTextview.setText("Total Invoices: 0");
                totalqtyTextview.setText("0 items");
                totalpriceTextview.setText("\u20B9 0.00");
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (queue != null) {
            // Nulling the queue after stopping it makes the next load create a fresh queue.
            queue.stop();
            queue = null;
        }
    }
    //-----------------this for edit required--------------------
    public void listeditdays() {
        if (queue == null) queue = Volley.newRequestQueue(getActivity());
        queue.getCache().clear();
        String url = hostFile.editrequired();
        System.out.println("XXX url addOutOfOffice = " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            System.out.println("XXX response onduty= " + response);
            try {
                JSONObject object = new JSONObject(response);
                String status = object.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = object.getJSONArray("listeditdays");
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String mdate = ISDMainActivity.getCalculatedDate("dd-MM-yyyy",-Integer.parseInt(jsonObject.getString("editrequired")));
                        mdate  = mdate.replaceAll("-","");
                        misFisTodayVolly(mdate,dateCurrent);
                        // The break means only the first entry is used. An empty array starts no
                        // invoice load, so the list stays empty and no dialog appears.
                        break;
                    }
                } else {
                    // A non-"Y" status shows a toast and does not request invoices.
                    Toast.makeText(getActivity(), "Something went wrong.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A malformed reply or a non-numeric count is only logged here, and no invoice
                // load follows.
                e.printStackTrace();
            }
        }, error -> {
            // No dialog is open on this path, so errors are only logged.
            if (error instanceof ServerError) {
                error.printStackTrace();
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
            } else if (error instanceof ParseError) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> map = new HashMap<>();
                return map;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f
        ));
        queue.add(stringRequest);
    }
}
