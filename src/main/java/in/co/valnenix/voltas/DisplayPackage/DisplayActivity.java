/*
 * Runs the Display screen of a store visit: it wires the competition, product and store-picture
 * tiles, tracks the device location and sends the visit's Store Out to the server. The user's app
 * id from the stored login record picks the tile behaviour: for "1" each tile asks whether the
 * display changed and posts a two-letter flag through DisplayVolly, and for any other id each tile
 * opens its screen with the selected dealer. Location comes in a fixed order: permissions are
 * granted, buildLocationClient checks location settings, onResult starts updates, and
 * onLocationChanged fills latParam and lngParam. Store Out needs those coordinates before it can
 * post. Both server replies are parsed in AsyncTasks that dismiss the shared progress dialog,
 * while the Volley error listeners dismiss it themselves.
 */
package in.co.valnenix.voltas.DisplayPackage;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import in.co.valnenix.voltas.Competation.CompetitionDisplay.CompetationDisplayActivity;
import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DatabasePackage.UserTable;
import in.co.valnenix.voltas.DrawerScreen.Drawer;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.Host.VolleyMultipartRequest;
import in.co.valnenix.voltas.Host.VolleySingleton;
import in.co.valnenix.voltas.InterNetDialogBox;
import in.co.valnenix.voltas.ProductDisplayPackage.SkuDisplay;
import in.co.valnenix.voltas.R;
import in.co.valnenix.voltas.ScreenOffImplementation;
import in.co.valnenix.voltas.TrackerPackageStorePics.TrackerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the Play services LocationListener so it can be handed to FusedLocationApi, the
 * client callbacks for buildLocationClient, and a raw ResultCallback so onResult receives the
 * location settings check.
 */
