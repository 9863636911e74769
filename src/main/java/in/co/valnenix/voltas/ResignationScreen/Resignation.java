/*
 * Shows a resignation form for the user held in local login storage, submits it, and shows the
 * state of any earlier request. onCreate reads the stored login row into id fields, then posts a
 * request for the team list and builds the form widgets. Each Volley success handler saves its raw
 * response in a field and starts an AsyncTask subclass, which parses that field off the main
 * thread and updates the views in onPostExecute. Both requests share one lazily created queue and
 * the progressDialog field. A successful resignation clears six local tables and opens the login
 * screen.
 */
package in.co.valnenix.voltas.ResignationScreen;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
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

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DatabasePackage.UserTable;
import in.co.valnenix.voltas.DrawerScreen.Drawer;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.InterNetDialogBox;
import in.co.valnenix.voltas.Login.LoginScreen;
import in.co.valnenix.voltas.R;
import in.co.valnenix.voltas.ScreenOffImplementation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Form values, ids and responses are fields because the Volley callbacks and inner AsyncTask
 * classes read them after onCreate returns.
 */
public class Resignation extends AppCompatActivity {

    private EditText nameEdittext, emailEdittext, loginidEdittext, phoneEdittext, passwordEdittext;
    Spinner reasonSpinner, noticePeriodSpinner;
    EditText lastWorkingDateEdittext;
    private Button resignButton;
    InterNetDialogBox interNetDialogBox=new InterNetDialogBox();
    public String email_validation = "[a-zA-Z0-9._-]+\\@+[a-zA-Z0-9._-]+\\.+[a-z]+";

    HostFile hostFile=new HostFile();
    Database db=new Database();             //DATABASE CONSTRUCTOR
    UserTable userTable=new UserTable();    //TABLE NAME FROM USER TABLE CLASS
    LoginData loginData=new LoginData();   //SET DATA FROM LOGINDATA CLASS
    LoginDataMapper loginDataMapper =new LoginDataMapper();//GET USER DATA FROM DATABASE

    /**
     * Filled from the stored login row in onCreate; they stay null when the "UserLoginVolt" table
     * has no data.
     */
    String empIdDb,appIddb,branchIddb,NDWD_code,tlID;

    String resignationRequestListUrl, resignationRequestListResponseFromVolly;


    /**
     * dealernameArrayList gets each list entry's "agree" value and dealerAddressArrayList its
     * "empId", added together, so index k in one belongs to index k in the other.
     */
    ArrayList<String> dealernameArrayList = new ArrayList<>();
    ArrayList<String> dealerAddressArrayList = new ArrayList<>();
    /**
     * Index 0 of both spinner lists is the "Select" placeholder, which the adapters disable and
     * the submit check rejects.
     */
    ArrayList<String> reasonSpinnerList = new ArrayList<>();
    ArrayList<String> noticePeriodSpinnerList = new ArrayList<>();

    Toolbar toolbar;
    TextView toolbar_title,toolbar_rightTextview;

    /**
     * Both request methods assign this field when they show a dialog, and every response or error
     * path dismisses whatever dialog it holds at that moment.
     */
    ProgressDialog progressDialog;
    ScreenOffImplementation screenInactivity = new ScreenOffImplementation();

    /**
     * Filled only when the resign button is pressed, just before validation.
     */
    String nameString, emailString, loginidString, phoneString, passwordString, reasonString, noticePeriodString,lastworkingDateString;

    String leaveRequestListUrl, leaveRequestListResponseFromVolly;

    String regisnationUrl, regisnationResponseFromVolly;

    TextView register_status_button;

