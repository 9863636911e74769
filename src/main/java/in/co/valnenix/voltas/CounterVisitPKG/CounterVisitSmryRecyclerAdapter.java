/*
 * Shows a list of CVSummaryDataObject records as rows inflated from cv_summary_recycler_content,
 * in one of two layouts picked for each row by the record's given title. A title of "Sales In
 * Summary" shows sales figures (party id, model, invoice number, quantity, pmode, price,
 * outstanding, collection), most of them read through the record's time and location getters. Any
 * other title shows a store visit: address, remarks, in and out times and VISA deployment. In both
 * modes a field whose string is empty hides its view. The adapter keeps the caller's list by
 * reference, so the row count and contents follow that list.
 */
package in.co.valnenix.voltas.CounterVisitPKG;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.co.valnenix.voltas.R;

import java.util.ArrayList;

public class CounterVisitSmryRecyclerAdapter extends RecyclerView.Adapter<CounterVisitSmryRecyclerAdapter.CounterVisitSummaryRecyclerViewHolder> {

     Context context;
     /**
      * The empty list is replaced by the constructor argument, which must be non-null because
      * getItemCount calls size() on it.
      */
     ArrayList<CVSummaryDataObject> arrayList=new ArrayList<CVSummaryDataObject>();

    /**
     * Looks up each child view once per inflated row, so rebinding a recycled row needs no further
     * findViewById calls.
     */
    public class CounterVisitSummaryRecyclerViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Container shown only in sales mode and hidden in visit mode.
         */
        LinearLayout lay_forsales_in_1;
        TextView storeName;
        TextView storeAddress;
        TextView storedealerId;
        TextView storeVisitRemarks;
        TextView storeInTime,date,fis,outStanding,collection,price;
        TextView storeOutTime;

