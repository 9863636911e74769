/*
 * Runs the dealer visit screen: it shows the dealer passed in the launching intent, follows the
 * device position on a map, and lets the employee check in (by opening the store visit web screen)
 * or check out through a form POST. On create it reads employee ids from the local login table,
 * asks the server for this dealer's check-in and check-out state to decide which button is
 * enabled, and, unless launched for a checkout, asks for the day's visits to flag an earlier visit
 * whose check-out is still open. Location starts only once every runtime permission is held: the
 * Play services client is built, the location settings result arrives in onResult, which either
 * loads the map and subscribes to updates or launches the settings resolution whose answer comes
 * back in onActivityResult. Each fix in onLocationChanged overwrites latParam and lngParam, which
 * both buttons and the missing-checkout dialog read before calling saveCheckout.
 */
package in.co.valnenix.voltas.PJPBeatPlanPackage;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DatabasePackage.UserTable;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.InterNetDialogBox;
import in.co.valnenix.voltas.PJPBeatPlanPackage.StoreVisit.StoreVisitWebView;
import in.co.valnenix.voltas.R;
import in.co.valnenix.voltas.ScreenOffImplementation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInAndCheckOutVisitActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener, LocationListener,ResultCallback {
    /**
     * Stays null until onMapReady runs; onLocationChanged skips the marker and camera while it is
     * null but still records the coordinates.
     */
    GoogleMap googleMap;
    /**
     * Built in onCreate when permissions are held and rebuilt in onActivityResult after a settings
     * resolution; onDestroy removes updates only when it is non-null and connected.
     */
    GoogleApiClient mGoogleApiClient;
    Marker mCurrLocationMarker;
    LocationRequest mLocationRequest;
    Button checkin_visit;
    Toolbar toolbar;
    SupportMapFragment mapFragment;
    TextView dealeraddress, dealerid, dealername, locationTextview;
    /**
     * checkout holds the intent extra that decides whether the missing check-out lookup runs;
     * checkOutDate is posted as the date of that lookup.
     */
    String intentDealerId, intentDealerName, intentDealerAddress, checkout, checkOutDate;

    /**
     * "xer" marks that no fix has arrived yet; every check before a check-in or check-out compares
     * against it, and onLocationChanged replaces it with the first latitude. lngParam starts null
     * and is set in the same call, so once latParam differs from the marker lngParam is non-null.
     */
    private String latParam = "xer";
    private String lngParam;
    /**
     * Filled from the local login table only when that table has data; otherwise they stay null.
     * categoryUrl is overwritten by each request with the endpoint it posts to.
     */
    String empIdDb, appidParam, branchIdParam, categoryUrl;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Circle circleGurgaon;
    int circledistance;
    SharedPreferences sh;
    String EmployeeId;
    /**
     * Sent as the bearer value in the check-out request header.
     */
    String token;
    String intentlat;
    String intentlong;
    String inOutStatus;
    HostFile hostFile = new HostFile();

    /**
     * Permission set for devices below API 33: both location permissions, the legacy storage pair
     * and the contacts pair.
     */
    public static String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
    /**
     * Permission set for API 33 and up: READ_MEDIA_IMAGES takes the place of the two legacy
     * storage permissions, while location and contacts stay the same.
     */
    public static String[] storage_permissions_33 = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};

    ProgressDialog progressDialog;
    /**
     * Picks the list by the running SDK level, so checkPermissions only checks and requests
     * permissions that exist on the device.
     */
    public static String[] permissions1() {
        String[] p;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            p = storage_permissions_33;
        } else {
            p = permissions;
        }
        return p;
    }

    /**
     * 99 is the request code for both the runtime permission request and the location settings
     * resolution; their answers arrive in different callbacks (onRequestPermissionsResult and
     * onActivityResult), so sharing the value does not mix them.
     */
    public int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Mirrors the server's checkin flag from the latest checkoutVisit response; "N" until the
     * first answer arrives.
     */
    String checkin = "N";
    /**
     * Set by checkCheckOutMissing when an earlier visit still has its check-out open; from then on
     * saveCheckout posts dealerIdCheckout instead of the dealer from the intent.
     */
    boolean checkOutbool = false;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    TextView toolbar_title, toolbar_right_text;
    String dealerIdCheckout;
    ScreenOffImplementation screenInactivity = new ScreenOffImplementation();

    /**
     * Order matters here: views are bound first, then ids are loaded, the state request is queued,
     * listeners are set and finally the location chain is started, so every callback finds its
     * views and ids in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in_and_check_out_visit);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.isd_map_fragment);
        checkin_visit = findViewById(R.id.checkin_visit);
        dealeraddress = findViewById(R.id.dealerAddress);
        dealerid = findViewById(R.id.dealerId);
        checkout_visit = findViewById(R.id.checkout_visit);
        locationTextview = findViewById(R.id.locationTextview);
        dealername = findViewById(R.id.dealerName);
        interNetDialogBox.internetDialogBox(CheckInAndCheckOutVisitActivity.this, "");

        // Reads login row "1" only when the login table has data, giving the employee, app and
        // branch ids used as request parameters.
        if (db.data_exists("UserLoginVolt")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            String tlid = loginData.tl_Id;
            System.out.println("XXXX appid = " + appidParam);
            System.out.println(" response branchidparam = " + branchIdParam);
            System.out.println(" response tlid = " + tlid);
        }

        // EmployeeId defaults to an empty string when the "crfnl" preferences hold no user_id.
        sh = getSharedPreferences("crfnl", MODE_PRIVATE);
        EmployeeId = sh.getString("user_id", "");
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_right_text = toolbar.findViewById(R.id.toolbar_right_text);
        toolbar_right_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_close_white_24dp), null, null, null);
        toolbar_right_text.setTypeface(null, Typeface.BOLD);
        toolbar_right_text.setTypeface(null, Typeface.BOLD);
        // The close icon on the right of the toolbar finishes the screen without any request.
        toolbar_right_text.setOnClickListener((View v) -> {
            finish();
        });
        toolbar_title.setText("Visit Tracker");

        // Any extra the caller did not set comes back as null.
        Intent intent = getIntent();
        intentDealerId = intent.getStringExtra("dealerId");
        intentDealerName = intent.getStringExtra("dealerName");
        intentDealerAddress = intent.getStringExtra("address");
        checkOutDate = intent.getStringExtra("date");
        intentlat = intent.getStringExtra("lati");
        intentlong = intent.getStringExtra("long");
        checkout = intent.getStringExtra("checkout");
        inOutStatus = intent.getStringExtra("inOutStatus");

        System.out.println(" dealerId    " + intentDealerId);
        dealerid.setText("Dealer ID : " + intentDealerId);
        dealername.setText("Dealer Name : " + intentDealerName);
        dealeraddress.setText("Dealer Address : " + intentDealerAddress);

        screenInactivity.ScreenOn();
        // Only queues the state request; its response is delivered on the main thread after
        // onCreate returns.
        checkoutVisit();

        // Skipped when the caller passed "checkout" (any letter case), so the missing check-out
        // lookup runs only for ordinary visits.
        if(!checkout.equalsIgnoreCase("checkout")){
            checkCheckOutMissing(); // by api
        }

        // Runs before either server response is delivered, so the check-out button starts disabled
        // and grey until checkoutVisit's response decides otherwise.
        checkout_visit.setEnabled(false);
        checkout_visit.setBackground(getResources().getDrawable(R.drawable.circular_light_grey));

        // Check-out needs a fix; without one only a toast is shown and the screen stays open.
        checkout_visit.setOnClickListener((View v) -> {
            if (latParam.equalsIgnoreCase("xer") || lngParam == null) {
                Toast.makeText(CheckInAndCheckOutVisitActivity.this, "Location Not Found.", Toast.LENGTH_SHORT).show();
            } else {
                saveCheckout();
            }
        });

        // Check-in only opens the visit screen; no check-in request is sent from here.
        checkin_visit.setOnClickListener((View v) -> {
            if(!dealerid.getText().toString().equalsIgnoreCase("") && !dealerid.getText().toString().isEmpty()) {
                // The checks short-circuit: while latParam is still the marker, lngParam (possibly
                // null) is never dereferenced.
                if(latParam.equalsIgnoreCase("xer") || latParam.isEmpty() || lngParam.equalsIgnoreCase("") || lngParam.isEmpty()){
                    Toast.makeText(CheckInAndCheckOutVisitActivity.this, "Location Not Found.", Toast.LENGTH_SHORT).show();
                    // Without a fix the user is sent back to the beat plan calendar and this
                    // screen closes.
                    Intent dashbrd_intent = new Intent(CheckInAndCheckOutVisitActivity.this, ViewBeatPlanCalenderActivity.class);
                    startActivity(dashbrd_intent);
                    finish();
                }else {
                    Toast.makeText(CheckInAndCheckOutVisitActivity.this, "Now You are going to move to Counter Visit Screen.", Toast.LENGTH_SHORT).show();
                    // This activity stays on the back stack, so returning from the visit screen
                    // goes through onRestart, which asks the server for the state again and
                    // updates the buttons.
                    Intent in = new Intent(CheckInAndCheckOutVisitActivity.this, StoreVisitWebView.class);
                    in.putExtra("intentDealerName", intentDealerName);
                    in.putExtra("intentDealerAddress", intentDealerAddress);
                    in.putExtra("storeDealerId", intentDealerId);
                    startActivity(in);
                }
            }else {
                Toast.makeText(CheckInAndCheckOutVisitActivity.this, "Please Check Your Connectivity. ", Toast.LENGTH_SHORT).show();
                Intent dashbrd_intent = new Intent(CheckInAndCheckOutVisitActivity.this, ViewBeatPlanCalenderActivity.class);
                startActivity(dashbrd_intent);
                finish();
            }
        });

        // checkPermissions returns false after requesting the missing ones; the location chain
        // then starts in the recreated activity once all are granted.
        if (checkPermissions()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();
                mGoogleApiClient.connect();

                // Asks for high-accuracy fixes every 30 s, accepting them as often as every 5 s
                // when available.
                mLocationRequest = LocationRequest.create();
                mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                mLocationRequest.setInterval(30000);
                mLocationRequest.setFastestInterval(5 * 1000);

                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                        .addLocationRequest(mLocationRequest);
                // Asks Play services to always show the enable-location dialog when the settings
                // need changing.
                builder.setAlwaysShow(true);
                // The settings outcome is delivered to onResult, which decides whether to
                // subscribe or to ask the user.
                PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
                result.setResultCallback(CheckInAndCheckOutVisitActivity.this);
            }
        }else {
            Toast.makeText(this, "Permission required", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Refreshes the button state each time the screen comes back from the visit screen or the
     * background.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        screenInactivity.ScreenOff(CheckInAndCheckOutVisitActivity.this);
        checkoutVisit();
    }

    Button checkout_visit;
    /**
     * Asks the server whether this employee has checked in and out at the intent dealer and
     * enables the buttons to match. A modal progress dialog is shown until either callback
     * dismisses it.
     */
    private void checkoutVisit(){
        progressDialog = ProgressDialog.show(CheckInAndCheckOutVisitActivity.this, "", "Please Wait...");
        // Each call builds its own queue and stops it in both callbacks, so no queue outlives its
        // single request.
        RequestQueue requestQueuecopy = Volley.newRequestQueue(CheckInAndCheckOutVisitActivity.this);
        requestQueuecopy.getCache().clear();
        categoryUrl = hostFile.dealerCheckOUT();
        System.out.println("Url " + categoryUrl);
        // A POST whose body is the form-encoded map returned by getParams below.
        StringRequest getUserDetailsApi = new StringRequest(Request.Method.POST, categoryUrl, (String distributoreResponce) -> {
            System.out.println("distributoreResponce " + distributoreResponce);
            progressDialog.dismiss();
            requestQueuecopy.stop();
            try {
                JSONObject object = new JSONObject(distributoreResponce);
                String listcheckinout =  object.getString("listcheckinout");
                // Updates the checkin field; the local checkout declared next hides the field
                // holding the intent extra inside this block.
                checkin =  object.getString("checkin");
                String checkout =  object.getString("checkout");
                // Only a "Y" listing flag drives the buttons; the inner branches map the two flags
                // to a state.
                if(listcheckinout.equalsIgnoreCase("Y")){
                    // Not checked in and not checked out: check-out stays disabled and check-in is
                    // left as it was, so a new visit can start.
                    if(checkin.equalsIgnoreCase("N") && checkout.equalsIgnoreCase("N")){
                        checkout_visit.setEnabled(false);
                        checkout_visit.setBackground(getResources().getDrawable(R.drawable.circular_light_grey));
                    }else if (checkin.equalsIgnoreCase("Y") && checkout.equalsIgnoreCase("N")){
                        checkout_visit.setEnabled(true);
                        checkout_visit.setBackground(getResources().getDrawable(R.drawable.circular_blue_login_btn));
                        checkin_visit.setBackground(getResources().getDrawable(R.drawable.circular_light_grey));
                        checkin_visit.setEnabled(false);
                    }else {
                        checkout_visit.setEnabled(false);
                        checkout_visit.setBackground(getResources().getDrawable(R.drawable.circular_light_grey));
                        checkin_visit.setEnabled(false);
                        checkin_visit.setBackground(getResources().getDrawable(R.drawable.circular_light_grey));
                    }
                }else {
                    Toast.makeText(CheckInAndCheckOutVisitActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, (VolleyError error) -> {
            //This code is executed if there is an error.
            progressDialog.dismiss();
            requestQueuecopy.stop();
            // Each Volley error type opens the shared dialog with its own key; an error of any
            // other type gets no dialog.
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CheckInAndCheckOutVisitActivity.this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CheckInAndCheckOutVisitActivity.this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CheckInAndCheckOutVisitActivity.this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CheckInAndCheckOutVisitActivity.this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CheckInAndCheckOutVisitActivity.this, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CheckInAndCheckOutVisitActivity.this, "parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("dealerId", intentDealerId);
                System.out.println("param = " + params);
                return params;
            }
        };
        // With caching off each call reaches the network. Volley's retry policy here gives a 30 s
        // timeout and one retry; with multiplier 1.0 the timeout doubles, so the retry waits 60 s.
        getUserDetailsApi.setShouldCache(false);
        getUserDetailsApi.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        requestQueuecopy.add(getUserDetailsApi);
    }

    /**
     * Posts the current coordinates to close a visit. A "Success" message closes the screen; any
     * other message is shown to the user as given and the screen stays.
     */
    private void saveCheckout(){
        progressDialog = ProgressDialog.show(CheckInAndCheckOutVisitActivity.this, "", "Please Wait...");
        RequestQueue requestQueuecopy = Volley.newRequestQueue(CheckInAndCheckOutVisitActivity.this);
        requestQueuecopy.getCache().clear();
        categoryUrl = hostFile.saveCheckOUT();
        System.out.println("Url " + categoryUrl);
        StringRequest getUserDetailsApi = new StringRequest(Request.Method.POST, categoryUrl, (String distributoreResponce) -> {
            System.out.println("distributoreResponce " + distributoreResponce);
            progressDialog.dismiss();
            requestQueuecopy.stop();

            try {
                JSONObject object = new JSONObject(distributoreResponce);
                String msg = object.getString("msg");
                if (msg.equalsIgnoreCase("Success")) {
                    Toast.makeText(CheckInAndCheckOutVisitActivity.this, "Check Out Successfully", Toast.LENGTH_SHORT).show();
                    // Closing here returns to whichever screen launched this one.
                    finish();
                } else {
                    Toast.makeText(CheckInAndCheckOutVisitActivity.this, msg, Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, (VolleyError error) -> {
            //This code is executed if there is an error.
            progressDialog.dismiss();
            requestQueuecopy.stop();

            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CheckInAndCheckOutVisitActivity.this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CheckInAndCheckOutVisitActivity.this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CheckInAndCheckOutVisitActivity.this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CheckInAndCheckOutVisitActivity.this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CheckInAndCheckOutVisitActivity.this, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CheckInAndCheckOutVisitActivity.this, "parse");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headersSys = new HashMap<String, String>();
                headersSys.put("Authorization", "Bearer " + token);
                return headersSys;
            }

            @Override
            protected Map<String, String> getParams() {
                // The coordinates come from the latest fix as strings. The dealer id is the
                // earlier open visit when checkCheckOutMissing found one, otherwise the dealer
                // from the intent.
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("longitude", lngParam);
                params.put("latitude", latParam);
                if(checkOutbool){
                    params.put("dealerId", dealerIdCheckout);
                }else {
                    params.put("dealerId", intentDealerId);
                }
                System.out.println("param = " + params);
                return params;
            }
        };
        getUserDetailsApi.setShouldCache(false);
        getUserDetailsApi.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        requestQueuecopy.add(getUserDetailsApi);
    }

    /**
     * Left empty: subscribing to updates is done in onResult once the settings check passes, not
     * when the client connects.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onResult(@NonNull Result result) {
        final Status status = result.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                try{
                    // The map loads only after the settings check passes, so onMapReady never runs
                    // while location is switched off.
                    mapFragment.getMapAsync(this);
                    // Without either location permission it returns before subscribing, leaving
                    // latParam at its marker.
                    if ( ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // Fixes are delivered to onLocationChanged at the intervals set on
                    // mLocationRequest.
                    LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // Shows the system dialog to enable location; the user's answer returns to
                    // onActivityResult with request code 99.
                    status.startResolutionForResult(this, MY_PERMISSIONS_REQUEST_LOCATION);
                } catch (IntentSender.SendIntentException e) {
                }
                break;
            // Nothing is done here, so no fixes arrive and both buttons keep reporting that the
            // location is not found.
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                break;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Removing the previous marker keeps a single marker on the map.
        if (mCurrLocationMarker != null) {
            mCurrLocationMarker.remove();
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        latParam = String.valueOf(location.getLatitude());
        lngParam = String.valueOf(location.getLongitude());

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(getBitmap(CheckInAndCheckOutVisitActivity.this, R.drawable.ic_men)));
        if (googleMap != null) {
            mCurrLocationMarker = googleMap.addMarker(markerOptions);
            // Zoom 17 frames the street around the user; the camera jumps without animation.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
        }
        // The geocoder runs on the main thread for every fix; on failure it yields an empty
        // string, so the label reads "Location: " with nothing after it.
        String mylocation = getCompleteAddressString(location.getLatitude(), location.getLongitude());
        locationTextview.setText("Location: " + mylocation);
        System.out.println("Location = " + mylocation);
    }

    /**
     * Draws the vector onto an ARGB_8888 bitmap of its intrinsic size; setting bounds to the whole
     * canvas makes the drawing fill it.
     */
    private static Bitmap getBitmap(VectorDrawable vectorDrawable) {
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Keeps the map for onLocationChanged and, when a location permission is held, turns on the
     * blue dot and its button.
     */
    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        this.googleMap = googleMap;
        if ( ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        this.googleMap.setMyLocationEnabled(true);
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        this.googleMap.getUiSettings().setZoomGesturesEnabled(false);
        // With every gesture off, zoom included, the map only moves through the camera calls in
        // onLocationChanged.
        this.googleMap.getUiSettings().setAllGesturesEnabled(false);
    }

    /**
     * Reverse-geocodes one point and joins the lines of the first address with newlines. Any
     * exception shows a toast and returns the empty string.
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            // Asks for at most one match, so only the best address is used.
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                // getMaxAddressLineIndex is -1 when the address has no lines, so the loop does not
                // run and the result stays empty.
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();
                Log.w("My Current = ", strReturnedAddress.toString());
            } else {
                Toast.makeText(this, "No Address Found", Toast.LENGTH_SHORT).show();
                Log.w("My Current = ", "No Address returned!");
            }
        } catch (Exception e) {
            Toast.makeText(this, "No Address Found", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            Log.w("My Current = ", "Canont get Address!");
        }
        return strAdd;
    }

    /**
     * Turns a drawable resource into a bitmap for the marker icon: bitmap resources are decoded
     * directly and vectors are drawn by the other overload.
     */
    private static Bitmap getBitmap(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable instanceof BitmapDrawable) {
            return BitmapFactory.decodeResource(context.getResources(), drawableId);
        } else if (drawable instanceof VectorDrawable) {
            return getBitmap((VectorDrawable) drawable);
        } else {
            // Any other drawable type, for example a shape drawable, throws instead of returning
            // null.
            throw new IllegalArgumentException("unsupported drawable type");
        }
    }

    /**
     * Collects every permission from permissions1 that is not yet granted and, if any, requests
     * them all in one dialog and returns false.
     */
    private boolean checkPermissions() {
        try {
            int result;
            List<String> listPermissionsNeeded = new ArrayList<>();
            for (String p : permissions1()) {
                result = ContextCompat.checkSelfPermission(this, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[0]), MY_PERMISSIONS_REQUEST_LOCATION);
                Log.d("@====", listPermissionsNeeded.toString());
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also returns true when an exception was caught, so the caller goes on to its fine
        // location check.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once everything asked for is granted, onCreate runs again and starts the location client.
        boolean granted = grantResults.length > 0;
        // Example: results {0, -1} give false because -1 is PERMISSION_DENIED; an empty array, as
        // when the request is cancelled, starts false and stays false.
        for (int result : grantResults) {
            granted = granted && result == PackageManager.PERMISSION_GRANTED;
        }
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION && granted) {
            recreate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("testtts", "tettte");
    }

    @Override
    protected void onDestroy() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        System.out.println("QQQ request code = " + requestCode);
        System.out.println("QQQ result code = " + resultCode);
        System.out.println("QQQ data = " + data);

        // Check for the integer request code originally supplied to startResolutionForResult().
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
            if (resultCode == RESULT_OK) {
                // The client and request are rebuilt with the same settings as onCreate, and the
                // settings check runs again, so onResult then takes the success branch.
                mGoogleApiClient =
                        new GoogleApiClient.Builder(this)
                                .addApi(LocationServices.API)
                                .addConnectionCallbacks(this)
                                .addOnConnectionFailedListener(this)
                                .build();
                mGoogleApiClient.connect();
                mLocationRequest = LocationRequest.create();
                mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                mLocationRequest.setInterval(30000);
                mLocationRequest.setFastestInterval(5 * 1000);

                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
                builder.setAlwaysShow(true);
                PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
                result.setResultCallback(CheckInAndCheckOutVisitActivity.this);
            } else {
                // If the user declines to enable location, the screen closes because no fix can be
                // obtained.
                finish();
            }
        }
    }

    /**
     * Posts the employee id and the intent date to fetch that day's visits and looks for any whose
     * check-out is still open. Errors are only logged, with no dialog.
     */
    public void checkCheckOutMissing(){
        RequestQueue queue = Volley.newRequestQueue(CheckInAndCheckOutVisitActivity.this);
        queue.getCache().clear();
        onDutyUrl = hostFile.listDealerDateWiseVisit();
        System.out.println("getMappedDelaerList " + onDutyUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, onDutyUrl, response -> {
            onDutyresponseFromVolly = response;
            queue.stop();
            System.out.println("getMappedDelaerList "+ response);
            try{
                JSONObject jsonObject = new JSONObject(onDutyresponseFromVolly);
                String status = jsonObject.getString("status");
                // Only a "Y" status has a visit list; any other status does nothing.
                if(status.equalsIgnoreCase("Y")){
                    JSONArray jsonArray = jsonObject.getJSONArray("listDealerPJP");
                    for(int i = 0; i < jsonArray.length(); i++){
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // Each open entry sets dealerIdCheckout and opens its own dialog, so with
                        // several open entries several dialogs stack up and dealerIdCheckout holds
                        // the last one's id.
                        if(obj.getString("inoutStatus").equalsIgnoreCase("Y")){
                             dealerIdCheckout = obj.getString("dealerId");
                            checkOutbool = true;
                            AlertDialog.Builder builder = new AlertDialog.Builder(CheckInAndCheckOutVisitActivity.this);
                            builder.setMessage("Your last visit Check out is missing, please complete it by clicking on Check Out.");
                            builder.setTitle("Check Out Missing!");
                            // Not cancelable, so back presses and outside touches do not dismiss
                            // it; the button is the only way out.
                            builder.setCancelable(false);
                            builder.setPositiveButton(
                                    "Check Out",
                                    (DialogInterface dialog, int which) -> {
                                        // Without a fix only a toast appears; with one the dialog
                                        // is cancelled and saveCheckout posts the open visit's
                                        // dealer.
                                        if (latParam.equalsIgnoreCase("xer") || latParam.isEmpty() || lngParam.equalsIgnoreCase("") || lngParam.isEmpty()) {
                                            Toast.makeText(CheckInAndCheckOutVisitActivity.this, "Location Not Found.", Toast.LENGTH_SHORT).show();
                                        } else {
                                            dialog.cancel();
                                            saveCheckout();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                }
            }catch (Exception e){

            }
        }, error -> {
            queue.stop();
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
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The date is the one passed in the intent, not the device's current date.
                params.put("empId", empIdDb);
                params.put("date", checkOutDate);
                System.out.println("param = "+params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        queue.add(stringRequest);
    }

    /**
     * Hold the URL and the raw body of the latest visit lookup.
     */
    String onDutyUrl, onDutyresponseFromVolly;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
