/*
 * Loads the leave history for the logged-in employee id and shows it as a list. onCreateView reads
 * the stored login row, then leaveHistoryListVolly posts that id to the leave history address. The
 * raw reply is kept in a field and handed to the inner AsyncTask, which parses it off the main
 * thread into the shared list and binds that list to the RecyclerView. The progress dialog opened
 * before the request is closed either in the error listener or after parsing.
 */
package in.co.valnenix.voltas.TLApprovalPackage.LeaveHistoryPackage;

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

public class LeavehistoryFragment extends Fragment {

    ProgressDialog progressDialog;
    RecyclerView recyclerView;

    /**
     * leaveRequestListResponseFromVolly carries the raw reply from the Volley listener to the
     * AsyncTask, which reads it as a field rather than a parameter.
     */
    String empIdDb,empname,appidParam,branchIdParam,NDWDCodeParam,dealeridParam, leaveRequestListUrl,
            leaveRequestListResponseFromVolly ;

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();

    StaggeredGridLayoutManager layoutManager ;
    LeaveHistoryTLAdapter adapter ;

    /**
     * Filled by doInBackground and handed to the adapter as is. It is not cleared here, so new
     * rows are appended to whatever it already holds.
     */
    ArrayList<LeaveHistoryTLDataObject> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
               View rootView = inflater.inflate(R.layout.tl_leave_approval_fragment_view, container, false);

        recyclerView = rootView.findViewById(R.id.leave_approval_tl_recyclerview);

        // If no login row exists, empIdDb stays null and getParams later puts a null empId into
        // the request map.
        if (db.data_exists("UserLoginVolt")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            empname = loginData.name;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        leaveHistoryListVolly();

        return rootView;
    }

    public void leaveHistoryListVolly() {

        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        // A new queue is made for each call and stopped in both listeners, so its worker threads
        // end with this one request.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.getCache().clear();

        leaveRequestListUrl = hostFile.leaveHistory();
        System.out.println("Url "+leaveRequestListUrl);

        // Volley runs both listeners on the main thread, so the JSON parse is handed to an
        // AsyncTask rather than done here.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, leaveRequestListUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                requestQueue.stop();
                // Must be stored before execute(), because doInBackground reads this field and
                // would otherwise parse an earlier reply or null.
                leaveRequestListResponseFromVolly = response;
                System.out.println("XXX response = "+leaveRequestListResponseFromVolly);

                new leaveHistoryListAysnc().execute();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                requestQueue.stop();
                // The screen was left before the answer came, so there is nothing to show it on.
                if (getActivity() == null) {
                    return;
                }
                // The dialog is closed before the type checks, so it closes even for an error type
                // that matches no branch below.
                progressDialog.dismiss();


                // NoConnectionError is a subclass of NetworkError in Volley, so it has to be
                // tested first or it would get the network_error dialog.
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
                params.put("empId", empIdDb);
                System.out.println("param = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        // The first attempt waits 30000 ms and one retry is allowed. With multiplier 1.0 the retry
        // waits 30000 + 30000 × 1.0 = 60000 ms, so a silent server keeps the dialog up for about
        // 90 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Non-static so it can read the reply field and fill the fragment's list. Its string fields
     * are per-row scratch and end up holding the last entry parsed.
     */
    public class leaveHistoryListAysnc extends AsyncTask<Void, Void, Void> {

        String status, fromdate, todate, empid, address, srNo, empname, mobile, remark, TLApproval;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                JSONObject mainObj = new JSONObject(leaveRequestListResponseFromVolly);
                status = mainObj.getString("status");
                if (status.equalsIgnoreCase("Y")) {

                    JSONArray jsonArray = mainObj.getJSONArray("leaveHistory");

                    for (int j = 0; j < jsonArray.length(); j++) {

                        // getString throws if a key is missing, and the catch then ends the loop.
                        // If the fourth of six entries lacks "remarks", only three rows are kept,
                        // and they are still shown because status was already Y.
                        JSONObject jsonObject = jsonArray.getJSONObject(j);

                        fromdate = jsonObject.getString("fromDate");
                        todate = jsonObject.getString("toDate");
                        empid = jsonObject.getString("empId");
                        address = jsonObject.getString("address");
                        srNo = jsonObject.getString("srno");
                        empname = jsonObject.getString("empName");
                        mobile = jsonObject.getString("mobile");
                        remark = jsonObject.getString("remarks");
                        TLApproval = jsonObject.getString("TLApproval");

                        list.add(new LeaveHistoryTLDataObject(fromdate,todate,empid,address,srNo,
                                empname,mobile,remark,TLApproval));

                    }
                }
            } catch (Exception e) {
                // A reply that is not JSON fails here before status is set, which leaves status
                // null.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (getActivity() == null) {
                return;
            }

            progressDialog.dismiss();

            // Putting the literal first makes a null status compare as false, so the toast is
            // shown instead of a crash. A Y reply with an empty array binds an empty list and
            // shows no toast.
            if ("Y".equalsIgnoreCase(status)){

                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                adapter = new LeaveHistoryTLAdapter(getActivity(), list);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            }else {
                Toast.makeText(getActivity(), "No any leave approval is pending...", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
