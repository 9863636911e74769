/*
 * Shows stock entries as rows in a RecyclerView and lets the user delete the rows dated today
 * through a confirmation dialog and a server call. The constructor loads the login identifiers
 * that later go into the request body. Tapping a row's delete icon runs skuDialogbox, whose delete
 * button calls skuDeleteVolly, whose success listener starts SkuDisplayDeleteAsync. These steps
 * hand state to each other through shared fields (skuDailog, progressDialog,
 * skudisplaydeleteResponse), so they only work in that order.
 */
package in.co.valnenix.voltas.AddStockEntry;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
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
import in.co.valnenix.voltas.InterNetDialogBox;
import in.co.valnenix.voltas.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Each row shows category, model, quantity and date of one AddStockEntryDataObject, and rows are
 * looked up purely by adapter position.
 */
public class AddStockEntryRecyclerAdapter extends RecyclerView.Adapter<AddStockEntryRecyclerAdapter.AddStockEntryRecyclerViewHolder> {

    Context context;
    /**
     * Kept by reference and indexed by position at bind time, at delete time and again when the
     * request body is built, so the list must not change while a delete is pending.
     */
    ArrayList<AddStockEntryDataObject> stockEntryArrayList;

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    HostFile hostFile = new HostFile();

    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    ProgressDialog progressDialog;
    Dialog skuDailog;
    /**
     * The response field is written by the Volley success listener and read later by
     * SkuDisplayDeleteAsync on its background thread.
     */
    String skudisplaydeleteUrl, skudisplaydeleteResponse;
    LinearLayout dialogcancelLayout, dialogDeleteLayout;
    /**
     * These are filled only when login data exists; otherwise they stay null and the delete
     * request sends null appId and dealerId values.
     */
    String empIdDb, appidParam, branchIdParam,NDWDCodeParam,dealeridParam;

    /**
     * Although these are fields, they only hold per-row temporaries that each onBindViewHolder
     * call overwrites.
     */
    String currentDate, dateString;

    /**
     * Static, so one queue is shared by every adapter instance. It is built lazily from the
     * application context so it does not keep an activity alive.
     */
    private static RequestQueue deleteRequestQueue;


    public AddStockEntryRecyclerAdapter(Context context, ArrayList<AddStockEntryDataObject> stockEntryArrayList) {
        this.context = context;
        this.stockEntryArrayList = stockEntryArrayList;
        if (db.data_exists("UserLoginVolt")) {
            // Reads the single stored login record under the key "1".
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }
    }

    @NonNull
    @Override
    public AddStockEntryRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = inflater.inflate(R.layout.add_stock_entry_recycler_content, parent, false);
        AddStockEntryRecyclerAdapter.AddStockEntryRecyclerViewHolder addStockEntryRecyclerViewHolder = new AddStockEntryRecyclerAdapter.AddStockEntryRecyclerViewHolder(view);

        return addStockEntryRecyclerViewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull AddStockEntryRecyclerViewHolder holder, int position) {

        holder.categoryTextview.setText("Category: "+stockEntryArrayList.get(position).getCategory());
        holder.productModelTextview.setText("Model: "+stockEntryArrayList.get(position).getModelNo());
        holder.quantityTextview.setText("Quantity: "+stockEntryArrayList.get(position).getQty());
        holder.datetextview.setText("Last updated date : "+stockEntryArrayList.get(position).getDate());
        // The row's view id becomes the entry's serial number, so a srNo that is not integer text
        // throws NumberFormatException during binding.
        holder.mainLayout.setId(Integer.parseInt(stockEntryArrayList.get(position).getSrNo()));

        // The lambda captures the position this holder was bound to. skuDialogbox later uses that
        // index to fetch the model number and request fields again.
        holder.deleteImg.setOnClickListener(view -> {
            skuDialogbox(position,stockEntryArrayList.get(position).getSrNo());
        });
       System.out.println("asdfghj    "+stockEntryArrayList.get(position).getDate());
        dateString = stockEntryArrayList.get(position).getDate();
        // Formatting with dd-MM-yyyy and swapping dashes for slashes gives dd/MM/yyyy. An entry
        // date therefore matches only when stored in exactly that zero-padded form.
        currentDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()).replaceAll("-", "/");
        System.out.println("asdfghj  currentDate  "+currentDate);

        // Only entries dated today can be deleted
        if (dateString.equalsIgnoreCase(currentDate)) {
            holder.deleteImg.setVisibility(View.VISIBLE);
        }
        else {
            // Both branches set visibility because recycled holders keep whatever state the
            // previous row left. GONE also frees the icon's space.
            holder.deleteImg.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return stockEntryArrayList.size();
    }

    /**
     * Looks up the child views once per inflated row so that binding only sets their values.
     */
    public static class AddStockEntryRecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView productModelTextview, quantityTextview, categoryTextview, datetextview;
        ImageView deleteImg;
        LinearLayout mainLayout;

        public AddStockEntryRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.add_stock_entry_recycler_content_main_layout);
            productModelTextview = itemView.findViewById(R.id.add_stock_entry_recycler_content_model_number_textview);
            categoryTextview = itemView.findViewById(R.id.add_stock_entry_recycler_content_category_textview);
            quantityTextview = itemView.findViewById(R.id.add_stock_entry_recycler_content_quantity_value_textview);
            datetextview = itemView.findViewById(R.id.add_stock_entry_recycler_content_date_textview);
            deleteImg = itemView.findViewById(R.id.add_stock_entry_recycler_content_delete_imageview);
        }
    }

    /**
     * Builds a centred, full-width confirmation dialog that ignores touches outside it, so only
     * its two buttons close it.
     */
    public void skuDialogbox(int pos, String srNo) {
        skuDailog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.delete_stock_entry_dialog_box, null);
        skuDailog.setContentView(view);
        Window window = skuDailog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;

        // Clears the blur-behind flag with a bitwise AND against its complement and leaves the
        // other window flags as they were.
        wlp.flags = wlp.flags & ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        skuDailog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        skuDailog.setCanceledOnTouchOutside(false);
        skuDailog.show();

        dialogcancelLayout = (LinearLayout) skuDailog.findViewById(R.id.cancel_stock_entry_delete_button);
        dialogDeleteLayout = (LinearLayout) skuDailog.findViewById(R.id.delete_stock_entry_button);

        // Confirming passes the model number of the entry at pos. That entry supplies the rest of
        // the request fields too.
        dialogDeleteLayout.setOnClickListener(view1 -> {
         skuDeleteVolly(stockEntryArrayList.get(pos).getModelNo(), pos);

        });
        dialogcancelLayout.setOnClickListener(view1 -> skuDailog.dismiss());
    }

    public void skuDeleteVolly(String modelname, int pos) {
        // The progress dialog blocks the screen until either the success path (via the async task)
        // or the error listener dismisses it.
        progressDialog = ProgressDialog.show(context, "", "Please Wait...");
        // One shared queue serves every delete, and both the cache clear and setShouldCache(false)
        // ensure the response is never served from cache.
        if (deleteRequestQueue == null) {
            deleteRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        RequestQueue requestQueue = deleteRequestQueue;
        requestQueue.getCache().clear();
        skudisplaydeleteUrl = hostFile.delStockEntryUrl();
        System.out.println("Url " + skudisplaydeleteUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, skudisplaydeleteUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String string) {
                        skudisplaydeleteResponse = string;
                        System.out.println("XXX response = " + string);
                        // Parsing is handed to the AsyncTask, which reads the response from the
                        // shared field rather than from a parameter.
                        new SkuDisplayDeleteAsync().execute();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any error type not matched below is only dismissed, with no message shown.
                // NoConnectionError must be tested before NetworkError because Volley makes it a
                // subclass, and checking NetworkError first would show "network_error" for offline
                // devices.
                progressDialog.dismiss();
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context, "server_error");
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context, "");
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context, "authentication");
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context, "time_out");
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context, "network_error");
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context, "parse");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("appId", appidParam);
                // The employee id comes from the entry itself, not from the logged-in empIdDb.
                param.put("empId", stockEntryArrayList.get(pos).getEmpid());
                param.put("dealerId", dealeridParam);
                param.put("modelNo", modelname);
                param.put("srno", stockEntryArrayList.get(pos).getSrNo());
                return param;
            }
        };
        stringRequest.setShouldCache(false);
        // Each attempt waits 30000 ms before timing out, with Volley's default retry count and
        // backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * A non-static inner class, so it can read the adapter's response string, progress dialog and
     * confirmation dialog.
     */
    public class SkuDisplayDeleteAsync extends AsyncTask<Void, Void, Void> {
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // If the body is not JSON or lacks "msg", the exception is swallowed and status
                // stays null, which sends onPostExecute down the failure branch.
                JSONObject jsonObject = new JSONObject(skudisplaydeleteResponse);
                status = jsonObject.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Putting the constant first makes a null status compare false instead of throwing.
            if ("Success".equalsIgnoreCase(status)) {
                skuDailog.dismiss();
                Intent intent = new Intent(context, AddStockEntryActivity.class);
                // CLEAR_TASK with NEW_TASK replaces the current task with a fresh
                // AddStockEntryActivity. The deleted row is never removed from this adapter.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                // The confirmation dialog is closed on both outcomes, so the user has to tap
                // delete again to retry.
                skuDailog.dismiss();
                Toast.makeText(context, "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
