/*
 * Runs a daily attendance screen: it loads the stored employee, asks the server what is already
 * marked today, and turns the bottom-bar circles on or off to match. A morning or evening punch
 * first passes checks that depend on the app id (display status, sales invoices, zero-sale status
 * or form) before the camera opens. The shrunk photo is then posted with the current coordinates
 * by addAttendanceVolly. Fused location updates start once onResult sees the settings check
 * succeed; they move the map marker, fill the address, flag mock fixes and test the office
 * geofence. Each request stores its raw reply in a field, which an inner AsyncTask parses and
 * applies to views.
 */
package in.co.valnenix.voltas.ISDScreen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.icu.util.Calendar;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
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
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.hdodenhof.circleimageview.CircleImageView;

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DatabasePackage.OfficeLocationData;
import in.co.valnenix.voltas.DatabasePackage.OfficeLocationDataMapper;
import in.co.valnenix.voltas.DisplayPackage.DisplayActivity;
import in.co.valnenix.voltas.DrawerScreen.Drawer;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.Host.VolleyMultipartRequest;
import in.co.valnenix.voltas.Host.VolleySingleton;
import in.co.valnenix.voltas.InterNetDialogBox;
import in.co.valnenix.voltas.LeaveFISPackage.LeaveFISActivity;
import in.co.valnenix.voltas.MISPackage.TabsFragmentPackage.MIS_ISD_InvoicePkg.MIS_ISD_InvoicTodyPkg.LIstMisInvoiceDataObject;
import in.co.valnenix.voltas.R;
import in.co.valnenix.voltas.ScreenOffImplementation;
import in.co.valnenix.voltas.UserBlockStatusAPI;
import in.co.valnenix.voltas.Utils.SSLClass;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the map-ready callback, the GoogleApiClient connection callbacks, the fused
 * LocationListener and the ResultCallback for the location-settings check. Location flow: onCreate
 * builds the client and settings request, onResult starts map loading and updates, and
 * onLocationChanged receives each fix.
 */
