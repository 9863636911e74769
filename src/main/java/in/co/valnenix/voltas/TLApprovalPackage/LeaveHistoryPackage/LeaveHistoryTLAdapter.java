/*
 * Shows team-lead leave decisions in a RecyclerView, reusing the approval row layout with a status
 * line in place of the accept and decline buttons. A row's TLApproval flag is shown as "Accepted"
 * for "Y" and "Denied" for "N". The adapter also has the POST-and-parse path of the approval list:
 * leaveRequestApprovalVolly sends a decision with Volley, and LeaveRequestApprovalAysnc parses the
 * reply and, on "Success", removes the remembered row. The progress dialog, the response text and
 * the remembered position are fields shared by the request method and the task.
 */
package in.co.valnenix.voltas.TLApprovalPackage.LeaveHistoryPackage;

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

public class LeaveHistoryTLAdapter extends RecyclerView.Adapter<LeaveHistoryTLAdapter.LeaveApprovalTLViewHolder>{
    /**
     * The constructor replaces this with the caller's list, so any row removed by the task also
     * disappears from the caller's list.
     */
    ArrayList<LeaveHistoryTLDataObject> list=new ArrayList<>();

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
     * Index saved by the last leaveRequestApprovalVolly call and removed from list when its
     * response reports success.
     */
    int positionGlobal;

    /**
     * The user id sent as empId. It stays null unless the login table exists when the adapter is
     * built.
     */
    String empIdDb;
    String empname;
    String appidParam;
    String branchIdParam;
    String NDWDCodeParam;
    String dealeridParam;

    public LeaveHistoryTLAdapter(Context activity, ArrayList<LeaveHistoryTLDataObject> list) {
        this.activity=activity;
        this.list=list;

        // Only when db.data_exists returns true for the login table are the session fields read
        // from the record fetched with id "1". Only empIdDb is used later in this adapter.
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
        // Uses the same row layout as the approval list. The differences are applied in
        // onBindViewHolder.
        View myView =LayoutInflater.from(activity).inflate(R.layout.leave_approval_tl_recycler_content,parent,false);
        LeaveApprovalTLViewHolder viewHolder=new LeaveApprovalTLViewHolder(myView);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets a distinct view type, so holders are not shared between positions,
        // even though every row inflates the same layout.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull LeaveApprovalTLViewHolder holder, final int position) {

        // Copied into final locals so the listeners created in this bind capture this row's
        // values.
        final String empname = list.get(position).getEmpname();
        final String mobile = list.get(position).getMobile();
        final String address = list.get(position).getAddress();
        final String fromdate = list.get(position).getFromdate();
        final String todate = list.get(position).getTodate();
        final String empid = list.get(position).getEmpid();
        final String srNo = list.get(position).getSrNo();
        final String remark = list.get(position).getRemark();
        // Decision flag for this row, read below to choose the status text.
        final String TLApproval = list.get(position).getTLApproval();



        holder.empnameTextview.setText((empname+" ("+empid+") "));
        holder.mobileTextview.setText(mobile);
        holder.shopadrress.setText(address);
        holder.leaveFromdate.setText("Leave from : "+fromdate);
        holder.leaveTodate.setText("Leave to : "+todate);
        holder.remarksButton.setText("Remarks : "+remark);

        // The status line is set visible on every bind. The approval adapter, which inflates the
        // same layout, never changes it.
        holder.status.setVisibility(View.VISIBLE);
        // "Y" shows "Accepted" and "N" shows "Denied". Any other value leaves the status text
        // unchanged.
        if(TLApproval.equals("Y")){
            holder.status.setText("Accepted");
        }else if(TLApproval.equals("N")){
            holder.status.setText("Denied");
        }

        // With GONE, the buttons are hidden and take no space in the row. This leaves the list
        // read-only.
        holder.acceptButton.setVisibility(View.GONE);
        holder.declineButton.setVisibility(View.GONE);

        // These listeners call the same approve and decline request, but they only fire if the
        // buttons are made visible again.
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
        LinearLayout statusId;
        TextView status;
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
            statusId=itemView.findViewById(R.id.status_id);
            status=itemView.findViewById(R.id.leave_approval_tl_recycler_leave_status_textview);
            mainLayout =itemView.findViewById(R.id.leave_history_main_layout);
        }
    }

    /**
     * Shows a progress dialog and POSTs empId, srno, subEmpId and tlApproval to the approval URL
     * from hostFile. Unlike the approval adapter, this method builds a fresh queue for each call.
     */
    public void leaveRequestApprovalVolly(final String subEmpId, final String srNo, final String tlApproval, int posiiton) {
        progressDialog = ProgressDialog.show(activity, "", "Please Wait...");
        // The local queue is effectively final, so both listeners below can capture it and stop it
        // once the single request has finished.
        RequestQueue queue = Volley.newRequestQueue(activity);
        queue.getCache().clear();

        positionGlobal=posiiton;
        leaveRequestListUrl=hostFile.tlLeaveApproval();
        System.out.println("Url "+leaveRequestListUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, leaveRequestListUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Stopping the queue after the response ends its dispatcher threads,
                        // because this queue is not reused.
                        queue.stop();
                        leaveRequestListResponseFromVolly=response;
                        System.out.println("XXX response = "+response);
                        // The response is stored in a field first, because the task reads it from
                        // that field.
                        new LeaveRequestApprovalAysnc().execute();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        queue.stop();
                        progressDialog.dismiss();
                        // NoConnectionError extends NetworkError in Volley, so its branch has to
                        // come first. Errors matching no branch still stop the queue and dismiss
                        // the dialog, but show no toast.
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
        // The policy allows one retry. Its timeout becomes 30000 + 30000 × 1.0 = 60000 ms, giving
        // about 90 seconds in total before onErrorResponse is called.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(stringRequest);
    }

    /**
     * Turns the saved JSON reply into a status on a background thread and applies the result on
     * the main thread.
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

                // A malformed body, or one without "msg", throws here. The exception is caught and
                // status stays null.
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
            // Runs on the main thread, so the dialog is dismissed there whether or not parsing
            // succeeded.
            progressDialog.dismiss();

            // status stays null when the response could not be parsed
            if("Success".equalsIgnoreCase(status)){
                // The match ignores case. For example, {"msg":"Success"} removes the row at
                // positionGlobal, and any other value, or none, only shows the failure toast.
                list.remove(positionGlobal);
                // Rebinding all rows is needed so that rows after the removed one pick up their
                // shifted positions.
                notifyDataSetChanged();
                Toast.makeText(activity, "Successfully Saved", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(activity, "oops!Something went wrong,Please try again later...", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
