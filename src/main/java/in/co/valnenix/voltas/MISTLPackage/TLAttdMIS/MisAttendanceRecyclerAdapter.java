/*
 * Shows one card per attendance record in a RecyclerView. The holder finds the card's text views
 * once, and each bind fills them from the record at that position. Date, in-time, out-time and
 * work time are each hidden when empty. The attendance type picks a text colour, or falls back to
 * the colour captured from the layout.
 */
package in.co.valnenix.voltas.MISTLPackage.TLAttdMIS;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.co.valnenix.voltas.MISPackage.TabsFragmentPackage.MisIsdAttendPkg.MisIsdAttedWeeklyDataObject;
import in.co.valnenix.voltas.R;

import java.util.ArrayList;

public class MisAttendanceRecyclerAdapter extends RecyclerView.Adapter<MisAttendanceRecyclerAdapter.MisAttendanceWeeklyRecyclerViewHolder> {
    Context context;
    /**
     * The constructor replaces this list with the caller's list, which is then read on every bind
     * and count.
     */
    ArrayList<MisIsdAttedWeeklyDataObject> arrayList = new ArrayList<>();

    public MisAttendanceRecyclerAdapter(Context context, ArrayList<MisIsdAttedWeeklyDataObject> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public MisAttendanceWeeklyRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating against the parent without attaching gives the card the RecyclerView's layout
        // parameters and leaves adding the view to the RecyclerView.
        View view = inflater.inflate(R.layout.mis_isd_attendance_weekly_recycler_content, parent, false);
        return new MisAttendanceWeeklyRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MisAttendanceWeeklyRecyclerViewHolder holder, int position) {
        try {
            String date = arrayList.get(position).getDate();
            String in_time = arrayList.get(position).getIntime();
            String out_time = arrayList.get(position).getOutTime();
            String worktime = arrayList.get(position).getWorktime();
            String attendance_type = arrayList.get(position).getAttendanceType();

            // Each empty field hides its view. The else branch has to set VISIBLE again, because a
            // holder hidden for an earlier row is still GONE when it is reused.
            if (date.isEmpty()) {
                holder.date_textview.setVisibility(View.GONE);
            } else {
                holder.date_textview.setVisibility(View.VISIBLE);
                holder.date_textview.setText(date);
            }

            if (in_time.isEmpty()) {
                holder.inTime_textview.setVisibility(View.GONE);
            } else {
                holder.inTime_textview.setVisibility(View.VISIBLE);
                holder.inTime_textview.setText("In-time : " + in_time);
            }

            if (out_time.isEmpty()) {
                holder.outTime_textview.setVisibility(View.GONE);
            } else {
                holder.outTime_textview.setVisibility(View.VISIBLE);
                holder.outTime_textview.setText("Out-time : " + out_time);
            }

            if (worktime.isEmpty()) {
                holder.workTime_textview.setVisibility(View.GONE);
            } else {
                holder.workTime_textview.setVisibility(View.VISIBLE);
                // Work time is shown as given with words around it, so a value of 8 becomes "Work
                // time 8 hours".
                holder.workTime_textview.setText("Work time " + worktime + " hours");
            }

            holder.attendanceType_textview.setText(attendance_type);

            // Matching ignores case. A type not listed here gets the text colour the layout
            // gave the view.
            if (attendance_type.equalsIgnoreCase("Present")) {
                // Both "PRESENT" and "present" take this branch, because the match ignores case.
                holder.attendanceType_textview.setTextColor(context.getResources().getColor(R.color.out_office_color));
            } else if (attendance_type.equalsIgnoreCase("Weekoff")) {
                holder.attendanceType_textview.setTextColor(context.getResources().getColor(R.color.weekend_color));
            } else if (attendance_type.equalsIgnoreCase("training")) {
                holder.attendanceType_textview.setTextColor(context.getResources().getColor(R.color.present_color));
            } else if (attendance_type.equalsIgnoreCase("leave")) {
                holder.attendanceType_textview.setTextColor(context.getResources().getColor(R.color.leave_color));
            } else if (attendance_type.equalsIgnoreCase("market close")) {
                holder.attendanceType_textview.setTextColor(context.getResources().getColor(R.color.late_color));
            } else {
                holder.attendanceType_textview.setTextColor(holder.defaultAttendanceTypeColors);
            }
        } catch (Exception ex) {
            // Any exception, such as a null field reaching isEmpty(), is printed, and views not
            // yet set keep what they showed for their previous record.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks each view up once, when the card is created, so a bind only sets text, visibility and
     * colour.
     */
    public class MisAttendanceWeeklyRecyclerViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mainLayout;
        TextView date_textview, inTime_textview, outTime_textview, workTime_textview, attendanceType_textview;
        /**
         * Holds the type view's colours from the layout. They are read in the constructor before
         * any bind recolours the view, so the fallback branch can restore them on a reused holder.
         */
        ColorStateList defaultAttendanceTypeColors;

        public MisAttendanceWeeklyRecyclerViewHolder(@NonNull View view) {
            super(view);
            mainLayout = view.findViewById(R.id.mis_isd_weekly_attd_recycler_main_layout);
            date_textview = view.findViewById(R.id.mis_isd_weekly_attd_recycler_date_textview);
            inTime_textview = view.findViewById(R.id.mis_isd_weekly_attd_recycler_in_time_textview);
            outTime_textview = view.findViewById(R.id.mis_isd_weekly_attd_recycler_out_time_textview);
            workTime_textview = view.findViewById(R.id.mis_isd_weekly_attd_recycler_work_work_textview);
            attendanceType_textview =
                    view.findViewById(R.id.mis_isd_weekly_attd_recycler_attendance_textview);
            defaultAttendanceTypeColors = attendanceType_textview.getTextColors();
        }
    }
}