    /**
     * Created on first use by getRequestQueue and stopped in onDestroy.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resignation);

        nameEdittext = findViewById(R.id.register_name_edittext);
        emailEdittext = findViewById(R.id.register_email_edittext);
        loginidEdittext = findViewById(R.id.register_loginid_edittext);
        phoneEdittext = findViewById(R.id.register_phone_edittext);
        passwordEdittext = findViewById(R.id.register_password_edittext);
        reasonSpinner = findViewById(R.id.register_reason_spinner);
        noticePeriodSpinner= findViewById(R.id.register_notice_period);
        lastWorkingDateEdittext = findViewById(R.id.register_last_working_date);
        resignButton = findViewById(R.id.register_register_button);
        register_status_button = findViewById(R.id.register_status_button);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar_title=(TextView)toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview=(TextView)toolbar.findViewById(R.id.toolbar_right_text);

        // Puts the navigation drawer fragment into its container; the toggle below links the
        // toolbar's menu icon to the drawer layout.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment,new Drawer()).commit();
        toolbar_title.setText("Resignation");

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.resignation_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        // The login mapper is read only when the login table has data, and it is asked for the row
        // with key "1".
        if(db.data_exists("UserLoginVolt")){
            loginData= loginDataMapper.getInfo("1");
            empIdDb=loginData.user_id;
            appIddb=loginData.app_id;
            branchIddb=loginData.branchid;
            NDWD_code =loginData.NDWDCode_code;
            tlID=loginData.tl_Id;
            System.out.println("XXXX emp id = " +empIdDb);
        }

        //screen on code
        screenInactivity.ScreenOn();
        //screen on code

        resignationRequestListVolly();



        // A touch counts as a tap on the eye icon when its x is at or beyond the view's right edge
        // minus the width of the right-hand compound drawable (index 2 in left, top, right, bottom
        // order); with getRight() 1000 and a 60 wide drawable, x must be at least 940. Returning
        // true consumes the event so the tap does not move the cursor.
        passwordEdittext.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getRawX() >= (passwordEdittext.getRight() - passwordEdittext.getCompoundDrawables()[2].getBounds().width())) {
                    // On release the text is masked again, so the password is visible only while
                    // the icon is held.
                    passwordEdittext.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Changing the transformation method can move the cursor, so it is put back at
                    // the end of the text.
                    passwordEdittext.setSelection(passwordEdittext.getText().length());
                    return true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_DOWN){
                if (event.getRawX() >= (passwordEdittext.getRight() - passwordEdittext.getCompoundDrawables()[2].getBounds().width())) {
                    // On press the text is shown in plain form.
                    passwordEdittext.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEdittext.setSelection(passwordEdittext.getText().length());
                    return true;
                }
            }
            return false;
        });

        // The selected text itself is sent as resignReason, so these labels are the values the
        // server receives.
        reasonSpinnerList.add("Select");
        reasonSpinnerList.add("Business Closure");
        reasonSpinnerList.add("Personal");
        reasonSpinnerList.add("Culture");
        reasonSpinnerList.add("Growth");
        reasonSpinnerList.add("Money");
        reasonSpinnerList.add("Superior");
        reasonSpinnerList.add("Self Marriage");


        // The dropdown rows take their final colors from the selection check, which runs last: the
        // selected row gets a green background with white text and every other row white with
        // black text.
        ArrayAdapter<String> reasonSpinnerAdapter = new ArrayAdapter<String>(Resignation.this, android.R.layout.simple_spinner_dropdown_item, reasonSpinnerList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView=super.getDropDownView(position,convertView,parent);
                TextView mTextView=(TextView)mView;
                mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                if (position == 0) {
                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                }
                if(position == reasonSpinner.getSelectedItemPosition()){
                    mView.setBackgroundColor(getResources().getColor(R.color.green_save));
                    mTextView.setTextColor(Color.WHITE);
                } else {
                    mView.setBackgroundColor(Color.WHITE);
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View mView = super.getView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                mTextView.setTextSize(14);
                mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                return mView;
            }

            // Returning false for position 0 makes the "Select" placeholder impossible to pick
            // from the dropdown, though the spinner still starts on it.
            @Override
            public boolean isEnabled(int position) {
                if(position == 0){
                    // Disable the first item from Spinner
                    return false;

                }else {
                    return true;
                }
            }
        };
        reasonSpinner.setAdapter(reasonSpinnerAdapter);

        // "N" and "Y" are sent unchanged as npServed.
        noticePeriodSpinnerList.add("Select");
        noticePeriodSpinnerList.add("N");
        noticePeriodSpinnerList.add("Y");

        ArrayAdapter<String> noticePeriodSpinnerAdapter = new ArrayAdapter<String>(Resignation.this, android.R.layout.simple_spinner_dropdown_item, noticePeriodSpinnerList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView=super.getDropDownView(position,convertView,parent);
                TextView mTextView=(TextView)mView;
                mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                if (position == 0) {
                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                }
                if(position == noticePeriodSpinner.getSelectedItemPosition()){
                    mView.setBackgroundColor(getResources().getColor(R.color.green_save));
                    mTextView.setTextColor(Color.WHITE);
                } else {
                    mView.setBackgroundColor(Color.WHITE);
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View mView = super.getView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                mTextView.setTextSize(14);
                mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                return mView;
            }

            @Override
            public boolean isEnabled(int position) {
                if(position == 0){
                    // Disable the first item from Spinner
                    return false;

                }else {
                    return true;
                }
            }
        };
        noticePeriodSpinner.setAdapter(noticePeriodSpinnerAdapter);
        noticePeriodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only "N" lets the user choose the date: the field is set to today and enabled.
                // Any other item, "Select" included, fixes the date at 15 days from today and
                // disables the field.
                if (noticePeriodSpinner.getSelectedItem().toString().trim().equalsIgnoreCase("N")){
                    lastWorkingDateEdittext.setText(getCalculatedDate("dd/MM/yyyy",0));
                    lastWorkingDateEdittext.setEnabled(true);
                    lastWorkingDateEdittext.setTextColor(getResources().getColor(R.color.black));
                }else {
                    // Calendar rolls the 15 days across month and year ends, so the text is always
                    // a valid dd/MM/yyyy date.
                    lastWorkingDateEdittext.setText(getCalculatedDate("dd/MM/yyyy",15));
                    lastWorkingDateEdittext.setEnabled(false);
                    lastWorkingDateEdittext.setTextColor(getResources().getColor(R.color.grey));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



        // TYPE_NULL keeps the soft keyboard from opening, so the date can change only through the
        // picker or the spinner.
        lastWorkingDateEdittext.setInputType(InputType.TYPE_NULL);
        lastWorkingDateEdittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //To show current date in the datepicker
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                // The picker opens on today's date.
                DatePickerDialog mDatePicker = new DatePickerDialog(Resignation.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        String dayy = "";
                        String month = "";
                        // DatePicker months start at 0, so 1 is added before formatting.
                        int month1 = selectedmonth + 1;

                        // Day and month are zero-padded so the text matches the dd/MM/yyyy form
                        // that getCalculatedDate writes; day 5 and month index 2 give "05/03/"
                        // followed by the year.
                        if (selectedday < 10) {

                            dayy =  "0" + selectedday;
                        } else {
                            dayy = String.valueOf(selectedday);

                        }

                        if (month1 < 10) {

                            month = "0" + month1;
                        } else {
                            month = month1 + "";

                        }
                        lastWorkingDateEdittext.setText(dayy + "/" + month + "/" + selectedyear);
                        String dateString = lastWorkingDateEdittext.getText().toString().trim();
                        String trimmedDateString = dateString.replaceAll("/", "");
                    }
                }, mYear, mMonth, mDay);
                mDatePicker.show();
            }
        });

        resignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameString = nameEdittext.getText().toString().trim();
                emailString = emailEdittext.getText().toString().trim();
                loginidString = loginidEdittext.getText().toString().trim();
                phoneString = phoneEdittext.getText().toString().trim();
                passwordString = passwordEdittext.getText().toString().trim();
                reasonString = reasonSpinner.getSelectedItem().toString().trim();
                noticePeriodString = noticePeriodSpinner.getSelectedItem().toString().trim();
                lastworkingDateString = lastWorkingDateEdittext.getText().toString().trim();

                // Checks run in order and only the first failure is reported on each press; the
                // email format is checked only after every field and both spinners are filled.
                if (nameString.isEmpty()){
                    nameEdittext.setError("Please enter name");
                } else if (emailString.isEmpty()){
                    emailEdittext.setError("Please enter email");
                } else if (loginidString.isEmpty()){
                    loginidEdittext.setError("Please enter username");
                } else if (phoneString.isEmpty()){
                    phoneEdittext.setError("Please enter phone number");
                } else if (passwordString.isEmpty()){
                    passwordEdittext.setError("Please enter password");
                } else if (reasonString.isEmpty() || reasonString.equalsIgnoreCase("Select")) {
                    Toast.makeText(Resignation.this, "Please select reason for leaving.", Toast.LENGTH_SHORT).show();
                } else if (noticePeriodString.isEmpty() || noticePeriodString.equalsIgnoreCase("Select")) {
                    Toast.makeText(Resignation.this, "Please select notice period served or not ", Toast.LENGTH_SHORT).show();
                } else if (!emailString.matches(email_validation)) {
                    emailEdittext.setError("Please enter valid email id");
                } else {
                    // Arguments go by position into resignationVolly, whose order (email, name,
                    // phone, reason, login id, password, date, notice period) differs from the
                    // order of the fields above.
                    resignationVolly(emailString, nameString, phoneString, reasonString, loginidString, passwordString, lastworkingDateString, noticePeriodString);
                }

            }
        });
    }

    /**
     * onRestart runs when the activity comes back from being stopped, not on its first start.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        //screen off Code
        screenInactivity.ScreenOff(Resignation.this);
        //screen off Code
    }

    /**
     * Stopping the queue before the superclass call halts its dispatchers, so requests still
     * waiting are not processed after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Creates the queue once and hands the same one to both request methods.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(Resignation.this);
        }
        return requestQueue;
    }

    /**
     * Shows a progress dialog, clears the queue cache and posts the form. On success the raw
     * response is stored and ResignationAysnc parses it; on error the dialog is dismissed and a
     * message key matching the error type is passed to the internet dialog.
     */
    public void resignationVolly(String emailString, String nameString, String phoneString, String reasonString, String loginidString, String pwdString, String lastWorkingDateString, String noticePeriodString) {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue queue = getRequestQueue();
        queue.getCache().clear();
        regisnationUrl = hostFile.resignUrl();
        System.out.println("Url " + regisnationUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, regisnationUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response goes into a field because the AsyncTask reads it there rather than
                // as an argument.
                regisnationResponseFromVolly = response;
                System.out.println("XXX response = " +response);
                new ResignationAysnc().execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // In Volley NoConnectionError is a subclass of NetworkError, so it must be tested
                // first or it would get "network_error". A plain VolleyError of none of these
                // types only dismisses the dialog.
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(Resignation.this, "server_error");
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(Resignation.this, "");
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(Resignation.this, "authentication");
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(Resignation.this, "time_out");
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(Resignation.this, "network_error");
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(Resignation.this, "parse");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these as a form-encoded POST body. empId and appId come from the
                // stored login row, the rest from the form.
                Map<String, String> params = new HashMap<String, String>();
                params.put("empId", empIdDb);
                params.put("appId", appIddb);
                params.put("email", emailString);
                params.put("name", nameString);
                params.put("phone", phoneString);
                params.put("resignReason", reasonString);
                params.put("loginid", loginidString);
                params.put("password", pwdString);
                params.put("npServed",noticePeriodString);
                // Slashes are removed, so "dd/MM/yyyy" is sent as the eight digits ddMMyyyy.
                params.put("lwDate", lastWorkingDateString.replaceAll("/", ""));
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        // 30000 ms first timeout, one retry and multiplier 1.0: Volley adds timeout times
        // multiplier on each retry, so the retry waits 60000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(stringRequest);
    }

    /**
     * Reads the "msg" value of the resign response in the background and shows the outcome on the
     * main thread.
     */
    public class ResignationAysnc extends AsyncTask<Void, Void, Void> {
        /**
         * Stays "" when the response is not JSON or has no "msg", which leads to the generic
         * failure toast.
         */
        String status = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject = new JSONObject(regisnationResponseFromVolly);
                status = jsonObject.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // The match ignores case. On success six local tables are emptied, login data
            // included, before the login screen is started.
            if (status.equalsIgnoreCase("Success")) {
                Toast.makeText(Resignation.this, "Successfully Resigned", Toast.LENGTH_SHORT).show();
                db.deleteAllRow("UserLoginVolt");
                db.deleteAllRow("checkin_checkoutVolt");
                db.deleteAllRow("checkoutTableVolt");
                db.deleteAllRow("weeklyLeaveVolt");
                db.deleteAllRow("fourdigitPinVolt");
                db.deleteAllRow("officeLocationVolt");
                Intent intentLogin = new Intent(Resignation.this, LoginScreen.class);
                startActivity(intentLogin);
            } else
            {
                // contains matches the message anywhere inside a longer text.
                if (status.contains("Invalid userid or password!")){
                    Toast.makeText(Resignation.this, "Invalid userid or password!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Resignation.this, "You cannot be able to resign due to some technical error.", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Adds the given number of days to the current moment and formats it in the default time zone
     * and locale; days 0 gives today, days 15 gives the date 15 days on.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    /**
     * Same flow as resignationVolly, posting the team lead id to fetch the list of resignation
     * requests; ResignationRequestListAysnc parses the result.
     */
    public void resignationRequestListVolly() {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue queue = getRequestQueue();
        queue.getCache().clear();
        resignationRequestListUrl = hostFile.resignationRequestListTL();
        System.out.println("Url " + resignationRequestListUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, resignationRequestListUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                resignationRequestListResponseFromVolly = response;
                System.out.println("XXX response = " +response);
                new ResignationRequestListAysnc().execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(Resignation.this, "server_error");
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(Resignation.this, "");
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(Resignation.this, "authentication");
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(Resignation.this, "time_out");
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(Resignation.this, "network_error");
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(Resignation.this, "parse");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The team lead id is sent under the key "empId"; the user's own entry is picked
                // out later by matching empIdDb.
                params.put("empId", tlID);
                System.out.println("param = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(stringRequest);
    }

    /**
     * Parses the request list in the background and, on the main thread, sets the status label
     * from the user's entry.
     */
    public class ResignationRequestListAysnc extends AsyncTask<Void, Void, Void> {
        String agree;
        String srNo, empid, empname, reason, address, mobile, resignDate, lwd, status = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject = new JSONObject(resignationRequestListResponseFromVolly);
                // Only "Y" means the list is present; any other value, or a failed parse leaving
                // "", hides the status label.
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listResignDetails");
                    // getString throws when any of the eight keys is missing, which jumps to the
                    // catch and stops the loop, keeping entries added before it.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        empid = jsonObject1.getString("empId");
                        reason = jsonObject1.getString("reason");
                        address = jsonObject1.getString("address");
                        resignDate = jsonObject1.getString("resignDate");
                        empname = jsonObject1.getString("empName");
                        mobile = jsonObject1.getString("mobile");
                        lwd = jsonObject1.getString("lwd");
                        agree = jsonObject1.getString("agree");

                        // Only "agree" and "empId" are kept; the other fields are overwritten on
                        // every pass.
                        dealernameArrayList.add(agree);
                        dealerAddressArrayList.add(empid);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (status.equalsIgnoreCase("Y")) {
                // Scans for the first entry whose id equals the user's. "Y" shows approved in
                // blue, "N" decline in red and "" pending in grey; any other value leaves the
                // label unchanged.
                for (int k = 0; k < dealerAddressArrayList.size(); k++) {
                    if (dealerAddressArrayList.get(k).toString().trim().equalsIgnoreCase(empIdDb)){
                        String agreeText = dealernameArrayList.get(k).toString().trim();
                        if (agreeText.equalsIgnoreCase("Y")) {
                            register_status_button.setVisibility(View.VISIBLE);
                            register_status_button.setText("Resignation Status - Approved");
                            register_status_button.setBackgroundColor(getResources().getColor(R.color.blue_top_bar));
                        } else if (agreeText.equalsIgnoreCase("N")) {
                            register_status_button.setVisibility(View.VISIBLE);
                            register_status_button.setText("Resignation Status - decline");
                            register_status_button.setBackgroundColor(getResources().getColor(R.color.red));
                        } else if (agreeText.equalsIgnoreCase("")) {
                            register_status_button.setVisibility(View.VISIBLE);
                            register_status_button.setText("Resignation Status - pending");
                            register_status_button.setBackgroundColor(getResources().getColor(R.color.grey));
                        }
                        // Returning after the first match means later entries for the same id are
                        // ignored; with no match the label keeps its layout state.
                        return;
                    }
                }
            } else {
                // Hides the label when the list status is not "Y".
                register_status_button.setVisibility(View.GONE);
            }
        }
    }
}
