/*
 * Shows a document whose address arrives in the launching intent and, when the user leaves,
 * reports the lesson as complete to the server before closing. onCreate sets up the toolbar and
 * drawer and copies the stored login record into fields. If the address ends in an accepted
 * extension, it downloads the document on a background task and hands the stream to the PDF view.
 * Back is intercepted: SendLessonCompleteFlag posts the employee id, app id and document address,
 * and either the answer or an error closes the screen. Volley reads the login fields and the URL
 * field, both filled in onCreate, only when it builds the request body.
 */
package in.co.valnenix.voltas.WebView;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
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
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.barteksc.pdfviewer.PDFView;

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DrawerScreen.Drawer;
import in.co.valnenix.voltas.InterNetDialogBox;
import in.co.valnenix.voltas.R;
import in.co.valnenix.voltas.ScreenOffImplementation;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class PDFViewActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbar_title, toolbar_rightTextview;

    /**
     * URL holds the intent's document address and is used twice: as the download source and as the
     * pdfUrl value sent on back.
     */
    String URL,empIdDb,appidParam,branchIdParam,NDWDCodeParam,dealeridParam;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    String passwordDb;
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
        ScreenOffImplementation screenInactivity = new ScreenOffImplementation();
/**
 * The text from the last dot of URL to its end, dot included, for example ".pdf" for an address
 * ending in "guide.pdf".
 */
String fileExtension;

    PDFView pdfview ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfview);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();

        DrawerLayout drawer = findViewById(R.id.pdf_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(PDFViewActivity.this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        interNetDialogBox.internetDialogBox(PDFViewActivity.this, "");
        toggle.getDrawerArrowDrawable().setColor(this.getColor(R.color.white));
        // Login fields are filled only when "UserLoginVolt" data exists. Otherwise they stay null and
        // go out as null in the completion request.
        if (db.data_exists("UserLoginVolt")) {

            // Only the employee id and the app id from this record are later put into the
            // completion request.
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            passwordDb = loginData.user_password;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        toolbar_title.setText("PDF Viewer");

        // An empty string skips the download, but back still sends the completion flag with an
        // empty pdfUrl.
        URL= getIntent().getStringExtra("URL");
        pdfview =(PDFView)findViewById(R.id.pdfview);
        if(!URL.equalsIgnoreCase("")){

            // lastIndexOf finds the final dot, so "files/v1.2/guide.pdf" yields ".pdf". The test
            // below ignores case, so ".PDF" also passes.
            fileExtension = URL.substring(URL. lastIndexOf("."));
            Log.d("fileExtension  ",fileExtension);
            if(fileExtension.equalsIgnoreCase(".pdf")
                    || fileExtension.equalsIgnoreCase(".doc")
                    || fileExtension.equalsIgnoreCase(".docs")){
                // The view is made visible only for an accepted extension. For any other extension
                // nothing is loaded and the view keeps its layout visibility.
                pdfview.setVisibility(View.VISIBLE);
                // The download runs off the main thread, and its result reaches the view in
                // onPostExecute on the main thread.
                new PDFViewActivity.RetrivePDFfromUrl().execute(URL);

            }
        }
        screenInactivity.ScreenOn();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        screenInactivity.ScreenOff(PDFViewActivity.this);
    }

    /**
     * Opens a connection to the given address and returns a buffered stream of the body. It
     * returns null when the status is not 200 or an IOException occurs.
     */
    class RetrivePDFfromUrl extends AsyncTask<String, Void, InputStream> {

        @Override
        protected InputStream doInBackground(String... strings) {

            InputStream inputStream = null;

            try {
                // Here URL is the java.net.URL type, not the String field of the same name,
                // because Java resolves type names and variable names separately.
                URL url = new URL(strings[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // getResponseCode sends the request. Any code other than 200 leaves inputStream
                // null without an exception.
                if(urlConnection.getResponseCode() == 200){
                    inputStream=new BufferedInputStream(urlConnection.getInputStream());
                }
            } catch(IOException e){
                e.printStackTrace();
                return null;
            }
            return inputStream;
        }
        @Override
        protected void onPostExecute(InputStream inputStream){
            // Runs on the main thread with whatever doInBackground returned, null included.
            pdfview.fromStream(inputStream).load();
        }
    }

    @Override
    public void onBackPressed() {
        // The flag request is sent and the screen stays, behind its dialog, until the answer or
        // the error closes it.
        SendLessonCompleteFlag();
    }

    /**
     * Posts the lesson-completion flag behind a blocking progress dialog, then closes the activity
     * whether the server answers or fails. Each call makes a new request queue and stops it in
     * both callbacks, so no queue outlives its single request.
     */
    public void SendLessonCompleteFlag() {

        final ProgressDialog progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue queue = Volley.newRequestQueue(this);
        // The cache is cleared and the request marked non-cacheable so each back press reaches the
        // server.
        queue.getCache().clear();
        // The endpoint is the shared server base followed by the lesson action path.
        final String url = in.co.valnenix.voltas.Host.HostFile.serverUrl + "LMS/lmsapp_lesson.action";
        System.out.println("Url psr_savedealerlatlong " + url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,  new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The queue is stopped before the dialog closes and the activity finishes. The
                // response body itself is never read.
                queue.stop();
                progressDialog.dismiss();

                try {
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        },  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                //display error value
                progressDialog.dismiss();
                // NoConnectionError extends NetworkError in Volley, so it must be tested first or
                // it would show "Network error". Every error closes the screen after its message,
                // as back asked.
                if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    Toast.makeText(PDFViewActivity.this, "Time out", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    Toast.makeText(PDFViewActivity.this, "No Connection", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    Toast.makeText(PDFViewActivity.this, "Auth failure", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    error.printStackTrace();
                    Toast.makeText(PDFViewActivity.this, "Server not responding,Please try again after sometime", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    Toast.makeText(PDFViewActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    Toast.makeText(PDFViewActivity.this, "Parse error", Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                //Adding parameters to request
                Map<String, String> params = new HashMap<>();

                // Volley calls this when it writes the body, so these values are read at that
                // moment. empIdDb and appidParam are null if no login record existed.
                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                // The flag value is fixed at "Y"; nothing in this class sends another value.
                params.put("tflag", "Y");
                params.put("pdfUrl", URL);

                System.out.println("param show attd = " + params);

                return params;
            }
        };

        stringRequest.setShouldCache(false);
        // The first attempt times out after 2*15000 = 30,000 ms; the retry count and backoff use
        // Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(2*15000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Adding request to the queue
        queue.add(stringRequest);

    }
}