        public CounterVisitSummaryRecyclerViewHolder(View itemView) {
            super(itemView);
            lay_forsales_in_1 = (LinearLayout) itemView.findViewById(R.id.lay_forsales_in_1);
            storeName = (TextView) itemView.findViewById(R.id.store_name_textview);
            storeAddress = (TextView) itemView.findViewById(R.id.store_address_textview);
            storedealerId = (TextView) itemView.findViewById(R.id.dealer_id_textview);
            storeVisitRemarks = (TextView) itemView.findViewById(R.id.remarks_textview);
            storeInTime = (TextView) itemView.findViewById(R.id.in_time_textview);
            storeOutTime = (TextView) itemView.findViewById(R.id.out_time_textview);
            date= itemView.findViewById(R.id.date_textview);
            fis= itemView.findViewById(R.id.fis_textview);
            price= itemView.findViewById(R.id.price_textview);
            outStanding= itemView.findViewById(R.id.outStan_textview);
            collection= itemView.findViewById(R.id.collect_textview);

        }
    }

        public CounterVisitSmryRecyclerAdapter(Context context, ArrayList<CVSummaryDataObject> arrayList)
        {
            this.context = context;
            // Stores the caller's list itself, not a copy; after changing it the caller must
            // notify the adapter so rows and count stay in step.
            this.arrayList = arrayList;
        }


        @Override
        public CounterVisitSummaryRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with parent and false applies the parent's layout params without attaching
            // the view, because RecyclerView attaches rows itself.
            View itemView = LayoutInflater.from(context).inflate(R.layout.cv_summary_recycler_content,parent,false);
            CounterVisitSummaryRecyclerViewHolder counterVisitSummaryRecyclerViewHolder = new CounterVisitSummaryRecyclerViewHolder(itemView);
            return counterVisitSummaryRecyclerViewHolder;
        }


        @Override
        public void onBindViewHolder(CounterVisitSummaryRecyclerViewHolder holder, int position) {

            // A null field makes isEmpty or equalsIgnoreCase throw; the catch below only prints
            // it, leaving the row partly bound with whatever the recycled holder last showed.
            try
            {
                String storeName = arrayList.get(position).getStoreName();
                String storeAddress = arrayList.get(position).getStoreAddress();
                String dealerId = arrayList.get(position).getDealerId();
                String remarks = arrayList.get(position).getRemarks();
                String inTime = arrayList.get(position).getInTime();
                String outTime = arrayList.get(position).getOutTime();
                String isFis = arrayList.get(position).getFisDeployed();
                String pkId = arrayList.get(position).getFisDeployed();
                String date = arrayList.get(position).getDate();
                String title = arrayList.get(position).getGivenTitle();
                // In sales mode these getters carry sales values: getInLongitude is shown as
                // Price, getOutLongitude as qty, getOutLatitude as Party Id and getInLatitude as
                // Invoice no; inTime and outTime become Out Standing and Collection, and the
                // address becomes Model.
                String price = arrayList.get(position).getInLongitude();
                String outStanding = arrayList.get(position).getOutLongitude();
                String collect = arrayList.get(position).getOutLatitude();
                String model = arrayList.get(position).getInLatitude();

                // The comparison ignores case, so "sales in summary" also picks sales mode; every
                // other title, including an empty one, falls to the visit branch.
                if(title.equalsIgnoreCase("Sales In Summary")){

                    // Each branch sets the visibility of every view it uses, since a recycled
                    // holder may still carry the visibility and text of a row bound in the other
                    // mode.
                    holder.lay_forsales_in_1.setVisibility(View.VISIBLE);
                    holder.price.setVisibility(View.VISIBLE);
                    holder.storeVisitRemarks.setVisibility(View.GONE);
                    if(collect.isEmpty())
                        holder.fis.setVisibility(View.GONE);
                    else{
                        holder.fis.setVisibility(View.VISIBLE);
                        holder.fis.setText("Party Id : "+collect);
                    }
                    if(date.isEmpty())
                        holder.date.setVisibility(View.GONE);
                    else{
                        holder.date.setVisibility(View.VISIBLE);
                        holder.date.setText(""+(date));
                    }
                    if(storeName.isEmpty()) {
                        holder.storeName.setVisibility(View.GONE);

                    }
                    else {
                        holder.storeName.setVisibility(View.VISIBLE);
                        // The dealer id is not checked, so name "Shop A" with id "D12" gives "Shop
                        // A( D12 )", and with an empty id "Shop A(  )".
                        holder.storeName.setText(storeName+"( "+dealerId+" )");
                    }

                    // Address
                    if(storeAddress.isEmpty())
                        holder.storeAddress.setVisibility(View.GONE);
                    else {
                        holder.storeAddress.setVisibility(View.VISIBLE);
                        holder.storeAddress.setText("Model : "+storeAddress);
                    }

                    if(model.isEmpty())
                        holder.storedealerId.setVisibility(View.GONE);
                    else {
                        holder.storedealerId.setVisibility(View.VISIBLE);
                        // In sales mode the dealer-id view is reused for the invoice number; the
                        // visit branch hides it because the id already appears inside the name
                        // line.
                        holder.storedealerId.setText("Invoice no : "+model);
                    }

                    if(outStanding.isEmpty())
                        holder.storeInTime.setVisibility(View.GONE);
                    else{
                        holder.storeInTime.setVisibility(View.VISIBLE);
                        // The in-time view is reused to show the quantity read from
                        // getOutLongitude.
                        holder.storeInTime.setText("qty : "+outStanding);
                    }

                    if (pkId.isEmpty())
                        holder.storeOutTime.setVisibility(View.GONE);
                    else {
                        holder.storeOutTime.setVisibility(View.VISIBLE);
                        holder.storeOutTime.setText("pmode : "+pkId);
                    }

                    // Overrides the VISIBLE set above when the price is empty.
                    if(price.isEmpty())
                        holder.price.setVisibility(View.GONE);
                    else {holder.price.setVisibility(View.VISIBLE);
                        holder.price.setText("Price : "+price+" ₹");
                    }

                    if(inTime.isEmpty())
                        holder.outStanding.setVisibility(View.GONE);
                    else {holder.outStanding.setVisibility(View.VISIBLE);
                        holder.outStanding.setText("Out Standing : "+inTime+" ₹");
                    }

                    if(outTime.isEmpty())
                        holder.collection.setVisibility(View.GONE);
                    else {holder.collection.setVisibility(View.VISIBLE);
                        holder.collection.setText("Collection : "+outTime+" ₹");
                    }

                }
                else{
                    // Hides the sales-only views so a holder last used for a sales row shows none
                    // of them.
                    holder.lay_forsales_in_1.setVisibility(View.GONE);
                    holder.price.setVisibility(View.GONE);
                    holder.storedealerId.setVisibility(View.GONE);
                    // An empty value hides the line; "Y" in any case shows "VISA is Deployed", and
                    // any other non-empty value, such as "N" or "yes", shows "VISA is not
                    // Deployed".
                    if(isFis.isEmpty())
                        holder.fis.setVisibility(View.GONE);
                    else{
                        holder.fis.setVisibility(View.VISIBLE);
                        if (isFis.equalsIgnoreCase("Y")) {

                            holder.fis.setText("VISA is Deployed");
                        } else holder.fis.setText("VISA is not Deployed");

                    }
                    if(date.isEmpty())
                        holder.date.setVisibility(View.GONE);
                    else{
                        holder.date.setVisibility(View.VISIBLE);
                        holder.date.setText(""+(date));
                    }
                    if(storeName.isEmpty()) {
                        holder.storeName.setVisibility(View.GONE);

                    }
                    else {
                        holder.storeName.setVisibility(View.VISIBLE);
                        holder.storeName.setText(storeName+"( "+dealerId+" )");
                    }

                    // Address
                    if(storeAddress.isEmpty())
                        holder.storeAddress.setVisibility(View.GONE);
                    else {
                        holder.storeAddress.setVisibility(View.VISIBLE);
                        holder.storeAddress.setText("Address : "+storeAddress);
                    }

                    // Remarks appear only in visit mode; the sales branch always hides this view.
                    if(remarks.isEmpty())
                        holder.storeVisitRemarks.setVisibility(View.GONE);
                    else {
                        holder.storeVisitRemarks.setVisibility(View.VISIBLE);
                        holder.storeVisitRemarks.setText("Remarks : "+remarks);
                    }

                    if(inTime.isEmpty())
                        holder.storeInTime.setVisibility(View.GONE);
                    else{
                        holder.storeInTime.setVisibility(View.VISIBLE);
                        holder.storeInTime.setText("In : "+inTime);
                    }

                    if (outTime.isEmpty())
                        holder.storeOutTime.setVisibility(View.GONE);
                    else {
                        holder.storeOutTime.setVisibility(View.VISIBLE);
                        holder.storeOutTime.setText("Out : "+outTime);
                    }
                }

            }catch (Exception e)
            {
                // The exception is only printed, so the list still scrolls and the faulty row
                // stays partly filled.
                e.printStackTrace();
            }

        }


        @Override
        public int getItemCount() {
            // Reads the live list's size each call, so an item added without notifying the adapter
            // is counted before RecyclerView has bound it.
            return this.arrayList.size();
        }

}
