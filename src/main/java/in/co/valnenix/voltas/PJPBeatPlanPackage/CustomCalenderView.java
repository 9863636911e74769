/*
 * Shows a month calendar of visit counts inside a custom LinearLayout and, for today's cell, a
 * dialog listing that day's planned dealers. Inflating from XML runs the two-argument constructor,
 * which inflates the layout, reads the stored login and starts two POST requests: one fills the
 * monthly summary labels and one fills the per-day events list. It then builds a 42-cell date
 * grid; the other constructors only store the context. The previous and next buttons shift the
 * shared calendar by a month and rebuild the grid, and tapping today's cell fetches the dealer
 * list into a dialog. Each request method builds its own Volley queue, sends empIdDb and a bearer
 * token, and stops that queue after its one answer.
 */
package in.co.valnenix.voltas.PJPBeatPlanPackage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomCalenderView extends LinearLayout {
    /**
     * Shared by the dealer-list and date-count requests; whichever ran last leaves its URL and raw
     * response here.
     */
    String onDutyUrl, onDutyresponseFromVolly, EmployeeId;
    Dialog dialog;
    /**
     * Rows for the daily dialog; cleared each time a dealer fetch is started and refilled by its
     * response.
     */
    ArrayList<DateWiseDealerListModel> dealerlist = new ArrayList<DateWiseDealerListModel>();
    RecyclerView daily_visit_list_pjp_recyclerview;
    StaggeredGridLayoutManager layoutManager;
    DailyListPJPDialogRecycleAdeptor adapter;
    ImageButton NextButton, previousButton;
    TextView currentDate;
    GridView gridView;
    /**
     * Six rows of seven days: the first of a month sits at most six cells in, and 6 + 31 = 37
     * cells still fit.
     */
    private static final int MAX_CALENDER_DAYS = 42;
    /**
     * Month the grid shows; only its month and year matter, since each rebuild copies it and moves
     * the copy to day one.
     */
    Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
    Context context;
    MyGridAdaptor myGridAdaptor;
    RippleView refresh_ripple_layout;
    /**
     * empIdDb and branchIdParam come from the stored login and stay null when no login row exists;
     * monthParam holds the two-digit month of the last tapped cell and dateParam its ddMMyyyy
     * form.
     */
    String monthParam, dateParam, empIdDb, branchIdParam;
    TextView plannedVisit, completedVisit, completedVisitPer;
    ProgressDialog progressDialog;
    /**
     * token is put into the Authorization header of all three requests as "Bearer " followed by
     * its value.
     */
    String token, appId;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    HostFile hostFile = new HostFile();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    public CustomCalenderView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from XML. Layout and login must be set up before
     * SetUpCalender, which writes into currentDate and gridView found there; the field
     * initialisers for dates, events and dateFormat run before this body, so they are ready even
     * though declared further down.
     */
    @SuppressLint("ClickableViewAccessibility")
    public CustomCalenderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;

        InitializeLayout();

        SetUpCalender();

        // Calendar.add clamps the day of month if the new month is shorter, which does no harm
        // because the rebuild only reads month and year.
        previousButton.setOnClickListener(view -> {
            calendar.add(Calendar.MONTH, -1);
            SetUpCalender();
        });

        NextButton.setOnClickListener(view -> {
            calendar.add(Calendar.MONTH, +1);
            SetUpCalender();
        });

        // Refresh only redraws the grid from events as they stand; it starts no new request.
        refresh_ripple_layout.setOnClickListener(view -> {
            SetUpCalender();
        });
        gridView.setOnItemClickListener((adapterView, view, i, l) -> {
            // Date.toString gives six space-separated tokens: day name, English month
            // abbreviation, two-digit day, time, zone and year; tokens 1, 2 and 5 are used below.
            // Padding cells from the adjacent months carry their own real dates, so they map to
            // their true day.
            String dateText = dates.get(i).toString();
            String[] separated = dateText.split("\\s+");
            System.out.println("123456 " + separated[0]);
            System.out.println("1234567 " + separated[1]);
            System.out.println("12345678 " + separated[2]);
            System.out.println("123456789 " + separated[3]);
            System.out.println("1234567891 " + separated[4]);
            System.out.println("12345678912 " + separated[5]);

            // Maps the month abbreviation to two digits, e.g. Mar gives 03; if no branch matches,
            // monthParam keeps the value from the previous tap.
            if (separated[1].equalsIgnoreCase("Jan")) {
                monthParam = "01";
            } else if (separated[1].equalsIgnoreCase("Feb")) {
                monthParam = "02";
            } else if (separated[1].equalsIgnoreCase("Mar")) {
                monthParam = "03";
            } else if (separated[1].equalsIgnoreCase("Apr")) {
                monthParam = "04";
            } else if (separated[1].equalsIgnoreCase("May")) {
                monthParam = "05";
            } else if (separated[1].equalsIgnoreCase("Jun")) {
                monthParam = "06";
            } else if (separated[1].equalsIgnoreCase("Jul")) {
                monthParam = "07";
            } else if (separated[1].equalsIgnoreCase("Aug")) {
                monthParam = "08";
            } else if (separated[1].equalsIgnoreCase("Sep")) {
                monthParam = "09";
            } else if (separated[1].equalsIgnoreCase("Oct")) {
                monthParam = "10";
            } else if (separated[1].equalsIgnoreCase("Nov")) {
                monthParam = "11";
            } else if (separated[1].equalsIgnoreCase("Dec")) {
                monthParam = "12";
            }

            // Builds dd/MM/yyyy, so day token 06 with month 03 gives 06/03/ followed by the year
            // token.
            String dateFormat = separated[2] + "/" + monthParam + "/" + separated[5];
            System.out.println("hdgfhdsvfhfvdvf  " + dateFormat);


            // Today is formatted and re-parsed with the same pattern, so both sides lose the time
            // of day and the comparison is by calendar day; only an exact match reaches the
            // dialog.
            SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd/MM/yyyy");
            String strDate = dateFormat1.format(new Date());
            System.out.println("dhfdfhffhdf " + strDate);
            try {
                Date strDate1 = dateFormat1.parse(dateFormat);
                Date fromdate = dateFormat1.parse(strDate);
                // Today earlier than the tapped day means a future cell, which only gets an alert.
                if (fromdate.compareTo(strDate1) < 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("You can't mark your future visit.");
                    builder.setTitle("Alert !");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Okay",
                            (DialogInterface.OnClickListener) (dialog, which) -> {
                                dialog.cancel();
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
                else if(fromdate.compareTo(strDate1) > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("You can only mark visit on present day.");
                    builder.setTitle("Alert !");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Okay",
                            (DialogInterface.OnClickListener) (dialog, which) -> {
                                dialog.cancel();
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
                else if(fromdate.compareTo(strDate1)==0){
                    // Passes the slash form; the dialog shows it as the title and strips the
                    // slashes for the request.
                    dailyListPJPDialogBox(dateFormat, "Visit");
                }
            } catch (ParseException e) {
                // A parse failure is rethrown unchecked, which ends the click with an uncaught
                // exception.
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Like the one-argument constructor, this one inflates nothing and wires no listeners, so the
     * view fields stay null.
     */
    public CustomCalenderView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
    }

    /**
     * Finds the widgets, loads the login row, starts the two count requests, then asks for
     * confirmation before rebuilding the grid.
     */
    private void InitializeLayout() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root makes the layout's children children of this
        // LinearLayout.
        View view = inflater.inflate(R.layout.calender_layout, this);

        NextButton = view.findViewById(R.id.forward_button);
        previousButton = view.findViewById(R.id.previous_button);
        currentDate = view.findViewById(R.id.currentdate);
        gridView = view.findViewById(R.id.grid_view);
        refresh_ripple_layout = view.findViewById(R.id.refresh_ripple_layout);
        plannedVisit = view.findViewById(R.id.planned_visit);
        completedVisit = view.findViewById(R.id.completed_visit);
        completedVisitPer = view.findViewById(R.id.completed_visit_per);


        // Login fields are read from row "1" only when the UserLoginVolt table has data; otherwise
        // empIdDb is still null when the requests below build their params.
        if (db.data_exists("UserLoginVolt")) {
            loginData = loginDataMapper.getInfo("1");
            appId = loginData.app_id;
            empIdDb = loginData.user_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id desi = " + appId);
        }

        // Both calls return at once and Volley delivers their responses later on the main thread,
        // so events is still empty when the constructor's first SetUpCalender runs.
        monthlyPlannedVisitHistory();
        totalNoVisitCountDateWiseVisit();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Do you want to continue?");
        builder.setTitle("Visit");
        builder.setCancelable(false);
        // Answering Yes rebuilds the grid with a new adaptor made from events as filled by then;
        // the dialog has no other way to close.
        builder.setPositiveButton("Yes",
                (DialogInterface.OnClickListener) (dialog, which) -> {
                    SetUpCalender();
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Fills dates with 42 consecutive days starting on the Sunday on or before the first of the
     * shown month. Example: if the first falls on a Wednesday, DAY_OF_WEEK is 4, the offset is 3,
     * and the grid begins three days earlier.
     */
    private void SetUpCalender() {
        String currentDateString = dateFormat.format(calendar.getTime());
        currentDate.setText(currentDateString);
        // dates is cleared and reused; the click handler reads the same list by position, so cell
        // i matches the last rebuild.
        dates.clear();
        // Works on a clone so calendar keeps its own day and stays the month being shown.
        Calendar monthCalender = (Calendar) calendar.clone();
        monthCalender.set(Calendar.DAY_OF_MONTH, 1);
        int FirstDayOfTheMonth = monthCalender.get(Calendar.DAY_OF_WEEK) - 1;
        monthCalender.add(Calendar.DAY_OF_MONTH, -FirstDayOfTheMonth);
        while (dates.size() < MAX_CALENDER_DAYS) {
            dates.add(monthCalender.getTime());
            monthCalender.add(Calendar.DAY_OF_MONTH, 1);
        }
        // A new adaptor is made from dates, calendar and events on every rebuild.
        myGridAdaptor = new MyGridAdaptor(context, dates, calendar, events);
        gridView.setAdapter(myGridAdaptor);
    }

    List<Date> dates = new ArrayList<>();
    List<Events> events = new ArrayList<>();
    SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);

    /**
     * Shows a non-cancellable dialog for mdate in dd/MM/yyyy form and starts the dealer fetch that
     * fills its list; mflag is copied onto each row.
     */
    public void dailyListPJPDialogBox(String mdate, String mflag) {
        dialog = new Dialog(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view1 = layoutInflater.inflate(R.layout.daily_visiy_list_pjp_dialogbox, null);
        dialog.setContentView(view1);
        Window window1 = dialog.getWindow();
        WindowManager.LayoutParams lp1 = window1.getAttributes();
        lp1.gravity = Gravity.CENTER;
        // Clears the blur flag and makes the window full-width and transparent so the layout's own
        // background shows.
        lp1.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window1.setAttributes(lp1);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // The list belongs to this dialog and the response handler sets its adapter later, so it
        // is looked up before the request starts.
        daily_visit_list_pjp_recyclerview = dialog.findViewById(R.id.daily_visit_list_pjp_recyclerview);

        TextView textViewTitle = dialog.findViewById(R.id.textview111);
        LinearLayout exit_button = (LinearLayout) dialog.findViewById(R.id.exit_button1);
        LinearLayout add_outlet_button = (LinearLayout) dialog.findViewById(R.id.add_outlet);
        textViewTitle.setText("Selected Date is : " + mdate);

        // The request wants ddMMyyyy, e.g. 06/03 plus year becomes 0603 plus year.
        dateParam = mdate.replaceAll("/", "");

        listDealerDateWiseVisit(context, dateParam, mflag);


        exit_button.setOnClickListener(view -> {
            dialog.dismiss();
        });
        add_outlet_button.setOnClickListener(view -> {
            // Hands the slash form to the outlet screen under "todate", then finishes the host;
            // context must be an Activity or the cast throws.
            Intent intent = new Intent(context, BeatPlanByOutletActivity.class);
            intent.putExtra("todate", mdate);
            context.startActivity(intent);
            ((Activity) context).finish();
        });
    }

    /**
     * POSTs empId and date to the dealer-list endpoint and, on status Y, turns each listDealerPJP
     * item into a row for the open dialog's list.
     */
    public void listDealerDateWiseVisit(Context context, String mdate, String mflag) {
        // The queue is built from the view's context; the parameter context is used for toasts and
        // the adapter.
        RequestQueue requestQueue = Volley.newRequestQueue(this.context);
        requestQueue.getCache().clear();
        onDutyUrl = hostFile.listDealerDateWiseVisit();
        // Cleared before sending, so the list is empty while the request is in flight.
        dealerlist.clear();
        System.out.println("getMappedDelaerList " + onDutyUrl);
        StringRequest request = new StringRequest(Request.Method.POST, onDutyUrl, responseFromVolly -> {
            // Stopping here ends this one-shot queue's threads once its single answer is in.
            requestQueue.stop();
            onDutyresponseFromVolly = responseFromVolly;
            System.out.println("getMappedDelaerList " + onDutyresponseFromVolly);
            try {
                //converting the string to a json object
                JSONObject obj = new JSONObject(onDutyresponseFromVolly);
                // Any status but Y gives the toast and leaves the list empty; a missing key in any
                // item throws JSONException, caught below, so no adapter is set even for items
                // already parsed.
                if (obj.getString("status").equalsIgnoreCase("Y")) {
                    JSONArray array = obj.getJSONArray("listDealerPJP");
                    for (int i = 0; i < array.length(); i++) {
                        //getting the json object of the particular index inside the array
                        JSONObject listDealerPJP = array.getJSONObject(i);

                        //creating a dealer model and giving it the values from json object
                        DateWiseDealerListModel listpjp = new DateWiseDealerListModel();

                        listpjp.setDealerId(listDealerPJP.getString("dealerId"));
                        listpjp.setDealerName(listDealerPJP.getString("dealerName"));
                        listpjp.setAddress(listDealerPJP.getString("address"));
                        listpjp.setLocation(listDealerPJP.getString("location"));
                        listpjp.setLongitude(listDealerPJP.getString("longitude"));
                        listpjp.setLatitude(listDealerPJP.getString("latitude"));
                        listpjp.setState(listDealerPJP.getString("state"));
                        listpjp.setRegion(listDealerPJP.getString("region"));
                        listpjp.setBranchId(listDealerPJP.getString("branchId"));
                        listpjp.setVisitStatus(listDealerPJP.getString("visitStatus"));
                        listpjp.setInoutStatus(listDealerPJP.getString("inoutStatus"));
                        listpjp.setCheckinTime(listDealerPJP.getString("intime"));
                        listpjp.setCheckoutTime(listDealerPJP.getString("outtime"));
                        // Each row carries the ddMMyyyy date used for the request and the caller's
                        // flag.
                        listpjp.setDate(mdate);
                        listpjp.setMflag(mflag);
                        dealerlist.add(listpjp);
                    }
                    //creating custom adapter object
                    layoutManager = new StaggeredGridLayoutManager(1, 1);
                    adapter = new DailyListPJPDialogRecycleAdeptor(context, dealerlist);
                    daily_visit_list_pjp_recyclerview.setLayoutManager(layoutManager);
                    daily_visit_list_pjp_recyclerview.setAdapter(adapter);
                } else
                    Toast.makeText(context, "Visit not found", Toast.LENGTH_SHORT).show();


            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Visit not found", Toast.LENGTH_SHORT).show();
            }

        }, error -> {
            requestQueue.stop();
            // Failures are only logged, and the dialog stays open with an empty list.
            // NoConnectionError is a subclass of NetworkError, so its branch must come first to be
            // reached.
            if (error instanceof TimeoutError)
                error.printStackTrace();
            else if (error instanceof NoConnectionError)
                error.printStackTrace();
            else if (error instanceof AuthFailureError)
                error.printStackTrace();
            else if (error instanceof ServerError)
                error.printStackTrace();
            else if (error instanceof NetworkError)
                error.printStackTrace();
            else if (error instanceof ParseError)
                error.printStackTrace();

        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Volley builds headers when it sends the request, so token is read at that moment
                // rather than when the request object is made.
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                // Both values are read at send time; mdate here is the ddMMyyyy string.
                param.put("empId", empIdDb);
                param.put("date", mdate);
                System.out.println("param = " + param);
                return param;
            }
        };
        // Caching is off and the cache was cleared above, so each call goes to the server.
        request.setShouldCache(false);
        // 30-second initial timeout with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //adding the string request to request queue
        requestQueue.add(request);
    }

    /**
     * POSTs empId and refills events with one entry per day holding the date string, visit count
     * and store visit count; the grid is not rebuilt here, so new counts appear after a later
     * SetUpCalender.
     */
    public void totalNoVisitCountDateWiseVisit() {
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.getCache().clear();
        onDutyUrl = hostFile.totalNoVisitCountDateWiseVisit();
        // Cleared when the request is issued; monthlyPlannedVisitHistory clears the same list too,
        // but both are called back to back before any reply, so neither wipes the other's results.
        events.clear();
        System.out.println("getMappedDelaerList " + onDutyUrl);
        StringRequest request = new StringRequest(Request.Method.POST, onDutyUrl, responseFromVolly -> {
            requestQueue.stop();
            onDutyresponseFromVolly = responseFromVolly;
            System.out.println("getMappedDelaerList " + onDutyresponseFromVolly);
            try {
                //converting the string to a json object
                JSONObject obj = new JSONObject(onDutyresponseFromVolly);
                if (obj.getString("status").equalsIgnoreCase("Y")) {
                    JSONArray array = obj.getJSONArray("listDatePJP");
                    for (int i = 0; i < array.length(); i++) {
                        //getting the json object of the particular index inside the array
                        JSONObject listDealerPJP = array.getJSONObject(i);

                        String date = listDealerPJP.getString("date");
                        String visitNo = listDealerPJP.getString("visitcount");
                        String storeVistNo = listDealerPJP.getString("storevisitcount");

                        Events event = new Events(date, visitNo, storeVistNo);
                        events.add(event);
                    }
                } else
                    Toast.makeText(context, "Visit not found", Toast.LENGTH_SHORT).show();


            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Visit not found", Toast.LENGTH_SHORT).show();
            }

        }, error -> {
            requestQueue.stop();
            if (error instanceof TimeoutError)
                error.printStackTrace();
            else if (error instanceof NoConnectionError)
                error.printStackTrace();
            else if (error instanceof AuthFailureError)
                error.printStackTrace();
            else if (error instanceof ServerError)
                error.printStackTrace();
            else if (error instanceof NetworkError)
                error.printStackTrace();
            else if (error instanceof ParseError)
                error.printStackTrace();

        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("empId", empIdDb);
                System.out.println("param = " + param);
                return param;
            }
        };
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //adding the string request to request queue
        requestQueue.add(request);
    }

    /**
     * POSTs empId for the month summary and writes planned count, completed count and percentage
     * into the three labels; with several listMonthPJP items the last one's values remain.
     */
    public void monthlyPlannedVisitHistory() {
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.getCache().clear();
        String url = hostFile.monthlyVisitHistory();
        events.clear();
        System.out.println("getMappedDelaerList " + url);
        StringRequest request = new StringRequest(Request.Method.POST, url, responseFromVolly -> {
            requestQueue.stop();
            System.out.println("getMappedDelaerList " + responseFromVolly);
            try {
                //converting the string to a json object
                JSONObject obj = new JSONObject(responseFromVolly);
                if (obj.getString("status").equalsIgnoreCase("Y")) {
                    JSONArray array = obj.getJSONArray("listMonthPJP");
                    for (int i = 0; i < array.length(); i++) {
                        //getting the json object of the particular index inside the array
                        JSONObject listDealerPJP = array.getJSONObject(i);
                        String visitpercentange = listDealerPJP.getString("visitperc");
                        String plannedvisit = listDealerPJP.getString("pjpcount");
                        String completedVisitstr = listDealerPJP.getString("visitcount");
                        plannedVisit.setText(plannedvisit);
                        completedVisit.setText(completedVisitstr);
                        // The percentage gets a space and a percent sign, e.g. 75 is shown as "75
                        // %".
                        completedVisitPer.setText(visitpercentange + " %");
                    }
                } else
                    Toast.makeText(context, "Visit History not found", Toast.LENGTH_SHORT).show();


            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Visit History not found", Toast.LENGTH_SHORT).show();
            }

        }, error -> {
            requestQueue.stop();
            // Unlike the other two requests, failures here open the shared network dialog with a
            // code string per error kind; NoConnectionError is checked before its parent
            // NetworkError.
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(context, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(context, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(context, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(context, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(context, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(context, "parse");
            }

        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("empId", empIdDb);
                System.out.println("param = " + param);
                return param;
            }
        };
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //adding the string request to request queue
        requestQueue.add(request);
    }
}
