/*
 * Backs the SKU display screen with a RecyclerView adapter: it shows one card per record, and each
 * card's edit icon opens a dialog where the quantity can be changed or the record deleted. The
 * constructor reads login ids from the local database, and a "dealer" intent extra overrides the
 * stored dealer id; these ids go into the save, list and delete POST requests. Every request goes
 * through one static Volley queue and stores its raw reply in a field. It then starts an AsyncTask
 * that parses the reply in the background and updates the UI in onPostExecute on the main thread.
 * A successful save or delete reloads the list, which puts a new adapter instance on SkuDisplay's
 * static RecyclerView. The dialog views, the progress dialog and the dropdown lists are fields
 * that all callbacks share, so they refer to the most recently opened dialog and the most recently
 * started request.
 */
package in.co.valnenix.voltas.ProductDisplayPackage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DatabasePackage.UserTable;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.InterNetDialogBox;
import in.co.valnenix.voltas.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SkuDisplayRecyclerAdapter extends RecyclerView.Adapter<SkuDisplayRecyclerAdapter.SkuDisplayRecyclerViewHolder> {
    /**
     * Must be an Activity, because the constructor casts it to read the launching intent. It is
     * also used for inflation, dialogs, toasts and resources.
     */
    Context context;
    /**
     * The constructor replaces this empty list with the caller's list object, so the in-place edit
     * done by the save handler also changes the caller's list.
     */
    ArrayList<SkuDisplayListDataObject> skuMainArrayList = new ArrayList<>();
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * Reassigned by every request method. The matching error listener or onPostExecute dismisses
     * whatever dialog this field holds at that moment.
     */
    ProgressDialog progressDialog;


    /**
     * Set only by a successful list reload, together with the adapter below, and then handed to
     * SkuDisplay's RecyclerView.
     */
    StaggeredGridLayoutManager layoutManager;
    SkuDisplayRecyclerAdapter adapter;
    /**
     * Points at the most recently opened edit dialog. The delete task dismisses it through this
     * field.
     */
    Dialog skuDailog;
    LinearLayout dialogsaveLayout;
    LinearLayout dialogDeleteLayout;
    Button dialogDeleteButton,dialogSaveButton;

    /**
     * These view fields are rebound each time a dialog opens. The category and model tasks
     * configure whichever dialog they point at when the task finishes.
     */
    AutoCompleteTextView dialogCategoryAutocompleteTextview;
    AutoCompleteTextView dialogModelAutocompleteTextview;
    EditText dialogQuantityEdittext;

    /**
     * Cleared in categoryVolly before each fetch, so reopening a dialog does not duplicate
     * entries. SkuCategoryAsync fills it on a background thread.
     */
    ArrayList<String>categoryArralist=new ArrayList<>();
    /**
     * Cleared when a category is picked and refilled by ModelWithRespectCategoryAsync.
     */
    ArrayList<String>modelNoArralist =new ArrayList<>();

    HostFile hostFile=new HostFile();
    /**
     * Each *Url field holds the endpoint from HostFile. Each *Response field carries a raw reply
     * from the Volley listener to the AsyncTask that parses it, so the task must be started only
     * after the field is set.
     */
    String  categoryUrl,categoryResponseFromVolly,modelUrl,modelResponseFromVolly;
    String skudisplaySaveUrl,skudisplaySaveResponse;
    String skudisplayListUrl,skudisplayListResponse;
    String skudisplaydeleteUrl,skudisplaydeleteResponse;

    Database db=new Database();
    UserTable userTable=new UserTable();
    LoginData loginData=new LoginData();
    LoginDataMapper loginDataMapper=new LoginDataMapper();
    /**
     * Filled in the constructor. All of them stay null when no login record exists.
     */
    String empIdDb,appidParam,branchIdParam,NDWDCodeParam,dealeridParam;
    /**
     * Target of the list reload. After a successful reload this same list object becomes the new
     * adapter's skuMainArrayList.
     */
    ArrayList<SkuDisplayListDataObject> skuDisplayList=new ArrayList<>();


    /**
     * Keeps the caller's list as the displayed rows and loads the request ids. The ids are loaded
     * only when data_exists reports "UserLoginVolt".
     */
    public SkuDisplayRecyclerAdapter(Context context, ArrayList<SkuDisplayListDataObject> groupNameArrayList) {
        this.context = context;
        this.skuMainArrayList=groupNameArrayList;

        if(db.data_exists("UserLoginVolt")) {
            // Uses the record that getInfo returns for key "1" as the source of user, app, branch,
            // NDWD code and dealer ids.
            loginData=loginDataMapper.getInfo("1");
            empIdDb=loginData.user_id;
            appidParam=loginData.app_id;
            branchIdParam=loginData.branchid;
            NDWDCodeParam=loginData.NDWDCode_code;
            dealeridParam=loginData.dealer_id;
            // A non-null "dealer" extra on the launching intent replaces the stored dealer id for
            // every request this adapter makes. This cast throws ClassCastException if the context
            // is not an Activity.
            if(((Activity) context).getIntent().getStringExtra("dealer")!=null) dealeridParam=((Activity) context).getIntent().getStringExtra("dealer");
            System.out.println("XXXX emp id = "+empIdDb);

        }
    }
    @Override
    public SkuDisplayRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attach set to false: RecyclerView attaches the view itself,
        // and the layout params still come from the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.sku_display_recycler_content, parent, false);
        return new SkuDisplayRecyclerViewHolder(view);
    }
    /**
     * Fills the card text from the record at this position and sets a fresh edit listener on every
     * bind.
     */
    @Override
    public void onBindViewHolder(SkuDisplayRecyclerViewHolder holder, int position) {
        holder.categoryTextview.setText(  "Category: "+skuMainArrayList.get(position).getCategory());
        holder.productModelTextview.setText(  "Model: "+skuMainArrayList.get(position).getModelNo());
        holder.quantityTextview.setText("Quantity: "+skuMainArrayList.get(position).getQty());
        holder.datetextview.setText("Last updated date : "+skuMainArrayList.get(position).getDate());

        // The card's root layout takes the serial number as its view id, so "45" gives id 45. A
        // serial number that is not an integer throws NumberFormatException here.
        holder.mainLayout.setId(Integer.parseInt(skuMainArrayList.get(position).getSrNo()));



        holder.editImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The click uses the position passed to this bind and reads the serial number from
                // the list at click time.
                String srNo=skuMainArrayList.get(position).getSrNo();
                skuDialogbox(position,srNo);
            }
        });







    }
    @Override
    public int getItemCount() {
         return skuMainArrayList.size();
    }


    /**
     * Opens the edit dialog for the row at position. srNo is that row's serial number and is sent
     * as "srno" when saving.
     */
    public void skuDialogbox(int position,String srNo){

        skuDailog =new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // Inflated with no root because the dialog supplies its own window. Lint's InflateParams
        // warning is suppressed for that reason.
        @SuppressLint("InflateParams") View dailogView = inflater.inflate(R.layout.sku_product_entry_dialog, null);
        skuDailog.setContentView(dailogView);



        Window window = skuDailog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clears the blur-behind flag from the window attributes while keeping the others, and
        // centres the dialog.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // Full width and content height. Touches outside do not dismiss the dialog, so it closes
        // only through save, the delete reply, or back.
        skuDailog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        skuDailog.setCanceledOnTouchOutside(false);
        skuDailog.show();

        dialogCategoryAutocompleteTextview=skuDailog.findViewById(R.id.sku_entry_dialog_category_autocomplete_textview);
        dialogModelAutocompleteTextview=skuDailog.findViewById(R.id.sku_entry_dialog_model_autocomplete_textview);
        dialogQuantityEdittext=skuDailog.findViewById(R.id.sku_entry_dialog_qty_edittext);
        dialogsaveLayout=skuDailog.findViewById(R.id.sku_entry_dialog_save_layout);
        dialogDeleteButton=skuDailog.findViewById(R.id.sku_entry_dialog_delete_button);
        dialogDeleteLayout=skuDailog.findViewById(R.id.sku_entry_dialog_delete_layout);
        dialogSaveButton =skuDailog.findViewById(R.id.sku_entry_dialog_save_button);
        // The category fetch is asynchronous, so the fields below get the row's values before the
        // category list arrives. Attaching the adapter later does not overwrite this text.
        categoryVolly();
        String category=skuMainArrayList.get(position).getCategory();
        String model=skuMainArrayList.get(position).getModelNo();
        String qty=skuMainArrayList.get(position).getQty();
        dialogCategoryAutocompleteTextview.setText(category);
        dialogModelAutocompleteTextview.setText(model);
        dialogQuantityEdittext.setText(qty);


        // The three fields are only checked for being empty. The record rebuilt below keeps the
        // row's stored category and model, so the typed quantity is the only value that changes
        // the row or the request.
        dialogSaveButton.setOnClickListener(v -> {
            String category1=dialogCategoryAutocompleteTextview.getText().toString().trim();
            String model1=dialogModelAutocompleteTextview.getText().toString().trim();
            String qty1=dialogQuantityEdittext.getText().toString().trim();

            if(category1.isEmpty()){
                Toast.makeText(context,"Please select category",Toast.LENGTH_SHORT).show();
            }else if(model1.isEmpty()){
                Toast.makeText(context,"Please select model",Toast.LENGTH_SHORT).show();
            }else if(qty1.isEmpty()){
                Toast.makeText(context,"Please enter quantity",Toast.LENGTH_SHORT).show();
            }else{
                // Arguments follow the constructor order empid, srNo, qty, modelNo, category,
                // date, which is the same order the list parser uses.
                SkuDisplayListDataObject skuDisplayListDataObject=new SkuDisplayListDataObject(skuMainArrayList.get(position).getEmpid(),
                        skuMainArrayList.get(position).getSrNo(), qty1,
                        skuMainArrayList.get(position).getModelNo(),skuMainArrayList.get(position).getCategory(),
                        skuMainArrayList.get(position).getDate());
                // Removing and then reinserting at the same index swaps the row in place. For
                // [A,B,C] at position 1, remove gives [A,C] and add gives [A,B',C]. The size stays
                // 3, so the change notification in addItemDataModel fits. The card updates before
                // the server answers.
                skuMainArrayList.remove(position);
                addItemDataModel(position,skuDisplayListDataObject);
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Closes the soft keyboard using the category field's window token before the
                // dialog goes away.
                imm.hideSoftInputFromWindow(dialogCategoryAutocompleteTextview.getWindowToken(), 0);
                // The position now holds the rebuilt record, so this sends the row's unchanged
                // model number with the new quantity.
                skuSaveVolly(skuMainArrayList.get(position).getModelNo(),qty1,srNo);
                // The dialog closes as soon as the save is queued. The outcome shows up later as a
                // toast from SkuDisplaySaveAsync.
                skuDailog.dismiss();



            }




        });

        // The dialog stays open while the delete runs. SkuDisplayDeleteAsync closes it whether the
        // delete succeeds or fails. After a Volley error only the progress dialog closes.
        dialogDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skuDeleteVolly(skuMainArrayList.get(position).getModelNo(),position);
            }
        });





    }




    /**
     * A static queue shared by every adapter instance, including the ones created by list reloads.
     */
    private static RequestQueue sharedQueue;

    /**
     * Created lazily from the application context, so the queue holds no Activity. Every caller in
     * this adapter runs on the main thread, so the null check needs no lock.
     */
    private RequestQueue requestQueue() {
        if (sharedQueue == null) sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
        return sharedQueue;
    }

    /**
     * Loads the category names into the dialog's category field. Each call uses the shared queue
     * with caching off, so a cached reply is never reused.
     */
    public void categoryVolly() {

        // Shows a blocking progress dialog. It is dismissed in the error listener or in
        // SkuCategoryAsync.onPostExecute.
        progressDialog = ProgressDialog.show(context, "", "Please Wait...");
        RequestQueue rQue = requestQueue();
        // Clears the entire cache of the shared queue, not only entries for this URL. Together
        // with setShouldCache(false), this means each reply comes from the network.
        rQue.getCache().clear();


        categoryArralist.clear();

        categoryUrl=hostFile.modelCategory();
        System.out.println("Url "+categoryUrl);

        // Volley calls onResponse on the main thread. It saves the reply and starts parsing it off
        // the main thread.
        StringRequest strReq = new StringRequest(Request.Method.POST, categoryUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        categoryResponseFromVolly=response;
                        System.out.println("XXX response onduty= "+response);
                        new SkuCategoryAsync().execute();


                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Every error closes the progress dialog. Error types outside the chain below get
                // no message at all.
                progressDialog.dismiss();

                // In Volley, NoConnectionError is a subclass of NetworkError. It is tested before
                // NetworkError so that it gets its own dialog code instead of "network_error".
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context ,"server_error");

                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context ,"");
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context ,"authentication");
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context , "time_out");
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context ,"network_error");
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context ,"parse");
                }


            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();

                // The app id is sent as the fixed "1", not the appidParam loaded from the login
                // record.
                params.put("appId",  "1");


                System.out.println("param = "+params);
                return params;
            }
        };
        strReq.setShouldCache(false);
        // Uses a 30000 ms initial timeout with Volley's default retry count and backoff
        // multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queue the HTTP request
        rQue.add(strReq);
    }
    /**
     * Fetches the models for one category. It does not clear modelNoArralist itself; the category
     * item click clears it first.
     */
    public void modelWithRespectCategoryVolly(final String category) {

        progressDialog = ProgressDialog.show(context, "", "Please Wait...");
        RequestQueue rQue = requestQueue();
        rQue.getCache().clear();




        modelUrl=hostFile.model();
        System.out.println("Url "+modelUrl);

        StringRequest strReq = new StringRequest(Request.Method.POST, modelUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        modelResponseFromVolly=response;
                        System.out.println("XXX response onduty= "+response);
                        new ModelWithRespectCategoryAsync().execute();


                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context ,"server_error");

                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context ,"");
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context ,"authentication");
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context , "time_out");
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context ,"network_error");
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context ,"parse");
                }


            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("appId",  "1");
                // The category name comes from the category the user picked in the dropdown.
                params.put("category", category);


                System.out.println("param = "+params);
                return params;
            }
        };
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queue the HTTP request
        rQue.add(strReq);
    }
    /**
     * Parses categoryResponseFromVolly in the background and then configures the dialog's category
     * field on the main thread.
     */
    public class SkuCategoryAsync extends AsyncTask<Void, Void, Void> {
        String status,category;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                // A reply that is not JSON, or that lacks "status", lands in the catch below.
                // status then stays null and onPostExecute skips all setup.
                JSONObject jsonObject1=new JSONObject(categoryResponseFromVolly);

                status=jsonObject1.getString("status");
                // listCategory is read only when status is "Y", in any case. An element without
                // "category" stops the loop, and the names added before it are kept.
                if(status.equalsIgnoreCase("Y")){

                    JSONArray jsonArray=jsonObject1.getJSONArray("listCategory");
                    for (int i=0;i<jsonArray.length();i++){

                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        category=jsonObject.getString("category");

                        categoryArralist.add(category);
                    }
                }




            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed whatever the outcome, including after a parse failure.
            progressDialog.dismiss();

            if("Y".equalsIgnoreCase(status)) {
                // The adapter wraps categoryArralist itself. Both overrides centre the text and
                // colour it black_54_percont; getView also sets 14 sp.
                ArrayAdapter adapter1 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, categoryArralist) {
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View mView = super.getDropDownView(position, convertView, parent);
                        TextView mTextView = (TextView) mView;
                        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(context.getResources().getColor(R.color.black_54_percont));
                        // Position 0 is the first entry in the dropdown as shown. That entry comes
                        // from the server list, yet it is drawn gray while every other entry keeps
                        // black_54_percont.
                        if (position == 0) {
                            // Set the hint text color gray
                            mTextView.setTextColor(Color.GRAY);
                        } else {
                            mTextView.setTextColor(context.getResources().getColor(R.color.black_54_percont));
                        }
                        return mView;
                    }

                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextSize(14);
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(context.getResources().getColor(R.color.black_54_percont));
                        return view;
                    }
                };


                dialogCategoryAutocompleteTextview.setAdapter(adapter1);

                // A click opens the full list without typing. With threshold 1, typing a single
                // character also shows matching suggestions.
                dialogCategoryAutocompleteTextview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogCategoryAutocompleteTextview.showDropDown();
                    }
                });


                dialogCategoryAutocompleteTextview.setThreshold(1);

                dialogCategoryAutocompleteTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                        // Puts the picked name in the field with the cursor at the end. It clears
                        // the old models before fetching, so models from the previous category are
                        // not mixed in.
                        String  categoryString = categoryArralist.get(position).toString();
                        dialogCategoryAutocompleteTextview.setText(categoryString);
                        dialogCategoryAutocompleteTextview.setSelection(dialogCategoryAutocompleteTextview.getText().length());
                        modelNoArralist.clear();

                        modelWithRespectCategoryVolly(categoryString);

                    }
                });
                // Both fields are disabled only after a "Y" reply. A disabled view takes no clicks
                // or input, so the listeners above do not fire and only the quantity stays
                // editable. After a failed fetch both fields stay enabled.
                dialogCategoryAutocompleteTextview.setEnabled(false);
                dialogModelAutocompleteTextview.setEnabled(false);





            }


        }
    }
    /**
     * Follows the same pattern as SkuCategoryAsync: it parses modelResponseFromVolly, reads
     * "model" from each element of listModel into modelNoArralist, and configures the model field.
     */
    public class ModelWithRespectCategoryAsync extends AsyncTask<Void, Void, Void> {
        String status,modelNumber;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                // Parse errors leave status null, which skips the adapter setup but still
                // dismisses the progress dialog.
                JSONObject jsonObject1=new JSONObject(modelResponseFromVolly);

                status=jsonObject1.getString("status");
                if(status.equalsIgnoreCase("Y")){

                    JSONArray jsonArray=jsonObject1.getJSONArray("listModel");
                    for (int i=0;i<jsonArray.length();i++){

                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        modelNumber=jsonObject.getString("model");

                        modelNoArralist.add(modelNumber);
                    }
                }




            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // Same styling as the category adapter: the first dropdown entry is gray and the rest
            // are black_54_percont.
            if("Y".equalsIgnoreCase(status)) {
                ArrayAdapter adapter1 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, modelNoArralist) {
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View mView = super.getDropDownView(position, convertView, parent);
                        TextView mTextView = (TextView) mView;
                        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(context.getResources().getColor(R.color.black_54_percont));
                        if (position == 0) {
                            // Set the hint text color gray
                            mTextView.setTextColor(Color.GRAY);
                        } else {
                            mTextView.setTextColor(context.getResources().getColor(R.color.black_54_percont));
                        }
                        return mView;
                    }

                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextSize(14);
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(context.getResources().getColor(R.color.black_54_percont));
                        return view;
                    }
                };


                dialogModelAutocompleteTextview.setAdapter(adapter1);

                dialogModelAutocompleteTextview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogModelAutocompleteTextview.showDropDown();
                    }
                });


                dialogModelAutocompleteTextview.setThreshold(1);
                dialogModelAutocompleteTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                        // Choosing a model only sets the field text; no further request follows.
                        String  modelNoString = modelNoArralist.get(position).toString();
                        dialogModelAutocompleteTextview.setText(modelNoString);

                    }
                });





            }


        }
    }


    /**
     * Inserts without removing anything but announces only a change at index. Callers must first
     * remove the old element at index so that the count matches what RecyclerView expects.
     */
    public void addItemDataModel(int index, SkuDisplayListDataObject likeAtr) {
        skuMainArrayList.add(index, likeAtr);
        notifyItemChanged(index);
    }

    /**
     * Posts the edited quantity for one record. empId comes from the login record, and id is the
     * row's serial number, sent as "srno".
     */
    public void skuSaveVolly(final String modelNo,final String qty,final String id) {

        progressDialog = ProgressDialog.show(context, "", "Please Wait...");
        RequestQueue rQue = requestQueue();
        rQue.getCache().clear();



        skudisplaySaveUrl=hostFile.skudisplaysaveUrl();
        System.out.println("Url "+skudisplaySaveUrl);

        StringRequest strReq = new StringRequest(Request.Method.POST, skudisplaySaveUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        skudisplaySaveResponse=response;
                        System.out.println("XXX response = " + response);
                        new SkuDisplaySaveAsync().execute();
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context ,"server_error");

                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context ,"");
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context ,"authentication");
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context , "time_out");
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context ,"network_error");
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context ,"parse");
                }


            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                // Values are read when Volley builds the request body. Ids missing from the login
                // record are null.
                params.put("appId", appidParam);
                params.put("empId", empIdDb);
                params.put("dealerId", dealeridParam);
                params.put("modelNo", modelNo);
                params.put("qty", qty);
                params.put("srno", id);


                return params;
            }
        };
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queue the HTTP request
        rQue.add(strReq);
    }

    /**
     * Reads the reply's "msg" key, ignoring its "status" key.
     */
    public class SkuDisplaySaveAsync extends AsyncTask<Void, Void, Void> {
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                JSONObject jsonObject1 = new JSONObject(skudisplaySaveResponse);

                // A reply without "msg", or one that is not JSON, leaves status null.
                status = jsonObject1.getString("msg");


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // Any value other than "Success" in any case, including null, shows the error toast.
            // The card already edited in place is not reverted.
            if ("Success".equalsIgnoreCase(status)) {
                Toast.makeText(context, "Save Successfully", Toast.LENGTH_SHORT).show();
               // After a successful save, the list is reloaded and the adapter on SkuDisplay is
               // replaced.
               skuListVolly();
            }else{
                Toast.makeText(context, "oops!! Something is wrong.Try again after sometime", Toast.LENGTH_SHORT).show();
            }


        }
    }


    /**
     * Fetches every record for the current app and dealer ids. On success, SkuDisplayListAsync
     * installs a fresh adapter.
     */
    public void skuListVolly() {

        progressDialog = ProgressDialog.show(context, "", "Please Wait...");
        RequestQueue rQue = requestQueue();
        rQue.getCache().clear();

        // Cleared before the fetch so that the new adapter gets only the rows from this reply.
        skuDisplayList.clear();

        skudisplayListUrl=hostFile.skudisplayListUrl();
        System.out.println("Url "+skudisplayListUrl);

        StringRequest strReq = new StringRequest(Request.Method.POST, skudisplayListUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        skudisplayListResponse=response;
                        System.out.println("XXX response = " + response);
                        new SkuDisplayListAsync().execute();
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the other requests, errors here show toasts instead of InterNetDialogBox.
                // ServerError uses the network_error string resource.
                progressDialog.dismiss();

                if (error instanceof ServerError) {
                    Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    error.printStackTrace();
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    Toast.makeText(context, "No Connection", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    Toast.makeText(context, "Auth failure", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    Toast.makeText(context, "Time out", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    Toast.makeText(context, "Network error", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    Toast.makeText(context, "Parse error", Toast.LENGTH_SHORT).show();
                }


            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();

                // Only the app and dealer ids are sent, so the server's list depends on these two
                // values alone.
                params.put("appId", appidParam);
                params.put("dealerId", dealeridParam);


                return params;
            }
        };
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queue the HTTP request
        rQue.add(strReq);
    }



    /**
     * Parses the list reply into skuDisplayList and, on "Y", puts a new adapter over that list on
     * SkuDisplay's RecyclerView.
     */
    public class SkuDisplayListAsync extends AsyncTask<Void, Void, Void> {
        String status,empid,srNo,qty,modelNo,category,date;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                JSONObject jsonObject1=new JSONObject(skudisplayListResponse);

                status=jsonObject1.getString("status");

                // The array is read whether or not status is "Y". Rows are collected even on other
                // statuses, but they are shown only on "Y".
                JSONArray jsonArray=jsonObject1.getJSONArray("listSKUDisplay");
                // An element missing a key throws and ends the loop, but the rows added before it
                // stay. For example, a "Y" reply whose third element lacks "qty" shows the first
                // two records.
                for (int i=0;i<jsonArray.length();i++){

                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    empid=jsonObject.getString("empId");
                    srNo=jsonObject.getString("srno");
                    qty=jsonObject.getString("qty");
                    modelNo=jsonObject.getString("modelNo");
                    category=jsonObject.getString("category");
                    date=jsonObject.getString("lastUpdatedDate");


                    // The task's fields are reused for every element, and each iteration copies
                    // their current values into a new record.
                    skuDisplayList.add(new SkuDisplayListDataObject(empid,srNo,qty,modelNo,category,date));
                }




            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
           progressDialog.dismiss();

            // Status is null if parsing failed before reading it, and the constant-first compare
            // then skips the reload. So does a SkuDisplay screen destroyed in the meantime.
            if("Y".equalsIgnoreCase(status) && SkuDisplay.skurecyclerview != null) {

                // A one-column vertical StaggeredGridLayoutManager lays the cards out as a plain
                // vertical list.
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                // The new adapter's constructor reads the login ids and the dealer extra again.
                // This instance is left detached from SkuDisplay's RecyclerView.
                adapter = new SkuDisplayRecyclerAdapter(context, skuDisplayList);
                SkuDisplay.skurecyclerview.setLayoutManager(layoutManager);
                SkuDisplay.skurecyclerview.setAdapter(adapter);


            }


        }
    }

    /**
     * pos indexes skuMainArrayList. The row's empId and srno are read inside getParams, so they
     * come from whatever row is at pos when Volley builds the body.
     */
    public void skuDeleteVolly(final String modelNo,final int pos) {

        progressDialog = ProgressDialog.show(context, "", "Please Wait...");
        RequestQueue rQue = requestQueue();
        rQue.getCache().clear();



        skudisplaydeleteUrl=hostFile.skudisplayDeleteUrl();
        System.out.println("Url "+skudisplaydeleteUrl);

        StringRequest strReq = new StringRequest(Request.Method.POST, skudisplaydeleteUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        skudisplaydeleteResponse=response;
                        System.out.println("XXX response = " + response);
                        new SkuDisplayDeleteAsync().execute();
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context ,"server_error");

                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context ,"");
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context ,"authentication");
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context , "time_out");
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context ,"network_error");
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context ,"parse");
                }


            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("appId", appidParam);
                // The delete sends the row's own empId, whereas the save sends the logged-in
                // user's empIdDb.
                params.put("empId", skuMainArrayList.get(pos).getEmpid());
                params.put("dealerId", dealeridParam);
                params.put("modelNo", modelNo);
                params.put("srno", skuMainArrayList.get(pos).getSrNo());


                return params;
            }
        };
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queue the HTTP request
        rQue.add(strReq);
    }
    /**
     * Reads "msg" from the delete reply and closes the edit dialog whatever the outcome.
     */
    public class SkuDisplayDeleteAsync extends AsyncTask<Void, Void, Void> {
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                JSONObject jsonObject1 = new JSONObject(skudisplaydeleteResponse);

                status = jsonObject1.getString("msg");


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // On success the local list is not changed directly. The deleted card disappears when
            // the reload installs a new adapter.
            if ("Success".equalsIgnoreCase(status)) {
                skuDailog.dismiss();
                skuListVolly();
            }else{
                // On any other msg, including null after a parse failure, the dialog closes and a
                // generic error toast appears.
                skuDailog.dismiss();
                Toast.makeText(context, "Something went wrong...", Toast.LENGTH_SHORT).show();
            }


        }
    }


    /**
     * Looks up the card's views once per holder, so binding a recycled holder only sets text and
     * the listener.
     */
    public class SkuDisplayRecyclerViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mainLayout;
        TextView productModelTextview,categoryTextview,quantityTextview,datetextview;
        ImageView editImageview;

        public SkuDisplayRecyclerViewHolder(View itemView) {
            super(itemView);

            mainLayout = itemView.findViewById(R.id.sku_display_recycler_content_main_layout);
            productModelTextview = itemView.findViewById(R.id.sku_display_recycler_content_model_number_textview);
            categoryTextview = itemView.findViewById(R.id.sku_display_recycler_content_category_textview);
            quantityTextview = itemView.findViewById(R.id.sku_display_recycler_content_quantity_value_textview);
            datetextview = itemView.findViewById(R.id.sku_display_recycler_content_date_textview);
            editImageview = itemView.findViewById(R.id.sku_display_recycler_content_edit_imageview);


        }
    }
}
