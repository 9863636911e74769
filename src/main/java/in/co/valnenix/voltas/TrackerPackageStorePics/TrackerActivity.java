/*
 * Lets a user photograph a store under six fixed categories, upload each photo with Volley, and
 * track which categories the server already holds for today. onCreate loads the login fields and
 * fires a status request. Tapping a category checks the camera permission, launches a camera app,
 * and keeps the category in picCategoryString and the target file in destination or output.
 * onActivityResult shrinks that file, keeps its JPEG bytes in the bytes field and posts them; a
 * Success reply triggers a status refetch. The status parser shows a tick for each category marked
 * Y, and once all six are Y it opens a dialog whose OK button closes the activity.
 */
package in.co.valnenix.voltas.TrackerPackageStorePics;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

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
import com.google.firebase.crashlytics.FirebaseCrashlytics;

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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Most fields are package-visible and mutable, and the camera flow, the two Volley requests and
 * the two AsyncTask subclasses pass state through them. Changing when one of them is written
 * changes what the others read later.
 */
public class TrackerActivity extends AppCompatActivity {

    AutoCompleteTextView searchAutoComplete;
    Button submitButton,okayBtn;
    TextView dealerInfoTextview,toolbar_rightTextview;
    /**
     * The six category rows and their tick images pair up by name. A tick is made VISIBLE after a
     * capture or after a Y in the status reply, and is hidden only when a status reply is not
     * usable.
     */
    LinearLayout storeEntranceLayout,voltasDisplayLayout,glowSignBoardLayout,voltasbekoDisplayLayout,competitionDisplayLayout,othersLayout,dealerInfolayout;
    ImageView storeEntranceTickImageview,voltasDisplayTickImageview,glowSignBoardTickImageview,voltasbekoDisplayTickImageview,competitionDisplayTickImageview,othersTickImageview;

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * appidParam, branchIdParam and dealeridParam, like empIdDb, come from the login record in
     * onCreate and stay null if it is absent. Both request bodies take the dealer id from
     * dealeridParam when appidParam is "1" and from selectedDlr otherwise.
     */
    String storeDisplay=null,appidParam,branchIdParam,dealeridParam,NDWDCodeParam,dealer_ndwdCode,dealerCodeResponseFromVolly;
    /**
     * Each *ResponseFromVolly string hands the raw reply body from a Volley listener to the
     * AsyncTask that parses it in doInBackground. filenameParam names the image part and fills the
     * fnImg field of an upload.
     */
    String dealerCodeUrl,trackerImageServerResponseFromVolly,trackerImageSaveResponseFromVolly,trackerImageSaveUrl,trackerImageResponseUrl,filenameParam,filePath,selectedDlr;
    /**
     * Holds one dialog at a time: each request method overwrites it when it starts, and the parser
     * or error listener dismisses whatever it holds at that moment.
     */
    ProgressDialog progressDialog;
    Toolbar toolbar;
    /**
     * Set by the result handler to the captured file; getByteData attaches an image only while
     * this is non-null.
     */
    File file;
    TextView toolbar_title;
    /**
     * picCategoryString must equal, ignoring case, one of the six labels passed by the click
     * handlers for the result and upload branches to act. It becomes the text "null" after a
     * successful upload.
     */
    String picCategoryString,empIdDb;
    private Bitmap upload;
    Dialog startAuditDialog,fisdeployedAlertBox;
    TextView fisdeployedAlertBoxNoTextview,fisdeployedAlertBoxYesTextview,fisdeployedAlertBoxdoneTExtview;
    EditText fisdeployedAlertBoxremarkEdittext;
    LinearLayout fisdeployedAlertBoxremarklayout;
    /**
     * The app-private capture file chosen by captureImage on API 28 and later. It is saved and
     * restored across recreation because the camera app runs while this activity is in the
     * background.
     */
    private File output = null;
    /**
     * Read once when the activity object is constructed; onActivityResult compares it with API 23
     * before it handles request code 1.
     */
    int currentAPIVersion = Build.VERSION.SDK_INT;
    /**
     * Replaced with the captured file's path in either result branch before that path is decoded
     * for a thumbnail.
     */
    public String send_capture_photo="group.png";
    /**
     * 99 plays two roles: it is the permission request code in checkPermissionsCamera and the
     * camera request code on the pre-API-28 path. onActivityResult therefore treats a 99 result as
     * a capture into destination.
     */
    public int REQUEST_CAMERA = 99;
    String[] permissionsCamera = {Manifest.permission.CAMERA};
    /**
     * destination is the fixed shared-storage file for the pre-API-28 path; every capture there
     * reuses the same name, so a new photo replaces the previous one.
     */
    File folder,destination;
    Uri imageUri;
    /**
     * The compressed JPEG written by optimizeImage and read by getByteData at upload time, so it
     * must be filled before trackerimagesaveVolly runs. The result handlers use a local variable
     * of the same name for thumbnails, which leaves this field untouched.
     */
    ByteArrayOutputStream bytes;
    MediaScannerConnection msConn;
    private static final String PHOTOS = "photos";
    /**
     * Used by captureImage for its FileProvider URI; cameraFunction builds a separate authority
     * from the package name plus ".provider".
     */
    private static final String AUTHORITY = "in.co.valnenix.voltas.fileprovider";
    //db intialise
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();


