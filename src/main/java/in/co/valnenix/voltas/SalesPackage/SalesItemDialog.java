/*
 * show builds the dialog, sets which fields are visible from withQty and posts for the category
 * list. Picking a category clears the model and posts for that category's models. addItem checks
 * the entries, hands them to the listener and closes the dialog. Every request goes through the
 * static post, which shows a progress dialog and sends form params on one shared Volley queue
 * without caching or retries. post routes each reply to a JsonListener and each failure, by
 * errorKey, to InterNetDialogBox.
 */
package in.co.valnenix.voltas.SalesPackage;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.InterNetDialogBox;
import in.co.valnenix.voltas.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The add-item dialog of both sales forms: category and model from the server, then price and
 * either a quantity (sales in) or the serial numbers of one unit (sales entry).
 */
class SalesItemDialog {

    /**
     * Called once for each accepted item, with leading zeros already removed from qty and the
     * matched model object from the server list.
     */
    interface ItemListener {
        void onItem(String category, SalesPsrModelWithRespectCatDataObj model, String qty, String price, String indoorSrNo, String serialNo);
    }

    Activity activity;
    String appidParam;
    /**
     * True shows the quantity field; false fixes qty at "1" and shows the two serial fields
     * instead, with the outdoor serial required.
     */
    boolean withQty;
    ItemListener listener;
    HostFile hostFile = new HostFile();
    Dialog itemDialog;
    AutoCompleteTextView categoryAutocomplete, modelAutocomplete;
    EditText qtyEdittext, priceEdittext, indoorSerialEdittext, serialEdittext;
    /**
     * Filled from the server in show, and addItem accepts a category only by exact, case-sensitive
     * match against it.
     */
    ArrayList<String> categoryArralist = new ArrayList<>();
    ArrayList<SalesPsrModelWithRespectCatDataObj> modelArralist = new ArrayList<>();

    SalesItemDialog(Activity activity, String appidParam, boolean withQty, ItemListener listener) {
        this.activity = activity;
        this.appidParam = appidParam;
        this.withQty = withQty;
        this.listener = listener;
    }

