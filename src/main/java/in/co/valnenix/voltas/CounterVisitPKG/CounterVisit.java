/*
 * Runs a screen where a user records a dealer visit. It first loads the mapped branches, then the
 * dealers of the picked branch, then that dealer's addresses. Each step is a POST whose JSON reply
 * an AsyncTask parses into shared lists, and those lists feed the autocomplete boxes. A
 * fused-location client keeps latParam and lngParam current. A camera photo is shrunk, written
 * back to disk and sent in a multipart POST by saveStoreVisitVolly, whose reply
 * saveStoreVisitAsync reads. With app id "4" the screen collects a training record in two uploads,
 * a group photo and then an attendance photo that carries the srno returned by the first;
 * otherwise store-in checks the picks, asks the fisdeployed question, uploads once and opens
 * DisplayActivity.
 */
package in.co.valnenix.voltas.CounterVisitPKG;

import static android.Manifest.permission.CAMERA;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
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
import in.co.valnenix.voltas.DatabasePackage.UserTable;
import in.co.valnenix.voltas.DisplayPackage.DisplayActivity;
import in.co.valnenix.voltas.DrawerScreen.Drawer;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.Host.VolleyMultipartRequest;
import in.co.valnenix.voltas.Host.VolleySingleton;
import in.co.valnenix.voltas.InterNetDialogBox;
import in.co.valnenix.voltas.R;
import in.co.valnenix.voltas.ScreenOffImplementation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own Play services connection listener, location listener and settings
 * ResultCallback, so buildLocationClient and onResult pass this to the client, to
 * requestLocationUpdates and to the pending settings result.
 */
public class CounterVisit extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, ResultCallback {

