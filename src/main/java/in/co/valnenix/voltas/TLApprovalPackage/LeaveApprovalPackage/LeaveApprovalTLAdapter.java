/*
 * Shows pending leave requests in a RecyclerView and lets the signed-in team lead approve or
 * decline each one. The constructor reads the lead's id from the local login store. Each row's
 * accept or decline tap calls leaveRequestApprovalVolly, which POSTs the decision with Volley and
 * remembers the row's position. The reply goes to LeaveRequestApprovalAysnc, which parses its
 * "msg" field off the main thread and, on "Success", removes that row and refreshes the list. The
 * progress dialog, the response text and the remembered position are fields written by the request
 * method and read later by the task.
 */
package in.co.valnenix.voltas.TLApprovalPackage.LeaveApprovalPackage;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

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
import in.co.valnenix.voltas.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LeaveApprovalTLAdapter extends RecyclerView.Adapter<LeaveApprovalTLAdapter.LeaveApprovalTLViewHolder>{
    /**
     * Rows to show. The constructor replaces this with the caller's list object, so the removal
     * after a successful decision also changes the caller's list.
     */
    ArrayList<LeaveApprovalTLDataObject> list=new ArrayList<>();

    Context activity;
    Database db=new Database();
    UserTable userTable=new UserTable();
    LoginData loginData=new LoginData();
    LoginDataMapper loginDataMapper=new LoginDataMapper();
    HostFile hostFile=new HostFile();

    String leaveRequestListUrl;
    String leaveRequestListResponseFromVolly;
    ProgressDialog progressDialog;
    /**
     * Created on the first request and then reused for every later request from this adapter.
     */
    private RequestQueue queue;

    /**
     * Position of the row whose decision was sent last. The task removes this index from list once
     * the server reports success.
     */
    int positionGlobal;

    /**
     * The signed-in user's id, sent as empId with every decision. It stays null when the
     * constructor finds no login data.
     */
    String empIdDb;
    String empname;
    String appidParam;
    String branchIdParam;
    String NDWDCodeParam;
    String dealeridParam;

    public LeaveApprovalTLAdapter(Context activity, ArrayList<LeaveApprovalTLDataObject> list) {
        this.activity=activity;
        this.list=list;

        // The session fields are filled from loginDataMapper.getInfo("1") only when db.data_exists
        // returns true for the login table. Otherwise all of them stay null.
        if(db.data_exists("UserLoginVolt")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb=loginData.user_id;
            empname=loginData.name;
            appidParam=loginData.app_id;
            branchIdParam=loginData.branchid;
            NDWDCodeParam=loginData.NDWDCode_code;
            dealeridParam=loginData.dealer_id;
            System.out.println("XXXX emp id = "+empIdDb);
        }
    }

    @NonNull
    @Override
    public LeaveApprovalTLViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without attaching it, because RecyclerView attaches the view itself.
        View myView =LayoutInflater.from(activity).inflate(R.layout.leave_approval_tl_recycler_content,parent,false);
        LeaveApprovalTLViewHolder viewHolder=new LeaveApprovalTLViewHolder(myView);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so a holder built for one
        // position is not recycled for another. onCreateViewHolder ignores viewType, so every row
        // still uses the same layout.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull LeaveApprovalTLViewHolder holder, final int position) {

        // Values are copied into final locals so the click listeners below can capture this row's
        // empid and srNo.
        final String empname = list.get(position).getEmpname();
        final String mobile = list.get(position).getMobile();
        final String address = list.get(position).getAddress();
        final String fromdate = list.get(position).getFromdate();
        final String todate = list.get(position).getTodate();
        final String empid = list.get(position).getEmpid();
        final String srNo = list.get(position).getSrNo();
        final String remark = list.get(position).getRemark();



        // Name and id are shown together. For example, name "A" and id "42" give "A (42) ".
        holder.empnameTextview.setText((empname+" ("+empid+") "));
        holder.mobileTextview.setText(mobile);
        holder.shopadrress.setText(address);
        holder.leaveFromdate.setText("Leave from : "+fromdate);
        holder.leaveTodate.setText("Leave to : "+todate);
        holder.remarksButton.setText("Remarks : "+remark);

        // Accept and decline send the same request and differ only in the tlApproval flag, "Y" or
        // "N". The position passed is the index this holder was bound at.
        holder.acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                leaveRequestApprovalVolly(empid,srNo,"Y",position);

            }
        });
        holder.declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveRequestApprovalVolly(empid,srNo,"N",position);

            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class LeaveApprovalTLViewHolder extends RecyclerView.ViewHolder {

        TextView empnameTextview;
        TextView mobileTextview;
        TextView shopadrress;
        TextView leaveFromdate;
        TextView leaveTodate;
        TextView acceptButton;
        TextView remarksButton;
        TextView declineButton;
        LinearLayout mainLayout;

        public LeaveApprovalTLViewHolder(@NonNull View itemView) {
            super(itemView);

            empnameTextview =itemView.findViewById(R.id.leave_approval_tl_recycler_name_textview);
            mobileTextview =itemView.findViewById(R.id.leave_approval_tl_recycler_mobile_textview);
            shopadrress=itemView.findViewById(R.id.leave_approval_tl_recycler_address_textview);
            leaveFromdate=itemView.findViewById(R.id.leave_approval_tl_recycler_leave_fromdate_textview);
            leaveTodate =itemView.findViewById(R.id.leave_approval_tl_recycler_leave_todate_textview);
            acceptButton=itemView.findViewById(R.id.leave_approval_tl_recycler_accept_textview);
            declineButton=itemView.findViewById(R.id.leave_approval_tl_recycler_decline_textview);
            remarksButton=itemView.findViewById(R.id.leave_approval_tl_recycler_leave_remarks_textview);
            mainLayout =itemView.findViewById(R.id.leave_history_main_layout);
        }
    }

    /**
     * Shows a blocking progress dialog, then POSTs the decision to the approval URL from hostFile.
     * The dialog is dismissed either in the error listener or, after the reply is parsed, by
     * LeaveRequestApprovalAysnc.
     */
    public void leaveRequestApprovalVolly(final String subEmpId, final String srNo, final String tlApproval, int posiiton) {
        progressDialog = ProgressDialog.show(activity, "", "Please Wait...");
        if (queue == null) {
            queue = Volley.newRequestQueue(activity);
        }
        // Clearing the cache, together with setShouldCache(false) below, means each decision
        // reaches the server instead of being answered from a stored response.
        queue.getCache().clear();

        // Stored before the request is queued so the task can still find the row when the response
        // arrives.
        positionGlobal=posiiton;
        leaveRequestListUrl=hostFile.tlLeaveApproval();
        System.out.println("Url "+leaveRequestListUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, leaveRequestListUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        leaveRequestListResponseFromVolly=response;
                        System.out.println("XXX response = "+response);
                        // Parsing and the list update happen in the task. The dialog stays up
                        // until the task's onPostExecute.
                        new LeaveRequestApprovalAysnc().execute();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // In Volley, NoConnectionError is a subclass of NetworkError, so it must
                        // be tested before the NetworkError branch to get its own message. A
                        // VolleyError that matches none of these branches dismisses the dialog
                        // without showing a toast.
                        if (error instanceof ServerError) {
                            error.printStackTrace();
                            Toast toast = Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
                            toast.show();
                        } else if (error instanceof NoConnectionError) {
                            //handle NoConnectionError.
                            error.printStackTrace();
                            Toast toast = Toast.makeText(activity, "No Connection", Toast.LENGTH_SHORT);
                            toast.show();
                        } else if (error instanceof AuthFailureError) {
                            //handle AuthFailureError
                            error.printStackTrace();
                            Toast toast = Toast.makeText(activity, "Auth failure", Toast.LENGTH_SHORT);
                            toast.show();
                        } else if (error instanceof TimeoutError) {
                            error.printStackTrace();
                            Toast toast = Toast.makeText(activity, "Time out", Toast.LENGTH_SHORT);
                            toast.show();
                        } else if (error instanceof NetworkError) {
                            //handle NetworkError.
                            error.printStackTrace();
                            Toast toast = Toast.makeText(activity, "Network error", Toast.LENGTH_SHORT);
                            toast.show();
                        } else if (error instanceof ParseError) {
                            //handle ParseError.
                            error.printStackTrace();
                            Toast toast = Toast.makeText(activity, "Parse error", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                }){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("srno", srNo);
                params.put("subEmpId", subEmpId);
                params.put("tlApproval", tlApproval);
                System.out.println("param tl leave approval = "+params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        // The policy sets a 30000 ms timeout, one retry and a backoff multiplier of 1.0. The
        // retry's timeout grows to 30000 + 30000 × 1.0 = 60000 ms, so a call can wait about 90
        // seconds in all before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(stringRequest);
    }

    /**
     * Parses the saved response on a background thread, then updates the list and dismisses the
     * dialog on the main thread.
     */
    public class LeaveRequestApprovalAysnc extends AsyncTask<Void, Void, Void> {

        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // Any parse failure, including a missing "msg" key, is caught below and leaves
                // status null.
                JSONObject jsonObject = new JSONObject(leaveRequestListResponseFromVolly);
                status=jsonObject.getString("msg");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is dismissed before either toast, whether or not the response parsed.
            progressDialog.dismiss();

            // status stays null when the response could not be parsed
            if("Success".equalsIgnoreCase(status)){
                // The comparison ignores case, so "success" or "SUCCESS" also counts. For example,
                // {"msg":"success"} removes the row at positionGlobal.
                list.remove(positionGlobal);
                // A full refresh is needed because every later row shifts up one index. Rebinding
                // gives their click listeners the new positions.
                notifyDataSetChanged();
                Toast.makeText(activity, "Successfully Saved", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(activity, "oops!Something went wrong,Please try again later...", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