    // arraylists for search auto complete
    ArrayList<String> dealerArrayList = new ArrayList<String>();
    /**
     * Parallel to dealerArrayList: the name at index i belongs to the code at index i, which the
     * submit handler relies on when it shows a match.
     */
    ArrayList<String> dealernameArrayList = new ArrayList<String>();
    HostFile hostFile =new HostFile();
    ScreenOffImplementation screenInactivity = new ScreenOffImplementation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker);
        // Restoring here lets a result that reaches a recreated activity still find its category
        // and its API-28+ output file; without this, both would be null when onActivityResult
        // runs.
        if (savedInstanceState != null) {
            picCategoryString = savedInstanceState.getString("picCategoryString");
            String outputPath = savedInstanceState.getString("output");
            if (outputPath != null) output = new File(outputPath);
        }

        searchAutoComplete = (AutoCompleteTextView)findViewById(R.id.tracker_search_edittext);
        submitButton = (Button)findViewById(R.id.tracker_search_button);
        dealerInfoTextview = (TextView)findViewById(R.id.tracker_dealer_info_textview);
        storeEntranceLayout = (LinearLayout)findViewById(R.id.tracker_StoreEntrance_layout);
        voltasDisplayLayout = (LinearLayout)findViewById(R.id.tracker_voltas_display_layout);
        glowSignBoardLayout = (LinearLayout)findViewById(R.id.tracker_GlowSignBoard_layout);
        voltasbekoDisplayLayout = (LinearLayout)findViewById(R.id.tracker_Voltas_BekoDisplay_layout);
        competitionDisplayLayout = (LinearLayout)findViewById(R.id.tracker_CompetitionDisplay_layout);
        othersLayout = (LinearLayout)findViewById(R.id.tracker_other_layout);
        storeEntranceTickImageview = (ImageView)findViewById(R.id.tracker_StoreEntrance_tick);
        voltasDisplayTickImageview = (ImageView)findViewById(R.id.tracker_voltas_display_tick);
        glowSignBoardTickImageview = (ImageView)findViewById(R.id.tracker_GlowSignBoard_tick);
        voltasbekoDisplayTickImageview = (ImageView)findViewById(R.id.tracker_Voltas_BekoDisplay_tick);
        competitionDisplayTickImageview = (ImageView)findViewById(R.id.tracker_CompetitionDisplay_tick);
        othersTickImageview = (ImageView)findViewById(R.id.tracker_other_tick);
        dealerInfolayout = (LinearLayout)findViewById(R.id.dealer_info_id);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar_title = (TextView)toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = (TextView)toolbar.findViewById(R.id.toolbar_right_text);
        // Places the Drawer fragment in the drawerFragment container and links the drawer to the
        // toolbar's navigation icon, which is tinted white.
        Fragment fragment = new Drawer();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.drawerFragment,fragment).commit();
        toolbar_title.setText("Store Pics");
        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.tracker_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawer,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        // code for database
        if(db.data_exists("UserLoginVolt")){
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = "+empIdDb);
            System.out.println("XXXX dealeridParam id = "+dealeridParam);

        }
        dealerInfolayout.setVisibility(View.GONE);
        // Status requests always send today's date as eight digits: day, then month, then
        // four-digit year. The same pattern is rebuilt in the submit handler and after each
        // successful upload, so the server receives one format everywhere.
        Date dateTest = new Date();
        SimpleDateFormat return_dateTest = new SimpleDateFormat("ddMMyyyy");
        String dateTestNew =String.valueOf(return_dateTest.format(dateTest));
        // selectedDlr is the dealer id that the requests send when appidParam is not "1"; with no
        // extras it stays null.
        Bundle b = getIntent().getExtras();
        if(b != null){
            selectedDlr = (String) b.get("dealer");
        }
        // Fetching the status at start shows ticks for categories already uploaded today, and
        // opens the completion dialog at once if all six are done.
        trackerimageResponseVolly(dateTestNew,"");

        screenInactivity.ScreenOn();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is trimmed and compared with each code, ignoring case. Each
                // non-matching code before the match sets the error and hides the info text. A
                // match clears the error, shows the name at the same index, stores the code in
                // dealer_ndwdCode, hides the keyboard and stops the loop. With an empty list
                // neither happens, and a status refetch follows whether or not a match was found.
                String searchedText = searchAutoComplete.getText().toString().trim();
                 if(!searchedText.isEmpty()){
                     for(int i =0;i<dealerArrayList.size();i++){
                         if(dealerArrayList.get(i).toString().trim().equalsIgnoreCase(searchedText)){
                             dealerInfoTextview.setVisibility(View.VISIBLE);
                             searchAutoComplete.setError(null);
                             dealerInfoTextview.setText("Dealer Name: "+dealernameArrayList.get(i).toString().trim());
                             dealer_ndwdCode = searchAutoComplete.getText().toString().trim();
                             InputMethodManager imm = (InputMethodManager)  getSystemService(Context.INPUT_METHOD_SERVICE);
                             imm.hideSoftInputFromWindow(submitButton.getWindowToken(),0);
                             break;
                         }else{
                             searchAutoComplete.setError("Invalid dealer id");
                             dealerInfoTextview.setVisibility(View.GONE);
                         }


                     }
                       Date date = new Date();
                 SimpleDateFormat return_date = new SimpleDateFormat("ddMMyyyy");
                    String dateNew =String.valueOf(return_date.format(date));


                 trackerimageResponseVolly(dateNew,searchedText);
                 }else{
                     Toast.makeText(TrackerActivity.this, "Please enter dealer id", Toast.LENGTH_SHORT).show();
                 }


            }
        });

        // event for voltas display
        voltasDisplayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row passes a fixed label. The same text must appear in the result handler,
                // in the upload handler and as a JSON key in the status reply; renaming it in one
                // place but not the others leaves that category without a tick.
                cameraFunction("Voltas Display");
            }
        });

        // event for store entrance
        storeEntranceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraFunction("Store Entrance");
            }
        });

        // event for glow sign board
        glowSignBoardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The glow sign board row uses the short label "GSB", which is also its key in the
                // status reply.
                cameraFunction("GSB");
            }
        });

        // for vlotas bekko display
        voltasbekoDisplayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraFunction("Volbek Display");
            }
        });

        // for competition displays
        competitionDisplayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraFunction("Competition Display");
            }
        });

        // for other displays
        othersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraFunction("Others");
            }
        });






    }


    /**
     * Runs whenever the activity comes back from the stopped state, for example after the camera
     * app closes. It calls ScreenOff with this activity, while onCreate ends with ScreenOn.
     */
    protected void onRestart(){
        super.onRestart();
        screenInactivity.ScreenOff(TrackerActivity.this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a result delivered to a recreated activity still knows its category and
        // its API-28+ file; destination is not among the saved values.
        outState.putString("picCategoryString", picCategoryString);
        if (output != null) outState.putString("output", output.getAbsolutePath());
    }

    /**
     * Shrinks the image at Path so its longest side is near 1200 px, recompresses it as JPEG at
     * quality 85 into the bytes field, and overwrites the same file with those bytes, so the file
     * on disk matches what is uploaded. Failures are sent to Crashlytics along with the path.
     * Because bytes is replaced before compress runs, a failed decode leaves it as an empty
     * stream.
     */
    private void optimizeImage(String Path) {
        try {
            // Resize the captured or selected image
            Bitmap bitmapResize = decodeFile(Path, 1200);

            bytes = new ByteArrayOutputStream();
            bitmapResize.compress(Bitmap.CompressFormat.JPEG, 85, bytes);

            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes.toByteArray());


            upload= BitmapFactory.decodeStream(inputStream);
            final FileOutputStream fileOutPutStream = new FileOutputStream(Path);
            fileOutPutStream.write(bytes.toByteArray());
            fileOutPutStream.close();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(Path);
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // Audit assessment save dialog
    public void StartAuditDialog(){
        // Called only from the status parser once all six flags are Y. The dialog is centred, full
        // width, and cannot be cancelled by back or an outside tap, so OK is the way out, and OK
        // also finishes the activity.
        startAuditDialog = new Dialog(this);
        startAuditDialog.setContentView(R.layout.save_dialog);
        Window window = startAuditDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        startAuditDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        okayBtn = (Button)startAuditDialog.findViewById(R.id.save_dialog_oky_btn);
        TextView msgTextview = (TextView)startAuditDialog.findViewById(R.id.save_msg_id);
        searchAutoComplete.getText().toString().trim();
        // When appidParam is "1" the message names the login record's dealer, the same dealer id
        // that the requests send in that case.
        if ("1".equalsIgnoreCase(appidParam)){
            msgTextview.setText("For dealer Id  "+dealeridParam+"  visit Save Successfully");
        }else{
            msgTextview.setText("Visit Save Successfully");
        }

        startAuditDialog.show();
        startAuditDialog.setCancelable(false);
        startAuditDialog.setCanceledOnTouchOutside(false);
        okayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("i m in okay button");
                startAuditDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("tracker img act = ");
        // Request code 99 comes from the pre-API-28 path and writes to destination; request code 1
        // comes from captureImage and writes to output. Results other than RESULT_OK, such as a
        // cancelled camera, match neither branch and upload nothing.
        if ((requestCode == REQUEST_CAMERA) && (resultCode == RESULT_OK)) {
            try {
                // On this path the image part always carries this fixed name, while the API-28+
                // path uses the generated file name.
                filenameParam = "aa.jpg";
                // Setting file makes getByteData attach the image. optimizeImage must run before
                // the upload so that bytes holds this capture and not an earlier one.
                file = destination;

                optimizeImage(destination.getAbsolutePath());
                Bitmap bmp = null;
                send_capture_photo = String.valueOf(destination);
                bmp = BitmapFactory.decodeFile(send_capture_photo);
                bmp = ThumbnailUtils.extractThumbnail(bmp, 20, 20);
                // This local variable shadows the bytes field, so the 20x20 PNG thumbnail never
                // replaces the JPEG that getByteData sends.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 75, bytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
                try{

                    // Each branch starts the upload, shows a toast and shows its tick right away,
                    // before the server replies. After a failed upload the tick keeps showing,
                    // because a usable status reply only adds ticks.
                    if(picCategoryString.equalsIgnoreCase("Store Entrance")){
                        trackerimagesaveVolly(picCategoryString,filenameParam," "," ");
                        Toast.makeText(TrackerActivity.this, picCategoryString+" capture", Toast.LENGTH_SHORT).show();
                        storeEntranceTickImageview.setVisibility(View.VISIBLE);
                        System.out.println("hello i m here in result in store");
                    }else if(picCategoryString.equalsIgnoreCase("Volbek Display")){
                        trackerimagesaveVolly(picCategoryString,filenameParam," "," ");
                        Toast.makeText(TrackerActivity.this, picCategoryString+" capture", Toast.LENGTH_SHORT).show();
                        voltasbekoDisplayTickImageview.setVisibility(View.VISIBLE);
                        System.out.println("hello i m here in result in volbek");

                    }else if(picCategoryString.equalsIgnoreCase("Voltas Display")){
                        trackerimagesaveVolly(picCategoryString,filenameParam," "," ");
                        Toast.makeText(TrackerActivity.this, picCategoryString+" capture", Toast.LENGTH_SHORT).show();
                        voltasDisplayTickImageview.setVisibility(View.VISIBLE);
                        System.out.println("hello i m here in result in voltas");
                    }else if(picCategoryString.equalsIgnoreCase("GSB")){
                        trackerimagesaveVolly(picCategoryString,filenameParam," "," ");
                        Toast.makeText(TrackerActivity.this, picCategoryString+" capture", Toast.LENGTH_SHORT).show();
                        glowSignBoardTickImageview.setVisibility(View.VISIBLE);
                        System.out.println("hello i m here in result in gsb");
                    }else if(picCategoryString.equalsIgnoreCase("Others")){
                        trackerimagesaveVolly(picCategoryString,filenameParam," "," ");
                        Toast.makeText(TrackerActivity.this, picCategoryString+" capture", Toast.LENGTH_SHORT).show();
                        othersTickImageview.setVisibility(View.VISIBLE);
                        System.out.println("hello i m here in result in other");
                    }else if(picCategoryString.equalsIgnoreCase("Competition Display")){
                        trackerimagesaveVolly(picCategoryString,filenameParam," "," ");
                        Toast.makeText(TrackerActivity.this, picCategoryString+" capture", Toast.LENGTH_SHORT).show();
                        competitionDisplayTickImageview.setVisibility(View.VISIBLE);
                        System.out.println("hello i m here in result in comp");
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }
        }else if((requestCode==1)&&(resultCode==RESULT_OK)){
            Toast.makeText(this, "Camera = "+requestCode, Toast.LENGTH_SHORT).show();

            // Below API 23 nothing in this branch runs, so such a capture is neither optimized nor
            // uploaded.
            if (currentAPIVersion >= Build.VERSION_CODES.M) {
                String uriString;
                ClipData clipData;
                Uri[] results = null;
                int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                if (currentapiVersion >= Build.VERSION_CODES.M) {
                    // send_capture_photo and file both point at output, the file the camera app
                    // wrote through the FileProvider URI from captureImage.
                    send_capture_photo = String.valueOf(output);
                    file = new File(send_capture_photo);
                    // The captured file itself is optimized, whether or not the camera returns data.
                    if (data != null) {
                        uriString = data.getDataString();
                        clipData = data.getClipData();
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }
                    }
                    optimizeImage(file.getAbsolutePath());
                    // The generated name, JPEG_ followed by a date-time stamp, becomes both the
                    // part's file name and the fnImg parameter.
                    filenameParam = file.getName().trim();
                    Bitmap bmp = null;
                    bmp = BitmapFactory.decodeFile(send_capture_photo);
                    bmp = ThumbnailUtils.extractThumbnail(bmp, 20, 20);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.PNG, 75, bytes);
                    // Same dispatch as the request-99 branch, driven by the current or restored
                    // picCategoryString.
                    if(picCategoryString.equalsIgnoreCase("Store Entrance")){
                        trackerimagesaveVolly(picCategoryString,filenameParam," "," ");
                        Toast.makeText(TrackerActivity.this, picCategoryString+" capture", Toast.LENGTH_SHORT).show();
                        storeEntranceTickImageview.setVisibility(View.VISIBLE);
                        System.out.println("hello i m here in result in store");
                    }else if(picCategoryString.equalsIgnoreCase("Volbek Display")){
                        trackerimagesaveVolly(picCategoryString,filenameParam," "," ");
                        Toast.makeText(TrackerActivity.this, picCategoryString+" capture", Toast.LENGTH_SHORT).show();
                        voltasbekoDisplayTickImageview.setVisibility(View.VISIBLE);
                        System.out.println("hello i m here in result in volbek");

                    }else if(picCategoryString.equalsIgnoreCase("Voltas Display")){
                        trackerimagesaveVolly(picCategoryString,filenameParam," "," ");
                        Toast.makeText(TrackerActivity.this, picCategoryString+" capture", Toast.LENGTH_SHORT).show();
                        voltasDisplayTickImageview.setVisibility(View.VISIBLE);
                        System.out.println("hello i m here in result in voltas");
                    }else if(picCategoryString.equalsIgnoreCase("GSB")){
                        trackerimagesaveVolly(picCategoryString,filenameParam," "," ");
                        Toast.makeText(TrackerActivity.this, picCategoryString+" capture", Toast.LENGTH_SHORT).show();
                        glowSignBoardTickImageview.setVisibility(View.VISIBLE);
                        System.out.println("hello i m here in result in gsb");
                    }else if(picCategoryString.equalsIgnoreCase("Others")){
                        trackerimagesaveVolly(picCategoryString,filenameParam," "," ");
                        Toast.makeText(TrackerActivity.this, picCategoryString+" capture", Toast.LENGTH_SHORT).show();
                        othersTickImageview.setVisibility(View.VISIBLE);
                        System.out.println("hello i m here in result in other");
                    }else if(picCategoryString.equalsIgnoreCase("Competition Display")){
                        trackerimagesaveVolly(picCategoryString,filenameParam," "," ");
                        Toast.makeText(TrackerActivity.this, picCategoryString+" capture", Toast.LENGTH_SHORT).show();
                        competitionDisplayTickImageview.setVisibility(View.VISIBLE);
                        System.out.println("hello i m here in result in comp");
                    }

                }


            }
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This only delegates, so granting the permission does not resume the capture.
        // checkPermissionsCamera returned false when it asked, and the user has to tap the
        // category again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Inserts the given bitmap into MediaStore's image collection with the title IMG_ followed by
     * the current time as Date.toString prints it, and parses the returned string into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "IMG_" + Calendar.getInstance().getTime(), null);
        return Uri.parse(path);
    }


    public String getRealPathFromURI(Uri contentURI) {
        // Expects a MediaStore image URI with a DATA column. Only the first row is read; with no
        // row, null is returned.
        Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
        String path = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // The cursor is closed in the finally block even if reading the column throws.
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    //check camera permission
    private boolean checkPermissionsCamera() {
        // Returns true when every permission in permissionsCamera is already granted. Otherwise it
        // requests the missing ones with code 99 and returns false at once, because the system
        // prompt answers later. An exception while checking is printed and the method returns
        // true.
        try {
            final List<String> permissionsList = new ArrayList<String>();
            for (String perm : permissionsCamera) {
                if (ContextCompat.checkSelfPermission(TrackerActivity.this, perm) != PackageManager.PERMISSION_GRANTED)
                    permissionsList.add(perm);
            }
            if (!permissionsList.isEmpty()) {
                ActivityCompat.requestPermissions(TrackerActivity.this, permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CAMERA);
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    // code for volly for image Save
    public void trackerimagesaveVolly(final String trackertype, final String fnImgV, final String aa1, final String aa2){
        // Posts one multipart upload: text fields from getParams plus, when file is set, the bytes
        // field as an image part. TrackerImageSaveAsync parses the reply and dismisses the
        // progress dialog; on error the listener dismisses it and shows a message chosen by error
        // type.
        progressDialog = ProgressDialog.show(TrackerActivity.this,"","Please Wait...");
        trackerImageSaveUrl = hostFile.pvrtrackersliderPicUrl();
        System.out.println("Url = "+trackerImageSaveUrl);
        System.out.println("file name = "+filenameParam);
        final String finalName = fnImgV;
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, trackerImageSaveUrl, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                // The body is decoded with the platform default charset. TrackerImageSaveAsync
                // reads it from the field, so this assignment has to come before execute.
                String responseS = new String(response.data);
                trackerImageSaveResponseFromVolly= responseS;
                System.out.println("XXX response = " +responseS);
                TrackerImageSaveAsync tracker_asyncSave = new TrackerImageSaveAsync();
                tracker_asyncSave.execute();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();

                // NoConnectionError is checked before NetworkError because Volley defines it as a
                // subclass of NetworkError; moving the NetworkError test up would send
                // no-connection failures to the network_error message. A VolleyError of none of
                // these types only dismisses the dialog.
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(TrackerActivity.this,"server_error");
                }
                else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(TrackerActivity.this,"");
                }
                else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(TrackerActivity.this,"authentication");
                }
                else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(TrackerActivity.this,"time_out");
                }
                else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(TrackerActivity.this,"network_error");
                }
                else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(TrackerActivity.this,"parse");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The dealer id follows the same rule as in the status request: the login record's
                // dealer when appidParam is "1", and the intent's dealer otherwise.
                params.put("empId", empIdDb);
                if("1".equalsIgnoreCase(appidParam)){
                    params.put("dealerId",dealeridParam);
                }else{
                    params.put("dealerId", selectedDlr);
                }
                params.put("trackertype", trackertype);
                params.put("fnImg", finalName);

                System.out.println("param = "+params);
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                // Adds the img part only while file is set. If reading bytes throws, for example
                // when optimizeImage has never run and bytes is still null, the exception is
                // printed and the request goes out without an image.
                Map<String, DataPart> params = new HashMap<>();

                try {

                    if (file!=null) {
                        params.put("img", new DataPart(filenameParam, bytes.toByteArray(), "image/jpeg"));
                        System.out.println("Params image= "+params);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }

                return params;
            }
        };

        // A 60000 ms timeout with one retry. With Volley's default backoff multiplier of 1, the
        // retry waits up to 60000 + 60000 × 1 = 120000 ms, so a single call can take about three
        // minutes before the error listener runs.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is switched off so every post reaches the server.
        volleyMultipartRequest.setShouldCache(false);
        // The queue comes from VolleySingleton using the base context. Volley delivers responses
        // on the main thread, which is where the listeners start the AsyncTasks.
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);
    }

    /**
     * Parses the upload reply held in trackerImageSaveResponseFromVolly. Only a msg value of
     * Success, ignoring case, counts; a reply that is not JSON or has no msg leaves status null,
     * and the retry toast is shown.
     */
    public class TrackerImageSaveAsync extends AsyncTask<Void,Void,Void>{
        String status;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try{
                JSONObject obj = new JSONObject(trackerImageSaveResponseFromVolly);
                status = obj.getString("msg");
            }catch(Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // On success the matching tick is shown, the category is reset and the status is
            // refetched. That refetch opens the completion dialog when this upload was the last of
            // the six categories.
            if("Success".equalsIgnoreCase(status)){
                Toast.makeText(TrackerActivity.this, "Successfully uploaded", Toast.LENGTH_SHORT).show();
                if(picCategoryString.equalsIgnoreCase("Store Entrance")){
                    Toast.makeText(TrackerActivity.this, picCategoryString+" capture", Toast.LENGTH_SHORT).show();
                    // Using the text "null" instead of a null reference keeps later
                    // equalsIgnoreCase calls on this field from throwing.
                    picCategoryString = "null";
                    storeEntranceTickImageview.setVisibility(View.VISIBLE);
                    System.out.println("hello i m here in savevolly in store");
                    Date date = new Date();
                    SimpleDateFormat return_date = new SimpleDateFormat("ddMMyyyy");
                    String dateNew =String.valueOf(return_date.format(date));
                    trackerimageResponseVolly(dateNew,"");
                }else if(picCategoryString.equalsIgnoreCase("Volbek Display")){
                    Toast.makeText(TrackerActivity.this, picCategoryString+" capture", Toast.LENGTH_SHORT).show();
                    picCategoryString ="null";
                    voltasbekoDisplayTickImageview.setVisibility(View.VISIBLE);
                    System.out.println("hello i m here in savevolly in volbek");
                    Date date = new Date();
                    SimpleDateFormat return_date = new SimpleDateFormat("ddMMyyyy");
                    String dateNew =String.valueOf(return_date.format(date));
                    trackerimageResponseVolly(dateNew,"");

                }else if(picCategoryString.equalsIgnoreCase("Voltas Display")){
                    Toast.makeText(TrackerActivity.this, picCategoryString+" capture", Toast.LENGTH_SHORT).show();
                    picCategoryString ="null";
                    voltasDisplayTickImageview.setVisibility(View.VISIBLE);
                    System.out.println("hello i m here in savevolly in voltas");
                    Date date = new Date();
                    SimpleDateFormat return_date = new SimpleDateFormat("ddMMyyyy");
                    String dateNew =String.valueOf(return_date.format(date));
                    trackerimageResponseVolly(dateNew,"");
                }else if(picCategoryString.equalsIgnoreCase("GSB")){
                    Toast.makeText(TrackerActivity.this, picCategoryString+" capture", Toast.LENGTH_SHORT).show();
                    glowSignBoardTickImageview.setVisibility(View.VISIBLE);
                    picCategoryString ="null";
                    System.out.println("hello i m here in savevolly in gsb");
                    Date date = new Date();
                    SimpleDateFormat return_date = new SimpleDateFormat("ddMMyyyy");
                    String dateNew =String.valueOf(return_date.format(date));
                    trackerimageResponseVolly(dateNew,"");
                }else if(picCategoryString.equalsIgnoreCase("Others")){
                    Toast.makeText(TrackerActivity.this, picCategoryString+" capture", Toast.LENGTH_SHORT).show();
                    othersTickImageview.setVisibility(View.VISIBLE);
                    picCategoryString ="null";
                    System.out.println("hello i m here in savevolly in other");
                    Date date = new Date();
                    SimpleDateFormat return_date = new SimpleDateFormat("ddMMyyyy");
                    String dateNew =String.valueOf(return_date.format(date));
                    trackerimageResponseVolly(dateNew,"");
                }else if(picCategoryString.equalsIgnoreCase("Competition Display")){
                    Toast.makeText(TrackerActivity.this, picCategoryString+" capture", Toast.LENGTH_SHORT).show();
                    competitionDisplayTickImageview.setVisibility(View.VISIBLE);
                    picCategoryString = "null";
                    System.out.println("hello i m here in savevolly in comp");
                    Date date = new Date();
                    SimpleDateFormat return_date = new SimpleDateFormat("ddMMyyyy");
                    String dateNew =String.valueOf(return_date.format(date));
                    trackerimageResponseVolly(dateNew,"");
                }
            }else{
                Toast.makeText(TrackerActivity.this, "oops!!.Try again after sometime", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // code for volly image Responce
    public void trackerimageResponseVolly(final String currentDate, final String searchD){
        // Posts empId, dealerId and the given ddMMyyyy date to the listing URL.
        // TrackerImageResponseAsync parses the stored reply, dismisses the progress dialog and
        // sets the ticks. Error handling, retry and caching match trackerimagesaveVolly.
        progressDialog = ProgressDialog.show(TrackerActivity.this,"","Please Wait...");
        trackerImageResponseUrl = hostFile.listVTracker();
        System.out.println("Url = "+trackerImageResponseUrl);
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, trackerImageResponseUrl, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                String responseS = new String(response.data);
                trackerImageServerResponseFromVolly= responseS;
                System.out.println("XXX response = " +responseS);
                TrackerImageResponseAsync trackerImageResponseAsync = new TrackerImageResponseAsync();
                trackerImageResponseAsync.execute();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();

                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(TrackerActivity.this,"server_error");
                }
                else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(TrackerActivity.this,"");
                }
                else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(TrackerActivity.this,"authentication");
                }
                else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(TrackerActivity.this,"time_out");
                }
                else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(TrackerActivity.this,"network_error");
                }
                else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(TrackerActivity.this,"parse");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                if("1".equalsIgnoreCase(appidParam)){
                    params.put("dealerId",dealeridParam);
                }else{
                    params.put("dealerId", selectedDlr);
                }
                params.put("date", currentDate);
                System.out.println("param = "+params);
                return params;
            }
        };

        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volleyMultipartRequest.setShouldCache(false);
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);
    }

    // Async class for tracker image response

    public class TrackerImageResponseAsync extends AsyncTask<Void,Void,Void>{
        /**
         * Each flag holds the reply's value for the JSON key that equals a category label. The
         * flags stay null when status is not Y, and any key after a missing one also stays null.
         */
        String status,VolbekDisplay,VoltasDisplay,Others,StoreEntrance,GSB,CompetitionDisplay;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try{
                JSONObject obj = new JSONObject(trackerImageServerResponseFromVolly);
                status = obj.getString("status");
                // The keys are read in a fixed order that ends with Competition Display. getString
                // throws on a missing key, so a non-null CompetitionDisplay proves that all six
                // were read, which is why onPostExecute tests only that one.
                if (status.equalsIgnoreCase("Y")){
                    VolbekDisplay = obj.getString("Volbek Display");
                    VoltasDisplay = obj.getString("Voltas Display");
                    Others = obj.getString("Others");
                    StoreEntrance = obj.getString("Store Entrance");
                    GSB = obj.getString("GSB");
                    CompetitionDisplay = obj.getString("Competition Display");
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Any status other than "Y", or a reply missing a category flag, hides all six ticks.
            if ("Y".equalsIgnoreCase(status) && CompetitionDisplay != null){
                // These six separate checks show every tick whose flag is Y, ignoring case. This
                // path never hides a tick, so ticks shown locally after a capture stay visible.
                if(GSB.equalsIgnoreCase("Y")) glowSignBoardTickImageview.setVisibility(View.VISIBLE);
                if(VolbekDisplay.equalsIgnoreCase("Y")) voltasbekoDisplayTickImageview.setVisibility(View.VISIBLE);
                if(VoltasDisplay.equalsIgnoreCase("Y")) voltasDisplayTickImageview.setVisibility(View.VISIBLE);
                if(CompetitionDisplay.equalsIgnoreCase("Y")) competitionDisplayTickImageview.setVisibility(View.VISIBLE);
                if(Others.equalsIgnoreCase("Y")) othersTickImageview.setVisibility(View.VISIBLE);
                // The else-if chain shows again the tick of the first branch whose flag is Y, and
                // every branch, including the final else, runs the same all-six test. The dialog
                // therefore opens exactly when all six flags are Y. For example, all Y takes this
                // first branch and opens it; store entrance N with the rest Y takes the GSB branch
                // and does not.
                if(StoreEntrance.equalsIgnoreCase("Y")){
                    storeEntranceTickImageview.setVisibility(View.VISIBLE);
                    System.out.println("hello i m in treckerimagevolly store visible ");
                    if((StoreEntrance.equalsIgnoreCase("Y"))&&(VoltasDisplay.equalsIgnoreCase("Y"))&&(GSB.equalsIgnoreCase("Y"))&&(VolbekDisplay.equalsIgnoreCase("Y"))&&(CompetitionDisplay.equalsIgnoreCase("Y"))&&(Others.equalsIgnoreCase("Y"))){
                        System.out.println("hello i m treckerimagevolly in store");
                        storeEntranceTickImageview.setVisibility(View.VISIBLE);
                        glowSignBoardTickImageview.setVisibility(View.VISIBLE);
                        voltasbekoDisplayTickImageview.setVisibility(View.VISIBLE);
                        voltasDisplayTickImageview.setVisibility(View.VISIBLE);
                        competitionDisplayTickImageview.setVisibility(View.VISIBLE);
                        othersTickImageview.setVisibility(View.VISIBLE);
                        StartAuditDialog();
                    }
                }else if(GSB.equalsIgnoreCase("Y")){
                    glowSignBoardTickImageview.setVisibility(View.VISIBLE);
                    System.out.println("hello i m in gsb visible treckerimagevolly ");
                    if((StoreEntrance.equalsIgnoreCase("Y"))&&(VoltasDisplay.equalsIgnoreCase("Y"))&&(GSB.equalsIgnoreCase("Y"))&&(VolbekDisplay.equalsIgnoreCase("Y"))&&(CompetitionDisplay.equalsIgnoreCase("Y"))&&(Others.equalsIgnoreCase("Y"))){
                        System.out.println("hello i m in gsb treckerimagevolly");
                        storeEntranceTickImageview.setVisibility(View.VISIBLE);
                        glowSignBoardTickImageview.setVisibility(View.VISIBLE);
                        voltasbekoDisplayTickImageview.setVisibility(View.VISIBLE);
                        voltasDisplayTickImageview.setVisibility(View.VISIBLE);
                        competitionDisplayTickImageview.setVisibility(View.VISIBLE);
                        othersTickImageview.setVisibility(View.VISIBLE);
                        StartAuditDialog();
                    }

                }else if(VolbekDisplay.equalsIgnoreCase("Y")){
                    voltasbekoDisplayTickImageview.setVisibility(View.VISIBLE);
                    if((StoreEntrance.equalsIgnoreCase("Y"))&&(VoltasDisplay.equalsIgnoreCase("Y"))&&(GSB.equalsIgnoreCase("Y"))&&(VolbekDisplay.equalsIgnoreCase("Y"))&&(CompetitionDisplay.equalsIgnoreCase("Y"))&&(Others.equalsIgnoreCase("Y"))){
                        System.out.println("hello i m in volbek treckerimagevolly");
                        storeEntranceTickImageview.setVisibility(View.VISIBLE);
                        glowSignBoardTickImageview.setVisibility(View.VISIBLE);
                        voltasbekoDisplayTickImageview.setVisibility(View.VISIBLE);
                        voltasDisplayTickImageview.setVisibility(View.VISIBLE);
                        competitionDisplayTickImageview.setVisibility(View.VISIBLE);
                        othersTickImageview.setVisibility(View.VISIBLE);
                        StartAuditDialog();
                    }
                }else if(VoltasDisplay.equalsIgnoreCase("Y")){
                    voltasDisplayTickImageview.setVisibility(View.VISIBLE);
                    if((StoreEntrance.equalsIgnoreCase("Y"))&&(VoltasDisplay.equalsIgnoreCase("Y"))&&(GSB.equalsIgnoreCase("Y"))&&(VolbekDisplay.equalsIgnoreCase("Y"))&&(CompetitionDisplay.equalsIgnoreCase("Y"))&&(Others.equalsIgnoreCase("Y"))){
                        System.out.println("hello i m in voltas treckerimagevolly");
                        storeEntranceTickImageview.setVisibility(View.VISIBLE);
                        glowSignBoardTickImageview.setVisibility(View.VISIBLE);
                        voltasbekoDisplayTickImageview.setVisibility(View.VISIBLE);
                        voltasDisplayTickImageview.setVisibility(View.VISIBLE);
                        competitionDisplayTickImageview.setVisibility(View.VISIBLE);
                        othersTickImageview.setVisibility(View.VISIBLE);
                        StartAuditDialog();
                    }
                }else if(CompetitionDisplay.equalsIgnoreCase("Y")){
                    competitionDisplayTickImageview.setVisibility(View.VISIBLE);
                    if((StoreEntrance.equalsIgnoreCase("Y"))&&(VoltasDisplay.equalsIgnoreCase("Y"))&&(GSB.equalsIgnoreCase("Y"))&&(VolbekDisplay.equalsIgnoreCase("Y"))&&(CompetitionDisplay.equalsIgnoreCase("Y"))&&(Others.equalsIgnoreCase("Y"))){
                        System.out.println("hello i m in comp treckerimagevolly");
                        storeEntranceTickImageview.setVisibility(View.VISIBLE);
                        glowSignBoardTickImageview.setVisibility(View.VISIBLE);
                        voltasbekoDisplayTickImageview.setVisibility(View.VISIBLE);
                        voltasDisplayTickImageview.setVisibility(View.VISIBLE);
                        competitionDisplayTickImageview.setVisibility(View.VISIBLE);
                        othersTickImageview.setVisibility(View.VISIBLE);
                        StartAuditDialog();
                    }
                }else if(Others.equalsIgnoreCase("Y")){
                    othersTickImageview.setVisibility(View.VISIBLE);
                    if((StoreEntrance.equalsIgnoreCase("Y"))&&(VoltasDisplay.equalsIgnoreCase("Y"))&&(GSB.equalsIgnoreCase("Y"))&&(VolbekDisplay.equalsIgnoreCase("Y"))&&(CompetitionDisplay.equalsIgnoreCase("Y"))&&(Others.equalsIgnoreCase("Y"))){
                        System.out.println("hello i m in other treckerimagevolly");
                        storeEntranceTickImageview.setVisibility(View.VISIBLE);
                        glowSignBoardTickImageview.setVisibility(View.VISIBLE);
                        voltasbekoDisplayTickImageview.setVisibility(View.VISIBLE);
                        voltasDisplayTickImageview.setVisibility(View.VISIBLE);
                        competitionDisplayTickImageview.setVisibility(View.VISIBLE);
                        othersTickImageview.setVisibility(View.VISIBLE);
                        StartAuditDialog();
                    }
                }else{
                    if((StoreEntrance.equalsIgnoreCase("Y"))&&(VoltasDisplay.equalsIgnoreCase("Y"))&&(GSB.equalsIgnoreCase("Y"))&&(VolbekDisplay.equalsIgnoreCase("Y"))&&(CompetitionDisplay.equalsIgnoreCase("Y"))&&(Others.equalsIgnoreCase("Y"))){
                        System.out.println("hello i m in else if treckerimagevolly");
                        storeEntranceTickImageview.setVisibility(View.VISIBLE);
                        glowSignBoardTickImageview.setVisibility(View.VISIBLE);
                        voltasbekoDisplayTickImageview.setVisibility(View.VISIBLE);
                        voltasDisplayTickImageview.setVisibility(View.VISIBLE);
                        competitionDisplayTickImageview.setVisibility(View.VISIBLE);
                        othersTickImageview.setVisibility(View.VISIBLE);
                        StartAuditDialog();
                    }
                }


            }else{
                storeEntranceTickImageview.setVisibility(View.GONE);
                glowSignBoardTickImageview.setVisibility(View.GONE);
                voltasbekoDisplayTickImageview.setVisibility(View.GONE);
                voltasDisplayTickImageview.setVisibility(View.GONE);
                competitionDisplayTickImageview.setVisibility(View.GONE);
                othersTickImageview.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The category is set only after the permission check passes, so a denied or pending
     * permission leaves the previous category in place. Below API 28 the photo goes into
     * destination with request code 99; from API 28 on, captureImage uses output and request code
     * 1. A failed check, which includes the moment the system prompt opens, shows the Permission
     * Denied toast.
     */
    public void cameraFunction(String category){
        if(checkPermissionsCamera()){
            picCategoryString = category;
            folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Voltas");
            // mkdir creates only the last folder level, beneath the public DCIM directory.
            if (!folder.exists()) {
                folder.mkdir();
            }
            destination = new File(folder, "IMG_001.jpg");
                try {
                    // content uri for the captured image
                    imageUri=FileProvider.getUriForFile(TrackerActivity.this, getApplicationContext().getPackageName() + ".provider", destination);
                    Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    Uri contentUri = imageUri;
                    mediaScanIntent.setData(contentUri);
                    this.sendBroadcast(mediaScanIntent);
                    System.out.println("XXXX image uri in greater tan SDK 24= "+imageUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            int sdk = android.os.Build.VERSION.SDK_INT;
            // Only this pre-API-28 intent uses imageUri and grants read access on it; the
            // front-camera extras are passed along to the camera app.
            if (sdk < android.os.Build.VERSION_CODES.P) {
                System.out.println("XXXX image destination = "+destination);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);

                startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                if (checkPermissionsCamera()) {

                    captureImage();
                }
            }

        }else{
            Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a file named JPEG_ plus a yyyyMMdd_HHmmss stamp in the photos folder of app-private
     * storage. It deletes any file with that name or creates the folder, then launches the camera
     * with a FileProvider URI for the file and grants write access. Two captures in the same
     * second get the same name. If no app handles the intent the exception is swallowed and
     * nothing starts, though output already points at the new file.
     */
    public void captureImage() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String currentDateandTime = sdf.format(new Date());

        String fileName = "JPEG_" + currentDateandTime+".jpg";
        output = new File(new File(getFilesDir(), PHOTOS),
                fileName);
        Log.d("**cameraCheck1", String.valueOf(output));
        Log.e("**cameraCheck1", String.valueOf(false));

        // A file that already exists means its folder exists, so only the else branch needs
        // mkdirs.
        if (output.exists()) {
            output.delete();
        } else {
            output.getParentFile().mkdirs();
        }
        Intent captureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, AUTHORITY,
                        output));
        captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(captureIntent, 1);
        } catch (ActivityNotFoundException e) {
            // do nothing
        }

    }

    private Bitmap decodeFile(String path, int IMAGE_MAX_SIZE) {

        Log.d("#################", path);
        Bitmap b = null;
        try {
            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // This first decode reads only the dimensions: it fills outWidth and outHeight without
            // allocating pixels.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);

            int scale = 1;
            // scale is 2 raised to the rounded base-0.5 logarithm of max divided by the longest
            // side, giving a power of two for inSampleSize. With max 1200, a 4000 px side gives
            // 0.3, a logarithm of about 1.74, rounded to 2, so scale 4 and a 1000 px side. A 2400
            // px side gives exactly 1, scale 2 and 1200 px. Because of the rounding, sides up to
            // about 1697 px (1200 × √2) decode at full size.
            if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
                scale = (int) Math.pow(2, (int) Math.round(Math
                        .log(IMAGE_MAX_SIZE
                                / (double) Math.max(o.outHeight, o.outWidth))
                        / Math.log(0.5)));
            }

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            // b stays null when the file cannot be decoded or an exception is caught, so callers
            // receive null in those cases.
            b = BitmapFactory.decodeFile(path, o2);


        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return b;

    }

}
