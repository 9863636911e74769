/*
 * Opens the employee profile by logging into a web portal inside a WebView with the credentials
 * kept in the local login table. onCreate reads the stored user id and password, sets up the
 * toolbar and navigation drawer, form-encodes the credentials and POSTs them to LOGIN_URL. The
 * Callback client then acts on every finished page whose https host matches LOGIN_URL's host,
 * running script that fills that page's username and password fields. Load errors show a toast.
 */
package in.co.valnenix.voltas.ProfileActivity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DatabasePackage.UserTable;
import in.co.valnenix.voltas.DrawerScreen.Drawer;
import in.co.valnenix.voltas.InterNetDialogBox;
import in.co.valnenix.voltas.R;
import in.co.valnenix.voltas.ScreenOffImplementation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class ProfileWebViewActivity extends AppCompatActivity {

    private static final String LOGIN_URL = "https://hcm.portal.example/empess/Login/performLoginByMobileApi";

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Database db = new Database();
    UserTable table = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    WebView webview;
    String empIdDb,passwordDb,empNameDb,usertypeDb,clientIdDb;
    ScreenOffImplementation screenInactivity = new ScreenOffImplementation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_web_view);
        // Without a login row, empIdDb and passwordDb stay null; the encoding below substitutes
        // empty strings for them.
        if (db.data_exists("UserLoginVolt")){
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            passwordDb = loginData.user_password;
            System.out.println("XXXX emp id = "+empIdDb);
            System.out.println("XXXX usertype = "+usertypeDb);
        }
        interNetDialogBox.internetDialogBox(ProfileWebViewActivity.this,"");
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        toolbar_title.setText("Profile");
        DrawerLayout drawer_layout = (DrawerLayout) findViewById(R.id.pc_emp_drawer_id);
        ActionBarDrawerToggle mToggle = new ActionBarDrawerToggle(ProfileWebViewActivity.this, drawer_layout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer_layout.addDrawerListener(mToggle);
        mToggle.syncState();
        mToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));
        String postData = null;
        try {
            // Each value is URL-encoded so separators inside it cannot split the form body. For
            // example, a user id "ab c&d" becomes "username=ab+c%26d".
            postData = "username=" + URLEncoder.encode(empIdDb == null ? "" : empIdDb, "UTF-8") + "&password=" + URLEncoder.encode(passwordDb == null ? "" : passwordDb, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.setClickable(true);
        webview.setFocusableInTouchMode(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setSupportZoom(false);
        webview.getSettings().setDisplayZoomControls(false);
        webview.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 4.0.4; Galaxy Nexus Build/IMM76B) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.133 Mobile Safari/535.19");
        CookieManager.getInstance().acceptCookie();
        webview.setWebViewClient(new Callback());
        // Blocks http subresources on https pages loaded in this WebView.
        webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webview.setWebViewClient(new Callback());
        // postUrl sends the bytes as an application/x-www-form-urlencoded POST. The encoded body
        // is plain ASCII, so the platform default charset in getBytes does not change it.
        webview.postUrl(LOGIN_URL, postData.getBytes());

        webview.setWebChromeClient(new WebChromeClient() {

        });

        screenInactivity.ScreenOn();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        screenInactivity.ScreenOff(ProfileWebViewActivity.this);
    }

    public class Callback extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Fill the portal page's login form with the stored credentials
            if (isLoginHostPage(url)) {
                // JSONObject.quote wraps each value in double quotes and escapes quotes and
                // backslashes, so a stored id or password containing them still forms a valid
                // JavaScript string literal.
                view.loadUrl("javascript: (function() {" + "document.getElementById('username').value= " + JSONObject.quote(empIdDb) + ";  " + "document.getElementById('password').value=" + JSONObject.quote(passwordDb) + ";  " + "}) ();");
            }
        }

        /**
         * Returns true only for https pages whose host equals LOGIN_URL's host, ignoring case; the
         * path is ignored, so every page on that host triggers the fill. For example, the same
         * host over http returns false, and so does a null url.
         */
        private boolean isLoginHostPage(String url) {
            if (url == null) {
                return false;
            }
            Uri page = Uri.parse(url);
            Uri login = Uri.parse(LOGIN_URL);
            return "https".equalsIgnoreCase(page.getScheme())
                    && login.getHost() != null
                    && login.getHost().equalsIgnoreCase(page.getHost());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Toast.makeText(getApplicationContext(), "Failed loading app!", Toast.LENGTH_SHORT).show();
        }

    }
}
