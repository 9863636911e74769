/*
 * Builds a profile screen that, on creation, reads the stored login row and then sends up to four
 * requests through one shared Volley queue: a dated promotion check, the user's details, the
 * office location and an app version check, which is skipped for one fixed employee id. Each
 * success callback stores the raw reply in a field and starts an AsyncTask. That task parses the
 * JSON in doInBackground and applies the result on the main thread in onPostExecute. The details
 * task fills or hides profile views, the version task may show an update dialog that cannot be
 * cancelled, the promotion task fills a dialog that is shown only when today falls in the reply's
 * date range, and the location task replaces the stored office row. The queue is created lazily
 * and stopped in onDestroy, and onRestart repeats the version check.
 */
package in.co.valnenix.voltas;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DatabasePackage.OfficeLocationData;
import in.co.valnenix.voltas.DatabasePackage.OfficeLocationDataMapper;
import in.co.valnenix.voltas.DatabasePackage.UserTable;
import in.co.valnenix.voltas.DrawerScreen.Drawer;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.Utils.SSLClass;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hosts the toolbar, the drawer fragment and the profile views. The request callbacks and the
 * parsing tasks share the activity fields below, so each response field is written before its task
 * is started.
 */
public class BlankActivity extends AppCompatActivity {
    /**
     * Bound in onCreate. In UserDetailsAsync each view is hidden when its value is empty and
     * otherwise shown with a label prefix.
     */
    TextView nameTextview, branchNameTextview, dealeridTextview, dealernameTextview, dealeraddressTextview,
            phoneNumberTextview, emailTextview, designationTextview, empIdTextview, noticetextview, descriptiontextview, tlNameTextview, tlContactTextview;

