/*
 * A RecyclerView adapter lists mobile sale line items kept in a static list, and each row shows
 * its series, model, IMEIs, price and amount. A row can be deleted with its cancel icon or edited
 * in a dialog opened by tapping the row. The dialog fills its fields from the item, can scan an
 * IMEI with ZXing's IntentIntegrator after a permission check, and on done puts a rebuilt item
 * back at the same index. Scanned text reaches a field only through onScanResult, which uses the
 * flag set before the scan to pick the target. getItemCount also updates SalesEntryForm's static
 * views: it toggles the empty state and rewrites the grand total each time the list is measured.
 */
package in.co.valnenix.voltas.MobileSalesFormPackage;

import static android.os.Build.VERSION.SDK_INT;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.integration.android.IntentIntegrator;

import in.co.valnenix.voltas.R;
import in.co.valnenix.voltas.SalesPackage.SalesEntryForm;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class MobileSaleRecyclerAdapter extends RecyclerView.Adapter<MobileSaleRecyclerAdapter.MobileSaleRecyclerViewHolder>{
    Context context;
    /**
     * Static, so every adapter instance shares one list. The constructor assigns the passed list
     * to this field, so the most recently built adapter decides what all instances show.
     */
    public static ArrayList<MobileSaleDataObject> arrayList = new ArrayList<>();
    /**
     * Permission set checked before scanning on devices below API 33. permissions1 picks it.
     */
    public static String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Request code passed to ActivityCompat.requestPermissions when checkPermissions asks for
     * missing permissions.
     */
    public static final int MULTIPLE_PERMISSIONS = 99;
    /**
     * Permission set used instead of the one above from API 33 (TIRAMISU) onward.
     */
    public static String[] storage_permissions_33 = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_PHONE_STATE
    };
    ///////////////////////////Dialog Variables//////////////////////////////
    TextInputLayout seriesTextInputMobile,modelNoTextinputMobile;
    /**
     * These dialog views are fields rather than locals so that onScanResult can write into the
     * IMEI boxes of the most recently opened dialog.
     */
    AutoCompleteTextView seriesAutocompleteTextviewMobile,modelNoAutocompleteTextviewMobile;
    EditText imei1EdittextMobile,imei2EdittextMobile,serialNoEdittextMobile,pricePerUnitEdittextMobile;
    TextView doneTextviewMobile;
    Dialog mobileSalesDailogBox;
    String seriesMobileString,seriesSelectedMobile,modelNoMobileString,modelSelectedMobile,imei1MobileString,imei2MobileString,serialNoMobileString,pricePerUnitMobileString;
    ArrayList<String> seriesArrayMobileList = new ArrayList<>();
    ArrayList<String> modelNoMobileArrayList = new ArrayList<>();
    /**
     * Marks which IMEI field started the current scan. It is set just before initiateScan, and
     * onScanResult reads it and then clears it.
     */
    Boolean imei1Boolean = false, imei2Boolean = false;
    ///////////////////////////////////////////////////////////////////////
    public static String[] permissions1() {
        String[] p;
        // Chooses the permission array by API level. For example, a device on API 34 gets
        // storage_permissions_33, and one on API 30 gets permissions.
        if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            p = storage_permissions_33;
        } else {
            p = permissions;
        }
        return p;
    }
    public MobileSaleRecyclerAdapter(Context context, ArrayList<MobileSaleDataObject> arraylist_input){
        this.context = context;
        this.arrayList = arraylist_input;
        // The details layout is shown as soon as an adapter exists. getItemCount hides it again if
        // the list turns out to be empty.
        SalesEntryForm.salesDetailMainLayout.setVisibility(View.VISIBLE);
    }
    @NonNull
    @Override
    public MobileSaleRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.mobile_sales_recyclerview_content,parent,false);
        return new MobileSaleRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MobileSaleRecyclerViewHolder holder, int position) {
        // The item is looked up by the bound position. The click listeners below look up the live
        // position again instead of reusing this one.
        String series = arrayList.get(position).getSeries();
        String modelNo = arrayList.get(position).getModelNumber();
        String imei1 = arrayList.get(position).getImei1();
        String imei2 = arrayList.get(position).getImei2();
        String price = arrayList.get(position).getPrice();
        String total_amount = arrayList.get(position).getTotalAmount();
        holder.modelNoTextview.setText(modelNo);
        holder.seriesTextview.setText(series);
        // Each row stands for one handset, so quantity is shown as a fixed "1" and not read from
        // the item.
        holder.quantityTextview.setText("1");
        // Both IMEIs share one line. For example, "111" and "222" show as "111 , 222", and an
        // empty second IMEI leaves "111 , ".
        holder.imeiTextview.setText(imei1+" , "+imei2);
        holder.priceTextview.setText("₹ "+price);
        holder.amountTextview.setText("₹ "+total_amount);
        holder.cancelImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read from the holder at click time, not the one bound.
                int currentPosition = holder.getAdapterPosition();
                // NO_POSITION means the holder is no longer tied to a list index, for example
                // during a removal animation. Returning early keeps remove(-1) from being called.
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // The item is removed before notifying, so the next getItemCount call already sees
                // the smaller size and the updated total.
                arrayList.remove(currentPosition);
                notifyItemRemoved(currentPosition);
                // Rebinds every row from the removed one onward.
                notifyItemRangeChanged(currentPosition,getItemCount());
            }
        });
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                mobilesalesDialog(currentPosition);
            }
        });
    }
    /**
     * Inserts the item at the index but signals a change, not an insertion. The done handler
     * removes the old item at the same index first, so the size stays the same and the row is
     * rebound in place.
     */
    public void addItemDataModel(int position,MobileSaleDataObject mobileSaleDataObject){
        arrayList.add(position,mobileSaleDataObject);
        notifyItemChanged(position);
    }
    /**
     * Looks up each row's views once, so onBindViewHolder only sets their text and listeners.
     */
    public class MobileSaleRecyclerViewHolder extends RecyclerView.ViewHolder{
        LinearLayout mainLayout;
        TextView modelNoTextview,seriesTextview,imeiTextview,quantityTextview,priceTextview,amountTextview;
        ImageView cancelImageview;
        public MobileSaleRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.mobile_sales_recycler_content_main_layout);
            seriesTextview = itemView.findViewById(R.id.mobile_sales_recycler_content_series_textview);
            modelNoTextview = itemView.findViewById(R.id.mobile_sales_recycler_content_model_number_textview);
            imeiTextview = itemView.findViewById(R.id.mobile_sales_recycler_content_imei_textview);
            quantityTextview = itemView.findViewById(R.id.mobile_sales_recycler_content_quantity_textview);
            priceTextview = itemView.findViewById(R.id.mobile_sales_recycler_content_price_textview);
            amountTextview = itemView.findViewById(R.id.mobile_sales_recycler_content_total_amount_textview);
            cancelImageview = itemView.findViewById(R.id.mobile_sales_recycler_content_cancel_imageview);
        }
    }
    /**
     * Builds a new Dialog on every call and points the dialog fields at its views. Any dialog
     * opened earlier stops receiving scan results.
     */
    public void mobilesalesDialog(int position){
        mobileSalesDailogBox = new Dialog(context);
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.mobile_sale_dialog,null);
        mobileSalesDailogBox.setContentView(view);
        Window window = mobileSalesDailogBox.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Clears the blur-behind flag so the content under the dialog is not blurred.
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(layoutParams);
        // Makes the dialog span the screen width while its height fits the content.
        Objects.requireNonNull(mobileSalesDailogBox.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Touches outside the dialog do not close it, so edits end through the done button.
        mobileSalesDailogBox.setCanceledOnTouchOutside(false);
        mobileSalesDailogBox.show();
        /////////////////////////////////////Initialization/////////////////////////////
        seriesTextInputMobile = mobileSalesDailogBox.findViewById(R.id.mobile_sale_dialog_series_textinput);
        modelNoTextinputMobile = mobileSalesDailogBox.findViewById(R.id.mobile_sale_dialog_model_no_textinput);
        seriesAutocompleteTextviewMobile = mobileSalesDailogBox.findViewById(R.id.mobile_sale_dialog_series_autotrxtview);
        modelNoAutocompleteTextviewMobile = mobileSalesDailogBox.findViewById(R.id.mobile_sale_dialog_model_no_autotrxtview);
        imei1EdittextMobile = mobileSalesDailogBox.findViewById(R.id.mobile_sale_dialog_imei_1);
        imei2EdittextMobile = mobileSalesDailogBox.findViewById(R.id.mobile_sale_dialog_imei_2);
        serialNoEdittextMobile = mobileSalesDailogBox.findViewById(R.id.mobile_sale_dialog_serialNo);
        pricePerUnitEdittextMobile = mobileSalesDailogBox.findViewById(R.id.mobile_sale_dialog_per_unit_price);
        doneTextviewMobile = mobileSalesDailogBox.findViewById(R.id.mobile_sale_dialog_done_textview);
        ///////////////////////////////////////////////////////////////////////
        String series = arrayList.get(position).getSeries();
        String modelNo = arrayList.get(position).getModelNumber();
        String imei1 = arrayList.get(position).getImei1();
        String imei2 = arrayList.get(position).getImei2();
        String serial_no = arrayList.get(position).getSerialNo();
        String price = arrayList.get(position).getPrice();

        seriesAutocompleteTextviewMobile.setText(series);
        modelNoAutocompleteTextviewMobile.setText(modelNo);
        imei1EdittextMobile.setText(imei1);
        imei2EdittextMobile.setText(imei2);
        serialNoEdittextMobile.setText(serial_no);
        pricePerUnitEdittextMobile.setText(price);
        ///////////////Series////////////////////
        ArrayAdapter<String> arrayAdapterSeries = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_dropdown_item,seriesArrayMobileList);
        seriesAutocompleteTextviewMobile.setAdapter(arrayAdapterSeries);
        // Tapping either the outer input layout or the text view opens the full list without
        // typing.
        seriesTextInputMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seriesAutocompleteTextviewMobile.showDropDown();
            }
        });
        // Filtered suggestions start after one typed character.
        seriesAutocompleteTextviewMobile.setThreshold(1);
        seriesAutocompleteTextviewMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seriesAutocompleteTextviewMobile.showDropDown();
            }
        });
        seriesAutocompleteTextviewMobile.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int seriesPosition, long l) {
                // Looks up the selected entry by its index in the backing list and writes it back
                // into the field.
                seriesSelectedMobile = seriesArrayMobileList.get(seriesPosition).toString();
                seriesAutocompleteTextviewMobile.setText(seriesSelectedMobile);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        /////////////////////Model/////////////////////////////
        ArrayAdapter<String> arrayAdapterModel = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_dropdown_item,modelNoMobileArrayList);
        modelNoAutocompleteTextviewMobile.setAdapter(arrayAdapterModel);
        modelNoTextinputMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modelNoAutocompleteTextviewMobile.showDropDown();
            }
        });
        modelNoAutocompleteTextviewMobile.setThreshold(1);
        modelNoAutocompleteTextviewMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modelNoAutocompleteTextviewMobile.showDropDown();
            }
        });
        modelNoAutocompleteTextviewMobile.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int modelNoPosition, long l) {
                modelSelectedMobile = modelNoMobileArrayList.get(modelNoPosition).toString();
                modelNoAutocompleteTextviewMobile.setText(modelSelectedMobile);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        ///////////////////////////////////////Imei 1////////////////////////////////////
        imei1EdittextMobile.setOnTouchListener((view1, motionEvent) -> {
            // Index 2 of getCompoundDrawables is the right-hand drawable (the order is left, top,
            // right, bottom). The field's layout must set one, because its bounds are read below.
            final int DRAWABLE_RIGHT = 2;
            if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                // Only a touch release near the right edge counts as tapping the scan icon. For
                // example, with getRight() 1000 and a 60-pixel-wide icon, a release at raw X 940
                // or more starts a scan.
                if(motionEvent.getRawX()>=imei1EdittextMobile.getRight() - imei1EdittextMobile.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()){
                    if(checkPermissions()){
                        // The flag is set before the scan starts so that onScanResult knows to
                        // fill IMEI 1.
                        imei1Boolean = true;
                        IntentIntegrator integrator = new IntentIntegrator((Activity) context);
                        integrator.initiateScan();
                    }else {
                        Toast.makeText(context, "Permission Denied", Toast.LENGTH_SHORT).show();
                    }
                    // Consuming the event keeps the text field from handling the tap on the icon
                    // itself.
                    return true;
                }
            }
            // Any other touch is not consumed, so normal cursor placement and typing still work.
            return false;
        });
        ///////////////////////////////////////Imei 2////////////////////////////////////
        imei2EdittextMobile.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                final int DRAWABLE_RIGHT = 2;
                if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                    // Same edge test as for IMEI 1, but this one sets imei2Boolean so the scan
                    // result goes to the second field.
                    if(motionEvent.getRawX()>=imei2EdittextMobile.getRight() - imei2EdittextMobile.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()){
                        if(checkPermissions()){
                            imei2Boolean = true;
                            IntentIntegrator integrator = new IntentIntegrator((Activity) context);
                            integrator.initiateScan();
                        }else {
                            Toast.makeText(context, "Permission Denied", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        /////////////////////////////////////////Done Button//////////////////////////
        doneTextviewMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Series, model and both IMEIs are trimmed. The serial-number and price texts are
                // used as typed.
                seriesMobileString = seriesAutocompleteTextviewMobile.getText().toString().trim();
                modelNoMobileString = modelNoAutocompleteTextviewMobile.getText().toString().trim();
                imei1MobileString = imei1EdittextMobile.getText().toString().trim();
                imei2MobileString = imei2EdittextMobile.getText().toString().trim();
                serialNoMobileString = serialNoEdittextMobile.getText().toString();
                pricePerUnitMobileString = pricePerUnitEdittextMobile.getText().toString();
                // The checks run in field order, and only the first empty one shows a toast. IMEI
                // 2 is never checked, so it may be left empty. The toast for an empty
                // serial-number field asks for quantity.
                if(seriesMobileString.isEmpty()){
                    Toast.makeText(context, "Please fill series", Toast.LENGTH_SHORT).show();
                }else if(modelNoMobileString.isEmpty()){
                    Toast.makeText(context, "Please fill model no.", Toast.LENGTH_SHORT).show();
                }else if(imei1MobileString.isEmpty()){
                    Toast.makeText(context, "Please fill first imei", Toast.LENGTH_SHORT).show();
                }else if(serialNoMobileString.isEmpty()){
                    Toast.makeText(context, "Please fill quantity", Toast.LENGTH_SHORT).show();
                }else if(pricePerUnitMobileString.isEmpty()){
                    Toast.makeText(context, "Please fill price", Toast.LENGTH_SHORT).show();
                }else {
                    // Amount is the price times the serial-number field's value, both parsed with
                    // Double.parseDouble. For example, price "250" and "2" give 500.0, stored as
                    // the string "500.0".
                    double amount_double = Double.parseDouble(pricePerUnitMobileString)*Double.parseDouble(serialNoMobileString);
                    String amount = String.valueOf(amount_double);
                    MobileSaleDataObject mobileSaleDataObject = new MobileSaleDataObject(imei1MobileString,imei2MobileString,seriesMobileString,modelNoMobileString,serialNoMobileString,pricePerUnitMobileString,amount);
                    // Removing and then re-adding at the same index replaces the item without
                    // changing the list's length.
                    arrayList.remove(position);
                    addItemDataModel(position,mobileSaleDataObject);
                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard using the dialog field's window token before the dialog
                    // closes.
                    inputMethodManager.hideSoftInputFromWindow(seriesAutocompleteTextviewMobile.getWindowToken(),0);
                    mobileSalesDailogBox.dismiss();
                }
            }
        });
    }
    /**
     * IMEI 1 wins if both flags are set. Both flags are cleared even when contents is null, so a
     * cancelled scan leaves no pending target for the next result.
     */
    public void onScanResult(String contents){
        if(contents!=null && imei1Boolean){
            imei1EdittextMobile.setText(contents);
        }else if(contents!=null && imei2Boolean){
            imei2EdittextMobile.setText(contents);
        }
        imei1Boolean = false;
        imei2Boolean = false;
    }
    @Override
    public int getItemCount() {
        // RecyclerView calls this method often, so besides returning the size it also keeps
        // SalesEntryForm's empty-state views and total text in step with the list on every call.
        if(arrayList.size()==0){
            SalesEntryForm.salesDetailMainLayout.setVisibility(View.GONE);
            SalesEntryForm.addSalesTextview.setVisibility(View.VISIBLE);
            SalesEntryForm.totalamountTextview.setText("₹ "+"0.00");
        }else {
            SalesEntryForm.salesDetailMainLayout.setVisibility(View.VISIBLE);
            SalesEntryForm.addSalesTextview.setVisibility(View.GONE);
            double totalAmount = 0.00;
            // Each stored total amount must parse as a double, for example "500.0" as produced by
            // the done handler.
            for(int i=0;i<arrayList.size();i++){
                totalAmount = totalAmount+Double.parseDouble(arrayList.get(i).getTotalAmount());
                // The sum is formatted with two decimals. For example, amounts "500.0" and
                // "250.0" sum to 750.0 and display as "₹ 750.00". Only the text set on
                // the last pass is left showing.
                SalesEntryForm.totalamountTextview.setText("₹ "+String.format(Locale.US, "%.2f", totalAmount));
            }
        }
        return arrayList.size();
    }
    /**
     * Collects every permission from permissions1 that is not yet granted. If any are missing, all
     * of them are requested together with MULTIPLE_PERMISSIONS and false is returned, so this tap
     * does not start a scan even if the user then grants them.
     */
    private boolean checkPermissions() {
        try {
            int result;
            List<String> listPermissionsNeeded = new ArrayList<>();
            for (String p : permissions1()) {
                result = ContextCompat.checkSelfPermission(context, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions((Activity) context, listPermissionsNeeded.toArray(new String[0]), MULTIPLE_PERMISSIONS);
                return false;
            }
            return true;
        } catch (Exception e) {
            // Any exception while checking is printed, and control falls through to return true,
            // which lets the scan go ahead.
            e.printStackTrace();
        }
        return true;
    }
}