    public static final int MULTIPLE_PERMISSIONS = 99;
    // Permissions requested below API 33.
    public static String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_PHONE_STATE,
    };
    // Permissions requested on API 33 and above.
    public static String[] storage_permissions_33 = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_PHONE_STATE,

    };
    /**
     * Read from the stored login row in onCreate and left null when that row is absent. Every
     * request below sends empIdDb as empId, and appidParam equal to "4" (compared ignoring case)
     * switches the views, the validation, the upload URL and the reply handling to the training
     * flow.
     */
    String empIdDb, appidParam, branchIdParam, dealeridParam;
    AutoCompleteTextView searchAutoComplete, counter_visit_branch;
    AutoCompleteTextView searchAddressAutoComplete;
    TextView dealerId, dealernameId, dealerCity;
    LinearLayout voltasbekoDisplayLayout, glowSignBoardLayout, training_type_lay;
    EditText no_of_participants, remarks;
    String saveStoreVisitUrl;
    String saveStoreVisitResponseFromVolly;
    ProgressDialog progressDialog;
    String dealerCodeUrl, dealerCodeResponseFromVolly;
    Spinner trainingTypeSpinner;
    String dealer_address_string, dealer_name_string;
    /**
     * Spinner items, filled in onCreate with the Select hint at index 0 followed by the two
     * selectable training types.
     */
    ArrayList<String> trainingTypelist = new ArrayList<>();
    LocationRequest mLocationRequest;
    /**
     * Latest fix written by onLocationChanged as decimal strings; both stay null until the first
     * fix arrives, and the store-in button refuses to save while either is null.
     */
    String latParam, lngParam;
    GoogleApiClient mGoogleApiClient;
    Marker mCurrLocationMarker;
    Toolbar toolbar;
    TextView toolbar_title, toolbar_rightTextview;
    ImageView tracker_VoltasBekoDisplay_tick, tracker_GlowSignBoard_tick;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Button storeInbtn;
    /**
     * Timestamped file under the app's files/photos folder, prepared by captureImage; the camera
     * intent itself writes to destination instead.
     */
    private File output = null;
    /**
     * JPEG bytes produced by optimizeImage at quality 50; getByteData sends these bytes as the img
     * part, so they must still hold the latest capture when Volley builds the request body.
     */
    ByteArrayOutputStream bytes;
    /**
     * Bitmap decoded back from bytes in optimizeImage; getByteData attaches an image only while
     * this is non-null, so a save made before any capture goes out without an img part.
     */
    Bitmap upload;
    /**
     * Set to the fixed name aa.jpg once a capture returns RESULT_OK; before that it is null and
     * saveStoreVisitVolly sends it as fnImg unchanged.
     */
    String filenameParam;
    String filePath;
    File file;
    File folder;
    /**
     * Fixed IMG_001.jpg inside the Voltas folder of the app's external files directory, set by
     * cameraFunction; every capture overwrites the same file, and optimizeImage then rewrites it
     * with the compressed bytes.
     */
    File destination;
    int currentAPIVersion = Build.VERSION.SDK_INT;
    Uri imageUri;
    /**
     * Replaced by the path of destination after each successful capture in onActivityResult.
     */
    public String send_capture_photo = "group.png";
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Branch names from the mapped-branch reply; cleared by branchNameVolly before each request
     * and used by the store-in check to validate the typed branch.
     */
    ArrayList<String> branchNameArrayList = new ArrayList<>();
    /**
     * Dealer names for the chosen branch, cleared by storeNamedealerCodeVolly and refilled by
     * storeNameDealerCodeAsync.
     */
    ArrayList<String> dealernameArrayList = new ArrayList<>();
    /**
     * Addresses, ids and cities from one listDealerLocation reply are appended in the same loop,
     * so index i of each list describes the same dealer location; dealerStoreAddressVolly clears
     * all three together to keep them aligned.
     */
    ArrayList<String> dealerAddressArrayList = new ArrayList<>();
    ArrayList<String> dealerIdArrayList = new ArrayList<>();
    ArrayList<String> dealerCityArrayList = new ArrayList<>();
    HostFile hostFile = new HostFile();
    /**
     * Request code 100 serves both the camera permission request and the camera intent sent below
     * SDK 28; captureImage uses request code 1 instead, and onActivityResult accepts either.
     */
    public int REQUEST_CAMERA = 100;
    String[] permissionsCamera = {CAMERA};
    private static final String AUTHORITY = "in.co.valnenix.voltas.fileprovider";
    private static final String PHOTOS = "photos";
    String branchNameUrl, branchNameResponseFromVolly;
    String dealerAddressUrl, dealerAddressResponseFromVolly;
    /**
     * Answer to the deployment question: empty means not asked yet, Y after Yes, N after No. It
     * returns to empty when the camera permission is missing, when the fis capture is cancelled,
     * or when a counter save fails, so the next store-in press asks again.
     */
    String fisdeployed = "";
    /**
     * Which capture is in progress: fis, groupie or Attendance. cameraFunction sets it only when
     * the camera permission is held, and optimizeImage, saveStoreVisitVolly and
     * saveStoreVisitAsync all branch on it after the photo returns.
     */
    String picCategoryString;
    TextView dealerAddress;
    /**
     * Serial number read from the groupie save reply in training mode; getParams sends it back as
     * srno with the Attendance upload.
     */
    String srno;

    /**
     * Chooses the runtime permission list by platform level: from API 33 (TIRAMISU)
     * READ_MEDIA_IMAGES replaces the two external storage permissions; below it the older list is
     * used.
     */
    public static String[] permissions1() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return storage_permissions_33;
        }
        return permissions;
    }

    /**
     * Value 99 is both the permission request code in checkPermissions and the request code of the
     * location settings resolution in onResult; the two come back through different callbacks,
     * onRequestPermissionsResult and onActivityResult.
     */
    public int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    ScreenOffImplementation screenInactivity = new ScreenOffImplementation();

    /**
     * Binds the views, reads the login ids, picks the mode, attaches the click handlers, starts
     * the location client when permitted and finally requests the branch list. branchNameVolly
     * comes last because it clears three of the bound text boxes and shows the progress dialog
     * that its AsyncTask later dismisses.
     */
    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_counter_visit);

        toolbar = findViewById(R.id.toolbar);
        //creating Custom ToolBar
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);
        tracker_VoltasBekoDisplay_tick = findViewById(R.id.tracker_VoltasBekoDisplay_tick);
        tracker_GlowSignBoard_tick = findViewById(R.id.counter_tracker_GlowSignBoard_tick);
        searchAutoComplete = findViewById(R.id.counter_visit_search_edittext);
        searchAddressAutoComplete = findViewById(R.id.counter_visit_search_address_edittext);
        dealerId = findViewById(R.id.tracker_dealer_id_textview);
        dealernameId = findViewById(R.id.tracker_dealer_id_name_textview);
        counter_visit_branch = findViewById(R.id.counter_visit_branch_edittext);
        dealerCity = findViewById(R.id.tracker_dealer_city_textview);
        trainingTypeSpinner = findViewById(R.id.sales_entry_training_spinner);
        storeInbtn = findViewById(R.id.tracker_storeIn_button);
        remarks = findViewById(R.id.counter_remarks_id);
        no_of_participants = findViewById(R.id.no_of_participants);
        glowSignBoardLayout = findViewById(R.id.counter_tracker_GlowSignBoard_layout);
        voltasbekoDisplayLayout = findViewById(R.id.counter_tracker_Voltas_BekoDisplay_layout);
        training_type_lay = findViewById(R.id.training_type_lay);
        //Navigation Bar
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        //creating Custom Drawer Items
        DrawerLayout outletBcprDrawerId = findViewById(R.id.counter_visit_drawer_id);
        // Links the drawer to the toolbar so its navigation icon opens and closes it; syncState
        // aligns the icon with the drawer's current open state, and the arrow is then tinted
        // white.
        ActionBarDrawerToggle actionBarDrawerToggle
                = new ActionBarDrawerToggle(
                this, outletBcprDrawerId, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        outletBcprDrawerId.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        //getting App Id from Database
        if (db.data_exists("UserLoginVolt")) {
            // Runs only when the login table holds data; otherwise the four ids stay null for the
            // rest of the screen's life and the mode falls to counter visit.
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        // Training mode hides the store-in button and saves through the two photo rows instead, so
        // participants, training type, remarks and both photo rows are shown. Any other app id
        // shows the counter visit form with those fields hidden.
        if ("4".equalsIgnoreCase(appidParam)) {
            toolbar_title.setText("Visit");
            storeInbtn.setVisibility(View.GONE);
            remarks.setVisibility(View.VISIBLE);
            no_of_participants.setVisibility(View.VISIBLE);
            training_type_lay.setVisibility(View.VISIBLE);
            glowSignBoardLayout.setVisibility(View.VISIBLE);
            voltasbekoDisplayLayout.setVisibility(View.VISIBLE);
        } else {
            no_of_participants.setVisibility(View.GONE);
            training_type_lay.setVisibility(View.GONE);
            remarks.setVisibility(View.GONE);
            glowSignBoardLayout.setVisibility(View.GONE);
            voltasbekoDisplayLayout.setVisibility(View.GONE);
            toolbar_title.setText("Counter Visit");
        }

        // Index 0 holds the Select hint; isEnabled below blocks picking it, and the validators
        // reject it by its text.
        trainingTypelist.add("Select");
        trainingTypelist.add("CBT");
        trainingTypelist.add("OJI");
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, trainingTypelist) {
            // Centres each dropdown row. The first if/else picks grey for the hint, but the second
            // one always sets the final colours: the currently selected row gets a green
            // background with white text and every other row white with black text.
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                // Get the current item from ArrayAdapter
                View view = super.getDropDownView(position, convertView, parent);

                TextView tv = (TextView) view;
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                if (position == 0) {
                    // Set the disable item text color
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                }
                if (position == trainingTypeSpinner.getSelectedItemPosition()) {
                    view.setBackgroundColor(getResources().getColor(R.color.green_save));
                    tv.setTextColor(Color.WHITE);
                } else {
                    view.setBackgroundColor(Color.WHITE);
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }

            // Styles the closed spinner view at 14sp, centred, in the 54 percent black colour,
            // whatever item is shown.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View mView = super.getView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                mTextView.setTextSize(14);
                mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                return mView;
            }

            // Returns false for position 0 so the hint cannot be chosen from the list; the spinner
            // still starts on it, which is why the validators also test for Select.
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }
        };
        trainingTypeSpinner.setAdapter(spinnerAdapter);

        // Store-in handler. Store name and address must both be filled; training mode then only
        // checks the form and the two upload ticks, while counter mode validates the picks against
        // the fetched lists and drives the deployment question and the upload.
        storeInbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String store_branch = counter_visit_branch.getText().toString().trim();
                String store_id = searchAutoComplete.getText().toString().trim();
                String store_address = searchAddressAutoComplete.getText().toString().trim();
                String remarksStr = remarks.getText().toString().trim();
                // The emptiness test comes first, so nothing else is checked or saved until both
                // boxes hold text.
                if (!store_id.isEmpty() && !store_address.isEmpty()) {

                    // In training mode both uploads have already gone out from the photo rows;
                    // this press only confirms that both tick icons are visible and closes the
                    // screen, without another request.
                    if ("4".equalsIgnoreCase(appidParam)) {
                        String participants = no_of_participants.getText().toString().trim();
                        String training = trainingTypeSpinner.getSelectedItem().toString().trim();
                        if (participants.isEmpty()) {
                            Toast.makeText(CounterVisit.this, "Please enter number of participants", Toast.LENGTH_SHORT).show();
                        } else if (training.isEmpty() || training.equalsIgnoreCase("Select")) {
                            Toast.makeText(CounterVisit.this, "Please enter training type", Toast.LENGTH_SHORT).show();
                        } else if (remarksStr.equalsIgnoreCase("") || remarksStr.isEmpty()) {
                            Toast.makeText(CounterVisit.this, "Please enter remarks", Toast.LENGTH_SHORT).show();
                        } else if (tracker_GlowSignBoard_tick.getVisibility() == View.GONE) {
                            Toast.makeText(CounterVisit.this, "Please upload photo", Toast.LENGTH_SHORT).show();
                        } else if (tracker_VoltasBekoDisplay_tick.getVisibility() == View.GONE) {
                            Toast.makeText(CounterVisit.this, "Please upload Attendance", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CounterVisit.this, "Successfully saved ", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        // Counter mode runs three nested lookups: the typed branch must equal a
                        // fetched branch name, the store name a fetched dealer name and the
                        // address a fetched address, each trimmed and compared ignoring case. The
                        // first match in each list breaks its loop.
                        if (!store_branch.isEmpty()) {
                            String branch = counter_visit_branch.getText().toString().trim();
                            // A branch mismatch is reported only when the loop reaches the last
                            // index without a match; with an empty branch list the loop does not
                            // run and the press does nothing. A store name or address that matches
                            // nothing also ends the press with no message.
                            for (int i = 0; i < branchNameArrayList.size(); i++) {
                                if (branchNameArrayList.get(i).toString().trim().equalsIgnoreCase(branch)) {
                                    counter_visit_branch.setError(null);

                                    String insertedText = searchAutoComplete.getText().toString().trim();
                                    for (int i1 = 0; i1 < dealernameArrayList.size(); i1++) {
                                        if (dealernameArrayList.get(i1).toString().trim().equalsIgnoreCase(insertedText)) {
                                            searchAutoComplete.setError(null);
                                            String insertedText1 = searchAddressAutoComplete.getText().toString().trim();
                                            for (int i2 = 0; i2 < dealerAddressArrayList.size(); i2++) {
                                                if (dealerAddressArrayList.get(i2).toString().trim().equalsIgnoreCase(insertedText1)) {
                                                    searchAddressAutoComplete.setError(null);
                                                    System.out.println("xxxxxxxxxxx match");
                                                    try {
                                                        // A location fix is required for every counter save,
                                                        // because the lat/lng strings go out as inLatitude
                                                        // and inLongitude.
                                                        if (latParam != null && lngParam != null) {
                                                            // An empty fisdeployed means the question is
                                                            // unanswered, so the dialog is shown. Yes starts the
                                                            // camera and the upload then starts from
                                                            // optimizeImage; No reveals the remarks box. When
                                                            // fisdeployed is already Y this press does nothing
                                                            // further.
                                                            if (fisdeployed.equalsIgnoreCase("")) {
                                                                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                                                                        CounterVisit.this);
                                                                alertDialog.setMessage("Is there any VISA deployed ?");
                                                                // Yes hides the remarks box and records Y before
                                                                // opening the camera; the save then runs from
                                                                // optimizeImage once the photo comes back, with
                                                                // empty remarks.
                                                                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        remarks.setVisibility(View.GONE);
                                                                        fisdeployed = "Y";
                                                                        cameraFunction("fis");
                                                                    }
                                                                });
                                                                // cameraFunction clears fisdeployed again if the camera does not open.
                                                                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {

                                                                    // No asks for remarks instead of a photo; the user
                                                                    // types them and presses store-in again, which takes
                                                                    // the N branch below.
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        Toast.makeText(CounterVisit.this, "Please enter remarks", Toast.LENGTH_SHORT).show();
                                                                        fisdeployed = "N";
                                                                        remarks.setVisibility(View.VISIBLE);
                                                                    }
                                                                });
                                                                alertDialog.show();
                                                            } else if (fisdeployed.equalsIgnoreCase("N")) {
                                                                if (remarksStr.equalsIgnoreCase("") || remarksStr.isEmpty()) {
                                                                    Toast.makeText(CounterVisit.this, "Please enter remarks", Toast.LENGTH_SHORT).show();
                                                                } else {
                                                                    String dealerId_string = dealerId.getText().toString().trim();
                                                                    saveStoreVisitVolly(dealerId_string, filenameParam, fisdeployed, remarksStr, latParam, lngParam, "", "");
                                                                }
                                                            }
                                                        } else {
                                                            Toast.makeText(CounterVisit.this, "Location not found ,try again later", Toast.LENGTH_SHORT).show();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    break;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                    break;
                                } else if (i == branchNameArrayList.size() - 1) {
                                    System.out.println("xxxxxxxxxxx mis match");
                                    counter_visit_branch.setError("Invalid store name");
                                    counter_visit_branch.setText("");
                                }
                            }
                        } else {
                            Toast.makeText(CounterVisit.this, "Please select branch", Toast.LENGTH_SHORT).show();
                        }

                    }
                } else {
                    Toast.makeText(CounterVisit.this, "Please select store information", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Build the Play services client for use by the Fused Location Provider.
        if (checkPermissions()) {
            // checkPermissions requests any missing permission and returns false; the client is
            // built here only when all are already granted, fine location among them. Otherwise
            // onRequestPermissionsResult builds it once the user grants fine location.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                buildLocationClient();
            }
        } else {
            Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
        }


        // Group photo row in training mode: requires store name, address, participants, a real
        // training type and remarks, then opens the camera tagged groupie. A successful save shows
        // the tick that the attendance row and the store-in button look for.
        glowSignBoardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String store_branch = counter_visit_branch.getText().toString().trim();
                String store_id = searchAutoComplete.getText().toString().trim();
                String store_address = searchAddressAutoComplete.getText().toString().trim();
                String participants = no_of_participants.getText().toString().trim();
                String training = trainingTypeSpinner.getSelectedItem().toString().trim();
                String remarksStr = remarks.getText().toString().trim();

                if (!store_id.isEmpty() && !store_address.isEmpty()) {
                    if (participants.isEmpty()) {
                        Toast.makeText(CounterVisit.this, "Please enter number of participants", Toast.LENGTH_SHORT).show();
                    } else if (training.isEmpty() || training.equalsIgnoreCase("Select")) {
                        Toast.makeText(CounterVisit.this, "Please enter training type", Toast.LENGTH_SHORT).show();
                    } else if (remarksStr.equalsIgnoreCase("") || remarksStr.isEmpty()) {
                        Toast.makeText(CounterVisit.this, "Please enter remarks", Toast.LENGTH_SHORT).show();
                    } else {
                        cameraFunction("groupie");
                    }
                } else {
                    Toast.makeText(CounterVisit.this, "Please enter store information", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Attendance row: the same checks as the group row plus the group tick, so attendance can
        // only be captured after the group photo's save has succeeded.
        voltasbekoDisplayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String store_branch = counter_visit_branch.getText().toString().trim();
                String store_id = searchAutoComplete.getText().toString().trim();
                String store_address = searchAddressAutoComplete.getText().toString().trim();
                String participants = no_of_participants.getText().toString().trim();
                String training = trainingTypeSpinner.getSelectedItem().toString().trim();
                String remarksStr = remarks.getText().toString().trim();
                if (!store_id.isEmpty() && !store_address.isEmpty()) {
                    if (participants.isEmpty()) {
                        Toast.makeText(CounterVisit.this, "Please enter number of participants", Toast.LENGTH_SHORT).show();
                    } else if (training.isEmpty() || training.equalsIgnoreCase("Select")) {
                        Toast.makeText(CounterVisit.this, "Please enter training type", Toast.LENGTH_SHORT).show();
                    } else if (remarksStr.equalsIgnoreCase("") || remarksStr.isEmpty()) {
                        Toast.makeText(CounterVisit.this, "Please enter remarks", Toast.LENGTH_SHORT).show();
                    } else if (tracker_GlowSignBoard_tick.getVisibility() == View.GONE) {
                        Toast.makeText(CounterVisit.this, "Please upload group photo", Toast.LENGTH_SHORT).show();
                    } else {
                        cameraFunction("Attendance");
                    }
                } else {
                    Toast.makeText(CounterVisit.this, "Please enter store information", Toast.LENGTH_SHORT).show();
                }
            }
        });
        screenInactivity.ScreenOn();

        // Starts the cascade: branch list, then dealers of the picked branch, then addresses of
        // the picked dealer.
        branchNameVolly();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs on every return to the screen after it was stopped.
        screenInactivity.ScreenOff(CounterVisit.this);
    }

    @Override
    protected void onDestroy() {
        // removeLocationUpdates needs a connected client, so it runs only then; disconnect runs in
        // either case, before the activity is destroyed.
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        if (mCurrLocationMarker != null) {
            mCurrLocationMarker.remove();
        }

        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // Only the coordinates are kept, as latParam and lngParam, which the store-in check and
        // every counter save read; each later fix replaces them.
        latParam = String.valueOf(location.getLatitude());
        lngParam = String.valueOf(location.getLongitude());

        MarkerOptions markerOptions = new MarkerOptions().position(latLng);
    }

    /**
     * Starts a capture tagged with item. Without the camera permission, checkPermissionsCamera has
     * just requested it, so the user must tap again after granting; the fis answer is reset so the
     * store-in press asks the question again.
     */
    public void cameraFunction(String item) {
        if (checkPermissionsCamera()) {
            this.picCategoryString = item;
            // getExternalFilesDir(null) is the app's own external directory; mkdir creates only
            // that single Voltas level beneath it.
            folder = new File(getExternalFilesDir(null), "Voltas");
            if (!folder.exists()) {
                folder.mkdir();
            }
            // Same name every time, so each capture replaces the previous file and destination
            // always points at the newest photo.
            destination = new File(folder, "IMG_001.jpg");
            try {


                // Wraps destination in a content URI whose authority is the package name plus
                // .provider, so the camera app gets access through the URI rather than a file
                // path. If this throws, the failure is only logged and imageUri keeps its previous
                // value.
                imageUri = FileProvider.getUriForFile(CounterVisit.this, getApplicationContext().getPackageName() + ".provider", destination);

                Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri fileContentUri = imageUri;
                mediaScannerIntent.setData(fileContentUri);
                sendBroadcast(mediaScannerIntent);

                System.out.println("XXXX image uri in greater tan SDK 24= " + imageUri);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Below SDK 28 the camera intent is built here with request code REQUEST_CAMERA; from
            // 28 captureImage builds it with request code 1. Both write to destination.
            if (Build.VERSION.SDK_INT < 28) {
                System.out.println("XXXX image destination = " + destination);
                Intent callCameraApplicationIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Passes a portrait orientation hint as an extra and sends the output to imageUri.
                callCameraApplicationIntent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                callCameraApplicationIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        imageUri);
                callCameraApplicationIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(callCameraApplicationIntent, REQUEST_CAMERA);
            } else {
                captureImage();
            }
        } else {
            Toast.makeText(CounterVisit.this, "Camera Permission Denied", Toast.LENGTH_SHORT).show();
            if (item.equalsIgnoreCase("fis")) {
                fisdeployed = "";
            }
        }
    }

    /**
     * Handles two kinds of result: the location settings dialog (request code 99) and the camera
     * (request code 1 or REQUEST_CAMERA).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("tracker img act = ");
        SimpleDateFormat time = new SimpleDateFormat("hh:mm a");
        String getTime = time.format(new Date()).toString();

        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
            // Location settings were turned on: the old client is disconnected and a fresh one
            // built, which repeats the settings check and then requests updates. Refusing the
            // settings closes the screen.
            if (resultCode == RESULT_OK) {
                if (mGoogleApiClient != null) {
                    mGoogleApiClient.disconnect();
                }
                buildLocationClient();
            } else {
                finish();
            }
        } else if (requestCode == 1 || requestCode == REQUEST_CAMERA) {
            // A successful capture goes to optimizeImage, which compresses the file and starts the
            // upload for the current picCategoryString, so filenameParam has to be set first.
            if (resultCode == RESULT_OK) {
                try {
                    filenameParam = "aa.jpg";
                    String imagename = destination.getAbsolutePath();
                    optimizeImage(imagename);
                    send_capture_photo = String.valueOf(destination);
                    Bitmap uploads = BitmapFactory.decodeFile(send_capture_photo);
                    uploads = ThumbnailUtils.extractThumbnail(uploads, 20, 20);
                    ByteArrayOutputStream lpb = new ByteArrayOutputStream();
                    uploads.compress(Bitmap.CompressFormat.PNG, 75, lpb);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("fis".equalsIgnoreCase(picCategoryString)) {
                // A cancelled capture clears the answer so the next store-in press asks again.
                fisdeployed = "";
            }
        }
    }

    /**
     * Downsizes the photo at picturePath, re-encodes it as JPEG quality 50 into bytes, writes
     * those bytes back over the file and then starts the save matching picCategoryString. Any
     * failure is logged to Crashlytics with the path and no save starts; a null bitmap from
     * decodeFile surfaces here as an exception on compress.
     */
    private void optimizeImage(String picturePath) {
        try {
            // 640 is the longest side decodeFile aims for; its power-of-two sampling can leave the
            // result larger, as the worked numbers in decodeFile show.
            int maxlength = 640;
            Bitmap bitmap = decodeFile(picturePath, maxlength);
            bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
            // upload is decoded from the compressed bytes; getByteData checks only that it is
            // non-null and sends the bytes themselves.
            upload = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes.toByteArray()));

            SimpleDateFormat time1 = new SimpleDateFormat("hh:mm a");
            String getTime = time1.format(new Date());

            FileOutputStream fo;
            try {
                // Overwrites the original capture with the compressed JPEG, so the file on disk
                // matches what is uploaded.
                fo = new FileOutputStream(picturePath);
                fo.write(bytes.toByteArray());
                // remember close de FileOutput
                fo.close();

                // fis saves with empty remarks and no training data; groupie and Attendance send
                // the training form as it reads at this moment. picCategoryString is non-null here
                // because cameraFunction sets it before any capture starts.
                if (picCategoryString.equalsIgnoreCase("fis")) {
                    String dealerId_string = dealerId.getText().toString().trim();
                    saveStoreVisitVolly(dealerId_string, filenameParam, fisdeployed, "", latParam, lngParam, "", "");
                } else if (picCategoryString.equalsIgnoreCase("groupie")) {

                        String participants = no_of_participants.getText().toString().trim();
                        String training = trainingTypeSpinner.getSelectedItem().toString().trim();
                        String dealerId_string = dealerId.getText().toString().trim();
                        String remarksStr = remarks.getText().toString().trim();

                    saveStoreVisitVolly(dealerId_string, filenameParam, fisdeployed, remarksStr, latParam, lngParam, participants, training);

                    } else if (picCategoryString.equalsIgnoreCase("Attendance")) {
                        String participants = no_of_participants.getText().toString().trim();
                        String training = trainingTypeSpinner.getSelectedItem().toString().trim();
                        String dealerId_string = dealerId.getText().toString().trim();
                        String remarksStr = remarks.getText().toString().trim();
                        saveStoreVisitVolly(dealerId_string, filenameParam, fisdeployed, remarksStr, latParam, lngParam, participants, training);

                }

            } catch (IOException e) {
                FirebaseCrashlytics.getInstance().log(picturePath);
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(picturePath);
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Decodes photopath at a power-of-two reduction chosen so the longest side lands near
     * maxlength. Returns null when decoding fails or an exception is caught.
     */
    private Bitmap decodeFile(String photopath, int maxlength) {
        Log.d("#################", photopath);
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass only reads the image's width and height without allocating pixels.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photopath, o);

            int scale = 1;
            // scale is 2 raised to round(log2(longest side / maxlength)). For 4000×3000 and 640:
            // 640/4000 = 0.16, log2(6.25) ≈ 2.64, rounded to 3, so scale 8 gives 500×375. For 1800
            // wide, log2(2.81) ≈ 1.49 rounds to 1, so scale 2 leaves 900. Images within 640 keep
            // scale 1.
            if (o.outHeight > maxlength || o.outWidth > maxlength) {
                scale = (int) Math.pow(2, (int) Math
                        .round(Math.log(maxlength
                                / (double) Math.max(o.outHeight, o.outWidth))
                                / Math.log(0.5)));
            }

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // inSampleSize keeps one pixel in every scale along each side, so scale 8 cuts each
            // dimension to an eighth.
            o2.inSampleSize = scale;
            bitmap = BitmapFactory.decodeFile(photopath, o2);
        } catch (NullPointerException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return bitmap;

    }

    /**
     * Returns true when CAMERA is already granted. Otherwise it requests the missing permission
     * with REQUEST_CAMERA and returns false at once, before the user answers. An exception while
     * checking is logged and treated as granted.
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
     * Same pattern for the list from permissions1, using request code 99 so the answer is handled
     * in onRequestPermissionsResult.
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

                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MY_PERMISSIONS_REQUEST_LOCATION);

                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Saves inImage to the shared image store under a name built from the current time and returns
     * the parsed URI string it gets back. The local bytes stream shadows the field of the same
     * name, so the upload buffer is not touched.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "IMG_" + Calendar.getInstance().getTime(), null);
        return Uri.parse(path);
    }

    /**
     * Returns the DATA column from the first row the query returns for uri, or null when it
     * returns no row.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        String path = null;
        // An empty result leaves path null; the cursor is closed in both cases.
        if (cursor.moveToFirst()) {
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            path = cursor.getString(idx);
        }
        cursor.close();
        return path;
    }

    /**
     * Uploads one visit as a multipart POST. The URL and the parameters depend on appidParam and
     * picCategoryString as they stand when Volley builds the request, and the reply goes to
     * saveStoreVisitAsync, which dismisses the progress dialog shown here.
     */
    public void saveStoreVisitVolly(String dealerId_string, String filename, String fisdeployed, String remArks, String inLatParam, String inLongParam, String noOfParticipants, String type_of_training) {
        progressDialog = ProgressDialog.show(CounterVisit.this, "", "Please Wait...");
        System.out.println("my lat and lng = " + latParam + " & " + lngParam);
        // fnImg is taken from the filenameParam field as it is at call time.
        String finalfilename_string = filenameParam;
        // Training mode posts the group photo to the save URL and the attendance photo to the
        // update URL; counter mode always uses the store visit URL.
        if ("4".equalsIgnoreCase(appidParam)) {
            if (picCategoryString.equalsIgnoreCase("groupie")) {
                saveStoreVisitUrl = hostFile.saveTrainerFeedbackUrl();
            } else {
                saveStoreVisitUrl = hostFile.updateTrainerFeedbackUrl();
            }
        } else {
            saveStoreVisitUrl = hostFile.saveStoreVisitUrl();
        }
        System.out.println("Url = " + saveStoreVisitUrl);
        System.out.println("file name = " + filenameParam);
        //our custom volley request
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, saveStoreVisitUrl,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // The body is decoded with the platform default charset and kept in a
                        // field, because the AsyncTask reads it from there rather than taking an
                        // argument.
                        String resultResponse = new String(response.data);
                        saveStoreVisitResponseFromVolly = resultResponse;
                        System.out.println("XXX response = " + resultResponse);
                        saveStoreVisitAsync asyncTask = (saveStoreVisitAsync) new saveStoreVisitAsync();
                        asyncTask.execute();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The dialog is dismissed first so every error leaves the screen usable.
                        // The order matters: in Volley NoConnectionError is a subclass of
                        // NetworkError, so it must be tested first to get its own message. Other
                        // VolleyError types only close the dialog.
                        progressDialog.dismiss();
                        if (error instanceof ServerError) {
                            error.printStackTrace();
                            Toast.makeText(CounterVisit.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NoConnectionError) {
                            error.printStackTrace();
                            Toast.makeText(CounterVisit.this, "No Connection", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            error.printStackTrace();
                            Toast.makeText(CounterVisit.this, "Auth failure", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof TimeoutError) {
                            error.printStackTrace();
                            Toast.makeText(CounterVisit.this, "Time out", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NetworkError) {
                            error.printStackTrace();
                            Toast.makeText(CounterVisit.this, "Network error", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            error.printStackTrace();
                            Toast.makeText(CounterVisit.this, "Parse error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating a HashMap
                Map<String, String> params = new HashMap<>();
                // Training parameters send appId but no coordinates; srno is added only for the
                // attendance upload and comes from the earlier groupie reply.
                if ("4".equalsIgnoreCase(appidParam)) {
                    params.put("appId", appidParam);
                    params.put("empId", empIdDb);
                    params.put("dealerId", dealerId_string);
                    params.put("trainingType", type_of_training);
                    params.put("fnImg", finalfilename_string);
                    params.put("noofParticipants", noOfParticipants);
                    params.put("remarks", remArks);
                    if(picCategoryString.equalsIgnoreCase("Attendance")){
                        params.put("srno",srno);
                    }
                } else {
                    // Counter parameters carry the deployment answer and the check-in coordinates;
                    // the check-out coordinates are sent as empty strings.
                    params.put("empId", empIdDb);
                    params.put("dealerId", dealerId_string);
                    params.put("fisDeployed", fisdeployed);
                    params.put("fnImg", finalfilename_string);
                    params.put("inLatitude", inLatParam);
                    params.put("inLongitude", inLongParam);
                    params.put("remarks", remArks);
                    params.put("outLatitude", "");
                    params.put("outLongitude", "");
                }
                System.out.println("param = " + params);
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> param = new HashMap<>();
                try {
                    // The image part is attached only once a capture has gone through
                    // optimizeImage; it is named filenameParam and holds the compressed JPEG
                    // bytes.
                    if (upload != null) {
                        Log.d("Upload = ", upload.getByteCount() + "");
                        param.put("img", new DataPart(filenameParam, bytes.toByteArray(), "image/jpeg"));
                        System.out.println("Params image= " + param);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return param;
            }
        };
        // 120 × 500 = 60,000 ms initial timeout for this upload, twice the 30,000 ms (120 × 250)
        // used by the list requests, with Volley's default retry count and backoff multiplier.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(120 * 500,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so replies are never served from or stored in Volley's cache.
        volleyMultipartRequest.setShouldCache(false);
        // Requests go through the shared VolleySingleton queue obtained with the base context.
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);
    }

    /**
     * Nothing happens on connect: location updates are requested from onResult once the settings
     * check succeeds.
     */
    @SuppressLint("NewApi")
    @Override
    public void onConnected(Bundle connectionHint) {

    }

    @Override
    public void onConnectionSuspended(int cause) {
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Receives the outcome of the location settings check started in buildLocationClient.
     */
    @Override
    public void onResult(Result result) {
        final Status status = result.getStatus();

        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                try {

                    // Updates need fine or coarse location; with neither granted the method
                    // returns, no fix arrives, and store-in keeps reporting that location is
                    // missing.
                    if (ActivityCompat.checkSelfPermission(CounterVisit.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(CounterVisit.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // Fixes then arrive through onLocationChanged at the intervals set in
                    // buildLocationClient.
                    LocationServices.FusedLocationApi.requestLocationUpdates(
                            mGoogleApiClient, mLocationRequest, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Shows the system dialog to switch location on; the answer comes back to
            // onActivityResult with request code 99. A failure to show it is ignored, and any
            // other status code falls through with no action.
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    status.startResolutionForResult(CounterVisit.this, MY_PERMISSIONS_REQUEST_LOCATION);
                } catch (IntentSender.SendIntentException e) {
                }
                break;
        }
    }

    /**
     * Fetches dealer names for the chosen branch. The name and address lists and boxes are cleared
     * first, so the store-in check cannot match names or addresses from an earlier branch while
     * the new list loads.
     */
    public void storeNamedealerCodeVolly(String branchName) {
        progressDialog = ProgressDialog.show(CounterVisit.this, "", "Please Wait...");
        dealerCodeUrl = hostFile.dealerBranchwise();
        dealernameArrayList.clear();
        dealerAddressArrayList.clear();
        System.out.println("Url_dealer = " + dealerCodeUrl);
        searchAutoComplete.setText("");
        searchAddressAutoComplete.setText("");
        //our custom volley request
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, dealerCodeUrl,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        String resultResponse = new String(response.data);
                        dealerCodeResponseFromVolly = resultResponse;
                        System.out.println("XXX response dealer = " + resultResponse);
                        storeNameDealerCodeAsync asyncTask = (storeNameDealerCodeAsync) new storeNameDealerCodeAsync();
                        asyncTask.execute();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        if (error instanceof ServerError) {
                            error.printStackTrace();
                            Toast.makeText(CounterVisit.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NoConnectionError) {
                            error.printStackTrace();
                            Toast.makeText(CounterVisit.this, "No Connection", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            error.printStackTrace();
                            Toast.makeText(CounterVisit.this, "Auth failure", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof TimeoutError) {
                            error.printStackTrace();
                            Toast.makeText(CounterVisit.this, "Time out", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NetworkError) {
                            error.printStackTrace();
                            Toast.makeText(CounterVisit.this, "Network error", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            error.printStackTrace();
                            Toast.makeText(CounterVisit.this, "Parse error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating a HashMap
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                // branchname is the text the user picked from the branch dropdown.
                params.put("branchname", branchName);
                System.out.println("param = " + params);
                return params;
            }
        };
        // 30,000 ms initial timeout (120 × 250), with Volley's default retries and backoff.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(120 * 250,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volleyMultipartRequest.setShouldCache(false);
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);

    }

    /**
     * Fetches the locations of the chosen dealer. The three parallel lists are cleared together
     * and the address, id and city views emptied, so no id from an earlier dealer stays on screen
     * to be sent.
     */
    public void dealerStoreAddressVolly(String dealerName) {
        progressDialog = ProgressDialog.show(CounterVisit.this, "", "Please Wait...");
        dealerAddressUrl = hostFile.dealerAddresswise();
        dealerAddressArrayList.clear();
        dealerCityArrayList.clear();
        dealerIdArrayList.clear();
        System.out.println("Url dealer = " + dealerAddressUrl);
        searchAddressAutoComplete.setText("");
        dealerId.setText("");
        dealerCity.setText("");
        //our custom volley request
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, dealerAddressUrl,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        String resultResponse = new String(response.data);
                        dealerAddressResponseFromVolly = resultResponse;
                        System.out.println("XXX response dealer = " + resultResponse);
                        DealerStoreAddressAsync asyncTask = new DealerStoreAddressAsync();
                        asyncTask.execute();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        if (error instanceof ServerError) {
                            error.printStackTrace();
                            Toast.makeText(CounterVisit.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NoConnectionError) {
                            error.printStackTrace();
                            Toast.makeText(CounterVisit.this, "No Connection", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            error.printStackTrace();
                            Toast.makeText(CounterVisit.this, "Auth failure", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof TimeoutError) {
                            error.printStackTrace();
                            Toast.makeText(CounterVisit.this, "Time out", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NetworkError) {
                            error.printStackTrace();
                            Toast.makeText(CounterVisit.this, "Network error", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            error.printStackTrace();
                            Toast.makeText(CounterVisit.this, "Parse error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating a HashMap
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("dealerName", dealerName);
                params.put("appId", appidParam);
                System.out.println("param = " + params);
                return params;
            }
        };
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(120 * 250,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volleyMultipartRequest.setShouldCache(false);
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);

    }

    /**
     * A fine location grant builds the location client; any other action that asked for
     * permission has to be repeated.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request code is acted on; the null test on mGoogleApiClient stops a
        // second client being built when onCreate has already built one.
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION && mGoogleApiClient == null
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            buildLocationClient();
        }
    }

    /** Builds and connects the location client and asks for the location settings check. */
    private void buildLocationClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        // connect runs asynchronously; the settings check below is queued on the client and
        // answers through onResult.
        mGoogleApiClient.connect();

        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Asks for a fix every 30,000 ms but accepts them as often as every 5,000 ms when fixes
        // are available sooner.
        mLocationRequest.setInterval(30000);
        mLocationRequest.setFastestInterval(5 * 1000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        // setAlwaysShow(true) tells the settings dialog that location is required to continue.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient,
                builder.build());
        result.setResultCallback(this);
    }

    /**
     * Asks for confirmation before leaving, naming the screen by the toolbar title, Visit or
     * Counter Visit; Cancel simply closes the dialog.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(CounterVisit.this)
                .setTitle("Volbeko")
                .setMessage("Are you sure you want to exit from " + toolbar_title.getText().toString().trim() + " ?")
                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }

                })

                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Requests the branches mapped to empIdDb. The branch, store name and address boxes are
     * emptied first; unlike the other requests, failures open InterNetDialogBox with a key per
     * error type instead of a toast.
     */
    public void branchNameVolly() {
        progressDialog = ProgressDialog.show(CounterVisit.this, "", "Please Wait...");
        branchNameUrl = hostFile.vbsr_listMappedBranch();
        branchNameArrayList.clear();
        System.out.println("Url dealer = " + branchNameUrl);
        searchAddressAutoComplete.setText("");
        searchAutoComplete.setText("");
        counter_visit_branch.setText("");
        //our custom volley request
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, branchNameUrl,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        String resultResponse = new String(response.data);
                        branchNameResponseFromVolly = resultResponse;
                        System.out.println("XXX_Branch_dealer = " + resultResponse);
                        branchNameAsync asyncTask = (branchNameAsync) new branchNameAsync();
                        asyncTask.execute();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        if (error instanceof ServerError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(CounterVisit.this, "server_error");
                        } else if (error instanceof NoConnectionError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(CounterVisit.this, "");
                        } else if (error instanceof AuthFailureError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(CounterVisit.this, "authentication");
                        } else if (error instanceof TimeoutError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(CounterVisit.this, "time_out");
                        } else if (error instanceof NetworkError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(CounterVisit.this, "network_error");
                        } else if (error instanceof ParseError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(CounterVisit.this, "parse");
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating a HashMap
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                System.out.println("param = " + params);
                return params;
            }
        };
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(120 * 250,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volleyMultipartRequest.setShouldCache(false);
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);

    }

    /**
     * Builds the camera intent used from SDK 28. It prepares a timestamped file under
     * files/photos, deleting an old file of that name or creating the folder, but the intent
     * points at destination, so cameraFunction must have set destination first.
     */
    public void captureImage() {
        final String JPEG_FILE_PREFIX = "JPEG_";
        final String JPEG_FILE_SUFFIX = ".jpg";
        final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        final String imageFileName = JPEG_FILE_PREFIX + timeStamp + JPEG_FILE_SUFFIX;
        output = new File(new File(getFilesDir(), PHOTOS),
                imageFileName);
        Log.d("**cameraCheck1 robin = ", String.valueOf(output));
        if (output.exists()) {
            output.delete();
        } else {
            Objects.requireNonNull(output.getParentFile()).mkdirs();
        }

        // The camera writes to destination, not to output.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(CounterVisit.this, getApplicationContext().getPackageName() + ".provider", destination));
        // Grants the camera app write access to the content URI so it can store the photo.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            // onActivityResult accepts request code 1 alongside REQUEST_CAMERA. Without a camera
            // app the exception is only logged and no result arrives.
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses the branch reply off the main thread and, on status Y, binds branchNameArrayList to
     * the branch box and hooks up the next step of the cascade.
     */
    public class branchNameAsync extends AsyncTask<Void, Void, Void> {
        String status, branchname;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // A reply that is not JSON or lacks status is only logged; status then stays null
                // and onPostExecute shows the not-found toast. Entries are appended to
                // branchNameArrayList, which branchNameVolly cleared before sending.
                JSONObject root = new JSONObject(branchNameResponseFromVolly);
                status = root.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray msg = root.getJSONArray("listMappedBranch");
                    for (int i = 0; i < msg.length(); i++) {
                        JSONObject e = msg.getJSONObject(i);
                        branchname = e.getString("branchname");
                        branchNameArrayList.add(branchname);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // The "Y" literal is the receiver, so a null status yields false rather than an
            // exception.
            if ("Y".equalsIgnoreCase(status)) {
                // create an adapter with context and list
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(CounterVisit.this,
                        android.R.layout.simple_spinner_dropdown_item, branchNameArrayList);
                // pass adapter to the AutoCompleteTextView
                counter_visit_branch.setAdapter(adapter);

                // Tapping the box opens the full list, and a threshold of one character starts
                // filtering as soon as something is typed.
                counter_visit_branch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        counter_visit_branch.showDropDown();
                    }
                });

                // set the threshold to one character
                counter_visit_branch.setThreshold(1);

                // Picking a branch starts the dealer request for it, which clears the store name
                // and address boxes.
                counter_visit_branch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        //Get selected text
                        Object item = parent.getItemAtPosition(pos);
                        String str = null;
                        if (item instanceof String)
                            str = (String) item;
                        System.out.println("Selected = " + str);
                        if (!str.equalsIgnoreCase("")) {
                            storeNamedealerCodeVolly(str);
                        }
                    }
                });

                counter_visit_branch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // On losing focus the text must equal one adapter item exactly, case
                        // included: North passes, but north clears the branch, store name,
                        // address, dealer id and city. The store-in check itself compares ignoring
                        // case.
                        if (!hasFocus) {
                            // on focus off
                            String str = counter_visit_branch.getText().toString();
                            ListAdapter listAdapter = counter_visit_branch.getAdapter();
                            for (int i = 0; i < listAdapter.getCount(); i++) {
                                String temp = listAdapter.getItem(i).toString();
                                if (str.compareTo(temp) == 0) {
                                    return;
                                }
                            }
                            counter_visit_branch.setText("");
                            searchAddressAutoComplete.setText("");
                            searchAutoComplete.setText("");
                            dealerId.setText("");
                            dealerCity.setText("");

                        }
                    }
                });
            } else {
                Toast.makeText(CounterVisit.this, "oops!! No any branch is found.Try again after sometime", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Parses the dealer location reply into the three parallel lists and, on status Y, binds the
     * addresses to the address box; picking an address fills in the dealer id and city that later
     * saves send.
     */
    public class DealerStoreAddressAsync extends AsyncTask<Void, Void, Void> {
        String status, address, city, dealerid;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // All three keys of an entry are read before any add, so an entry missing a key
                // throws before touching the lists and they stay aligned; entries read before it
                // are kept and status is already set.
                JSONObject root = new JSONObject(dealerAddressResponseFromVolly);
                status = root.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray msg = root.getJSONArray("listDealerLocation");
                    for (int i = 0; i < msg.length(); i++) {
                        JSONObject e = msg.getJSONObject(i);
                        address = e.getString("address");
                        city = e.getString("city");
                        dealerid = e.getString("dealerId");
                        dealerAddressArrayList.add(address);
                        dealerIdArrayList.add(dealerid);
                        dealerCityArrayList.add(city);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            if ("Y".equalsIgnoreCase(status)) {
                // create an adapter with context and list
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(CounterVisit.this,
                        android.R.layout.simple_spinner_dropdown_item, dealerAddressArrayList);
                // pass adapter to the AutoCompleteTextView
                searchAddressAutoComplete.setAdapter(adapter);

                searchAddressAutoComplete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchAddressAutoComplete.showDropDown();
                    }
                });

                // set the threshold to one character
                searchAddressAutoComplete.setThreshold(1);

                // Finds the first address equal to the pick, trimmed and ignoring case, and copies
                // the id and city at that index, so with duplicate addresses the first dealer
                // wins. With addresses [A, B] and B picked, i = 1 and dealerIdArrayList.get(1)
                // becomes the dealer id every save sends.
                searchAddressAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        //Get selected text
                        Object item = parent.getItemAtPosition(pos);
                        String str = null;
                        if (item instanceof String)
                            str = (String) item;

                        str = (String) parent.getItemAtPosition(pos);
                        System.out.println("Selected = " + str);
                        for (int i = 0; i < dealerAddressArrayList.size(); i++) {
                            if (dealerAddressArrayList.get(i).toString().trim().equalsIgnoreCase(str)) {
                                dealerId.setVisibility(View.VISIBLE);
                                dealernameId.setVisibility(View.VISIBLE);
                                dealerCity.setVisibility(View.VISIBLE);
                                dealerId.setText(dealerIdArrayList.get(i).toString().trim());
                                dealerCity.setText("Dealer City : " + dealerCityArrayList.get(i).toString().trim());

                                // Hides the keyboard after a match so the filled dealer fields are
                                // visible.
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(searchAddressAutoComplete.getWindowToken(), 0);

                                break;
                            }
                        }
                    }
                });

                // Same exact-match check as the branch box; an unknown address clears the address,
                // dealer id and city.
                searchAddressAutoComplete.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            // on focus off
                            String str = searchAddressAutoComplete.getText().toString();
                            ListAdapter listAdapter = searchAddressAutoComplete.getAdapter();
                            for (int i = 0; i < listAdapter.getCount(); i++) {
                                String temp = listAdapter.getItem(i).toString();
                                if (str.compareTo(temp) == 0) {
                                    return;
                                }
                            }
                            Toast.makeText(CounterVisit.this, "Store address not found.", Toast.LENGTH_SHORT).show();
                            searchAddressAutoComplete.setText("");
                            dealerId.setText("");
                            dealerCity.setText("");

                        }
                    }
                });
            } else {
                Toast.makeText(CounterVisit.this, "oops!! No any dealer  is found.Try again after sometime", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Parses the dealer-name reply and binds dealernameArrayList to the store name box; picking a
     * name requests that dealer's locations.
     */
    public class storeNameDealerCodeAsync extends AsyncTask<Void, Void, Void> {
        String status, dealername;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                JSONObject root = new JSONObject(dealerCodeResponseFromVolly);
                status = root.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    // Names are appended to dealernameArrayList, which storeNamedealerCodeVolly
                    // cleared before the request.
                    JSONArray msg = root.getJSONArray("listDealer");
                    for (int i = 0; i < msg.length(); i++) {
                        JSONObject e = msg.getJSONObject(i);
                        dealername = e.getString("dealerName");
                        dealernameArrayList.add(dealername);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            if ("Y".equalsIgnoreCase(status)) {
                // create an adapter with context and list
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(CounterVisit.this,
                        android.R.layout.simple_spinner_dropdown_item, dealernameArrayList);
                // pass adapter to the AutoCompleteTextView
                searchAutoComplete.setAdapter(adapter);

                searchAutoComplete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchAutoComplete.showDropDown();
                    }
                });

                // set the threshold to one character
                searchAutoComplete.setThreshold(1);

                searchAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        //Get selected text
                        Object item = parent.getItemAtPosition(pos);
                        String str = null;
                        if (item instanceof String)
                            str = (String) item;
                        // Keeps the picked name and starts dealerStoreAddressVolly, which clears
                        // the address, dealer id and city for the new dealer.
                        dealer_name_string = str;
                        System.out.println("Selected = " + str);
                        if (!str.equalsIgnoreCase("")) {
                            dealerStoreAddressVolly(str);
                        }
                    }
                });

                // Leaving the box with a name that is not exactly an item clears the name,
                // address, dealer id and city.
                searchAutoComplete.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            // on focus off
                            String str = searchAutoComplete.getText().toString();
                            ListAdapter listAdapter = searchAutoComplete.getAdapter();
                            for (int i = 0; i < listAdapter.getCount(); i++) {
                                String temp = listAdapter.getItem(i).toString();
                                if (str.compareTo(temp) == 0) {
                                    return;
                                }
                            }
                            Toast.makeText(CounterVisit.this, "Store name not found.", Toast.LENGTH_SHORT).show();
                            searchAutoComplete.setText("");
                            searchAddressAutoComplete.setText("");
                            dealerId.setText("");
                            dealerCity.setText("");

                        }
                    }
                });
            } else {
                Toast.makeText(CounterVisit.this, "oops!! No any dealer is found.Try again after sometime", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Reads the save reply and moves the flow on: a groupie success shows the group tick, an
     * attendance success shows its tick and closes, and a counter success opens DisplayActivity
     * for the dealer.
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
                JSONObject root = new JSONObject(saveStoreVisitResponseFromVolly);
                // The msg field, not status, carries the outcome; it is compared with Success
                // ignoring case.
                status = root.getString("msg");
                // Only the training group photo reply is read for srno; it is kept for the
                // attendance upload that follows.
                if ("4".equalsIgnoreCase(appidParam) && picCategoryString.equalsIgnoreCase("groupie")) {
                    srno = root.getString("srno");
                }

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

                if ("4".equalsIgnoreCase(appidParam)) {
                    // The group tick unlocks the attendance row and satisfies one of the store-in
                    // checks; an attendance success marks its own tick and finishes the screen.
                    if (picCategoryString.equalsIgnoreCase("groupie")) {
                        tracker_GlowSignBoard_tick.setVisibility(View.VISIBLE);
                    } else {
                        tracker_VoltasBekoDisplay_tick.setVisibility(View.VISIBLE);
                        finish();
                    }
                    Toast.makeText(CounterVisit.this, "Successfully saved ", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CounterVisit.this, "Successfully saved", Toast.LENGTH_SHORT).show();

                    System.out.println("fis = " + fisdeployed);

                    // Hands the dealer id to DisplayActivity and closes this screen, so Back does
                    // not return here.
                    String dealerId_string = dealerId.getText().toString().trim();
                    Intent intent = new Intent(CounterVisit.this, DisplayActivity.class);
                    intent.putExtra("dealer", dealerId_string);
                    startActivity(intent);
                    CounterVisit.this.finish();
                }
            } else {
                if ("4".equalsIgnoreCase(appidParam)) {
                    Toast.makeText(CounterVisit.this, "oops!!.Try again after sometime", Toast.LENGTH_SHORT).show();
                } else {
                    // A failed counter save clears the deployment answer, so the next store-in
                    // press asks the question again.
                    fisdeployed = "";
                    Toast.makeText(CounterVisit.this, "oops!!.Try again after sometime", Toast.LENGTH_SHORT).show();
                }
            }

        }

    }


}
