/*
 * Binds dealer rows with a checkbox each, tracks which dealers are checked, and posts the chosen
 * dealers with the visit date from BeatPlanByOutletActivity as a beat plan. Each check change
 * updates a per-position flag array and two parallel id and name lists, which are then copied into
 * JSONArrays. Every bind also points the activity's static submit button at a handler. That
 * handler pairs the arrays into dealerId/dealerName objects and calls saveBeatPlanByOutletVolley.
 * On a "Success" reply it opens ViewBeatPlanCalenderActivity and finishes the hosting activity.
 */
package in.co.valnenix.voltas.PJPBeatPlanPackage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DatabasePackage.UserTable;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeatPlanByOutletRecyAdpt extends RecyclerView.Adapter<BeatPlanByOutletRecyAdpt.BeatPlanByOutletRecyAdptViewHolder> {

    Context context;
    ArrayList<PJPDealerListModel> arrayList;
    String EmployeeId, dateParam, date_param,itemParam;
    /**
     * One flag per row position, sized once in the constructor, so the list must not change length
     * after the adapter is built.
     */
    private final boolean[] mCheckedState;
    String token;
    /**
     * Payload sent as the items parameter. It is rebuilt on each submit and read when the
     * request's parameters are built.
     */
    JSONArray array1 = new JSONArray();
    ProgressDialog progressDialog;
    /**
     * Snapshots of the two selection lists, replaced after every check change and read by the same
     * index on submit.
     */
    JSONArray jsonArraydistributorName = new JSONArray();
    JSONArray jsonArraydstriId = new JSONArray();
    HostFile hostFile = new HostFile();
    /**
     * Parallel lists of checked dealers in the order they were checked, so index i in one matches
     * index i in the other.
     */
    ArrayList<String> distributorIdArrayList = new ArrayList<>();
    ArrayList<String> distributorNameArrayList = new ArrayList<>();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    String appId,empIdDb,branchIdParam;
    /**
     * Created on the first save and reused for any later saves from this adapter.
     */
    private RequestQueue requestQueue;
    public BeatPlanByOutletRecyAdpt(Context context, ArrayList<PJPDealerListModel> arrayList1) {
        this.context = context;
        this.arrayList= arrayList1;
        // Sized from the list at this moment, so positions past this length would overflow the
        // array.
        mCheckedState = new boolean[this.arrayList.size()];
        // Without a stored login row, empId and appId stay null when the save request reads them.
        if (db.data_exists("UserLoginVolt")) {
            loginData = loginDataMapper.getInfo("1");
            appId = loginData.app_id;
            empIdDb = loginData.user_id;
            branchIdParam=loginData.branchid;
            System.out.println("XXXX emp id desi = " + appId);
        }

    }

    @NonNull
    @Override
    public BeatPlanByOutletRecyAdptViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.beat_plan_by_outlet_recycler_content, parent, false);

        return new BeatPlanByOutletRecyAdptViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull BeatPlanByOutletRecyAdptViewHolder holder, final int position) {

        holder.distributorName.setText("Dealer Name : \n"+arrayList.get(position).getDealerName());
        holder.distributorId.setText("Dealer ID : \n"+arrayList.get(position).getDealerId());
        holder.address.setText("Address : "+(arrayList.get(position).getAddress()));
        System.out.println("Address : "+(arrayList.get(position).getAddress()));
        Date date = new Date();
        dateParam = new SimpleDateFormat("dd-MM-yyyy").format(date).replaceAll("-", "/");
        // Dealer ids must be numeric, because a non-numeric id throws NumberFormatException here
        // during binding.
        holder.checkBox.setId(Integer.parseInt(arrayList.get(position).getDealerId()));
        // The previous listener is removed first, so restoring the state of a recycled view does
        // not fire a listener bound to another position.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(false);
        // Views are reused across positions, so the check mark is always restored from
        // mCheckedState rather than kept from the old row.
        if (mCheckedState[position]) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

            try {

                if (isChecked) {
                    // The listener fires only when the state actually changes, so repeated taps do
                    // not add a dealer twice.
                    mCheckedState[position] = true;
                    distributorIdArrayList.add((arrayList.get(position).getDealerId()));
                    distributorNameArrayList.add((arrayList.get(position).getDealerName()));

                } else {
                    mCheckedState[position] = false;
                    // Removes the id and the name at the same index so the two lists stay parallel.
                    int index = distributorIdArrayList.indexOf(arrayList.get(position).getDealerId());
                    if (index >= 0) {
                        distributorIdArrayList.remove(index);
                        distributorNameArrayList.remove(index);
                    }

                }
                // Both JSON arrays are rebuilt after every change, so submit always reads the
                // current selection.
                jsonArraydstriId = new JSONArray(distributorIdArrayList);
                jsonArraydistributorName = new JSONArray(distributorNameArrayList);
                distributorIdArrayList.size();
                distributorNameArrayList.size();
                // Comma-joined ids without spaces; for example, a list printed as [12, 34] becomes
                // "12,34".
                itemParam = distributorIdArrayList.toString().replaceAll(" ", "").replace("[", "").replace("]", "");

            } catch (Exception e) {
                e.printStackTrace();
            }


        });

        // Each bind replaces the button's listener with one tied to this adapter, so submit acts
        // on whichever adapter last bound a row.
        BeatPlanByOutletActivity.submit_button.setOnClickListener(v -> {
            date_param = BeatPlanByOutletActivity.useDate;
            System.out.println(" == " + date_param);

            // useDate stays null until a date is picked in the activity or passed in through its
            // extra.
            if (date_param == null) {

                Toast.makeText(context, "Please Select of your future visit date.", Toast.LENGTH_SHORT).show();
            } else {

                try {
                    // rebuild the selection each time so repeated submits do not duplicate dealers
                    array1 = new JSONArray();
                    // Pairs each id with the name at the same index, which relies on the two
                    // arrays having equal length.
                    for (int m = 0; m < jsonArraydstriId.length(); m++) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("dealerId", jsonArraydstriId.get(m));
                        jsonObject.put("dealerName", jsonArraydistributorName.get(m));
                        array1.put(jsonObject);
                    }
                    // An empty JSONArray serialises to "[]", which means no dealer is checked.
                    if (array1.toString().trim().equalsIgnoreCase("[]")) {

                        Toast.makeText(context, "Please select dealer.", Toast.LENGTH_SHORT).show();
                    } else {
                        saveBeatPlanByOutletVolley(context);
                        System.out.println("Json array = " + array1.toString().trim() + "date  " + date_param);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    //   save selected dealers as beat plan on server
    public void saveBeatPlanByOutletVolley(Context context) {

        // Dismissed in both callbacks before anything else runs.
        progressDialog = ProgressDialog.show(context, "", "Please Wait...");
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        RequestQueue queue = requestQueue;
        queue.getCache().clear();
        String Url = hostFile.savePJPBeatPlan();

        System.out.println("Url " + Url);
        StringRequest postRequest = new StringRequest(Request.Method.POST, Url,
                response -> {
                    progressDialog.dismiss();
                    System.out.println("XXX response Login= " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String msg = jsonObject.getString("msg");
                        // msg equal to "Success", in any letter case, is the only success path,
                        // and any other msg is shown to the user as it is. A reply without msg
                        // throws JSONException, which is only logged, after the dialog is already
                        // closed.
                        if (msg.equalsIgnoreCase("Success")) {
                            Toast.makeText(context, "Visit has been saved successfully.", Toast.LENGTH_SHORT).show();
                           Intent intent= new Intent(context,ViewBeatPlanCalenderActivity.class);
                            // The cast below requires the context passed to the constructor to be
                            // an Activity.
                            context.startActivity(intent);
                          ((Activity)  this.context).finish();
                        } else {

                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, error -> {

            progressDialog.dismiss();
            // This toast is shown for every failure type; the branches below only log.
            Toast.makeText(context, "Unable to save visit. Please try again.", Toast.LENGTH_SHORT).show();

            // Failures here are logged and the user sees a short message.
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
            public Map<String, String> getParams() {

                // Read when Volley builds the body, so it uses the date current at that moment.
                // dd/MM/yyyy becomes ddMMyyyy, for example "05/03/" plus the year becomes "0503"
                // plus the year.
                String date1 = date_param.replaceAll("/", "");

                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("appId", appId);
                // The JSON text of the dealerId/dealerName objects built on submit.
                params.put("items", array1.toString().trim());
                params.put("date", date1);
                System.out.println(" param " + params);
                return params;
            }
        };

        postRequest.setShouldCache(false);
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        queue.add(postRequest);
    }


    /**
     * Looks up the row's views once per inflated row, so binding can reuse them.
     */
    public static class BeatPlanByOutletRecyAdptViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout;
        CheckBox checkBox;
        TextView distributorName, distributorId, address;

        public BeatPlanByOutletRecyAdptViewHolder(@NonNull View itemView) {
            super(itemView);

            mainLayout=itemView.findViewById(R.id.main_layout);
            distributorName = itemView.findViewById(R.id.distributor_name);
            distributorId = itemView.findViewById(R.id.distributor_id);
            address = itemView.findViewById(R.id.address);
            checkBox = itemView.findViewById(R.id.check_box);
        }
    }
}
