/*
 * Shows a team leader the resignation requests of their team in a RecyclerView and lets them
 * accept or decline each one. Tapping a row's accept or decline control posts that employee's id
 * and a "Y" or "N" decision to the resignation approval endpoint through Volley. The response body
 * is stored in a field and parsed by an AsyncTask; when the server's msg is "Success", that row is
 * removed and the list refreshed. The steps pass state through adapter fields (the logged-in
 * user's id, the progress dialog, the response string and positionGlobal), so each request
 * overwrites the values the previous one left.
 */
package in.co.valnenix.voltas.TLApprovalPackage.ResignationApprovalPackage;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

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

public class ResignationApprovalTLAdapter extends RecyclerView.Adapter<ResignationApprovalTLAdapter.ResignationApprovalTLViewHolder> {

    /**
     * Holds the caller's list reference, so rows removed after a successful decision are removed
     * from that same list.
     */
    ArrayList<ResignApprovalDataObject> list = new ArrayList<>();
    /**
     * Body of the latest approval response, written on the Volley callback and read by
     * LeaveRequestApprovalAysnc in the background.
     */
    String leaveRequestListResponseFromVolly;
    Context context;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Logged-in user's id, sent as loginid; it stays null when no login row exists.
     */
    String empIdDb;
    String empname;
    String appidParam;
    String branchIdParam;
    String NDWDCodeParam;
    String dealeridParam;
    String leaveRequestListUrl;
    HostFile hostFile = new HostFile();
    ProgressDialog progressDialog;
    /**
     * Row position of the most recent request, used by onPostExecute to pick the row to remove.
     */
    int positionGlobal;
    /**
     * Created on first request and reused by every later one.
     */
    RequestQueue requestQueue;

    public ResignationApprovalTLAdapter(Context context, ArrayList<ResignApprovalDataObject> list) {
        this.context = context;
        this.list = list;

        // Login fields are filled only when the login table has data; otherwise all of them stay
        // null.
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
    }

