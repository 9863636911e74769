/*
 * A RecyclerView adapter that shows one card per invoice in the list it is given, with the invoice
 * number, item count, amount, category, model, customer, date and time. The constructor reads the
 * logged-in user's app, user and branch IDs from the local database. Binding shows the edit and
 * delete icons according to that app ID and each row's delete flag. Edit opens SalesEntryForm and
 * finishes the host activity. Delete opens a confirmation dialog, which calls deleteSaleVolley to
 * POST the row's unique ID and then drop the row from the list when the server confirms.
 */
package in.co.valnenix.voltas.MISPackage.TabsFragmentPackage.MIS_ISD_InvoicePkg.MIS_ISD_InvoicTodyPkg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import in.co.valnenix.voltas.SalesPackage.SafeOnClickListener;
import in.co.valnenix.voltas.SalesPackage.SalesEntryForm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MisIsdInvoiceTodayRcycAdpt extends RecyclerView.Adapter<MisIsdInvoiceTodayRcycAdpt.MisIsdInvoiceTodayRecyclerViewHolder> {

    //create required variables
    Context context;
    /**
     * The caller's list is used as is, so a row removed after a successful delete is removed from
     * the caller's list too.
     */
    ArrayList<LIstMisInvoiceDataObject> arrayList;
    /**
     * Overwritten on every bind, so it holds the edit icon of the row bound most recently.
     */
    ImageView editview;
    /**
     * Set only when the UserLoginVolt table has data; otherwise they stay null, the "1" checks in
     * binding fail, and both icons stay hidden.
     */
    String appId, empIdDb, branchIdParam;

    //for database connectivity
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    /**
     * Dialog and widget fields shared by all rows; each call to deleteSaleDialog replaces them
     * with the views of the new dialog.
     */
    Dialog deleteSaleDialogBox;
    LinearLayout cancel_layout, delete_sale_layout;
    TextView delete_sale_invoie_number, delete_sale_customer_name, delete_sale_price_number, delete_sale_invoie_date;
    ProgressDialog progressDialog;
    HostFile hostFile = new HostFile();
    /**
     * Recomputed on every bind as today's dd-MM-yyyy date with the dashes removed, which leaves
     * eight digits in day, month, year order.
     */
    String dateParam;

    public MisIsdInvoiceTodayRcycAdpt(Context context, ArrayList<LIstMisInvoiceDataObject> arrayList) {
        this.context = context;
        this.arrayList = arrayList;

        //get the details of logged in user
        if(db.data_exists("UserLoginVolt")){
            loginData = loginDataMapper.getInfo("1");
            appId = loginData.app_id;
            empIdDb= loginData.user_id;
            branchIdParam=loginData.branchid;

            System.out.println("XXXX emp id desi = "+appId);
        }
    }

    @NonNull
    @Override
    public MisIsdInvoiceTodayRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params come from the list.
        View view = LayoutInflater.from(context).inflate(R.layout.mis_isd_invoice_today_recycler_content, parent, false);

        MisIsdInvoiceTodayRecyclerViewHolder temp = new MisIsdInvoiceTodayRecyclerViewHolder(view);
        return temp;
    }

    @Override
    public void onBindViewHolder(@NonNull MisIsdInvoiceTodayRecyclerViewHolder holder, int position) {

        holder.invoiceTextview.setText("Invoice No : "+arrayList.get(position).getInvoiceNumber());
        holder.quantityTextview.setText(arrayList.get(position).getItemcount()+" items");
        holder.totalPriceTextview.setText("₹ "+arrayList.get(position).getAmount());
        holder.category.setText("Category : "+arrayList.get(position).getMcategory());
        holder.model.setText("Model No. : "+arrayList.get(position).getmModel());
        holder.customername.setText("Customer : "+arrayList.get(position).mCustomerName);
        // The stored date must contain a whitespace character, because index 0 is shown as the
        // date and index 1 as the time; a value like "D T" splits into "D" and "T".
        String [] dateTimeSplit = arrayList.get(position).getmDate().split("\\s");

        holder.time.setText(dateTimeSplit[1]);
        holder.date.setText(dateTimeSplit[0]);
        // Holders are recycled, so both icons are first reset to hidden; otherwise a row could
        // keep the visibility set for an earlier row.
        holder.editImagview.setVisibility(View.GONE);
        holder.delete.setVisibility(View.GONE);

        // Delete becomes visible only when appId is "1" and the row's isDelete flag is "Y" in any
        // case; any other flag leaves it hidden from the reset above.
        if ("1".equalsIgnoreCase(appId) && arrayList.get(position).getIsDelete().equalsIgnoreCase("N")) {
            holder.delete.setVisibility(View.GONE);
        } else if ("1".equalsIgnoreCase(appId) && arrayList.get(position).getIsDelete().equalsIgnoreCase("Y")) {
            holder.delete.setVisibility(View.VISIBLE);
        }


        // Edit depends only on appId, not on the row's delete flag.
        if("1".equalsIgnoreCase(appId)){
            holder.editImagview.setVisibility(View.VISIBLE);
        }else {
            holder.editImagview.setVisibility(View.GONE);
        }

        holder.editImagview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sales form in edit mode for this row's unique ID, then finishes the
                // current screen, which requires the context to be an Activity for the cast.
                Intent i = new Intent(context, SalesEntryForm.class);
                i.putExtra("where", "SellIN");
                i.putExtra("unique_id", arrayList.get(position).getUniqueId());
                i.putExtra("editscreen", "editscreen");
                context.startActivity(i);
                System.out.println("XXXX emp id desi = "+arrayList.get(position).getUniqueId());
                ((Activity) context).finish();
            }
        });
        editview=holder.editImagview;

        Date currentTime = new Date();

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        dateParam = sdf.format(currentTime).replaceAll("-", "");

        // Only the date part is passed to the dialog, together with the bind-time position, which
        // deleteSaleVolley later uses to remove the row.
        holder.delete.setOnClickListener(v -> {
            String [] dateTimeSplit2 = arrayList.get(position).getmDate().split("\\s");
            deleteSaleDialog(arrayList.get(position).getUniqueId(), arrayList.get(position).getInvoiceNumber(), arrayList.get(position).getmCustomerName(), arrayList.get(position).getAmount(),
                    dateTimeSplit2[0], position);
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    //recycler view object class
    public static class MisIsdInvoiceTodayRecyclerViewHolder extends RecyclerView.ViewHolder{
        //create required variables
        LinearLayout mainLayout;
        TextView invoiceTextview,quantityTextview,totalPriceTextview,category,model,customername,date,time;
        ImageView editImagview, delete;
        /**
         * All row views are looked up once here, so binding only sets their text, visibility and
         * listeners.
         */
        public MisIsdInvoiceTodayRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);

            //find view by ids
            mainLayout=itemView.findViewById(R.id.mis_isd_today_recycler_main_layout);
            invoiceTextview=itemView.findViewById(R.id.mis_isd_today_invoice_textview);
            quantityTextview=itemView.findViewById(R.id.mis_isd_today_quantity_textview);
            totalPriceTextview=itemView.findViewById(R.id.mis_isd_today_price_textview);
            editImagview=itemView.findViewById(R.id.mis_isd_today_edit_imageview);
            category=itemView.findViewById(R.id.category);
            model=itemView.findViewById(R.id.model);
            customername=itemView.findViewById(R.id.customer_name);
            date=itemView.findViewById(R.id.date);
            time=itemView.findViewById(R.id.time);
            delete=itemView.findViewById(R.id.delete);

        }
    }

    /**
     * Builds a centred dialog with a transparent background that cannot be closed by touching
     * outside it, fills it with the invoice details, and wires Cancel to dismiss it and Delete to
     * start the request.
     */
    public void deleteSaleDialog(final String uniqid, String invoiceNumber, String customerName, String price, String invoiceDate, int pos) {
        deleteSaleDialogBox = new Dialog(context);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View add = inflate.inflate(R.layout.delete_sale_dailogbox, null);
        deleteSaleDialogBox.setContentView(add);
        Window window = deleteSaleDialogBox.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clears only the blur-behind bit and leaves the window's other flags as they were.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        deleteSaleDialogBox.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        deleteSaleDialogBox.setCanceledOnTouchOutside(false);
        deleteSaleDialogBox.show();


        delete_sale_invoie_number = (TextView) deleteSaleDialogBox.findViewById(R.id.delete_sale_invoie_number);
        delete_sale_customer_name = (TextView) deleteSaleDialogBox.findViewById(R.id.delete_sale_customer_name);
        delete_sale_price_number = (TextView) deleteSaleDialogBox.findViewById(R.id.delete_sale_price_number);
        delete_sale_invoie_date = (TextView) deleteSaleDialogBox.findViewById(R.id.delete_sale_invoie_date);
        cancel_layout = (LinearLayout) deleteSaleDialogBox.findViewById(R.id.cancel_layout);
        delete_sale_layout = (LinearLayout) deleteSaleDialogBox.findViewById(R.id.delete_sale_layout);

        delete_sale_invoie_number.setText(invoiceNumber);
        delete_sale_customer_name.setText(customerName);
        delete_sale_price_number.setText(price);
        delete_sale_invoie_date.setText(invoiceDate);

        cancel_layout.setOnClickListener(view -> deleteSaleDialogBox.dismiss());

        delete_sale_layout.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onOneClick(View v) {
                // An empty ID or the literal text "null", in any case, only shows a toast, and the
                // dialog stays open so the user can still cancel.
                if (uniqid.equalsIgnoreCase("") || uniqid.equalsIgnoreCase("null") ){
                    Toast.makeText(context, "Unique ID not found.", Toast.LENGTH_SHORT).show();
                }else {
                    // The dialog is dismissed before the request starts, so the progress dialog is
                    // the only one on screen while it runs.
                    deleteSaleDialogBox.dismiss();
                    deleteSaleVolley(uniqid, pos);
                }
            }
        });
    }

    /**
     * Creates a queue for this one request, shows a blocking progress dialog, and posts the ID and
     * appId; the progress dialog is dismissed on both success and error.
     */
    public void deleteSaleVolley(final String uid, int position) {
        //show progress dialog
        progressDialog = ProgressDialog.show(context, "", "Please Wait...");

        RequestQueue queue = Volley.newRequestQueue(context);
        queue.getCache().clear();

        String url = hostFile.deleteSale();
        System.out.println("XXX url Delete Sale  = "+ url);
        StringRequest strReq = new StringRequest(Request.Method.POST, url, response -> {

            System.out.println("XXX response Delete Sales = "+response);

            progressDialog.dismiss();
            // The queue was created only for this request, so it is stopped once the response
            // arrives.
            queue.stop();

            // A body that is not JSON or has no "msg" key is only printed; no alert appears, and
            // the row stays in place.
            try {
                JSONObject jsonobject = new JSONObject(response);

                String msg = jsonobject.getString("msg");

                AlertDialog.Builder scanBuilder = new AlertDialog.Builder(context);
                scanBuilder.setMessage(msg);
                scanBuilder.setTitle("Delete Sale Alert!");
                scanBuilder.setCancelable(false);
                scanBuilder.setPositiveButton("Okay", (dialog, which) -> {
                    // The row is removed only when the message equals this exact text, ignoring
                    // case; any other message is just shown and the dialog closed.
                    if (msg.equalsIgnoreCase("Sales deleted successfully")) {
                        arrayList.remove(position);
                        notifyItemRemoved(position);
                        // Rows after the removed one moved up by one, so they are rebound:
                        // removing position 2 of 5 leaves 4 rows, and the former rows 3 and 4 get
                        // bound again as 2 and 3, which updates the positions their click
                        // listeners use.
                        notifyItemRangeChanged(position, arrayList.size());
                        dialog.cancel();
                    } else {
                        dialog.cancel();
                    }
                });

                AlertDialog Dialog = scanBuilder.create();
                Dialog.show();

            }catch (Exception e){
                e.printStackTrace();
            }
        }, error -> {
            progressDialog.dismiss();
            queue.stop();

            // NoConnectionError is a subclass of NetworkError, so it must be checked before
            // NetworkError to get its own message; a ParseError is only printed and shows no
            // toast.
            if (error instanceof ServerError) {
                error.printStackTrace();
                Toast.makeText(context, "Server not responding", Toast.LENGTH_SHORT).show();
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                Toast.makeText(context, "Internet connectivity is very lhow, kindly check", Toast.LENGTH_SHORT).show();
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                Toast.makeText(context, "Authentication fail", Toast.LENGTH_SHORT).show();
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                Toast.makeText(context, "Time out", Toast.LENGTH_SHORT).show();
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                Toast.makeText(context, "Network error", Toast.LENGTH_SHORT).show();
            } else if (error instanceof ParseError) {
                error.printStackTrace();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("uniqueId", uid);
                params.put("appId", appId);

                System.out.println("price   "+params);
                return params;
            }
        };
        // Response caching is off, and the queue's cache is cleared above, so each delete reaches
        // the server.
        strReq.setShouldCache(false);
        // The first attempt waits 30000 ms, there is one retry, and a multiplier of 1.0 doubles
        // the timeout, so the retry waits 60000 ms.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        queue.add(strReq);
    }
}
