/*
 * Binds a list of monthly sales headers, and a sub-item list for each header, to an
 * ExpandableListView. Each group is found by its position in the header list. Its children are
 * found by using that header's emp value as the key into the child map, so every header's emp
 * needs an entry there. Group rows show the header's contact and sales figures and carry a call
 * button. The button runs the CALL_PHONE permission check and, when it passes, dials the header's
 * mobile number. Child rows show the invoice, date, item count and price of one sub-item.
 */
package in.co.valnenix.voltas.MISTLPackage.MisTLFisSalesPackage.MonthlyPackage;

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

public class MonthlyExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Used for inflating rows, checking permissions and starting the call. checkPermissions casts
     * it to Activity, so it is expected to be an Activity.
     */
    private Context _context;
    /**
     * Group positions index straight into this list, so the groups appear in its order.
     */
    ArrayList<MisTLMonthlySalesDataObject> _listDataHeader; // header data
    // child data keyed by the header's emp value
    HashMap<String, ArrayList<MisTLMonthlySalesSubItemsDataObject>> _listDataChild = new HashMap<>();
    //PERMISSION
    String[] permissions = {Manifest.permission.CALL_PHONE};
    /**
     * Request code sent with the permission request; the host Activity gets it back in its
     * permission-result callback.
     */
    public static final int MULTIPLE_PERMISSIONS = 99;

    public MonthlyExpandableListAdapter(Context context, ArrayList<MisTLMonthlySalesDataObject> listDataHeader,
                                        HashMap<String, ArrayList<MisTLMonthlySalesSubItemsDataObject>> listDataChild) {

        this._context = context;
        this._listDataHeader = listDataHeader;
        // Both collections are stored by reference, not copied, so later changes by the caller
        // show after notifyDataSetChanged.
        this._listDataChild = listDataChild;

    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Needs a map entry for the group's emp. Headers that share an emp share one child list,
        // so they show the same children.
        return this._listDataChild.get(_listDataHeader.get(groupPosition).getEmp()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getEmp())
                .get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they change whenever the lists are reordered, which matches
        // hasStableIds returning false.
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
        // A non-null convertView is a recycled row, so only new rows are inflated. Every view is
        // set again below because a reused row still holds the previous group's text.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.mis_tl_sales_recycler_content, null);
        }
        TextView name_textview = (TextView) convertView.findViewById(R.id.mis_tl_sales_recycler_content_name_textview);
        TextView contact_textview = (TextView) convertView.findViewById(R.id.mis_tl_sales_recycler_content_contact_textview);

        TextView address_textview = (TextView) convertView.findViewById(R.id.mis_tl_sales_recycler_content_address_textview);
        TextView items_textview = (TextView) convertView.findViewById(R.id.mis_tl_sales_recycler_content_items_textview);
        TextView qty_textview = (TextView) convertView.findViewById(R.id.mis_tl_sales_recycler_content_qty_textview);
        TextView total_sales_textview = (TextView) convertView.findViewById(R.id.mis_tl_sales_recycler_content_total_sales_textview);
        ImageView call_imageview = (ImageView) convertView.findViewById(R.id.mis_tl_sales_recycler_content_call_imagview);
        ImageView arrow_imageview = (ImageView) convertView.findViewById(R.id.mis_tl_sales_recycler_content_down_arrow_imagview);
        // The arrow is turned to 180 degrees when the group is expanded and back to 0 when collapsed.
        arrow_imageview.animate().rotation(isExpanded ? 180 : 0).start();

        String emp = this._listDataHeader.get(groupPosition).getEmp();
        String contact_number = this._listDataHeader.get(groupPosition).getMobile();
        String address = this._listDataHeader.get(groupPosition).getAddress();
        String items = this._listDataHeader.get(groupPosition).getItems();
        String qty = this._listDataHeader.get(groupPosition).getQty();
        String total_sales = this._listDataHeader.get(groupPosition).getPrice();

        name_textview.setText(emp);
        contact_textview.setText(contact_number);
        address_textview.setText(address);
        items_textview.setText(items + " items");
        qty_textview.setText(qty + " Quantity");
        // The price is shown after the rupee sign with a fixed suffix; for example, price "1500"
        // becomes "₹ 1500 .00".
        total_sales_textview.setText("\u20B9 " + total_sales + " .00");

        // A new listener is attached on every bind, so a recycled row dials the number of the
        // group it shows now, captured in contact_number.
        call_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkPermissions returns false right after it starts a permission request. While
                // the permission is not granted, a tap only shows the toast; once it is granted, a
                // later tap places the call.
                if (checkPermissions()) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contact_number));
                    // checkPermissions also returns true when it hit an exception, so the
                    // permission can still be missing here; in that case the tap does nothing.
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
            LayoutInflater inflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.mis_tl_sales_sub_item_recycler_content, null);
        }
        TextView subitem_invoice_textview = (TextView) convertView.findViewById(R.id.mis_tl_sales_subitem_invoice_textview);
        TextView subitem_quantity_textview = (TextView) convertView.findViewById(R.id.mis_tl_sales_subitem_quantity_textview);
        TextView subitem_price_textview = (TextView) convertView.findViewById(R.id.mis_tl_sales_subitem_price_textview);
        TextView subitem_date_textview = (TextView) convertView.findViewById(R.id.mis_tl_sales_subitem_date_textview);
        // Uses the same emp-keyed lookup as getChildrenCount, so this is the list whose size
        // bounds childPosition.
        ArrayList<MisTLMonthlySalesSubItemsDataObject> currentItem = _listDataChild.get(_listDataHeader.get(groupPosition).getEmp());
        String invoiceNo = currentItem.get(childPosition).getInvoice();
        String items = currentItem.get(childPosition).getItems();
        String price = currentItem.get(childPosition).getPrice();
        String date = currentItem.get(childPosition).getDate();
        subitem_invoice_textview.setText("Invoice No : " + invoiceNo);
        subitem_date_textview.setText("Date : " + date);
        subitem_quantity_textview.setText(items + " items");
        subitem_price_textview.setText("\u20B9 " + price + " .00");
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns true when every permission in permissions is already granted, or when an exception
     * is thrown (its stack trace is printed). Otherwise it requests the missing ones with
     * MULTIPLE_PERMISSIONS and returns false without waiting for the answer.
     */
    private boolean checkPermissions() {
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
                // The cast needs _context to be an Activity. Any other Context throws here, the
                // catch handles it, and the method falls through to return true.
                ActivityCompat.requestPermissions((Activity) _context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

}
