/*
 * Records a store visit for one dealer. onCreate fills the header from the launching intent and
 * login data, takes a first location fix, and asks for camera and storage permissions. Tapping Yes
 * sets fisdeployed to "Y" and opens the camera; the result flows through onActivityResult and
 * optimizeImage, which compresses the photo into bytes and upload and then posts the visit at
 * once. Tapping No sets fisdeployed to "N" and asks for remarks. The Save button posts through
 * saveStoreVisitVolly, and saveStoreVisitAsync reads the reply and opens DisplayActivity on
 * success.
 */
package in.co.valnenix.voltas.PJPBeatPlanPackage.StoreVisit;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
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
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DisplayPackage.DisplayActivity;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.Host.VolleyMultipartRequest;
import in.co.valnenix.voltas.Host.VolleySingleton;
import in.co.valnenix.voltas.InterNetDialogBox;
import in.co.valnenix.voltas.R;
import in.co.valnenix.voltas.ScreenOffImplementation;
import in.co.valnenix.voltas.UtilityPackage.LocationTrack;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class StoreVisitWebView extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, ResultCallback {

    LocationTrack locationTrack;
    WebView webView;
    Toolbar toolbar;
    TextView toolbar_title, toolbar_rightTextview, branch_tv, storename_tv, storeadd_tv, yes_tv, no_tv;
    Button storeInbtn;
    EditText remarks;
    String intentDealerName, storeDealerId, intentDealerAddress, EmployeeId;
    /**
     * Has the same value, 99, as MY_PERMISSIONS_REQUEST and MY_PERMISSIONS_REQUEST_LOCATION. A
     * result arriving with code 99 is therefore handled by whichever branch checks for 99,
     * whatever request started it.
     */
    public static final int MULTIPLE_PERMISSIONS = 99;
    public static final int MY_PERMISSIONS_REQUEST = 99;
    private static final String PHOTOS = "photos";
    /**
     * Holds the JPEG made by optimizeImage (quality 50). getByteData sends these bytes as the
     * image part.
     */
    ByteArrayOutputStream bytes;
    /**
     * Serves as the request code both for the camera permission request and for the camera intent
     * used below Android P.
     */
    int REQUEST_CAMERA = 0;
    /**
     * fisdeployed is "" until Yes or No is tapped, and the Save button rejects "". It is reset to
     * "" after a failed save, so the user must choose again.
     */
    String url, picCategoryString, filenameParam, dealeridParam, latParam, lngParam, fisdeployed = "";
    public static String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    public static String[] storage_permissions_33 = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO
    };

    /**
     * Picks the storage permission set by API level. From API 33 it returns the two media-read
     * permissions; otherwise it returns the legacy read/write storage permissions plus camera.
     */
    public static String[] permissions1() {
        String p[];
        if (Build.VERSION.SDK_INT >= 33) {
            p = storage_permissions_33;
        } else {
            p = permissions;
        }
        return p;
    }

    String[] permissionsCamera = {Manifest.permission.CAMERA};

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    HostFile hostFile = new HostFile();
    private File output = null;
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    SharedPreferences sh;
    public String username_string;
    String empIdDb, appidParam, branchIdParam, NDWDCodeParam;
    ProgressDialog progressDialog;
    Marker mCurrLocationMarker;
    LocationRequest mLocationRequest;
    GoogleApiClient mGoogleApiClient;
    public int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Replaced with the path of the captured file after each successful camera result.
     */
    public String send_capture_photo = "group.png";
    String filePath;
    private final ArrayList<String> location_permissions = new ArrayList<>();
    File destination, folder;
    Uri imageUri;
    /**
     * Decoded copy of the compressed photo. The Yes path of the Save button treats a non-null
     * value as proof that a photo was taken, and getByteData attaches the image only when it is
     * non-null.
     */
    Bitmap upload;
    ScreenOffImplementation screenInactivity = new ScreenOffImplementation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_visit_web_view_new);
        location_permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        location_permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        locationTrack = new LocationTrack(StoreVisitWebView.this);
        interNetDialogBox.internetDialogBox(StoreVisitWebView.this, "");
        // Login fields stay null when no saved login exists. empIdDb is what the save request
        // sends as empId.
        if (db.data_exists("UserLoginVolt")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            username_string = empIdDb;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        branch_tv = (TextView) findViewById(R.id.branch_tv);
        storename_tv = (TextView) findViewById(R.id.storename_tv);
        storeadd_tv = (TextView) findViewById(R.id.storeadd_tv);
        yes_tv = (TextView) findViewById(R.id.yes_tv);
        no_tv = (TextView) findViewById(R.id.no_tv);
        storeInbtn = (Button) findViewById(R.id.tracker_storeIn_button);
        remarks = (EditText) findViewById(R.id.counter_remarks_id);

        //Fetching values after login success from Shared Preferences
        sh = getSharedPreferences("crfnl", MODE_PRIVATE);
        EmployeeId = sh.getString("user_id", "");

        // getting dealer info from previous screen
        Intent intent = getIntent();
        intentDealerAddress = intent.getStringExtra("intentDealerAddress");
        intentDealerName = intent.getStringExtra("intentDealerName");
        storeDealerId = intent.getStringExtra("storeDealerId");
        branch_tv.setText("Store dealer ID - " + storeDealerId);
        storename_tv.setText("Store Name - " + intentDealerName);
        storeadd_tv.setText("Store Address - " + intentDealerAddress);

        // Takes a one-time fix. latParam and lngParam stay null if location is unavailable, and
        // the Save button then refuses with "Location not found". onLocationChanged can fill them
        // in later.
        if (locationTrack.canGetLocation()) {
            // Getting location co-ordinates
            double longitude = locationTrack.getLongitude();
            double latitude = locationTrack.getLatitude();
            latParam = latitude + "";
            lngParam = longitude + "";
        } else {
            locationTrack.showSettingsAlert();
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = (TextView) toolbar.findViewById(R.id.toolbar_right_text);
        toolbar.setVisibility(View.VISIBLE);
        toolbar_title.setText("Store Visit");

        //From Host File
        url = hostFile.storeVisit(empIdDb, latParam, lngParam, storeDealerId);

        // Turning ON screen timer
        screenInactivity.ScreenOn();

        //Calling camera permissions
        checkPermissionsCamera();
        checkDownloadPermission();

        // Choosing No shows the remarks field. The Save button then requires non-empty remarks
        // instead of a photo.
        no_tv.setOnClickListener(btnlistener -> {
            fisdeployed = "N";
            remarks.setVisibility(View.VISIBLE);
        });

        //Implementing on click listener of yes text view
        yes_tv.setOnClickListener(v -> {
            remarks.setVisibility(View.GONE);
            fisdeployed = "Y";
            cameraFunction("fis");
        });

        // Implementing on click listener of Store Save Button
        storeInbtn.setOnClickListener(btnlistener -> {
            // Throws if the launching intent carried no storeDealerId, because trim is called on
            // null. The surrounding try does not cover this line.
            String branchid = storeDealerId.trim();
            String dealsname = storename_tv.getText().toString().trim();
            String address = storeadd_tv.getText().toString().trim();
            String remarkString = remarks.getText().toString().trim();

            if (latParam != null && lngParam != null) {
                if (!dealsname.isEmpty() && !address.isEmpty() ) {
                    if(fisdeployed.equalsIgnoreCase("")){
                        Toast.makeText(StoreVisitWebView.this, "Please click Yes or No.", Toast.LENGTH_SHORT).show();
                    } else if(branchid.isEmpty()){
                        Toast.makeText(StoreVisitWebView.this, "Please select branch.", Toast.LENGTH_SHORT).show();
                    } else{
                        try {
                            if(fisdeployed.equalsIgnoreCase("N")){
                                if(remarkString.isEmpty()){
                                    Toast.makeText(StoreVisitWebView.this, "Please enter remarks", Toast.LENGTH_SHORT).show();
                                } else {
                                    saveStoreVisitVolly(storeDealerId, filenameParam, fisdeployed, remarkString,latParam, lngParam);
                                }

                            } else {
                                if(upload != null) {
                                    saveStoreVisitVolly(storeDealerId, filenameParam, fisdeployed, remarkString,latParam, lngParam);
                                } else {
                                    Toast.makeText(StoreVisitWebView.this, "Please click image.", Toast.LENGTH_SHORT).show();
                                }

                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                } else {
                    Toast.makeText(StoreVisitWebView.this, "Please select store information.", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(StoreVisitWebView.this, "Location not found ,try again later", Toast.LENGTH_SHORT).show();
            }
        });
    }             // main oncreate function

    @Override
    protected void onRestart() {
        super.onRestart();
        screenInactivity.ScreenOff(StoreVisitWebView.this);
    }

    /**
     * Runs after the network response arrives. It parses saveStoreVisitResponseFromVolly off the
     * main thread and reacts on the main thread. status stays null if the body is not JSON or has
     * no "msg", which lands in the failure branch.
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
            // Compared with "Success" ignoring case. On a match the screen hands the dealer id to
            // DisplayActivity and closes; any other value, including null, shows a retry toast.
            if("Success".equalsIgnoreCase(status)){
                Toast.makeText(StoreVisitWebView.this, "Successfully saved", Toast.LENGTH_SHORT).show();
                System.out.println("fis = " + fisdeployed);
                Intent intent = new Intent(StoreVisitWebView.this, DisplayActivity.class);
                intent.putExtra("dealer", storeDealerId);
                startActivity(intent);
                finish();
            } else{
                fisdeployed = "";
                Toast.makeText(StoreVisitWebView.this, "oops!!.Try again after sometime",Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * saveStoreVisitResponseFromVolly is written by the response listener just before
     * saveStoreVisitAsync starts, and that task reads it.
     */
    String saveStoreVisitUrl, saveStoreVisitResponseFromVolly;

    /**
     * Shows a progress dialog, then queues a multipart POST to hostFile.saveStoreVisitUrl(). The
     * dialog is dismissed either in the error listener or in saveStoreVisitAsync.onPostExecute. It
     * can be reached both from the Save button and straight from optimizeImage after a photo.
     */
    public void saveStoreVisitVolly(String selectedDealerID, String filename, String fisDeployed, String rermarks, String inLatitude, String inLongitude) {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");

        System.out.println("my lat and lng = " + latParam + " & " + lngParam);
        // Copies the field at call time. The request's fnImg is whatever filenameParam held when
        // the request was built: "aa.jpg" after a photo, otherwise its earlier value.
        String finalFilenameParam = filenameParam;
        saveStoreVisitUrl = hostFile.saveStoreVisitUrl();
        System.out.println("Url = " + saveStoreVisitUrl);

        System.out.println("file name = " + filenameParam);

        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, saveStoreVisitUrl,
                response -> {
                    saveStoreVisitResponseFromVolly = new String(response.data);
                    System.out.println("XXX response = " + saveStoreVisitResponseFromVolly);

                    saveStoreVisitAsync saveStoreVisitAsync = new saveStoreVisitAsync();
                    saveStoreVisitAsync.execute();

                }, error -> {
            progressDialog.dismiss();
            if (error instanceof ServerError) {
                error.printStackTrace();
                Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                Toast.makeText(this, "No Connection", Toast.LENGTH_SHORT).show();
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                Toast.makeText(this, "Auth failure", Toast.LENGTH_SHORT).show();
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                Toast.makeText(this, "Time out", Toast.LENGTH_SHORT).show();
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                Toast.makeText(this, "Network error", Toast.LENGTH_SHORT).show();
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                Toast.makeText(this, "Parse error", Toast.LENGTH_SHORT).show();
            }
        }) {

            // Form fields of the multipart body. Out-coordinates are sent empty because this
            // screen only records arrival.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("dealerId", selectedDealerID);
                params.put("fisDeployed", fisDeployed);
                params.put("fnImg", finalFilenameParam);
                params.put("inLatitude", inLatitude);
                params.put("inLongitude", inLongitude);
                params.put("remarks", rermarks);
                params.put("outLatitude", "");
                params.put("outLongitude", "");

                System.out.println("param = " + params);
                return params;
            }

            // Adds the "img" part only when a photo exists. The JPEG bytes come from the shared
            // field bytes, which optimizeImage set.
            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                try {
                    if(upload != null) {
                        Log.d("Upload = ", String.valueOf(upload.getByteCount()));
                        params.put("img", new DataPart(
                                filePath,
                                bytes.toByteArray(),
                                "image/jpeg"));
                        System.out.println("Params image= " + params);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }

        };

        // Allows each attempt 60000 ms, with Volley's default retry count and backoff.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Turns off response caching so each save reaches the server.
        volleyMultipartRequest.setShouldCache(false);
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);

    }

    /**
     * Decodes the photo downsampled toward 640 px, re-encodes it as JPEG quality 50, and keeps the
     * result in bytes and upload. It overwrites the file on disk with the smaller JPEG and then
     * posts the visit. If decoding fails, originalBitmap is null, compress throws, and the failure
     * is only logged to Crashlytics with the path, so nothing is posted.
     */
    private void optimizeImage(String picCategoryFilePath) {
        Date todaysdate;
        String currentTime = null;
        try {

            Bitmap originalBitmap = decodeFile(picCategoryFilePath, 640);
            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            originalBitmap.compress(Bitmap.CompressFormat.JPEG, 50, compressed);
            bytes = compressed;
            upload = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes.toByteArray()));
            todaysdate = new Date();
            // currentTime is computed as "hh:mm a" but nothing in this method reads it.
            SimpleDateFormat crunchifyFormat = new SimpleDateFormat("hh:mm a");
            currentTime = crunchifyFormat.format(todaysdate);
            FileOutputStream fo = new FileOutputStream(picCategoryFilePath);
            fo.write(bytes.toByteArray());
            fo.close();

            saveStoreVisitVolly(storeDealerId, filenameParam, fisdeployed, remarks.getText().toString(),latParam, lngParam);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(picCategoryFilePath);
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);


        }

    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Handles the location-settings check started in onActivityResult. On SUCCESS it subscribes
     * this activity to fused updates, provided fine or coarse location is granted. On
     * RESOLUTION_REQUIRED it shows the system dialog with code 99, whose result comes back through
     * the MY_PERMISSIONS_REQUEST_LOCATION branch of onActivityResult.
     */
    @Override
    public void onResult(@NonNull Result result) {

        final Status status = result.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                try {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // Show the dialog by calling startResolutionForResult(), and check the result
                    // in onActivityResult().
                    status.startResolutionForResult(StoreVisitWebView.this, MY_PERMISSIONS_REQUEST);
                } catch (IntentSender.SendIntentException e) {
                    // Ignore the error.
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                // Location settings are not satisfied. However, we have no way to fix the
                // settings so we won't show the dialog.
                break;
        }
    }


    /**
     * This function Calls Camera
     */
    public void cameraFunction(String picCategory) {
        if (checkPermissionsCamera()) {
            picCategoryString = picCategory;
            folder = new File(this.getExternalFilesDir(null), "Voltas");
            if (!folder.exists()) {
                folder.mkdir();
            }

            // The fixed name means each new photo replaces the previous one in the app's external
            // "Voltas" folder.
            String filename = "IMG_001" + ".jpg";
            destination = new File(folder, filename);

            try {
                imageUri = FileProvider.getUriForFile(this, (this).getApplicationContext().getPackageName() + ".provider", destination);
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE); //Broadcast the Intent.
                mediaScanIntent.setData(imageUri);
                sendBroadcast(mediaScanIntent);
                System.out.println("XXXX image uri in greater tan SDK 24= " + imageUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Below Android P, the intent is fired here with request code REQUEST_CAMERA (0). From
            // P onward, captureImage fires it with code 1. onActivityResult accepts both codes.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                System.out.println("XXXX image destination = " + destination);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                captureImage();
            }
        } else {
            Toast.makeText(this, "Camera Permission Denied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Makes a timestamped path under the internal "photos" folder, deleting an existing file there
     * or creating the parent folder. The camera, however, is told to write to destination, the
     * file cameraFunction prepared, and that is the file onActivityResult reads.
     */
    public void captureImage() {
        Date todaysdate;
        String currentTime;
        String filename1;
        todaysdate = new Date();
        SimpleDateFormat crunchifyFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        currentTime = crunchifyFormat.format(todaysdate);
        filename1 = "JPEG_" + currentTime + ".jpg";
        output = new File(new File(getFilesDir(), PHOTOS), filename1);
        Log.d("**cameraCheck1 robin = ", String.valueOf(output));

        if (output.exists()) {
            output.delete();
        } else {
            Objects.requireNonNull(output.getParentFile()).mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, (this).getApplicationContext().getPackageName() + ".provider", destination));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when every camera permission is held. When one is missing it requests it with
     * code REQUEST_CAMERA and returns false. An exception during the check also yields true.
     */
    private boolean checkPermissionsCamera() {
        try {
            int result;
            List<String> listPermissionsNeeded = new ArrayList<>();
            for (String p : permissionsCamera) {
                result = ContextCompat.checkSelfPermission(this, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }

            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_CAMERA);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Keeps latParam and lngParam current with fused-location updates, which the Save button and
     * later requests read. The marker options are built but not placed on any map.
     */
    @Override
    public void onLocationChanged(@NonNull Location location) {
        //place marker at current position
        if (mCurrLocationMarker != null) {
            mCurrLocationMarker.remove();
        }
        //Place current location marker
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        latParam = String.valueOf(location.getLatitude());
        lngParam = String.valueOf(location.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);

    }

    /**
     * The back key closes the screen on press and consumes the event by returning true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (true) {
                        finish();
                        return true;
                    }
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Code 99 is the location-settings resolution result. On OK it builds a GoogleApiClient and a
     * high-accuracy request (30 s interval, 5 s fastest) and checks settings again, with onResult
     * as the callback. Any other result closes the screen. Codes 0 and 1 are camera results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
            if (resultCode == RESULT_OK) {
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();
                mGoogleApiClient.connect();
                // Location request
                mLocationRequest = LocationRequest.create();
                mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                mLocationRequest.setInterval(30000);
                mLocationRequest.setFastestInterval(5000);
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                        .addLocationRequest(mLocationRequest);

                builder.setAlwaysShow(true);
                PendingResult<LocationSettingsResult> result =
                        LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
                result.setResultCallback(this);

            } else {
                finish();
            }

        } else if (requestCode == 1 || requestCode == REQUEST_CAMERA) {
            // -1 is RESULT_OK. The image pipeline runs only when the camera app reports success.
            if (resultCode == -1) {
                try {
                    // Set before optimizeImage because optimizeImage posts the visit and reads
                    // this field for fnImg.
                    filenameParam = "aa.jpg";
                    optimizeImage(destination.getAbsolutePath());
                    send_capture_photo = String.valueOf(destination);
                    Bitmap source = BitmapFactory.decodeFile(send_capture_photo);
                    int newHeight = 20;
                    int newWidth = 20;
                    // Builds a 20x20 PNG thumbnail of the saved file into a local stream that goes
                    // nowhere else.
                    Bitmap bmp = ThumbnailUtils.extractThumbnail(source, newWidth, newHeight);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.PNG, 75, stream);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Reads only the image bounds first, then decodes with a power-of-two sample size chosen from
     * the larger side. For example, with a 4000x3000 photo and requiredSize 640: 640/4000 = 0.16,
     * and log(0.16)/log(0.5) ≈ 2.64, which rounds to 3. That gives scale 2^3 = 8 and a 500x375
     * bitmap. Images within 640 on both sides keep scale 1. The method returns null if decoding
     * fails.
     */
    private Bitmap decodeFile(String path, int requiredSize) {
        Log.d("#################", path);
        Bitmap bitmap = null;
        try {
            // Decode image size
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int maxSize = requiredSize;
            int scale = 1;
            int actualHeight = options.outHeight;
            int actualWidth = options.outWidth;
            if (actualHeight > maxSize || actualWidth > maxSize) {
                final int heightRatio = (int) Math.pow(2, (int) Math.round(Math.log(maxSize /
                        (double) Math.max(actualHeight, actualWidth)) / Math.log(0.5)));

                scale = heightRatio;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return bitmap;
    }

    /**
     * Only request code 99 gets feedback. Camera requests (0) and storage requests (123) pass
     * through here with no toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS: {
                try {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // permission was granted
                    } else {
                        Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                        // permission denied
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Goes back in the WebView's history when possible. Otherwise it asks for confirmation before
     * closing the screen.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Want to Exit?");
            alertDialogBuilder.setMessage("Click Yes to Exit");
            alertDialogBuilder
                    .setPositiveButton("YES", (dialog, id) -> finish())

                    .setNegativeButton("NO", (dialog, id) -> {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.cancel();
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

    }

    /**
     * Shows a toast when a page fails to load. onPageFinished only defers to the default
     * behaviour.
     */
    public class Callback extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Toast.makeText(getApplicationContext(),
                    "Failed loading app!", Toast.LENGTH_SHORT)
                    .show();

        }
    }

    private static final int MY_PERMISSION_REQUEST_CODE = 123;
    /** Requests write external storage permission if it is not granted */
    protected void checkDownloadPermission() {
        int writePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writePermission != PackageManager.PERMISSION_GRANTED)
        {
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                // User has already denied this permission, now ask them again with explanation
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Write external storage permission is required.");
                builder.setTitle("Please grant permission");
                builder.setPositiveButton("OK", (dialog, which) -> ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, MY_PERMISSION_REQUEST_CODE));
                builder.setNeutralButton("Cancel", null);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
            else
            {
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, MY_PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * Stops the LocationTrack listener started in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationTrack.stopListener();
    }

}
