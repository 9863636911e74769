/*
 * Shows the details of one recorded dealer visit. onCreate reads the logged-in employee from the
 * local login table and the dealer, date and flag from the launching Intent, fills the header
 * fields, then calls viewVisitHistory. That method POSTs employee id, dealer id and date with
 * Volley. On success the raw body is parked in viewVisitResponseVolly and ViewVisitHistoryAsync
 * parses it off the main thread, then writes check-in, check-out, activity and the store image
 * into the views. The progress dialog shown before the request closes in the Volley error callback
 * or in onPostExecute.
 */
package in.co.valnenix.voltas.PJPBeatPlanPackage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DatabasePackage.UserTable;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.PJPBeatPlanPackage.StoreVisit.StoreVisitWebView;
import in.co.valnenix.voltas.R;
import in.co.valnenix.voltas.ScreenOffImplementation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewVisitHistoryActivity extends AppCompatActivity {

    HostFile hostFile = new HostFile();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    ScreenOffImplementation screenInactivity = new ScreenOffImplementation();
    ImageView store_image_view;
    LinearLayout storeImageMainLayout;
    ProgressDialog progressDialog;
    TextView dealer_name_visit_history,dealer_id_visit_history,dealer_checkout_visit_history,dealer_checkin_visit_history,dealer_address_visit_history,dealer_activity_visit_history;
    Toolbar toolbar;
    TextView toolbar_title;
    TextView toolbar_right_text;
    /**
     * intentDealerID comes from the "storeDealerId" extra and is what the server is queried with.
     * intentDealerId comes from "dealerId" and is what is displayed and passed to the edit screen.
     */
    String EmployeeId,empIdDb,appId,token,intentDealerID,intentDealerName,intentDealerId,intentAddress,intentDate,viewVisitUrl,intentFlag,branchIdParam,latitude,longitude;
    /**
     * Hands the raw response body from the Volley success callback to ViewVisitHistoryAsync, which
     * reads it in doInBackground.
     */
    String viewVisitResponseVolly;
    LinearLayout editLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_visit_history);
        store_image_view = findViewById(R.id.store_image_view);
        storeImageMainLayout = findViewById(R.id.storeImageMainLayout);
        dealer_name_visit_history = findViewById(R.id.dealer_name_visit_history);
        dealer_id_visit_history = findViewById(R.id.dealer_id_visit_history);
        dealer_checkout_visit_history = findViewById(R.id.dealer_checkout_visit_history);
        dealer_checkin_visit_history = findViewById(R.id.dealer_checkin_visit_history);
        dealer_address_visit_history = findViewById(R.id.dealer_address_visit_history);
        dealer_activity_visit_history = findViewById(R.id.dealer_activity_visit_history);
        editLayout = findViewById(R.id.editLayout);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_right_text = toolbar.findViewById(R.id.toolbar_right_text);
        toolbar_right_text.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(R.drawable.ic_close_white_24dp),
                null, null, null);
        toolbar_right_text.setTypeface(null, Typeface.BOLD);
        toolbar_right_text.setTypeface(null, Typeface.BOLD);
        toolbar_right_text.setOnClickListener(view -> { finish(); });
        toolbar_title.setText("Visit History");

        // The login fields are filled only when a login row exists; otherwise empIdDb, appId and
        // branchIdParam stay null, and empIdDb is later sent as the empId parameter.
        if (db.data_exists("UserLoginVolt")){
            loginData = loginDataMapper.getInfo("1");
            appId = loginData.app_id;
            empIdDb = loginData.user_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id desi = "+appId);
        }

        Intent intent = getIntent();
        if (intent != null) {
            intentDealerID = intent.getStringExtra("storeDealerId");
            intentDate = intent.getStringExtra("date");
            intentFlag = intent.getStringExtra("mflag");
            intentAddress = intent.getStringExtra("address");
            intentDealerId = intent.getStringExtra("dealerId");
            intentDealerName = intent.getStringExtra("dealerName");
            latitude = intent.getStringExtra("locationLatitude");
            longitude = intent.getStringExtra("locationLongtitude");
            System.out.println("Date   326453246 ==  "+intentDate);
        }
        dealer_name_visit_history.setText("Dealer Name : "+intentDealerName);
        dealer_id_visit_history.setText("Dealer Id : "+intentDealerId);
        dealer_address_visit_history.setText("Address : "+intentAddress);

        editLayout.setVisibility(View.GONE);

        // The launcher must supply the "mflag" extra, because it is dereferenced here. Only the
        // value "Visit", in any letter case, shows the edit row.
        if(intentFlag.equalsIgnoreCase("Visit")){
            editLayout.setVisibility(View.VISIBLE);
        }else{
            editLayout.setVisibility(View.GONE);
        }


        // The edit row forwards the displayed dealer id under the key "storeDealerId" along with
        // the name, address and user id. It then finishes this screen, so Back from the edit page
        // does not return here.
        editLayout.setOnClickListener(view -> {
            Intent intent1 = new Intent(ViewVisitHistoryActivity.this, StoreVisitWebView.class);
            intent1.putExtra("storeDealerId",intentDealerId);
            intent1.putExtra("intentDealerName",intentDealerName);
            intent1.putExtra("intentDealerAddress",intentAddress);
            intent1.putExtra("userID",empIdDb);
            startActivity(intent1);
            finish();
        });

        screenInactivity.ScreenOn();
        viewVisitHistory();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        screenInactivity.ScreenOff(ViewVisitHistoryActivity.this);
    }

    public void viewVisitHistory() {
        // The dialog blocks the screen until the error callback or
        // ViewVisitHistoryAsync.onPostExecute dismisses it; the success callback itself leaves it
        // open.
        progressDialog = ProgressDialog.show(ViewVisitHistoryActivity.this, "", "Please Wait...");

        // A fresh queue is built on every call and stopped in both callbacks once its single
        // request is done.
        RequestQueue requestQueue = Volley.newRequestQueue(ViewVisitHistoryActivity.this);
        requestQueue.getCache().clear();

        viewVisitUrl = hostFile.showVisitHistory();
        System.out.println("Url " + viewVisitUrl);

        // Volley runs this callback on the main thread. The heavier JSON parsing is pushed to the
        // AsyncTask, and the queue is stopped after the task is started.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, viewVisitUrl, response -> {
            viewVisitResponseVolly = response;
            System.out.println("XXX visit history = "+viewVisitResponseVolly);
            ViewVisitHistoryAsync async = new ViewVisitHistoryAsync();
            async.execute();
            requestQueue.stop();
        }, error -> {
            progressDialog.dismiss();
            requestQueue.stop();
            Toast.makeText(ViewVisitHistoryActivity.this, "Unable to load visit history. Please try again.", Toast.LENGTH_LONG).show();
            if (error instanceof TimeoutError) {
                error.printStackTrace();
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
            } else if (error instanceof ServerError) {
                error.printStackTrace();
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
            } else if (error instanceof ParseError) {
                error.printStackTrace();
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> mapParam = new HashMap<String, String>();
                mapParam.put("empId", empIdDb);
                mapParam.put("dealerId", intentDealerID);
                mapParam.put("date", intentDate);
                System.out.println("param visit history = "+mapParam);
                return mapParam;

            }
        };

        // Together with the cache clear above, this makes each opening of the screen fetch fresh
        // data rather than a cached response.
        stringRequest.setShouldCache(false);
        // A 30000 ms timeout with one retry and a backoff multiplier of 1.0: the retry's timeout
        // grows to 30000 + 30000 × 1.0 = 60000 ms, so the error callback can arrive after about 90
        // s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, 1,
                1.0f));
        requestQueue.add(stringRequest);
    }


    public class ViewVisitHistoryAsync extends AsyncTask<Void, Void, Void> {

        /**
         * These fields are written in doInBackground and read in onPostExecute; AsyncTask makes
         * the background writes visible on the main thread.
         */
        String status,inlatitude,outlongitude,inlongitude,outlatitude,checkin,activity,storeimg,checkout;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... url) {

            try{
                JSONObject obj = new JSONObject(viewVisitResponseVolly);
                status = obj.getString("status");
                // Only the status "Y", in any letter case, leads to reading listDealerPJP.
                // Otherwise every field except status stays null.
                if (status.equalsIgnoreCase("Y")){
                    JSONArray jsonArray = obj.getJSONArray("listDealerPJP");

                    // Each element overwrites the same fields, so after the loop they hold the
                    // last element's values. With an empty array they remain null.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        outlatitude = jsonObject.getString("outlatitude");
                        inlongitude = jsonObject.getString("inlongitude");
                        outlongitude = jsonObject.getString("outlongitude");
                        inlatitude = jsonObject.getString("inlatitude");
                        checkin = jsonObject.getString("checkin");
                        activity = jsonObject.getString("activity");
                        storeimg = jsonObject.getString("storeimg");
                        checkout = jsonObject.getString("checkout");

                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            try{
                progressDialog.dismiss();
                if (status.equalsIgnoreCase("Y")){
                    String storeImage = storeimg.trim();
                    // A blank or whitespace-only image URL hides both the image and its container
                    // rather than leaving an empty frame.
                    if (storeImage.isEmpty()){
                        store_image_view.setVisibility(View.GONE);
                        storeImageMainLayout.setVisibility(View.GONE);
                    } else{
                        store_image_view.setVisibility(View.VISIBLE);
                        storeImageMainLayout.setVisibility(View.VISIBLE);
                        // Memory and disk caching are both off, so the image is downloaded again
                        // each time the screen loads.
                        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).build();
                        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ViewVisitHistoryActivity.this).defaultDisplayImageOptions(options).build();
                        ImageLoader.getInstance().init(config);
                        ImageLoader.getInstance().displayImage(storeImage,store_image_view);
                    }
                    dealer_checkin_visit_history.setText("Check In Time : "+checkin);
                    dealer_activity_visit_history.setText("Activity : "+activity);
                    // An empty checkout string means the visit was never checked out, and the
                    // screen shows "Check Out Missing" instead of a blank time.
                    if (checkout.equalsIgnoreCase("")){
                        dealer_checkout_visit_history.setText("Check Out Time : Check Out Missing");
                    } else {
                        dealer_checkout_visit_history.setText("Check Out Time : "+checkout);
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
                progressDialog.dismiss();
            }
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