public class DisplayActivity extends AppCompatActivity implements LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback{

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    LinearLayout productDisplay, storePics, storeOut, compDisplay;
    Toolbar toolbar;
    TextView toolbar_title, toolbar_rightTextview;
    /**
     * latParam and lngParam stay null until the first location fix, and Store Out is refused while
     * either is null; appidParam decides how the tiles are wired and which dealer id the store
     * visit sends.
     */
    String clientIdDb, empIdDb, appidParam, flag = null,branchIdParam,
            latParam, lngParam, displayListResponseFromVolly, displayUrl, selectedDealer,dealerID;
    String dateCurrent, dateAfterWeek;
    /**
     * One field serves both requests: each request shows a new dialog and stores it here, and the
     * next callback to run dismisses whichever dialog is currently held.
     */
    ProgressDialog progressDialog;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    GoogleApiClient mGoogleApiClient;
    Marker mCurrLocationMarker;
    LocationRequest mLocationRequest;
    HostFile hostFile = new HostFile();
    ScreenOffImplementation screenInactivity = new ScreenOffImplementation();
    public static final int MULTIPLE_PERMISSIONS = 99;
    /**
     * Permissions requested below API 33: location, the legacy storage pair, contacts and phone
     * state.
     */
    public static String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Picks the permission list by API level, so a device on 33 or higher gets
     * storage_permissions_33, where READ_MEDIA_IMAGES replaces the storage pair. The array is
     * declared below this method, but static fields are set when the class loads, before any call,
     * so it is never null here.
     */
    public static String[] permissions1() {
        String[] p;
        if (Build.VERSION.SDK_INT >= 33) {
            p = storage_permissions_33;
        } else {
            p = permissions;
        }
        return p;
    }
    /**
     * API 33+ list: the same as permissions except READ_MEDIA_IMAGES stands in for the two storage
     * permissions.
     */
    public static String[] storage_permissions_33 = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Request code 99 is used for both the runtime permission request and the location settings
     * resolution. The two answers come back through different callbacks,
     * onRequestPermissionsResult and onActivityResult, and each checks this code.
     */
    public int MY_PERMISSIONS_REQUEST_LOCATION=99;
    /**
     * Created lazily by DisplayVolly and stopped in onDestroy; the store visit request goes
     * through VolleySingleton instead of this queue.
     */
    RequestQueue volleyQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);

        compDisplay = (LinearLayout) findViewById(R.id.competitions_layout);
        productDisplay = (LinearLayout) findViewById(R.id.product_layout);
        storePics = (LinearLayout) findViewById(R.id.store_layout);
        storeOut = (LinearLayout) findViewById(R.id.store_out_id);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Puts the Drawer fragment into the drawerFragment container; the toggle below links that
        // drawer to the toolbar's navigation button.
        fragmentTransaction.replace(R.id.drawerFragment, new Drawer());
        fragmentTransaction.commit();

        DrawerLayout drawer = findViewById(R.id.image_tracker_drawer_id);
        // Navigation Drawer
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
//-----------------------internet checking----------------------------------//
        interNetDialogBox.internetDialogBox(this, "");
        // The arrow colour is set after syncState, so it applies to the drawable the toggle is
        // already showing.
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        //selected dealer from the branch
        Bundle bundle = getIntent().getExtras();
        // If no extras or no "dealer" key arrive, selectedDealer stays null and is passed on as a
        // null extra and a null dealerId.
        if (bundle != null) {
            selectedDealer = (String) bundle.get("dealer");
        }
        System.out.println("dealer " + selectedDealer);

        //logged in user details
        if (db.data_exists("UserLoginVolt")) {
            // The login record is read under key "1". Without a UserLoginVolt row, empIdDb,
            // appidParam and dealerID stay null, and a null appidParam takes the non-"1" branch
            // below.
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            dealerID = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        //Volly Post data to save store visit
        storeOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are set together in onLocationChanged, so they are either both
                // present or both null.
                if (latParam != null && lngParam!= null){
                    saveStoreVisitVolly(latParam,lngParam);
                }else {
                    Toast.makeText(DisplayActivity.this, "Location not found ,try again later", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // equalsIgnoreCase on a constant string also handles a null appidParam without throwing.
        if ("1".equalsIgnoreCase(appidParam)) {
            compDisplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogStorePics(DisplayActivity.this, "Competition");
                }
            });

            productDisplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogStorePics(DisplayActivity.this, "Product");
                }
            });
            storePics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogStorePics(DisplayActivity.this, "Store Pics");
                }
            });
        } else {
            // Only non-"1" apps force Store Out and the product tile visible; for app id "1" they
            // keep whatever visibility the layout gives them.
            storeOut.setVisibility(View.VISIBLE);
            productDisplay.setVisibility(View.VISIBLE);
            compDisplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DisplayActivity.this, CompetationDisplayActivity.class);
                    intent.putExtra("dealer", selectedDealer);
                    startActivity(intent);
                }
            });

            productDisplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DisplayActivity.this, SkuDisplay.class);
                    intent.putExtra("dealer", selectedDealer);
                    startActivity(intent);
                }
            });

            storePics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DisplayActivity.this, TrackerActivity.class);
                    intent.putExtra("dealer", selectedDealer);
                    startActivity(intent);
                }
            });
        }

        toolbar_title.setText("Display");

        //--------------Permission handling -----------------
        if (checkPermissions()){
            if (ActivityCompat.checkSelfPermission(DisplayActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {

                buildLocationClient();
            }
        }else{
            Toast.makeText(DisplayActivity.this,"Permission granted",Toast.LENGTH_SHORT).show();
        }
//----------------Screen on time out implemetion----------------------//
        screenInactivity.ScreenOn();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, perms, grantResults);
        // The null check means the client is built only once from this path. The build needs fine
        // location itself, even though onResult would also accept coarse alone.
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION && mGoogleApiClient == null
                && ActivityCompat.checkSelfPermission(DisplayActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            buildLocationClient();
        }
    }

    /** Builds and connects the location client and asks for the location settings check. */
    private void buildLocationClient() {
        // connect() is asynchronous, and the connection callbacks below are empty, so updates
        // start from the settings result rather than from onConnected.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
        mGoogleApiClient.connect();

        mLocationRequest = LocationRequest.create();
        // High accuracy, a 30 s update interval, and no update faster than every 5 s.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(30000);
        mLocationRequest.setFastestInterval(5000);

        LocationSettingsRequest.Builder builder1 = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        // setAlwaysShow(true) makes the settings prompt appear without a "never" choice when
        // location is off.
        builder1.setAlwaysShow(true);

        // The settings check's outcome arrives in onResult, which either starts updates or asks
        // the user to turn location on.
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi
                        .checkLocationSettings(mGoogleApiClient, builder1.build());
        result.setResultCallback(this);
    }

    @Override
    protected void onDestroy() {
        // Updates are removed only while connected, because FusedLocationApi calls need a
        // connected client; disconnect runs either way.
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
            mGoogleApiClient.disconnect();
        }
        if (volleyQueue != null) {
            // Stops the dispatcher threads of the queue that DisplayVolly created, so they do not
            // outlive the screen.
            volleyQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Collects every permission from permissions1 that is not yet granted and asks for all of them
     * in one request with code 99. It returns false when a request was made. It returns true when
     * nothing was missing, and also when checking threw. Example: on API 33 with location granted
     * but READ_MEDIA_IMAGES denied, the list has one entry, that entry is requested, and the
     * result is false.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        try {
            for (String p : permissions1()) {
                result = ContextCompat.checkSelfPermission(DisplayActivity.this, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MY_PERMISSIONS_REQUEST_LOCATION);
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Builds the flag from two letters: a, b or c for Competition, Product or Store Pics, then Y
     * or N for the answer. For example, Product answered No sends "bN". A type outside these three
     * sends nothing, and because the dialog is cancelable, dismissing it without a button also
     * sends nothing.
     */
    public void alertDialogStorePics(Context context, final String type) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage("Is there any change in " + type + " Display ?");

        alertDialogBuilder.setCancelable(true);

        alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (type.equals("Competition")) {
                            flag = "aY";
                            // The request is asynchronous, so the next screen opens while the flag
                            // is still being posted; this Intent carries no dealer extra.
                            DisplayVolly(flag);
                            Intent i = new Intent(DisplayActivity.this, CompetationDisplayActivity.class);
                            startActivity(i);
                        } else if (type.equals("Product")) {
                            flag = "bY";
                            DisplayVolly(flag);

                            Intent i = new Intent(DisplayActivity.this, SkuDisplay.class);
                            startActivity(i);
                        } else if (type.equals("Store Pics")) {
                            flag = "cY";
                            DisplayVolly(flag);
                            Intent i = new Intent(DisplayActivity.this, TrackerActivity.class);
                            startActivity(i);
                        }
                        dialog.dismiss();
                    }
                });

        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (type.equals("Competition")) {
                    flag = "aN";
                    DisplayVolly(flag);
                } else if (type.equals("Product")) {
                    flag = "bN";
                    DisplayVolly(flag);
                } else if (type.equals("Store Pics")) {
                    flag = "cN";
                    DisplayVolly(flag);
                }
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onLocationChanged(Location location) {

        if (mCurrLocationMarker != null) {
            mCurrLocationMarker.remove();
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // String.valueOf gives Java's shortest decimal form, so a latitude of 19.076 becomes
        // "19.076", and these strings are posted as-is.
        latParam = String.valueOf(location.getLatitude());
        lngParam = String.valueOf(location.getLongitude());

        MarkerOptions markerOptions = new MarkerOptions().position(latLng);
    }

    /**
     * The URL and the raw reply of the store visit request; the reply is held here for
     * saveStoreVisitAsync to parse.
     */
    String saveStoreVisitUrl,saveStoreVisitResponseFromVolly;

    /**
     * Posts the visit's out coordinates as a multipart request. App id "1" sends the dealer from
     * the login record, and other ids send the dealer picked on the previous screen. The
     * in-location, image and remark fields go out empty.
     */
    public void saveStoreVisitVolly(final String outLatitude, final String outLongitude) {
        progressDialog = ProgressDialog.show(DisplayActivity.this, "", "Please Wait...");
        saveStoreVisitUrl = hostFile.saveStoreVisitUrl();
        System.out.println("Url = " + saveStoreVisitUrl);
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, saveStoreVisitUrl,
                new com.android.volley.Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // The reply bytes are decoded with the platform default charset before
                        // being handed to saveStoreVisitAsync, which dismisses the dialog.
                        String res = new String(response.data);
                        saveStoreVisitResponseFromVolly = res;
                        System.out.println("XXX response = " + res);
                        new saveStoreVisitAsync().execute();

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The dialog is dismissed first so that every error clears it.
                        // NoConnectionError is tested before NetworkError because it is a subclass
                        // and would otherwise match the broader branch. An error of another type
                        // gets no toast.
                        progressDialog.dismiss();
                        if(error instanceof ServerError) {
                            error.printStackTrace();
                            Toast.makeText(DisplayActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }else if(error instanceof NoConnectionError) {
                            error.printStackTrace();
                            Toast.makeText(DisplayActivity.this, "No Connection", Toast.LENGTH_SHORT).show();
                        }else if(error instanceof AuthFailureError) {
                            error.printStackTrace();
                            Toast.makeText(DisplayActivity.this, "Auth failure", Toast.LENGTH_SHORT).show();
                        }else if(error instanceof TimeoutError) {
                            error.printStackTrace();
                            Toast.makeText(DisplayActivity.this, "Time out", Toast.LENGTH_SHORT).show();
                        }else if(error instanceof NetworkError) {
                            error.printStackTrace();
                            Toast.makeText(DisplayActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                        }else if(error instanceof ParseError) {
                            error.printStackTrace();
                            Toast.makeText(DisplayActivity.this, "Parse error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                if ("1".equalsIgnoreCase(appidParam)){
                    params.put( "dealerId",dealerID);
                }else{
                    params.put( "dealerId",selectedDealer);
                }
                params.put("fisDeployed", "");
                params.put("fnImg", "");
                params.put("img", "");
                params.put("inLatitude", "");
                params.put("inLongitude", "");
                params.put("remarks", "");
                params.put("outLatitude", outLatitude);
                params.put("outLongitude", outLongitude);
                System.out.println("param = " + params);
                return params;
            }
        };
        // A 30 s timeout with Volley's default retry count and backoff multiplier; caching is
        // turned off for this POST.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volleyMultipartRequest.setShouldCache(false);
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);

    }

    /**
     * Left empty: location updates are requested from onResult once the settings check succeeds,
     * not on connect.
     */
    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Called on every return to this screen after it was stopped; onCreate calls ScreenOn once
        // at startup.
        screenInactivity.ScreenOff(this);
    }

    /**
     * On SUCCESS, updates start if fine or coarse location is granted. On RESOLUTION_REQUIRED, the
     * system dialog to turn location on is shown, and the user's answer reaches onActivityResult
     * with code 99. On SETTINGS_CHANGE_UNAVAILABLE nothing happens, so no fix arrives and Store
     * Out stays blocked.
     */
    @Override
    public void onResult(@NonNull Result result) {
        final Status status = result.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                try {
                    if ((ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED)
                            || (ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED)) {
                        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
                                mLocationRequest, this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    status.startResolutionForResult(DisplayActivity.this,
                            MY_PERMISSIONS_REQUEST_LOCATION);
                } catch (IntentSender.SendIntentException ignored) {
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepting the settings dialog rebuilds the client from scratch, disconnecting the old
        // one first, and that build runs the settings check again; declining closes the screen.
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
            if (resultCode == RESULT_OK) {
                if (mGoogleApiClient != null) {
                    mGoogleApiClient.disconnect();
                }
                buildLocationClient();
            } else {
                finish();
            }
        }
    }

    /**
     * Reports whether a display changed, using the flag built in alertDialogStorePics. Each call
     * reuses the screen's request queue and clears its cache first. The reply is parsed by DisplayAsync,
     * which dismisses the progress dialog.
     */
    public void DisplayVolly(final String flagparam) {
        progressDialog = ProgressDialog.show(DisplayActivity.this, "", "Please Wait...");
        // The queue is created on the first call and reused by later calls until onDestroy stops
        // it.
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(DisplayActivity.this);
        }
        volleyQueue.getCache().clear();
        displayUrl = hostFile.savedisplayUrl();
        System.out.println("Url " + displayUrl);
        // A form-encoded POST whose fields come from getParams below; the reply text is parsed by
        // DisplayAsync.
        StringRequest RegRequest = new StringRequest(
                Request.Method.POST,
                displayUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        displayListResponseFromVolly = response;
                        System.out.println("XXX response = " + response);
                        new DisplayAsync().execute();
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Each error type is mapped to a key string for interNetDialogBox, and
                        // NoConnectionError is checked before its superclass NetworkError. An
                        // error of another type only dismisses the dialog.
                        progressDialog.dismiss();
                        if(error instanceof ServerError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(DisplayActivity.this, "server_error");
                        }else if(error instanceof NoConnectionError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(DisplayActivity.this, "");
                        }else if(error instanceof AuthFailureError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(DisplayActivity.this, "authentication");
                        }else if(error instanceof TimeoutError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(DisplayActivity.this, "time_out");
                        }else if(error instanceof NetworkError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(DisplayActivity.this, "network_error");
                        }else if(error instanceof ParseError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(DisplayActivity.this, "parse");
                        }
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Unlike the store visit, dealerId here always comes from the login record. For
                // example, Competition answered Yes posts flag "aY" with that dealer id.
                params.put("flag", flagparam);
                params.put("appId", appidParam);
                params.put("empId", empIdDb);
                params.put("dealerId", dealerID);

                System.out.println("param= " + params);
                return params;
            }
        };

        RegRequest.setShouldCache(false);
        RegRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volleyQueue.add(RegRequest);
    }

    @Override
    public void onBackPressed() {
        // For app ids "2" and "3", Back does not leave directly. Okay finishes only once the visit
        // has ended; otherwise it tries Store Out with the current coordinates. Closing the dialog
        // another way keeps the screen open.
        if ("2".equalsIgnoreCase(appidParam) || "3".equalsIgnoreCase(appidParam)) {
            new AlertDialog.Builder(this)
                    .setTitle("Visit")
                    .setMessage("Click Store Out once you finish your visit")
                    .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (visitEnd){
                                finish();
                            }else if (latParam != null && lngParam!= null){
                                saveStoreVisitVolly(latParam,lngParam);
                            }else {
                                Toast.makeText(DisplayActivity.this, "Location not found ,try again later", Toast.LENGTH_SHORT).show();
                            }

                        }}).show();
        } else {
            finish();
        }
    }

    /**
     * Set true only after a successful Store Out reply, which lets Back finish without posting
     * again.
     */
    Boolean visitEnd = false;

    /**
     * Parses the flag reply off the main thread. If the reply is not JSON or has no "msg", status
     * stays null and the failure toast is shown.
     */
    public class DisplayAsync extends AsyncTask<Void, Void, Void> {
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                JSONObject jsonObject = new JSONObject(displayListResponseFromVolly);
                status = jsonObject.getString("msg");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressDialog.dismiss();

            // The comparison ignores case, so "SUCCESS" and "success" both count.
            if ("Success".equalsIgnoreCase(status)) {
                Toast.makeText(DisplayActivity.this, "Welcome", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(DisplayActivity.this, "oops!!.Try again after sometime", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Parses the Store Out reply the same way as DisplayAsync. On "Success" it marks the visit
     * ended and closes the screen; otherwise the screen stays open for another try.
     */
    public class saveStoreVisitAsync extends AsyncTask<Void, Void, Void> {
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                JSONObject jsonObject = new JSONObject(saveStoreVisitResponseFromVolly);
                status = jsonObject.getString("msg");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressDialog.dismiss();

            if ("Success".equalsIgnoreCase(status)) {
                Toast.makeText(DisplayActivity.this, "Successfully saved", Toast.LENGTH_SHORT).show();
                visitEnd = true;
                finish();
            } else {
                Toast.makeText(DisplayActivity.this, "oops!!.Try again after sometime", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
