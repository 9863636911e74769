/*
 * onCreate reads the stored login into the ids sent with every request, wires the views and click
 * listeners, and in edit mode calls loadSale to fill the form from the server. Items enter
 * salesList through SalesItemDialog's listener, or mobileList through MobileSaleRecyclerAdapter.
 * The two lists never hold items at the same time, and the one RecyclerView switches between their
 * adapters. save turns whichever list is filled into a JSON items array, checks the customer
 * fields and posts through SalesItemDialog.post to the new-sale or edit URL. Public statics carry
 * views, the history dialog and the last contact to the adapters.
 */
package in.co.valnenix.voltas.SalesPackage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DrawerScreen.Drawer;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.MISPackage.MisIsdActivity;
import in.co.valnenix.voltas.MobileSalesFormPackage.MobileSaleDataObject;
import in.co.valnenix.voltas.MobileSalesFormPackage.MobileSaleRecyclerAdapter;
import in.co.valnenix.voltas.R;
import in.co.valnenix.voltas.ScreenOffImplementation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A promoter's sale: the customer, then items (category, model, price, serials) or mobile items,
 * saved as one invoice. With the extra editscreen the sale unique_id is loaded and saved again.
 * A 10-digit contact shows that customer's purchase history in a dialog.
 */
public class SalesEntryForm extends AppCompatActivity {
    /**
     * Static, so each new instance of the form overwrites them, and they point at the views of the
     * most recently created form.
     */
    public static LinearLayout salesDetailMainLayout;
    public static TextView addSalesTextview, totalamountTextview, totalquanitityTextview;
    public static RecyclerView ShpperHistRecyclerview;
    public static Dialog dialog;
    /**
     * Last contact whose history was shown, or the loaded sale's contact; the watcher compares
     * against it so the same ten characters do not reopen the dialog.
     */
    public static String enteredCustContact;

