/*
 * Turns a list of attendance records into RecyclerView rows that show a name, phone number,
 * address and an attendance line built from the attendance type and working hours.
 * onCreateViewHolder inflates a row, and its holder looks up the child views once.
 * onBindViewHolder fills those views from the list entry at that position and wires up the call
 * icon. Tapping the icon runs checkPermissions, which asks the hosting Activity for CALL_PHONE
 * when it is missing, and an ACTION_CALL intent starts only once that permission is granted.
 */
package in.co.valnenix.voltas.MISTLPackage.MisTLAtteadancePackage.TodayPackage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import in.co.valnenix.voltas.R;

import java.util.ArrayList;
import java.util.List;

public class MisTLTodayAttdRecyclerAdapter extends RecyclerView.Adapter<MisTLTodayAttdRecyclerAdapter.MisTLTodayAttdRecyclerViewHolder> {
    Context context;
    /**
     * Every permission the call icon needs; checkPermissions tests each entry and requests only
     * the ones not yet granted.
     */
    String[] permissions= new String[]{Manifest.permission.CALL_PHONE};

    /**
     * Request code passed to requestPermissions, so the hosting Activity's permission-result
     * callback receives 99 for this request.
     */
    public static final int MULTIPLE_PERMISSIONS = 99;
    ArrayList<MisTLTodayAttdDataObject> arrayList=new ArrayList<>();

    /**
     * Stores the caller's list itself, not a copy, so getItemCount and binding follow any later
     * changes the caller makes to it.
     */
    public MisTLTodayAttdRecyclerAdapter(Context context, ArrayList<MisTLTodayAttdDataObject> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public MisTLTodayAttdRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row gets its layout params.
        View view= LayoutInflater.from(context).inflate(R.layout.mis_tl_attd_today_recyclerview_content,viewGroup,false);
        MisTLTodayAttdRecyclerViewHolder viewHolder=new MisTLTodayAttdRecyclerViewHolder(view);
        return viewHolder;
    }

    /**
     * Every field is trimmed, and a null field is shown as empty.
     * Any other exception is only logged, and this row's remaining views are left as they were.
     */
    @Override
    public void onBindViewHolder(@NonNull MisTLTodayAttdRecyclerViewHolder misTLTodayAttdRecyclerViewHolder, final int i) {
        try {
            String name=trimOrEmpty(arrayList.get(i).getEmpname());
            final String contact=trimOrEmpty(arrayList.get(i).getMobile());
            String address=trimOrEmpty(arrayList.get(i).getAddress());
            String attendanceType=trimOrEmpty(arrayList.get(i).getAttendanceType());
            String workingHours=trimOrEmpty(arrayList.get(i).getWorkingHours());
            misTLTodayAttdRecyclerViewHolder.nameTextview.setText(name);
            misTLTodayAttdRecyclerViewHolder.contactTextview.setText(contact);
            misTLTodayAttdRecyclerViewHolder.addressTextview.setText(address);
            // Worked cases: type "Leave" shows just "Leave"; type "Present" with empty hours shows
            // "( Present ) "; with hours "8" it shows "( Present ) Today 8 working...".
            if (attendanceType.equalsIgnoreCase("leave")){
                misTLTodayAttdRecyclerViewHolder.attdtypeTextview.setText(attendanceType);
            }else{
                if (workingHours.isEmpty()){
                    misTLTodayAttdRecyclerViewHolder.attdtypeTextview.setText("( "+attendanceType+" ) ");
                }else{
                    misTLTodayAttdRecyclerViewHolder.attdtypeTextview.setText("( "+attendanceType+" ) "+"Today "+workingHours+" working...");
                }
            }

            // Visibility is set in both branches because holders are reused; without this, a row
            // that once hid the icon would keep it hidden for a row that has a number.
            if (contact.isEmpty()){
                misTLTodayAttdRecyclerViewHolder.callImagview.setVisibility(View.GONE);
            }else{
                misTLTodayAttdRecyclerViewHolder.callImagview.setVisibility(View.VISIBLE);
            }

            // A new listener is attached on every bind so it captures this row's contact, not the
            // number of whichever row the recycled holder showed before.
            misTLTodayAttdRecyclerViewHolder.callImagview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the permission is missing, checkPermissions has just asked for it and
                    // returns false, so this tap only shows the toast and the user must tap again
                    // after granting.
                    if (checkPermissions()){
                        Intent in = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+contact));
                        // Checked again right before the call because starting ACTION_CALL without
                        // CALL_PHONE throws a SecurityException; if the permission is still not
                        // granted, the tap does nothing.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) !=
                                PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        context.startActivity(in);
                    }else
                        Toast.makeText(context, "Permission Denied",Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns false after starting the system permission request for any missing entries, without
     * waiting for the user's answer. Returns true when nothing is missing, or when the check
     * throws (for instance, the context is not an Activity), in which case the exception is
     * logged.
     */
    private boolean checkPermissions() {
        try {
            int result;
            List<String> listPermissionsNeeded = new ArrayList<>();
            for (String p : permissions) {
                result = ContextCompat.checkSelfPermission(context, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions((Activity) context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Example: "  98765 " becomes "98765" and null becomes "", so the isEmpty and equalsIgnoreCase
     * checks in onBindViewHolder never meet null.
     */
    private static String trimOrEmpty(String value) {
        return value == null ? "" : value.trim();
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MisTLTodayAttdRecyclerViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mainLayout;
        TextView nameTextview, contactTextview, addressTextview, attdtypeTextview;
        ImageView callImagview;

        public MisTLTodayAttdRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            mainLayout=(LinearLayout)itemView.findViewById(R.id.mis_tl_attd_recycler_content_main_layout);
            nameTextview=(TextView)itemView.findViewById(R.id.mis_tl_attd_recycler_content_name_textview);
            contactTextview=(TextView)itemView.findViewById(R.id.mis_tl_attd_recycler_content_contact_textview);
            addressTextview=(TextView)itemView.findViewById(R.id.mis_tl_attd_recycler_content_address_textview);
            attdtypeTextview=(TextView)itemView.findViewById(R.id.mis_tl_attd_recycler_content_attdtype_textview);
            callImagview=(ImageView)itemView.findViewById(R.id.mis_tl_attd_recycler_content_call_imagview);
        }
    }
}