    void show() {
        itemDialog = new Dialog(activity);
        itemDialog.setContentView(R.layout.sales_item_dialog);
        itemDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A tap outside does not close the dialog, so half-entered items are not lost by accident.
        itemDialog.setCanceledOnTouchOutside(false);
        itemDialog.show();
        categoryAutocomplete = itemDialog.findViewById(R.id.sales_item_dialog_category_autocomplete);
        modelAutocomplete = itemDialog.findViewById(R.id.sales_item_dialog_model_autocomplete);
        qtyEdittext = itemDialog.findViewById(R.id.sales_item_dialog_qty_edittext);
        priceEdittext = itemDialog.findViewById(R.id.sales_item_dialog_price_edittext);
        indoorSerialEdittext = itemDialog.findViewById(R.id.sales_item_dialog_indoor_serial_edittext);
        serialEdittext = itemDialog.findViewById(R.id.sales_item_dialog_serial_edittext);
        qtyEdittext.setVisibility(withQty ? View.VISIBLE : View.GONE);
        indoorSerialEdittext.setVisibility(withQty ? View.GONE : View.VISIBLE);
        serialEdittext.setVisibility(withQty ? View.GONE : View.VISIBLE);

        // A click shows the full suggestion list even before anything is typed.
        categoryAutocomplete.setOnClickListener(view -> categoryAutocomplete.showDropDown());
        modelAutocomplete.setOnClickListener(view -> modelAutocomplete.showDropDown());
        // The field already holds the picked text when the item click arrives.
        categoryAutocomplete.setOnItemClickListener((parent, view, position, id) -> {
            // The old model belongs to the previous category, so it is cleared; modelVolly also
            // empties modelArralist.
            modelAutocomplete.setText("");
            modelVolly(categoryAutocomplete.getText().toString().trim());
        });
        itemDialog.findViewById(R.id.sales_item_dialog_add_textview).setOnClickListener(view -> addItem());

        Map<String, String> params = new HashMap<>();
        params.put("appId", appidParam);
        // The list is appended to without clearing, which relies on each show running on a new
        // instance. A non-Y status leaves it empty, so every add then fails with "Please select
        // category".
        post(activity, hostFile.modelCategory(), params, response -> {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equalsIgnoreCase("Y")) {
                JSONArray jsonArray = jsonObject.getJSONArray("listCategory");
                for (int i = 0; i < jsonArray.length(); i++) {
                    categoryArralist.add(jsonArray.getJSONObject(i).getString("category"));
                }
                categoryAutocomplete.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, categoryArralist));
            }
        });
    }

    /**
     * Clears the list before the request, so an add while the reply is pending fails with "Please
     * select model".
     */
    void modelVolly(String category) {
        modelArralist.clear();
        Map<String, String> params = new HashMap<>();
        params.put("appId", appidParam);
        params.put("category", category);
        post(activity, hostFile.model(), params, response -> {
            JSONObject jsonObject = new JSONObject(response);
            ArrayList<String> models = new ArrayList<>();
            if (jsonObject.getString("status").equalsIgnoreCase("Y")) {
                JSONArray jsonArray = jsonObject.getJSONArray("listModel");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    // optString gives "" when trade1 is absent, while a missing model throws and
                    // reaches the parse dialog.
                    modelArralist.add(new SalesPsrModelWithRespectCatDataObj(object.getString("model"), object.optString("trade1")));
                    models.add(object.getString("model"));
                }
            }
            // The adapter is replaced even on a non-Y status, so suggestions from the previous
            // category disappear.
            modelAutocomplete.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, models));
        });
    }

    void addItem() {
        String category = categoryAutocomplete.getText().toString().trim();
        String modelNo = modelAutocomplete.getText().toString().trim();
        String qty = withQty ? qtyEdittext.getText().toString().trim() : "1";
        String price = priceEdittext.getText().toString().trim();
        String serialNo = serialEdittext.getText().toString().trim();
        SalesPsrModelWithRespectCatDataObj model = null;
        // Case-insensitive match; if the server sends duplicates, the last one wins.
        for (SalesPsrModelWithRespectCatDataObj m : modelArralist) {
            if (m.getModel().equalsIgnoreCase(modelNo)) {
                model = m;
            }
        }
        if (!categoryArralist.contains(category)) {
            Toast.makeText(activity, "Please select category", Toast.LENGTH_SHORT).show();
        } else if (model == null) {
            Toast.makeText(activity, "Please select model", Toast.LENGTH_SHORT).show();
        } else if (!qty.matches("0*[1-9][0-9]{0,3}")) {
            Toast.makeText(activity, "Please enter quantity", Toast.LENGTH_SHORT).show();
        } else if (!price.matches("[0-9]+(\\.[0-9]+)?") || Double.parseDouble(price) <= 0) {
            Toast.makeText(activity, "Please enter price", Toast.LENGTH_SHORT).show();
        } else if (!withQty && serialNo.isEmpty()) {
            Toast.makeText(activity, "Please enter serial no.", Toast.LENGTH_SHORT).show();
        } else {
            listener.onItem(category, model, String.valueOf(Integer.parseInt(qty)), price,
                    indoorSerialEdittext.getText().toString().trim(), serialNo);
            itemDialog.dismiss();
        }
    }

    /**
     * An exception thrown here is caught by post, which then shows the parse dialog.
     */
    interface JsonListener {
        void onJson(String response) throws Exception;
    }

    /**
     * One queue for every post, created on first use from the application context.
     */
    private static RequestQueue sharedRequestQueue;

    /**
     * synchronized, so two first calls at the same moment still create only one queue.
     */
    private static synchronized RequestQueue sharedQueue(Activity activity) {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        }
        return sharedRequestQueue;
    }

    /** POSTs the params behind a progress dialog; errors go to InterNetDialogBox. */
    static void post(Activity activity, String url, Map<String, String> params, JsonListener listener) {
        // Dismissed in both the reply and the error path.
        ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Please Wait...");
        RequestQueue queue = sharedQueue(activity);
        // The cache is emptied on every post, and the request below also opts out of caching, so
        // every reply comes from the network.
        queue.getCache().clear();
        System.out.println("Url " + url + " param = " + params);
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            progressDialog.dismiss();
            System.out.println("XXX response = " + response);
            try {
                listener.onJson(response);
            } catch (Exception e) {
                e.printStackTrace();
                new InterNetDialogBox().internetDialogBox(activity, "parse");
            }
        }, error -> {
            progressDialog.dismiss();
            error.printStackTrace();
            new InterNetDialogBox().internetDialogBox(activity, errorKey(error));
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        request.setShouldCache(false);
        // 30-second timeout, zero retries, backoff multiplier 1.0: a request still unanswered
        // after 30 s fails once with TimeoutError, which maps to "time_out".
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        queue.add(request);
    }

    // NoConnectionError is a NetworkError, so it is tested first.
    static String errorKey(VolleyError error) {
        // ServerError is tested first. Anything that matches none of these classes and is not a
        // ParseError also maps to "server_error".
        if (error instanceof ServerError) {
            return "server_error";
        } else if (error instanceof NoConnectionError) {
            return "";
        } else if (error instanceof AuthFailureError) {
            return "authentication";
        } else if (error instanceof TimeoutError) {
            return "time_out";
        } else if (error instanceof NetworkError) {
            return "network_error";
        }
        return error instanceof ParseError ? "parse" : "server_error";
    }
}
