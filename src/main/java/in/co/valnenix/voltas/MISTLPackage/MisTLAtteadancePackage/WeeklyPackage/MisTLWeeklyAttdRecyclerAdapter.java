/*
 * Turns the weekly attendance list into RecyclerView rows, reusing the today attendance row layout
 * and its view ids. Binding fills name, phone, address and an attendance line, and shows or hides
 * a call icon. When tapped, the icon runs checkPermissions for CALL_PHONE and starts an
 * ACTION_CALL intent once that permission is granted. The list is the caller's own list, so rows
 * added there are what getItemCount reports.
 */
package in.co.valnenix.voltas.MISTLPackage.MisTLAtteadancePackage.WeeklyPackage;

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

public class MisTLWeeklyAttdRecyclerAdapter extends RecyclerView.Adapter<MisTLWeeklyAttdRecyclerAdapter.MisTLWeeklyRecyclerViewHolder> {
    Context context;
    /**
     * Request code 99 passed to requestPermissions, so the hosting Activity's result callback can
     * match this request.
     */
    public static final int MULTIPLE_PERMISSIONS = 99;
    String[] permissions= new String[]{Manifest.permission.CALL_PHONE} ;
    ArrayList<MisTLWeeklyAttdDataObject> arrayList=new ArrayList<>();

    public MisTLWeeklyAttdRecyclerAdapter(Context context, ArrayList<MisTLWeeklyAttdDataObject> arrayList) {
        this.context = context;
        // Keeps the caller's list itself rather than a copy.
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public MisTLWeeklyRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Same layout as the today adapter, so the holder below looks up the same ids.
        View view= LayoutInflater.from(context).inflate(R.layout.mis_tl_attd_today_recyclerview_content,viewGroup,false);
        MisTLWeeklyRecyclerViewHolder viewHolder=new MisTLWeeklyRecyclerViewHolder(view);
        return viewHolder;
    }

    /**
     * Fields are trimmed, and a null field is shown as empty.
     * Any other exception is only logged, and this row's remaining views are left as they were.
     */
    @Override
    public void onBindViewHolder(@NonNull MisTLWeeklyRecyclerViewHolder misTLWeeklyRecyclerViewHolder, int i) {
        try {
            String name=trimOrEmpty(arrayList.get(i).getEmpname());
            final String contact=trimOrEmpty(arrayList.get(i).getMobile());
            String address=trimOrEmpty(arrayList.get(i).getAddress());
            String attendanceType=trimOrEmpty(arrayList.get(i).getAttendanceType());
            String workingHours=trimOrEmpty(arrayList.get(i).getWorkingHours());
            misTLWeeklyRecyclerViewHolder.nameTextview.setText(name);
            misTLWeeklyRecyclerViewHolder.contactTextview.setText(contact);
            misTLWeeklyRecyclerViewHolder.addressTextview.setText(address);

            // Unlike the today adapter, there is no separate case for empty hours: "Present" with
            // hours "8" shows "( Present ) Today 8 working...", and with empty hours shows "(
            // Present ) Today  working...".
            if (attendanceType.equalsIgnoreCase("leave")){
                misTLWeeklyRecyclerViewHolder.attdtypeTextview.setText(attendanceType);
            }else{
                misTLWeeklyRecyclerViewHolder.attdtypeTextview.setText("( "+attendanceType+" ) "+"Today "+workingHours+" working...");
            }

            // Set in both branches because holders are recycled; otherwise a hidden icon would
            // carry over to a row that has a number.
            if (contact.isEmpty()){
                misTLWeeklyRecyclerViewHolder.callImagview.setVisibility(View.GONE);
            }else{
                misTLWeeklyRecyclerViewHolder.callImagview.setVisibility(View.VISIBLE);
            }

            // Attached again on every bind so the listener captures this row's contact rather than
            // a previous row's.
            misTLWeeklyRecyclerViewHolder.callImagview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If the permission was missing, the request has just been started, so this
                    // tap only shows the toast; a tap after granting places the call.
                    if (checkPermissions()){
                        Intent in = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+contact));
                        // Rechecked immediately before startActivity, since ACTION_CALL without
                        // CALL_PHONE throws a SecurityException; a missing grant makes the tap do
                        // nothing.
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
     * Collects the permissions not yet granted and, if there are any, asks the hosting Activity
     * for them and returns false without waiting for the answer. Returns true when all are granted
     * or when the check throws, for instance if the context is not an Activity.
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
     * Null becomes "" and surrounding spaces are dropped, so " Leave " becomes "Leave" and the
     * leave comparison and isEmpty checks never see null.
     */
    private static String trimOrEmpty(String value) {
        return value == null ? "" : value.trim();
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MisTLWeeklyRecyclerViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mainLayout;
        TextView nameTextview, contactTextview, addressTextview, attdtypeTextview;
        ImageView callImagview;

        public MisTLWeeklyRecyclerViewHolder(@NonNull View itemView) {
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
