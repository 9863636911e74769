/*
 * Shows the RSO sales list, one row per SalesDataModel with model, category, quantity, price and
 * amount, and removes a row when its cancel icon is tapped. The constructor stores the list in a
 * static field, makes the form's detail layout visible, and loads the app id and other login
 * values when login data exists. getItemCount does more than count. Each time RecyclerView calls
 * it, it updates static views on RSOSalesEntryform: it toggles the detail layout and the add
 * prompt, and it recomputes the item count and rupee total. Because of this, any list change
 * followed by a notify call also refreshes the form's footer.
 */
package in.co.valnenix.voltas.SalesPackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DatabasePackage.UserTable;
import in.co.valnenix.voltas.R;

import java.util.ArrayList;
import java.util.Locale;

public class RSOSalesRecycViewAdpt extends RecyclerView.Adapter<RSOSalesRecycViewAdpt.SalesRecyclerViewHolder> {
    Context context;

    /**
     * Because this list is static, every instance reads the same one. The constructor's
     * this.arrayList assignment replaces it with the caller's list object, so removals made here
     * also change the caller's list.
     */
    public static ArrayList<SalesDataModel> arrayList = new ArrayList<>();
    public static final int MULTIPLE_PERMISSIONS = 99;
    Database db = new Database();
    /**
     * These are filled only when a login record exists. Otherwise they stay null, and then neither
     * quantity branch in onBindViewHolder assigns qty.
     */
    String empIdDb, NDWDCodeParam, appidParam, branchIdParam;
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    String qty;
    String saleType;

    public RSOSalesRecycViewAdpt(Context context, ArrayList<SalesDataModel> arrayList, String saleType) {
        this.context = context;
        this.arrayList = arrayList;
        this.saleType = saleType;
        // RSOsalesDetailMainLayout is a static view on the form. It must already be assigned
        // before the adapter is built, or this line throws.
        RSOSalesEntryform.RSOsalesDetailMainLayout.setVisibility(View.VISIBLE);

        if (db.data_exists("UserLoginVolt")) {
            // Reads the login record stored under key "1", and only when UserLoginVolt has data.
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            NDWDCodeParam = loginData.NDWDCode_code;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id = " + empIdDb);
        }
    }

    @NonNull
    @Override
    public SalesRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.sales_recycler_content, parent, false);
        return new SalesRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SalesRecyclerViewHolder holder, final int position) {
        // Any exception while binding is printed and swallowed, for example a null saleType under
        // app id "3". The row then keeps the text it already held.
        try {
            String category = arrayList.get(position).getCategory();
            String modelNo = arrayList.get(position).getModelNumber();
            String price = arrayList.get(position).getPrice();
            String amount = arrayList.get(position).getTotalAmount();
            System.out.println("xxx saleType = " + saleType);
            // App id "1" always shows quantity 1. App id "3" shows 1 when saleType is "sell" and the
            // stored quantity otherwise. Because qty is a field, any other id keeps the value from
            // the previously bound row.
            if ("1".equalsIgnoreCase(appidParam)) {
                qty = "1";
            } else if ("3".equalsIgnoreCase(appidParam)) {
                if (saleType.equalsIgnoreCase("sell")) {
                    qty = "1";
                } else {
                    qty = arrayList.get(position).getQuantity();
                }
            }
            holder.modelNoTextview.setText(modelNo);
            holder.categoryTextview.setText(category);
            holder.quantityTextview.setText(qty);
            // Price and amount are shown as their stored strings with a rupee prefix. Only the
            // footer total is reformatted.
            holder.priceTextview.setText("₹ " + price);
            holder.amountTextview.setText("₹ " + amount);
            // The position is read when tapped, and the removal edits the shared list.
            holder.cancelImageview.setOnClickListener(view -> {
                int pos = holder.getAdapterPosition();
                // NO_POSITION means the row is already being removed or is not laid out yet, so a
                // second tap during the removal animation does nothing.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                arrayList.remove(pos);
                notifyItemRemoved(pos);
                // This rebinds the rows after the removed one. Calling getItemCount here also
                // refreshes the totals.
                notifyItemRangeChanged(pos, getItemCount());
            });
            holder.mainLayout.setOnClickListener(view -> {
            });
        } catch (Exception E) {
            E.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {


        // An empty list hides the details, shows the add prompt and resets the total to ₹ 0.00.
        if (arrayList.size() == 0) {
            RSOSalesEntryform.RSOsalesDetailMainLayout.setVisibility(View.GONE);
            RSOSalesEntryform.addSalesTextview.setVisibility(View.VISIBLE);
            RSOSalesEntryform.RSOtotalamountTextview.setText("₹ 0.00");
            System.out.println("xxx in get item count size -0");
        } else {
            RSOSalesEntryform.RSOsalesDetailMainLayout.setVisibility(View.VISIBLE);
            RSOSalesEntryform.addSalesTextview.setVisibility(View.GONE);

            // Each totalAmount must parse as a double, and nothing here catches a failure. For
            // example, 100.0 and 50.5 sum to 150.5, which shows as "₹ 150.50" because it is
            // formatted to two decimals.
            double totalAmount = 0.0;
            for (int i = 0; i < arrayList.size(); i++) {
                String modelPrice = arrayList.get(i).getTotalAmount();
                System.out.println("xxx in get item count");
                totalAmount = totalAmount + Double.parseDouble(modelPrice);
                // Both footer views are rewritten on every pass of the loop, so what remains is
                // the count and the running total after the last row.
                RSOSalesEntryform.RSOtotalquanitityTextview.setText(arrayList.size() + " items");
                RSOSalesEntryform.RSOtotalamountTextview.setText(String.format(Locale.US, "₹ %.2f", totalAmount));

            }
        }

        return arrayList.size();
    }

    /**
     * Looks up each row's views once, when the row is inflated, so rebinding only sets text and
     * listeners.
     */
    public class SalesRecyclerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout;
        TextView modelNoTextview, categoryTextview, quantityTextview, priceTextview, amountTextview;
        ImageView cancelImageview;

        public SalesRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.sales_recycler_content_main_layout);
            modelNoTextview = itemView.findViewById(R.id.sales_recycler_content_model_number_textview);
            categoryTextview = itemView.findViewById(R.id.sales_recycler_content_category_textview);
            quantityTextview = itemView.findViewById(R.id.sales_recycler_content_quantity_textview);
            priceTextview = itemView.findViewById(R.id.sales_recycler_content_price_textview);
            amountTextview = itemView.findViewById(R.id.sales_recycler_content_total_amount_textview);
            cancelImageview = itemView.findViewById(R.id.sales_recycler_content_cancel_imageview);
        }
    }
}
