/*
 * Checks the two inputs on tap, disables the button and posts them as form fields to the login URL
 * through a Volley queue. On a reply whose status is Y it replaces the stored login with the
 * reply's fields plus the typed password, opens BlankActivity and finishes. Any other status shows
 * the reply's msg. Each reply or error re-enables the button, and Volley errors and unreadable
 * replies open the shared connection dialog with a kind string.
 */
package in.co.valnenix.voltas.Login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import in.co.valnenix.voltas.BlankActivity;
import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DatabasePackage.UserTable;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.InterNetDialogBox;
import in.co.valnenix.voltas.R;

/**
 * The launcher: employee id and password are checked by the server, and the login is kept as row
 * "1" of UserLoginVolt for the other screens.
 */
public class LoginScreen extends AppCompatActivity {

    EditText empIdEdittext, passwordEdittext;
    Button loginButton;
    TextView messageTextview;
    HostFile hostFile = new HostFile();
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * Created by the first login call and reused for later taps; stopped in onDestroy so its
     * dispatcher threads end with the screen.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);
        empIdEdittext = findViewById(R.id.login_emp_id_edittext);
        passwordEdittext = findViewById(R.id.login_password_edittext);
        loginButton = findViewById(R.id.login_button);
        messageTextview = findViewById(R.id.login_message_textview);

        loginButton.setOnClickListener(v -> {
            // The id is trimmed but the password is sent exactly as typed, so spaces count in it.
            String empId = empIdEdittext.getText().toString().trim();
            String password = passwordEdittext.getText().toString();
            if (empId.isEmpty()) {
                showMessage("Please enter Employee Id");
            } else if (password.isEmpty()) {
                showMessage("Please enter Password");
            } else {
                // Stays disabled until a reply or error arrives, so repeated taps cannot queue
                // several login requests.
                loginButton.setEnabled(false);
                login(empId, password);
            }
        });
    }

    /**
     * Shows the message both in the inline label, where it stays, and in a short toast.
     */
    private void showMessage(String message) {
        messageTextview.setText(message);
        Toast.makeText(LoginScreen.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    public void login(String empId, String password) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, hostFile.loginUrl(), response -> {
            loginButton.setEnabled(true);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Status is compared ignoring case, so y also succeeds; a missing status or msg
                // key throws JSONException and ends in the parse dialog.
                if (jsonObject.getString("status").equalsIgnoreCase("Y")) {
                    saveLogin(jsonObject, password);
                    startActivity(new Intent(LoginScreen.this, BlankActivity.class));
                    // Finishing removes the login screen, so Back from BlankActivity does not
                    // return here.
                    finish();
                } else {
                    showMessage(jsonObject.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                interNetDialogBox.internetDialogBox(LoginScreen.this, "parse");
            }
        }, error -> {
            loginButton.setEnabled(true);
            // In Volley NoConnectionError is a subclass of NetworkError, so it must be tested
            // before NetworkError or it would show the network_error dialog; an error of a type
            // not listed only re-enables the button.
            if (error instanceof com.android.volley.ServerError) {
                interNetDialogBox.internetDialogBox(LoginScreen.this, "server_error");
            } else if (error instanceof com.android.volley.NoConnectionError) {
                interNetDialogBox.internetDialogBox(LoginScreen.this, "");
            } else if (error instanceof com.android.volley.AuthFailureError) {
                interNetDialogBox.internetDialogBox(LoginScreen.this, "authentication");
            } else if (error instanceof com.android.volley.TimeoutError) {
                interNetDialogBox.internetDialogBox(LoginScreen.this, "time_out");
            } else if (error instanceof com.android.volley.NetworkError) {
                interNetDialogBox.internetDialogBox(LoginScreen.this, "network_error");
            } else if (error instanceof com.android.volley.ParseError) {
                interNetDialogBox.internetDialogBox(LoginScreen.this, "parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("empId", empId);
                param.put("password", password);
                return param;
            }
        };
        // Caching is off, so every login reaches the server.
        stringRequest.setShouldCache(false);
        // Each attempt waits 30000 ms, that is 30 s, before timing out, with Volley's default
        // retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void saveLogin(JSONObject reply, String password) throws JSONException {
        new UserTable();
        // Clears UserLoginVolt first so the new row with id 1 is the only one; other screens read
        // the login back by that id.
        new Database().deleteAllRow("UserLoginVolt");
        LoginData loginData = new LoginData();
        loginData.id = "1";
        // Each getString throws if its key is missing; the exception reaches the response handler
        // after the old rows are deleted and before anything is added.
        loginData.user_id = reply.getString("empId");
        loginData.name = reply.getString("empName");
        // The password comes from the field, not from the reply.
        loginData.user_password = password;
        loginData.branchid = reply.getString("branchId");
        loginData.app_id = reply.getString("appId");
        loginData.NDWDCode_code = reply.getString("ndwdCode");
        loginData.dealer_id = reply.getString("dealerId");
        loginData.app_id1 = reply.getString("appId1");
        loginData.fisType = reply.getString("fisType");
        loginData.tl_Id = reply.getString("tlId");
        loginData.agency = reply.getString("agency");
        new LoginDataMapper().add_info(loginData);
    }
}