    Toolbar toolbar;
    TextView toolbar_title;
    EditText contactEdittext, nameEdittext, addressEdittext, cityEdittext, pincodeEdittext, ageEdittext,
            genderEdittext, occupationEdittext, invoiceEdittext, pmodeEdittext;
    RecyclerView salesRecyclerview;
    /**
     * addItem refuses while mobileList has entries and addMobileItem refuses while salesList has
     * entries, so at most one of these lists is non-empty.
     */
    ArrayList<SalesDataModel> salesList = new ArrayList<>();
    ArrayList<MobileSaleDataObject> mobileList = new ArrayList<>();
    SalesRecyclerViewAdapter salesAdapter;
    MobileSaleRecyclerAdapter mobileAdapter;
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Filled from the stored login only when UserLoginVolt has data; otherwise they stay null and
     * are put into the request params as null.
     */
    String appidParam, empIdDb, branchIdParam, dealeridParam, uniqueId;
    /**
     * Chooses the toolbar title, the save URL, whether uniqueId is sent and whether saving returns
     * to MisIsdActivity.
     */
    boolean editScreen;
    HostFile hostFile = new HostFile();
    ScreenOffImplementation screenInactivity = new ScreenOffImplementation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_entry_form);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        DrawerLayout drawer = findViewById(R.id.sales_entry_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));
        if (db.data_exists("UserLoginVolt")) {
            // Reads the login row under the key "1" and copies its ids into the request fields
            // below.
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            dealeridParam = loginData.dealer_id;
        }
        // The adapters read these statics in their constructors.
        salesDetailMainLayout = findViewById(R.id.sales_entry_detail_main_layout);
        addSalesTextview = findViewById(R.id.sales_entry_add_sales_textview);
        totalamountTextview = findViewById(R.id.sales_entry_total_amount_textview);
        totalquanitityTextview = findViewById(R.id.sales_entry_total_quantity_textview);
        contactEdittext = findViewById(R.id.sales_entry_contact_edittext);
        nameEdittext = findViewById(R.id.sales_entry_name_edittext);
        addressEdittext = findViewById(R.id.sales_entry_address_edittext);
        cityEdittext = findViewById(R.id.sales_entry_city_edittext);
        pincodeEdittext = findViewById(R.id.sales_entry_pincode_edittext);
        ageEdittext = findViewById(R.id.sales_entry_age_edittext);
        genderEdittext = findViewById(R.id.sales_entry_gender_edittext);
        occupationEdittext = findViewById(R.id.sales_entry_occupation_edittext);
        invoiceEdittext = findViewById(R.id.sales_entry_invoice_edittext);
        pmodeEdittext = findViewById(R.id.sales_entry_pmode_edittext);
        salesRecyclerview = findViewById(R.id.sales_entry_recyclerview);
        salesRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Both adapters are built here, before either is shown; salesAdapter is attached first and
        // mobileAdapter replaces it once a mobile row is added.
        mobileAdapter = new MobileSaleRecyclerAdapter(this, mobileList);
        salesAdapter = new SalesRecyclerViewAdapter(this, salesList, "sell");
        salesRecyclerview.setAdapter(salesAdapter);

        // equalsIgnoreCase returns false for a null argument, so a missing extra gives a new sale,
        // not an edit.
        editScreen = "editscreen".equalsIgnoreCase(getIntent().getStringExtra("editscreen"));
        // May be null for a new sale; it is only read when editScreen is true.
        uniqueId = getIntent().getStringExtra("unique_id");
        toolbar_title.setText(editScreen ? "Edit Sales" : "Sales Entry");
        // The static outlives earlier instances, so it is cleared here so that a previous form's
        // contact cannot stop the history from opening.
        enteredCustContact = null;
        contactEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks the length only, not that the characters are digits. Example: typing the
                // tenth digit of a new number opens the history; deleting a digit and typing it
                // again does not, because enteredCustContact still holds that number.
                if (s.length() == 10 && !s.toString().equals(enteredCustContact)) {
                    enteredCustContact = s.toString();
                    shopperHistoryDialog();
                }
            }
        });
        // The add and add-more buttons both open the same item dialog.
        addSalesTextview.setOnClickListener(view -> addItem());
        findViewById(R.id.sales_entry_add_more_textview).setOnClickListener(view -> addItem());
        findViewById(R.id.sales_entry_add_mobile_textview).setOnClickListener(view -> addMobileItem());
        findViewById(R.id.sales_entry_save_textview).setOnClickListener(view -> save());
        // Records the current time as the last activity, which onRestart measures against.
        screenInactivity.ScreenOn();
        // Runs after the watcher is attached, so the contact text that loadSale sets still passes
        // through afterTextChanged.
        if (editScreen) {
            loadSale();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // ScreenOff starts the login screen in a cleared task when more than 30 minutes have
        // passed since the last recorded time. For example, coming back 31 minutes later goes to
        // login, while 29 minutes later just stores the new time.
        screenInactivity.ScreenOff(SalesEntryForm.this);
    }

    /**
     * Builds a new Dialog on every call and keeps it in the static field so the history adapter
     * can close it.
     */
    public void shopperHistoryDialog() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.shopper_history_dialog);
        // The window size is set after setContentView, giving a full-width dialog whose height
        // fits its content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        ShpperHistRecyclerview = dialog.findViewById(R.id.shopper_history_dialog_recyclerview);
        dialog.findViewById(R.id.shopper_history_dialog_close_textview).setOnClickListener(view -> dialog.dismiss());
        // The adapter fetches the history and sets itself on ShpperHistRecyclerview, or closes the dialog.
        new ShopperHistLsitRecyclerAdapter(this, new ArrayList<>()).ShpperHistVolly(enteredCustContact);
    }

    /**
     * Opens the item dialog without a quantity field, so each item arrives with qty "1" and its
     * indoor and outdoor serial numbers.
     */
    public void addItem() {
        if (!mobileList.isEmpty()) {
            Toast.makeText(this, "Remove the mobile items first", Toast.LENGTH_SHORT).show();
            return;
        }
        new SalesItemDialog(this, appidParam, false, (category, model, qty, price, indoorSrNo, serialNo) -> {
            // The dialog's checks ensure price and qty parse as numbers; the total is their
            // product as a double string. For example, price "1500" and qty "1" give "1500.0".
            salesList.add(new SalesDataModel(category, model.getModel(), price, qty, String.valueOf(Double.parseDouble(price) * Double.parseDouble(qty)), indoorSrNo, serialNo));
            // Setting the adapter again rebinds the whole list and makes salesAdapter the shown
            // adapter.
            salesRecyclerview.setAdapter(salesAdapter);
        }).show();
    }

    /**
     * Refused while non-mobile items exist, since one invoice holds only one kind of item.
     */
    public void addMobileItem() {
        if (!salesList.isEmpty()) {
            Toast.makeText(this, "Remove the other items first", Toast.LENGTH_SHORT).show();
            return;
        }
        // Appends a blank row and shows mobileAdapter, then opens the adapter's dialog at size -
        // 1, the index of the row just added.
        mobileList.add(new MobileSaleDataObject("", "", "", "", "1", "", "0"));
        salesRecyclerview.setAdapter(mobileAdapter);
        mobileAdapter.mobilesalesDialog(mobileList.size() - 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for request codes that are not the scanner's; those go
        // to super.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // A cancelled scan gives null contents, and that null is still handed to the adapter.
            mobileAdapter.onScanResult(result.getContents());
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void save() {
        String contact = contactEdittext.getText().toString().trim();
        // Items are collected before the field checks; a JSON error is only printed, which leaves
        // a partial array.
        JSONArray items = new JSONArray();
        try {
            for (SalesDataModel s : salesList) {
                items.put(new JSONObject().put("category", s.getCategory()).put("modelNo", s.getModelNumber())
                        .put("qty", s.getQuantity()).put("price", s.getPrice()).put("totalAmount", s.getTotalAmount())
                        .put("indoorSrNo", s.getIndoorsrnoString()).put("outdoorSrNo", s.getOutdoorsrnoString()));
            }
            for (MobileSaleDataObject m : mobileList) {
                // A mobile row without a first IMEI stops the save before any customer field is
                // checked.
                if (m.getImei1().isEmpty()) {
                    Toast.makeText(this, "Please fill the mobile item", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The adapter computes the amount as price x the serialNo field, its quantity.
                items.put(new JSONObject().put("category", m.getSeries()).put("modelNo", m.getModelNumber())
                        .put("qty", m.getSerialNo()).put("price", m.getPrice()).put("totalAmount", m.getTotalAmount())
                        .put("indoorSrNo", m.getImei1()).put("outdoorSrNo", m.getImei2()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Checks run in order and only the first failure is shown. The contact must be exactly ten
        // ASCII digits after trimming, so "98765 43210" fails.
        if (!contact.matches("[0-9]{10}")) {
            Toast.makeText(this, "Please enter 10 digit contact no.", Toast.LENGTH_SHORT).show();
        } else if (nameEdittext.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter customer name", Toast.LENGTH_SHORT).show();
        } else if (invoiceEdittext.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter invoice no.", Toast.LENGTH_SHORT).show();
        } else if (pmodeEdittext.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter payment mode", Toast.LENGTH_SHORT).show();
        } else if (items.length() == 0) {
            Toast.makeText(this, "Please add an item", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("appId", appidParam);
            params.put("empId", empIdDb);
            params.put("branchId", branchIdParam);
            params.put("dealerId", dealeridParam);
            params.put("custContact", contact);
            params.put("custName", nameEdittext.getText().toString().trim());
            params.put("custAddress", addressEdittext.getText().toString().trim());
            params.put("city", cityEdittext.getText().toString().trim());
            params.put("pincode", pincodeEdittext.getText().toString().trim());
            params.put("age", ageEdittext.getText().toString().trim());
            params.put("gender", genderEdittext.getText().toString().trim());
            params.put("occupation", occupationEdittext.getText().toString().trim());
            params.put("invoiceNumber", invoiceEdittext.getText().toString().trim());
            params.put("pmode", pmodeEdittext.getText().toString().trim());
            // The whole items array travels as one form parameter holding JSON text.
            params.put("items", items.toString());
            // The edit URL also needs the sale's id; a new sale posts without it.
            if (editScreen) {
                params.put("uniqueId", uniqueId);
            }
            SalesItemDialog.post(this, editScreen ? hostFile.editSalesSave() : hostFile.fisSalesSave(), params, response -> {
                // If the reply is not JSON or has no msg, the exception escapes this listener and
                // post shows the parse dialog.
                String msg = new JSONObject(response).getString("msg");
                if (msg.equalsIgnoreCase("Success")) {
                    Toast.makeText(this, "Successfully Saved", Toast.LENGTH_SHORT).show();
                    if (editScreen) {
                        // Edit mode goes back to MisIsdActivity before this form finishes; a new
                        // sale just finishes.
                        startActivity(new Intent(this, MisIsdActivity.class));
                    }
                    finish();
                } else {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Posts the sale id with the login ids and, on status Y, fills the form from the reply. A
     * missing key throws inside the listener, and post shows the parse dialog for it.
     */
    public void loadSale() {
        Map<String, String> params = new HashMap<>();
        params.put("uniqueId", uniqueId);
        params.put("appId", appidParam);
        params.put("empId", empIdDb);
        SalesItemDialog.post(this, hostFile.visaEditSales(), params, response -> {
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.getString("status").equalsIgnoreCase("Y")) {
                Toast.makeText(this, "Sale not found", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the first entry of listSales is used.
            JSONObject sale = jsonObject.getJSONArray("listSales").getJSONObject(0);
            // Set first so that the contact's text does not open the history.
            enteredCustContact = sale.getString("custContact");
            contactEdittext.setText(enteredCustContact);
            nameEdittext.setText(sale.getString("custName"));
            addressEdittext.setText(sale.getString("custAddress"));
            cityEdittext.setText(sale.getString("city"));
            pincodeEdittext.setText(sale.getString("pincode"));
            ageEdittext.setText(sale.getString("age"));
            genderEdittext.setText(sale.getString("gender"));
            occupationEdittext.setText(sale.getString("occupation"));
            invoiceEdittext.setText(sale.getString("invoiceNumber"));
            pmodeEdittext.setText(sale.getString("pmode"));
            JSONArray items = sale.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                // save writes mobile rows with the same keys, so every loaded item, mobile or not,
                // comes back as a SalesDataModel in salesList.
                salesList.add(new SalesDataModel(item.getString("category"), item.getString("modelNo"), item.getString("price"),
                        item.getString("qty"), item.getString("totalAmount"), item.getString("indoorSrNo"), item.getString("outdoorSrNo")));
            }
            // salesAdapter has been attached since onCreate, so a change notice is enough to show
            // the loaded rows.
            salesAdapter.notifyDataSetChanged();
        });
    }
}
