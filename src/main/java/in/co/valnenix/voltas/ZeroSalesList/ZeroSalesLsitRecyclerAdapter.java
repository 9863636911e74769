/*
 * Binds a list of zero-sales records to RecyclerView rows, one row per record, each showing date,
 * remarks, name with id, address, reason and contact. The adapter works directly on the list
 * object passed to its constructor, so the caller and the adapter see the same rows.
 * addItemDataModel inserts into that list and notifies the view. In each row, a field that is an
 * empty string hides its TextView, and any other value is shown after a label prefix. The
 * constructor also copies the stored login record into fields.
 */
package in.co.valnenix.voltas.ZeroSalesList;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DatabasePackage.UserTable;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.R;

import java.util.ArrayList;

public class ZeroSalesLsitRecyclerAdapter extends RecyclerView.Adapter<ZeroSalesLsitRecyclerAdapter.SkuDisplayRecyclerViewHolder> {
    Context context;
    /**
     * The constructor replaces this with the caller's list, so the empty list created here is
     * never used.
     */
    ArrayList<ZeroSalesVisaListDataObject> skuMainArrayList = new ArrayList<>();
    Dialog skuDailog;
    ZeroSalesLsitRecyclerAdapter adapter;
    StaggeredGridLayoutManager layoutManager;
    LinearLayout dialogDeleteLayout, dialogsaveLayout;
    Button dialogDeleteButton, dialogSaveButton;
    ProgressDialog progressDialog;
    String skudisplaySaveUrl, skudisplayListResponse, skudisplayListUrl;
    String skudisplaydeleteUrl, skudisplaydeleteResponse;
    String skudisplaySaveResponse;
    ArrayList<String> categoryArralist = new ArrayList<String>();
    ArrayList<String> modelNoArralist = new ArrayList<String>();
    AutoCompleteTextView dialogCategoryAutocompleteTextview, dialogModelAutocompleteTextview;
    EditText dialogQuantityEdittext;
    String categoryUrl,categoryResponseFromVolly;
    String modelUrl,modelResponseFromVolly;
    HostFile hostFile = new HostFile();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    String empIdDb,appidParam,branchIdParam,NDWDCodeParam,dealeridParam;
    ArrayList<ZeroSalesVisaListDataObject> skuDisplayList = new ArrayList<ZeroSalesVisaListDataObject>();

    public ZeroSalesLsitRecyclerAdapter(Context context, ArrayList<ZeroSalesVisaListDataObject> skuDisplayList) {
        this.context = context;
        // This assigns a reference, not a copy: later changes to the caller's list change what
        // getItemCount and onBindViewHolder see.
        skuMainArrayList = skuDisplayList;

        // When no "UserLoginVolt" data exists, these login fields stay null.
        if (db.data_exists("UserLoginVolt")) {

            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }
    }


    @Override
    public ZeroSalesLsitRecyclerAdapter.SkuDisplayRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the row itself. Passing the parent still
        // applies the row layout's parameters.
        View view = layoutInflater.inflate(R.layout.zerosales_recycler_content, parent, false);
        ZeroSalesLsitRecyclerAdapter.SkuDisplayRecyclerViewHolder holder = new ZeroSalesLsitRecyclerAdapter.SkuDisplayRecyclerViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(ZeroSalesLsitRecyclerAdapter.SkuDisplayRecyclerViewHolder holder, final int position) {

        try {
            // position must be below getItemCount; every getter is called on the item at that
            // index.
            String empName = skuMainArrayList.get(position).getEmpName();
            String address = skuMainArrayList.get(position).getAddress();
            String empid = skuMainArrayList.get(position).getEmpid();
            String reason = skuMainArrayList.get(position).getReason();
            String mobile = skuMainArrayList.get(position).getMobile();
            String date = skuMainArrayList.get(position).getDate();
            String remarks = skuMainArrayList.get(position).getRemarks();


            // Each branch sets visibility both ways because holders are reused. Without the
            // VISIBLE call, a row hidden for one record would stay hidden for the next.
            if(date.isEmpty()){
                holder.datetextview.setVisibility(View.GONE);
            }else{
                holder.datetextview.setVisibility(View.VISIBLE);
                holder.datetextview.setText("Date : "+date);
            }

            if(remarks.isEmpty()){
                holder.remarks.setVisibility(View.GONE);
            }else{
                holder.remarks.setVisibility(View.VISIBLE);
                holder.remarks.setText("Remarks : "+remarks);
            }
            if (empName.isEmpty()) {
                holder.empIdName.setVisibility(View.GONE);
            } else {
                holder.empIdName.setVisibility(View.VISIBLE);
                // For example, name "Name" and id "E1" show as "Name ( E1 )". The id appears only
                // when the name is non-empty.
                holder.empIdName.setText(empName + " ( " + empid + " )");
            }

            if (address.isEmpty()) {
                holder.address.setVisibility(View.GONE);
            } else {
                holder.address.setVisibility(View.VISIBLE);
                holder.address.setText("Address : " + address);
            }

            if (reason.isEmpty()) {

                holder.reason.setVisibility(View.GONE);
            } else {
                holder.reason.setVisibility(View.VISIBLE);
                holder.reason.setText("Reason : " + reason);
            }
            if (mobile.isEmpty()) {

                holder.mobile.setVisibility(View.GONE);
            } else {
                holder.mobile.setVisibility(View.VISIBLE);
                holder.mobile.setText("Contact : " + mobile);
            }

        } catch (Exception e) {
            // If a field is null, isEmpty throws and the exception lands here. The views after
            // that field keep whatever the reused holder showed before.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Reads the size of the shared list on every call, so rows added to it count once the view
        // is notified.
        return skuMainArrayList.size();
    }


    /**
     * Holds the six TextViews of one row so that binding does not look them up again.
     */
    public class SkuDisplayRecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView  mobile,empIdName, address, reason,datetextview,remarks;

        public SkuDisplayRecyclerViewHolder(View itemView) {
            super(itemView);
            this.mobile = (TextView) itemView.findViewById(R.id.zero_sales_mobile);
            this.empIdName = (TextView) itemView.findViewById(R.id.zero_sales_empid_name);
            this.address = (TextView) itemView.findViewById(R.id.zero_sales_address);
            this.reason = (TextView) itemView.findViewById(R.id.zero_sales_reason);
            this.datetextview = (TextView) itemView.findViewById(R.id.zero_sales_date);
            this.remarks = (TextView) itemView.findViewById(R.id.zero_sales_remarks);

        }
    }

    /**
     * index must lie between 0 and the list size inclusive, or ArrayList.add throws
     * IndexOutOfBoundsException before any notification. notifyItemInserted updates only the new
     * row.
     */
    public void addItemDataModel(int index, ZeroSalesVisaListDataObject object) {
        skuMainArrayList.add(index, object);
        notifyItemInserted(index);
    }

}
