/*
 * Binds a two-level list of weekly sales. Each group row is one header object showing a name,
 * phone, address, item count, quantity and total. Its children are invoice rows taken from a map
 * keyed by that header's getEmp() value. The adapter reads the caller's header list and map on
 * every count and bind, so each header's getEmp() needs an entry in the map. The call icon on a
 * group row runs checkPermissions() first, which may ask the hosting Activity for CALL_PHONE, and
 * it dials only when that permission is already granted.
 */
package in.co.valnenix.voltas.MISTLPackage.MisTLFisSalesPackage.WeeklyPackage;

import android.Manifest;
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

public class WeeklyExpanableListAdapter extends BaseExpandableListAdapter {
    private Context _context;
    ArrayList<MisTLWeeklySalesDataObject> _listDataHeader; // header titles
    // child data in format of header title, child title
    HashMap<String, ArrayList<MisTLWeeklySubItemsDataObject>> _listDataChild = new HashMap<String, ArrayList<MisTLWeeklySubItemsDataObject>>();
    /**
     * Permissions the call button needs; checkPermissions() requests whichever of these is not yet
     * granted, all in one prompt.
     */
    String[] permissions = new String[]{
            Manifest.permission.CALL_PHONE,
    };
    /**
     * Request code passed with the permission prompt; the user's answer comes back to the hosting
     * Activity tagged with this code.
     */
    public static final int MULTIPLE_PERMISSIONS = 99;


    /**
     * Stores the caller's list and map references as they are, so the adapter always reads the
     * caller's current contents.
     */
    public WeeklyExpanableListAdapter(Context context, ArrayList<MisTLWeeklySalesDataObject> listDataHeader,
                                      HashMap<String, ArrayList<MisTLWeeklySubItemsDataObject>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Looks up the header's getEmp() value in the map and returns the size of that list;
        // getChild and getChildView use the same lookup, so all three agree on which invoices
        // belong to a group.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getEmp())
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return (this._listDataChild.get(this._listDataHeader.get(groupPosition).getEmp()).get((childPosititon)));
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds() reports false: after the data
        // changes, the same id can name a different row.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one and inflates the group layout only when
        // convertView is null.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.mis_tl_sales_recycler_content, null);
        }

        final TextView emp_name_textview, mobile_textview, address_textview, items_textview,
                quantity_textview, price_textview;
        final ImageView call_imageview, down_arrow_imagview;

        // Views are looked up again on every bind because the row is reused across groups and
        // keeps no holder.
        emp_name_textview = (TextView) convertView.findViewById(R.id.mis_tl_sales_recycler_content_name_textview);
        mobile_textview = (TextView) convertView.findViewById(R.id.mis_tl_sales_recycler_content_contact_textview);
        address_textview = (TextView) convertView.findViewById(R.id.mis_tl_sales_recycler_content_address_textview);
        items_textview = (TextView) convertView.findViewById(R.id.mis_tl_sales_recycler_content_items_textview);
        quantity_textview = (TextView) convertView.findViewById(R.id.mis_tl_sales_recycler_content_qty_textview);
        price_textview = (TextView) convertView.findViewById(R.id.mis_tl_sales_recycler_content_total_sales_textview);
        call_imageview = (ImageView) convertView.findViewById(R.id.mis_tl_sales_recycler_content_call_imagview);
        down_arrow_imagview = (ImageView) convertView.findViewById(R.id.mis_tl_sales_recycler_content_down_arrow_imagview);
        // rotation() sets an absolute angle, so binding the same recycled row again sets the
        // arrow from isExpanded rather than adding to it.
        down_arrow_imagview.animate().rotation(isExpanded ? 180 : 0).start();

        final String name = this._listDataHeader.get(groupPosition).getEmp();
        final String contactNumber = this._listDataHeader.get(groupPosition).getMobile();
        String address = this._listDataHeader.get(groupPosition).getAddress();
        String items = this._listDataHeader.get(groupPosition).getItems();
        String qty = this._listDataHeader.get(groupPosition).getQty();
        String price = this._listDataHeader.get(groupPosition).getPrice();

        emp_name_textview.setText(name);
        mobile_textview.setText(contactNumber);
        address_textview.setText(address);
        // Counts and totals arrive as text and are shown with fixed suffixes; a price of 1500
        // shows as the currency sign, then 1500 .00.
        items_textview.setText(items + " items");
        quantity_textview.setText(qty + " Quantity");
        price_textview.setText("\u20B9 " + price + " .00");

        // Setting the listener replaces the one left by an earlier binding of this recycled row,
        // so a click always dials the contactNumber captured for this group.
        call_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkPermissions() has just raised the prompt, it returns false and only
                // the toast shows; this click does not dial, and a tap after the permission is
                // granted does.
                if (checkPermissions()) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contactNumber));

                    // Checks CALL_PHONE once more right before ACTION_CALL, which starts the call
                    // with no dialer step; if the permission is missing, the click does nothing.
                    if (ActivityCompat.checkSelfPermission(_context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }

                    _context.startActivity(intent);
                } else {
                    Toast.makeText(_context, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.mis_tl_sales_sub_item_recycler_content, null);
        }

        final TextView invoice_textview, quantity_textview, price_textview, date_textview;

        invoice_textview = (TextView) convertView.findViewById(R.id.mis_tl_sales_subitem_invoice_textview);

        quantity_textview = (TextView) convertView.findViewById(R.id.mis_tl_sales_subitem_quantity_textview);

        price_textview = (TextView) convertView.findViewById(R.id.mis_tl_sales_subitem_price_textview);

        date_textview = (TextView) convertView.findViewById(R.id.mis_tl_sales_subitem_date_textview);

        // The invoices for this group are found through the header's getEmp() key, and
        // childPosition indexes into that list.
        ArrayList<MisTLWeeklySubItemsDataObject> list_object_arrayList =
                _listDataChild.get(_listDataHeader.get(groupPosition).getEmp());

        String invoice = list_object_arrayList.get(childPosition).getInvoice();
        String items = list_object_arrayList.get(childPosition).getItems();
        String price = list_object_arrayList.get(childPosition).getPrice();
        String date = list_object_arrayList.get(childPosition).getDate();

        invoice_textview.setText("Invoice No : " + invoice);
        date_textview.setText("Date : " + date);
        // The items value fills the quantity view, followed by " items"; the price uses the same
        // currency format as the group row.
        quantity_textview.setText(items + " items");
        price_textview.setText("\u20B9 " + price + " .00");

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns true only when every entry in permissions is granted. Otherwise it asks for the
     * missing ones through the context, which must be an Activity, and returns false without
     * waiting for the answer. If anything throws, the Activity cast included, the exception is
     * printed and true is returned, which leaves the decision to the caller's own permission
     * check.
     */
    private boolean checkPermissions() {
        try {
            int result = 0;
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
