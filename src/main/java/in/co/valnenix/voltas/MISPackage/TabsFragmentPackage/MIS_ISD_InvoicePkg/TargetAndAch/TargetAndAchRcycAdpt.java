/*
 * Shows each TargetAchDataObject as one row with its category, target volume and achieved volume.
 * It holds a reference to the caller's list, so the rows and item count follow that list's
 * contents. Views are inflated from target_recycler_content, and the holder finds its text views
 * once.
 */
package in.co.valnenix.voltas.MISPackage.TabsFragmentPackage.MIS_ISD_InvoicePkg.TargetAndAch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.co.valnenix.voltas.R;

import java.util.ArrayList;

public class TargetAndAchRcycAdpt extends RecyclerView.Adapter<TargetAndAchRcycAdpt.TargetAndAchRecyclerViewHolder> {
    Context context;
    /**
     * The empty default is replaced by the constructor argument, so the adapter reads the caller's
     * list directly and copies nothing.
     */
    ArrayList<TargetAchDataObject> arrayList = new ArrayList<>();

    public TargetAndAchRcycAdpt(Context context, ArrayList<TargetAchDataObject> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public TargetAndAchRcycAdpt.TargetAndAchRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View mView = inflater.inflate(R.layout.target_recycler_content, parent, false);
        TargetAndAchRecyclerViewHolder myHolder = new TargetAndAchRecyclerViewHolder(mView);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull TargetAndAchRecyclerViewHolder holder, int position) {

        // getVolume fills the target column and getVolumeSum the achieved column; the strings are
        // shown exactly as received, with no number formatting.
        String category = arrayList.get(position).getCategory();
        String tarVol = arrayList.get(position).getVolume();
        String achVol = arrayList.get(position).getVolumeSum();
        holder.categoryTextview.setText(category);
        holder.targetVolTextview.setText(tarVol);
        holder.achVolTextview.setText(achVol);

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up its three text views once when it is created, so binding only has to set text.
     */
    public class TargetAndAchRecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView categoryTextview, targetVolTextview, achVolTextview;
        public TargetAndAchRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryTextview = (TextView) itemView.findViewById(R.id.target_recycler_content_category_textview);
            targetVolTextview = (TextView) itemView.findViewById(R.id.target_recycler_content_target_volume_textview);
            achVolTextview = (TextView) itemView.findViewById(R.id.target_recycler_content_ach_volume_textview);
        }
    }
}
