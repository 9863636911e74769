/*
 * Feeds a RecyclerView with one row per attendance entry from a list of
 * MisIsdAttedWeeklyDataObject, showing date, in-time, out-time, work time and attendance type.
 * onCreateViewHolder inflates the row layout, and the holder looks up its text views once.
 * onBindViewHolder then reads the entry at the given position and fills those views. getItemCount
 * reads the size of the list given to the constructor, so that list decides how many rows exist.
 */
package in.co.valnenix.voltas.MISPackage.TabsFragmentPackage.MisIsdAttendPkg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.co.valnenix.voltas.R;

import java.util.ArrayList;

public class misIsdAttendMonRcycAdpt extends RecyclerView.Adapter<misIsdAttendMonRcycAdpt.MisIsdAttendanceMonthlyRecyclerViewHolder> {

    //
    //Initialization
    //
    Context context;
    ArrayList<MisIsdAttedWeeklyDataObject> arrayList = new ArrayList<>();


    //constructor initialization
    public misIsdAttendMonRcycAdpt(Context context, ArrayList<MisIsdAttedWeeklyDataObject> arrayList) {

        this.context = context;
        // Keeps the caller's list itself, not a copy, so changes the caller makes show up once the
        // adapter is notified of them.
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public MisIsdAttendanceMonthlyRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while leaving it to RecyclerView to add the view.
        View view = LayoutInflater.from(context).inflate(R.layout.mis_isd_attendance_monthly_recycler_content, parent, false);
        MisIsdAttendanceMonthlyRecyclerViewHolder holder = new MisIsdAttendanceMonthlyRecyclerViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MisIsdAttendanceMonthlyRecyclerViewHolder holder, int position) {

        try {

            String attdDate = arrayList.get(position).getDate();
            String attdInTime = arrayList.get(position).getIntime();
            String attdOutTime = arrayList.get(position).getOutTime();
            String attdWorkTime = arrayList.get(position).getWorktime();
            String attdType = arrayList.get(position).getAttendanceType();

            // Each optional field is hidden when empty and shown otherwise. Setting VISIBLE
            // explicitly matters because a recycled holder may still carry GONE from an earlier
            // row.
            if(attdDate.isEmpty()){

                holder.dateTextview.setVisibility(View.GONE);
            }
            else {

                holder.dateTextview.setVisibility(View.VISIBLE);
                holder.dateTextview.setText(attdDate);

            }

            if(attdInTime.isEmpty()){

                holder.inTimeTextview.setVisibility(View.GONE);
            }
            else {

                holder.inTimeTextview.setVisibility(View.VISIBLE);
                // Example: an in-time of 09:30 displays as "In-time : 09:30".
                holder.inTimeTextview.setText("In-time : "+attdInTime);

            }

            if(attdOutTime.isEmpty()){

                holder.outTimeTextview.setVisibility(View.GONE);
            }
            else {

                holder.outTimeTextview.setVisibility(View.VISIBLE);
                holder.outTimeTextview.setText("Out-time : "+attdOutTime);

            }

            if(attdWorkTime.isEmpty()){

                holder.workTimeTextview.setVisibility(View.GONE);
            }
            else {

                holder.workTimeTextview.setVisibility(View.VISIBLE);
                // Example: a work time of 8 displays as "Work time 8 hours".
                holder.workTimeTextview.setText("Work time "+attdWorkTime+" hours");

            }

            // Attendance type has no empty check, so an empty value leaves this view visible with
            // empty text instead of hiding it.
            holder.attdTypeTextview.setText(attdType);

        }
        catch (Exception e){

            // Any exception in binding, for example a getter returning null so that isEmpty
            // throws, is printed. The remaining setters for this row are then skipped.
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    //
    //    MIS-Isd Monthly Recycler-View Tuple Fields
    //
    public class MisIsdAttendanceMonthlyRecyclerViewHolder extends RecyclerView.ViewHolder{

        LinearLayout mainLayout;
        TextView dateTextview,inTimeTextview,outTimeTextview,workTimeTextview,attdTypeTextview;

        /**
         * Looks up each row view once per holder, so binding never has to call findViewById.
         */
        public MisIsdAttendanceMonthlyRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);

            mainLayout = itemView.findViewById(R.id.mis_isd_monthly_attd_recycler_main_layout);
            dateTextview = itemView.findViewById(R.id.mis_isd_monthly_attd_recycler_date_textview);
            inTimeTextview = itemView.findViewById(R.id.mis_isd_monthly_attd_recycler_in_time_textview);
            outTimeTextview = itemView.findViewById(R.id.mis_isd_monthly_attd_recycler_out_time_textview);
            workTimeTextview = itemView.findViewById(R.id.mis_isd_monthly_attd_recycler_work_work_textview);
            attdTypeTextview = itemView.findViewById(R.id.mis_isd_monthly_attd_recycler_attendance_textview);

        }
    }
}
