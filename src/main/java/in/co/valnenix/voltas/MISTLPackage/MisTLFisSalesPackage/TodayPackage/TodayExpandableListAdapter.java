/*
 * Binds sales data to a two-level expandable list. Each group row shows one employee's totals and
 * a call button, and each child row shows one invoice for that employee. A group index picks a
 * header from _listDataHeader, and that header's getEmp() value is the key into _listDataChild for
 * its child list, so each header's emp needs an entry in that map. The group view stores its
 * position on the arrow icon, which onGroupExpanded and onGroupCollapsed then rotate. Tapping the
 * call icon runs checkPermissions, which asks for CALL_PHONE through the hosting Activity when it
 * is missing and dials only once it is granted.
 */
package in.co.valnenix.voltas.MISTLPackage.MisTLFisSalesPackage.TodayPackage;

import static android.Manifest.permission.CALL_PHONE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import in.co.valnenix.voltas.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TodayExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    ArrayList<MisTLTodaySalesDataObject> _listDataHeader; // header data
    // child data keyed by the header's employee name
    HashMap<String, ArrayList<MisTLTodaySalesSubitemsDataObject>> _listDataChild = new HashMap<>();
    /**
     * Refers only to the arrow of the most recently bound group row, because getGroupView
     * reassigns it on every call. The expand and collapse handlers therefore animate just this one
     * view, and only when its tag equals the group they receive.
     */
    ImageView arrowbutton;
    /**
     * The permissions that checkPermissions tests and requests; CALL_PHONE is the only entry.
     */
    String[] permissions = {CALL_PHONE};
    /**
     * Request code passed to requestPermissions, so the hosting Activity's permission-result
     * callback receives the answer under this code.
     */
    public static final int MULTIPLE_PERMISSIONS = 99;


    public TodayExpandableListAdapter(Context context, ArrayList<MisTLTodaySalesDataObject> listDataHeader,
                                 HashMap<String, ArrayList<MisTLTodaySalesSubitemsDataObject>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;


    }


    public  void onGroupExpanded(int groupPosition) {

        super.onGroupExpanded(groupPosition);
        // The tag was stored as an Integer in getGroupView, so the position is boxed before equals
        // compares it with the tag. 180 degrees flips the arrow, matching the angle getGroupView
        // sets from isExpanded when the row is rebound.
        if (Integer.valueOf(groupPosition).equals(arrowbutton.getTag())) {
            arrowbutton.animate().rotation(180).start();
        }
    }






    public  void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        // Resets the arrow to 0 degrees, but only if arrowbutton still belongs to the collapsed
        // group.
        if (Integer.valueOf(groupPosition).equals(arrowbutton.getTag())) {
            arrowbutton.animate().rotation(0).start();
        }
    }




    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Looks up the header at groupPosition, then its child list by the header's emp value, so
        // headers that share an emp value share one child list.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getEmp()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {


        return this._listDataHeader.get(groupPosition);
    }




    @Override
    public Object getChild(int groupPosition, int childPosititon) {

        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getEmp()).get(childPosititon);
    }


    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, and hasStableIds returns false to tell the list
        // that these ids are not stable.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {


        // Inflates a row only when the list offers no recycled one; a recycled row keeps its old
        // views, so every field below is overwritten on each bind.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.mis_tl_sales_recycler_content, null);
        }

         final   TextView nameTextView = (TextView)convertView.findViewById(R.id.mis_tl_sales_recycler_content_name_textview);
        final TextView contactTextView = (TextView) convertView.findViewById(R.id.mis_tl_sales_recycler_content_contact_textview);
        final  TextView addressTextView = (TextView) convertView.findViewById(R.id.mis_tl_sales_recycler_content_address_textview);
        final TextView itemsTextView = (TextView) convertView.findViewById(R.id.mis_tl_sales_recycler_content_items_textview);
        final TextView qtyTextView = (TextView) convertView.findViewById(R.id.mis_tl_sales_recycler_content_qty_textview);
        final TextView totalSalesTextView = (TextView) convertView.findViewById(R.id.mis_tl_sales_recycler_content_total_sales_textview);
        final ImageView callImageView = (ImageView) convertView.findViewById(R.id.mis_tl_sales_recycler_content_call_imagview);
         arrowbutton = (ImageView) convertView.findViewById(R.id.mis_tl_sales_recycler_content_down_arrow_imagview) ;
        // The tag lets the expand and collapse handlers tell whether arrowbutton belongs to the
        // group they were called for. Setting the rotation directly stops a recycled row from
        // keeping a previous group's angle.
        arrowbutton.setTag(groupPosition);
        arrowbutton.setRotation(isExpanded ? 180 : 0);



        String name = _listDataHeader.get(groupPosition).getEmp();
        final String contactNumber = _listDataHeader.get(groupPosition).getMobile();
        String address = _listDataHeader.get(groupPosition).getAddress();
        String items = _listDataHeader.get(groupPosition).getItems();
        String qty = _listDataHeader.get(groupPosition).getQty();
        String totalSales = _listDataHeader.get(groupPosition).getPrice();

        nameTextView.setText(name);
        contactTextView.setText(contactNumber);
        addressTextView.setText(address);
        // The strings are shown as given with suffixes appended. For example, items "3", qty "5"
        // and price "1500" display as "3 items", "5 Quantity" and "₹ 1500 .00".
        itemsTextView.setText(items + " items");
        qtyTextView.setText(qty + " Quantity");
        totalSalesTextView.setText("₹ " + totalSales + " .00");




        // A new listener is attached on every bind, replacing the one from the row's earlier use,
        // and it captures this group's contactNumber.
        callImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // checkPermissions returns false right after it asks for the permission. A first
                // tap without it therefore shows only the system prompt and the toast, and the
                // user has to tap again after granting.
                if(checkPermissions()) {

                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contactNumber));
                    // Checks CALL_PHONE again just before dialing and returns quietly if it is
                    // still missing. ACTION_CALL places the call directly, which needs that
                    // permission.
                    if (ActivityCompat.checkSelfPermission(_context ,CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    _context.startActivity(callIntent);

                }else{
                    Toast.makeText(_context, "Permission Denied", Toast.LENGTH_SHORT).show();

                }


            }
        });






        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.mis_tl_sales_sub_item_recycler_content, null);
        }



        TextView invoiceTextView = (TextView) convertView.findViewById(R.id.mis_tl_sales_subitem_invoice_textview);
        final TextView quantityTextView = (TextView) convertView.findViewById(R.id.mis_tl_sales_subitem_quantity_textview);
        final TextView priceTextView = (TextView) convertView.findViewById(R.id.mis_tl_sales_subitem_price_textview);
        final TextView dateTextView = (TextView) convertView.findViewById(R.id.mis_tl_sales_subitem_date_textview);

        // Finds the child list the same way getChildrenCount does, by the group header's emp
        // value.
        ArrayList<MisTLTodaySalesSubitemsDataObject> subItemArrayList = _listDataChild.get(_listDataHeader.get(groupPosition).getEmp());

        String invoiceNo = subItemArrayList.get(childPosition).getInvoice();
        String itemsNo = subItemArrayList.get(childPosition).getItems();
        String price = subItemArrayList.get(childPosition).getPrice();
        String date = subItemArrayList.get(childPosition).getDate();


        invoiceTextView.setText("Invoice No : " + invoiceNo);
        dateTextView.setText("Date : " + date);
        quantityTextView.setText(itemsNo + " items");
        // For example, a price of "250" shows as "₹ 250 .00".
        priceTextView.setText("₹ " + price + " .00");




        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports itself as selectable, so the list can deliver clicks on child rows.
        return true;
    }



    /**
     * Collects each listed permission that is not yet granted. If any are missing, it asks for
     * them through the context cast to Activity and returns false; otherwise it returns true. If
     * the cast or a check throws, the exception is printed and the method returns true.
     */
    private  boolean checkPermissions() {
        try {
            int result;
            List<String> listPermissionsNeeded = new ArrayList<>();

            for (String p : permissions) {
                result = ContextCompat.checkSelfPermission(_context, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions((Activity) _context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }






}
