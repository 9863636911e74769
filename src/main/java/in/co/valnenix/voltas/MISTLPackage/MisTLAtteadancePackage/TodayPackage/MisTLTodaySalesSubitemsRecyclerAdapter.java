/*
 * Turns a list of sales sub-items into RecyclerView rows, each showing an invoice number, an item
 * count and a rupee price. onCreateViewHolder inflates a row whose holder finds the three text
 * views once, and onBindViewHolder writes the list entry at each position into them.
 */
package in.co.valnenix.voltas.MISTLPackage.MisTLAtteadancePackage.TodayPackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.co.valnenix.voltas.MISTLPackage.MisTLFisSalesPackage.TodayPackage.MisTLTodaySalesSubitemsDataObject;
import in.co.valnenix.voltas.R;

import java.util.ArrayList;

public class MisTLTodaySalesSubitemsRecyclerAdapter extends RecyclerView.Adapter<MisTLTodaySalesSubitemsRecyclerAdapter.MisTLTodaySalesSubitemsRecyclerViewHolder> {
    Context context;
    ArrayList<MisTLTodaySalesSubitemsDataObject> subitemArrayList=new ArrayList<>();

    /**
     * Keeps the caller's list itself, not a copy, so the row count follows changes made to that
     * list.
     */
    public MisTLTodaySalesSubitemsRecyclerAdapter(Context context, ArrayList<MisTLTodaySalesSubitemsDataObject> subitemArrayList) {
        this.context = context;
        this.subitemArrayList = subitemArrayList;
    }

    @NonNull
    @Override
    public MisTLTodaySalesSubitemsRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row gets its layout params.
        View view= LayoutInflater.from(context).inflate(R.layout.mis_tl_sales_sub_item_recycler_content,viewGroup,false);
        MisTLTodaySalesSubitemsRecyclerViewHolder viewHolder=new MisTLTodaySalesSubitemsRecyclerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MisTLTodaySalesSubitemsRecyclerViewHolder misTLTodaySalesSubitemsRecyclerViewHolder, int i) {
        try {
            // The three values are used as received, with no trimming; a null value prints as the
            // text "null" because of string concatenation.
            String invoiceNo=subitemArrayList.get(i).getInvoice();
            String items=subitemArrayList.get(i).getItems();
            String price=subitemArrayList.get(i).getPrice();

            // Worked example: invoice "INV1", items "3" and price "1500" give "Invoice No : INV1",
            // "3 items" and "₹ 1500".
            misTLTodaySalesSubitemsRecyclerViewHolder.invoiceNoTextview.setText("Invoice No : "+invoiceNo);
            misTLTodaySalesSubitemsRecyclerViewHolder.itemsTextview.setText(items+" items");
            misTLTodaySalesSubitemsRecyclerViewHolder.priceTextview.setText("₹ "+price);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return subitemArrayList.size();
    }

    public class MisTLTodaySalesSubitemsRecyclerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout;
        TextView invoiceNoTextview, itemsTextview, priceTextview;

        public MisTLTodaySalesSubitemsRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            mainLayout=(LinearLayout)itemView.findViewById(R.id.mis_tl_sales_subitem_recycler_main_layout);
            invoiceNoTextview=(TextView)itemView.findViewById(R.id.mis_tl_sales_subitem_invoice_textview);
            itemsTextview=(TextView)itemView.findViewById(R.id.mis_tl_sales_subitem_quantity_textview);
            priceTextview=(TextView)itemView.findViewById(R.id.mis_tl_sales_subitem_price_textview);
        }
    }
}