public class ISDMainActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, ResultCallback {
    /**
     * Subfolder name under the app's internal files directory; captureImage builds a timestamped
     * file path inside it.
     */
    private static final String PHOTOS = "photos";
    Dialog zeroSalesAlertBox;
    private Dialog workingHourDialog;
    /**
     * The field has the same name as its type, so calls such as UserBlockStatusAPI.isEmpBlock(...)
     * in onCreate and onRestart resolve to this instance, which is built with this activity as its
     * context.
     */
    UserBlockStatusAPI UserBlockStatusAPI = new UserBlockStatusAPI(this);
    /**
     * Runtime permissions requested together below API 33. checkPermissions asks for any missing
     * ones in one request with code MY_PERMISSIONS_REQUEST_LOCATION, and the same list also gates
     * the contact picker.
     */
    public static String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_PHONE_STATE};

    /**
     * Picks the permission list for the running API level. From API 33 (TIRAMISU) it returns
     * storage_permissions_33; below that it returns permissions. checkPermissions iterates over
     * whichever array comes back.
     */
    public static String[] permissions1() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return storage_permissions_33;
        } else return permissions;
    }

    /**
     * Six-entry list for API 33 and up. READ_MEDIA_IMAGES takes the place of the two
     * external-storage permissions, because on that level media access is granted through the
     * media permissions instead.
     */
    public static String[] storage_permissions_33 = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Whole hours between the check-in time shown on screen and the current time. The
     * evening-photo handler sets it, and values under 8 open the working-hours dialog. If parsing
     * fails it keeps its last value, which starts at 0.
     */
    int workinghours;
    EditText zeroSaleAlertBoxremarkEdittext;
    Spinner zeroSaleAlertBoxressonZeroSaleSpinner;
    TextView zeroSaleAlertBoxdoneTextview, zerosaleDate;
    LinearLayout walkinReasonZeroSaleLayout;
    Marker mCurrLocationMarker;
    GoogleApiClient mGoogleApiClient;
    Circle circleGurgaon;
    Toolbar toolbar;
    TextView toolbar_title, toolbar_right_text;
    Dialog leaveDialog;
    /**
     * Geofence radius in metres, used by gurgaonOfficeCircle. It stays 0 until geoFencingRadius
     * gets a reply, becomes 350 when the reply's meter field is empty, and is otherwise parsed
     * from that field.
     */
    int circledistance;
    AlertDialog.Builder builder;
    TextView locationTextview, bottomBarDateTextview, bottomBarCheckinTimeTextview, bottomBarCheckoutTimeTextview, bottomBarafternoonTimeTextview;
    CircleImageView morningPic, eveningPic;
    Dialog dialogOutOfficeInfo;
    AlertDialog falelocationalertDialog;
    GoogleMap googleMap;
    SupportMapFragment mapFragment;
    LocationRequest mLocationRequest;
    /**
     * Request code 989 serves two purposes: checkPermissionsCamera uses it for the camera
     * permission request, and cameraFxnforAttend uses it as the result code for the capture intent
     * below API 28. onActivityResult treats it like request code 1.
     */
    int REQUEST_CAMERA = 989;
    /**
     * Set just before a capture that should fill the morning slot. optimizeImage reads it to
     * choose the preview and time text, then clears it; zeroSalesDialogBox also reads it to pick
     * yesterday's or today's date label.
     */
    boolean morningPicBoolean = false;
    /**
     * Marks a capture meant for the evening slot. optimizeImage clears it after filling the
     * evening preview, and MisIsdWeeklyAsync uses it to choose today's or yesterday's zero-sale
     * check.
     */
    boolean eveningPicBoolean = false;
    /**
     * True once today's morning photo is known: ShowAttdAysnc sets it from the server reply. The
     * evening photo handler refuses to continue while it is false.
     */
    boolean morningattendanceDoneBoolean = false;
    File file;
    /**
     * Shared request and reply strings. attendanceTypeForDoneButton starts as "xyx", which matches
     * none of the save-button branches, so tapping save does nothing until a circle has chosen a
     * mode. latParam and lngParam hold the latest fix as text and stay null until the first
     * location arrives.
     */
    String filePath, empIdDb, appidParam, branchIdParam, locationParam, agendaParam, contactNoParam, remarkParam,
            sender_name, sender_contact, locationString, radiobuttionStringValue, app_version,
            circleLatDbString, circleLngDbString,
            attendanceTypeParam, filenameParam, attendanceTypeForDoneButton = "xyx", tlIddb, fromCompetation, dateParam, responseFromVollyGetOfficeLocation,
            visitTypeParam, imei, setfcm_url, setfcm_responseFromVolly, displayUrl, displayListResponseFromVolly, onDutyUrl, onDutyresponseFromVolly,
            addAttendanceUrl, addAttendanceresponseFromVolly, showAttdUrl, showAttdresponseFromVolly, weekoffStatusUrl, weekoffStatusresponseFromVolly,
            zeroSalStatRespFromVolly, zeroSaleStatUrl, zeroSalesSaveUrl, zeroSalesSaveResponseFromVolly, misFisweeklyFromResponse, misFisweeklyUrl,
            getofficeurl, dealerId, latParam, lngParam;
    private String dialog_out_of_office_info_dialog_locationString, dialog_out_of_office_info_dialog_agendaString, dialog_out_of_office_info_dialog_contactString,
            dialog_out_of_office_info_dialog_senderNameString, dialog_out_of_office_info_dialog_senderContactString, dialog_out_of_office_info_dialog_remarkString;
    /**
     * Today's attendance kind. It is "N" until ShowAttdAysnc overwrites it with the server's
     * attendanceType or the last visitType. gurgaonOfficeCircle keeps the attendance circle
     * disabled when it reads Leave or Weekoff.
     */
    String attendanceType = "N";
    /**
     * Set by VisaAllowedWeekoff: true when the server's isweekoff is "N" or unreadable, false
     * otherwise.
     */
    Boolean VisaWeekoff = false;
    ArrayList<LIstMisInvoiceDataObject> arrayList = new ArrayList<>();
    ArrayList<ShowAttdDataObject> showattdarraylist = new ArrayList<>();
    ArrayList<String> reasonList = new ArrayList<>();
    /**
     * Cleared and refilled with exactly one verdict per gurgaonOfficeCircle call, so the loop over
     * it there runs once.
     */
    ArrayList<Boolean> dialogDoneButtonBooleanList = new ArrayList<>();
    File destination;
    /**
     * Tell the contact-pick result which field to fill. Each is set when the user taps the icon of
     * its own field and is reset after a pick fills that field.
     */
    Boolean senderContact = false, contact = false;
    /**
     * Content URI for destination, built in cameraFxnforAttend and passed as the capture output
     * below API 28.
     */
    Uri imageUri;
    //dialog_out_of_office_option
    private RadioButton dialog_out_of_office_option_back_to_workplace_radio_dynamic, dialog_out_of_office_option_market_radio_dynamic, dialog_out_of_office_option_training_radio_dynamic,
            dialog_out_of_office_option_wearhouse_radio_dynamic, dialog_out_of_office_option_exhibition_radio_dynamic,
            dialog_out_of_office_option_upcountry_radio_dynamic, dialog_out_of_office_option_client_visit_radio_dynamic, dialog_out_of_office_option_other_radio_dynamic,
            dialog_out_of_office_option_site_racee_radio_dynamic, dialog_out_of_office_option_partner_visit_radio_dynamic;
    //out_of_office_option_dialog_view
    private EditText dialog_out_of_office_info_dialog_location, dialog_out_of_office_info_dialog_agenda, dialog_out_of_office_info_dialog_sender_name,
            dialog_out_of_office_info_dialog_sender_contact, dialog_out_of_office_info_dialog_contact, dialog_out_of_office_info_dialog_remark;
    LinearLayout bottomBarAgendaLinear, bottomBarreasonLinear, bottomBarattendanceChecinChekoutLinear, bottomBarOnDutyCircleLayout,
            bottomBarweekoffCircleLayout, bottomBartrainingCircleLayout, bottomBarleaveCircleLayout, bottomBarattendanceCircleLayout, bottomBarSaveButton,
            morningLayout, eveningLayout, afternoonLayout, bottomBarholidayMarketCloseRemarkLinear, brandstoreBottomDisplayTrackingLayout,
            brandstoreBottomMainLayout, brandstoreBottomStoreVisualLayout, brandstoreBottomStoreHygieneLayout, brandstoreBottomPosmDeplaymentLayout;
    EditText bottomBarLeaveReasonEdittext, bottomBarTrainingAgendaEdittext, bottomBarTrainingRemarkEdittext, bottomBarholidayMarketCloseRemarkEdittext;
    ProgressDialog progressDialog;
    /**
     * Compressed copy of the last captured photo. The save button treats null as no photo taken,
     * and getByteData attaches a part only when it is set.
     */
    Bitmap upload;
    /**
     * JPEG bytes written by optimizeImage. They are posted as the img part and also written back
     * over the capture file, so they must come from the same capture as upload.
     */
    ByteArrayOutputStream bytes;
    public static final int PICK_CONTACT = 11;
    public String send_capture_photo = "group.png";
    File folder;
    /**
     * Hour (0–23) and minute of the moment onCreate ran. The morning cutoff (14) and the evening
     * cutoff (23:30) compare against these, not against the clock at tap time.
     */
    int minuteNumber, timeNumber;
    /**
     * Geofence centre. It is first read from the cached office-location row in onCreate and then
     * replaced when GetOfficeLocationAsync stores a fresh reply.
     */
    double circleLatDbdouble, circleLngDbdouble;
    String permissionsCamera[] = {Manifest.permission.CAMERA};
    /**
     * Rasterises a vector drawable at its intrinsic width and height. The bounds are set to the
     * whole canvas before drawing, so the image fills the ARGB_8888 bitmap.
     */
    private static Bitmap getBitmap(VectorDrawable vectorDrawable) {
        Bitmap bitmap = Bitmap.createBitmap(
                vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns a bitmap for a resource id: bitmap resources are decoded directly, vector resources
     * are drawn through the helper above, and any other drawable type throws
     * IllegalArgumentException. onLocationChanged uses it for the marker icon.
     */
    private static Bitmap getBitmap(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable instanceof BitmapDrawable) {
            return BitmapFactory.decodeResource(context.getResources(), drawableId);
        } else if (drawable instanceof VectorDrawable) {
            return getBitmap((VectorDrawable) drawable);
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }
    }
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    Dialog outOfOfficeDynamicDialog;
    /**
     * Value 99 also serves as the request code for the location-settings resolution in onResult,
     * so onActivityResult and onRequestPermissionsResult both branch on it.
     */
    public int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    Database db = new Database();
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    OfficeLocationData officeLocationData = new OfficeLocationData();
    OfficeLocationDataMapper officeLocationDataMapper = new OfficeLocationDataMapper();
    ScreenOffImplementation screenInactivity = new ScreenOffImplementation();
    HostFile hostFile = new HostFile();


    /**
     * Setup runs in this order: stored login, view lookup, drawer, device id and version, cached
     * office location, date, startup requests, click handlers, then the location client. The
     * handlers read fields set earlier in this method, such as appidParam and empIdDb.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isdmain);
        bottomBarSaveButton = findViewById(R.id.isd_save_button);
        bottomBarattendanceCircleLayout = findViewById(R.id.isd_attendance_layout);

        // Loads login row "1" into the id fields. Later steps call methods on empIdDb directly, so
        // this screen expects a stored login row.
        if (db.data_exists("UserLoginVolt")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            tlIddb = loginData.tl_Id;
            dealerId = loginData.dealer_id;
            System.out.println(" app id = " + appidParam);
            System.out.println(" response branch id param = " + branchIdParam);
            System.out.println(" response tl id = " + tlIddb);
        }
        // App ids 2, 3 and 4, and any unlisted id, get a visible, enabled save button. App id 1
        // hides and disables it and greys the attendance circle; gurgaonOfficeCircle enables the
        // circle once a fix falls inside the geofence.
        if ("2".equalsIgnoreCase(appidParam) || "3".equalsIgnoreCase(appidParam) || "4".equalsIgnoreCase(appidParam)) {
            bottomBarSaveButton.setBackground(getResources().getDrawable(R.drawable.rectangle_corner_round));
            bottomBarSaveButton.setEnabled(true);
            bottomBarSaveButton.setVisibility(View.VISIBLE);
        } else if ("1".equalsIgnoreCase(appidParam)) {
            bottomBarSaveButton.setBackground(getResources().getDrawable(R.drawable.rectangle_grey));
            bottomBarSaveButton.setEnabled(false);
            bottomBarSaveButton.setVisibility(View.GONE);
            bottomBarattendanceCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_grey_50dp));
            bottomBarattendanceCircleLayout.setEnabled(false);

        } else {

            bottomBarSaveButton.setBackground(getResources().getDrawable(R.drawable.rectangle_corner_round));
            bottomBarSaveButton.setEnabled(true);
            bottomBarSaveButton.setVisibility(View.VISIBLE);
        }
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.isd_map_fragment);
        morningPic = findViewById(R.id.isd_morning_circle_imageview);
        eveningPic = findViewById(R.id.isd_evening_circle_imageview);
        locationTextview = findViewById(R.id.isd_bottom_bar_location_text);
        bottomBarDateTextview = findViewById(R.id.isd_bottom_bar_date_time);
        morningLayout = findViewById(R.id.isd_bottom_bar_morning_layout);
        afternoonLayout = findViewById(R.id.isd_bottom_bar_afternoon_layout);
        eveningLayout = findViewById(R.id.isd_bottom_bar_evening_layout);
        bottomBarCheckinTimeTextview = findViewById(R.id.isd_bottom_bar_checkin_time);
        bottomBarCheckoutTimeTextview = findViewById(R.id.isd_bottom_bar_checkout_time);
        bottomBarafternoonTimeTextview = findViewById(R.id.isd_bottom_bar_afternoon);
        //circle layout
        bottomBarleaveCircleLayout = findViewById(R.id.isd_leave_layout);
        bottomBartrainingCircleLayout = findViewById(R.id.isd_training_layout);
        bottomBarweekoffCircleLayout = findViewById(R.id.isd_weekOff_layout);
        bottomBarOnDutyCircleLayout = findViewById(R.id.isd_out_of_office_layout);
        bottomBarattendanceChecinChekoutLinear = findViewById(R.id.isd_attendance_linear_layout);
        bottomBarreasonLinear = findViewById(R.id.isd_reason_layout);
        bottomBarAgendaLinear = findViewById(R.id.isd_training_agenda_layout);
        bottomBarholidayMarketCloseRemarkLinear = findViewById(R.id.isd_holiday_marketclose_remark);
        bottomBarholidayMarketCloseRemarkEdittext = findViewById(R.id.isd_holiday_marketclose_remark_edittext);
        bottomBarLeaveReasonEdittext = findViewById(R.id.isd_reason_edittext);
        bottomBarTrainingAgendaEdittext = findViewById(R.id.isd_training_agenda_edittext);
        bottomBarTrainingRemarkEdittext = findViewById(R.id.isd_training_remark_edittext);
        //brand store fms layout
        brandstoreBottomMainLayout = findViewById(R.id.isd_screen_brand_store_bottom_main_layout);
        brandstoreBottomDisplayTrackingLayout = findViewById(R.id.isd_screen_brand_store_display_tracking_bottom_main_layout);
        brandstoreBottomStoreVisualLayout = findViewById(R.id.isd_screen_brand_store_visual_bottom_main_layout);
        brandstoreBottomStoreHygieneLayout = findViewById(R.id.isd_screen_brand_store_store_hygiene_bottom_main_layout);
        brandstoreBottomPosmDeplaymentLayout = findViewById(R.id.isd_screen_brand_store_posm_deployment_bottom_main_layout);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_right_text = toolbar.findViewById(R.id.toolbar_right_text);
        // Uses the toolbar's right text as a close control with a close icon; tapping it finishes
        // the activity.
        toolbar_right_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_close_white_24dp), null, null, null);
        toolbar_right_text.setTypeface(null, Typeface.BOLD);
        toolbar_right_text.setTypeface(null, Typeface.BOLD);
        toolbar_right_text.setOnClickListener(v -> finish());
        toolbar_title.setText("Daily Attendance");
        UserBlockStatusAPI.isEmpBlock(empIdDb);
        // The fake-location dialog is built for every employee id except 12345. onLocationChanged
        // skips its mock check under the same condition, so the dialog exists whenever it is
        // shown.
        if (!empIdDb.equalsIgnoreCase("12345")) showCustomDialog();
        // Puts the Drawer fragment into its container and links the toolbar to the drawer layout
        // with a toggle. syncState draws the hamburger icon, which is then tinted white.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        DrawerLayout drawer = findViewById(R.id.isd_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));
        // Called before any request in this method is queued, so the SSL setup is in place when
        // the startup requests run.
        SSLClass.handleSSLHandshake();
        // Reads the extra under the key "fromCompatation". The block further down starts a capture
        // when the app id is 1 and the value is skip, save_morning or save_evening.
        fromCompetation = getIntent().getStringExtra("fromCompatation");
        // From API 29 the device id is the secure ANDROID_ID. Below that, TelephonyManager's
        // device id is used, falling back to ANDROID_ID when it is null. When permissions are
        // missing, checkPermissions requests them and imei stays null for setfcmVollyRequest.
        if (checkPermissions()) {
            if (Build.VERSION.SDK_INT >= 29) {
                imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm.getDeviceId() != null) {
                    imei = tm.getDeviceId();
                } else {
                    imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            }
            System.out.println("IMEI = " + imei);
        } else Toast.makeText(this, "Please permit permission", Toast.LENGTH_SHORT).show();

        // The version name from the package info is sent with the FCM registration. A lookup
        // failure leaves app_version null.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            app_version = pInfo.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reads the stored FCM token from the "FCM_Detail" preferences, defaulting to an empty
        // string.
        SharedPreferences pref = getSharedPreferences("FCM_Detail", 0);
        String fcmId = pref.getString("fcm_id", "");
        System.out.println("VV fcm = " + fcmId);
        // Takes the geofence centre from the cached office-location row so gurgaonOfficeCircle has
        // a centre before getOfficeLocationVolly replies. Double.parseDouble throws if the stored
        // text is not a number.
        if (db.data_exists("officeLocationVolt")) {
            officeLocationData = officeLocationDataMapper.getInfo("1");
            circleLatDbString = officeLocationData.lat;
            circleLngDbString = officeLocationData.lng;
            System.out.println("XXXX circle lat db = " + circleLatDbString);
            System.out.println("XXXX circle lng db = " + circleLngDbString);
            circleLatDbdouble = Double.parseDouble(circleLatDbString);
            circleLngDbdouble = Double.parseDouble(circleLngDbString);
            System.out.println("circle lat db = " + circleLatDbdouble);
            System.out.println("circle lng db = " + circleLngDbdouble);
        }

        // The date is shown as dd-MM-yyyy and sent as dateParam with its dashes removed, so ten
        // characters become the eight-digit ddMMyyyy form that showAttdVolly posts.
        Date d = new Date();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String date = sdf.format(d);
        dateParam = date.replaceAll("-", "");
        bottomBarDateTextview.setText(date);
        screenInactivity.ScreenOn();
        // The week-off circle starts grey and disabled. weekoffStatusVolly or ShowAttdAysnc
        // enables it when the server allows.
        bottomBarweekoffCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_grey_50dp));
        bottomBarweekoffCircleLayout.setEnabled(false);
        // These three requests run concurrently on the shared queue and their replies can arrive
        // in any order. showAttdVolly is the only one of the three that shows the progress dialog.
        setfcmVollyRequest(empIdDb, fcmId, app_version);
        getOfficeLocationVolly(empIdDb);
        showAttdVolly();
        // Only app ids 1 and 8 fetch a geofence radius, matching the ids for which
        // onLocationChanged calls gurgaonOfficeCircle.
        if ("1".equalsIgnoreCase(appidParam) || "8".equalsIgnoreCase(appidParam)) {
            geoFencingRadius();
            System.out.println("fff gg");
        }
        // The afternoon row is hidden in both branches. Only app id 1 starts with the on-duty
        // circle enabled; ShowAttdAysnc may change that once today's record arrives.
        if (String.valueOf(1).equalsIgnoreCase(appidParam)) {
            afternoonLayout.setVisibility(View.GONE);
            bottomBarOnDutyCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_blue));
            bottomBarOnDutyCircleLayout.setEnabled(true);
        } else {
            afternoonLayout.setVisibility(View.GONE);
            bottomBarOnDutyCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_grey_50dp));
            bottomBarOnDutyCircleLayout.setEnabled(false);
        }
        // Switches the bottom bar to the punch view and arms the save button for attendance type
        // "p". It then re-fetches today's record so the photo slots and circles reflect the
        // server.
        bottomBarattendanceCircleLayout.setOnClickListener(v -> {
            brandstoreBottomMainLayout.setVisibility(View.GONE);
            bottomBarattendanceChecinChekoutLinear.setVisibility(View.VISIBLE);
            bottomBarSaveButton.setVisibility(View.VISIBLE);
            bottomBarreasonLinear.setVisibility(View.GONE);
            bottomBarAgendaLinear.setVisibility(View.GONE);
            bottomBarholidayMarketCloseRemarkLinear.setVisibility(View.GONE);
            attendanceTypeForDoneButton = "attendance";
            attendanceTypeParam = "p";
            showAttdVolly();
        });
        // Leave is handled in LeaveFISActivity under request code 33; onActivityResult finishes
        // this screen when that activity returns data. The fields are reset so a leave save
        // carries no photo file and the placeholder file name.
        bottomBarleaveCircleLayout.setOnClickListener(v -> {
            Intent fisIntent = new Intent(ISDMainActivity.this, LeaveFISActivity.class);
            fisIntent.putExtra("where", "isdMainScreen");
            startActivityForResult(fisIntent, 33);
            filePath = " ";
            file = null;
            filenameParam = "aa.jpg";
            attendanceTypeForDoneButton = "leave";
            attendanceTypeParam = "l";
        });
        // Training first asks for confirmation; the "Training" case of alertDialogSure then
        // reveals the agenda and remark fields. The save button posts type "t" with the remark
        // text.
        bottomBartrainingCircleLayout.setOnClickListener(v -> {
            attendanceTypeForDoneButton = "Training";
            filePath = " ";
            file = null;
            filenameParam = "aa.jpg";
            attendanceTypeParam = "t";
            alertDialogSure(ISDMainActivity.this, "Training", " ");
        });
        // Week off hides every input row and asks for confirmation. On yes, alertDialogSure posts
        // type "w" with a blank reason and the current coordinates.
        bottomBarweekoffCircleLayout.setOnClickListener(v -> {
            bottomBarattendanceChecinChekoutLinear.setVisibility(View.GONE);
            bottomBarreasonLinear.setVisibility(View.GONE);
            bottomBarAgendaLinear.setVisibility(View.GONE);
            bottomBarSaveButton.setVisibility(View.GONE);
            bottomBarholidayMarketCloseRemarkLinear.setVisibility(View.GONE);
            filePath = " ";
            file = null;
            filenameParam = "aa.jpg";
            attendanceTypeForDoneButton = "week off";
            attendanceTypeParam = "w";
            alertDialogSure(ISDMainActivity.this, "Weekly Off", " ");
        });
        // The on-duty circle opens the visit-type picker. The actual request is sent from the info
        // dialog that a choice opens.
        bottomBarOnDutyCircleLayout.setOnClickListener(v -> outOfOfficeDynamicDialog());
        // Behaviour depends on attendanceTypeForDoneButton. "attendance" needs a photo and a
        // location, "leave" needs a reason, and "Training" needs remarks. Any other value,
        // including the initial "xyx" and "week off", does nothing.
        bottomBarSaveButton.setOnClickListener(v -> {
            if (attendanceTypeForDoneButton.equalsIgnoreCase("attendance")) {

                // For app id 1 the checks run in this order: attendance type chosen, photo
                // present, latitude present. A null latParam means no fix has arrived since the
                // screen opened.
                if ("1".equalsIgnoreCase(appidParam)) {
                    if (attendanceTypeParam == null) {
                        Toast.makeText(this, "Please click respective time circle and click done button", Toast.LENGTH_SHORT).show();
                    } else if (upload == null) {
                        Toast.makeText(this, "Please click image", Toast.LENGTH_SHORT).show();
                    } else {
                        System.out.println("xxx checkout lat = " + latParam);
                        if (latParam == null) {
                            Toast.makeText(this, "Location is missing please close and punch it again", Toast.LENGTH_SHORT).show();
                        } else
                            addAttendanceVolly(attendanceTypeParam, " ", latParam, lngParam);
                    }
                } else {
                    // Other app ids also reject the literal text "null" as a latitude, besides a
                    // null value, before posting.
                    if (upload == null) {
                        Toast.makeText(this, "Please click image", Toast.LENGTH_SHORT).show();
                    } else if (latParam == null || latParam.equalsIgnoreCase("null") || latParam.equals("null")) {
                        Toast.makeText(this, "Your location can,t be capture.Please exit and try again", Toast.LENGTH_SHORT).show();
                    } else
                        addAttendanceVolly(attendanceTypeParam, " ", latParam, lngParam);
                }

            } else if (attendanceTypeForDoneButton.equalsIgnoreCase("leave")) {
                String leaveReason = bottomBarLeaveReasonEdittext.getText().toString().trim();
                if (leaveReason.isEmpty()) Toast.makeText(this, "Please fill reason", Toast.LENGTH_SHORT).show();
                else alertDialogSure(ISDMainActivity.this, "Leave", leaveReason);
            } else if (attendanceTypeForDoneButton.equalsIgnoreCase("Training")) {
                String agenda = bottomBarTrainingAgendaEdittext.getText().toString().trim();
                String remarks = bottomBarTrainingRemarkEdittext.getText().toString().trim();
                System.out.println("agenda" + agenda);
                System.out.println("agenda remakrs" + remarks);
                if (remarks.isEmpty()) Toast.makeText(this, "Please enter remarks", Toast.LENGTH_SHORT).show();
                else addAttendanceVolly("t", remarks, latParam, lngParam);
            }
        });
        // Takes the hour and minute from the time part of a full timestamp: for a time part
        // "14:07:33", the split on ":" gives timeNumber 14 and minuteNumber 7.
        Calendar i = Calendar.getInstance();
        SimpleDateFormat y = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String sin = y.format(i.getTime());
        System.out.println("xncvvnv " + sin);
        String whatIneed = sin.split(" ")[1];
        String[] split = whatIneed.split(":");
        String hoursString = split[0];
        String minuteString = split[1];
        timeNumber = Integer.parseInt(hoursString);
        minuteNumber = Integer.parseInt(minuteString);

        // Employee id 12345 always goes to the display check. Other ids are refused from 14:00 on.
        // Before that, app id 1 runs the display check, app id 3 runs the previous-day sales
        // check, and every other id opens the camera directly. Each check path ends in
        // cameraFxnforAttend once it passes.
        morningPic.setOnClickListener(v -> {
            morningPicBoolean = true;
            if (empIdDb.equalsIgnoreCase("12345")) {
                showDisplayVolly();
            } else if (timeNumber >= 14) {
                Toast.makeText(this, "You can't mark your morning attendance after 2:00 pm.", Toast.LENGTH_SHORT).show();
            } else {
                morningPicBoolean = true;
                if ("1".equalsIgnoreCase(appidParam)) {
                    showDisplayVolly();
                } else if ("3".equalsIgnoreCase(appidParam)) {
                    rsoYestSaleStat();
                } else {
                    cameraFxnforAttend();
                }
            }
        });
        // Only for app id 1 with the extra present. "skip" and "save_evening" set both photo
        // flags, and "save_morning" sets only the morning flag, before the camera opens straight
        // away.
        if ("1".equalsIgnoreCase(appidParam) && fromCompetation != null) {
            if (fromCompetation.equalsIgnoreCase("skip")) {
                eveningPicBoolean = true;
                morningPicBoolean = true;
                cameraFxnforAttend();
            } else if (fromCompetation.equalsIgnoreCase("save_morning")) {
                morningPicBoolean = true;
                cameraFxnforAttend();
            } else if (fromCompetation.equalsIgnoreCase("save_evening")) {
                eveningPicBoolean = true;
                morningPicBoolean = true;
                cameraFxnforAttend();
            }
        }
        // The evening photo needs a morning record from ShowAttdAysnc. Under 8 hours since
        // check-in, the working-hours dialog asks for confirmation. From 23:31 the punch is
        // refused. App id 1 then checks today's invoices, and other ids open the camera.
        eveningPic.setOnClickListener(v -> {
            Date d1 = null;
            Date d2 = null;
            if (morningattendanceDoneBoolean) {
                // Expects the check-in text to be a token, a space, then a time in hh:mm a form.
                // split(" ", 2) keeps everything after the first space as the time to parse. A
                // ParseException is only printed, and workinghours keeps its earlier value.
                String checkinTime = bottomBarCheckinTimeTextview.getText().toString();
                String splitcheckin[] = checkinTime.split(" ", 2);
                String checkintime = splitcheckin[1];
                SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a");
                Date now = new Date();
                String timeee1 = sdf1.format(now);
                Log.e("MorningTime", checkintime);
                Log.e("CurrentTime", timeee1);
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
                    d1 = simpleDateFormat.parse(checkintime);
                    d2 = simpleDateFormat.parse(timeee1);
                    System.out.println("=== Start* :: " + checkintime);
                    System.out.println("=== End*   :: " + timeee1);
                    // Calculate time difference in milliseconds

                    long differenceMilliSeconds = Objects.requireNonNull(d2).getTime() - Objects.requireNonNull(d1).getTime();
                    // Both times are parsed without a date, so they fall on the same day. Example:
                    // check-in 08:05 AM and now 05:35 PM give 34,200,000 ms, 0 days and 9 hours,
                    // so workinghours is 9 (minutes come out as 30).
                    int differenceDays = (int) (differenceMilliSeconds / (24 * 60 * 60 * 1000L));
                    long remainingMilliSeconds = differenceMilliSeconds - differenceDays * (24 * 60 * 60 * 1000);
                    int differenceHours = (int) (remainingMilliSeconds / (60 * 60 * 1000L));
                    long differenceMinutes = (int) (remainingMilliSeconds - (60 * 60 * 1000) * differenceHours) / (60 * 1000);
                    // A check-in later in the day than now gives negative hours; the sign is
                    // dropped. Example: check-in 10:00 PM and now 01:00 AM give -9, stored as 9.
                    workinghours = differenceHours < 0 ? -differenceHours : differenceHours;
                    long differenceSeconds = (int) (differenceMilliSeconds / 1000L) % 60;
                    System.out.println("=== workinghours :: " + workinghours);
                    System.out.println("=== min   :: " + (differenceMinutes < 0 ? differenceMinutes + 59 : differenceMinutes));
                    System.out.println("=== sec   :: " + (differenceSeconds < 0 ? -differenceSeconds : differenceSeconds));
                } catch (ParseException pe) {
                    pe.printStackTrace();
                }
                if (workinghours < 8) {
                    System.out.println("Working hours " + workinghours);
                    showWorkingHoursDialogBox();
                } else {
                    // The cutoff uses the hour and minute taken in onCreate. A screen opened at
                    // 23:20 still allows the punch at 23:45.
                    if (timeNumber == 23 && minuteNumber > 30) {
                        Toast.makeText(this, "You can't mark your evening attendance after 11:30 pm.", Toast.LENGTH_SHORT).show();
                    } else {
                        eveningPicBoolean = true;
                        morningPicBoolean = false;
                        // App id 1 checks today's invoices first; MisIsdWeeklyAsync then opens the
                        // camera or moves on to the zero-sale status check.
                        if ("1".equalsIgnoreCase(appidParam)) {
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy");
                            Date date1 = new Date();
                            System.out.println(format.format(date1));
                            String todaysDate = format.format(date1);
                            misFisTodayVolly(todaysDate, todaysDate);
                        } else {
                            cameraFxnforAttend();
                        }
                    }
                }
            } else {
                Toast.makeText(this, "Please mark morning attendance first", Toast.LENGTH_SHORT).show();
            }
        });

        // With fine location granted, builds the client, asks for high-accuracy fixes every 30 s
        // (no faster than every 5 s), and checks location settings with the dialog forced to show.
        // onResult continues the flow once the check returns.
        if (checkPermissions()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
                mGoogleApiClient.connect();
                mLocationRequest = LocationRequest.create();
                mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                mLocationRequest.setInterval(30000);
                mLocationRequest.setFastestInterval(5000);
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
                builder.setAlwaysShow(true);
                PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
                result.setResultCallback(this);
            }
        } else Toast.makeText(this, "Please permit permission", Toast.LENGTH_SHORT).show();
    }

    /**
     * On returning to the screen, calls ScreenOff with this activity and checks the employee's
     * block status again.
     */
    protected void onRestart() {
        super.onRestart();
        screenInactivity.ScreenOff(this);
        System.out.println("on restart called");
        UserBlockStatusAPI.isEmpBlock(empIdDb);

    }

    /**
     * Prepares a fixed capture file and starts the camera. A missing camera permission triggers a
     * request under code 989 and shows a toast; that code is not handled in
     * onRequestPermissionsResult, so the capture starts only on a later tap.
     */
    public void cameraFxnforAttend() {
        if (checkPermissionsCamera()) {
            // The folder sits in the app-specific external files directory and is created on first
            // use.
            folder = new File(getExternalFilesDir(null), "Voltas");
            if (!folder.exists()) {
                //if directory doesn't exists, create it
                folder.mkdir();
            }
            // The same file name is reused for every capture, so each photo overwrites the
            // previous one. onActivityResult and getByteData both read this field.
            destination = new File(folder, "IMG_001.jpg");
            try {
                // Builds a content URI with authority package name plus ".provider". FileProvider
                // throws when the authority or path is not configured, and the catch then only
                // prints, leaving imageUri as it was.
                imageUri = FileProvider.getUriForFile(ISDMainActivity.this, ISDMainActivity.this.getApplicationContext().getPackageName() + ".provider", destination);
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(imageUri);
                this.sendBroadcast(mediaScanIntent);
                System.out.println("XXXX image uri in greater tan SDK 24= " + imageUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Below API 28 the capture writes to imageUri under request code 989. On 28 and up
            // captureImage sends it under request code 1. onActivityResult handles both codes the
            // same way.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                System.out.println("XXXX image destination = " + destination);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CAMERA);
            } else captureImage();
        } else Toast.makeText(this, "Camera Permission Denied", Toast.LENGTH_SHORT).show();
    }

    /**
     * Confirms an evening punch made under 8 hours after check-in. The dialog can't be dismissed
     * by tapping outside, so the user must pick yes or no.
     */
    public void showWorkingHoursDialogBox() {
        workingHourDialog = new Dialog(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.working_hour_dialog_box, null);
        workingHourDialog.setContentView(layout);
        Window window = workingHourDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        workingHourDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        workingHourDialog.setCanceledOnTouchOutside(false);
        workingHourDialog.show();
        Button yesDialodButton = workingHourDialog.findViewById(R.id.yes);
        Button noDialodButton = workingHourDialog.findViewById(R.id.no);

        // Yes repeats the 23:30 cutoff using the onCreate time. It then switches the flags to the
        // evening slot and continues as the evening handler does: app id 1 checks today's
        // invoices, others open the camera.
        yesDialodButton.setOnClickListener(v -> {
            System.out.println("timeNumber : minuteNumber => " + timeNumber + " : " + minuteNumber);
            if (timeNumber == 23 && minuteNumber > 30) {
                Toast.makeText(this, "You can't mark your evening attendance after 11:30 pm.", Toast.LENGTH_SHORT).show();
            } else {
                workingHourDialog.dismiss();
                eveningPicBoolean = true;
                morningPicBoolean = false;
                if ("1".equalsIgnoreCase(appidParam)) {
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy");
                    Date date1 = new Date();
                    System.out.println(format.format(date1));
                    String todaysDate = format.format(date1);
                    misFisTodayVolly(todaysDate, todaysDate);
                } else {
                    cameraFxnforAttend();
                }
            }
        });
        // No dismisses the dialog and closes the whole screen.
        noDialodButton.setOnClickListener(v -> {
            workingHourDialog.dismiss();
            finish();
        });
    }

    /**
     * Builds the fake-location alert without showing it; onLocationChanged shows it when a mock
     * fix arrives. Non-cancelable means only OK closes it, and OK finishes the activity.
     */
    private void showCustomDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.fakelocation_dialog, viewGroup, false);
        builder = new AlertDialog.Builder(this);
        builder.setTitle("Fake Location Alert!");
        builder.setMessage("Fake Location not allowed during attendance,if you are using location spoofing application please stop.")
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> {
                    falelocationalertDialog.setCancelable(true);
                    falelocationalertDialog.cancel();
                    finish();


                });
        falelocationalertDialog = builder.create();
        falelocationalertDialog.setCancelable(false);
    }

    /**
     * Shows the visit-type picker. Its radio buttons are not grouped, so each click handler
     * unchecks the other nine by hand, stores its label in visitTypeParam, and opens the details
     * dialog at once.
     */
    public void outOfOfficeDynamicDialog() {
        outOfOfficeDynamicDialog = new Dialog(ISDMainActivity.this);
        outOfOfficeDynamicDialog.setContentView(R.layout.out_of_office_dynamic_dialog);
        Window window = outOfOfficeDynamicDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        outOfOfficeDynamicDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //option
        dialog_out_of_office_option_back_to_workplace_radio_dynamic = outOfOfficeDynamicDialog.findViewById(R.id.dialog_out_of_office_back_to_workplace_radio_dynamic);
        dialog_out_of_office_option_market_radio_dynamic = outOfOfficeDynamicDialog.findViewById(R.id.dialog_out_of_office_market_radio_dynamic);
        dialog_out_of_office_option_training_radio_dynamic = outOfOfficeDynamicDialog.findViewById(R.id.dialog_out_of_office_training_radio_dynamic);
        dialog_out_of_office_option_wearhouse_radio_dynamic = outOfOfficeDynamicDialog.findViewById(R.id.dialog_out_of_office_wearhouse_radio_dynamic);
        dialog_out_of_office_option_exhibition_radio_dynamic = outOfOfficeDynamicDialog.findViewById(R.id.dialog_out_of_office_exhibition_radio_dynamic);
        dialog_out_of_office_option_upcountry_radio_dynamic = outOfOfficeDynamicDialog.findViewById(R.id.dialog_out_of_office_upcountry_radio_dynamic);
        dialog_out_of_office_option_client_visit_radio_dynamic = outOfOfficeDynamicDialog.findViewById(R.id.dialog_out_of_office_client_visit_radio_dynamic);
        dialog_out_of_office_option_other_radio_dynamic = outOfOfficeDynamicDialog.findViewById(R.id.dialog_out_of_office_other_radio_dynamic);
        Button dialogDone = outOfOfficeDynamicDialog.findViewById(R.id.dialog_out_of_office_done_button_dynamic);
        dialog_out_of_office_option_site_racee_radio_dynamic = outOfOfficeDynamicDialog.findViewById(R.id.dialog_out_of_office_site_racee_radio_dynamic);
        dialog_out_of_office_option_partner_visit_radio_dynamic = outOfOfficeDynamicDialog.findViewById(R.id.dialog_out_of_office_partner_visit_radio_dynamic);

        // The picker's Done button only closes the picker; no request is made from here.
        dialogDone.setOnClickListener(view -> outOfOfficeDynamicDialog.dismiss());
        //option
        dialog_out_of_office_option_back_to_workplace_radio_dynamic.setOnClickListener(view -> {
            dialog_out_of_office_option_back_to_workplace_radio_dynamic.setChecked(true);
            dialog_out_of_office_option_market_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_training_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_wearhouse_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_exhibition_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_upcountry_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_client_visit_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_other_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_site_racee_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_partner_visit_radio_dynamic.setChecked(false);
            radiobuttionStringValue = "Back_to_Workplace";
            visitTypeParam = "Back_to_Workplace";
            informationOutOfficeDialog();
        });
        dialog_out_of_office_option_market_radio_dynamic.setOnClickListener(view -> {
            dialog_out_of_office_option_back_to_workplace_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_market_radio_dynamic.setChecked(true);
            dialog_out_of_office_option_training_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_wearhouse_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_exhibition_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_upcountry_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_client_visit_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_other_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_site_racee_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_partner_visit_radio_dynamic.setChecked(false);
            radiobuttionStringValue = "Market";
            visitTypeParam = "Market";
            informationOutOfficeDialog();
        });
        dialog_out_of_office_option_training_radio_dynamic.setOnClickListener(view -> {
            dialog_out_of_office_option_back_to_workplace_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_market_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_training_radio_dynamic.setChecked(true);
            dialog_out_of_office_option_wearhouse_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_exhibition_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_upcountry_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_client_visit_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_other_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_site_racee_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_partner_visit_radio_dynamic.setChecked(false);
            radiobuttionStringValue = "Training";
            visitTypeParam = "Training";
            informationOutOfficeDialog();
        });
        dialog_out_of_office_option_wearhouse_radio_dynamic.setOnClickListener(view -> {
            dialog_out_of_office_option_back_to_workplace_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_market_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_training_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_wearhouse_radio_dynamic.setChecked(true);
            dialog_out_of_office_option_exhibition_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_upcountry_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_client_visit_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_other_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_site_racee_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_partner_visit_radio_dynamic.setChecked(false);
            radiobuttionStringValue = "Wearhouse";
            visitTypeParam = "Wearhouse";
            informationOutOfficeDialog();
        });
        dialog_out_of_office_option_exhibition_radio_dynamic.setOnClickListener(view -> {
            dialog_out_of_office_option_back_to_workplace_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_market_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_training_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_wearhouse_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_exhibition_radio_dynamic.setChecked(true);
            dialog_out_of_office_option_upcountry_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_client_visit_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_other_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_site_racee_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_partner_visit_radio_dynamic.setChecked(false);
            radiobuttionStringValue = "Exhibition";
            visitTypeParam = "Exhibition";
            informationOutOfficeDialog();
        });
        dialog_out_of_office_option_upcountry_radio_dynamic.setOnClickListener(view -> {
            dialog_out_of_office_option_back_to_workplace_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_market_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_training_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_wearhouse_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_exhibition_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_upcountry_radio_dynamic.setChecked(true);
            dialog_out_of_office_option_client_visit_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_other_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_site_racee_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_partner_visit_radio_dynamic.setChecked(false);
            radiobuttionStringValue = "Upcountry";
            visitTypeParam = "Upcountry";
            informationOutOfficeDialog();
        });
        dialog_out_of_office_option_client_visit_radio_dynamic.setOnClickListener(view -> {
            dialog_out_of_office_option_back_to_workplace_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_market_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_training_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_wearhouse_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_exhibition_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_upcountry_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_client_visit_radio_dynamic.setChecked(true);
            dialog_out_of_office_option_other_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_site_racee_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_partner_visit_radio_dynamic.setChecked(false);
            radiobuttionStringValue = "Client Visit";
            visitTypeParam = "Client Visit";
            informationOutOfficeDialog();
        });
        dialog_out_of_office_option_site_racee_radio_dynamic.setOnClickListener(view -> {
            dialog_out_of_office_option_back_to_workplace_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_market_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_training_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_wearhouse_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_exhibition_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_upcountry_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_client_visit_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_other_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_site_racee_radio_dynamic.setChecked(true);
            dialog_out_of_office_option_partner_visit_radio_dynamic.setChecked(false);
            radiobuttionStringValue = "Site Racee";
            visitTypeParam = "Site Racee";
            informationOutOfficeDialog();
        });
        dialog_out_of_office_option_partner_visit_radio_dynamic.setOnClickListener(view -> {
            dialog_out_of_office_option_back_to_workplace_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_market_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_training_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_wearhouse_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_exhibition_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_upcountry_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_client_visit_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_other_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_site_racee_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_partner_visit_radio_dynamic.setChecked(true);
            radiobuttionStringValue = "Partner Visit";
            visitTypeParam = "Partner Visit";
            informationOutOfficeDialog();
        });
        dialog_out_of_office_option_other_radio_dynamic.setOnClickListener(view -> {
            dialog_out_of_office_option_back_to_workplace_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_market_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_training_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_wearhouse_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_exhibition_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_upcountry_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_client_visit_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_other_radio_dynamic.setChecked(true);
            dialog_out_of_office_option_site_racee_radio_dynamic.setChecked(false);
            dialog_out_of_office_option_partner_visit_radio_dynamic.setChecked(false);
            radiobuttionStringValue = "Other";
            visitTypeParam = "Other";
            informationOutOfficeDialog();
        });
        outOfOfficeDynamicDialog.show();
    }

    /**
     * Collects on-duty details. Location is filled from the last geocoded address, and two contact
     * fields can be filled from the contacts picker. A valid Done copies the values into the
     * request fields and calls onDutyVolly.
     */
    public void informationOutOfficeDialog() {
        dialogOutOfficeInfo = new Dialog(ISDMainActivity.this);
        dialogOutOfficeInfo.setContentView(R.layout.out_of_office_option_dialog_view);
        Window window = dialogOutOfficeInfo.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialogOutOfficeInfo.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogOutOfficeInfo.setCanceledOnTouchOutside(false);
        dialog_out_of_office_info_dialog_location = dialogOutOfficeInfo.findViewById(R.id.out_of_office_location_choose_edittext);
        dialog_out_of_office_info_dialog_agenda = dialogOutOfficeInfo.findViewById(R.id.out_of_office_agenda_edittext);
        dialog_out_of_office_info_dialog_sender_name = dialogOutOfficeInfo.findViewById(R.id.out_of_office_sender_name_edittext);
        dialog_out_of_office_info_dialog_sender_contact = dialogOutOfficeInfo.findViewById(R.id.dialog_out_of_office_info_dialog_sender_contact);
        dialog_out_of_office_info_dialog_contact = dialogOutOfficeInfo.findViewById(R.id.dialog_out_of_office_info_dialog_contact);
        dialog_out_of_office_info_dialog_remark = dialogOutOfficeInfo.findViewById(R.id.out_of_office_remarks_edittext);
        Button doneDialogButton = dialogOutOfficeInfo.findViewById(R.id.dialog_out_of_office_info_dialog_done_button);

        // locationString comes from the most recent onLocationChanged; it is null before any fix,
        // and an empty string when geocoding found nothing. Disabling the field and removing its
        // key listener keeps it read-only.
        dialog_out_of_office_info_dialog_location.setText(locationString);
        dialog_out_of_office_info_dialog_location.setEnabled(false);
        dialog_out_of_office_info_dialog_location.setKeyListener(null);
        // Checks run in this order: location, agenda, contact number, sender name, sender contact.
        // The first empty one shows its toast and stops the save. Remarks are optional.
        doneDialogButton.setOnClickListener(view -> {
            dialog_out_of_office_info_dialog_locationString = dialog_out_of_office_info_dialog_location.getText().toString().trim();
            dialog_out_of_office_info_dialog_agendaString = dialog_out_of_office_info_dialog_agenda.getText().toString().trim();
            dialog_out_of_office_info_dialog_senderNameString = dialog_out_of_office_info_dialog_sender_name.getText().toString().trim();
            dialog_out_of_office_info_dialog_senderContactString = dialog_out_of_office_info_dialog_sender_contact.getText().toString().trim();
            dialog_out_of_office_info_dialog_contactString = dialog_out_of_office_info_dialog_contact.getText().toString().trim();
            dialog_out_of_office_info_dialog_remarkString = dialog_out_of_office_info_dialog_remark.getText().toString().trim();
            if (dialog_out_of_office_info_dialog_locationString.isEmpty())
                Toast.makeText(ISDMainActivity.this, "Please choose location", Toast.LENGTH_SHORT).show();
            else if (dialog_out_of_office_info_dialog_agendaString.isEmpty())
                Toast.makeText(ISDMainActivity.this, "Plese enter agenda", Toast.LENGTH_SHORT).show();
            else if (dialog_out_of_office_info_dialog_contactString.isEmpty())
                Toast.makeText(ISDMainActivity.this, "Please enter phone number", Toast.LENGTH_SHORT).show();
            else if (dialog_out_of_office_info_dialog_senderNameString.isEmpty())
                Toast.makeText(ISDMainActivity.this, "Please enter sender's nama", Toast.LENGTH_SHORT).show();
            else if (dialog_out_of_office_info_dialog_senderContactString.isEmpty())
                Toast.makeText(ISDMainActivity.this, "Please enter sender's contact", Toast.LENGTH_SHORT).show();
            else {
                locationParam = dialog_out_of_office_info_dialog_locationString;
                agendaParam = dialog_out_of_office_info_dialog_agendaString;
                contactNoParam = dialog_out_of_office_info_dialog_contactString;
                sender_name = dialog_out_of_office_info_dialog_senderNameString;
                sender_contact = dialog_out_of_office_info_dialog_senderContactString;
                // An empty remark is sent as the literal text "null".
                if (dialog_out_of_office_info_dialog_remarkString.isEmpty()) remarkParam = "null";
                else remarkParam = dialog_out_of_office_info_dialog_remarkString;
                onDutyVolly();
            }
        });

        // Index 2 of getCompoundDrawables is the right-hand drawable. A touch release whose x lies
        // within that drawable's width from the field's right edge opens the phone-contact picker
        // and records that the sender field should be filled. The touch is consumed only in that
        // case.
        dialog_out_of_office_info_dialog_sender_contact.setOnTouchListener((view, motionEvent) -> {
            final int DRAWABLE_RIGHT = 2;
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (motionEvent.getRawX() >= (dialog_out_of_office_info_dialog_sender_contact.getRight() - dialog_out_of_office_info_dialog_sender_contact.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                    if (checkPermissions()) {
                        senderContact = true;
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                        startActivityForResult(intent, PICK_CONTACT);
                    } else Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
            return false;
        });
        // Same right-icon check as the sender field, but it sets the contact flag so the picked
        // number goes into the contact field.
        dialog_out_of_office_info_dialog_contact.setOnTouchListener((view, motionEvent) -> {
            final int DRAWABLE_RIGHT = 2;
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (motionEvent.getRawX() >= (dialog_out_of_office_info_dialog_contact.getRight() - dialog_out_of_office_info_dialog_contact.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                    if (checkPermissions()) {
                        contact = true;
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                        startActivityForResult(intent, PICK_CONTACT);
                    } else Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
            return false;
        });
        dialogOutOfficeInfo.show();
    }

    /**
     * Draws the geofence circle around the office point and decides whether attendance may be
     * marked from the current marker. It needs googleMap, mCurrLocationMarker and progressDialog
     * to be set, and is called from onLocationChanged after the marker is placed.
     */
    public void gurgaonOfficeCircle() {
        dialogDoneButtonBooleanList.clear();
        double latGurgaon, lngGurgaon;
        // Removes the previous circle so repeated fixes don't stack circles on the map.
        if (circleGurgaon != null) {
            circleGurgaon.remove();
        }
        latGurgaon = circleLatDbdouble;
        lngGurgaon = circleLngDbdouble;
        LatLng gurgaonLatLng = new LatLng(latGurgaon, lngGurgaon);
        CircleOptions circleGurgaonOptions = new CircleOptions().center(gurgaonLatLng).radius(circledistance)
                .fillColor(getResources().getColor(R.color.red_transparent)).strokeColor(getResources().getColor(R.color.red)).strokeWidth(2);
        circleGurgaon = googleMap.addCircle(circleGurgaonOptions);

        // Location.distanceBetween writes the distance in metres into result[0]; the bearings it
        // also returns are not read here.
        float distancegurgaon = 0;
        float[] result = new float[2];
        Location.distanceBetween(mCurrLocationMarker.getPosition().latitude, mCurrLocationMarker.getPosition().longitude,
                circleGurgaon.getCenter().latitude,
                circleGurgaon.getCenter().longitude,
                result);
        distancegurgaon = result[0];
        // Example: radius 350 and a distance of 420 m means outside, so the attendance circle
        // turns grey and disabled and a toast shows. Inside the circle, a Leave or Weekoff record
        // still blocks it; otherwise it turns blue and enabled.
        if (distancegurgaon > circleGurgaon.getRadius()) {
            dialogDoneButtonBooleanList.add(false);
            bottomBarattendanceCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_grey_50dp));
            bottomBarattendanceCircleLayout.setEnabled(false);
            Toast.makeText(this, "You are not at office location.", Toast.LENGTH_SHORT).show();
        } else if (attendanceType.equalsIgnoreCase("Leave") || attendanceType.equalsIgnoreCase("Weekoff")) {
            dialogDoneButtonBooleanList.add(false);
            bottomBarattendanceCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_grey_50dp));
            bottomBarattendanceCircleLayout.setEnabled(false);
        } else {
            dialogDoneButtonBooleanList.add(true);
            bottomBarattendanceCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_blue));
            bottomBarattendanceCircleLayout.setEnabled(true);
        }

        // The list holds the single verdict added above. Inside the fence the save button is
        // enabled. Outside, it is disabled only while the save mode is "attendance", so leave or
        // training saves still work. Every branch dismisses the progress dialog.
        for (int i = 0; i < dialogDoneButtonBooleanList.size(); i++) {
            if (dialogDoneButtonBooleanList.get(i)) {
                progressDialog.dismiss();
                bottomBarSaveButton.setEnabled(true);
                bottomBarSaveButton.setBackground(getResources().getDrawable(R.drawable.rectangle_corner_round));
                break;
            } else {
                if (attendanceTypeForDoneButton.equalsIgnoreCase("attendance")) {
                    progressDialog.dismiss();
                    bottomBarSaveButton.setBackground(getResources().getDrawable(R.drawable.rectangle_grey));
                    bottomBarSaveButton.setEnabled(false);
                } else {
                    progressDialog.dismiss();
                    bottomBarSaveButton.setEnabled(true);
                    bottomBarSaveButton.setBackground(getResources().getDrawable(R.drawable.rectangle_corner_round));
                }

            }
        }
    }

    /**
     * Posts the on-duty record. The reply is kept in onDutyresponseFromVolly and handled by
     * OnDutyAsync, which dismisses the progress dialog and closes the screen on success. Network
     * errors dismiss the dialog and show the matching error box.
     */
    public void onDutyVolly() {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        final RequestQueue requestQueue = getSharedRequestQueue();
        // Clearing the queue cache, together with setShouldCache(false) below, keeps a stored
        // reply for this URL from being delivered instead of a fresh one.
        requestQueue.getCache().clear();
        onDutyUrl = hostFile.addOutOfOffice();
        System.out.println("XXX url addOutOfOffice = " + onDutyUrl);
        StringRequest volleyQuery = new StringRequest(Request.Method.POST, onDutyUrl, response -> {
            onDutyresponseFromVolly = response;
            System.out.println("XXX response onduty= " + response);
            OnDutyAsync asyncTask = new OnDutyAsync();
            asyncTask.execute();

        }, error -> {
            progressDialog.dismiss();
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "parse");
            }
        }) {
            // isSubmitted is always "N" and transportType is the literal text "null". The
            // coordinates are the latest fix and may be null if none has arrived.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                params.put("branchId", branchIdParam);
                params.put("location", locationParam);
                params.put("agenda", agendaParam);
                params.put("contactno", contactNoParam);
                params.put("isSubmitted", "N");
                params.put("latitude", latParam);
                params.put("longitude", lngParam);
                params.put("remarks", remarkParam);
                params.put("sender_name", sender_name);
                params.put("sender_contact", sender_contact);
                params.put("transportType", "null");
                params.put("visitType", visitTypeParam);
                System.out.println("param = " + params);
                return params;
            }
        };
        volleyQuery.setShouldCache(false);
        // Allows 30 s per attempt, with Volley's default retry count and backoff multiplier.
        volleyQuery.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(volleyQuery);
    }

    /**
     * Asks the server for the employee's display status before a morning punch. DisplayAsync
     * either moves on to yesterday's invoice check or sends the user to the display photos screen.
     */
    public void showDisplayVolly() {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        final RequestQueue requestQueue = getSharedRequestQueue();
        displayUrl = hostFile.showdisplayUrl();
        System.out.println("Url " + displayUrl);
        StringRequest volleyQuery = new StringRequest(Request.Method.POST, displayUrl, response -> {
            displayListResponseFromVolly = response;
            System.out.println("XXX response show display = " + response);
            DisplayAsync asyncTask = new DisplayAsync();
            asyncTask.execute();

        }, error -> {
            progressDialog.dismiss();
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("appId", appidParam);
                params.put("empId", empIdDb);
                System.out.println("param= " + params);
                return params;
            }
        };
        volleyQuery.setShouldCache(false);
        volleyQuery.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(volleyQuery);
    }

    /**
     * Left empty: location updates are started from onResult after the settings check, not on
     * connection.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Handles each fix in order: replace the marker, store the coordinates as text, centre the
     * camera at zoom 16, geocode the address, flag mock fixes, then run the geofence for app ids 1
     * and 8. Removing the old marker first keeps a single marker on the map.
     */
    @Override
    public void onLocationChanged(Location location) {

        if (mCurrLocationMarker != null) mCurrLocationMarker.remove();
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        latParam = String.valueOf(location.getLatitude());
        lngParam = String.valueOf(location.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(getBitmap(ISDMainActivity.this, R.drawable.ic_men)));
        mCurrLocationMarker = googleMap.addMarker(markerOptions);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0f));
        locationString = getCompleteAddressString(location.getLatitude(), location.getLongitude());
        locationTextview.setText(String.format("Location: %s", locationString));
        Log.e("check_status", location.isFromMockProvider() + "");
        Log.e("currentLatlong  => ", latParam + ", " + lngParam);

        // Employee id 12345 is exempt from the mock-location check. For other ids the alert opens
        // only if it is not already showing, so repeated mock fixes don't stack dialogs.
        if (empIdDb.equalsIgnoreCase("12345")) ;
        else {
            if (location.isFromMockProvider() && !falelocationalertDialog.isShowing()) {
                falelocationalertDialog.show();
            }
        }

        if ("1".equalsIgnoreCase(appidParam) || "8".equalsIgnoreCase(appidParam)) {
            gurgaonOfficeCircle();
        }
    }

    /**
     * Shows the my-location layer and button when either location permission is held, and turns
     * off all gestures so the map stays where onLocationChanged moves the camera.
     */
    @Override
    public void onMapReady(GoogleMap mMap) {
        googleMap = mMap;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            googleMap.getUiSettings().setZoomGesturesEnabled(false);
            googleMap.getUiSettings().setAllGesturesEnabled(false);
        }
    }

    /**
     * A grant of the first permission in the request rebuilds the location client and repeats the
     * settings check, as onCreate does. If the first result is a denial, the screen closes. Only
     * the first entry is examined, even though the request may cover several permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mGoogleApiClient != null) {
                    mGoogleApiClient.disconnect();
                }
                mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(ISDMainActivity.this).addOnConnectionFailedListener(ISDMainActivity.this).build();
                mGoogleApiClient.connect();
                mLocationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                        .setInterval(30 * 1000).setFastestInterval(5 * 1000);
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
                builder.setAlwaysShow(true);
                PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
                result.setResultCallback(this);
            } else if (grantResults.length > 0) finish();
        }
    }

    /**
     * Branches on the request code: 99 is the location-settings resolution, 1 and 989 are photo
     * capture, 11 is the contact pick, 33 is the leave screen, and 66 reads a MESSAGE extra. Any
     * other code, and a cancelled capture (a camera code without RESULT_OK), falls to the last
     * branch and finishes the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("QQQ request code = " + requestCode);
        System.out.println("QQQ result code = " + resultCode);
        System.out.println("QQQ data = " + data);
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
            // The user accepted the settings change, so the client is rebuilt and checked again;
            // onResult then starts updates. Declining finishes the screen.
            if (resultCode == RESULT_OK) {
                if (mGoogleApiClient != null) {
                    mGoogleApiClient.disconnect();
                }
                mGoogleApiClient = new GoogleApiClient.Builder(ISDMainActivity.this).addApi(LocationServices.API).addConnectionCallbacks(ISDMainActivity.this).addOnConnectionFailedListener(ISDMainActivity.this).build();
                mGoogleApiClient.connect();
                mLocationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                        .setInterval(30 * 1000).setFastestInterval(5 * 1000);
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
                builder.setAlwaysShow(true);
                PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
                result.setResultCallback(this);
            } else finish();
        } else if ((requestCode == 1 || requestCode == REQUEST_CAMERA) && resultCode == RESULT_OK) {
            try {
                filenameParam = "aa.jpg";
                optimizeImage(destination.getAbsolutePath());
                send_capture_photo = String.valueOf(destination);
                final int THUMBSIZE = 20;
                Bitmap ThumbImage = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(send_capture_photo), THUMBSIZE, THUMBSIZE);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ThumbImage.compress(Bitmap.CompressFormat.PNG, 75, baos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == PICK_CONTACT) {
            // A cancelled pick changes nothing. The picker was opened with the phone content type,
            // so the returned row carries NUMBER and DISPLAY_NAME. These are written as "name
            // (number)" into whichever field's flag is set, and the flag is then cleared.
            if (resultCode == RESULT_OK) {
                Cursor cursor;
                try {
                    String phoneNo = "";
                    String name = "";
                    Uri uri = data.getData();
                    cursor = managedQuery(uri, null, null, null, null);
                    if (cursor.moveToFirst()) {
                        String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone._ID));
                        String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        // Contacts without a phone number are skipped and no field is filled.
                        if (hasPhone.equalsIgnoreCase("1")) {
                            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                            phones.moveToFirst();
                            phoneNo = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                            phones.close();
                            if (senderContact) {
                                dialog_out_of_office_info_dialog_sender_contact.setText(name + " (" + phoneNo + ")");
                                senderContact = false;
                            } else if (contact) {
                                dialog_out_of_office_info_dialog_contact.setText(name + " (" + phoneNo + ")");
                                contact = false;
                            }
                            System.out.println("number is:" + phoneNo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 33) {
            // Returning from the leave screen with any result data closes this screen as well; a
            // null result keeps it open.
            if (data != null) finish();
        } else if (requestCode == 66) {
            // A MESSAGE extra of "Success" (any case) continues to the camera; anything else shows
            // a cancel toast.
            if (data.getStringExtra("MESSAGE").equalsIgnoreCase("Success")) cameraFxnforAttend();
            else Toast.makeText(this, "Cancel...", Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }
    }

    //Camera Function
    private void optimizeImage(String filePath) {
        // Shrinks the photo at filePath to about 640 px on its longer side and compresses it to
        // JPEG quality 50. It keeps the result in bytes and upload, puts it in whichever photo
        // slot is flagged with the current hh:mm a time, and overwrites the file with the
        // compressed bytes. Failures are logged to Crashlytics with the path.
        try {
            Bitmap bitmap = decodeFile(filePath, 640);
            bytes = new ByteArrayOutputStream();
            // The compressed bytes are decoded again so that upload matches what will be sent, not
            // the larger decoded bitmap.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
            upload = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes.toByteArray()));
            SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");
            Date date1 = new Date();
            String currentTime = formatter.format(date1);
            // Both flags can be set, as on the "skip" and "save_evening" paths, and then both
            // slots get the same photo and time. Each flag is cleared after use so the next
            // capture does not refill that slot.
            if (morningPicBoolean) {
                morningPic.setImageBitmap(bitmap);
                bottomBarCheckinTimeTextview.setText(currentTime);
                morningPicBoolean = false;
            }
            if (eveningPicBoolean) {
                eveningPic.setImageBitmap(bitmap);
                bottomBarCheckoutTimeTextview.setText(currentTime);
                eveningPicBoolean = false;
            }
            // Overwrites the original capture with the smaller JPEG. getByteData sends bytes, not
            // this file, so the file only affects later reads of the path.
            FileOutputStream fos = new FileOutputStream(filePath);
            fos.write(bytes.toByteArray());
            fos.close();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(filePath);
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    //Decodes image and scales it to reduce memory consumption
    private Bitmap decodeFile(String filePath, int IMAGE_MAX_SIZE) {
        // Reads only the image bounds first, then decodes with a power-of-two sample size so the
        // longer side lands near IMAGE_MAX_SIZE. It returns null if an exception is thrown on the
        // way.
        Bitmap b;
        // Decode
        Log.d("#################", filePath);
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, o);
            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
                // Example with 640: a longer side of 4000 gives 640/4000 = 0.16; ln 0.16 / ln 0.5
                // is about 2.64, which rounds to 3, so scale is 8 and the decode is about 500 px.
                // A side of 1000 gives 0.64, which rounds to 1, scale 2. Images of 640 or less
                // stay at scale 1.
                scale = (int) Math.pow(2, (int) Math.round(Math.log(IMAGE_MAX_SIZE / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
            }
            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            b = BitmapFactory.decodeFile(filePath, o2);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            b = null;
        }
        return b;
    }

    /**
     * Handles the location-settings check. On success it starts map loading and, with either
     * location permission held, fused updates to this listener; exceptions are only printed. When
     * the user must change settings, the resolution dialog opens under code 99 and
     * onActivityResult picks it up. Other status codes do nothing.
     */
    @Override
    public void onResult(@NonNull Result result) {
        final com.google.android.gms.common.api.Status status = result.getStatus();

        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                try {
                    mapFragment.getMapAsync(this);
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    status.startResolutionForResult(ISDMainActivity.this, MY_PERMISSIONS_REQUEST_LOCATION);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Returns true when every permission from permissions1 is granted. Otherwise it requests the
     * missing ones in one call under code 99 and returns false. An exception while checking is
     * printed and the method returns true.
     */
    private boolean checkPermissions() {
        try {
            List<String> listPermissionsNeeded = new ArrayList<>();
            for (String p : permissions1()) {
                int result = ContextCompat.checkSelfPermission(this, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }

            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[0]), MY_PERMISSIONS_REQUEST_LOCATION);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Same scheme for the camera permission alone, using request code 989.
     */
    private boolean checkPermissionsCamera() {
        try {
            List<String> listPermissionsNeeded = new ArrayList<>();
            for (String p : permissionsCamera) {
                int result = ContextCompat.checkSelfPermission(this, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }

            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[0]), REQUEST_CAMERA);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Restarts updates when returning to the screen, but only once the client is connected, the
     * request exists and the map is ready. On first launch onResult starts them instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected() && mLocationRequest != null && googleMap != null
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops updates while the screen is hidden; onResume starts them again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mGoogleApiClient != null) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //Zero sales dialogBox
    public void zeroSalesDialogBox(String date, String prefleg) {
        // Shows the zero-sale form. Walk-in remarks and a reason from a spinner are required, and
        // Done posts them with the flag prefleg and a ddMMyyyy date through zeroSalesSaveVolly.
        // The date shown, and in the evening case the date sent, depend on morningPicBoolean.
        LayoutInflater inflater;
        zeroSalesAlertBox = new Dialog(this);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.zero_sale_layout, null);
        zeroSalesAlertBox.setContentView(layout);
        Window window = zeroSalesAlertBox.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        zeroSalesAlertBox.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        zeroSalesAlertBox.setCanceledOnTouchOutside(false);
        zeroSalesAlertBox.show();
        reasonList.clear();
        @SuppressLint("SimpleDateFormat") String todayZero = new SimpleDateFormat("ddMMyyyy", Locale.getDefault()).format(new Date());
        System.out.println("date = " + todayZero);
        zerosaleDate = zeroSalesAlertBox.findViewById(R.id.zero_sale_date_textview);
        zeroSaleAlertBoxremarkEdittext = zeroSalesAlertBox.findViewById(R.id.zero_sale_dialog_remark_edittext1);
        zeroSaleAlertBoxressonZeroSaleSpinner = zeroSalesAlertBox.findViewById(R.id.zero_sale_reason_spinner1);
        zeroSaleAlertBoxdoneTextview = zeroSalesAlertBox.findViewById(R.id.zero_sale_dialog_done_textview1);
        walkinReasonZeroSaleLayout = zeroSalesAlertBox.findViewById(R.id.zero_sale_reason_layout);
        // Position 0 is a placeholder: the adapter disables it in the dropdown, and Done rejects
        // it by text.
        reasonList.add("Select");
        reasonList.add("Less Walkin");
        reasonList.add("Stock Out");
        reasonList.add("Inadequate display");
        reasonList.add("Others");
        ArrayAdapter arrayRoleTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, reasonList) {
            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }

            @Override
            public View getDropDownView(final int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                if (position == 0) tv.setTextColor(Color.GRAY);
                else tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                // The selected row gets a green background and white text; other rows get white
                // with black text. This replaces the grey or dark colour set just above.
                if (position == zeroSaleAlertBoxressonZeroSaleSpinner.getSelectedItemPosition()) {
                    view.setBackgroundColor(getResources().getColor(R.color.green_save));
                    tv.setTextColor(Color.WHITE);
                } else {
                    view.setBackgroundColor(Color.WHITE);
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextSize(12);
                view.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                return view;
            }
        };
        zeroSaleAlertBoxressonZeroSaleSpinner.setAdapter(arrayRoleTypeAdapter);
        // Sets the selection to its current position, which after setAdapter is the placeholder at
        // 0.
        int spinnerPosition = zeroSaleAlertBoxressonZeroSaleSpinner.getSelectedItemPosition();
        zeroSaleAlertBoxressonZeroSaleSpinner.setSelection(spinnerPosition);
        // For a morning flow the label shows yesterday's date and the passed date is kept.
        // Otherwise the label shows today and date is replaced with today's ddMMyyyy, so the
        // evening save always posts today.
        if (morningPicBoolean) {
            try {
                String Yesterdaydate = getCalculatedDate("dd-MM-yyyy", -1);
                @SuppressLint("SimpleDateFormat") String curDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
                SimpleDateFormat formatterr = new SimpleDateFormat("dd-MM-yyyy");
                Date datee1 = formatterr.parse(Yesterdaydate);
                Date date2 = formatterr.parse(curDate);
                if (datee1.compareTo(date2) < 0) zerosaleDate.setText(Yesterdaydate + "Yesterday");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            @SuppressLint("SimpleDateFormat") String todayDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
            String demo = todayDate.replaceAll("-", "");
            zerosaleDate.setText(todayDate + "(Today)");
            date = demo;
        }
        // Copied into an effectively final local so the Done lambda can read the date after the
        // possible reassignment above.
        String formattedDate = date;

        // Walk-in text is checked first, then the reason. Removing dashes has no effect on the
        // ddMMyyyy dates that callers pass.
        zeroSaleAlertBoxdoneTextview.setOnClickListener(v -> {
            String walkinstr = zeroSaleAlertBoxremarkEdittext.getText().toString().trim();
            String reasonstr = zeroSaleAlertBoxressonZeroSaleSpinner.getSelectedItem().toString().trim();
            if (walkinstr.isEmpty()) Toast.makeText(ISDMainActivity.this, "Please fill Walkin", Toast.LENGTH_SHORT).show();
            else if (reasonstr.isEmpty() || reasonstr.equalsIgnoreCase("Select")) Toast.makeText(ISDMainActivity.this, "Please select reason for zero sale", Toast.LENGTH_SHORT).show();
            else {
                String datestr = formattedDate.replaceAll("-", "");
                zeroSalesSaveVolly(prefleg, walkinstr, reasonstr, datestr);
            }
        });
    }

    /**
     * Shifts today by days through Calendar.add on DAY_OF_YEAR, which carries across month and
     * year ends, then formats the result with dateFormat. Callers pass -1 with "dd-MM-yyyy" and
     * remove the dashes to get yesterday in ddMMyyyy.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(java.util.Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    /**
     * Asks Geocoder for one address at the point and joins all its address lines with newlines. A
     * null list gives an empty string and a toast. An empty list makes get(0) throw, which the
     * catch turns into the same empty string and toast.
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                String postalCode = addresses.get(0).getPostalCode();
                System.out.println("XXX Address pin code = " + postalCode);
                StringBuilder strReturnedAddress = new StringBuilder();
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
     * Prompts for display photos of the outlet; Okay opens DisplayActivity, and this screen stays
     * open underneath.
     */
    public void alertDialogStorePics(Context context) {
        AlertDialog.Builder alterDialog = new AlertDialog.Builder(context);
        alterDialog.setMessage("Please provide the product display pics of your Outlet.");
        alterDialog.setCancelable(true);
        alterDialog.setPositiveButton("Okay", (dialog, which) -> {
            Intent i = new Intent(ISDMainActivity.this, DisplayActivity.class);
            startActivity(i);
        });
        AlertDialog alert = alterDialog.create();
        alert.show();
    }

    /**
     * Confirms a leave, week-off or training choice. Leave and week off post straight away with
     * the first letter of the label in lower case ("l" or "w") as the type. Training only reveals
     * the agenda fields for a later save.
     */
    public void alertDialogSure(final Context context, final String attendanceType, String leaveReason) {
        AlertDialog.Builder alterDialog = new AlertDialog.Builder(context);
        alterDialog.setMessage("Are you sure you are on " + attendanceType + " ?");
        alterDialog.setCancelable(true);
        alterDialog.setPositiveButton("Yes", (dialog, which) -> {
            switch (attendanceType) {
                case "Weekly Off":
                    addAttendanceVolly(attendanceType.substring(0, 1).toLowerCase(), leaveReason, latParam, lngParam);
                    dialog.dismiss();
                    break;
                case "Leave":
                    addAttendanceVolly(attendanceType.substring(0, 1).toLowerCase(), leaveReason, latParam, lngParam);
                    dialog.dismiss();
                    break;
                case "Training":
                    bottomBarreasonLinear.setVisibility(View.GONE);
                    bottomBarSaveButton.setVisibility(View.VISIBLE);
                    bottomBarAgendaLinear.setVisibility(View.VISIBLE);
                    bottomBarattendanceChecinChekoutLinear.setVisibility(View.GONE);
                    bottomBarholidayMarketCloseRemarkLinear.setVisibility(View.GONE);
                    dialog.dismiss();
                    break;
            }

        });
        alterDialog.setNegativeButton("No", (dialog, which) -> dialog.dismiss());
        AlertDialog alert = alterDialog.create();
        alert.show();
    }

    /**
     * Posts the attendance as a multipart request through VolleySingleton. The save button is
     * disabled first so repeated taps cannot queue duplicates; the error handler and
     * AddAttendanceAsync re-enable it when the screen stays open. The reply goes to
     * AddAttendanceAsync.
     */
    public void addAttendanceVolly(String attendanceTypeParam, String leaveReason, String latval, String lngval) {
        try {
            bottomBarSaveButton.setEnabled(false);
            progressDialog = ProgressDialog.show(this, "", "Please Wait...");
            addAttendanceUrl = hostFile.addAttendance();
            System.out.println("url mark attd = " + addAttendanceUrl);
            System.out.println("file name = " + filenameParam);
            // Captures the file name at call time, so a later change to filenameParam does not
            // alter the queued request.
            String finalFilenameParam = filenameParam;
            VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, addAttendanceUrl, response -> {
                String resultResponse = new String(response.data);
                System.out.println("response = " + resultResponse);
                addAttendanceresponseFromVolly = resultResponse;
                AddAttendanceAsync asyncTask = new AddAttendanceAsync();
                asyncTask.execute();
            }, error -> {
                bottomBarSaveButton.setEnabled(true);
                progressDialog.dismiss();
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(ISDMainActivity.this, "server_error");
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(ISDMainActivity.this, "");
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(ISDMainActivity.this, "authentication");
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(ISDMainActivity.this, "time_out");
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(ISDMainActivity.this, "network_error");
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(ISDMainActivity.this, "parse");
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("empId", empIdDb);
                    params.put("appId", appidParam);
                    params.put("branchId", branchIdParam);
                    params.put("fnImg", finalFilenameParam);
                    params.put("latitude", latval);
                    params.put("longitude", lngval);
                    // The reason text, which is a blank for week off and attendance, is sent as
                    // remarks.
                    params.put("remarks", leaveReason);
                    params.put("attendanceType", attendanceTypeParam);
                    params.put("dealerId", dealerId);
                    params.put("tlId", tlIddb);
                    System.out.println("param response = " + params);
                    System.out.println("Params save attendance = " + params);
                    return params;

                }

                // Attaches the compressed JPEG bytes as part "img", named after destination, only
                // when a photo was taken. Leave, training and week-off posts send no image part.
                @Override
                protected Map<String, DataPart> getByteData() {
                    Map<String, DataPart> params = new HashMap<>();
                    try {
                        if (upload != null) {
                            Log.d("Upload = ", String.valueOf(upload.getByteCount()));
                            params.put("img", new DataPart(destination.getName(), bytes.toByteArray(), "image/jpeg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return params;
                }
            };

            // Multipart uploads get 60 s per attempt, twice the time of the plain requests.
            volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            volleyMultipartRequest.setShouldCache(false);

            VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches today's attendance record for dateParam and shows the progress dialog while waiting.
     * ShowAttdAysnc dismisses it and sets the circles, photo slots and times from the reply.
     */
    public void showAttdVolly() {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        final RequestQueue requestQueue = getSharedRequestQueue();
        requestQueue.getCache().clear();
        showAttdUrl = hostFile.showAttendance();
        System.out.println("Url " + showAttdUrl);
        StringRequest volleyQuery = new StringRequest(Request.Method.POST, showAttdUrl, response -> {
            showAttdresponseFromVolly = response;
            System.out.println("XXX response show = " + response);
            ShowAttdAysnc asyncTask = new ShowAttdAysnc();
            asyncTask.execute();

        }, error -> {
            progressDialog.dismiss();
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                params.put("branchId", branchIdParam);
                params.put("date", dateParam);
                System.out.println("param show attd = " + params);
                return params;
            }
        };
        volleyQuery.setShouldCache(false);
        volleyQuery.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(volleyQuery);
    }

    /**
     * Fetches the employee's office point with a GET. GetOfficeLocationAsync stores it and updates
     * the geofence centre. Errors are only printed, so the cached centre from onCreate stays in
     * use.
     */
    public void getOfficeLocationVolly(String empId) {
        final RequestQueue requestQueue = getSharedRequestQueue();
        requestQueue.getCache().clear();
        getofficeurl = hostFile.getOfficeLocation(empId);
        System.out.println("XXX url getofficeurl = " + getofficeurl);
        StringRequest volleyQuery = new StringRequest(Request.Method.GET, getofficeurl, response -> {
            responseFromVollyGetOfficeLocation = response;
            System.out.println("XXX response Login= " + response);
            GetOfficeLocationAsync asyncTask = new GetOfficeLocationAsync();
            asyncTask.execute();
        }, error -> {
            if (error instanceof TimeoutError) error.printStackTrace();
            else if (error instanceof NoConnectionError) error.printStackTrace();
            else if (error instanceof AuthFailureError) error.printStackTrace();
            else if (error instanceof ServerError) error.printStackTrace();
            else if (error instanceof NetworkError) error.printStackTrace();
            else if (error instanceof ParseError) error.printStackTrace();
        });
        volleyQuery.setShouldCache(false);
        volleyQuery.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(volleyQuery);
    }

    /**
     * Registers the FCM token, app version and device id through a URL built by HostFile.
     * SetFCMKey only logs the outcome, and errors are only printed.
     */
    public void setfcmVollyRequest(String empId, String fcmID, String appversion) {
        final RequestQueue requestQueue = getSharedRequestQueue();
        requestQueue.getCache().clear();
        setfcm_url = hostFile.setFcmDetail(empId, fcmID, appversion, imei);
        System.out.println("Url " + setfcm_url);
        StringRequest volleyQuery = new StringRequest(Request.Method.GET, setfcm_url, response -> {
            setfcm_responseFromVolly = response;
            System.out.println("XXX response fcm= " + response);
            SetFCMKey asyncTask = new SetFCMKey();
            asyncTask.execute();
        }, error -> {
            if (error instanceof TimeoutError) error.printStackTrace();
            else if (error instanceof NoConnectionError) error.printStackTrace();
            else if (error instanceof AuthFailureError) error.printStackTrace();
            else if (error instanceof ServerError) error.printStackTrace();
            else if (error instanceof NetworkError) error.printStackTrace();
            else if (error instanceof ParseError) error.printStackTrace();
        });
        volleyQuery.setShouldCache(false);
        volleyQuery.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(volleyQuery);
    }

    /**
     * Asks whether week off is allowed for dealerId. "N", or a reply that cannot be read (status
     * stays "N"), greys and disables the week-off circle; any other value turns it green and
     * enabled.
     */
    public void VisaAllowedWeekoff() {
        final RequestQueue requestQueue = getSharedRequestQueue();
        requestQueue.getCache().clear();
        String url;
        url = hostFile.weekoffVISA(dealerId);
        System.out.println("Url " + url);
        StringRequest volleyQuery = new StringRequest(Request.Method.GET, url, response -> {
            System.out.println("XXX week off response ff = " + response);
            String status = "N";
            try {
                JSONObject jsonObject = new JSONObject(response);
                status = jsonObject.getString("isweekoff");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (status.equalsIgnoreCase("N")) {
                VisaWeekoff = true;
                bottomBarweekoffCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_grey_50dp));
                bottomBarweekoffCircleLayout.setEnabled(false);
            } else {
                VisaWeekoff = false;
                bottomBarweekoffCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_green));
                bottomBarweekoffCircleLayout.setEnabled(true);
            }

        }, error -> {
            // Dismisses the shared progressDialog field, which belongs to whichever request last
            // set it.
            progressDialog.dismiss();
            if (error instanceof TimeoutError) error.printStackTrace();
            else if (error instanceof NoConnectionError) error.printStackTrace();
            else if (error instanceof AuthFailureError) error.printStackTrace();
            else if (error instanceof ServerError) error.printStackTrace();
            else if (error instanceof NetworkError) error.printStackTrace();
            else if (error instanceof ParseError) error.printStackTrace();
        });

        volleyQuery.setShouldCache(false);
        volleyQuery.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(volleyQuery);
    }

    /**
     * Asks whether week off may be marked today; WeekoffStatusAysnc enables or greys the circle.
     * It is called from ShowAttdAysnc when no attendance exists yet.
     */
    public void weekoffStatusVolly() {
        final RequestQueue requestQueue = getSharedRequestQueue();
        requestQueue.getCache().clear();
        weekoffStatusUrl = hostFile.weekOffStatus(empIdDb);
        System.out.println("Url " + weekoffStatusUrl);
        StringRequest volleyQuery = new StringRequest(Request.Method.GET, weekoffStatusUrl, response -> {
            weekoffStatusresponseFromVolly = response;
            System.out.println("XXX week off response = " + response);
            WeekoffStatusAysnc asyncTask = new WeekoffStatusAysnc();
            asyncTask.execute();

        }, error -> {
            progressDialog.dismiss();
            if (error instanceof TimeoutError) error.printStackTrace();
            else if (error instanceof NoConnectionError) error.printStackTrace();
            else if (error instanceof AuthFailureError) error.printStackTrace();
            else if (error instanceof ServerError) error.printStackTrace();
            else if (error instanceof NetworkError) error.printStackTrace();
            else if (error instanceof ParseError) error.printStackTrace();
        });
        volleyQuery.setShouldCache(false);
        volleyQuery.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(volleyQuery);
    }

    /**
     * Posts empId with prefleg as todayDate and reads zerosalesStatus. "N" opens the zero-sale
     * form: for app id 1, a formattedDate equal to today gives today with flag "N", otherwise
     * yesterday with "Y"; other app ids get yesterday with "N". Any other status opens the camera.
     */
    public void zeroSalesStatusvol(String formattedDate, String prefleg) {
        final RequestQueue requestQueue = getSharedRequestQueue();
        requestQueue.getCache().clear();
        zeroSaleStatUrl = hostFile.checkZeroSaleStatus();
        System.out.println("Url " + zeroSaleStatUrl);
        StringRequest volleyQuery = new StringRequest(Request.Method.POST, zeroSaleStatUrl, response -> {
            zeroSalStatRespFromVolly = response;
            System.out.println("XXX response = " + response);
            String status = "N";
            try {
                JSONObject object = new JSONObject(zeroSalStatRespFromVolly);
                status = object.getString("zerosalesStatus");
                // Because JSON parsing above would already have thrown on a null or blank reply,
                // this guard does not change the outcome for those replies.
                if (zeroSalStatRespFromVolly == null || zeroSalStatRespFromVolly.trim().isEmpty()) ;
                else {
                    if (status.equalsIgnoreCase("N")) {
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy");
                        Date date = new Date();
                        System.out.println(format.format(date));
                        String todaysDate = format.format(date);
                        String yestDate = ISDMainActivity.getCalculatedDate("dd-MM-yyyy", -1);
                        yestDate = yestDate.replaceAll("-", "");
                        if ("1".equalsIgnoreCase(appidParam)) {
                            if (formattedDate.equals(todaysDate)) zeroSalesDialogBox(todaysDate, "N");
                            else zeroSalesDialogBox(yestDate, "Y");
                        } else zeroSalesDialogBox(yestDate, "N");
                    } else cameraFxnforAttend();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }, error -> {
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("todayDate", prefleg);
                System.out.println("param" + params);
                return params;
            }
        };
        volleyQuery.setShouldCache(false);
        volleyQuery.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(volleyQuery);

    }

    /**
     * Saves the zero-sale entry as a multipart form with only text fields. ZeroSalesSaveAsync
     * closes the form and opens the camera on "Success".
     */
    public void zeroSalesSaveVolly(String prefleg, String walkinstr, String reasonstr, String datestr) {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        zeroSalesSaveUrl = hostFile.saveZeroSalesShortUrl();
        System.out.println("Url = " + zeroSalesSaveUrl);
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, zeroSalesSaveUrl, response -> {
            String resultResponse = new String(response.data);
            zeroSalesSaveResponseFromVolly = resultResponse;
            System.out.println("XXXZeroSaleresponse = " + resultResponse);
            ZeroSalesSaveAsync asyncTask = new ZeroSalesSaveAsync();
            asyncTask.execute();
        }, error -> {
            progressDialog.dismiss();
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("date", datestr);
                params.put("remarks", walkinstr);
                params.put("reason", reasonstr);
                params.put("preflag", prefleg);
                System.out.println("param = " + params);
                return params;
            }
        };
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volleyMultipartRequest.setShouldCache(false);
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);
    }

    /**
     * Dismisses any dialog still showing so no window outlives the activity. It then stops and
     * drops the shared queue, so a later getSharedRequestQueue call would build a new one. Updates
     * are removed only while the client is connected, before it is disconnected.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (outOfOfficeDynamicDialog != null && outOfOfficeDynamicDialog.isShowing()) {
            outOfOfficeDynamicDialog.dismiss();
            outOfOfficeDynamicDialog = null;
        }
        if (dialogOutOfficeInfo != null && dialogOutOfficeInfo.isShowing()) {
            dialogOutOfficeInfo.dismiss();
            dialogOutOfficeInfo = null;
        }
        if (leaveDialog != null && leaveDialog.isShowing()) {
            leaveDialog.dismiss();
            leaveDialog = null;
        }
        if (sharedRequestQueue != null) {
            sharedRequestQueue.stop();
            sharedRequestQueue = null;
        }
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Asks for the employee's sales invoices between fromdate and todate (ddMMyyyy, mistype "1").
     * arrayList is cleared first so MisIsdWeeklyAsync fills it with this reply only.
     */
    public void misFisTodayVolly(String fromdate, String todate) {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        final RequestQueue requestQueue = getSharedRequestQueue();
        requestQueue.getCache().clear();
        arrayList.clear();
        misFisweeklyUrl = hostFile.misFisAttendance();
        System.out.println("Url today= " + misFisweeklyUrl);
        StringRequest volleyQuery = new StringRequest(Request.Method.POST, misFisweeklyUrl, response -> {
            misFisweeklyFromResponse = response;
            System.out.println("XXX response onduty= " + response);
            MisIsdWeeklyAsync asyncTask = new MisIsdWeeklyAsync();
            asyncTask.execute();

        }, error -> {
            progressDialog.dismiss();
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ISDMainActivity.this, "parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                params.put("from", fromdate);
                params.put("to", todate);
                params.put("mistype", "1");
                System.out.println("param = " + params);
                return params;
            }
        };
        volleyQuery.setShouldCache(false);
        volleyQuery.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(volleyQuery);
    }

    //showAttdAysnc to display the last attendance Image
    public class ShowAttdAysnc extends AsyncTask<Void, Void, Void> {
        /**
         * Parses the reply to showAttdVolly. "Y" holds today's morning and evening photos, times
         * and type. "D" holds on-duty entries whose last visitType becomes attendanceType. "N"
         * means nothing is marked yet.
         */
        String status, mImg, eImg, mTime, eTime, remarks, latitude, longitude, mLatitude, mLongitude, eLatitude, eLongitude;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(showAttdresponseFromVolly);
                status = jsonObject.getString("status");
                // Also writes the activity's attendanceType field, which gurgaonOfficeCircle
                // reads.
                if (status.equalsIgnoreCase("Y")) {
                    mLatitude = jsonObject.getString("mLatitude");
                    eImg = jsonObject.getString("eImg");
                    eLongitude = jsonObject.getString("eLongitude");
                    attendanceType = jsonObject.getString("attendanceType");
                    mImg = jsonObject.getString("mImg");
                    eLatitude = jsonObject.getString("eLatitude");
                    mLongitude = jsonObject.getString("mLongitude");
                    eTime = jsonObject.getString("eTime");
                    mTime = jsonObject.getString("mTime");
                    remarks = jsonObject.getString("remarks");
                    showattdarraylist.add(new ShowAttdDataObject(
                            status,
                            eImg,
                            eTime,
                            remarks,
                            mLongitude,
                            mImg,
                            eLongitude,
                            eLatitude,
                            mLatitude,
                            mTime,
                            attendanceType));
                } else if (status.equalsIgnoreCase("D")) {
                    // Each on-duty entry adds a row with empty photo and time fields;
                    // attendanceType ends as the visitType of the last entry.
                    JSONArray jsonArray = jsonObject.getJSONArray("listPIMIMEI");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        attendanceType = object.getString("visitType");
                        remarks = object.getString("remarks");
                        longitude = object.getString("longitude");
                        latitude = object.getString("latitude");
                        showattdarraylist.add(new ShowAttdDataObject(
                                status,
                                "",
                                "",
                                remarks,
                                longitude,
                                "",
                                "",
                                "",
                                latitude,
                                "",
                                attendanceType));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Dismissed first, so a parse failure that leaves status null still closes the
                // dialog before the exception reaches the catch.
                progressDialog.dismiss();
                if (status.equalsIgnoreCase("Y")) {
                    // With a morning photo but no evening photo, morningattendanceDoneBoolean is
                    // set, which allows the evening punch. When both photos exist, the training
                    // circle is greyed out.
                    if (mImg != null && !mImg.isEmpty() && !mImg.equalsIgnoreCase(" ") && !mTime.isEmpty()) {
                        bottomBartrainingCircleLayout.setEnabled(true);
                        bottomBartrainingCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_blue));
                        if (eImg != null && !eImg.isEmpty() && !eImg.equalsIgnoreCase(" ") && !eTime.isEmpty()) {
                            System.out.println("eimg else =" + eImg + "hhhhhh");
                            bottomBartrainingCircleLayout.setEnabled(false);
                            bottomBartrainingCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_grey_50dp));
                        } else {
                            morningattendanceDoneBoolean = true;
                            System.out.println("eimg if =" + eImg + "hhhhhh");
                            bottomBartrainingCircleLayout.setEnabled(true);
                            bottomBartrainingCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_blue));
                        }
                    } else
                        System.out.println("image is null");
                    // Present enables attendance, training and on duty and blocks leave and week
                    // off. Each photo already on the server is loaded into its slot and that slot
                    // is disabled; an evening photo also disables save. The server's times fill
                    // both time labels.
                    if (attendanceType.equalsIgnoreCase("Present")) {
                        bottomBarattendanceCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_blue));
                        bottomBarleaveCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_grey_50dp));
                        bottomBartrainingCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_blue));
                        bottomBarweekoffCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_grey_50dp));
                        bottomBarOnDutyCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_blue));
                        bottomBarOnDutyCircleLayout.setEnabled(true);
                        bottomBarleaveCircleLayout.setEnabled(false);
                        bottomBarattendanceCircleLayout.setEnabled(true);
                        bottomBartrainingCircleLayout.setEnabled(true);
                        bottomBarweekoffCircleLayout.setEnabled(false);
                        String mrngImage = mImg.trim();
                        String evngImage = eImg.trim();
                        if (mrngImage.isEmpty()) morningPic.setEnabled(true);
                        else {
                            // Sets morningPicBoolean, so a capture made before it is reset would
                            // also write into the morning slot.
                            morningPicBoolean = true;
                            morningattendanceDoneBoolean = true;
                            morningLayout.setVisibility(View.VISIBLE);
                            morningPic.setEnabled(false);
                            String urlString = HostFile.serverUrlImg + mrngImage;
                            System.out.println("url    " + urlString);
                            // The morning photo is loaded with memory and disk caching off, the
                            // evening one with both on. Each builds a configuration and
                            // initialises the shared ImageLoader before displaying.
                            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).build();
                            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ISDMainActivity.this).defaultDisplayImageOptions(defaultOptions).build();
                            ImageLoader imageLoader = ImageLoader.getInstance();
                            imageLoader.init(config);
                            imageLoader.displayImage(urlString, morningPic);
                        }
                        if (evngImage.isEmpty()) eveningPic.setEnabled(true);
                        else {
                            eveningLayout.setVisibility(View.VISIBLE);
                            eveningPic.setEnabled(false);
                            String urlString = HostFile.serverUrlImg + evngImage;
                            System.out.println(" evening url    " + urlString);
                            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
                            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ISDMainActivity.this).defaultDisplayImageOptions(defaultOptions).build();
                            ImageLoader imageLoader = ImageLoader.getInstance();
                            imageLoader.init(config);
                            imageLoader.displayImage(urlString, eveningPic);
                            bottomBarSaveButton.setEnabled(false);
                            bottomBarSaveButton.setBackground(getResources().getDrawable(R.drawable.rectangle_grey));
                        }
                        bottomBarCheckinTimeTextview.setText(mTime);
                        bottomBarCheckoutTimeTextview.setText(eTime);
                    }
                    // Leave, Training and Weekoff lock all five circles, and the circle of the
                    // recorded type is shown blue.
                    if (attendanceType.equalsIgnoreCase("Leave")) {
                        bottomBarattendanceCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_grey_50dp));
                        bottomBarleaveCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_blue));
                        bottomBartrainingCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_grey_50dp));
                        bottomBarweekoffCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_grey_50dp));
                        bottomBarOnDutyCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_grey_50dp));
                        bottomBarattendanceCircleLayout.setEnabled(false);
                        bottomBarleaveCircleLayout.setEnabled(false);
                        bottomBartrainingCircleLayout.setEnabled(false);
                        bottomBarweekoffCircleLayout.setEnabled(false);
                        bottomBarOnDutyCircleLayout.setEnabled(false);
                    }
                    if (attendanceType.equalsIgnoreCase("Training")) {
                        bottomBarattendanceCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_grey_50dp));
                        bottomBarleaveCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_grey_50dp));
                        bottomBartrainingCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_blue));
                        bottomBarweekoffCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_grey_50dp));
                        bottomBarOnDutyCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_grey_50dp));
                        bottomBarattendanceCircleLayout.setEnabled(false);
                        bottomBarleaveCircleLayout.setEnabled(false);
                        bottomBartrainingCircleLayout.setEnabled(false);
                        bottomBarweekoffCircleLayout.setEnabled(false);
                        bottomBarOnDutyCircleLayout.setEnabled(false);
                    }
                    if (attendanceType.equalsIgnoreCase("Weekoff")) {
                        bottomBarattendanceCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_grey_50dp));
                        bottomBarleaveCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_grey_50dp));
                        bottomBartrainingCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_grey_50dp));
                        bottomBarweekoffCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_blue));
                        bottomBarOnDutyCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_grey_50dp));
                        bottomBarattendanceCircleLayout.setEnabled(false);
                        bottomBarleaveCircleLayout.setEnabled(false);
                        bottomBartrainingCircleLayout.setEnabled(false);
                        bottomBarweekoffCircleLayout.setEnabled(false);
                        bottomBarOnDutyCircleLayout.setEnabled(false);
                    }
                } else if (status.equalsIgnoreCase("D")) {
                    // An on-duty visit type already recorded leaves only the on-duty circle
                    // enabled, so further visits can still be logged. Any other visitType enables
                    // every circle except week off.
                    if (attendanceType.equalsIgnoreCase("Back_to_Workplace") || attendanceType.equalsIgnoreCase("Market") ||
                            attendanceType.equalsIgnoreCase("Wearhouse") || attendanceType.equalsIgnoreCase("Exhibition") ||
                            attendanceType.equalsIgnoreCase("Upcountry") || attendanceType.equalsIgnoreCase("Client Visit") ||
                            attendanceType.equalsIgnoreCase("Site Racee") || attendanceType.equalsIgnoreCase("Partner Visit") ||
                            attendanceType.equalsIgnoreCase("Other")) {
                        bottomBarattendanceCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_grey_50dp));
                        bottomBarleaveCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_grey_50dp));
                        bottomBartrainingCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_blue));
                        bottomBarOnDutyCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_blue));
                        bottomBarattendanceCircleLayout.setEnabled(false);
                        bottomBarleaveCircleLayout.setEnabled(false);
                        bottomBartrainingCircleLayout.setEnabled(false);
                        bottomBarOnDutyCircleLayout.setEnabled(true);
                        bottomBarweekoffCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_grey_50dp));
                        bottomBarweekoffCircleLayout.setEnabled(false);
                    } else {
                        bottomBarattendanceCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_blue));
                        bottomBarleaveCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_blue));
                        bottomBartrainingCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_blue));
                        bottomBarOnDutyCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_blue));
                        bottomBarattendanceCircleLayout.setEnabled(true);
                        bottomBarleaveCircleLayout.setEnabled(true);
                        bottomBartrainingCircleLayout.setEnabled(true);
                        bottomBarOnDutyCircleLayout.setEnabled(true);
                        bottomBarweekoffCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_grey_50dp));
                        bottomBarweekoffCircleLayout.setEnabled(false);
                    }

                } else if (status.equalsIgnoreCase("N")) {
                    // With nothing marked yet, the week-off status is fetched and the other four
                    // circles are enabled.
                    weekoffStatusVolly();
                    bottomBarattendanceCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_blue));
                    bottomBarleaveCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_blue));
                    bottomBartrainingCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_blue));
                    bottomBarOnDutyCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_blue));
                    bottomBarattendanceCircleLayout.setEnabled(true);
                    bottomBarleaveCircleLayout.setEnabled(true);
                    bottomBartrainingCircleLayout.setEnabled(true);
                    bottomBarOnDutyCircleLayout.setEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    //DisplayAsync to display the dispay correct or wrong
    public class DisplayAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Reads status from the display-check reply. "Y" continues to yesterday's invoice check;
         * anything else hides the punch row and asks for display photos.
         */
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(displayListResponseFromVolly);
                status = jsonObject.getString("status");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Yesterday's date, with dashes removed, is used as both bounds of the invoice query.
            if (status.equalsIgnoreCase("Y")) {
                String yestDate = ISDMainActivity.getCalculatedDate("dd-MM-yyyy", -1);
                yestDate = yestDate.replaceAll("-", "");
                misFisTodayVolly(yestDate, yestDate);
            } else {
                bottomBarattendanceChecinChekoutLinear.setVisibility(View.GONE);
                alertDialogStorePics(ISDMainActivity.this);
            }
        }
    }

    //OnDutyAsync to display onduty success or fail
    public class OnDutyAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Reads msg from the on-duty reply. "Success" closes both on-duty dialogs and the screen;
         * any other value leaves them open with an error toast.
         */
        String msg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(onDutyresponseFromVolly);
                msg = jsonObject.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            if (msg.equalsIgnoreCase("Success")) {
                outOfOfficeDynamicDialog.dismiss();
                dialogOutOfficeInfo.dismiss();
                ISDMainActivity.this.finish();
                Toast.makeText(ISDMainActivity.this, "Your Onduty is successfully saved", Toast.LENGTH_SHORT).show();
            } else Toast.makeText(ISDMainActivity.this, "Somethimg went wrong...", Toast.LENGTH_SHORT).show();
        }
    }

    //AddAttendance to display present marked or not, weekOff marked or not, leave marked or not
    public class AddAttendanceAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Reads msg from the attendance reply. "Success" closes the screen; the one-hour message
         * shows a blocking alert whose Okay closes it; anything else re-enables save and shows the
         * server text.
         */
        String msg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(addAttendanceresponseFromVolly);
                msg = jsonObject.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // The constant is the receiver, so a null msg falls through to the last branch instead
            // of throwing here.
            if ("Success".equalsIgnoreCase(msg)) {
                Toast.makeText(ISDMainActivity.this, "Attendance saved successfully", Toast.LENGTH_SHORT).show();
                ISDMainActivity.this.finish();
            } else if ("Please Mark Attendanace after 1 hour".equalsIgnoreCase(msg)) {
                // Save is re-enabled even though the alert's only button closes the screen.
                bottomBarSaveButton.setEnabled(true);
                AlertDialog.Builder alterDialog = new AlertDialog.Builder(ISDMainActivity.this);
                alterDialog.setMessage("You can't mark out attendance before completing one hour of punch in, please mark after one hour. ");
                alterDialog.setTitle("Time Alert !");
                alterDialog.setCancelable(false);
                alterDialog.setPositiveButton("Okay", (dialog, which) -> {
                    finish();
                });
                AlertDialog alert = alterDialog.create();
                alert.show();
            } else {
                bottomBarSaveButton.setEnabled(true);
                Toast.makeText(ISDMainActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads weekoffStatus: "Y" enables the week-off circle, "N" greys it, and any other value
     * leaves it as it is.
     */
    public class WeekoffStatusAysnc extends AsyncTask<Void, Void, Void> {
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(weekoffStatusresponseFromVolly);
                status = jsonObject.getString("weekoffStatus");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (status.equalsIgnoreCase("Y")) {
                bottomBarweekoffCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_blue));
                bottomBarweekoffCircleLayout.setEnabled(true);

            } else if (status.equalsIgnoreCase("N")) {
                bottomBarweekoffCircleLayout.setBackground(getResources().getDrawable(R.drawable.circle_grey_50dp));
                bottomBarweekoffCircleLayout.setEnabled(false);

            }

        }
    }

    /**
     * Reads msg from the zero-sale save reply. On "Success" the form closes and the camera opens,
     * so the punch continues; otherwise the form stays open with a failure toast.
     */
    public class ZeroSalesSaveAsync extends AsyncTask<Void, Void, Void> {
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(zeroSalesSaveResponseFromVolly);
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
            if (status.equalsIgnoreCase("Success")) {
                zeroSalesAlertBox.dismiss();
                cameraFxnforAttend();
            } else
                Toast.makeText(ISDMainActivity.this, "Failed to saved zero sale, try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads and trims msg from the FCM registration reply; the result is only printed.
     */
    public class SetFCMKey extends AsyncTask<Void, Void, Void> {
        String msg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                JSONObject jsonObject = new JSONObject(setfcm_responseFromVolly);
                msg = jsonObject.getString("msg").trim();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (msg.equalsIgnoreCase("Success")) System.out.println("Success");
            else System.out.println("Something went wrong");
        }
    }

    /**
     * Reads STATUS and, when it is "Y", the location, address and coordinates. onPostExecute then
     * replaces the cached office row and moves the geofence centre.
     */
    public class GetOfficeLocationAsync extends AsyncTask<Void, Void, Void> {
        String statusLocation, location, address, lat, lng;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(responseFromVollyGetOfficeLocation);
                statusLocation = jsonObject.getString("STATUS");
                if (statusLocation.equals("Y")) {
                    location = jsonObject.getString("LOCATION");
                    address = jsonObject.getString("ADDRESS");
                    lat = jsonObject.getString("LATITUDE");
                    lng = jsonObject.getString("LONGITUDE");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Deleting every row first keeps a single cached office row with id "1", which
            // onCreate reads next time. Parsing lat and lng updates the centre that
            // gurgaonOfficeCircle uses for later fixes.
            if ("Y".equals(statusLocation)) {
                db.deleteAllRow("officeLocationVolt");
                officeLocationData.id = "1";
                officeLocationData.address = address;
                officeLocationData.location = location;
                officeLocationData.lat = lat;
                officeLocationData.lng = lng;
                officeLocationDataMapper.add_info(officeLocationData);
                circleLatDbdouble = Double.parseDouble(lat);
                circleLngDbdouble = Double.parseDouble(lng);
            }

        }
    }

    /**
     * Reads the invoice reply into arrayList. Status "Y" means invoices exist and the camera
     * opens; otherwise the zero-sale status check runs for the evening or morning date.
     */
    public class MisIsdWeeklyAsync extends AsyncTask<Void, Void, Void> {
        String status, amount, invoiceNumber, itemCount;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(misFisweeklyFromResponse);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listMIS");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        amount = object.getString("amount");
                        invoiceNumber = object.getString("invoiceNumber");
                        itemCount = object.getString("itemCount");
                        arrayList.add(new LIstMisInvoiceDataObject(amount, invoiceNumber, itemCount));
                    }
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
            // Invoices present means no zero-sale entry is needed, so the capture starts straight
            // away.
            if (status.equalsIgnoreCase("Y")) cameraFxnforAttend();
            else {
                // Evening flow checks today's zero-sale status with flag "Y"; morning flow checks
                // yesterday's with "N". zeroSalesStatusvol sends the flag as todayDate.
                if (eveningPicBoolean) {
                    Date d = new Date();
                    String dateCheck = new SimpleDateFormat("ddMMyyyy").format(d);
                    zeroSalesStatusvol(dateCheck, "Y");
                } else {
                    String yestDate = ISDMainActivity.getCalculatedDate("dd-MM-yyyy", -1);
                    yestDate = yestDate.replaceAll("-", "");
                    zeroSalesStatusvol(yestDate, "N");
                }
            }
        }
    }

    /**
     * Same device-id rule as in onCreate: ANDROID_ID from API 29 (Q), otherwise the telephony
     * device id, falling back to ANDROID_ID when that is null.
     */
    public static String getDeviceId(Context context) {
        String deviceId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        else {
            final TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephony.getDeviceId() != null) deviceId = mTelephony.getDeviceId();
            else deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }
    /**
     * Starts the camera under request code 1 with write access granted to the target URI. The URI
     * is built from destination, so cameraFxnforAttend must have set that file first. A
     * timestamped file under the photos folder is also stored in output: an existing file there is
     * deleted, otherwise its parent folders are created.
     */
    public void captureImage() {
        String fileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File imageFile = new File(new File(getFilesDir(), PHOTOS), fileName);
        output = imageFile;
        Log.d("**cameraCheck1 tina = ", String.valueOf(output));
        if (output.exists()) {
            output.delete();
        } else {
            Objects.requireNonNull(output.getParentFile()).mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this,
                        getApplicationContext().getPackageName() + ".provider",
                        destination));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            // A device without a camera app throws ActivityNotFoundException, which is only
            // printed, so nothing happens for the user.
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Timestamped photo path set by captureImage.
     */
    private File output = null;
    /**
     * Created lazily by getSharedRequestQueue and stopped in onDestroy.
     */
    private RequestQueue sharedRequestQueue;

    /**
     * Returns the one queue shared by this screen's plain requests, creating it on first use. The
     * multipart posts use VolleySingleton instead.
     */
    private RequestQueue getSharedRequestQueue() {
        if (sharedRequestQueue == null) sharedRequestQueue = Volley.newRequestQueue(this);
        return sharedRequestQueue;
    }

    /**
     * For app id 3 before a morning punch: posts empId and reads STATUS. "N" opens the zero-sale
     * form for yesterday with flag "Y"; anything else opens the camera. Errors show a toast
     * instead of the error dialog.
     */
    public void rsoYestSaleStat() {
        final RequestQueue requestQueue = getSharedRequestQueue();
        requestQueue.getCache().clear();
        String url;
        url = hostFile.rsoYestSaleStat();
        System.out.println("Url rsoYestSaleStat = " + url);
        StringRequest volleyQuery = new StringRequest(Request.Method.POST, url, response -> {
            System.out.println("XXX response RSOSaleStat = " + response);

            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("STATUS");
                if (status.equalsIgnoreCase("N")) {
                    String yestDate = ISDMainActivity.getCalculatedDate("dd-MM-yyyy", -1);
                    yestDate = yestDate.replaceAll("-", "");
                    zeroSalesDialogBox(yestDate, "Y");
                } else cameraFxnforAttend();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> {
            if (error instanceof ServerError) {
                error.printStackTrace();
                Toast.makeText(ISDMainActivity.this, getResources().getString(R.string.network_error),
                        Toast.LENGTH_SHORT).show();
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                Toast.makeText(ISDMainActivity.this, "No Connection", Toast.LENGTH_SHORT).show();
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                Toast.makeText(ISDMainActivity.this,
                        "Auth failure", Toast.LENGTH_SHORT).show();
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                Toast.makeText(ISDMainActivity.this,
                        "Time out", Toast.LENGTH_SHORT).show();
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                Toast.makeText(ISDMainActivity.this,
                        "Network error", Toast.LENGTH_SHORT).show();
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                Toast.makeText(ISDMainActivity.this,
                        "Parse error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                System.out.println("param = " + params);
                return params;
            }
        };
        volleyQuery.setShouldCache(false);
        volleyQuery.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(volleyQuery);
    }

    /**
     * Fetches the geofence radius for app ids 1 and 8. Until the reply arrives, circledistance
     * stays 0, so gurgaonOfficeCircle treats any fix away from the centre as outside.
     */
    public void geoFencingRadius() {
        final RequestQueue requestQueue = getSharedRequestQueue();
        requestQueue.getCache().clear();
        String url;
        url = hostFile.getGeoFencingRadius();
        System.out.println("Url meter Status " + url);
        StringRequest volleyQuery = new StringRequest(Request.Method.POST, url, response -> {
            System.out.println("XXX response = " + response);

            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("STATUS");
                String meterString = jsonObject.getString("meter");
                // Example: STATUS "Y" with meter "500" sets 500. An empty meter sets 350. Any
                // other STATUS shows "Fail." and keeps the previous radius. A non-numeric meter
                // throws, is caught and printed, and also keeps it.
                if (status.equalsIgnoreCase("Y")) {
                    if (!meterString.equalsIgnoreCase(""))
                        circledistance = Integer.parseInt(meterString);
                    else circledistance = 350;
                } else Toast.makeText(ISDMainActivity.this, "Fail.", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            if (error instanceof TimeoutError) {
                error.printStackTrace();
                Toast.makeText(ISDMainActivity.this,
                        "Time out", Toast.LENGTH_SHORT).show();
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                Toast.makeText(ISDMainActivity.this, "No Connection", Toast.LENGTH_SHORT).show();
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                Toast.makeText(ISDMainActivity.this,
                        "Auth failure", Toast.LENGTH_SHORT).show();
            } else if (error instanceof ServerError) {
                error.printStackTrace();
                Toast.makeText(ISDMainActivity.this, getResources().getString(R.string.network_error),
                        Toast.LENGTH_SHORT).show();
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                Toast.makeText(ISDMainActivity.this,
                        "Network error", Toast.LENGTH_SHORT).show();
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                Toast.makeText(ISDMainActivity.this,
                        "Parse error", Toast.LENGTH_SHORT).show();
            }
        });
        volleyQuery.setShouldCache(false);
        volleyQuery.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(volleyQuery);
    }
}