    /**
     * mainLayout is shown only when the details reply has status Y. dealerLayout and tLLayout are
     * toggled by the dealer and team-lead fields.
     */
    LinearLayout mainLayout, dealerLayout, tLLayout;
    String userdetailsUrl;
    /**
     * Raw response bodies. Each is written by one Volley success callback and read by the matching
     * AsyncTask. specialMSG is written by TrrianCircleDateAsync and read both by dateLies and by
     * that task's onPostExecute.
     */
    String userdetailsResponseFromVolly, forceDownloadResponseFromVolly, forceDownloadUrl, responseFromVollyGetOfficeLocation, trrianCircleDateResponseFromVolly, trrianCircleDateUrl, specialMSG;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    OfficeLocationData officeLocationData = new OfficeLocationData();
    OfficeLocationDataMapper officeLocationDataMapper = new OfficeLocationDataMapper();
    Toolbar toolbar;
    TextView toolbar_title, toolbar_rightTextview;
    ImageView toolbar_left_image;
    ActionBarDrawerToggle toggle;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Loaded from login row "1" in onCreate. They stay null when the login table has no data.
     */
    String empIdDb, passwordDb, appidParam, branchIdParam, NDWDCodeParam, dealeridParam;
    HostFile hostFile = new HostFile();
    /**
     * Set by dateLies. It becomes true only when today is inside the reply's date range and
     * specialMSG is non-empty, which is also the only case where the dialog views below exist.
     */
    boolean trrianCircleDateBoolean = false;
    /**
     * Created by showContestDialogBox. trrianCircleImageview, textView and saveButton are looked
     * up inside this dialog, so they stay null until it has been shown.
     */
    Dialog trrianCircleDailogBox;
    Context context;
    ImageView trrianCircleImageview;
    TextView textView;
    Button saveButton;
    ScreenOffImplementation screenInactivity = new ScreenOffImplementation();
    /**
     * Created on first use by getRequestQueue and released in onDestroy. All four request methods
     * go through the getter rather than this field.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank);
        mainLayout = (LinearLayout) findViewById(R.id.blank_screen_layout_id);
        nameTextview = findViewById(R.id.blank_screen_name_textview);
        phoneNumberTextview = findViewById(R.id.blank_screen_phone_number_textview);
        emailTextview = findViewById(R.id.blank_screen_email_textview);
        dealeridTextview = findViewById(R.id.blank_screen_dealer_id_textview);
        dealernameTextview = findViewById(R.id.blank_screen_dealer_name_textview);
        dealeraddressTextview = findViewById(R.id.blank_screen_dealer_address_textview);
        branchNameTextview = findViewById(R.id.blank_screen_branch_name_textview);
        designationTextview = findViewById(R.id.blank_screen_designation_textview);
        empIdTextview = findViewById(R.id.blank_screen_empId_textview);
        noticetextview = findViewById(R.id.notice_textview);
        descriptiontextview = findViewById(R.id.description_textview);
        tlNameTextview = findViewById(R.id.blank_screen_tl_name_textview);
        tlContactTextview = findViewById(R.id.blank_screen_tl_contact_no_textview);

        tLLayout = findViewById(R.id.voltas_beko_offers_n_scheme_layout);
        dealerLayout = findViewById(R.id.voltas_beko_product_module_layout);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);
        toolbar_left_image = toolbar.findViewById(R.id.toolbar_left_image);
        toolbar_title.setText("Profile");
        toolbar_left_image.setVisibility(View.VISIBLE);

        // The drawer container is replaced with a new Drawer fragment on every creation of the
        // activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.black_drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation icon. syncState matches the icon
        // to the drawer's current open or closed state, and the arrow is then tinted white.
        toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        SSLClass.handleSSLHandshake();

        // Login values are read only when the login table has data, always from the row with id
        // "1".
        if (db.data_exists("UserLoginVolt")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            passwordDb = loginData.user_password;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
            System.out.println("XXXX System Dealer id = " + dealeridParam);
        }


        screenInactivity.ScreenOn();

        // Requests are queued in this order, but their replies can arrive in any order. Each reply
        // writes its own response field, so they do not overwrite one another.
        trrianCircleDateVolly();

        userdetailVolly();

        // empIdDb is null here when no login row exists, and it is passed on to build the location
        // URL.
        getOfficeLocationVolly(empIdDb);
        // The version check is skipped only when the stored id equals "12345", ignoring case.
        // Calling equalsIgnoreCase on the literal with a null id returns false, so a missing id
        // still runs the check.
        if (!"12345".equalsIgnoreCase(empIdDb)) {
            forceDownload();
        }


    }





    /**
     * Runs each time the activity comes back from the stopped state. Because the version check is
     * repeated here, the update dialog shows again after the user returns from the download link.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        screenInactivity.ScreenOff(BlankActivity.this);
        if (!"12345".equalsIgnoreCase(empIdDb)) {
            forceDownload();
        }
    }


    /**
     * Builds the queue on the application context so that the queue does not hold a reference to
     * this activity. Later calls return the same queue until onDestroy clears it.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Stops the queue's dispatcher threads and drops the reference. Any request method called
     * after this would build a fresh queue.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    /**
     * POSTs the employee id and app id. A non-blank reply is parsed by UserDetailsAsync, and each
     * kind of failure is mapped to a key for InterNetDialogBox.
     */
    public void userdetailVolly() {
        RequestQueue requestQueue = getRequestQueue();
        // Clearing the cache here, together with setShouldCache(false) below, makes every reply
        // come from the network.
        requestQueue.getCache().clear();
        userdetailsUrl = hostFile.userdetails();
        System.out.println("Url " + userdetailsUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, userdetailsUrl, response -> {
            userdetailsResponseFromVolly = response;
            System.out.println("XXX response = " + userdetailsResponseFromVolly);
            // A reply that is null, empty or only whitespace starts no task, so the profile views
            // keep their layout defaults.
            if (userdetailsResponseFromVolly != null && !userdetailsResponseFromVolly.trim().isEmpty()) {
                new UserDetailsAsync().execute();
            }

        }, error -> {

            // Each Volley error subclass gets its own dialog key, and NoConnectionError passes an
            // empty key. NoConnectionError is tested before NetworkError because it is a subclass
            // of it; if the order were swapped, it would get the network_error key. An error of
            // any other type shows nothing.
            if (error instanceof com.android.volley.ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(BlankActivity.this, "server_error");
            } else if (error instanceof com.android.volley.NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(BlankActivity.this, "");
            } else if (error instanceof com.android.volley.AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(BlankActivity.this, "authentication");
            } else if (error instanceof com.android.volley.TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(BlankActivity.this, "time_out");
            } else if (error instanceof com.android.volley.NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(BlankActivity.this, "network_error");
            } else if (error instanceof com.android.volley.ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(BlankActivity.this, "parse");
            }
        }) {
            // For a POST, Volley sends this map as a form-encoded body. A null empIdDb or
            // appidParam is put into the map unchanged.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> Param = new HashMap<String, String>();
                Param.put("empId", empIdDb);
                Param.put("appId", appidParam);
                System.out.println("param" + Param);
                return Param;
            }
        };
        stringRequest.setShouldCache(false);
        // Sets a 30000 ms first timeout with Volley's default of one retry and a backoff
        // multiplier of 1. The retry's timeout becomes 30000 + 30000 × 1 = 60000 ms, so a request
        // can take about 90 s before the error callback runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }


