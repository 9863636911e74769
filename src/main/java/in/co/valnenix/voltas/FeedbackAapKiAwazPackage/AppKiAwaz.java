/*
 * Lets a logged-in user file feedback and see earlier entries. onCreate reads the login fields,
 * fills the category spinner, routes both write buttons to dialogBox and loads the list. Picking
 * an image goes from checkPermissions to the document picker, then onActivityResult, then
 * SelectImageVideoAsync, which leaves a downscaled copy's path in filepathparam. Saving posts a
 * multipart request whose reply AapKiAwazSaveAsync parses; on success it reloads the list, which
 * AapKiAwazListAsync parses into arrayListNew for the RecyclerView. The callbacks share state
 * through fields: the raw response strings, the selected file, and one progressDialog that each
 * request replaces.
 */
package in.co.valnenix.voltas.FeedbackAapKiAwazPackage;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DatabasePackage.UserTable;
import in.co.valnenix.voltas.DrawerScreen.Drawer;
import in.co.valnenix.voltas.Host.AppHelper;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.Host.VolleyMultipartRequest;
import in.co.valnenix.voltas.Host.VolleySingleton;
import in.co.valnenix.voltas.InterNetDialogBox;
import in.co.valnenix.voltas.R;
import in.co.valnenix.voltas.ScreenOffImplementation;
import in.co.valnenix.voltas.Utils.ScalingUtilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppKiAwaz extends AppCompatActivity {

    Spinner issueChooseSpinner;
    ArrayList<String> spinnerarraylist = new ArrayList<>();
    /**
     * Static, so it holds the layout from the most recently created instance and is reachable
     * through the class.
     */
    public static LinearLayout writeIssueMainLayout;
    TextView writeIssueTextview;
    LinearLayout writeIssueButton;
    RecyclerView recyclerview;
    Toolbar toolbar;
    TextView toolbar_title;
    TextView toolbar_rightTextview;
    Dialog wirteissueDialogBox;
    TextView writeissueDialogBoxSaveTextview;
    EditText writeissueDialogBoxissueEdittext;
    LinearLayout writeissueDialogBoxSelectLayout;
    TextView writeissueDialogBoxSelectTextview;
    /**
     * Request code that ties the picker started in dialogBox to the branch in onActivityResult.
     */
    int IMAGE_PICKER_SELECT = 0;
    AapKiAwazRecyclerViewAdapter adapter;
    StaggeredGridLayoutManager layoutManager;
    /**
     * Gets one local record per save. The RecyclerView shows arrayListNew instead.
     */
    ArrayList<AapKiAwazDataObject> arrayList = new ArrayList<>();
    /**
     * The adapter is built over this list, so AapKiAwazListAsync changes its contents in place
     * rather than replacing the reference.
     */
    ArrayList<AapKiAwazDataObjectNew> arrayListNew = new ArrayList<>();
    String filepathparam = "null";
    /**
     * Last picked document URI. dialogBox does not clear it, so it carries over to later dialogs.
     * Only results with a different request code reset it.
     */
    Uri selecturi;
    /**
     * Chosen at save time from filepathparam. getByteData adds the image part only when this is
     * non-null.
     */
    File file;
    Database db = new Database();
    UserTable userTable=new UserTable();
    LoginData loginData=new LoginData();
    LoginDataMapper loginDataMapper=new LoginDataMapper();
    /**
     * Set in onCreate only when the login table exists. Otherwise they stay null and are put into
     * both requests' params as null.
     */
    String appidParam, empIdDb, branchIdParam, dealeridParam;

    /**
     * Shared by both requests. Each call shows a new dialog here, and the error listeners and
     * AapKiAwazSaveAsync / AapKiAwazListAsync dismiss whatever this field holds at that moment.
     */
    ProgressDialog progressDialog;
    String aapkiwawazUrl, aapkiwawazlistUrl;
    /**
     * Raw reply bodies, handed from the Volley listeners to the AsyncTasks that parse them.
     */
    String aapkiwAwazresponseFromVolly, aapkiwAwazlistresponseFromVolly;
    /**
     * filenameParam is sent as fnImg. filePath becomes the file name of the img part.
     */
    String filenameParam, filePath;

    /**
     * Request code passed by checkPermissions and matched in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST = 99;
    public static String[] permissions = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Returned by permissions1 on API 33 and above. checkPermissions does not use it there and
     * asks only for READ_MEDIA_IMAGES.
     */
    public static String[] storage_permissions_33 = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_PHONE_STATE,
    };

    /**
     * Picks the permission set by platform level: storage_permissions_33 from API 33 on, otherwise
     * the read/write storage pair.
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

    InterNetDialogBox interNetDialogBox=new InterNetDialogBox();
    HostFile hostFile=new HostFile();
    ScreenOffImplementation screenInactivity=new ScreenOffImplementation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_ki_awaz);

        issueChooseSpinner = (Spinner) findViewById(R.id.aap_ki_awaz_issue_type_spinnear);
        writeIssueMainLayout = (LinearLayout) findViewById(R.id.aap_ki_awaz_write_issue_main_layout);
        writeIssueTextview = (TextView) findViewById(R.id.aap_ki_awaz_write_issue_textview);
        writeIssueButton = (LinearLayout) findViewById(R.id.aap_ki_awaz_write_issue_write_button);
        recyclerview = (RecyclerView) findViewById(R.id.aap_ki_awaz_recyclerview);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);

        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        // Puts a new Drawer fragment into the container on every create.
        fragmentManager.beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        toolbar_title.setText("Feedback");

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.aap_ki_awaz_drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState matches the toolbar icon to the drawer's current open or closed state. The
        // next line tints it white.
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        //get emp id
        if (db.data_exists("UserLoginVolt")) {
            // Reads the login record stored under the key "1". Its fields feed the appId and empId
            // params of both requests.
            loginData=loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }


        // The item text at the selected position is sent as the issue param. Adding or reordering
        // items changes what the server receives.
        spinnerarraylist.add("Product");
        spinnerarraylist.add("Price");
        spinnerarraylist.add("Store");
        spinnerarraylist.add("Competetion");
        spinnerarraylist.add("HR");
        spinnerarraylist.add("App Support");
        spinnerarraylist.add("Other");
        // Anonymous adapter that only restyles rows. Closed and dropdown views are centred, and
        // the dropdown highlights the current selection.
        ArrayAdapter spinnerAdapter = new ArrayAdapter<String>(AppKiAwaz.this, android.R.layout.simple_spinner_dropdown_item, spinnerarraylist) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                if (position == 0) {
                    // Set the hint text color gray
                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                }
                // Runs after the position check above, so these colours decide the final look. The
                // selected row is green with white text, every other row white with black text.
                if (position == issueChooseSpinner.getSelectedItemPosition()) {
                    mView.setBackgroundColor(getResources().getColor(R.color.green_save));
                    mTextView.setTextColor(Color.WHITE);
                } else {
                    // Set the background color of drop down items
                    mView.setBackgroundColor(Color.WHITE);
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;

            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View mView = super.getView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                // The single-float overload takes sp units.
                mTextView.setTextSize(14);

                mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                return mView;
            }
        };
        issueChooseSpinner.setAdapter(spinnerAdapter);

        // The layout and the button open the same dialog.
        writeIssueMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBox();
            }
        });
        writeIssueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBox();
            }
        });

        screenInactivity.ScreenOn();
        // Loads the list at startup. Its progress dialog stays up until the reply is handled or an
        // error arrives.
        listAapKiAwazVolly();


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        screenInactivity.ScreenOff(AppKiAwaz.this);
    }

    /**
     * Builds a new dialog on every call and resets filepathparam first, so an image picked in an
     * earlier dialog is not sent from this one. Only the latest dialog is kept in
     * wirteissueDialogBox, and that one is closed after a successful save.
     */
    public void dialogBox() {
        filepathparam = "null";
        wirteissueDialogBox = new Dialog(AppKiAwaz.this);
        LayoutInflater inflater1 = (LayoutInflater) AppKiAwaz.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater1.inflate(R.layout.aap_ki_awaz_dialog_box, null);
        wirteissueDialogBox.setContentView(dialogView);

        Window window = wirteissueDialogBox.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur flag so the screen behind the dialog is not blurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        wirteissueDialogBox.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Outside touches do not close the dialog. A successful save dismisses it in
        // AapKiAwazSaveAsync.
        wirteissueDialogBox.setCanceledOnTouchOutside(false);
        wirteissueDialogBox.show();
        // The views are looked up after show(). These fields point at this dialog, and
        // onActivityResult writes the picked file name into the select text view.
        writeissueDialogBoxSaveTextview = (TextView) wirteissueDialogBox.findViewById(R.id.aap_ki_awaz_dialog_save_textview);
        writeissueDialogBoxissueEdittext = (EditText) wirteissueDialogBox.findViewById(R.id.aap_ki_awaz_dialog_issue_edittext);
        writeissueDialogBoxSelectLayout = (LinearLayout) wirteissueDialogBox.findViewById(R.id.aap_ki_awaz_dialog_select_pic_layout);
        writeissueDialogBoxSelectTextview = (TextView) wirteissueDialogBox.findViewById(R.id.aap_ki_awaz_dialog_select_pic_textview);

        //get image
        writeissueDialogBoxSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When something is missing, checkPermissions starts the request and returns
                // false, so the user must tap again after granting.
                boolean permission = checkPermissions();
                if (permission) {
                    Intent aapKiAwazPickImageIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    aapKiAwazPickImageIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    aapKiAwazPickImageIntent.setType("*/*");
                    String[] mimeTypes = {"image/*"};
                    aapKiAwazPickImageIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                    startActivityForResult(aapKiAwazPickImageIntent, IMAGE_PICKER_SELECT);
                } else {
                    Toast.makeText(AppKiAwaz.this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
            }

        });

        //save text
        writeissueDialogBoxSaveTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The category is read when Save is tapped, not when the dialog opened.
                String issueChoose = issueChooseSpinner.getSelectedItem().toString().trim();
                String issueWrite = writeissueDialogBoxissueEdittext.getText().toString().trim();
                // The text is trimmed first, so input of only spaces counts as empty.
                if (issueWrite.isEmpty()) {
                    Toast.makeText(AppKiAwaz.this, "Please enter your issue", Toast.LENGTH_SHORT).show();
                } else {
                    // The string "null" (any case) means no image was picked or resolved. It is
                    // set here by default and by SelectImageVideoAsync. Otherwise it holds the
                    // downscaled copy, which is the file sent.
                    if (filepathparam.equalsIgnoreCase("null")) {
                        file = null;
                        filenameParam = "No image";
                    } else {
                        // filePath is set only in this branch. When no image is chosen it keeps an
                        // older value, but file is null, so no image part is sent.
                        file = new File(filepathparam);
                        System.out.println("File path = " + file);
                        filenameParam = file.getName().trim();
                        filePath = filepathparam;
                        System.out.println("File path = " + filenameParam);
                    }

                    // Gives day/full month name/four-digit year and 12-hour time with AM or PM, in
                    // the default locale. Neither value is sent to the server.
                    Date d = new Date();
                    SimpleDateFormat sf_date = new SimpleDateFormat("dd/MMMM/yyyy");
                    SimpleDateFormat sf_time = new SimpleDateFormat("hh:mm:ss a");
                    String formatted_date = sf_date.format(d);
                    String formatted_time = sf_time.format(d);
                    // The record is built locally only. The list shown on screen is rebuilt from
                    // the server reply.
                    arrayList.add(new AapKiAwazDataObject(selecturi, issueWrite, formatted_date, formatted_time));

                    //save in server
                    saveAapKiAwazVolly(issueChoose, issueWrite);

                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A cancelled pick, where resultCode is not RESULT_OK, leaves selecturi as it was.
        if (requestCode == IMAGE_PICKER_SELECT) {
            if (resultCode == RESULT_OK) {
                Uri selectedMediaUri = intent.getData();
                System.out.println("selectedMediaUri = " + selectedMediaUri);
                selecturi = selectedMediaUri;
                System.out.println("selectUri = " + selecturi);
                // Resolved here on the UI thread only to check for failure and get a name.
                // SelectImageVideoAsync resolves it again in the background.
                String getFileName = AapKiAwazRecyclerViewAdapter.getPathFromUri(AppKiAwaz.this, selecturi);
                if (getFileName == null) {
                    // The picked file could not be copied, so nothing is attached.
                    Toast.makeText(AppKiAwaz.this, "Unable to read the selected image", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Keeps the text after the last slash: "/a/b/pic.jpg" gives "pic.jpg". With no
                // slash, lastIndexOf returns -1, so the index is 0 and the whole string stays.
                String filename_last_name = getFileName.substring(getFileName.lastIndexOf("/") + 1);
                // Only shown in the dialog. At save time filenameParam is replaced by the name of
                // the file actually sent, which may be the downscaled "tmp.jpg".
                filenameParam = filename_last_name;
                System.out.println("filename = " + filenameParam);
                writeissueDialogBoxSelectTextview.setText(filename_last_name);
                // Sets filepathparam when it finishes. Until then a save sends no image.
                new SelectImageVideoAsync().execute();
            }
        } else {
            selecturi = null;
        }

    }

    /**
     * Only the first result is checked. A grant does nothing more here, and the user taps the
     * picker again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST: {
                try {
                    // An empty result array means the request was interrupted, and it is treated
                    // as a denial.
                    if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(AppKiAwaz.this, "Permission Denied", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }

    /**
     * Returns true when every needed permission is granted. Otherwise it requests the missing ones
     * under MY_PERMISSIONS_REQUEST and returns false. An exception while checking falls through to
     * true.
     */
    private boolean checkPermissions() {
        List<String> listPermissionsNeeded = null;
        try {
            listPermissionsNeeded = new ArrayList<>();

            // On API 33 and above, only READ_MEDIA_IMAGES must be granted. Otherwise the picker
            // does not open.
            String[] needed = Build.VERSION.SDK_INT >= 33 ? new String[]{Manifest.permission.READ_MEDIA_IMAGES} : permissions1();
            for (String p : needed) {
                int result = ContextCompat.checkSelfPermission(AppKiAwaz.this, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MY_PERMISSIONS_REQUEST);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Posts the category, text and optional image as multipart form data. A reply goes to
     * AapKiAwazSaveAsync. A Volley error dismisses the progress dialog and shows a toast by error
     * type; types not listed get no toast.
     */
    public void saveAapKiAwazVolly(String spinnerItem, String editTextItem) {
        progressDialog = ProgressDialog.show(AppKiAwaz.this, "", "Please Wait...");

        aapkiwawazUrl = hostFile.aapKiAwazSaveUrl();
        System.out.println("file name = " + filenameParam);
        System.out.println("url = " + aapkiwawazUrl);

        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, aapkiwawazUrl,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        String stringResponseSaveonduty = new String(response.data);
                        aapkiwAwazresponseFromVolly = stringResponseSaveonduty;
                        System.out.println("XXX " + "response saveonduty= " + stringResponseSaveonduty);
                        // Parses the reply in the background. That task dismisses the progress
                        // dialog and decides whether the dialog closes.
                        new AapKiAwazSaveAsync().execute();

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Order matters: Volley's NoConnectionError is a NetworkError subclass, so it must
                // be tested before NetworkError or it would show "Network error".
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    Toast.makeText(AppKiAwaz.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    Toast.makeText(AppKiAwaz.this, "No Connection", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    Toast.makeText(AppKiAwaz.this, "Auth failure", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    Toast.makeText(AppKiAwaz.this, "Time out", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    Toast.makeText(AppKiAwaz.this, "Network error", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    Toast.makeText(AppKiAwaz.this, "Parse error", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("appId", appidParam);
                params.put("empId", empIdDb);
                params.put("issue", spinnerItem);
                params.put("description", editTextItem);
                // Holds "No image" when nothing is attached, or else the name of the file sent.
                params.put("fnImg", filenameParam);
                System.out.println("param = " + params);
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                try {
                    if (file != null) {
                        // The part is named img, uses the full path as its file name and is always
                        // labelled image/jpeg. An exception here is printed and the request goes
                        // out without the image.
                        params.put("img", new DataPart(filePath, AppHelper.getFile(AppKiAwaz.this, file), "image/jpeg"));
                        System.out.println("Params image= " + params);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }

        };
        // Allows 60 seconds per attempt, with Volley's default retry count and backoff.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Turns off Volley's response cache, so a repeat request is not answered from a stored
        // reply.
        multipartRequest.setShouldCache(false);
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(multipartRequest);
    }

    /**
     * Fetches the user's past entries with only appId and empId. The reply goes to
     * AapKiAwazListAsync. Errors dismiss the progress dialog and open interNetDialogBox with a key
     * per error type; NoConnectionError passes an empty key.
     */
    public void listAapKiAwazVolly() {
        progressDialog = ProgressDialog.show(AppKiAwaz.this, "", "Please Wait...");
        aapkiwawazlistUrl = hostFile.aapKiAwazListUrl();
        System.out.println("url = " + aapkiwawazlistUrl);
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, aapkiwawazlistUrl,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        String stringResponseSaveonduty = new String(response.data);
                        aapkiwAwazlistresponseFromVolly = stringResponseSaveonduty;
                        System.out.println("XXX " + "response = " + stringResponseSaveonduty);
                        new AapKiAwazListAsync().execute();

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(AppKiAwaz.this,"server_error");
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(AppKiAwaz.this,"");
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(AppKiAwaz.this,"authentication");
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(AppKiAwaz.this,"time_out");
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(AppKiAwaz.this,"network_error");
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(AppKiAwaz.this,"parse");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("appId", appidParam);
                params.put("empId", empIdDb);

                System.out.println("param = " + params);
                return params;
            }

        };
        // 30 seconds per attempt, half the save request's timeout, with default retries and
        // backoff.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        multipartRequest.setShouldCache(false);
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(multipartRequest);
    }

    /**
     * Its own progressDialog field hides the activity's, so this task's dialog is separate from
     * the one the requests use.
     */
    public class SelectImageVideoAsync extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        String path;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(AppKiAwaz.this, "", "Please Wait...");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Resolves the path only when the URI text contains "image" or "video". Otherwise path
            // stays null and the post step records no image.
            if (selecturi.toString().contains("image")) {
                path = AapKiAwazRecyclerViewAdapter.getPathFromUri(AppKiAwaz.this, selecturi);
            } else if (selecturi.toString().contains("video")) {
                path = AapKiAwazRecyclerViewAdapter.getPathFromUri(AppKiAwaz.this, selecturi);

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            if (path == null) {
                filepathparam = "null";
            } else {
                filepathparam = path;
                // decodeFile runs here on the UI thread. It returns either the path of the
                // downscaled copy or the original path.
                filepathparam = decodeFile(path, 500, 500);
            }


        }
    }


    /**
     * Reads the msg field of the save reply. A parse failure or missing key leaves msg null, which
     * counts as failure.
     */
    public class AapKiAwazSaveAsync extends AsyncTask<Void, Void, Void> {

        String msg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                final JSONObject jsonObject = new JSONObject(aapkiwAwazresponseFromVolly);
                msg = jsonObject.getString("msg");

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Case is ignored, and a null msg gives false.
            if ("Success".equalsIgnoreCase(msg)) {
                // Dismissed before listAapKiAwazVolly, because that call puts a new dialog in
                // progressDialog and the old one could no longer be reached.
                progressDialog.dismiss();

                listAapKiAwazVolly();
                wirteissueDialogBox.dismiss();
                Toast.makeText(AppKiAwaz.this, "Successfully Saved", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog.dismiss();
                // The write dialog stays open on failure, so the text and picked image remain for
                // another try.
                Toast.makeText(AppKiAwaz.this, "Something went wrong.Please try again.", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Parses the list reply off the UI thread and publishes it in onPostExecute. Rows are read
     * only when status is "Y". A missing key in a row throws, and the catch keeps the rows parsed
     * before it.
     */
    public class AapKiAwazListAsync extends AsyncTask<Void, Void, Void> {

        String msg;
        String date, fileUrl, description, akaId, classification;
        /**
         * Filled off the UI thread so the adapter's own list is changed only on the UI thread.
         */
        ArrayList<AapKiAwazDataObjectNew> fetched = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                final JSONObject jsonObject = new JSONObject(aapkiwAwazlistresponseFromVolly);
                msg = jsonObject.getString("status");

                if (msg.equalsIgnoreCase("Y")) {
                    JSONArray listAkaJosnArray = jsonObject.getJSONArray("listAKA");
                    for (int i = 0; i < listAkaJosnArray.length(); i++) {
                        JSONObject listAkaObject = listAkaJosnArray.getJSONObject(i);
                        date = listAkaObject.getString("date");
                        fileUrl = listAkaObject.getString("file");
                        description = listAkaObject.getString("description");
                        akaId = listAkaObject.getString("akaId");
                        classification = listAkaObject.getString("classification");

                        fetched.add(new AapKiAwazDataObjectNew(date, fileUrl, description, akaId, classification));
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
            // The list is replaced here on the UI thread, so a refresh after a save does not
            // append duplicates and a refresh after deleting the last item shows none. The
            // adapter and layout manager are rebuilt only on status "Y".
            arrayListNew.clear();
            arrayListNew.addAll(fetched);
            if ("Y".equalsIgnoreCase(msg)) {
                progressDialog.dismiss();
                // One column, vertical, so the grid acts as a single list. A new adapter and
                // layout manager are made on every successful load.
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                adapter = new AapKiAwazRecyclerViewAdapter(AppKiAwaz.this, arrayListNew);
                recyclerview.setLayoutManager(layoutManager);
                recyclerview.setAdapter(adapter);
            } else {
                progressDialog.dismiss();
                // adapter is null until a load has succeeded once, so there is nothing to refresh
                // before that.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Inserts the bitmap into the MediaStore images collection with the title "Title" and returns
     * the URI string it reports, parsed into a Uri.
     */
    public Uri getImageUri(Context context, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }
    /**
     * Reads the MediaStore DATA column from the first row of the query. It returns null when there
     * is no cursor or no rows. The cursor is closed in the finally block even if reading throws.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        String image_url = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    image_url = cursor.getString(index);
                }
            } finally {
                cursor.close();
            }
        }
        return image_url;
    }

    /**
     * Decodes with ScalingUtilities' FIT logic. An image that already fits the box returns its
     * original path. A larger one is scaled, written as JPEG at quality 75 to a fixed temp file,
     * and that file's path is returned. Any failure falls back to the original path.
     */
    private String decodeFile(String path, int DESIREDWIDTH, int DESIREDHEIGHT) {
        String strMyImagePath = null;
        Bitmap scaledBitmap = null;

        try {
            // Part 1: Decode image
            Bitmap unscaledBitmap = ScalingUtilities.decodeFile(path, DESIREDWIDTH, DESIREDHEIGHT, ScalingUtilities.ScalingLogic.FIT);

            // Both sides must fit. A 400 by 300 decode into 500 by 500 passes and keeps the
            // original. An 800 by 300 decode fails on width and is scaled.
            if (!(unscaledBitmap.getWidth() <= DESIREDWIDTH && unscaledBitmap.getHeight() <= DESIREDHEIGHT)) {
                // Part 2: Scale image
                scaledBitmap = ScalingUtilities.createScaledBitmap(unscaledBitmap, DESIREDWIDTH, DESIREDHEIGHT, ScalingUtilities.ScalingLogic.FIT);
            } else {
                // Freed here because nothing is written on this path.
                unscaledBitmap.recycle();
                return path;
            }

            // Store to tmp file

            String extr = Environment.getExternalStorageDirectory().toString();
            // Hidden folder on external storage. If mkdir fails, opening the stream below throws,
            // which is caught, and the original path is returned.
            File mFolder = new File(extr + "/.Volbek");
            if (!mFolder.exists()) {
                mFolder.mkdir();
            }

            // Fixed name, so each scaled pick overwrites the previous one.
            String s = "tmp.jpg";

            File f = new File(mFolder.getAbsolutePath(), s);

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(f);
                // written is false when compression fails, and then strMyImagePath stays null.
                boolean written = scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                fos.flush();
                fos.close();
                if (written) {
                    strMyImagePath = f.getAbsolutePath();
                }
            } catch (FileNotFoundException e) {

                e.printStackTrace();

            } catch (Exception e) {

                e.printStackTrace();
            }

            scaledBitmap.recycle();
        } catch (Throwable e) {
        }

        // strMyImagePath is set only after a successful write, so a failed write or any throw
        // returns the original.
        if (strMyImagePath == null) {
            return path;
        }
        return strMyImagePath;

    }

    /**
     * Reads only the bounds, picks a power-of-two sample size, decodes at that size and writes the
     * result back over the same file as JPEG at quality 100. It returns the file, or null on any
     * exception, including a null decode.
     */
    public File saveBitmapToFile(File file) {
        try {

            // BitmapFactory options to downsize the image
            BitmapFactory.Options o = new BitmapFactory.Options();
            // With inJustDecodeBounds set, outWidth and outHeight give the source size and
            // inSampleSize does not scale them.
            o.inJustDecodeBounds = true;
            o.inSampleSize = 6;
            // factor of downsizing the image

            FileInputStream inputStream = new FileInputStream(file);
            try {
                BitmapFactory.decodeStream(inputStream, null, o);
            } finally {
                inputStream.close();
            }

            // The new size we want to scale to
            final int REQUIRED_SIZE = 75;

            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            // Doubles scale while both halved sides stay at least 75. For a 1000 by 800 source:
            // 1→2 (500, 400), 2→4 (250, 200), 4→8 (125, 100), then stops at 8 since 1000/8/2 is
            // 62. The decode is about 125 by 100.
            while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2;
            }

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            inputStream = new FileInputStream(file);

            Bitmap selectedBitmap;
            try {
                selectedBitmap = BitmapFactory.decodeStream(inputStream, null, o2);
            } finally {
                inputStream.close();
            }

            // overwrite the original image file
            file.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            } finally {
                outputStream.close();
            }

            return file;
        } catch (Exception e) {
            return null;
        }
    }


}
