/*
 * Runs a timed multiple-choice survey screen. On creation it reads the logged-in user's ids from
 * the local database, starts a one-hour countdown and posts the test id to the list-question
 * endpoint. counterVisitSummaryAsync parses the reply off the main thread into arrayList, and
 * setQuestionAns shows the entry at questionIndex. Pressing save posts the chosen letter through
 * DisplayVolly, and DisplayAsync then either moves to the next question or opens BlankActivity
 * once every question is answered. questionIndex is the shared cursor: it is raised before an
 * answer is sent and lowered again whenever the save fails, so the same question can be retried.
 */
package in.co.valnenix.voltas.SurveyStar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

import in.co.valnenix.voltas.BlankActivity;
import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DatabasePackage.UserTable;
import in.co.valnenix.voltas.DrawerScreen.Drawer;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.InterNetDialogBox;
import in.co.valnenix.voltas.R;
import in.co.valnenix.voltas.ScreenOffImplementation;
import in.co.valnenix.voltas.Utils.ComingSoonDialigClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fresh extends AppCompatActivity {
    TextView toolbar_title, toolbar_rightTextview;
    TextView timerTextview, question, saveNext;
    LinearLayout fresh_main_layout, survey_q_id;
    /**
     * Started in onCreate and cancelled in onDestroy and onFinish; it limits the whole survey, not
     * each question.
     */
    CountDownTimer countDownTimer;
    /**
     * displayListResponseFromVolly carries the raw save reply from the Volley listener to
     * DisplayAsync, and testIDdd is the "where" extra from the launching Intent, sent as testId in
     * both requests.
     */
    String displayListResponseFromVolly, listQuestionUrl, saveAnswerUrl, testIDdd;
    /**
     * One dialog field is shared by both requests; each show call replaces the reference, and the
     * matching error listener or onPostExecute dismisses it.
     */
    ProgressDialog progressDialog;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Database db = new Database();
    RadioGroup group_id;
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Position in arrayList of the question on screen; it reaches arrayList.size() after the last
     * answer is saved, which is the signal to leave the survey.
     */
    int questionIndex = 0;
    /**
     * Filled from the stored login row in onCreate and left null when no login data exists.
     */
    String empIdDb, appidParam, branchIdParam, dealeridParam;
    HostFile hostFile = new HostFile();
    Toolbar toolbar;
    /**
     * Raw list-question reply, written by the Volley listener and read in
     * counterVisitSummaryAsync.doInBackground.
     */
    String listQuestionFromResponse;
    RadioButton opt1, opt2, opt3, opt4;
    /**
     * Questions in reply order; cleared before each list request so a reload does not append to
     * old rows.
     */
    ArrayList<FreshDataObject> arrayList = new ArrayList<>();
    /**
     * Letter A to D for the checked option, matching opt1 to opt4.
     */
    CharSequence answerLetter;
    String tradeparam = "VOLTAS";
    ComingSoonDialigClass comingSoonDialigClass = new ComingSoonDialigClass();
    ScreenOffImplementation screenInactivity = new ScreenOffImplementation();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fresh);
        timerTextview = (TextView) findViewById(R.id.yom_timer_button1);
        survey_q_id = (LinearLayout) findViewById(R.id.survey_q_id);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = (TextView) toolbar.findViewById(R.id.toolbar_right_text);
        group_id = (RadioGroup) findViewById(R.id.group_id1);
        question = (TextView) findViewById(R.id.question_id);
        opt1 = (RadioButton) findViewById(R.id.op1);
        opt2 = (RadioButton) findViewById(R.id.op2);
        opt3 = (RadioButton) findViewById(R.id.op3);
        opt4 = (RadioButton) findViewById(R.id.op4);
        saveNext = (TextView) findViewById(R.id.save_id);
        fresh_main_layout = (LinearLayout) findViewById(R.id.fresh_main_layout);

        //Fragment Drawer......
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.fresh_drawer_id);
        // Ties the drawer to the toolbar's navigation icon; syncState draws the icon for the
        // current open or closed state, and the arrow is then tinted white.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        Bundle bundle = getIntent().getExtras();
        // The "where" extra is the test id used by both requests; it is read before any request is
        // sent so getParams can include it.
        testIDdd = bundle.getString("where");
        System.out.println("fffffffffff" + testIDdd);
        toolbar_title.setText("Survey");

        //get employee id from DB...
        if (db.data_exists("UserLoginVolt")) {
            // Row "1" is read only when login data has been stored; otherwise the ids below keep
            // their null defaults.
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        // 3600000 ms is one hour, with a tick every 1000 ms.
        countDownTimer = new CountDownTimer(3600000, 1000) {
            @Override
            public void onTick(long l) {
                // Shows the minutes and seconds left, e.g. 125000 ms gives 2 minutes and 5
                // seconds, shown as "02:05".
                long mnts = (l / (60 * 1000)) % 60;
                long scnd = (l / 1000) % 60;
                String sDuration = String.format("%02d:%02d", mnts, scnd);
                timerTextview.setText(sDuration);
            }

            @Override
            public void onFinish() {
                // On expiry the survey is closed and BlankActivity shown, whatever question the
                // user has reached.
                countDownTimer.cancel();
                Intent intent = new Intent(Fresh.this, BlankActivity.class);
                startActivity(intent);
                finish();
                Toast.makeText(Fresh.this, "Time up", Toast.LENGTH_SHORT).show();
            }
        }.start();

        screenInactivity.ScreenOn();
        // Starts loading questions; no question text is filled in until counterVisitSummaryAsync
        // finishes.
        counterVisitSummaryVolly();
    }

    //Called when the activity comes back to the foreground from the background...
    @Override
    protected void onRestart() {
        super.onRestart();
        screenInactivity.ScreenOff(this);
    }

    /**
     * Posts empId, testId and appId to the list-question endpoint and hands the string reply to
     * counterVisitSummaryAsync; the progress dialog shown here is dismissed in onPostExecute on
     * success or in the error listener.
     */
    public void counterVisitSummaryVolly() {
        progressDialog = ProgressDialog.show(Fresh.this, "", "Please Wait...");
        // A new queue is made for each call, and each callback stops it once its single request is
        // done.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        arrayList.clear();
        listQuestionUrl = hostFile.vbsr_listQuestion();

        System.out.println("Url " + listQuestionUrl);

        Response.Listener<String> listener = response -> {
            requestQueue.stop();
            listQuestionFromResponse = response;
            System.out.println("XXX response onduty= " + listQuestionFromResponse);
            new counterVisitSummaryAsync().execute();
        };

        // Maps each Volley error type to a key for InterNetDialogBox; NoConnectionError is a
        // subclass of NetworkError, so it must be tested first to get its own key. Errors of other
        // types dismiss the dialog without showing a message.
        Response.ErrorListener errorListener = error -> {
            requestQueue.stop();
            progressDialog.dismiss();

            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(Fresh.this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(Fresh.this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(Fresh.this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(Fresh.this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(Fresh.this, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(Fresh.this, "parse");
            }
        };

        StringRequest stringRequest = new StringRequest(Request.Method.POST, listQuestionUrl, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("empId", empIdDb);
                param.put("testId", testIDdd);
                param.put("appId", appidParam);
                System.out.println("param = " + param);
                return param;
            }
        };

        stringRequest.setShouldCache(false);
        // 30 second timeout, one retry, and a backoff multiplier of 1.0 so the retry also waits 30
        // seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Parses listQuestionFromResponse into arrayList on a background thread, keeping status for
     * onPostExecute.
     */
    public class counterVisitSummaryAsync extends AsyncTask<Void, Void, Void> {
        String status;
        String date, storeName, storeAddress, fisDeployed;
        String QUESTIONID;
        String JOBTYPE, DIFFICULTYLEVEL, inLatitude, QUESTIONCATEGORY;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Any parse error, including a missing key, is caught below; rows added before the
                // error stay in arrayList and status keeps whatever was read.
                JSONObject jsonObject = new JSONObject(listQuestionFromResponse);
                status = jsonObject.getString("status");

                // Only a "Y" status, in any case, leads to reading the QUESTION array.
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("QUESTION");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject data = jsonArray.getJSONObject(i);

                        // Server keys go into fields as follows: QUESTION to storeName, OPTION1 to
                        // storeAddress, OPTION2 to inLatitude, OPTION3 to date and OPTION4 to
                        // fisDeployed; setQuestionAns reads them back the same way.
                        date = data.getString("OPTION3");
                        storeName = data.getString("QUESTION");
                        storeAddress = data.getString("OPTION1");
                        fisDeployed = data.getString("OPTION4");
                        QUESTIONID = data.getString("QUESTIONID");
                        inLatitude = data.getString("OPTION2");
                        QUESTIONCATEGORY = data.getString("QUESTIONCATEGORY");
                        JOBTYPE = data.getString("JOBTYPE");
                        DIFFICULTYLEVEL = data.getString("DIFFICULTYLEVEL");

                        // The constructor's argument order differs from the read order here; see
                        // FreshDataObject.
                        arrayList.add(new FreshDataObject(fisDeployed, date, storeName, storeAddress, inLatitude, QUESTIONID, QUESTIONCATEGORY, JOBTYPE, DIFFICULTYLEVEL));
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
            // Questions are shown only when the status was "Y" and at least one row was parsed; a
            // null status from a failed parse also ends in the dialog branch.
            if ("Y".equalsIgnoreCase(status) && !arrayList.isEmpty()) {
                setQuestionAns();
            } else {
                survey_q_id.setVisibility(View.GONE);
                comingSoonDialigClass.dialogshow(Fresh.this);
                Toast.makeText(Fresh.this, "Questions are not available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fills the question text and the four options from arrayList at questionIndex and installs a
     * new save listener that captures this question's id; callers keep questionIndex below
     * arrayList.size().
     */
    public void setQuestionAns() {

        String latitdude = arrayList.get(questionIndex).getInLatitude();
        String sku = arrayList.get(questionIndex).getStoreName();
        String sp = arrayList.get(questionIndex).getStoreAddress();
        String date = arrayList.get(questionIndex).getDate();
        String fisdeploy = arrayList.get(questionIndex).getFisDeployed();
        String questionId = arrayList.get(questionIndex).getQUESTIONID();

        // An empty option text hides its radio button, so a question can show fewer than four
        // choices.
        if (date.isEmpty()) {
            opt3.setVisibility(View.GONE);//OPTION3
        } else {
            opt3.setVisibility(View.VISIBLE);
            opt3.setText(date);
        }
        if (latitdude.isEmpty()) {
            opt2.setVisibility(View.GONE);//OPTION2
        } else {
            opt2.setVisibility(View.VISIBLE);
            opt2.setText(latitdude);
        }
        if (fisdeploy.isEmpty()) {
            opt4.setVisibility(View.GONE); //OPTION4
        } else {
            opt4.setVisibility(View.VISIBLE);
            opt4.setText(fisdeploy);
        }
        if (sku.isEmpty()) {
            question.setVisibility(View.GONE); //QUESTION
        } else {
            question.setVisibility(View.VISIBLE);
            // Numbering starts from 1, e.g. questionIndex 0 shows "Q 1 : " followed by the
            // question text.
            question.setText("Q " + (questionIndex + 1) + " : " + sku);
        }
        if (sp.isEmpty()) {
            opt1.setVisibility(View.GONE); //OPTION1
        } else {
            opt1.setVisibility(View.VISIBLE);
            opt1.setText(sp);
        }

        // Replaces the previous question's listener, so a click saves the answer for the question
        // now shown.
        saveNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (opt1.isChecked() || opt2.isChecked() || opt3.isChecked() || opt4.isChecked()) {
                    // questionIndex is raised before sending so DisplayAsync can tell whether a
                    // next question exists; DisplayVolly's error listener and DisplayAsync's
                    // failure branch lower it again. With three questions, saving the third moves
                    // the index to 3, equal to the size, and DisplayAsync then opens
                    // BlankActivity.
                    if (questionIndex < arrayList.size()) {
                        questionIndex++;
                        System.out.println("sssssssssss" + arrayList.size());
                        // Checks run from opt1 to opt4, giving letters A to D.
                        if (opt1.isChecked()) {
                            answerLetter = "A";
                        } else if (opt2.isChecked()) {
                            answerLetter = "B";
                        } else if (opt3.isChecked()) {
                            answerLetter = "C";
                        } else if (opt4.isChecked()) {
                            answerLetter = "D";
                        }

                        // Copies the CharSequence letter into a String for the request.
                        StringBuilder stringBuilder = new StringBuilder(answerLetter.length());
                        String s1 = String.valueOf(stringBuilder.append(answerLetter));

                        // questionId was read before the increment, so the answer goes with the
                        // question on screen.
                        DisplayVolly(questionId, s1);
                    } else {
                        Intent intent = new Intent(Fresh.this, BlankActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Toast.makeText(Fresh.this, "Please select a suitable answer", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts one answer with the test, app and employee ids to the save endpoint, then DisplayAsync
     * reads the "msg" field of the reply.
     */
    public void DisplayVolly(final String questionid, String answerpa) {
        progressDialog = ProgressDialog.show(Fresh.this, "", "Please Wait...");
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        saveAnswerUrl = hostFile.vbsr_saveAnswer();

        System.out.println("Url " + saveAnswerUrl);

        Response.Listener<String> listener = response -> {
            requestQueue.stop();
            displayListResponseFromVolly = response;
            System.out.println("XXX response = " + displayListResponseFromVolly);
            new DisplayAsync().execute();
        };

        Response.ErrorListener errorListener = error -> {
            requestQueue.stop();
            progressDialog.dismiss();
            // Undoes the increment made in the click listener so the same question stays current
            // for another try.
            questionIndex--;
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(Fresh.this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(Fresh.this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(Fresh.this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(Fresh.this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(Fresh.this, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(Fresh.this, "parse");
            }
        };

        StringRequest stringRequest = new StringRequest(Request.Method.POST, saveAnswerUrl, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("testId", testIDdd);
                param.put("appId", appidParam);
                param.put("empId", empIdDb);
                param.put("questionId", questionid);
                param.put("answer", answerpa);

                System.out.println("param= " + param);
                return param;
            }
        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Reads "msg" from the save reply; only "Success", in any case, moves the survey forward.
     */
    public class DisplayAsync extends AsyncTask<Void, Void, Void> {
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject jsonObject = new JSONObject(displayListResponseFromVolly);
                // If parsing fails, status stays null, which onPostExecute treats as a failed
                // save.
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
            if ("Success".equalsIgnoreCase(status)) {
                // The group is cleared before the next question's options are shown so an earlier
                // choice does not carry over.
                group_id.clearCheck();
                if (opt1.isChecked()) {
                    opt1.setChecked(false);
                } else if (opt2.isChecked()) {
                    opt2.setChecked(false);
                } else if (opt3.isChecked()) {
                    opt3.setChecked(false);
                } else if (opt4.isChecked()) {
                    opt4.setChecked(false);
                }

                Toast.makeText(Fresh.this, "Answer saved successfully", Toast.LENGTH_SHORT).show();
                // After the last answer questionIndex equals arrayList.size() and the survey ends.
                if (questionIndex < arrayList.size()) {
                    setQuestionAns();
                } else {
                    Intent intent = new Intent(Fresh.this, BlankActivity.class);
                    startActivity(intent);
                    finish();
                }

            } else {
                // Same undo as in DisplayVolly's error listener; the question stays on screen with
                // its choice still checked.
                questionIndex--;
                Toast.makeText(Fresh.this, "oops!!.Try again after sometime", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so onFinish cannot start BlankActivity after this screen is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Back presses are ignored because super is not called, so back does not close the survey.
     */
    @Override
    public void onBackPressed() {
    }
}
