/*
 * Draws each UpdateLocationStatusListModel as a row showing dealer id, name and address with
 * labels, plus a status whose colour depends on its text. A map icon on each row opens the row's
 * link through an ACTION_VIEW Intent. The adapter keeps the list reference given by the activity,
 * so the count and the bound rows follow that list's current contents. The constructor also reads
 * the stored login record when one exists.
 */
package in.co.valnenix.voltas.LocationUpdatePackage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DatabasePackage.UserTable;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.R;

import java.util.ArrayList;

public class LocationUpdateStatusRecyclerView extends RecyclerView.Adapter<LocationUpdateStatusRecyclerView.BeatPlanByOutletRecyAdptViewHolder> {


    Context context;

    //for ArrayList
    ArrayList<UpdateLocationStatusListModel> arrayList;


    //for user detail
    String appId;
    String empIdDb;
    String branchIdParam;

    //for userEntity
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    String dateParam;

    //for host file
    HostFile hostFile = new HostFile();

    /**
     * The list is kept by reference, so rows the activity adds or clears appear here once the
     * adapter is redrawn.
     */
    public LocationUpdateStatusRecyclerView(Context context, ArrayList<UpdateLocationStatusListModel> arrayList) {

        //initializing
        this.context = context;
        this.arrayList = arrayList;

        //for user detail
        if (db.data_exists("UserLoginVolt")) {
            // Reads the same login row, with key "1", that the activity uses; the fields stay null
            // if no login data is stored.
            loginData = loginDataMapper.getInfo("1");
            appId = loginData.app_id;
            empIdDb = loginData.user_id;
            branchIdParam = loginData.branchid;

            System.out.println("XXXX emp id desi = "+appId);

        }


    }

    @Override
    public BeatPlanByOutletRecyAdptViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view;
        //inflate layout
        view = LayoutInflater.from(context).inflate(R.layout.location_update_status_recyclerview, parent, false);

        //to initialise viewholder
        return new BeatPlanByOutletRecyAdptViewHolder(view);
    }

    /**
     * Each label is written as a fixed prefix plus the model value, so a value of "D12" is shown
     * as "Dealer Id : D12".
     */
    @Override
    public void onBindViewHolder(BeatPlanByOutletRecyAdptViewHolder holder, final int position) {

        //to set all Views

        //set Dealer Id
        holder.distributorId.setText(("Dealer Id : ")+arrayList.get(position).getDistributorId());

        //set Dealer Name
        holder.distributorName.setText(("Dealer Name : ")+arrayList.get(position).getDistributorName());

        //set Address
        holder.address.setText(("Address : ")+arrayList.get(position).getAddress());

        //set status
        holder.status.setText(arrayList.get(position).getStatus());

        //change text according to the Status
        if (arrayList.get(position).getStatus().equalsIgnoreCase("Pending")){
            // Status matching ignores case, so "PENDING" and "pending" both get light green.
            holder.status.setTextColor(ContextCompat.getColor(context,R.color.light_green));
        }

        else if (arrayList.get(position).getStatus().equalsIgnoreCase("Approved")){
            holder.status.setTextColor(ContextCompat.getColor(context,R.color.green_save));
        }

        else if (arrayList.get(position).getStatus().equalsIgnoreCase("Rejected")){
            holder.status.setTextColor(ContextCompat.getColor(context,R.color.red));
        }

        else {
            // Any status other than Pending, Approved or Rejected, including an empty string, is
            // shown in black.
            holder.status.setTextColor(ContextCompat.getColor(context,R.color.black));
        }

        //Map link
        holder.mapLink.setOnClickListener(view -> {

            // The listener uses the position captured at bind time and reads the model's imageLink
            // field directly as the URI to open.
            Uri gmmIntentUri = Uri.parse(arrayList.get(position).imageLink);

            // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

            // The context is the activity passed in by LocationUpdateStatusActivity, so the view
            // Intent starts in the activity's own task without a new-task flag.
            context.startActivity(mapIntent);
        });


    }

    @Override
    public int getItemCount() {
        // The count is the size of the shared list, which holds zero or one row after each parse.
        return arrayList.size();
    }

    //view holder
    public class BeatPlanByOutletRecyAdptViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout;
         TextView distributorName,distributorId,address,status;
         ImageView mapLink;
        // to initialise all views
        public BeatPlanByOutletRecyAdptViewHolder(View itemView) {
            // The row's views are looked up once per inflated row, so binding does not have to
            // repeat findViewById on each scroll.
            super(itemView);

            //id of main layout
            mainLayout = (LinearLayout) itemView.findViewById(R.id.location_update_status_main_layout);

            //initialise
            distributorName = (TextView) itemView.findViewById(R.id.status_location_update_distributor_name);
            distributorId = (TextView) itemView.findViewById(R.id.status_location_update_distributor_id);
            address = (TextView) itemView.findViewById(R.id.status_location_update_distributor_address);
            status = (TextView) itemView.findViewById(R.id.location_update_status);
            mapLink = (ImageView) itemView.findViewById(R.id.status_map);

        }
    }
}
