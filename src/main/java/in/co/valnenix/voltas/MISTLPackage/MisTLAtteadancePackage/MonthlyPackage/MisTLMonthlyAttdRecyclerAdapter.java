/*
 * Binds a list of monthly attendance records to RecyclerView rows and lets the user phone the
 * person in a row. Each row shows the trimmed name, number and address, plus one attendance line
 * whose form depends on the attendance type and the working hours. Tapping the call icon first
 * runs checkPermissions, which asks the hosting Activity for CALL_PHONE when it is missing. Only
 * when the permission is already granted does the tap start a direct call. updateList swaps in a
 * new list and redraws every row.
 */
package in.co.valnenix.voltas.MISTLPackage.MisTLAtteadancePackage.MonthlyPackage;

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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import in.co.valnenix.voltas.R;

import java.util.ArrayList;
import java.util.List;

public class MisTLMonthlyAttdRecyclerAdapter extends RecyclerView.Adapter<MisTLMonthlyAttdRecyclerAdapter.MisTLMonthlyAttdRecyclerViewHolder> {
    /**
     * Holds the caller's list object itself, not a copy. The constructor and updateList both
     * replace the reference, so the caller's later edits show only after a notify call.
     */
    ArrayList<MisTLMonthlyAttdDataObject> arrayList = new ArrayList<>();
    /**
     * Used to inflate rows, show toasts, check permissions and start the call; checkPermissions
     * casts it to Activity when it has to request a permission.
     */
    Context context;


    public MisTLMonthlyAttdRecyclerAdapter(Context context, ArrayList<MisTLMonthlyAttdDataObject> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public MisTLMonthlyAttdRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.mis_tl_attd_today_recyclerview_content, parent, false);
        MisTLMonthlyAttdRecyclerViewHolder mainHolder = new MisTLMonthlyAttdRecyclerViewHolder(view);


        return mainHolder;
    }

    @Override
    public void onBindViewHolder(MisTLMonthlyAttdRecyclerViewHolder holder, final int position) {
        // A null field is bound as an empty string, so the whole row is still bound and the
        // recycled holder does not keep whatever it showed before.
        try {


            // Trimming turns a value of only spaces into an empty string, so the isEmpty checks
            // below treat it as missing.
            final String name = trimOrEmpty(arrayList.get(position).getEmpname());
            final String contact = trimOrEmpty(arrayList.get(position).getMobile());
            String address = trimOrEmpty(arrayList.get(position).getAddress());
            String attendanceType = trimOrEmpty(arrayList.get(position).getAttendanceType());
            String workingHours = trimOrEmpty(arrayList.get(position).getWorkingHours());
            String date = trimOrEmpty(arrayList.get(position).getDate());




            holder.nameTextview.setText(name);
            holder.contactTextview.setText(contact);
            holder.addressTextview.setText(address);

            // Leave, in any letter case, shows only the type; otherwise the date and type are
            // shown, plus the hours when present. With date D, type Present and hours 8 the text
            // is "D( Present ) Today 8 working...", and with no hours it is "D( Present ) ".
            if (attendanceType.equalsIgnoreCase("leave")) {
                holder.attdtypeTextview.setText(attendanceType);
            } else if (workingHours.isEmpty()) {
                holder.attdtypeTextview.setText(date + "( " + attendanceType + " ) ");
            } else {
                holder.attdtypeTextview.setText(date + "( " + attendanceType + " ) Today " + workingHours + " working...");
            }
            // Hiding the icon for an empty number keeps the listener below from being tapped with
            // a bare "tel:" URI.
            if (contact.isEmpty()) {
                holder.callImagview.setVisibility(View.GONE);
            } else {
                holder.callImagview.setVisibility(View.VISIBLE);

            }

            // A new listener is set on each bind and replaces the recycled holder's old one, so it
            // always captures this row's number.
            holder.callImagview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the permission is missing, this tap only starts the request and shows
                    // the toast; the user has to tap again once it is granted.
                    if (MisTLMonthlyAttdRecyclerAdapter.this.checkPermissions()) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contact));
                        // ACTION_CALL needs CALL_PHONE at the moment startActivity runs, so it is
                        // checked again right before; if it is not granted the tap does nothing.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        context.startActivity(callIntent);

                    } else {
                        Toast.makeText(context, "Permission Denied", Toast.LENGTH_SHORT).show();

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MisTLMonthlyAttdRecyclerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout;
        TextView nameTextview, contactTextview, addressTextview, attdtypeTextview;
        ImageView callImagview;

        public MisTLMonthlyAttdRecyclerViewHolder(View itemView) {
            super(itemView);

            mainLayout = (LinearLayout) itemView.findViewById(R.id.mis_tl_attd_recycler_content_main_layout);

            nameTextview = (TextView) itemView.findViewById(R.id.mis_tl_attd_recycler_content_name_textview);
            contactTextview = (TextView) itemView.findViewById(R.id.mis_tl_attd_recycler_content_contact_textview);
            addressTextview = (TextView) itemView.findViewById(R.id.mis_tl_attd_recycler_content_address_textview);
            attdtypeTextview = (TextView) itemView.findViewById(R.id.mis_tl_attd_recycler_content_attdtype_textview);
            callImagview = (ImageView) itemView.findViewById(R.id.mis_tl_attd_recycler_content_call_imagview);

        }
    }

    /**
     * Request code passed to requestPermissions; the hosting Activity's permission result callback
     * receives it back.
     */
    public static final int MULTIPLE_PERMISSIONS = 99;
    String[] permissions = new String[]{

            android.Manifest.permission.CALL_PHONE,
    };

    // Requests any missing permissions; returns true only when all are already granted
    private boolean checkPermissions() {
        try {
            int result;
            List<String> listPermissionsNeeded = new ArrayList<>();
            // Collects only the permissions not yet granted, so the request asks for just those.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Maps null to "" and otherwise strips surrounding spaces, e.g. " 98 " becomes "98".
     */
    private static String trimOrEmpty(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * Points the adapter at the new list and redraws all rows, with no per-item diffing.
     */
    public void updateList(ArrayList<MisTLMonthlyAttdDataObject> updatearrayList) {
        this.arrayList = updatearrayList;
        notifyDataSetChanged();
    }

}