    @Override
    public ResignationApprovalTLViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View recyclerCard = LayoutInflater.from(context).inflate(R.layout.resignation_approval_tl_recycler_content, viewGroup, false);
        return new ResignationApprovalTLViewHolder(recyclerCard);

    }


    @Override
    public void onBindViewHolder(ResignationApprovalTLViewHolder holder, final int position) {
        // The row's agree value must be non-null, since it is compared with equalsIgnoreCase
        // below.
        String empname = list.get(position).getEmpname();
        String mobile = list.get(position).getMobile();
        String address = list.get(position).getAddress();
        String resignDate = list.get(position).getResignDate();
        String lwd = list.get(position).getLwd();
        final String empid = list.get(position).getEmpid();
        String reason = list.get(position).getReason();
        String agree = list.get(position).getAgree();

        // Shows the name with the id in brackets, for example id E12 gives "name (E12) ".
        holder.empnameTextview.setText(empname + " (" + empid + ") ");
        holder.mobileTextview.setText("Contact : " + mobile);
        holder.shopadrress.setText("Address  : " + address);
        holder.resigndateTextview.setText("Resign on : " + resignDate);
        holder.lwdTextview.setText("Last working day : " + lwd);
        holder.reason.setText("Reason : " + reason);

        // Both controls are first restored to their layout text, enabled and visible, so a rebound
        // holder never keeps an earlier decision's look.
        holder.acceptButton.setEnabled(true);
        holder.acceptButton.setText(holder.acceptText);
        holder.acceptButton.setVisibility(View.VISIBLE);
        holder.declineButton.setEnabled(true);
        holder.declineButton.setText(holder.declineText);
        holder.declineButton.setVisibility(View.VISIBLE);

        // "Y" marks the request as accepted and hides decline; "N" mirrors this for decline; any
        // other value leaves both controls active.
        if (agree.equalsIgnoreCase("Y")) {

            holder.acceptButton.setEnabled(false);
            holder.acceptButton.setText("Accepted");
            holder.declineButton.setVisibility(View.GONE);


        } else if (agree.equalsIgnoreCase("N")) {

            holder.declineButton.setEnabled(false);
            holder.declineButton.setText("rejected");
            holder.acceptButton.setVisibility(View.GONE);
        }

        holder.acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position is the value captured at bind time and becomes positionGlobal when the
                // request is sent.
                leaveRequestApprovalVolly(empid, "Y", position);


            }
        });

        holder.declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                leaveRequestApprovalVolly(empid, "N", position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Every position gets its own view type, so RecyclerView only reuses a holder for the same
     * position. The button states are reset at the start of every onBindViewHolder, so none
     * carries over from another row.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }

    /**
     * Holds the views of one row and the layout's original control labels.
     */
    public class ResignationApprovalTLViewHolder extends RecyclerView.ViewHolder {
        TextView empnameTextview;
        TextView mobileTextview;
        TextView shopadrress;
        TextView resigndateTextview;
        TextView lwdTextview;
        TextView acceptButton;
        TextView declineButton;
        TextView reason;
        CharSequence acceptText;
        CharSequence declineText;

        public ResignationApprovalTLViewHolder(View itemView) {
            super(itemView);
            empnameTextview = (TextView) itemView.findViewById(R.id.resignation_approval_recycler_name_textview);
            mobileTextview = (TextView) itemView.findViewById(R.id.resignation_approval_recycler_mobile_textview);
            shopadrress = (TextView) itemView.findViewById(R.id.resignation_approval_recycler_address_textview);
            resigndateTextview = (TextView) itemView.findViewById(R.id.resignation_approval_recycler_resign_date_textview);
            lwdTextview = (TextView) itemView.findViewById(R.id.resignation_approval_recycler_lwd_textview);
            acceptButton = (TextView) itemView.findViewById(R.id.resignation_approval_recycler_accept_textview);
            declineButton = (TextView) itemView.findViewById(R.id.resignation_approval_recycler_decline_textview);
            reason = (TextView) itemView.findViewById(R.id.resignation_approval_recycler_resig_reason_textview);
            // Captured once from the inflated layout so onBindViewHolder can put the labels back
            // after showing "Accepted" or "rejected".
            acceptText = acceptButton.getText();
            declineText = declineButton.getText();


        }
    }

    public void leaveRequestApprovalVolly(final String subEmpId, final String tlApproval, int position) {
        // The dialog is dismissed either in the error listener or in onPostExecute after the
        // response is parsed.
        progressDialog = ProgressDialog.show(context, "", "Please Wait...");

        // One queue is built on first use and shared by later requests, and caching is turned off
        // both here and on the request, so each decision reaches the server.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        RequestQueue queue = requestQueue;
        // Clearing the cache here, together with setShouldCache(false) below, means each decision
        // is sent to the server rather than answered from a stored response.
        queue.getCache().clear();
        positionGlobal = position;
        // The endpoint address comes from HostFile.
        leaveRequestListUrl = hostFile.tlResignationApproval();
        System.out.println("Url " + leaveRequestListUrl);

        StringRequest strRequest = new StringRequest(Request.Method.POST, leaveRequestListUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Parsing is handed to an AsyncTask, which reads this field once it runs.
                        leaveRequestListResponseFromVolly = response;
                        System.out.println("XXX response = " + response);


                        LeaveRequestApprovalAysnc asynchLoadTing = new LeaveRequestApprovalAysnc();
                        asynchLoadTing.execute();

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The dialog is closed for every error, but only the six listed error
                        // types show a toast; any other error ends silently.
                        progressDialog.dismiss();

                        if (error instanceof ServerError) {
                            error.printStackTrace();
                            Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                        } else if (error instanceof NoConnectionError) {
                            error.printStackTrace();
                            Toast.makeText(context, "No Connection", Toast.LENGTH_SHORT).show();

                        } else if (error instanceof AuthFailureError) {
                            error.printStackTrace();
                            Toast.makeText(context, "Auth failure", Toast.LENGTH_SHORT).show();


                        } else if (error instanceof TimeoutError) {

                            error.printStackTrace();
                            Toast.makeText(context, "Time out", Toast.LENGTH_SHORT).show();


                        } else if (error instanceof NetworkError) {

                            error.printStackTrace();
                            Toast.makeText(context, "Network error", Toast.LENGTH_SHORT).show();

                        } else if (error instanceof ParseError) {

                            error.printStackTrace();
                            Toast.makeText(context, "Parse error", Toast.LENGTH_SHORT).show();


                        }
                    }
                }) {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                // loginid comes from the stored login data, appId is always the literal "1"
                // (appidParam is not used), empId is the chosen employee and agree is "Y" or "N".
                params.put("loginid", empIdDb);
                params.put("appId", "1");
                params.put("empId", subEmpId);
                params.put("agree", tlApproval);

                System.out.println("param = " + params);
                return params;
            }

        };
        strRequest.setShouldCache(false);
        // The first attempt waits 30 seconds. With a multiplier of 1.0, Volley adds the current
        // timeout to itself on each retry, so the default single retry waits 60 seconds.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        queue.add(strRequest);

    }


    /**
     * Reads the server's msg field from the stored response off the main thread, then updates the
     * list and shows a toast on it.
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
                // A body that is not JSON, or has no msg, throws here; the exception is caught and
                // status stays null.
                JSONObject jsnobject = new JSONObject(leaveRequestListResponseFromVolly);

                status = jsnobject.getString("msg");


            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // status stays null when the response could not be parsed
            if ("Success".equalsIgnoreCase(status)) {

                // Removes the row of the latest request. notifyDataSetChanged rebinds every row,
                // which is needed because the view types are positions and they all shift after a
                // removal.
                list.remove(positionGlobal);
                notifyDataSetChanged();
                Toast.makeText(context, "Successfully Saved", Toast.LENGTH_SHORT).show();
            } else {
                // Shown for any msg other than "Success", including an unparsed response.
                Toast.makeText(context, "oops!Something went wrong,Please try again later...", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
