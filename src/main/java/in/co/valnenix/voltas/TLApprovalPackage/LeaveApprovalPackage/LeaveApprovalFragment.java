/*
 * Fetches the logged-in employee's pending leave requests from the server and shows them as a
 * one-column list. onCreateView reads the stored login record and starts a Volley POST carrying
 * the employee id. On success, the raw reply is stored in a field and an AsyncTask parses it off
 * the main thread into the shared list, then attaches an adapter on the main thread. On failure,
 * the error type picks the dialog to show. The progress dialog opened before the request is
 * dismissed on either path, unless the fragment has lost its activity by then.
 */
package in.co.valnenix.voltas.TLApprovalPackage.LeaveApprovalPackage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaveApprovalFragment extends Fragment {

    RecyclerView recyclerView;
    LeaveApprovalTLAdapter adapter;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();
    StaggeredGridLayoutManager layoutManager;
    /**
     * These are filled from the login record in onCreateView; leaveRequestListResponseFromVolly
     * carries the raw reply from the Volley listener to the AsyncTask.
     */
    String empIdDb, empname, leaveRequestListUrl, leaveRequestListResponseFromVolly, appidParam, branchIdParam, NDWDCodeParam, dealeridParam;
    ProgressDialog progressDialog;
    /**
     * The background task appends to this list and the adapter is given the same list; nothing
     * here clears it, so each parse in one instance adds to the rows already present.
     */
    ArrayList<LeaveApprovalTLDataObject> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tl_leave_approval_fragment_view, container, false);

        recyclerView = view.findViewById(R.id.leave_approval_tl_recyclerview);

        // Without a stored login row the fields stay null, and the request below is still sent
        // with a null empId.
        if (db.data_exists("UserLoginVolt")) {
            // The login record is looked up under the key "1".
            loginData = loginDataMapper.getInfo(1 + "");
            empIdDb = loginData.user_id;
            empname = loginData.name;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = "+empIdDb);
        }
        // The request goes out on every view creation; the activity's tabs create a new fragment
        // on each click, so each visit refetches.
        leaveRequestListVolly();
        return view;
    }

    public void leaveRequestListVolly(){
        // Kept in a field so that both the error listener and onPostExecute can dismiss it.
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        // A fresh queue is built per call, and each listener stops it once its one request has
        // answered.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        // Together with setShouldCache(false) below, this makes every load come from the server
        // rather than a cached reply.
        requestQueue.getCache().clear();
        leaveRequestListUrl = hostFile.leaveRequestListTL();
        System.out.println("Url "+leaveRequestListUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, leaveRequestListUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                requestQueue.stop();
                // The AsyncTask takes no parameters, so the reply is handed over through this
                // field and must be set before execute().
                leaveRequestListResponseFromVolly = response;
                System.out.println("XXX response = "+response);
                new LeaveRequestListAysnc().execute();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                // The screen was left before the answer came, so there is nothing to show it on.
                if (getActivity() == null) {
                    return;
                }
                progressDialog.dismiss();
                // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested
                // before NetworkError or it would show the network_error dialog. Error types not
                // listed here only close the progress dialog.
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
        })
        {
            @Override
            protected java.util.Map<String, String> getParams() throws AuthFailureError {

                // The POST body carries a single form field, empId.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("empId", empIdDb);

                System.out.println("param = "+map);
                return map;
            }

        };
        stringRequest.setShouldCache(false);
        // With a 30000 ms timeout, Volley's default single retry and a backoff of 1.0, the retry
        // waits 30000 + 30000 × 1.0 = 60000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        requestQueue.add(stringRequest);
    }

    public class LeaveRequestListAysnc extends AsyncTask<Void,Void,Void> {

        /**
         * status is read again in onPostExecute to choose between the list and the toast.
         */
        String fromdate, todate, srNo, empid, address, mobile, status, empname, remark;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(leaveRequestListResponseFromVolly);
                // A missing "status" key throws before status is set; it stays null and
                // onPostExecute shows the toast.
                status = jsonObject.getString("status");
                if(status.equalsIgnoreCase("Y")){
                    // Every item must have all eight keys. If item 3 lacks "mobile", items 0–2 are
                    // already in the list, status is "Y", and only those three rows are shown.
                    JSONArray jsonArray = jsonObject.getJSONArray("listLeaveDetails");
                    for(int i=0; i< jsonArray.length(); i++){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        fromdate = jsonObject1.getString("fromDate");
                        todate = jsonObject1.getString("toDate");
                        empid = jsonObject1.getString("empId");
                        address = jsonObject1.getString("address");
                        srNo = jsonObject1.getString("srno");
                        empname = jsonObject1.getString("empName");
                        mobile = jsonObject1.getString("mobile");
                        remark = jsonObject1.getString("remarks");

                        // The argument order must match the LeaveApprovalTLDataObject constructor;
                        // empid comes before address and srNo.
                        list.add(new LeaveApprovalTLDataObject(fromdate, todate, empid, address, srNo, empname, mobile, remark));
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // The fragment may have been detached while parsing; without an activity there is
            // nothing to dismiss or fill.
            if (getActivity() == null) {
                return;
            }
            progressDialog.dismiss();
            // The constant comes first so that a null status, left by a parse failure, counts as
            // not "Y" instead of throwing.
            if("Y".equalsIgnoreCase(status)) {
                // A span count of 1 in vertical orientation gives a plain single-column list.
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                adapter = new LeaveApprovalTLAdapter(getActivity(), list);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            }
            else{
                // Shown for every non-"Y" status, including a reply that could not be parsed.
                Toast.makeText(getActivity(), "No any leave approval is pending...", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
