/*
 * Draws one row per dealer with its id, name and address, plus two buttons, only one of which is
 * enabled depending on the dealer's location-update-request flag. The save button opens
 * LocationUpdateSaveImageLocationActivity and the status button opens
 * LocationUpdateStatusActivity. Both pass the dealer's id, name and address as the extras "did",
 * "dname" and "daddress".
 */
package in.co.valnenix.voltas.LocationUpdatePackage;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class LocationUpdateDealerListRecyclerView extends RecyclerView.Adapter<LocationUpdateDealerListRecyclerView.BeatPlanByOutletRecyAdptViewHolder> {
    Context context;
    /**
     * The adapter keeps the list it is given rather than a copy, so getItemCount and binding
     * always reflect the caller's current list.
     */
    ArrayList<UpdateLocationDealerListModel> arrayList;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    String appId,empIdDb,branchIdParam;

    public LocationUpdateDealerListRecyclerView(Context context, ArrayList<UpdateLocationDealerListModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;

        if (db.data_exists("UserLoginVolt")) {
            loginData = loginDataMapper.getInfo("1");
            appId = loginData.app_id;
            empIdDb = loginData.user_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id desi = " + appId);

        }
    }

    @NonNull
    @Override
    public LocationUpdateDealerListRecyclerView.BeatPlanByOutletRecyAdptViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.location_update_recyclerview, parent, false);
        BeatPlanByOutletRecyAdptViewHolder beatPlanByOutletRecyAdptViewHolder = new BeatPlanByOutletRecyAdptViewHolder(view);
        return beatPlanByOutletRecyAdptViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull LocationUpdateDealerListRecyclerView.BeatPlanByOutletRecyAdptViewHolder holder, int position) {

        holder.distributorId.setText("Dealer Id : \n"+arrayList.get(position).getDistributorId());
        holder.distributorName.setText("Dealer Name : \n"+arrayList.get(position).getDistributorName());
        holder.address.setText("Address : "+arrayList.get(position).getAddress());

        // A flag of "Y", compared without regard to case, disables and greys the save button and
        // enables the blue status button; any other value does the reverse.
        if (arrayList.get(position).getLocationUpdateRequest().equalsIgnoreCase("Y")) {
            holder.saveLocationUpdate.setEnabled(false);
            holder.locationUpdateStatus.setEnabled(true);
            holder.saveLocationUpdate.setBackground(context.getResources().getDrawable(R.drawable.grey_rect_round_corner_large));
            holder.locationUpdateStatus.setBackground(context.getResources().getDrawable(R.drawable.circular_blue_btn_notic));
        }
        else {
            holder.saveLocationUpdate.setEnabled(true);
            holder.locationUpdateStatus.setEnabled(false);
            holder.saveLocationUpdate.setBackground(context.getResources().getDrawable(R.drawable.circular_grn_btn));
            holder.locationUpdateStatus.setBackground(context.getResources().getDrawable(R.drawable.grey_rect_round_corner_large));
        }

        // The listener captures the position the row was bound with and reads that dealer's values
        // when it is tapped.
        holder.saveLocationUpdate.setOnClickListener(view -> {

            Intent intent = new Intent(context, LocationUpdateSaveImageLocationActivity.class);
            intent.putExtra("did", arrayList.get(position).getDistributorId());
            intent.putExtra("dname", arrayList.get(position).getDistributorName());
            intent.putExtra("daddress", arrayList.get(position).getAddress());
            context.startActivity(intent);

        });

        holder.locationUpdateStatus.setOnClickListener(view -> {

            // Carries the same three extras as the save button, so both target screens receive the
            // dealer the same way.
            Intent intent = new Intent(context, LocationUpdateStatusActivity.class);
            intent.putExtra("did", arrayList.get(position).getDistributorId());
            intent.putExtra("dname", arrayList.get(position).getDistributorName());
            intent.putExtra("daddress", arrayList.get(position).getAddress());
            context.startActivity(intent);

        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the row's views once when the row is inflated, so binding does not repeat
     * findViewById each time a row is shown.
     */
    public class BeatPlanByOutletRecyAdptViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout, saveLocationUpdate, locationUpdateStatus;
        TextView distributorName, distributorId,address;


        public BeatPlanByOutletRecyAdptViewHolder(@NonNull View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.location_update_main_layout);
            distributorName = itemView.findViewById(R.id.location_update_distributor_name);
            distributorId = itemView.findViewById(R.id.location_update_distributor_id);
            address = itemView.findViewById(R.id.location_update_address);
            saveLocationUpdate = itemView.findViewById(R.id.update_location_save_button);
            locationUpdateStatus = itemView.findViewById(R.id.update_location_status_button);
        }
    }
}
