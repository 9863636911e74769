/*
 * Fills a sales-in form and posts it as one invoice. On create it sets up the toolbar and drawer,
 * reads login row 1 for the app, employee, branch and dealer ids, prefills the dealer field and
 * today's date, and binds the item list to its adapter. Each add opens SalesItemDialog, whose
 * callback appends a row and records the model's trade. Save checks the fields in order, stops at
 * the first failure with a toast, turns the rows into a JSON array and posts everything to the
 * save URL through SalesItemDialog.post, closing on Success.
 */
package in.co.valnenix.voltas.SalesPackage;

import android.app.DatePickerDialog;
import android.os.Bundle;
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

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DrawerScreen.Drawer;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.R;
import in.co.valnenix.voltas.ScreenOffImplementation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sales in of an RSO: dealer, party, invoice number and date, payment mode, outstanding and
 * collection, and items with quantity and price, saved as one invoice.
 */
public class RSOSalesEntryform extends AppCompatActivity {
    /**
     * Static fields, so they refer to the views of the most recently created instance of this
     * screen.
     */
    public static LinearLayout RSOsalesDetailMainLayout;
    public static TextView addSalesTextview, RSOtotalamountTextview, RSOtotalquanitityTextview;

    Toolbar toolbar;
    TextView toolbar_title, invoiceDateTextview;
    EditText dealerEdittext, partyEdittext, invoiceEdittext, pmodeEdittext, outstandingEdittext, collectionEdittext;
    RecyclerView salesRecyclerview;
    /**
     * The same list object is handed to the adapter, so rows added here appear once the adapter
     * rebinds.
     */
    ArrayList<SalesDataModel> salesList = new ArrayList<>();
    // The trade (brand line) of each model picked, sent with its items.
    Map<String, String> modelTrade = new HashMap<>();
    RSOSalesRecycViewAdpt salesAdapter;
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Stay null when UserLoginVolt has no data.
     */
    String appidParam, empIdDb, branchIdParam, dealeridParam;
    HostFile hostFile = new HostFile();
    ScreenOffImplementation screenInactivity = new ScreenOffImplementation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rso_sales_entry_form);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Sales In");
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        DrawerLayout drawer = findViewById(R.id.rso_sales_entry_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));
        // Row 1 is read only when the table has data; it is the row the login screen writes.
        if (db.data_exists("UserLoginVolt")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            dealeridParam = loginData.dealer_id;
        }
        RSOsalesDetailMainLayout = findViewById(R.id.rso_sales_detail_main_layout);
        addSalesTextview = findViewById(R.id.rso_sales_add_sales_textview);
        RSOtotalamountTextview = findViewById(R.id.rso_sales_total_amount_textview);
        RSOtotalquanitityTextview = findViewById(R.id.rso_sales_total_quantity_textview);
        dealerEdittext = findViewById(R.id.rso_sales_dealer_edittext);
        partyEdittext = findViewById(R.id.rso_sales_party_edittext);
        invoiceEdittext = findViewById(R.id.rso_sales_invoice_edittext);
        invoiceDateTextview = findViewById(R.id.rso_sales_invoice_date_textview);
        pmodeEdittext = findViewById(R.id.rso_sales_pmode_edittext);
        outstandingEdittext = findViewById(R.id.rso_sales_outstanding_edittext);
        collectionEdittext = findViewById(R.id.rso_sales_collection_edittext);
        salesRecyclerview = findViewById(R.id.rso_sales_recyclerview);
        salesRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Any saleType but "sell" shows each row's quantity.
        salesAdapter = new RSOSalesRecycViewAdpt(this, salesList, "sellin");
        salesRecyclerview.setAdapter(salesAdapter);

        // Prefilled with the stored dealer id but still editable; save sends whatever the field
        // holds.
        dealerEdittext.setText(dealeridParam);
        // Starts as today's date in dd-MM-yyyy; tapping opens a picker that always starts on
        // today, not on the shown date.
        invoiceDateTextview.setText(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()));
        invoiceDateTextview.setOnClickListener(view -> {
            Calendar c = Calendar.getInstance();
            // DatePickerDialog months count from 0, hence month + 1: day 5 with month index 2
            // becomes 05-03 followed by the year; Locale.ROOT keeps plain ASCII digits.
            new DatePickerDialog(this, (view1, year, month, day) ->
                    invoiceDateTextview.setText(String.format(Locale.ROOT, "%02d-%02d-%d", day, month + 1, year)),
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        });
        addSalesTextview.setOnClickListener(view -> addItem());
        // Both add links open the same dialog.
        findViewById(R.id.rso_sales_add_more_textview).setOnClickListener(view -> addItem());
        findViewById(R.id.rso_sales_save_textview).setOnClickListener(view -> save());
        screenInactivity.ScreenOn();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        screenInactivity.ScreenOff(RSOSalesEntryform.this);
    }

    public void addItem() {
        new SalesItemDialog(this, appidParam, true, (category, model, qty, price, indoorSrNo, serialNo) -> {
            // Keyed by model name, so picking the same model again replaces its trade for every
            // row of that model.
            modelTrade.put(model.getModel(), model.getTrade1());
            // Row total is price times quantity as a double: price 1200 and quantity 2 give
            // 2400.0; the last two fields are left empty.
            salesList.add(new SalesDataModel(category, model.getModel(), price, qty,
                    String.valueOf(Double.parseDouble(price) * Integer.parseInt(qty)), "", ""));
            // Setting the adapter again makes the list redraw all rows, including the new one.
            salesRecyclerview.setAdapter(salesAdapter);
        }).show();
    }

    public void save() {
        // Trimmed once here so the checked value and the sent value are the same.
        String outstanding = outstandingEdittext.getText().toString().trim();
        String collection = collectionEdittext.getText().toString().trim();
        if (dealerEdittext.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter dealer", Toast.LENGTH_SHORT).show();
        } else if (partyEdittext.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter party", Toast.LENGTH_SHORT).show();
        } else if (invoiceEdittext.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter invoice no.", Toast.LENGTH_SHORT).show();
        } else if (pmodeEdittext.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter payment mode", Toast.LENGTH_SHORT).show();
        } else if (!outstanding.matches("[0-9]+(\\.[0-9]+)?")) {
            Toast.makeText(this, "Please enter outstanding amount", Toast.LENGTH_SHORT).show();
        } else if (!collection.matches("[0-9]+(\\.[0-9]+)?")) {
            Toast.makeText(this, "Please enter collection amount", Toast.LENGTH_SHORT).show();
        } else if (salesList.isEmpty()) {
            Toast.makeText(this, "Please add an item", Toast.LENGTH_SHORT).show();
        } else {
            JSONArray items = new JSONArray();
            try {
                for (SalesDataModel s : salesList) {
                    // One object per row in list order; a model with no stored trade gives null,
                    // and org.json put with a null value drops the trade key.
                    items.put(new JSONObject().put("category", s.getCategory()).put("modelNo", s.getModelNumber())
                            .put("qty", s.getQuantity()).put("price", s.getPrice()).put("totalAmount", s.getTotalAmount())
                            .put("trade", modelTrade.get(s.getModelNumber())));
                }
            } catch (Exception e) {
                // A failure here is only logged; the request still goes out with the rows built so
                // far.
                e.printStackTrace();
            }
            // Every value is a String form field; the items go as JSON text in one field.
            Map<String, String> params = new HashMap<>();
            params.put("appId", appidParam);
            params.put("empId", empIdDb);
            params.put("branchId", branchIdParam);
            params.put("dealerId", dealerEdittext.getText().toString().trim());
            params.put("partyId", partyEdittext.getText().toString().trim());
            params.put("invoiceNo", invoiceEdittext.getText().toString().trim());
            // Sent in the dd-MM-yyyy form the label shows.
            params.put("invoiceDate", invoiceDateTextview.getText().toString());
            params.put("pmode", pmodeEdittext.getText().toString().trim());
            params.put("outstanding", outstanding);
            params.put("collectionAmount", collection);
            params.put("items", items.toString());
            SalesItemDialog.post(this, hostFile.rsoSalesSave(), params, response -> {
                String msg = new JSONObject(response).getString("msg");
                // The reply's msg is compared to Success ignoring case; on success a fixed toast
                // shows and the screen closes, otherwise the server text shows and the form stays
                // filled.
                Toast.makeText(this, msg.equalsIgnoreCase("Success") ? "Successfully Saved" : msg, Toast.LENGTH_SHORT).show();
                if (msg.equalsIgnoreCase("Success")) {
                    finish();
                }
            });
        }
    }
}