    /**
     * POSTs with an empty body to fetch the latest published version. A non-blank reply is handled
     * by ForceDownloadAysnc, and failures appear as short toasts rather than the dialog used for
     * user details.
     */
    public void forceDownload() {
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.getCache().clear();
        forceDownloadUrl = hostFile.forceDownloadLink();
        System.out.println("Url mis = " + forceDownloadUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, forceDownloadUrl, response -> {
            forceDownloadResponseFromVolly = response;
            System.out.println("XXX response mis in home = " + forceDownloadResponseFromVolly);
            if (forceDownloadResponseFromVolly != null && !forceDownloadResponseFromVolly.trim().isEmpty()) {
                new ForceDownloadAysnc().execute();
            }
        }, error -> {

            if (error instanceof com.android.volley.ServerError) {
                error.printStackTrace();
                // Only the server-error case uses the string resource. The other cases show fixed
                // text.
                Toast.makeText(BlankActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else if (error instanceof com.android.volley.NoConnectionError) {
                error.printStackTrace();
                Toast.makeText(BlankActivity.this, "No Connection", Toast.LENGTH_SHORT).show();
            } else if (error instanceof com.android.volley.AuthFailureError) {
                error.printStackTrace();
                Toast.makeText(BlankActivity.this, "Auth failure", Toast.LENGTH_SHORT).show();
            } else if (error instanceof com.android.volley.TimeoutError) {
                error.printStackTrace();
                Toast.makeText(BlankActivity.this, "Time out", Toast.LENGTH_SHORT).show();
            } else if (error instanceof com.android.volley.NetworkError) {
                error.printStackTrace();
                Toast.makeText(BlankActivity.this, "Network error", Toast.LENGTH_SHORT).show();
            } else if (error instanceof com.android.volley.ParseError) {
                error.printStackTrace();
                Toast.makeText(BlankActivity.this, "Parse error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> Param = new HashMap<String, String>();
                // The map stays empty, so the request carries no parameters.
                System.out.println("param = " + Param);
                return Param;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }


    /**
     * GETs the promotion window with no parameters. A non-blank reply is handled by
     * TrrianCircleDateAsync, and failures are shown as toasts.
     */
    public void trrianCircleDateVolly() {
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.getCache().clear();
        trrianCircleDateUrl = hostFile.trrianAPILink();
        System.out.println("Url  = " + trrianCircleDateUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, trrianCircleDateUrl, response -> {
            trrianCircleDateResponseFromVolly = response;
            System.out.println("XXX response mis in home = " + trrianCircleDateResponseFromVolly);
            if (trrianCircleDateResponseFromVolly != null && !trrianCircleDateResponseFromVolly.trim().isEmpty()) {
                new TrrianCircleDateAsync().execute();
            }
        }, error -> {
            System.out.println("Error = " + error);

            if (error instanceof com.android.volley.ServerError) {
                error.printStackTrace();
                Toast.makeText(BlankActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else if (error instanceof com.android.volley.NoConnectionError) {
                error.printStackTrace();
                Toast.makeText(BlankActivity.this, "No Connection", Toast.LENGTH_SHORT).show();
            } else if (error instanceof com.android.volley.AuthFailureError) {
                error.printStackTrace();
                Toast.makeText(BlankActivity.this, "Auth failure", Toast.LENGTH_SHORT).show();
            } else if (error instanceof com.android.volley.TimeoutError) {
                error.printStackTrace();
                Toast.makeText(BlankActivity.this, "Time out", Toast.LENGTH_SHORT).show();
            } else if (error instanceof com.android.volley.NetworkError) {
                error.printStackTrace();
                Toast.makeText(BlankActivity.this, "Network error", Toast.LENGTH_SHORT).show();
            } else if (error instanceof com.android.volley.ParseError) {
                error.printStackTrace();
                Toast.makeText(BlankActivity.this, "Parse error", Toast.LENGTH_SHORT).show();
            }
        });
        stringRequest.setShouldCache(false);
        // Uses a longer 40000 ms first timeout. With the default multiplier of 1, the single retry
        // waits 80000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }


    /**
     * Parses userdetailsResponseFromVolly into the task's own fields off the main thread. Fields
     * other than status are filled only when status is Y.
     */
    public class UserDetailsAsync extends AsyncTask<Void, Void, Void> {
        String status, name, dealername, dealeraddress, dealerid, designation, phoneNumber, email, tlName, tlMobile, noticBoard;
        /**
         * Starts as "" so that an empty branch array leaves the branch line hidden.
         */
        Object data = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Any failure (invalid JSON, a missing key or a non-string value) lands in the
                // catch block. There status is reset to null, which makes onPostExecute hide the
                // main layout.
                JSONObject jsonObject = new JSONObject(userdetailsResponseFromVolly);
                status = jsonObject.getString("status");

                if (status.equalsIgnoreCase("Y")) {
                    dealername = jsonObject.getString("dealerName").trim();
                    dealeraddress = jsonObject.getString("address").trim();
                    dealerid = jsonObject.getString("dealerId").trim();
                    name = jsonObject.getString("empName").trim();
                    phoneNumber = jsonObject.getString("mobile").trim();
                    designation = jsonObject.getString("designation").trim();
                    email = jsonObject.getString("email").trim();
                    noticBoard = jsonObject.getString("noticeBoard").trim();

                    // Joins the branch entries with " , ". For ["A","B","C"], data is first the
                    // element "A" itself, then string concatenation turns it into "A , B" and then
                    // "A , B , C".
                    JSONArray jsonarray = jsonObject.getJSONArray("branch");
                    for (int i = 0; i < jsonarray.length(); i++) {
                        if (i == 0) {
                            data = jsonarray.get(i);
                        } else {
                            data = data + " , " + jsonarray.get(i);
                        }
                    }
                    // Team-lead keys are read only for app id "1". onPostExecute repeats the same
                    // test before touching these fields.
                    if ("1".equalsIgnoreCase(appidParam)) {
                        tlMobile = jsonObject.getString("tlMobile");
                        tlName = jsonObject.getString("tlName");
                    }
                }
            } catch (Exception e) {
                status = null;
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // A null status from a failed parse and any value other than Y both fall to the else
            // branch, which hides the whole profile layout.
            if ("Y".equalsIgnoreCase(status)) {
                mainLayout.setVisibility(View.VISIBLE);
                if (data == null || data.toString().isEmpty()) {
                    branchNameTextview.setVisibility(View.GONE);
                } else {
                    branchNameTextview.setVisibility(View.VISIBLE);
                    branchNameTextview.setText("Branch Name : " + data);
                }
                if (designation.isEmpty()) {
                    designationTextview.setVisibility(View.GONE);
                } else {
                    designationTextview.setVisibility(View.VISIBLE);
                    designationTextview.setText("Designation : " + designation);
                }
                if (noticBoard.isEmpty()) {
                    descriptiontextview.setVisibility(View.GONE);
                } else {
                    descriptiontextview.setVisibility(View.VISIBLE);
                    descriptiontextview.setText(noticBoard);
                }
                if (name.isEmpty()) {
                    nameTextview.setVisibility(View.GONE);
                } else {
                    nameTextview.setVisibility(View.VISIBLE);
                    nameTextview.setText("HELLO! " + name);
                }

                if (email.isEmpty()) {
                    emailTextview.setVisibility(View.GONE);
                } else {
                    emailTextview.setVisibility(View.VISIBLE);
                    emailTextview.setText("Email : " + email);
                }
                if (phoneNumber.isEmpty()) {
                    phoneNumberTextview.setVisibility(View.GONE);
                } else {
                    phoneNumberTextview.setVisibility(View.VISIBLE);
                    phoneNumberTextview.setText("Mobile : " + phoneNumber);
                }

                // Three checks in turn set dealerLayout's visibility, so the last one, on the
                // address, decides its final state. For id "D1", name "X" and address "", the id
                // and name texts are set but the layout ends up GONE.
                if (dealerid.isEmpty()) {
                    dealerLayout.setVisibility(View.GONE);
                    dealeridTextview.setVisibility(View.GONE);
                } else {
                    dealerLayout.setVisibility(View.VISIBLE);
                    dealeridTextview.setVisibility(View.VISIBLE);
                    dealeridTextview.setText(dealerid);
                }

                if (dealername.isEmpty()) {
                    dealerLayout.setVisibility(View.GONE);
                    dealernameTextview.setVisibility(View.GONE);
                } else {
                    dealerLayout.setVisibility(View.VISIBLE);
                    dealernameTextview.setVisibility(View.VISIBLE);
                    dealernameTextview.setText(dealername);
                }

                if (dealeraddress.isEmpty()) {
                    dealeraddressTextview.setVisibility(View.GONE);
                    dealerLayout.setVisibility(View.GONE);
                } else {
                    dealerLayout.setVisibility(View.VISIBLE);
                    dealeraddressTextview.setVisibility(View.VISIBLE);
                    dealeraddressTextview.setText("Address : " + dealeraddress);
                }

                // Like the dealer block, the mobile check runs last and decides tLLayout's final
                // visibility.
                if ("1".equalsIgnoreCase(appidParam)) {
                    if (tlName.isEmpty()) {
                        tLLayout.setVisibility(View.GONE);
                        tlNameTextview.setVisibility(View.GONE);
                    } else {
                        tLLayout.setVisibility(View.VISIBLE);
                        tlNameTextview.setVisibility(View.VISIBLE);
                        tlNameTextview.setText("Name : " + tlName);
                    }
                    if (tlMobile.isEmpty()) {
                        tLLayout.setVisibility(View.GONE);
                        tlContactTextview.setVisibility(View.GONE);
                    } else {
                        tLLayout.setVisibility(View.VISIBLE);
                        tlContactTextview.setVisibility(View.VISIBLE);
                        tlContactTextview.setText("Contact : " + tlMobile);
                    }
                }

                // The employee id shown comes from the stored login row, not from the reply.
                if (empIdDb.isEmpty()) {
                    empIdTextview.setVisibility(View.GONE);
                } else {
                    empIdTextview.setVisibility(View.VISIBLE);
                    empIdTextview.setText("EmpId : " + empIdDb);
                }


            } else {
                mainLayout.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Reads the version reply. Its status comes from the "msg" key, and version and link are read
     * only when that status is Y.
     */
    public class ForceDownloadAysnc extends AsyncTask<Void, Void, Void> {
        String status, version, link;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(forceDownloadResponseFromVolly);
                status = jsonObject.getString("msg");

                if (status.equalsIgnoreCase("Y")) {
                    version = jsonObject.getString("version");
                    link = jsonObject.getString("link");
                }
            } catch (Exception e) {
                // If parsing fails before the status is read, status stays null and onPostExecute
                // takes the else branch.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Compares the installed versionName with the server's version, ignoring case. Any
            // difference shows the dialog, whether the server's version is higher or lower; for
            // example, "1.2" installed and "1.3" on the server both trigger it.
            if ("Y".equalsIgnoreCase(status)) {
                try {
                    // getPackageInfo throws a checked exception if the package is not found. The
                    // catch below covers that case and any failure while building the dialog.
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    if (!pInfo.versionName.equalsIgnoreCase(version)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(BlankActivity.this);
                        // The dialog cannot be dismissed by the back key or by tapping outside.
                        // Its only button opens the link, and AlertDialog dismisses itself after
                        // that click; onRestart then checks again when the user returns.
                        builder.setCancelable(false);
                        builder.setMessage("New version is available.Please update latest version.");
                        builder.setPositiveButton("Update", (dialog, which) -> {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(link));
                            startActivity(i);
                        });


                        AlertDialog alert = builder.create();
                        alert.show();
                        alert.setCancelable(false);
                        alert.setCanceledOnTouchOutside(false);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Reached when the reply's status is not Y or parsing failed. version is normally
                // null here because it is read only when status is Y.
                System.out.println("Version: " + version);

                toggle.syncState();
            }

        }
    }


    /**
     * Parses the promotion window. The message goes into the activity field specialMSG rather than
     * a task field, because dateLies reads it too.
     */
    public class TrrianCircleDateAsync extends AsyncTask<Void, Void, Void> {
        String status, fromDate, todate, backgroundImageLink, trrianLink;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(trrianCircleDateResponseFromVolly);
                status = jsonObject.getString("status");

                if (status.equalsIgnoreCase("Y")) {
                    fromDate = jsonObject.getString("fromDate").trim();
                    todate = jsonObject.getString("toDate").trim();
                    backgroundImageLink = jsonObject.getString("imgLink").trim();
                    trrianLink = jsonObject.getString("trrainLink").trim();
                    specialMSG = jsonObject.getString("msg").trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if ("Y".equalsIgnoreCase(status)) {

                // Formats today as dd/MM/yyyy, the same pattern dateLies uses to parse it. This
                // drops the time of day, so the range test compares whole dates.
                String timeStamp = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
                // dateLies runs synchronously on the main thread and may show the dialog and set
                // the flag, so the check below sees its result at once.
                dateLies(fromDate, timeStamp, todate);

                // The flag is true only after showContestDialogBox has run, so the image view,
                // text view and button looked up in that dialog are already assigned.
                if (trrianCircleDateBoolean) {

                    // Turns off memory and disk caching, so the promotion image is downloaded each
                    // time it is displayed.
                    DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                            .cacheInMemory(false)
                            .cacheOnDisk(false)
                            .build();

                    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(BlankActivity.this)
                            .defaultDisplayImageOptions(defaultOptions)
                            .build();

                    // ImageLoader is a singleton. In Universal Image Loader, a second init call
                    // keeps the first configuration and only logs a warning.
                    ImageLoader.getInstance().init(config);
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    imageLoader.displayImage(backgroundImageLink, trrianCircleImageview);

                    // dateLies shows the dialog only when the message is non-empty, so on this
                    // path the else branch is reached only if specialMSG changed in between.
                    if(!specialMSG.isEmpty()) {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(specialMSG);
                    }else {
                        textView.setVisibility(View.GONE);
                    }

                    // The button only closes the dialog; it saves nothing.
                    saveButton.setOnClickListener(v -> {
                        trrianCircleDailogBox.dismiss();
                    });


                }

            }
        }
    }


    /**
     * Parses all three dates strictly and tests whether today falls in the range, with both ends
     * included. If it does and specialMSG is non-empty, it shows the dialog and sets
     * trrianCircleDateBoolean. A parse failure is caught and leaves the flag unchanged.
     */
    public void dateLies(String startDate, String todayDate, String EndDate) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        // With lenient parsing off, an impossible date such as day 31 of month 02 throws instead
        // of rolling over into the next month.
        sdf.setLenient(false);

        System.out.println("Date Start=" + startDate);
        System.out.println("Date today=" + todayDate);
        System.out.println("Date end=" + EndDate);
        try {
            Date d1 = sdf.parse(startDate);
            Date uptoDate = sdf.parse(todayDate);
            Date d2 = sdf.parse(EndDate);

            // compareTo returning >= 0 and then <= 0 makes both ends inclusive. A range whose from
            // and to dates are both today counts as inside.
            if (uptoDate.compareTo(d1) >= 0) {
                if (uptoDate.compareTo(d2) <= 0) {
                    System.out.println("xxx special msg " + specialMSG);
                    // A date inside the range with an empty message shows no dialog and leaves the
                    // flag at its previous value.
                    if(!specialMSG.isEmpty()) {
                        showContestDialogBox();
                        trrianCircleDateBoolean = true;
                    }
                    System.out.println("d2 is in between d1 and d2");
                } else {
                    trrianCircleDateBoolean = false;
                    System.out.println("d2 is NOT in between d1 and d2");
                }
            } else {
                trrianCircleDateBoolean = false;
                System.out.println("d2 is NOT in between d1 and d2");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the promotion dialog, shows it centred at full width, and only then looks up its
     * image view, message view and button. Callers fill those views afterwards.
     */
    @SuppressLint("InflateParams")
    public void showContestDialogBox() {

        trrianCircleDailogBox = new Dialog(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.trrian_circle_dialog_box, null);
        trrianCircleDailogBox.setContentView(v);

        Window window = trrianCircleDailogBox.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears only the blur bit with AND-NOT, keeping every other window flag.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);


        // Sets the width after setAttributes so that the dialog spans the screen width while its
        // height wraps the content.
        trrianCircleDailogBox.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        trrianCircleDailogBox.setCanceledOnTouchOutside(false);
        trrianCircleDailogBox.show();

        // These lookups work only because the content view was set above. They must stay after
        // setContentView.
        trrianCircleImageview = trrianCircleDailogBox.findViewById(R.id.trrian_circle_imageview);

        textView=trrianCircleDailogBox.findViewById(R.id.dialog_review_id);

        saveButton = trrianCircleDailogBox.findViewById(R.id.coming_soon_save_button);

        trrianCircleDailogBox.show();
    }


    /**
     * Replaces the default back behaviour with a confirmation dialog. Confirm calls
     * finishAffinity, which finishes this activity and the activities below it in the task that
     * share its affinity; Cancel just closes the dialog.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Volbeko").setMessage("Are you sure you want to exit from Voltas.beko?").setPositiveButton("Confirm", (dialog, which) -> {
            finishAffinity();
        }).setNegativeButton("Cancel", null).show();

    }

    /**
     * Parses the office reply, whose keys are in upper case. Unlike the other tasks, the status
     * must be exactly "Y", with case respected.
     */
    public class GetOfficeLocationAsync extends AsyncTask<Void, Void, Void> {
        String status, location, address, lat, lng;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(responseFromVollyGetOfficeLocation);
                status = jsonObject.getString("STATUS");

                if (status.equals("Y")) {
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
            // Deleting all rows before adding the row with id "1" keeps the table at a single
            // office row. Any other status leaves the stored row untouched.
            if ("Y".equals(status)) {
                db.deleteAllRow("officeLocationVolt");
                officeLocationData.id = "1";
                officeLocationData.address = address;
                officeLocationData.location = location;
                officeLocationData.lat = lat;
                officeLocationData.lng = lng;

                officeLocationDataMapper.add_info(officeLocationData);

            }
        }
    }


    /**
     * GETs the office location with the employee id in the URL built by HostFile. Any reply, even
     * an empty one, starts GetOfficeLocationAsync; an empty body then fails JSON parsing and
     * nothing is stored.
     */
    public void getOfficeLocationVolly(String empid) {

        RequestQueue requestQueue = getRequestQueue();
        requestQueue.getCache().clear();

        String getofficeurl = hostFile.getOfficeLocation(empid);
        System.out.println("XXX url getofficeurl = "+getofficeurl);


        StringRequest stringRequest = new StringRequest(Request.Method.GET, getofficeurl, response -> {

            responseFromVollyGetOfficeLocation = response;

            System.out.println("XXX response Login= "+responseFromVollyGetOfficeLocation);
            new GetOfficeLocationAsync().execute();

        }, error -> {

            // Failures here are only printed to the log, and no dialog or toast is shown for the
            // office lookup.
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
        });

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }


}
