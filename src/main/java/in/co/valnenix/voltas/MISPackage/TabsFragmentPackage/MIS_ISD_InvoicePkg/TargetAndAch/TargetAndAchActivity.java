/*
 * Fetches the logged-in employee's target-versus-achievement rows from the server and shows them
 * as a list with two totals. onCreateView reads the stored login row for the employee id and then
 * calls targetAchVolly, which posts that id through Volley. A successful response body is kept in
 * tarAchFromResponse and handed to TargetAchAsync, which parses it off the main thread into the
 * shared arrayList. Its onPostExecute then attaches a TargetAndAchRcycAdpt to the list and totals
 * the target and achieved columns. The progress dialog opened before the request is closed either
 * by the error listener or after parsing.
 */
package in.co.valnenix.voltas.MISPackage.TabsFragmentPackage.MIS_ISD_InvoicePkg.TargetAndAch;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TargetAndAchActivity extends Fragment {

    RecyclerView recyclerView;
    TargetAndAchRcycAdpt adapter;
    ProgressDialog progressDialog;
    StaggeredGridLayoutManager layoutManager;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * Raw body of the last successful response: the listener writes it on the main thread and
     * TargetAchAsync reads it in the background.
     */
    String tarAchFromResponse;
    HostFile hostFile = new HostFile();
    String dateCurrent, dateAfterWeek, Url;
    Database db = new Database();
    UserTable userTable = new UserTable();
    /**
     * Stays null when "UserLoginVolt" reports no data; getParams then puts that null under empId.
     */
    String empIdDb;
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    String appidParam, branchIdParam;
    /**
     * Shared list: cleared before each request, filled by TargetAchAsync and passed by reference
     * to the adapter, so the adapter shows whatever it currently holds.
     */
    ArrayList<TargetAchDataObject> arrayList = new ArrayList<TargetAchDataObject>();
    TextView targetSumVolTextview, achSumVolTextview;
    RequestQueue requestQueue;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.target_and_achment_screen, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.target_and_ach_Recyclerview);
        targetSumVolTextview = (TextView) v.findViewById(R.id.target_ach_vol_target_textview);
        achSumVolTextview = (TextView) v.findViewById(R.id.target_ach_vol_achieved_textview);

        // The login row is read under the key "1", and only when the "UserLoginVolt" table reports
        // data.
        if (db.data_exists("UserLoginVolt")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;

            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id = " + empIdDb);
        }
        // The request starts on every view creation, so a recreated view fetches the data again.
        targetAchVolly();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping and nulling the queue lets targetAchVolly build a fresh one if it runs again
        // later.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    public void targetAchVolly() {
        // Nothing in the success listener closes this dialog; onErrorResponse or
        // TargetAchAsync.onPostExecute dismisses it.
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        // Clearing the cache, together with setShouldCache(false) below, makes each call go to the
        // server instead of returning a stored body.
        requestQueue.getCache().clear();
        // Cleared before the new fetch so rows from an earlier fetch are not shown or counted
        // twice in the totals.
        arrayList.clear();
        Url = hostFile.targetandAchUrl();
        System.out.println("Url today= " + Url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The body is passed to the AsyncTask through this field rather than as an
                        // execute argument.
                        tarAchFromResponse = response;
                        System.out.println("XXX response target= " + response);
                        TargetAchAsync targetAchAsync = new TargetAchAsync();
                        targetAchAsync.execute();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // An error of none of the listed types only dismisses the progress dialog
                        // and shows no message.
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
                HashMap<String, String> params = new HashMap<String, String>();

                // The body carries only empId.
                params.put("empId", empIdDb);
                System.out.println("param = " + params);
                return params;
            }

        };
        stringRequest.setShouldCache(false);
        // Allows 30000 ms per attempt, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        30000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);
    }

    /**
     * Runs once per response: doInBackground parses into arrayList off the UI thread, then
     * onPostExecute binds the list and fills the totals on the UI thread, with status carrying the
     * outcome between the two steps.
     */
    public class TargetAchAsync extends AsyncTask<Void, Void, Void> {


        /**
         * status holds either the server's value or null after an exception; the other fields are
         * scratch values for the current row.
         */
        String status, value, valueSum, category, volume, volumeSum;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(tarAchFromResponse);
                status = jsonObject.getString("status");
                // Any status other than "Y" (case ignored) leaves the list empty, and
                // onPostExecute then only dismisses the dialog.
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listTargetAchievement");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject orderObjJobDetails = jsonArray.getJSONObject(i);
                        // getString throws if a key is missing; the catch then stops the loop
                        // and discards the rows added so far.
                        volume = orderObjJobDetails.getString("vol");
                        volumeSum = orderObjJobDetails.getString("volSum");
                        category = orderObjJobDetails.getString("category");
                        arrayList.add(new TargetAchDataObject(volume, volumeSum, category));

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                status = null;
                arrayList.clear();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // status stays null when the response could not be parsed
            if ("Y".equalsIgnoreCase(status)) {
                adapter = new TargetAndAchRcycAdpt(getActivity(), arrayList);
                // A single vertical column makes the staggered grid behave as a plain vertical
                // list.
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                // Example: rows with vol "10" and "5" and volSum "4" and "6" give a target of 15.0
                // and an achieved total of 10.0, shown as "15.0" and "10.0" because each double is
                // joined to "". With an empty list the loop never runs and both text views keep
                // their layout text.
                double sumVol = 0, sumTarget = 0;
                for (int m = 0; m < arrayList.size(); m++) {
                    // volSum feeds the achieved total and vol the target total, the same pairing
                    // the adapter uses for its columns.
                    sumVol = sumVol + Double.parseDouble(arrayList.get(m).getVolumeSum());
                    sumTarget = sumTarget + Double.parseDouble(arrayList.get(m).getVolume());
                    achSumVolTextview.setText("" + sumVol);
                    targetSumVolTextview.setText("" + sumTarget);
                }

            } else if (status == null) {
                interNetDialogBox.internetDialogBox(getActivity(), "parse");
            }
        }
    }
}
