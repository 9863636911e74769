/*
 * Runs the Manage Beat Plan menu screen. onCreate reads the stored login record to get the
 * employee ID, calls ScreenOn, sends one POST for date-wise visit counts and wires two tiles that
 * open the calendar screen and the outlet plan screen. totalNumberVisitCountVolley posts empId and
 * keeps a progress dialog up until either callback runs. It writes today's visit count into a text
 * view when the server's list contains today's date, and shows a toast or dialog otherwise.
 * onRestart calls ScreenOff each time the screen comes back.
 */
package in.co.valnenix.voltas.PJPBeatPlanPackage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DatabasePackage.UserTable;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.InterNetDialogBox;
import in.co.valnenix.voltas.R;
import in.co.valnenix.voltas.Ripple.RippleView;
import in.co.valnenix.voltas.ScreenOffImplementation;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManageBeatPlan extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbar_title;
    TextView toolbar_right_text;
    RippleView view_beat_plan, beat_plan_by_outlet;
    TextView showTodayVisitCount;
    HostFile hostFile = new HostFile();
    ProgressDialog progressDialog;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    ScreenOffImplementation screenInactivity = new ScreenOffImplementation();

    /**
     * These are set only when UserLoginVolt data exists. Otherwise empIdDb stays null and the
     * request below sends a null empId.
     */
    String appId, empIdDb, branchIdParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_beat_plan);

        view_beat_plan = findViewById(R.id.view_beat_plan_rippleview);
        beat_plan_by_outlet = findViewById(R.id.beat_plan_by_outlet_rippleview);
        showTodayVisitCount = findViewById(R.id.total_number_of_visit_plan_today_textview);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_right_text = toolbar.findViewById(R.id.toolbar_right_text);
        toolbar_right_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_close_white_24dp), null, null, null);
        toolbar_right_text.setTypeface(null, Typeface.BOLD);
        toolbar_right_text.setTypeface(null, Typeface.BOLD);
        toolbar_right_text.setOnClickListener(view -> {
            finish();
        });
        toolbar_title.setText("Manage Beat Plan");

        // This must run before totalNumberVisitCountVolley is called, because getParams reads
        // empIdDb when the request is dispatched.
        if (db.data_exists("UserLoginVolt")) {
            loginData = loginDataMapper.getInfo("1");
            appId = loginData.app_id;
            empIdDb = loginData.user_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id desi = " + appId);

        }

        // Paired with ScreenOff in onRestart: ScreenOn runs once at creation, ScreenOff on every
        // later restart.
        screenInactivity.ScreenOn();

// fetch today's visit count from the server
        totalNumberVisitCountVolley();

// go to view beat plan CalenderActivity
        view_beat_plan.setOnClickListener(view -> {
            Intent i = new Intent(ManageBeatPlan.this, ViewBeatPlanCalenderActivity.class);
            startActivity(i);
        });

// go to  beat plan by outlet Activity
        beat_plan_by_outlet.setOnClickListener(view -> {
            Intent intent = new Intent(ManageBeatPlan.this, BeatPlanByOutletActivity.class);
            startActivity(intent);
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        screenInactivity.ScreenOff(ManageBeatPlan.this);
    }

    // fetches the date-wise visit counts and shows today's count
    public void totalNumberVisitCountVolley() {

        // Every call creates a new queue and a new dialog. Both callbacks dismiss the dialog and
        // stop the queue, so neither outlives the single request.
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue queue = Volley.newRequestQueue(this);
        // Clearing the cache here and setShouldCache(false) below make each call go to the server
        // instead of reusing a stored reply.
        queue.getCache().clear();
        String url = hostFile.totalNoVisitCountDateWiseVisit();
        System.out.println("Url "+url);
        StringRequest jsonRequest = new StringRequest(Request.Method.POST, url, response -> {

            progressDialog.dismiss();
            queue.stop();
            System.out.println("getMappedDelaerList " + response);

            // Any JSON exception is caught and reported with a toast, leaving the count text as it was.
            try {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // Formatted as yyyy-MM-dd in the default locale. It is compared with equals, so
                // the server's "date" strings must match exactly in the same format.
                String todayDate = dateFormat.format(calendar.getTime());
                JSONObject jsonObject = new JSONObject(response);
                // Any status other than "Y" shows a toast and leaves the count text unchanged.
                if (jsonObject.getString("status").equalsIgnoreCase("Y")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("listDatePJP");

                    // Entries that do not match today each overwrite the text with the not-found
                    // message. The first match writes the count and breaks. For example, with
                    // three entries where only the third is today, the first two write "Did not
                    // found" and the third replaces it with its count. An empty array leaves the
                    // text untouched.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        String dates = jsonObject1.getString("date");
                        System.out.println("2020202   "+dates);
                        System.out.println("2020202   "+todayDate+"   1234567");
                        String noVisitCount = jsonObject1.getString("visitcount");

                        if (dates.equals(todayDate)) {

                            showTodayVisitCount.setText("Your total number of Visit  for Today is " + noVisitCount + ", Please complete your today visit.");
                            break;

                        } else {
                            showTodayVisitCount.setText("Did not found any Visit for Today." + todayDate);
                        }

                    }

                } else {

                    Toast.makeText(ManageBeatPlan.this, "Visit not found", Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ManageBeatPlan.this, "Unable to read visit count", Toast.LENGTH_SHORT).show();
            }

        }, error -> {
            progressDialog.dismiss();
            queue.stop();
            // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested
            // first or it would get the "network_error" dialog. An error type outside this chain
            // only dismisses the progress dialog.
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ManageBeatPlan.this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ManageBeatPlan.this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ManageBeatPlan.this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ManageBeatPlan.this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ManageBeatPlan.this, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(ManageBeatPlan.this, "parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("empId", empIdDb);
                System.out.println("param" + param);
                return param;
            }
        };
        jsonRequest.setShouldCache(false);
        // The first attempt gets 30 s and one retry is allowed. With a multiplier of 1.0, the
        // retry's timeout grows to 30000 + 30000 × 1.0 = 60000 ms, so an error can take about 90 s
        // to arrive.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1,
                1.0f));
        queue.add(jsonRequest);
    }

}
