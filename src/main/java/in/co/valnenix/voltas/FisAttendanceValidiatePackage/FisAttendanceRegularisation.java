/*
 * Screen that fetches the attendance entries returned for the logged-in user as tlId and the
 * current month, and shows them in an expandable list with one group per employee and one child
 * per entry. onCreate reads the stored login record and builds the month string, then
 * fisAttdValidateListVolly posts both. The Volley success callback saves the raw body in
 * misFisweeklyFromResponse and starts FisAttdValidateListAsync. That task parses the body into
 * arrayList and listHashMap off the main thread and, in onPostExecute, binds them to
 * FisAttendanceValidateExpandableView. The progress dialog opened before the request is dismissed
 * in the error listener and in onPostExecute.
 */
package in.co.valnenix.voltas.FisAttendanceValidiatePackage;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ExpandableListView;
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
import com.android.volley.RetryPolicy;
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
import in.co.valnenix.voltas.R;
import in.co.valnenix.voltas.ScreenOffImplementation;
import in.co.valnenix.voltas.TLApprovalPackage.LeaveApprovalPackage.LeaveApprovalTLDataObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FisAttendanceRegularisation extends AppCompatActivity {

    InterNetDialogBox interNetDialogBox=new InterNetDialogBox();
    HostFile hostFile=new HostFile();
    ProgressDialog progressDialog;
    Database db=new Database();
    UserTable userTable=new UserTable();


    LoginData loginData= new LoginData();
    LoginDataMapper loginDataMapper=new LoginDataMapper();

    /**
     * Copied from the stored login record in onCreate, and only empIdDb is sent, as tlId; all keep
     * their default null when no record exists.
     */
    String empIdDb, appidParam, NDWDCodeParam, branchIdParam, dealeridParam;
    FisAttendanceValidateExpandableView adapter;
    ExpandableListView expandableListView;

    /**
     * Maps empId to that employee's entry list and is handed to the adapter together with
     * arrayList, which keeps response order; FisAttdValidateListAsync clears and refills both.
     */
    HashMap<String,ArrayList<FisAttdValidateChildDataObject>> listHashMap=new HashMap<>();
    ArrayList<FisAttdValidateParentDataObject> arrayList=new ArrayList<>();
    Toolbar toolbar;
    TextView toolbar_title,toolbar_rightTextview;
    ScreenOffImplementation screenInactivity=new ScreenOffImplementation();
    String misFisweeklyUrl;
    /**
     * Raw response body passed from the Volley callback to FisAttdValidateListAsync, which reads
     * this field rather than a parameter, so it must be set before execute() is called.
     */
    String misFisweeklyFromResponse;
    ArrayList<LeaveApprovalTLDataObject> list=new ArrayList<>();
    /**
     * Reassigned to a new list for each employee while parsing, so each parent object and map
     * entry owns its own list.
     */
    ArrayList<FisAttdValidateChildDataObject> subitemArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fis_attendance_regularisation);
        this.expandableListView=findViewById(R.id.fis_attendance_validate_expandableview);

        this.toolbar =findViewById(R.id.toolbar);
        this.toolbar_title = this.toolbar.findViewById(R.id.toolbar_title);
        this.toolbar_rightTextview = this.toolbar.findViewById(R.id.toolbar_right_text);
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        toolbar_title.setText("Attendance Validation");

        DrawerLayout drawer = findViewById(R.id.fis_attendance_validate_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        );
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));


        if (db.data_exists("UserLoginVolt")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }
        Date date=new Date();
        // MMyyyy yields a two-digit month followed by the four-digit year, so month 7 gives "07"
        // plus the year; this string becomes the request's month parameter.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat=new SimpleDateFormat("MMyyyy");
        String dateInStringFormat=String.valueOf(simpleDateFormat.format(date));
        System.out.println("xxx date"+date);

        this.screenInactivity.ScreenOn();
        // The list is fetched only here; onRestart does not fetch again, so returning to the
        // screen shows the data from the first load.
        fisAttdValidateListVolly(dateInStringFormat);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        screenInactivity.ScreenOff(this);
    }

    public void fisAttdValidateListVolly(final String date)
    {
        progressDialog = ProgressDialog.show(FisAttendanceRegularisation.this,"", "Please Wait...");
        // A new RequestQueue is created on every call rather than shared.
        final RequestQueue requestQueue = Volley.newRequestQueue(FisAttendanceRegularisation.this);
        misFisweeklyUrl = hostFile.fisattdValidateUrl();
        System.out.println("Url = " + misFisweeklyUrl);

        // Volley delivers this callback on the main thread, which is where AsyncTask.execute must
        // be called; the parsing itself happens in the task, not here.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, misFisweeklyUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                misFisweeklyFromResponse = response;

                System.out.println("XXX response = " + misFisweeklyFromResponse);
                System.out.println("XXX response misFisweeklyFromResponse = " + misFisweeklyFromResponse);
                new FisAttdValidateListAsync().execute();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // In Volley NoConnectionError extends NetworkError, so it must be tested before
                // NetworkError, or it would get the network_error dialog instead of the one for an
                // empty type. An error of any other type only dismisses the progress dialog.
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(FisAttendanceRegularisation.this, "server_error");
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(FisAttendanceRegularisation.this, "");
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(FisAttendanceRegularisation.this, "authentication");
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(FisAttendanceRegularisation.this, "time_out");
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(FisAttendanceRegularisation.this, "network_error");
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(FisAttendanceRegularisation.this, "parse");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // These are sent as form-encoded POST body fields; date is the MMyyyy string built
                // in onCreate.
                Map<String,String> map=new HashMap<String, String>();
                map.put("tlId",empIdDb);
                map.put("month",date);

                System.out.println("param = " +map);

                return map;
            }
        };
        // Caching is off so each load returns the server's current list instead of a stored copy.
        stringRequest.setShouldCache(false);

        int socketTime = 60000;
        // Initial timeout 60000 ms, one retry, multiplier 1.0: DefaultRetryPolicy adds timeout
        // times multiplier on each retry, so the retry waits up to 120000 ms and a failing request
        // can take about three minutes before the error listener runs.
        RetryPolicy policy = new DefaultRetryPolicy(socketTime, 1, 1.0f);


        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    public class FisAttdValidateListAsync extends AsyncTask<Void,Void,Void>
    {
        /**
         * Parsed values are held in these fields and overwritten for every item; only the data
         * objects built from them keep per-entry values.
         */
        String status,empId,dealerName,address,tlId,empName,dealerId,mLatitude,attendanceType,eLongitude,eLatitude,mLongitude,
                totalHrs,eTime,srno,eImage,mImage,mTime,mDate,eDate,date;
        boolean parseFailed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Any exception is logged and flagged, so onPostExecute shows the parse error dialog
            // instead of the toast or a partly parsed list.
            try {
                JSONObject jsonObject=new JSONObject(misFisweeklyFromResponse);

                status=jsonObject.getString("status");
                // Both are cleared before the status check, so a reload never appends to old data
                // and a non-Y status leaves them empty.
                arrayList.clear();
                listHashMap.clear();
                if(status.equalsIgnoreCase("Y")) {

                    // getString and getJSONArray throw when a key is missing, so one absent field
                    // in any item aborts the whole parse and sets parseFailed; the child key
                    // "Date" starts with a capital letter, unlike the others.
                    JSONArray parentJsonArray=jsonObject.getJSONArray("listTLEmpValidate");

                    for(int i=0;i<parentJsonArray.length();i++){
                        JSONObject jsonObject1=parentJsonArray.getJSONObject(i);

                        empId=jsonObject1.getString("empId");
                        dealerName=jsonObject1.getString("dealerName");
                        address=jsonObject1.getString("address");
                        tlId=jsonObject1.getString("tlId");
                        empName=jsonObject1.getString("empName");
                        dealerId=jsonObject1.getString("dealerId");

                        JSONArray childJsonArray=jsonObject1.getJSONArray("value");
                        subitemArrayList=new ArrayList<>();

                        for(int j=0;j<childJsonArray.length();j++){

                            JSONObject childJsonObj=childJsonArray.getJSONObject(j);

                            mLatitude=childJsonObj.getString("mLatitude");
                            attendanceType=childJsonObj.getString("attendanceType");
                            eLongitude=childJsonObj.getString("eLongitude");
                            totalHrs=childJsonObj.getString("totalHrs");
                            eLatitude=childJsonObj.getString("eLatitude");
                            mLongitude=childJsonObj.getString("mLongitude");
                            eTime=childJsonObj.getString("eTime");
                            srno=childJsonObj.getString("srno");
                            eImage=childJsonObj.getString("eImage");
                            mImage=childJsonObj.getString("mImage");
                            mTime=childJsonObj.getString("mTime");
                            date=childJsonObj.getString("Date");
                            mDate=childJsonObj.getString("mDate");
                            eDate=childJsonObj.getString("eDate");

                            // i and j become index and subindex, so the third entry of the first
                            // employee gets 0 and 2.
                            FisAttdValidateChildDataObject childDataObject=new FisAttdValidateChildDataObject(i,j,mLatitude,attendanceType,eLongitude,totalHrs,eLatitude,mLongitude,eTime,srno,eImage,mImage,mTime,mDate,eDate,date);
                            subitemArrayList.add(childDataObject);

                        }
                        FisAttdValidateParentDataObject obj=new FisAttdValidateParentDataObject(empId,dealerName,address,tlId,empName,dealerId,subitemArrayList);
                        arrayList.add(obj);
                        // A repeated empId replaces the earlier map entry, while arrayList keeps
                        // both parent objects.
                        listHashMap.put(empId,subitemArrayList);


                    }
                }
            }catch (Exception e){e.printStackTrace();parseFailed=true;}

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            if (parseFailed) {
                interNetDialogBox.internetDialogBox(FisAttendanceRegularisation.this, "parse");
                return;
            }
            // The comparison is written this way round so a null status never throws.
            if("Y".equalsIgnoreCase(status))
            {
                // Also reached when status is Y and the array is empty, which binds an adapter
                // with no groups and shows no toast.
                adapter=new FisAttendanceValidateExpandableView(FisAttendanceRegularisation.this,arrayList,listHashMap);
                expandableListView.setAdapter(adapter);
                // keep only one group expanded at a time
                expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    // previousGroup starts at -1 and flag at false, so the first expansion
                    // collapses nothing. After that, expanding group 3 when group 1 was the last
                    // expanded collapses group 1, and expanding the same group again collapses
                    // nothing.
                    int previousGroup=-1;
                    boolean flag=false;
                    @Override
                    public void onGroupExpand(int groupPosition) {
                        if (groupPosition != previousGroup && flag== true)
                            expandableListView.collapseGroup(previousGroup);
                        previousGroup = groupPosition;
                        flag=true;
                    }
                });

            }else
            {
                // Any non-Y status ends here and leaves the list without a new adapter.
                Toast.makeText(FisAttendanceRegularisation.this, "No any attendance is pending...", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
