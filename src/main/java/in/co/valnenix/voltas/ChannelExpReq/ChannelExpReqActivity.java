/*
 * Collects a channel expansion request from a form and posts it to a server, after first fetching
 * the list of allowed channel classifications. onCreate loads the stored login identity, wires the
 * toolbar and navigation drawer, and starts channelClassVolly. That response text is parked in a
 * field and parsed by channelClassAsync, which fills channelClassNameArrayList and attaches it to
 * the classification field. The save button checks every form field, then saveChannelEXpReqVolly
 * posts the form and hands the reply, again through a field, to saveChannelEXpReqAysnc, which
 * closes the screen on a "Success" message. Both requests share one progressDialog field, shown
 * when a request starts and dismissed in its error callback or in the matching task's
 * onPostExecute.
 */
package in.co.valnenix.voltas.ChannelExpReq;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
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
import in.co.valnenix.voltas.DrawerScreen.Drawer;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.Host.VolleyMultipartRequest;
import in.co.valnenix.voltas.Host.VolleySingleton;
import in.co.valnenix.voltas.InterNetDialogBox;
import in.co.valnenix.voltas.R;
import in.co.valnenix.voltas.ScreenOffImplementation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelExpReqActivity extends AppCompatActivity{

    Toolbar toolbar;
    TextView toolbar_title,toolbar_rightTextview;

    AutoCompleteTextView channel_Classification;
    EditText dealer_Name,address,dealerContactNumber,distributorName,distributorID,distributorContactnumber,remarks;
    Button save;

    /**
     * Identity values are copied from the stored login row in onCreate and stay null when no login
     * row exists; channelClassSelected holds the classification text read when that field loses
     * focus.
     */
    String empIdDb,appidParam,branchIdParam,NDWDCodeParam,dealeridParam,tlid,channelClassSelected;

    //Internet Dialog Box
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    //Screen On/Off
    ScreenOffImplementation screenInactivity = new ScreenOffImplementation();

    /**
     * Raw response bodies are kept in these fields so that the AsyncTask started from each Volley
     * listener can parse them off the UI thread; each is overwritten by the next response of its
     * own request.
     */
    String ChannelEXpReqResponseFromVolly,ChannelEXpReqUrl,channelClassNewResponseFromVolly,channelClassUrl;
    ProgressDialog progressDialog;

    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();

    /**
     * Classification names in the order the server sent them. The list backs the dropdown adapter
     * and is also what the save check tests against, so a typed value passes only if it equals an
     * entry exactly after trimming; entries are appended on each successful fetch and never
     * removed.
     */
    ArrayList<String> channelClassNameArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_channel_exp_req);

        channel_Classification = findViewById(R.id.calassification_edittext);
        dealer_Name = findViewById(R.id.dealer_name_edittext);
        address = findViewById(R.id.address_edittext);
        dealerContactNumber = findViewById(R.id.dealer_contac_number_edittext);
        distributorName = findViewById(R.id.distributor_name_edittext);
        distributorID = findViewById(R.id.distributor_ID_edittext);
        distributorContactnumber = findViewById(R.id.distributor_Contact_Number_edittext);
        remarks = findViewById(R.id.remarks_id);
        save = findViewById(R.id.save_button);

        // Login values are read only when the "UserLoginVolt" data exists, and only row "1" is
        // mapped; otherwise every id sent to the server below is null.
        if (db.data_exists("UserLoginVolt")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            tlid = loginData.tl_Id;

            System.out.println("XXXX emp id = "+empIdDb);
        }

        //Toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);

        //For Right Text view
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);

        // The navigation drawer is a fragment placed into the drawerFragment container instead of
        // being declared in the layout.
        FragmentManager fragmentManager = getSupportFragmentManager();
        Drawer drawer = new Drawer();
        fragmentManager.beginTransaction().replace(R.id.drawerFragment, drawer).commit();

        Drawable img_rightCross = getResources().getDrawable(R.drawable.ic_close_white_24dp);
        toolbar_rightTextview.setCompoundDrawablesWithIntrinsicBounds(img_rightCross, null, null, null);
        toolbar_rightTextview.setTypeface(null, Typeface.BOLD);

        toolbar_rightTextview.setTypeface(null,Typeface.BOLD);

        // The toggle links the toolbar's menu icon to the drawer so that tapping it opens or
        // closes the drawer; syncState makes the icon match the drawer's current open or closed
        // state.
        DrawerLayout drawer_back = findViewById(R.id.channelExp_lay);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                ChannelExpReqActivity.this, drawer_back, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer_back.addDrawerListener(toggle);
        toggle.syncState();

        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        // Fields are checked in screen order and only the first failing one is reported, so the
        // user fixes them one at a time; the request is sent only when all eight pass.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String channel_Classification_str = channel_Classification.getText().toString().trim();
                String dealer_Name_str = dealer_Name.getText().toString().trim();
                String address_str = address.getText().toString().trim();
                String dealerContactNumber_str = dealerContactNumber.getText().toString().trim();
                String distributorName_str = distributorName.getText().toString().trim();
                String destIDString = distributorID.getText().toString().trim();
                String distContactString = distributorContactnumber.getText().toString().trim();
                String remarksStr = remarks.getText().toString().trim();

                // The classification must be one of the fetched names, case-sensitive. If the list
                // has not loaded yet it is empty, so every value is rejected here until
                // channelClassAsync has filled it.
                if (channel_Classification_str.isEmpty() || !channelClassNameArrayList.contains(channel_Classification_str)) {
                    Toast.makeText(ChannelExpReqActivity.this, "Please select channel Classification", Toast.LENGTH_SHORT).show();
                } else if (dealer_Name_str.isEmpty()) {
                    Toast.makeText(ChannelExpReqActivity.this, "Please enter dealer name", Toast.LENGTH_SHORT).show();
                } else if (address_str.isEmpty()) {
                    Toast.makeText(ChannelExpReqActivity.this, "Please enter address", Toast.LENGTH_SHORT).show();
                } else {
                    // Contact numbers need at least 10 characters and have no upper limit or digit
                    // check: "98765" (5) is rejected, "9876543210" (10) and "98765432101" (11)
                    // pass.
                    if (dealerContactNumber_str.isEmpty() || dealerContactNumber_str.length() < 10) {
                        Toast.makeText(ChannelExpReqActivity.this, "Please enter dealer contact", Toast.LENGTH_SHORT).show();
                    } else if (distributorName_str.isEmpty()) {
                        Toast.makeText(ChannelExpReqActivity.this, "Please enter distributor name", Toast.LENGTH_SHORT).show();
                    } else if (destIDString.isEmpty()) {
                        Toast.makeText(ChannelExpReqActivity.this, "Please enter distributor Id", Toast.LENGTH_SHORT).show();
                    } else if (distContactString.isEmpty() || distContactString.length() < 10) {
                        Toast.makeText(ChannelExpReqActivity.this, "Please enter distributor's contact number", Toast.LENGTH_SHORT).show();
                    } else if (remarksStr.isEmpty()) {
                        Toast.makeText(ChannelExpReqActivity.this, "Please fill remarks", Toast.LENGTH_SHORT).show();
                    } else {
                        saveChannelEXpReqVolly(channel_Classification_str, dealer_Name_str, address_str, dealerContactNumber_str,
                                distributorName_str, destIDString, distContactString, remarksStr);
                    }
                }
            }
        });
        // ScreenOn here pairs with ScreenOff in onRestart; the classification fetch starts only
        // after the save listener is wired.
        screenInactivity.ScreenOn();
        channelClassVolly();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the activity returns to the foreground after being stopped, not on its first
        // start.
        screenInactivity.ScreenOff(ChannelExpReqActivity.this);
    }

    //Save Channel Expansion request
    public void saveChannelEXpReqVolly(final String channel_Classification, final String dealer_Name, final String address,
                                       final String dealerContactNumber, final String distributorName,
                                       final String destIDString, final String distContactString,
                                       final String remarksStr){

        // The dialog is stored in the shared field so the error listener or saveChannelEXpReqAysnc
        // can dismiss it later.
        progressDialog = ProgressDialog.show(ChannelExpReqActivity.this,"","Please Wait...");

        // A fresh queue is made for each save and its cache emptied, so no earlier response can be
        // served for this POST; the queue is stopped in both callbacks once the single request
        // finishes.
        final RequestQueue queue = Volley.newRequestQueue(ChannelExpReqActivity.this);
        queue.getCache().clear();
        ChannelEXpReqUrl = hostFile.saveChannelExpansionUrl();
        System.out.println("Url "+ChannelEXpReqUrl);

        StringRequest sr = new StringRequest(Request.Method.POST, ChannelEXpReqUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
                ChannelEXpReqResponseFromVolly = response;
                System.out.println("XXX response = "+response);
                // Parsing happens in saveChannelEXpReqAysnc, which reads the response from the
                // field just set; the dialog stays up until that task finishes.
                new saveChannelEXpReqAysnc().execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                progressDialog.dismiss();
                // Each Volley error subclass maps to a key passed to the dialog helper;
                // NoConnectionError must be tested before NetworkError because it is a subclass of
                // it, and an error matching none of the branches only dismisses the dialog.
                if (error instanceof ServerError){
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(ChannelExpReqActivity.this,"server_error");
                }else if (error instanceof NoConnectionError){
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(ChannelExpReqActivity.this,"");
                }else if (error instanceof AuthFailureError){
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(ChannelExpReqActivity.this,"authentication");
                }else if (error instanceof TimeoutError){
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(ChannelExpReqActivity.this,"time_out");
                } else if (error instanceof NetworkError){
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(ChannelExpReqActivity.this,"network_error");
                } else if (error instanceof ParseError){
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(ChannelExpReqActivity.this,"parse");
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Volley form-encodes these pairs into the POST body; the keys are the names the
                // server reads, and the form values come from the final parameters captured by
                // this anonymous class.
                HashMap<String, String> map = new HashMap<>();

                map.put("empId",empIdDb);
                map.put("appId",appidParam);
                map.put("channelClassification",channel_Classification);
                map.put("dealerName",dealer_Name);
                map.put("address",address);
                map.put("dealerContactno",dealerContactNumber);
                map.put("distributorName",distributorName);
                map.put("distributorId",destIDString);
                map.put("distributorContactno",distContactString);
                map.put("remarks",remarksStr);

                System.out.println("param = "+map);
                return map;
            }
        };
        sr.setShouldCache(false);
        // 30 s timeout with one retry and multiplier 1.0: the first attempt waits 30000 ms, the
        // retry waits 30000 + 30000 × 1.0 = 60000 ms, so a silent server takes about 90 s before
        // the error listener runs.
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(sr);
    }
    /**
     * Parses the save response on a background thread and reacts on the UI thread; status is the
     * reply's "msg" value.
     */
    public class saveChannelEXpReqAysnc extends AsyncTask<Void,Void,Void> {
        String status;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // If the body is not JSON or has no "msg" key, the exception is caught and status
                // stays null.
                JSONObject jsonObject = new JSONObject(ChannelEXpReqResponseFromVolly);
                status = jsonObject.getString("msg");

            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Comparing from the literal side handles a null status, which falls to the failure
            // toast; the match ignores case, so "SUCCESS" also counts. Only success closes the
            // screen, and on failure the typed form stays for another try.
            if ("Success".equalsIgnoreCase(status)){
                Toast.makeText(ChannelExpReqActivity.this, "Successfully saved", Toast.LENGTH_SHORT).show();
                finish();
            }else {
                Toast.makeText(ChannelExpReqActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }
    //Channel CLass Req
    public void channelClassVolly(){

        // This replaces whatever dialog the field held before; the classification task dismisses
        // it when parsing ends.
        progressDialog = ProgressDialog.show(ChannelExpReqActivity.this,"","Please Wait...");
        channelClassUrl = hostFile.vbsr_listchannelClass();
        System.out.println("Url dealer = "+channelClassUrl);
        // The field is emptied before loading so no leftover text is checked against the new list.
        channel_Classification.setText("");

        // Unlike the save request, this one goes through the app-wide VolleySingleton queue rather
        // than a queue of its own.
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, channelClassUrl, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                // The body bytes are decoded with the platform default charset before being stored
                // for channelClassAsync.
                String resultResponse = new String(response.data);
                channelClassNewResponseFromVolly = resultResponse;
                System.out.println("XXX response channelClass = " + channelClassNewResponseFromVolly);
                new channelClassAsync().execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(ChannelExpReqActivity.this, "server_error");
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(ChannelExpReqActivity.this, "");
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(ChannelExpReqActivity.this, "authentication");
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(ChannelExpReqActivity.this, "time_out");
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(ChannelExpReqActivity.this, "network_error");
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(ChannelExpReqActivity.this, "parse");
                }
            }
        })
            {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new HashMap<String, String>();
                    // The employee id is the only parameter; it is null when no login row was
                    // found in onCreate.
                    params.put("empId", empIdDb);

                    System.out.println("param = " + params);

                    return params;
                }
            };
            // Same timing as the save request: 30 s, then one 60 s retry.
            volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            volleyMultipartRequest.setShouldCache(false);

            VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);
    }
    /**
     * Parses the classification list in the background, then on the UI thread wires the dropdown
     * and its selection, keyboard and focus behaviour; only status is used by onPostExecute.
     */
    public class channelClassAsync extends AsyncTask<Void,Void,Void> {
        String channelClassId,channelClassName,status;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(channelClassNewResponseFromVolly);
                status = jsonObject.getString("status");
                // Items are read only when status is "Y", ignoring case; if the "status" key is
                // missing, getString throws, the catch below runs and status stays null.
                if (status.equalsIgnoreCase("Y")){
                    JSONArray jsonArray = jsonObject.getJSONArray("listChannelclass");
                    // Each entry must have a "channelClassification" string; the first entry
                    // without one throws and ends the loop, keeping the names added before it.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        channelClassName = jsonObject1.getString("channelClassification");
                        channelClassNameArrayList.add(channelClassName);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is closed before checking status, so it goes away on both success and
            // failure.
            progressDialog.dismiss();
            if ("Y".equalsIgnoreCase(status)){
                // The adapter reads channelClassNameArrayList directly, so the dropdown and the
                // save check always use the same names.
                final ArrayAdapter adapter = new ArrayAdapter(ChannelExpReqActivity.this, android.R.layout.simple_spinner_dropdown_item, channelClassNameArrayList);
                channel_Classification.setAdapter(adapter);

                // A tap shows the full list without typing, and setThreshold(1) makes suggestions
                // appear after one typed character.
                channel_Classification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        channel_Classification.showDropDown();
                    }
                });

                channel_Classification.setThreshold(1);

                channel_Classification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                        arg0.getItemAtPosition(arg2);
                        Object itemAtPosition = arg0.getItemAtPosition(arg2);
                        String result = (String)itemAtPosition;
                        System.out.println("Selected = "+result);


                        // The chosen item comes from the adapter, so a case-insensitive match
                        // against the list is expected; the keyboard is hidden on each match, once
                        // per duplicate name.
                        for (int i = 0; i < channelClassNameArrayList.size(); i++) {
                            String itemName = channelClassNameArrayList.get(i).toString().trim();
                            if (itemName.equalsIgnoreCase(result)) {
                                InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                in.hideSoftInputFromWindow(channel_Classification.getWindowToken(), 0);
                            }
                        }
                    }
                });
                channel_Classification.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        // Runs when the field loses focus; the typed text must equal an adapter
                        // item exactly (compareTo returns 0) or it is cleared.
                        if (!hasFocus) {

                            channelClassSelected = channel_Classification.getText().toString();
                            ListAdapter ls = channel_Classification.getAdapter();
                            int i = 0;
                            int len = ls.getCount();
                            for (i = 0; i < len; i++) {

                                String getstr = ls.getItem(i).toString();

                                if (channelClassSelected.compareTo(getstr) == 0) {
                                    break;
                                }

                            }
                            // i reaches len only when the loop found no match: with items
                            // ["A","B"] and text "C", i ends at 2 == len, so the toast shows and
                            // the text is wiped; an empty field is also wiped unless the list
                            // holds an empty name.
                            if (i == len) {

                                Toast.makeText(ChannelExpReqActivity.this, "Store address not found.", Toast.LENGTH_SHORT).show();
                                channel_Classification.setText("");

                            }
                        }
                    }
                });
            }else {
                // Shown for a status other than "Y" or an unparsable reply; the dropdown is then
                // not wired, and the empty list makes every save fail the classification check.
                Toast.makeText(ChannelExpReqActivity.this, "oops!! No any dealer is found.Try again after sometime", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
