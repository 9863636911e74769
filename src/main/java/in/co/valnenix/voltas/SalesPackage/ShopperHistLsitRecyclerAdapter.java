/*
 * Shows one customer's purchase history as cards with star ratings, and lets the user change a
 * rating, which is posted to the server before the list is reloaded. The constructor reads login
 * identifiers from the local database. onBindViewHolder fills each card and attaches a rating
 * listener that calls updateSalesVolly. SalesFisSaveAsync parses that reply and, on success, calls
 * ShpperHistVolly, whose reply ShpperHistAsync turns into rows and a new adapter on
 * SalesEntryForm.ShpperHistRecyclerview. Response text passes from each request callback to its
 * task through the fields salesresponseFromVolly and ShpperHistArrayListResponse, and
 * progressDialog is shared, so each request shows it and each outcome dismisses it.
 */
package in.co.valnenix.voltas.SalesPackage;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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
import in.co.valnenix.voltas.Host.VolleyMultipartRequest;
import in.co.valnenix.voltas.Host.VolleySingleton;
import in.co.valnenix.voltas.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter that also owns the network round trips for rating updates and list reloads, so it keeps
 * the context and the login identifiers those requests need.
 */
public class ShopperHistLsitRecyclerAdapter extends RecyclerView.Adapter<ShopperHistLsitRecyclerAdapter.SkuDisplayRecyclerViewHolder> {
    HostFile hostFile = new HostFile();
    Context context;
    /**
     * Replaced by the constructor argument, so the caller's list and this adapter's list are the
     * same object, and ShpperHistVolly clears and refills it in place.
     */
    ArrayList<ShpperHistListDataObject> ShpperHistArrayList = new ArrayList<>();
    ArrayList<String> _list;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    int count = 0;
    ProgressDialog progressDialog;
    StaggeredGridLayoutManager layoutManager1;
    ShopperHistLsitRecyclerAdapter adapter1;
    /**
     * Raw body of the latest rating-update reply, written in the Volley listener and read by
     * SalesFisSaveAsync.doInBackground.
     */
    String salesresponseFromVolly;

    String salesUrl;
    String appidParam;
    String branchIdParam;
    String NDWDCodeParam;
    String dealeridParam;
    /**
     * Raw body of the latest history reply, written in the listener of ShpperHistVolly and parsed
     * by ShpperHistAsync.
     */
    String ShpperHistArrayListResponse;
    String ShpperHistListUrl;
    View view;
    String tlid;
    int parentLayoutItemIndex;
    String empIdDb;

    public ShopperHistLsitRecyclerAdapter(Context context, ArrayList<ShpperHistListDataObject> ShpperHistArrayList) {
        this.context = context;
        this.ShpperHistArrayList = ShpperHistArrayList;
        // The identifier fields are filled only when a "UserLoginVolt" record exists; otherwise
        // they stay null and go into the request parameters as null.
        if (db.data_exists("UserLoginVolt")) {
            // Reads the login record stored under key "1".
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }
    }

