/*
 * Fetches the resignation requests waiting on the logged-in team lead's approval and lists them.
 * onCreateView takes the employee id from the stored login row and calls
 * resignationRequestListVolly, which POSTs it to the host's resignation list address. On success,
 * the reply string is parked in a field and the inner AsyncTask turns each listResignDetails entry
 * into a ResignApprovalDataObject before binding the list. On failure, the error listener closes
 * the dialog and picks a message by Volley error type. The dialog stays up through parsing and
 * closes only when one of these paths finishes.
 */
package in.co.valnenix.voltas.TLApprovalPackage.ResignationApprovalPackage;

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

public class ResignationApprovalFragmnet extends Fragment {

    /**
     * Shown at the start of resignationRequestListVolly. Each path that ends the load closes it
     * only while the fragment is still attached.
     */
    ProgressDialog progressDialog;
    RecyclerView recyclerView;

    /**
     * resignationRequestListResponseFromVolly is the hand-off between the main-thread response
     * listener and the background parse.
     */
    String empIdDb,empname,appidParam,branchIdParam,NDWDCodeParam,dealeridParam, resignationRequestListUrl,
            resignationRequestListResponseFromVolly ;

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();

    StaggeredGridLayoutManager layoutManager ;
    ResignationApprovalTLAdapter approvalTLAdapter ;

    /**
     * Shared by the parser, which appends to it, and the adapter, which receives this same list.
     * Nothing here empties it between loads.
     */
    ArrayList<ResignApprovalDataObject> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tl_resignation_approval_fragment_view, container, false);

        recyclerView = rootView.findViewById(R.id.resignation_approval_tl_recyclerview);

        // The login row is read with key "1". Without it every field here stays null, and the
        // request goes out with a null empId.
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

        // Runs on every view creation. The list is bound later, from onPostExecute, not before
        // rootView is returned.
        resignationRequestListVolly();

        return rootView;
    }

    public void resignationRequestListVolly() {

        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        // The cache is emptied and caching is turned off on the request below, so each opening
        // asks the server again.
        requestQueue.getCache().clear();

        resignationRequestListUrl = hostFile.resignationRequestListTL();
        System.out.println("Url "+resignationRequestListUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, resignationRequestListUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Each call has its own queue, so it is stopped once its single request has
                // answered.
                requestQueue.stop();
                resignationRequestListResponseFromVolly = response;
                System.out.println("XXX response = "+resignationRequestListResponseFromVolly);

                // The reply is assigned to the field first because the task reads that field and
                // takes no arguments.
                new ResignationApprovalFragmnet.ResignationRequestListAysnc().execute();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                requestQueue.stop();
                // The screen was left before the answer came, so there is nothing to show it on.
                if (getActivity() == null) {
                    return;
                }
                progressDialog.dismiss();


                // Order matters: NoConnectionError extends NetworkError, so the NetworkError
                // branch must come after it. Any type not listed, for example a plain VolleyError,
                // only closes the dialog.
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
                // Volley builds this map when it sends the request and encodes it as a form body.
                // That body carries the single field empId.
                Map<String, String> params = new HashMap<String, String>();
                params.put("empId", empIdDb);
                System.out.println("param = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        // With a 30000 ms timeout, one retry and backoff 1.0, the retry's timeout doubles to 60000
        // ms, giving roughly 90 s before onErrorResponse runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    public class ResignationRequestListAysnc extends AsyncTask<Void, Void, Void> {

        /**
         * These fields are overwritten for each entry, so after the loop they hold only the last
         * resignation parsed.
         */
        String status,empid,reason,address,resignDate,empname,mobile,lwd,agree;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                JSONObject mainObj = new JSONObject(resignationRequestListResponseFromVolly);
                status = mainObj.getString("status");
                // Status is compared without regard to case, so "y" also counts. Any other value
                // skips the array and leads to the toast.
                if (status.equalsIgnoreCase("Y")) {

                    JSONArray jsonArray = mainObj.getJSONArray("listResignDetails");

                    for (int j = 0; j < jsonArray.length(); j++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(j);

                        // All eight keys are read with getString, so an entry lacking "lwd" or
                        // "agree" throws. The catch keeps the entries already added, so with five
                        // entries and the second malformed, one row is shown.
                        empid = jsonObject.getString("empId");
                        reason = jsonObject.getString("reason");
                        address = jsonObject.getString("address");
                        resignDate = jsonObject.getString("resignDate");
                        empname = jsonObject.getString("empName");
                        mobile = jsonObject.getString("mobile");
                        lwd = jsonObject.getString("lwd");
                        agree = jsonObject.getString("agree");

                        list.add(new ResignApprovalDataObject(empid,reason,address,resignDate,
                                empname,mobile,lwd,agree));

                    }
                }
            } catch (Exception e) {
                // If the reply is not valid JSON, status is never assigned and stays null for
                // onPostExecute.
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


            // A null or non-Y status shows the toast. A Y status with an empty listResignDetails
            // binds an empty list without one.
            if ("Y".equalsIgnoreCase(status)){

                // A staggered grid with a span count of 1 in vertical orientation gives a single
                // column of rows.
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                approvalTLAdapter = new ResignationApprovalTLAdapter(getActivity(), list);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(approvalTLAdapter);
            }else {
                Toast.makeText(getActivity(), "No any resignation approval is pending...", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
