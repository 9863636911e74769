/*
 * Binds each invoice object in the list it is given to one row that shows the invoice number, item
 * count and amount. It keeps the caller's list reference, so rows change whenever the fragment
 * edits that list and notifies the adapter. The view holder looks up its row views once, and
 * onBindViewHolder refills them for each position as rows are recycled.
 */
package in.co.valnenix.voltas.MISPackage.TabsFragmentPackage.MIS_ISD_InvoicePkg.MIS_ISD_MonthlyPackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.co.valnenix.voltas.R;

import java.util.ArrayList;
import java.util.Locale;

public class MisIsdInvoicMonRcycAdpt extends RecyclerView.Adapter<MisIsdInvoicMonRcycAdpt.MisIsdInvoiceMonthlyRecyclerViewHolder>
{
    /**
     * The empty initial list is replaced by the list passed to the constructor.
     */
    ArrayList<ListMisMonthlyDataObject> arrayList = new ArrayList<>();

    Context context;

    public MisIsdInvoicMonRcycAdpt(Context context, ArrayList<ListMisMonthlyDataObject> arrayList)
    {
        this.context = context;

        this.arrayList = arrayList;
    }

    @Override
    public MisIsdInvoiceMonthlyRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated with the parent for layout params but not attached, since the RecyclerView adds
        // rows itself.
        View layout = LayoutInflater.from(context).inflate(R.layout.mis_isd_invoice_monthly_recycler_content,parent,false);

        MisIsdInvoiceMonthlyRecyclerViewHolder holder = new MisIsdInvoiceMonthlyRecyclerViewHolder(layout);

        return holder;
    }

    @Override
    public void onBindViewHolder(MisIsdInvoiceMonthlyRecyclerViewHolder holder, int position)
    {
        holder.invoiceTextview.setText("Invoice No : "+arrayList.get(position).getInvoiceNumber());

        // The item count is shown as the text received, without formatting.
        holder.quantityTextview.setText(""+arrayList.get(position).getItemcount()+" items");

        // A numeric amount is shown with two decimals, so "1500" shows "₹ 1500.00" and "1500.5"
        // shows "₹ 1500.50". Any other text is shown as given.
        String amount = String.valueOf(arrayList.get(position).getAmount());
        try {
            amount = String.format(Locale.US, "%.2f", Double.parseDouble(amount));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        holder.totalPriceTextview.setText("₹ "+amount);
    }

    @Override
    public int getItemCount()
    {
        // The row count follows the shared list, so it changes as soon as the fragment clears or
        // fills that list.
        return arrayList.size();
    }

    public class MisIsdInvoiceMonthlyRecyclerViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout mainLayout;

        TextView invoiceTextview,quantityTextview,totalPriceTextview;

        public MisIsdInvoiceMonthlyRecyclerViewHolder(View itemView)
        {
            super(itemView);

            // The lookups run once per holder; binding only sets text on these cached views.
            mainLayout = (LinearLayout) itemView.findViewById(R.id.mis_isd_monthly_recycler_main_layout);

            invoiceTextview = (TextView) itemView.findViewById(R.id.mis_isd_monthly_invoice_number_textview);

            quantityTextview = (TextView) itemView.findViewById(R.id.mis_isd_monthly_quantity_textview);

            totalPriceTextview = (TextView) itemView.findViewById(R.id.mis_isd_monthly_monthly_total_price_number_textview);
        }
    }
}