    public ShopperHistLsitRecyclerAdapter.SkuDisplayRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.shopper_hist_recycler_content, parent, false);
        return new ShopperHistLsitRecyclerAdapter.SkuDisplayRecyclerViewHolder(view);
    }

    /**
     * Each binding sets both the visible and hidden state of every row, because holders are reused
     * and would otherwise keep the previous item's visibility and text.
     */
    public void onBindViewHolder(final ShopperHistLsitRecyclerAdapter.SkuDisplayRecyclerViewHolder holder, final int position) {

        try {
            final String price = ShpperHistArrayList.get(position).getPrice();
            String custAddress = ShpperHistArrayList.get(position).getCustAddress();
            final String dealerName = ShpperHistArrayList.get(position).getDealerName();
            final String modelNo = ShpperHistArrayList.get(position).getModelNo();
            final String invoiceDate = ShpperHistArrayList.get(position).getInvoiceDate();
            final String pmode = ShpperHistArrayList.get(position).getPmode();
            final String uniqueID = ShpperHistArrayList.get(position).getUniqueId();
            final String starRating = ShpperHistArrayList.get(position).getStarRating();
            final String category = ShpperHistArrayList.get(position).getCategory();

            // A null field throws here or below, and the catch at the end leaves the rest of the
            // card as it was from its last binding.
            if (category.isEmpty()) {
                holder.shopper_history_category.setVisibility(View.GONE);
            } else {
                holder.shopper_history_category.setVisibility(View.VISIBLE);
                holder.shopper_history_category.setText("Category : " + category);
            }

            if (invoiceDate.isEmpty()) {
                holder.shopper_history_date.setVisibility(View.GONE);
            } else {
                holder.shopper_history_date.setVisibility(View.VISIBLE);
                holder.shopper_history_date.setText("Date : " + invoiceDate);
            }

            if (price.isEmpty()) {
                holder.shopper_history_payment.setVisibility(View.GONE);
            } else {
                holder.shopper_history_payment.setVisibility(View.VISIBLE);
                // For example, a price of "25000" with pmode "Cash" shows "Payment : 25000 ( Cash
                // )"; pmode is appended even when empty.
                holder.shopper_history_payment.setText("Payment : " + price + " ( " + pmode + " )");
            }

            if (modelNo.isEmpty()) {
                holder.shopper_history_model.setVisibility(View.GONE);
            } else {
                holder.shopper_history_model.setVisibility(View.VISIBLE);
                holder.shopper_history_model.setText("Model : " + modelNo);
            }

            if (dealerName.isEmpty()) {
                holder.shopper_history_dealer.setVisibility(View.GONE);
            } else {
                holder.shopper_history_dealer.setVisibility(View.VISIBLE);
                holder.shopper_history_dealer.setText("Dealer : " + dealerName);
            }

            if (!starRating.isEmpty()) {
                // A rating such as "4" becomes 4.0; text that is not a number throws
                // NumberFormatException, which the catch below absorbs, leaving the rating unset.
                holder.star_rating.setRating(Float.parseFloat(starRating.toString()));
            } else {
                holder.star_rating.setRating(0);
            }

            // The listener is replaced on every bind, so it captures this item's uniqueID and
            // position; the setRating calls above run while the previous listener is still
            // attached, which is why it ignores changes not made by the user.
            holder.star_rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // Programmatic changes, including the setRating calls during binding, report
                    // fromUser as false and must not trigger a server update.
                    if (!fromUser) return;
                    System.out.println("xxxx fff" + rating + " uniqueId = " + uniqueID);
                    // Math.round on a float rounds half up, so a rating of 3.5 is sent as "4" and
                    // 2.4 as "2".
                    Integer integer = Math.round(rating);
                    String rateValu = integer.toString();
                    System.out.println("xxxx fff" + rateValu + " uniqueId = " + uniqueID);
                    updateSalesVolly(uniqueID, rateValu, position);

                }


            });


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public int getItemCount() {
        return ShpperHistArrayList.size();
    }

    /**
     * Looks up each card view once, so binding does not search the layout again.
     */
    public class SkuDisplayRecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView shopper_history_category, shopper_history_date, shopper_history_payment, shopper_history_model, shopper_history_dealer;
        LinearLayout shopper_hist_lay;
        RatingBar star_rating;

        public SkuDisplayRecyclerViewHolder(View itemView) {
            super(itemView);
            shopper_hist_lay = (LinearLayout) itemView.findViewById(R.id.shopper_hist_lay);
            star_rating = (RatingBar) itemView.findViewById(R.id.star_rating);
            shopper_history_date = (TextView) itemView.findViewById(R.id.shopper_history_date);
            shopper_history_payment = (TextView) itemView.findViewById(R.id.shopper_history_payment);
            shopper_history_dealer = (TextView) itemView.findViewById(R.id.shopper_history_dealer);
            shopper_history_model = (TextView) itemView.findViewById(R.id.shopper_history_model);
            shopper_history_category = (TextView) itemView.findViewById(R.id.shopper_history_category);

        }
    }

    /**
     * Parses the update reply off the main thread, then dismisses the dialog and reports the
     * result on the main thread.
     */
    public class SalesFisSaveAsync extends AsyncTask<Void, Void, Void> {
        String msg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(final Void... param) {
            try {
                // If the body is not JSON or has no "msg" key, msg stays null and onPostExecute
                // takes the failure branch.
                JSONObject jObject = new JSONObject(salesresponseFromVolly);
                msg = jObject.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            // Accepts either "Success" or "Successful" in any letter case.
            if (msg != null && (msg.equalsIgnoreCase("Success") || msg.equalsIgnoreCase("Successful"))) {
                progressDialog.dismiss();
                notifyDataSetChanged();
                Toast.makeText(context, "Successfully Saved", Toast.LENGTH_SHORT).show();
                // The reload uses the customer number kept statically by SalesEntryForm, not a
                // value carried by this adapter.
                ShpperHistVolly(SalesEntryForm.enteredCustContact);

            } else {
                progressDialog.dismiss();
                Toast.makeText(context, "Something went wrong.Please try again.", Toast.LENGTH_SHORT).show();

            }

        }
    }

    /**
     * Starts the rating update for one item; the reply is handled asynchronously by
     * SalesFisSaveAsync or by the error listener below.
     */
    public void updateSalesVolly(String uniqueIdParam, String starRatingParam, int index) {
        String uniqueId = uniqueIdParam;
        String starRating=starRatingParam;
        // Shown before queuing, and closed either by the error listener or by SalesFisSaveAsync in
        // both of its branches.
        progressDialog = ProgressDialog.show(context, "", "Please Wait...");
        this.parentLayoutItemIndex = index;

        salesUrl = hostFile.vbsr_updateSales();
        System.out.println("Url = " + salesUrl);

        // Method code 1 is POST in Volley's Request.Method, and the parameters below are sent as
        // the form body.
        VolleyMultipartRequest jsonObjReq = new VolleyMultipartRequest(1, salesUrl, new com.android.volley.Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(com.android.volley.NetworkResponse response) {
                // Decodes the reply bytes with the platform default charset.
                String resultResponse = new String(response.data);
                salesresponseFromVolly = resultResponse;
                System.out.println("XXX response = " + resultResponse);
                new SalesFisSaveAsync().execute();

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // Every error type is handled the same way: the dialog is closed and the stack
                // trace printed, with no message shown to the user and no reload.
                progressDialog.dismiss();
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
            }
        }) {

            // Sends the login identifiers read in the constructor together with the item's
            // uniqueId and the rounded rating captured from the enclosing call.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("appId", appidParam);
                params.put("empId", empIdDb);
                params.put("uniqueId",uniqueId);
                params.put("starRating",starRating);

                System.out.println("param response = " + params);
                return params;

            }

        };
        // Allows 60 seconds per attempt, with Volley's default retry count and backoff multiplier.
        int socketTimeout = 60000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        jsonObjReq.setShouldCache(false);

        // Goes through the shared VolleySingleton queue, unlike ShpperHistVolly, which builds its
        // own queue and stops it afterwards.
        VolleySingleton.getInstance(context).addToRequestQueue(jsonObjReq);
    }


    /**
     * Reloads the history for a customer number: it empties the list, posts the request, and hands
     * the reply to ShpperHistAsync.
     */
    public void ShpperHistVolly(final String custCont) {
        progressDialog = ProgressDialog.show(context, "", "Please Wait...");

        // A new queue is created on every call and stopped in both listeners, so it does not
        // outlive its one request.
        final RequestQueue rq = Volley.newRequestQueue(this.context);
        Cache cache = rq.getCache();
        // The cache is cleared and caching turned off below, so the list always comes fresh from
        // the server.
        cache.clear();
        // Emptying the list and notifying first removes the old cards while the reload is in
        // progress; the caller's list is emptied too, because it is the same object.
        ShpperHistArrayList.clear();
        notifyDataSetChanged();
        ShpperHistListUrl = hostFile.vbsr_listCustomerDetails();
        System.out.println("Url " + ShpperHistListUrl);
        StringRequest jsonObjReq = new StringRequest(1, this.ShpperHistListUrl, new com.android.volley.Response.Listener<String>() {

            public void onResponse(final String jsonObject) {
                rq.stop();
                ShpperHistArrayListResponse = jsonObject;
                System.out.println("XXX response = " + jsonObject);
                new ShpperHistAsync().execute();

            }
        }, new com.android.volley.Response.ErrorListener() {
            public void onErrorResponse(final VolleyError error) {
                rq.stop();
                progressDialog.dismiss();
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
            }
        }) {

            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                params.put("customerNo", custCont);
                System.out.println("param = " + params);
                return params;
            }
        };
        jsonObjReq.setShouldCache(false);
        // Allows 30 seconds per attempt, half the timeout used for the rating update.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        rq.add(jsonObjReq);
    }


    /**
     * Parses the history reply in the background, then adds the rows and installs a fresh adapter
     * on the main thread.
     */
    public class ShpperHistAsync extends AsyncTask<Void, Void, Void> {
        String status, uniqueId, gender, dealerId, dealerName,city,invoiceNo,custAddress,modelNo,pmode,price,age,pincode,occupation,starRating,custName,invoiceDate, category;
        /**
         * Rows are collected here rather than in the adapter's list, so that list is only modified
         * on the main thread in onPostExecute.
         */
        ArrayList<ShpperHistListDataObject> loaded = new ArrayList<>();


        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected Void doInBackground(final Void... param) {
            try {
                JSONObject jObject = new JSONObject(ShpperHistArrayListResponse);
                status = jObject.getString("status");

                // Only status "Y", in any case, is parsed into rows; any other status leaves
                // loaded empty.
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jObject.getJSONArray("listCustomerDetails");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject modelJson = jsonArray.getJSONObject(i);
                        // getString throws when a key is missing, which ends the loop; rows parsed
                        // before that point stay in loaded and are still shown.
                        dealerName = modelJson.getString("dealerName");
                        pincode = modelJson.getString("pincode");
                        occupation = modelJson.getString("occupation");
                        gender = modelJson.getString("gender");
                        city = modelJson.getString("city");
                        dealerId = modelJson.getString("dealerId");
                        modelNo = modelJson.getString("modelNo");
                        custName = modelJson.getString("custName");
                        invoiceDate = modelJson.getString("invoiceDate");
                        pmode = modelJson.getString("pmode");
                        price = modelJson.getString("price");
                        custAddress = modelJson.getString("custAddress");
                        invoiceNo = modelJson.getString("invoiceNo");
                        age = modelJson.getString("age");
                        starRating = modelJson.getString("starRating");
                        uniqueId = modelJson.getString("uniqueId");
                        category = modelJson.getString("category");
                        ShpperHistListDataObject DataObject = new ShpperHistListDataObject(dealerName,pincode,occupation,gender,city,dealerId,modelNo,custName,invoiceDate,pmode,price,custAddress,invoiceNo,age,starRating,uniqueId,category);
                        //add to ArrayList object
                        loaded.add(DataObject);

                    }


                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;

        }

        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            // Runs whatever the status was; with a failed or non-"Y" reply, loaded is empty, so
            // the list stays cleared.
            ShpperHistArrayList.addAll(loaded);
            progressDialog.dismiss();
            // If parsing failed before status was set, status is null and this check is false, so
            // the failure branch runs.
            if ("Y".equalsIgnoreCase(status)) {
                // The new adapter wraps the same list object; the layout manager is a single-span
                // staggered grid with orientation 1, which is vertical.
                adapter1 = new ShopperHistLsitRecyclerAdapter(context, ShpperHistArrayList);
                layoutManager1 = new StaggeredGridLayoutManager(1, 1);
                SalesEntryForm.ShpperHistRecyclerview.setLayoutManager(layoutManager1);
                SalesEntryForm.ShpperHistRecyclerview.setAdapter(adapter1);
            } else {
                // When no history is returned, the dialog held by SalesEntryForm is closed instead
                // of showing an empty list.
                SalesEntryForm.dialog.dismiss();

            }
        }

    }



}
