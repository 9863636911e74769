/*
 * Builds the navigation drawer's content for the signed-in user and wires each entry to the screen
 * it opens. onCreateView reads the stored login row, fills the header, then shows or hides entries
 * by app id. It then sends POST requests through one lazily built, static Volley queue: a block
 * check, today's attendance and, for app id 1, a user-details lookup. Each reply is stored in a
 * field and parsed in an AsyncTask whose onPostExecute greys or restores the sales icons or shows
 * a dialog. onStart repeats the attendance request, and logout empties local tables before
 * restarting at the login screen.
 */
package in.co.valnenix.voltas.DrawerScreen;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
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

import in.co.valnenix.voltas.AddStockEntry.AddStockEntryActivity;
import in.co.valnenix.voltas.AttendanceSummary;
import in.co.valnenix.voltas.ChannelExpReq.ChannelExpReqActivity;
import in.co.valnenix.voltas.Competation.CompetationActivity;
import in.co.valnenix.voltas.CounterVisitPKG.CounterVisit;
import in.co.valnenix.voltas.CounterVisitPKG.CounterVisitSummary;
import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DisplayPackage.DisplayActivity;
import in.co.valnenix.voltas.FeedbackAapKiAwazPackage.AppKiAwaz;
import in.co.valnenix.voltas.FisAttendanceValidiatePackage.FisAttendanceRegularisation;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.ISDScreen.ISDMainActivity;
import in.co.valnenix.voltas.ISDScreen.ShowAttdDataObject;
import in.co.valnenix.voltas.InterNetDialogBox;
import in.co.valnenix.voltas.LeaveFISPackage.LeaveFISActivity;
import in.co.valnenix.voltas.LocationUpdatePackage.LocationUpdateActivity;
import in.co.valnenix.voltas.Login.LoginScreen;
import in.co.valnenix.voltas.MISIncenWarr.MisIncProActivitiy;
import in.co.valnenix.voltas.MISPackage.MisIsdActivity;
import in.co.valnenix.voltas.MISTLPackage.MisTLMainActivity;
import in.co.valnenix.voltas.MsgForBlockedUsers;
import in.co.valnenix.voltas.Notification.NotificationScreen;
import in.co.valnenix.voltas.PJPBeatPlanPackage.ManageBeatPlan;
import in.co.valnenix.voltas.ProfileActivity.ProfileWebViewActivity;
import in.co.valnenix.voltas.R;
import in.co.valnenix.voltas.ResignationScreen.Resignation;
import in.co.valnenix.voltas.Ripple.RippleView;
import in.co.valnenix.voltas.SalesPackage.RSOSalesEntryform;
import in.co.valnenix.voltas.SalesPackage.SalesEntryForm;
import in.co.valnenix.voltas.SurveyStar.Survey.SurveyFrag;
import in.co.valnenix.voltas.TLApprovalPackage.TLApprovalActivity;
import in.co.valnenix.voltas.TrainingPackage.TrainingMainScreen;
import in.co.valnenix.voltas.Utils.ComingSoonDialigClass;
import in.co.valnenix.voltas.ZeroSalesList.ZeroSalesLsitTL;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment whose view fields are all bound in onCreateView and read later by click handlers and by
 * the AsyncTask callbacks, so those callbacks assume the view has already been created.
 */
public class Drawer extends Fragment {
    //Initializing varaibles

    InterNetDialogBox interNetDialogBox=new InterNetDialogBox();
    /**
     * Local store that is queried for the login row and emptied table by table on logout.
     */
    Database db=new Database();
    /**
     * Replaced in onCreateView by the row stored under key "1" when a login exists; otherwise this
     * fresh instance stays, and the agency check further down still reads it.
     */
    LoginData loginData=new LoginData();
    LoginDataMapper loginDataMapper=new LoginDataMapper();
    /**
     * Supplies the endpoint address for each of the four requests this class sends.
     */
    HostFile hostFile=new HostFile();
    /**
     * Shows the placeholder dialog used by the entries that have no screen yet.
     */
    ComingSoonDialigClass comingSoonDialigClass=new ComingSoonDialigClass();

    RippleView applyLeaveRippleView;
    RippleView attendanceRippleView;
    RippleView compettitionSale;
    RippleView resignationRippleView;
    RippleView countervisitRippleview;
    RippleView countervisitSummaryRippleview;


    RippleView demokitRippleView;
    RippleView rmmVisitRippleView;
    RippleView dsrRippleView;
    RippleView purchaseDiRippleView;
    RippleView salesFisRippleView;
    RippleView att_summary_ripple_lay;
    RippleView rateRippleView;
    RippleView updateRippleView;
    RippleView logoutRippleView;
    RippleView ipm_ripple_layout;
    RippleView misFisRippleView;
    RippleView allDispaly;
    RippleView ptrApprovalRippleView;
    RippleView misPTRRippleView;
    RippleView visitTrackerPTRRippleView;

    RippleView customerOfferRippleView;
    RippleView issueRippleView;
    RippleView fisCompareProduct;

    TextView update_textview;
    TextView rate_textview;
    TextView version_textview;
    TextView sales_fis_Textview;
    TextView regularise_textview;
    TextView sales_distributer_textview;
    TextView targetandDisplayTrend;
    TextView pfmdailybeatPlanTextview;
    TextView logout_textview;
    TextView mobile_purchase_textview;
    TextView sales_textview;
    ImageView rsosalesOutimageview;
    ImageView rsosalesOutimageviewgrey;
    ImageView salesimageview;
    ImageView salesimageviewgrey;
    TextView employeName;
    TextView employeId;
    TextView loginasTExtview;
    TextView resignation_textview;
    TextView dsr_textview;
    TextView dealercode;
    TextView demokit_textviw;
    TextView attendance_textview;
    TextView trackerPcsTextvie;
    TextView salesPcsTextview;
    TextView compareProducts;
    TextView newIssue;
    TextView issuesReport;
    TextView currentOfferTExtview;
    TextView misTLTextview;
    TextView misIsdTExtviewPIM;
    TextView isd_textview;
    TextView competitionsalesTextview;
    TextView coolpromotersTextview;
    TextView counter_Visit_Summary_tv;
    TextView drawer_mis_tl_voltas_textview;
    TextView drawer_mis_tl_beko_textview;
    TextView sales_In_summary_textview;
    TextView zero_sales_summary_textview;
    TextView visitTracketPtr;
    TextView aapKiAwazTExtview;
    TextView YomTExtview;
    TextView visibilitysharePvm;
    TextView notification;
    TextView travelApproval;
    TextView counter_visit_tv;
    TextView drawer_version_textview1;

    LinearLayout updateViewLines;
    LinearLayout attdViewLines;
    LinearLayout pielViewLines;
    LinearLayout otherUserMenuLayout;

    LinearLayout psrMenuLayout;
    LinearLayout ptrMenuLayout;
    LinearLayout pcsMenuLayout;
    LinearLayout pfmMenuLayout;
    LinearLayout pvmMenuLayout;
    LinearLayout chefMenuLayout;
    LinearLayout pimMenuLayout;

    LinearLayout pielMenuLayout;

    ImageView multiplier_website;
    ImageView compsalesimageview;

    /**
     * Endpoint of the user-details request, fetched from HostFile each time the request is built.
     */
    String userdetailsUrl;
    /**
     * Raw user-details reply. It is kept in a field because UserDetailsAsync reads it from here
     * rather than taking it as an argument.
     */
    String userdetailsResponseFromVolly;
    /**
     * empIdDb, empNameDb and appIdDb are copied from the login row. appIdDb and appidParam hold
     * the same stored value, and the role checks below test one or the other.
     */
    String empIdDb;
    String empNameDb;
    String appIdDb;
    String appidParam;
    String dealer_ndwd_code;
    /**
     * Today's date as ddMMyyyy, sent as the date parameter of the attendance request.
     */
    String dateParam;
    String branchIdParam;
    /**
     * Trimmed isTraining value from the user-details reply; only "N" has an effect, greying the
     * sales icon.
     */
    String isTraining;

    /**
     * Static, so they are written by the attendance task and can be read without a fragment
     * instance. statusstatic holds the raw status of the last parsed attendance reply, and
     * todayAttendanceStatus holds the attendance type that reply settled on.
     */
    public static String statusstatic,todayAttendanceStatus;

    String showAttdUrl;
    /**
     * Raw attendance reply, handed to ShowAttdAysnc through this field.
     */
    String showAttdresponseFromVolly;
    String userManualUrl;
    /**
     * Raw user-manual reply, handed to UserManualAysnc through this field.
     */
    String userManualResponseFromVolly;

    /**
     * Opened by UserManualVolly. It is closed either by that request's error callback or by
     * UserManualAysnc.onPostExecute, so every completed request dismisses it once.
     */
    ProgressDialog progressDialog;

    RippleView beat_plan_ripple_layout;
    RippleView pfmDailyBeatPlanRippleView;
    RippleView rsoSellOut;
    RippleView chefDailyBeatPlanRippleView;
    RippleView add_stock_entry_ripple_layout;
    RippleView ptr_visit_attendance_validation_ripple_layout;
    RippleView PIMSalesRippleView;
    RippleView PIMPurchaseRippleView;
    RippleView PIMMisRippleView;

    RippleView pvmVisibilityShareRippleView;
    RippleView pvmPosmRippleLayout;
    RippleView otherusermisRippleView;
    RippleView otheruserVisitTrackerRippleview;
    RippleView userManualrippleView;
    RippleView rso_channel_exp_ripple_layout;

    RippleView pielKnowledgeCentreRippleView;
    RippleView pielSupportCentreRippleView;
    RippleView pielTrainingScheduleRippleView;
    RippleView pielAssessmentTestRippleView;
    RippleView pielTrainerFeedbackRippleView;
    RippleView pielTrainingScoreRippleView;
    RippleView SurveyLayout;
    RippleView pielFeedbackRippleView;
    RippleView aapKiAwazRippleView;
    RippleView profile_ripple_layout;

    RippleView mis_incentive_layout;
    RippleView pcsSalesRippleView;
    RippleView drawer_location_update_rippleview;

    /**
     * Attendance records appended by ShowAttdAysnc: one per reply with status Y, and one per list
     * row when the status is D.
     */
    ArrayList<ShowAttdDataObject> showattdarraylist = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.drawer_content, container,false);

        //Initializing All Id

        multiplier_website =  view.findViewById(R.id.multiplier_website);
        employeName =  view.findViewById(R.id.drawer_employee_name_textview);
        profile_ripple_layout =  view.findViewById(R.id.profile_ripple_layout);
        employeId =  view.findViewById(R.id.drawer_employee_id_textview);
        loginasTExtview =  view.findViewById(R.id.drawer_login_as_textview);
        attendance_textview =  view.findViewById(R.id.drawer_attendance_textview);
        dsr_textview =  view.findViewById(R.id.drawer_dsr_textview);
        demokit_textviw =  view.findViewById(R.id.drawer_demokit_textview);
        resignation_textview =  view.findViewById(R.id.drawer_resignation_textview);
        isd_textview =  view.findViewById(R.id.drawer_isd_textview);
        sales_fis_Textview =  view.findViewById(R.id.drawer_sales_fis_textview);
        regularise_textview =  view.findViewById(R.id.drawer_regularise_textview);
        travelApproval =  view.findViewById(R.id.drawer_travel_textview);
        update_textview =  view.findViewById(R.id.drawer_update_textview);
        rate_textview =  view.findViewById(R.id.drawer_rate_textview);
        logout_textview =  view.findViewById(R.id.drawer_logout_textview);
        version_textview =  view.findViewById(R.id.drawer_version_textview);

        mobile_purchase_textview =  view.findViewById(R.id.drawer_mobile_purchase_textview);
        sales_textview =  view.findViewById(R.id.drawer_sales_textview);
        sales_distributer_textview =  view.findViewById(R.id.drawer_sales_distributer_textview);
        targetandDisplayTrend =  view.findViewById(R.id.drawer_pcs_target_display_trend);
        pfmdailybeatPlanTextview= view.findViewById(R.id.pfm_daily_beat_plan);
        coolpromotersTextview= view.findViewById(R.id.drawer_cool_promotor_textview);

        visitTracketPtr= view.findViewById(R.id.drawer_visit_tracker_textview);
        aapKiAwazTExtview= view.findViewById(R.id.drawer_aap_ki_awaz_textview);
        YomTExtview= view.findViewById(R.id.drawer_yom_textview);
        visibilitysharePvm= view.findViewById(R.id.drawer_pvm_visbility_share_textview);

        otherUserMenuLayout = view.findViewById(R.id.other_user_menu_layout);


        competitionsalesTextview = view.findViewById(R.id.drawer_competition_textview);
        notification = view.findViewById(R.id.drawer_notification_textview);
        drawer_mis_tl_voltas_textview = view.findViewById(R.id.drawer_mis_tl_voltas_textview);
        drawer_mis_tl_beko_textview = view.findViewById(R.id.drawer_mis_tl_beko_textview);
        counter_Visit_Summary_tv = view.findViewById(R.id.counter_Visit_Summary_tv);
        sales_In_summary_textview = view.findViewById(R.id.sales_In_summary_textview);
        zero_sales_summary_textview = view.findViewById(R.id.zero_sales_summary_textview);
        rso_channel_exp_ripple_layout = view.findViewById(R.id.rso_channel_exp_ripple_layout);
        compettitionSale = view.findViewById(R.id.drawer_competition_rippleview);
        resignationRippleView = view.findViewById(R.id.resignation_ripple_layout);
        ptrApprovalRippleView = view.findViewById(R.id.ptr_approval_ripple_layout);
        otheruserVisitTrackerRippleview = view.findViewById(R.id.drawer_other_user_visit_tracker_rippleView);
        otherusermisRippleView = view.findViewById(R.id.drawer_other_user_mis_rippleView);

        pfmDailyBeatPlanRippleView = view.findViewById(R.id.drawer_pfm_daily_beat_plan_rippleView);

        applyLeaveRippleView = view.findViewById(R.id.fis_apply_leave_ripple_layout);
        userManualrippleView = view.findViewById(R.id.vise_user_manaul_ripple_layout);
        drawer_version_textview1 = view.findViewById(R.id.drawer_version_textview1);

        psrMenuLayout = view.findViewById(R.id.psr_menu_layout);
        ptrMenuLayout = view.findViewById(R.id.ptr_menu_layout);
        pvmMenuLayout = view.findViewById(R.id.pvm_menu_layout);
        chefMenuLayout = view.findViewById(R.id.chef_menu_layout);
        pimMenuLayout = view.findViewById(R.id.pim_menu_layout);
        pcsMenuLayout = view.findViewById(R.id.drawer_pcs_linear_layout);
        pfmMenuLayout = view.findViewById(R.id.drawer_pfm_linear_layout);
        pielMenuLayout = view.findViewById(R.id.drawer_piel_menu_layout);

        misIsdTExtviewPIM = view.findViewById(R.id.drawer_mis_isd_textview_pim);
        misTLTextview = view.findViewById(R.id.drawer_mis_tl_textview);

        currentOfferTExtview = view.findViewById(R.id.drawer_customer_offer_textview);
        newIssue = view.findViewById(R.id.drawer_new_service_issue_textview);
        issuesReport = view.findViewById(R.id.drawer_service_issue_report_textview);
        dealercode = view.findViewById(R.id.drawer_dealer_code_textview);

        compareProducts= view.findViewById(R.id.drawer_compareProducts);
        salesPcsTextview = view.findViewById(R.id.drawer_sales_distributer_pcs_textview);
        trackerPcsTextvie = view.findViewById(R.id.drawer_sales_tracker_pcs_textview);
        counter_visit_tv = view.findViewById(R.id.counter_visit_tv);

        attendanceRippleView =  view.findViewById(R.id.attendance_ripple_layout);
        rmmVisitRippleView =  view.findViewById(R.id.rmm_visit_ripple_layout);
        dsrRippleView =  view.findViewById(R.id.dsr_ripple_layout);

        demokitRippleView =  view.findViewById(R.id.demokit_ripple_layout);
        resignationRippleView =  view.findViewById(R.id.resignation_ripple_layout);

        purchaseDiRippleView =  view.findViewById(R.id.di_fis_purchase_ripple_layout);
        salesFisRippleView =  view.findViewById(R.id.fis_sales_ripple_layout);
        att_summary_ripple_lay =  view.findViewById(R.id.att_summary_ripple_layout);
        misFisRippleView =  view.findViewById(R.id.fis_mis_ripple_layout);
        countervisitRippleview =  view.findViewById(R.id.fis_counter_visit_ripple_layout);
        countervisitSummaryRippleview =  view.findViewById(R.id.fis_counter_visit_summary_ripple_layout);
        issueRippleView =  view.findViewById(R.id.fis_issue_ripple_layout);
        customerOfferRippleView =  view.findViewById(R.id.fis_customer_offer_ripple_layout);
        fisCompareProduct =  view.findViewById(R.id.fis_compare_ripple_layout);
        allDispaly =  view.findViewById(R.id.all_display_ripple_layout);


        pvmVisibilityShareRippleView=view.findViewById(R.id.pvm_visibility_share_ripple_layout);
        pvmPosmRippleLayout=view.findViewById(R.id.pvm_posm_ripple_layout);

        pielKnowledgeCentreRippleView=view.findViewById(R.id.piel_knowlwdge_center_ripple_layout);
        pielSupportCentreRippleView=view.findViewById(R.id.piel_support_center_ripple_layout);

        pielTrainingScheduleRippleView=view.findViewById(R.id.piel_training_schedule_ripple_layout);
        pielAssessmentTestRippleView=view.findViewById(R.id.piel_assessment_test_ripple_layout);
        pielTrainerFeedbackRippleView=view.findViewById(R.id.piel_trainer_feedback_ripple_layout);
        pielTrainingScoreRippleView=view.findViewById(R.id.piel_training_score_ripple_layout);

        SurveyLayout=view.findViewById(R.id.piel_product_comparison_ripple_layout);
        pielFeedbackRippleView=view.findViewById(R.id.piel_feedback_ripple_layout);

        chefDailyBeatPlanRippleView=view.findViewById(R.id.drawer_chef_daily_beat_plan_rippleView);

        PIMSalesRippleView=view.findViewById(R.id.drawer_pim_sales_ripple);
        PIMPurchaseRippleView=view.findViewById(R.id.drawer_pim_purchase_ripple);
        PIMMisRippleView=view.findViewById(R.id.drawer_pim_mis_layout);
        misPTRRippleView=view.findViewById(R.id.ptr_mis_ripple_layout);
        visitTrackerPTRRippleView=view.findViewById(R.id.ptr_visit_tracker_ripple_layout);

        ptr_visit_attendance_validation_ripple_layout=view.findViewById(R.id.ptr_visit_attendance_validation_ripple_layout);

        pcsSalesRippleView = view.findViewById(R.id.pcs_sales_ripple_layout);


        updateViewLines = view.findViewById(R.id.updateView);
        attdViewLines = view.findViewById(R.id.attdendanceViewLines);
        pielViewLines = view.findViewById(R.id.drawer_piel_lines_view);

        rsoSellOut =  view.findViewById(R.id.rso_sales_ripple_layout);
        aapKiAwazRippleView =  view.findViewById(R.id.aap_ki_awaz_ripple_layout);
        updateRippleView =  view.findViewById(R.id.update_ripple_layout);
        rateRippleView =  view.findViewById(R.id.rate_ripple_layout);
        logoutRippleView =  view.findViewById(R.id.logout_ripple_layout);
        rsosalesOutimageview = view.findViewById(R.id.rso_sales_out_imageview_id);
        rsosalesOutimageviewgrey = view.findViewById(R.id.rso_sales_out_imageview_grey_id);

        salesimageview = view.findViewById(R.id.sales_imageview_id);
        salesimageviewgrey = view.findViewById(R.id.sales_imageview_grey_id);

        ipm_ripple_layout=view.findViewById(R.id.ipm_ripple_layout);

        drawer_location_update_rippleview = view.findViewById(R.id.drawer_location_update_rippleview);
        beat_plan_ripple_layout = view.findViewById(R.id.beat_plan_ripple_layout);
        compsalesimageview = view.findViewById(R.id.comp_sale_img_id);
        add_stock_entry_ripple_layout = view.findViewById(R.id.add_stock_entry_ripple_layout);


        mis_incentive_layout = view.findViewById(R.id.mis_incentive_layout);

        // These three entries start hidden. Only the role branches below bring them back: app id 1
        // for stock entry and incentive MIS, and app ids 7 and 8 for the attendance summary.
        mis_incentive_layout.setVisibility(View.GONE);
        add_stock_entry_ripple_layout.setVisibility(View.GONE);
        att_summary_ripple_lay.setVisibility(View.GONE);


        // Login details are read only when the login table has data. Without a row the id, name
        // and app id stay null: the id header then reads "(null)" through string concatenation,
        // and no role branch matches.
        if(db.data_exists("UserLoginVolt"))
        {
            // The single login row is stored under key "1".
            loginData =loginDataMapper.getInfo("1");
            empIdDb =loginData.user_id;
            empNameDb =loginData.name;
            appIdDb =loginData.app_id;
            appidParam=loginData.app_id;
            branchIdParam=loginData.branchid;
            System.out.println("XXXX emp id = "+ empIdDb);
            dealer_ndwd_code=loginData.dealer_id;
            System.out.println("XXXX emp id = "+ empIdDb);
            System.out.println("XXXX appid = "+ appIdDb);
        }

        // date formate
        Date c = new Date();
        SimpleDateFormat df = new java.text.SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = df.format(c);
        dateParam= formattedDate.replaceAll("-","");

        employeId.setText("("+ empIdDb +")");

        employeName.setText(empNameDb);
        dealercode.setText(dealer_ndwd_code);
        // Maps the app id to a designation label. Ids other than 1, 2, 3, 4, 7 and 8 leave the
        // layout's own text in place.
        if("1".equalsIgnoreCase(appIdDb))
        {
            loginasTExtview.setText("Designation : FIS");
        }
        else if ("2".equalsIgnoreCase(appIdDb))
        {
            loginasTExtview.setText("Designation : Supervisor/TL/RM");
        }
        else if("3".equalsIgnoreCase(appIdDb))
        {
            loginasTExtview.setText("Designation : RSO");
        }
        else if ("4".equalsIgnoreCase(appIdDb))
        {
            loginasTExtview.setText("Designation : Trainer");
        }
        else if ("8".equalsIgnoreCase(appIdDb))
        {
            loginasTExtview.setText("Designation : Store Manager");
        }
        else if ("7".equalsIgnoreCase(appIdDb))
        {
            loginasTExtview.setText("Designation : Sellout Operational Manager");
        }

        // Defaults set before the role branches. Every branch below shows the resignation entry
        // again, and only app ids 2, 3 and 4 bring back the location-update entry.
        resignation_textview.setVisibility(View.VISIBLE);
        isd_textview.setVisibility(View.GONE);

        drawer_location_update_rippleview.setVisibility(View.GONE);

        // For app id 1 the sales entry starts disabled, except for one fixed employee id, and the
        // user-details lookup runs. ShowAttdAysnc enables the entry later when today's attendance
        // type is Present. All other app ids get the entry enabled here.
        if("1".equalsIgnoreCase(appidParam))
        {
            userdetailVolly();
            if(empIdDb.equalsIgnoreCase("12345"))
            {
                salesFisRippleView.setEnabled(true);
            }
            else
            {
                salesFisRippleView.setEnabled(false);
            }
        }
        else
        {
            salesFisRippleView.setEnabled(true);
        }

        // Fetches today's attendance, whose result greys or restores the sales icons; onStart
        // sends the same request again.
        showAttdVolly();

        // Hidden by default; only the app id 2 branch shows the beat-plan entry.
        beat_plan_ripple_layout.setVisibility(View.GONE);



        // One branch per app id. Each branch sets only its own subset of entries, so any entry a
        // branch leaves untouched keeps the visibility set above or in the layout. App id 1 labels
        // the entry Sales and shows the FIS sales, MIS, stock-entry, manual and incentive entries.
        if("1".equalsIgnoreCase(appIdDb))
        {
            sales_fis_Textview.setText("Sales");
            drawer_location_update_rippleview.setVisibility(View.GONE);


            add_stock_entry_ripple_layout.setVisibility(View.VISIBLE);

            rso_channel_exp_ripple_layout.setVisibility(View.GONE);

            userManualrippleView.setVisibility(View.VISIBLE);
            countervisitRippleview.setVisibility(View.GONE);
            countervisitSummaryRippleview.setVisibility(View.GONE);
            compettitionSale.setVisibility(View.VISIBLE);
            salesFisRippleView.setVisibility(View.VISIBLE);
            regularise_textview.setVisibility(View.GONE);
            resignationRippleView.setVisibility(View.VISIBLE);


            PIMMisRippleView.setVisibility(View.GONE);

            psrMenuLayout.setVisibility(View.VISIBLE);
            ptrMenuLayout.setVisibility(View.GONE);
            pvmMenuLayout.setVisibility(View.VISIBLE);
            chefMenuLayout.setVisibility(View.GONE);
            pimMenuLayout.setVisibility(View.GONE);
            aapKiAwazRippleView.setVisibility(View.VISIBLE);
            pcsMenuLayout.setVisibility(View.GONE);
            attdViewLines.setVisibility(View.GONE);
            pielViewLines.setVisibility(View.GONE);
            otherUserMenuLayout.setVisibility(View.GONE);
            misPTRRippleView.setVisibility(View.GONE);

            mis_incentive_layout.setVisibility(View.VISIBLE);

            ptrApprovalRippleView.setVisibility(View.GONE);

            misFisRippleView.setVisibility(View.VISIBLE);
            purchaseDiRippleView.setVisibility(View.GONE);

        }
        else if("2".equalsIgnoreCase(appIdDb))
        {
            // App id 2 shows the beat-plan, location-update, PTR MIS, attendance-validation and
            // approval entries, and hides FIS sales and competition.
            countervisitRippleview.setVisibility(View.GONE);

            beat_plan_ripple_layout.setVisibility(View.VISIBLE);

            drawer_location_update_rippleview.setVisibility(View.VISIBLE);

            rso_channel_exp_ripple_layout.setVisibility(View.GONE);
            misPTRRippleView.setVisibility(View.VISIBLE);
            misFisRippleView.setVisibility(View.GONE);

            ptr_visit_attendance_validation_ripple_layout.setVisibility(View.VISIBLE);
            regularise_textview.setVisibility(View.GONE);
            compettitionSale.setVisibility(View.GONE);
            salesFisRippleView.setVisibility(View.GONE);
            resignation_textview.setVisibility(View.VISIBLE);
            resignationRippleView.setVisibility(View.VISIBLE);

            PIMMisRippleView.setVisibility(View.GONE);

            ptrMenuLayout.setVisibility(View.VISIBLE);
            pvmMenuLayout.setVisibility(View.GONE);
            chefMenuLayout.setVisibility(View.GONE);
            pimMenuLayout.setVisibility(View.GONE);
            aapKiAwazRippleView.setVisibility(View.VISIBLE);
            pcsMenuLayout.setVisibility(View.GONE);
            attdViewLines.setVisibility(View.GONE);
            pielViewLines.setVisibility(View.GONE);
            otherUserMenuLayout.setVisibility(View.GONE);

            ptrApprovalRippleView.setVisibility(View.VISIBLE);
        }
        else if("7".equalsIgnoreCase(appIdDb))
        {

            // App ids 7 and 8 apply identical settings. Attendance summary and PIM MIS are shown,
            // while FIS sales, counter visit, beat plan, location update and approval are hidden.
            countervisitRippleview.setVisibility(View.GONE);

            beat_plan_ripple_layout.setVisibility(View.GONE);

            drawer_location_update_rippleview.setVisibility(View.GONE);

            rso_channel_exp_ripple_layout.setVisibility(View.GONE);
            misPTRRippleView.setVisibility(View.GONE);
            misFisRippleView.setVisibility(View.GONE);

            ptr_visit_attendance_validation_ripple_layout.setVisibility(View.GONE);
            regularise_textview.setVisibility(View.GONE);
            compettitionSale.setVisibility(View.GONE);
            salesFisRippleView.setVisibility(View.GONE);
            resignation_textview.setVisibility(View.VISIBLE);
            resignationRippleView.setVisibility(View.VISIBLE);

            countervisitSummaryRippleview.setVisibility(View.GONE);

            PIMMisRippleView.setVisibility(View.VISIBLE);

            ptrMenuLayout.setVisibility(View.VISIBLE);
            pvmMenuLayout.setVisibility(View.GONE);
            chefMenuLayout.setVisibility(View.GONE);
            pimMenuLayout.setVisibility(View.GONE);
            aapKiAwazRippleView.setVisibility(View.VISIBLE);
            pcsMenuLayout.setVisibility(View.GONE);
            attdViewLines.setVisibility(View.GONE);
            pielViewLines.setVisibility(View.GONE);
            otherUserMenuLayout.setVisibility(View.GONE);

            ptrApprovalRippleView.setVisibility(View.GONE);
            att_summary_ripple_lay.setVisibility(View.VISIBLE);

        }
        else if("3".equalsIgnoreCase(appIdDb))
        {

            // App id 3 relabels the sales entry Sales In and shows channel expense and location
            // update. It hides the sell-out entry and the update divider lines.
            drawer_location_update_rippleview.setVisibility(View.VISIBLE);

            rso_channel_exp_ripple_layout.setVisibility(View.VISIBLE);
            rsoSellOut.setVisibility(View.GONE);
            sales_fis_Textview.setText("Sales In");

            salesFisRippleView.setVisibility(View.VISIBLE);

            ptrApprovalRippleView.setVisibility(View.GONE);

            misPTRRippleView.setVisibility(View.GONE);
            misFisRippleView.setVisibility(View.VISIBLE);
            compettitionSale.setVisibility(View.GONE);
            regularise_textview.setVisibility(View.GONE);
            resignation_textview.setVisibility(View.VISIBLE);
            resignationRippleView.setVisibility(View.VISIBLE);
            ptrMenuLayout.setVisibility(View.GONE);
            PIMMisRippleView.setVisibility(View.GONE);
            pvmMenuLayout.setVisibility(View.GONE);
            chefMenuLayout.setVisibility(View.GONE);
            pimMenuLayout.setVisibility(View.GONE);
            pcsMenuLayout.setVisibility(View.GONE);
            aapKiAwazRippleView.setVisibility(View.VISIBLE);
            updateViewLines.setVisibility(View.GONE);
            attdViewLines.setVisibility(View.GONE);
            pielViewLines.setVisibility(View.GONE);
            otherUserMenuLayout.setVisibility(View.GONE);
        }
        else if("4".equalsIgnoreCase(appIdDb))
        {
            // App id 4 renames the counter-visit label to Visit and hides FIS sales, and hides the
            // update divider as app id 3 does.
            drawer_location_update_rippleview.setVisibility(View.VISIBLE);

            rso_channel_exp_ripple_layout.setVisibility(View.GONE);
            counter_visit_tv.setText("Visit");

            ptrApprovalRippleView.setVisibility(View.GONE);

            misPTRRippleView.setVisibility(View.GONE);
            misFisRippleView.setVisibility(View.VISIBLE);
            compettitionSale.setVisibility(View.GONE);
            regularise_textview.setVisibility(View.GONE);
            resignation_textview.setVisibility(View.VISIBLE);
            resignationRippleView.setVisibility(View.VISIBLE);

            salesFisRippleView.setVisibility(View.GONE);

            ptrMenuLayout.setVisibility(View.GONE);
            PIMMisRippleView.setVisibility(View.GONE);
            pvmMenuLayout.setVisibility(View.GONE);
            chefMenuLayout.setVisibility(View.GONE);
            pimMenuLayout.setVisibility(View.GONE);
            pcsMenuLayout.setVisibility(View.GONE);
            aapKiAwazRippleView.setVisibility(View.VISIBLE);
            updateViewLines.setVisibility(View.GONE);
            attdViewLines.setVisibility(View.GONE);
            pielViewLines.setVisibility(View.GONE);
            otherUserMenuLayout.setVisibility(View.GONE);

        }
        else if("8".equalsIgnoreCase(appIdDb))
        {

            // Same settings as the app id 7 branch.
            countervisitRippleview.setVisibility(View.GONE);

            beat_plan_ripple_layout.setVisibility(View.GONE);

            drawer_location_update_rippleview.setVisibility(View.GONE);

            rso_channel_exp_ripple_layout.setVisibility(View.GONE);
            misPTRRippleView.setVisibility(View.GONE);
            misFisRippleView.setVisibility(View.GONE);

            ptr_visit_attendance_validation_ripple_layout.setVisibility(View.GONE);
            regularise_textview.setVisibility(View.GONE);
            compettitionSale.setVisibility(View.GONE);
            salesFisRippleView.setVisibility(View.GONE);
            resignation_textview.setVisibility(View.VISIBLE);
            resignationRippleView.setVisibility(View.VISIBLE);

            countervisitSummaryRippleview.setVisibility(View.GONE);

            PIMMisRippleView.setVisibility(View.VISIBLE);

            ptrMenuLayout.setVisibility(View.VISIBLE);
            pvmMenuLayout.setVisibility(View.GONE);
            chefMenuLayout.setVisibility(View.GONE);
            pimMenuLayout.setVisibility(View.GONE);
            aapKiAwazRippleView.setVisibility(View.VISIBLE);
            pcsMenuLayout.setVisibility(View.GONE);
            attdViewLines.setVisibility(View.GONE);
            pielViewLines.setVisibility(View.GONE);
            otherUserMenuLayout.setVisibility(View.GONE);

            ptrApprovalRippleView.setVisibility(View.GONE);
            att_summary_ripple_lay.setVisibility(View.VISIBLE);

        }

        // Sends the block check with the stored employee id; a reply of Y opens the blocked-user
        // dialog over the drawer.
        isEmpBlock(empIdDb);

        // Opens a fixed external address in whichever app handles ACTION_VIEW for it.
        ipm_ripple_layout.setOnClickListener(view1 -> {

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vvc.disprz.com/#!"));
            startActivity(browserIntent);

        });


        // Entries like this start one activity with no extras; the pattern repeats for the plain
        // entries below.
        beat_plan_ripple_layout.setOnClickListener(view12 -> startActivity(new Intent(getActivity(), ManageBeatPlan.class)));

        add_stock_entry_ripple_layout.setOnClickListener(view12 -> startActivity(new Intent(getActivity(), AddStockEntryActivity.class)));

        // The profile entry stays only when the stored agency equals a fixed string, ignoring
        // case. A null agency also hides it, because equalsIgnoreCase called on a literal returns
        // false for null.
        if(!"Multiplier".equalsIgnoreCase(loginData.agency))
        {
            profile_ripple_layout.setVisibility(View.GONE);
        }
        drawer_location_update_rippleview.setOnClickListener(view12 -> startActivity(new Intent(getActivity(), LocationUpdateActivity.class)));

        profile_ripple_layout.setOnClickListener(view12 -> startActivity(new Intent(getActivity(), ProfileWebViewActivity.class)));

        rso_channel_exp_ripple_layout.setOnClickListener(view12 -> startActivity(new Intent(getActivity(), ChannelExpReqActivity.class)));

        allDispaly.setOnClickListener(view12 -> startActivity(new Intent(getActivity(), DisplayActivity.class)));

        notification.setOnClickListener(view12 -> startActivity(new Intent(getActivity(), NotificationScreen.class)));

        ptrApprovalRippleView.setOnClickListener(view12 -> startActivity(new Intent(getActivity(), TLApprovalActivity.class)));

        // The leave screen receives the extra where with the value drawer.
        applyLeaveRippleView.setOnClickListener(view13 -> {
            Intent fl1 = new Intent(getActivity(), LeaveFISActivity.class);
            fl1.putExtra("where","drawer");
            startActivity(fl1);
        });

        attendanceRippleView.setOnClickListener(view14 -> startActivity(new Intent(getActivity(), ISDMainActivity.class)));

        compettitionSale.setOnClickListener(view15 -> startActivity(new Intent(getActivity(), CompetationActivity.class)));

        resignationRippleView.setOnClickListener(view16 -> startActivity(new Intent(getActivity(), Resignation.class)));

        countervisitRippleview.setOnClickListener(view17 -> startActivity(new Intent(getActivity(), CounterVisit.class)));

        // Expands or collapses the summary sub-entries, using the current visibility of the
        // counter-visit summary item as the state. The Sales In Summary item joins them only for
        // app id 3.
        countervisitSummaryRippleview.setOnClickListener(view17 -> {

            if(counter_Visit_Summary_tv.getVisibility()==View.GONE)
            {
                counter_Visit_Summary_tv.setVisibility(View.VISIBLE);
                zero_sales_summary_textview.setVisibility(View.VISIBLE);
                // appidParam and appIdDb carry the same stored value, so this check matches
                // whenever either one is 3.
                if("3".equalsIgnoreCase(appidParam) || "3".equalsIgnoreCase(appIdDb)){sales_In_summary_textview.setVisibility(View.VISIBLE);}
            }
            else
            {
                zero_sales_summary_textview.setVisibility(View.GONE);
                counter_Visit_Summary_tv.setVisibility(View.GONE);
                if("3".equalsIgnoreCase(appidParam) || "3".equalsIgnoreCase(appIdDb)) {
                    sales_In_summary_textview.setVisibility(View.GONE);
                }
            }
        });

        // Both summary items open CounterVisitSummary and differ only in the type extra they pass.
        counter_Visit_Summary_tv.setOnClickListener(view1 -> {
            Intent counter = new Intent(getActivity(), CounterVisitSummary.class);
            counter.putExtra("type","Counter Visit Summary");
            startActivity(counter);
        });

        sales_In_summary_textview.setOnClickListener(view1 -> {
            Intent salesSummary = new Intent(getActivity(), CounterVisitSummary.class);
            salesSummary.putExtra("type","Sales In Summary");
            startActivity(salesSummary);
        });

        zero_sales_summary_textview.setOnClickListener(view17 -> startActivity(new Intent(getActivity(), ZeroSalesLsitTL.class)));

        att_summary_ripple_lay.setOnClickListener(view17 -> startActivity(new Intent(getActivity(), AttendanceSummary.class)));

        mis_incentive_layout.setOnClickListener(view17 -> startActivity(new Intent(getActivity(), MisIncProActivitiy.class)));

        misFisRippleView.setOnClickListener(view18 -> startActivity(new Intent(getActivity(), MisIsdActivity.class)));

        // Toggles the two MIS sub-entries together, taking one item's visibility as the current
        // state. Each sub-entry opens MisTLMainActivity with a different type extra.
        misPTRRippleView.setOnClickListener(view18 -> {

            if(drawer_mis_tl_beko_textview.getVisibility()==View.GONE)
            {
                drawer_mis_tl_beko_textview.setVisibility(View.VISIBLE);
                drawer_mis_tl_voltas_textview.setVisibility(View.VISIBLE);
            }
            else
            {
                drawer_mis_tl_beko_textview.setVisibility(View.GONE);
                drawer_mis_tl_voltas_textview.setVisibility(View.GONE);
            }
        });

        drawer_mis_tl_beko_textview.setOnClickListener(view1 -> {
            Intent misTl=new Intent(getActivity(), MisTLMainActivity.class);
            misTl.putExtra("type","Voltas.Beko");
            startActivity(misTl);
        });

        drawer_mis_tl_voltas_textview.setOnClickListener(view1 -> {
            Intent misTl=new Intent(getActivity(), MisTLMainActivity.class);
            misTl.putExtra("type","Voltas");
            startActivity(misTl);
        });

        // App id 3 opens the RSO sales form. Every other role opens SalesEntryForm with where set
        // to SellIN.
        salesFisRippleView.setOnClickListener(view18 -> {
            if("3".equalsIgnoreCase(appIdDb))
            {
                startActivity(new Intent(getActivity(), RSOSalesEntryform.class));
            }
            else {
                Intent salesIn = new Intent(getActivity(), SalesEntryForm.class);
                salesIn.putExtra("where","SellIN");
                startActivity(salesIn);
            }
        });


        // These entries, and the survey entry below, only show the coming-soon dialog.
        pielTrainingScheduleRippleView.setOnClickListener(view19 -> comingSoonDialigClass.dialogshow(getActivity()));

        pielAssessmentTestRippleView.setOnClickListener(view19 -> comingSoonDialigClass.dialogshow(getActivity()));

        pielTrainerFeedbackRippleView.setOnClickListener(view19 -> comingSoonDialigClass.dialogshow(getActivity()));

        // The training-score entry opens the training screen with type set to Training.
        pielTrainingScoreRippleView.setOnClickListener(view19 -> {
            Intent training=new Intent(getActivity(), TrainingMainScreen.class);
            training.putExtra("type","Training");
            startActivity(training);
        });

        SurveyLayout.setOnClickListener(view17 -> comingSoonDialigClass.dialogshow(getActivity()));

        pielFeedbackRippleView.setOnClickListener(view1 -> startActivity(new Intent(getActivity(), SurveyFrag.class)));

        // The manual link is fetched again on every tap, and a progress dialog covers the screen
        // until the reply is handled.
        userManualrippleView.setOnClickListener(view19 -> UserManualVolly());


        ptr_visit_attendance_validation_ripple_layout.setOnClickListener(view1 -> startActivity(new Intent(getActivity(), FisAttendanceRegularisation.class)));



        aapKiAwazRippleView.setOnClickListener(view1 -> startActivity(new Intent(getActivity(), AppKiAwaz.class)));

        updateRippleView.setOnClickListener(view1 -> {


            // A market: URI opens the store app directly. If no activity handles it, startActivity
            // throws, and the catch opens the same details page over https in a browser instead.
            final String appPackageName = requireActivity().getPackageName(); // getPackageName() from Context or Activity object
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (Exception anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        });

        multiplier_website.setOnClickListener(view1 -> {

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor-site.example/"));
            startActivity(browserIntent);

        });

        // Asks for confirmation before logging out; Cancel only closes the dialog.
        logoutRippleView.setOnClickListener(view1 -> new AlertDialog.Builder(requireContext())
                .setTitle("Volbeko")
                .setMessage("Are you sure you want to logout from Voltas.beko?")
                .setPositiveButton("Confirm", (di, i) -> {

                    // Empties the login table and five other local tables. After this,
                    // db.data_exists on the login table returns no data, so the next drawer built
                    // finds no login row.
                    db.deleteAllRow("UserLoginVolt");
                    db.deleteAllRow("checkin_checkoutVolt");
                    db.deleteAllRow("checkoutTableVolt");
                    db.deleteAllRow("weeklyLeaveVolt");
                    db.deleteAllRow("fourdigitPinVolt");
                    db.deleteAllRow("officeLocationVolt");
                    // Cancels the notification posted with id 1.
                    cancelNotification(requireContext(),1);
                    // NEW_TASK together with CLEAR_TASK discards the whole existing task, so Back
                    // from the login screen cannot return to the drawer.
                    startActivity(new Intent(getActivity(),LoginScreen.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }).setNegativeButton("Cancel", null)
                .show());

        // getPackageInfo declares NameNotFoundException. A failure is only logged and leaves both
        // version labels at their layout text.
        try {

            PackageInfo pInfo = requireActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String version = pInfo.versionName;
            version_textview.setText("Version: "+version);
            drawer_version_textview1.setText("Version: "+version);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return view;
    }

    /**
     * Posts userID as empId to the block endpoint. Only a JSON reply whose empStatus is exactly Y
     * opens the blocked-user dialog. Any other value, or a reply that fails to parse, changes
     * nothing.
     */
    public void isEmpBlock(final String userID)
    {

        RequestQueue queue;
        // The shared queue's cache is cleared on each call. Together with
        // setShouldCache(false), this means the reply always comes from the network.
        queue = getQueue(requireActivity());
        Cache cache = queue.getCache();
        cache.clear();

        // The endpoint comes from HostFile on every call.
        final String isBlockedUrl = hostFile.empBlock();
        System.out.println("Url "+isBlockedUrl);

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, isBlockedUrl, s -> {

            System.out.println("XXX is block = "+s);
            try {

                JSONObject jsonObject = new JSONObject(s);

                // getString throws when empStatus is missing, and the catch below swallows it, so
                // no dialog appears.
                String status = jsonObject.getString("empStatus");
                if(status.equals("Y")){
                    showCustomDialog();
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        },volleyError -> {

            // Chooses the dialog text from the Volley error type. NoConnectionError is a subclass
            // of NetworkError in Volley, so it has to be tested before NetworkError or it would
            // get the network_error message. Error types not listed show nothing.
            if(volleyError instanceof ServerError){
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(),"server_error");
            }else if(volleyError instanceof NoConnectionError){
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(),"");

            }
            else if(volleyError instanceof AuthFailureError){
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(),"authentication");

            }else if(volleyError instanceof TimeoutError){
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(),"time_out");

            }else if(volleyError instanceof NetworkError)
            {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(),"network_error");
            }else if(volleyError instanceof ParseError)
            {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(),"parse");

            }

        }){
            // Volley sends this map as a form-encoded POST body.
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();
                params.put("empId",userID);
                System.out.println("param"+params);
                return params;
            }
        };

        jsonObjectRequest.setShouldCache(false);
        // 30000 ms timeout, one retry, backoff multiplier 1. Volley adds timeout × multiplier
        // before retrying, so the second attempt waits 30000 + 30000 = 60000 ms, giving at most
        // about 90 seconds in total.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        queue.add(jsonObjectRequest);

    }
    /**
     * Uses requireActivity, so it throws if the reply arrives after the fragment has detached.
     */
    private void showCustomDialog() {
        new MsgForBlockedUsers(requireActivity()).show();
    }

    /**
     * One queue per process, shared by every Drawer instance and every request in this class.
     */
    private static RequestQueue sharedQueue;

    /**
     * Built lazily on first use. It holds the application context so the static queue does not
     * keep a reference to the fragment's activity.
     */
    private static RequestQueue getQueue(Context context) {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedQueue;
    }



    /**
     * Shows a progress dialog, then posts appId to the user-manual endpoint. On success the reply
     * is stored and parsed by UserManualAysnc, which opens the link or shows a notice. On failure
     * the error callback closes the dialog and shows an error dialog.
     */
    public void UserManualVolly()
    {

        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");

        RequestQueue queue;
        queue = getQueue(requireActivity());
        // Clears the shared queue's cache before sending, as the block check does.
        Cache cache = queue.getCache();
        cache.clear();

        userManualUrl = hostFile.userManualLink();
        System.out.println("Url mis = "+ userManualUrl);

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, userManualUrl, s -> {

            userManualResponseFromVolly=s;
            System.out.println("XXX response mis in home = "+ userManualResponseFromVolly);

            // Parsing moves off the main thread. The progress dialog stays open until this task's
            // onPostExecute runs.
            new UserManualAysnc().execute();
        },volleyError -> {

            // Closes the progress dialog first, because the task that would otherwise close it is
            // never started on failure.
            progressDialog.dismiss();
            if(volleyError instanceof ServerError){
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(),"server_error");
            }else if(volleyError instanceof NoConnectionError){
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(),"");

            }
            else if(volleyError instanceof AuthFailureError){
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(),"authentication");

            }else if(volleyError instanceof TimeoutError){
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(),"time_out");

            }else if(volleyError instanceof NetworkError)
            {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(),"network_error");
            }else if(volleyError instanceof ParseError)
            {
                volleyError.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(),"parse");

            }

        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();
                params.put("appId",appidParam);
                System.out.println("param = "+params);
                return params;
            }
        };

        jsonObjectRequest.setShouldCache(false);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        queue.add(jsonObjectRequest);

    }

    /**
     * Parses the stored manual reply in the background, then opens the link or shows a notice on
     * the main thread. Its fields carry the parsed values from doInBackground to onPostExecute.
     */
    public class UserManualAysnc extends AsyncTask<Void,Void,Void>
    {
        String status,description,link;
        String dateOn,title;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try
            {
                JSONObject jsonObject = new JSONObject(userManualResponseFromVolly);

                status = jsonObject.getString("STATUS");
                // The other keys are read only when STATUS is Y. A missing key throws at that
                // point, leaving later fields unset. Of the values read, only LINK is used later.
                if(status.equalsIgnoreCase("Y")) {

                    description=jsonObject.getString("DESCRIPTION");
                    link=jsonObject.getString("LINK");
                    dateOn=jsonObject.getString("DATEON");
                    title=jsonObject.getString("TITLE");


                }

            }catch (Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {

                // The dialog is dismissed before the status check. If parsing failed and status is
                // null, the comparison throws after the dismiss, the catch absorbs it, and neither
                // the link nor the notice is shown.
                progressDialog.dismiss();
                if(status.equalsIgnoreCase("Y"))
                {
                    // Opens LINK with ACTION_VIEW in whichever app handles that URI.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(link));
                    startActivity(intent);
                }
                else
                {
                    // Any status other than Y shows this notice. setCancelable(false) means only
                    // the OKAY button closes it.
                    String message="New userManual is on its way.Please wait for sometime";

                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(requireActivity());
                    alertBuilder.setMessage(message);
                    alertBuilder.setCancelable(false);

                    alertBuilder.setPositiveButton("OKAY", (dialogInterface, i) -> dialogInterface.dismiss());

                    AlertDialog alertDialog = alertBuilder.create();
                    alertDialog.show();
                }

            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }


    /**
     * Static helper that cancels one notification by id through the system NotificationManager.
     */
    public static void cancelNotification(Context ctx, int notifyId) {


        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(notifyId);
    }

    /**
     * Posts empId and appId to the user-details endpoint; it is called only for app id 1. The
     * reply is parsed by UserDetailsAsync. Failures show short toasts instead of the dialogs used
     * by the block check and manual requests.
     */
    public void userdetailVolly()
    {

        RequestQueue queue;
        queue = getQueue(requireContext());
        Cache cache = queue.getCache();
        cache.clear();

        userdetailsUrl = hostFile.userdetails();
        System.out.println("Url "+ userdetailsUrl);

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, userdetailsUrl, s -> {

            userdetailsResponseFromVolly=s;
            System.out.println("UserDetail= "+userdetailsResponseFromVolly);

            new UserDetailsAsync().execute();
        },volleyError -> {

            if(volleyError instanceof ServerError){
                volleyError.printStackTrace();
                // A server error uses the network_error string resource, while the other error
                // types use fixed texts.
                Toast.makeText(getActivity(),getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
            }else if(volleyError instanceof NoConnectionError){
                volleyError.printStackTrace();
                Toast.makeText(getActivity(),"No Connection",Toast.LENGTH_SHORT).show();

            }
            else if(volleyError instanceof AuthFailureError){
                volleyError.printStackTrace();
                Toast.makeText(getActivity(),"Auth failure",Toast.LENGTH_SHORT).show();

            }else if(volleyError instanceof TimeoutError){
                volleyError.printStackTrace();
                Toast.makeText(getActivity(),"Time out",Toast.LENGTH_SHORT).show();

            }else if(volleyError instanceof NetworkError)
            {
                volleyError.printStackTrace();
                Toast.makeText(getActivity(),"Network error",Toast.LENGTH_SHORT).show();
            }else if(volleyError instanceof ParseError)
            {
                volleyError.printStackTrace();
                Toast.makeText(getActivity(),"Parse error",Toast.LENGTH_SHORT).show();

            }

        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                System.out.println("param"+params);
                return params;
            }
        };

        jsonObjectRequest.setShouldCache(false);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        queue.add(jsonObjectRequest);

    }

    /**
     * Reads the isTraining flag from the stored user-details reply and greys the sales icon when
     * the reply says "N".
     */
    public class UserDetailsAsync extends AsyncTask<Void,Void,Void>
    {
        String status;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try
            {
                JSONObject jsonObject = new JSONObject(userdetailsResponseFromVolly);

                // This endpoint uses the lowercase key status, whereas the manual reply uses
                // STATUS.
                status = jsonObject.getString("status");
                if(status.equalsIgnoreCase("Y"))
                {
                    isTraining=jsonObject.getString("isTraining").trim();


                }

            }catch (Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The literal comes first, so a null status from a failed parse simply skips the block
            // without throwing.
            if("Y".equalsIgnoreCase(status))
            {
                // Only "N" greys the icon. Any other value, or a missing one, leaves it as it is.
                if("N".equalsIgnoreCase(isTraining))
                {
                    salesimageview.setVisibility(View.GONE);
                    salesimageviewgrey.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Posts empId, appId, branchId and ddMMyyyy date to the attendance endpoint. A non-blank reply
     * is parsed by ShowAttdAysnc, which sets the static attendance fields and adjusts the sales
     * icons. Failures only show toasts.
     */
    public void showAttdVolly()
    {
        RequestQueue queue;
        // This request leaves the shared cache uncleared, but setShouldCache(false) below still
        // keeps it from being read from or written to the cache.
        queue = getQueue(requireActivity());

        showAttdUrl = hostFile.showAttendance();
        System.out.println("showAttendanceUrl "+ showAttdUrl);

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, showAttdUrl, s -> {

            showAttdresponseFromVolly=s;
            System.out.println("XXX response show = "+showAttdresponseFromVolly);
            // An empty or blank reply starts no task, so the icons keep whatever state they
            // already had.
            if(showAttdresponseFromVolly!=null && !showAttdresponseFromVolly.trim().isEmpty())
            {
                new ShowAttdAysnc().execute();
            }

        },volleyError -> {

            if(volleyError instanceof ServerError){
                volleyError.printStackTrace();
                Toast.makeText(getActivity(),getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
            }else if(volleyError instanceof NoConnectionError){
                volleyError.printStackTrace();
                Toast.makeText(getActivity(),"No Connection",Toast.LENGTH_SHORT).show();

            }
            else if(volleyError instanceof AuthFailureError){
                volleyError.printStackTrace();
                Toast.makeText(getActivity(),"Auth failure",Toast.LENGTH_SHORT).show();

            }else if(volleyError instanceof TimeoutError){
                volleyError.printStackTrace();
                Toast.makeText(getActivity(),"Time out",Toast.LENGTH_SHORT).show();

            }else if(volleyError instanceof NetworkError)
            {
                volleyError.printStackTrace();
                Toast.makeText(getActivity(),"Network error",Toast.LENGTH_SHORT).show();
            }else if(volleyError instanceof ParseError)
            {
                volleyError.printStackTrace();
                Toast.makeText(getActivity(),"Parse error",Toast.LENGTH_SHORT).show();

            }

        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();
                params.put("empId",empIdDb);
                params.put("appId", appidParam);
                params.put("branchId",branchIdParam);
                params.put("date",dateParam);
                System.out.println("param show attd = "+params);
                return params;
            }
        };

        jsonObjectRequest.setShouldCache(false);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        queue.add(jsonObjectRequest);

    }


    /**
     * Parses the attendance reply in two shapes: a single record when status is Y, or a list under
     * listPIMIMEI when status is D. Its fields carry the last parsed values to onPostExecute,
     * which decides the sales icons and the sell-out entry.
     */
    public class ShowAttdAysnc extends AsyncTask<Void,Void,Void>
    {
        String status,mLatitude,eImg,eLongitude,attendanceType,
                longitude,latitude,mImg,eLatitude,mLongitude,eTime,mTime,remarks;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Repeats the caller's non-blank check because the task reads the shared field, which
            // a later reply may already have replaced.
            if(showAttdresponseFromVolly!=null && !showAttdresponseFromVolly.trim().isEmpty())
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(showAttdresponseFromVolly);

                    status = jsonObject.getString("status");

                    // Recorded before the status is examined, so statuses other than Y and D are
                    // stored here as well.
                    statusstatic=status;

                    if(status.equalsIgnoreCase("Y"))
                    {
                        mLatitude = jsonObject.getString("mLatitude");
                        eImg = jsonObject.getString("eImg");
                        eLongitude = jsonObject.getString("eLongitude");

                        attendanceType = jsonObject.getString("attendanceType");

                        mImg = jsonObject.getString("mImg");
                        eLatitude = jsonObject.getString("eLatitude");
                        mLongitude = jsonObject.getString("mLongitude");
                        eTime = jsonObject.getString("eTime");
                        mTime = jsonObject.getString("mTime");
                        remarks = jsonObject.getString("remarks");

                        // Argument order follows the ShowAttdDataObject constructor: status, eImg,
                        // eTime, remarks, mLongitude, mImg, eLongitude, eLatitude, mLatitude,
                        // mTime, attendanceType.
                        showattdarraylist.add(new ShowAttdDataObject(status, eImg, eTime, remarks,
                                mLongitude, mImg, eLongitude, eLatitude, mLatitude, mTime,
                                attendanceType));


                    }
                    else if(status.equalsIgnoreCase("D"))
                    {

                        // Each row supplies visitType, remarks, longitude and latitude. A missing
                        // key throws and stops the loop at that row.
                        JSONArray jsonarray = jsonObject.getJSONArray("listPIMIMEI");

                        for (int i = 0; i < jsonarray.length(); i++)
                        {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);

                            // Overwritten on each row, so the last row decides the type. For
                            // example, rows Market then Leave leave attendanceType as Leave, which
                            // is not among the field-work types checked later, so the icons are
                            // not changed.
                            attendanceType = jsonobject.getString("visitType");
                            remarks = jsonobject.getString("remarks");
                            longitude = jsonobject.getString("longitude");
                            latitude = jsonobject.getString("latitude");

                            // Fields a list row does not provide are passed as empty strings. The
                            // row's longitude and latitude fill the mLongitude and mLatitude
                            // positions.
                            showattdarraylist.add(new ShowAttdDataObject(status, "", "", remarks,
                                    longitude, "", "", "",
                                    latitude, "",attendanceType));
                        }
                    }

                }catch (Exception e)
                {
                    e.printStackTrace();
                }

            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {


                // If parsing failed, status is null and this comparison throws. The catch at the
                // end absorbs it, so the icons are left as they were. The same happens for a D
                // reply with an empty list, where attendanceType stays null.
                if(status.equalsIgnoreCase("Y"))
                {

                    // Publishes the type for readers of the static field before the icons are
                    // adjusted.
                    todayAttendanceStatus=attendanceType;
                    System.out.println("today att att "+todayAttendanceStatus);

                    // A rest-day type greys the sales icon, and for app id 3 it also disables the
                    // sell-out entry. No Y type makes the icon visible again.
                    if(attendanceType.equalsIgnoreCase("Weekoff") ||
                            attendanceType.equalsIgnoreCase("Holiday") ||
                            attendanceType.equalsIgnoreCase("Leave"))
                    {
                        salesimageview.setVisibility(View.GONE);
                        salesimageviewgrey.setVisibility(View.VISIBLE);

                        if("3".equalsIgnoreCase(appidParam))
                        {
                            rsoSellOut.setEnabled(false);
                            rsosalesOutimageview.setVisibility(View.GONE);
                            rsosalesOutimageviewgrey.setVisibility(View.VISIBLE);
                        }

                    }

                    // For app id 1, only Present re-enables the sales entry that onCreateView
                    // disabled.
                    if("1".equalsIgnoreCase(appidParam))
                    {
                        if(attendanceType.equalsIgnoreCase("Present"))
                        {
                            salesFisRippleView.setEnabled(true);
                        }
                    }
                }
                else if(status.equalsIgnoreCase("D"))
                {
                    todayAttendanceStatus=attendanceType;
                    System.out.println("today att att"+todayAttendanceStatus);

                    // For D replies, any of these nine field-work types restores the sales icon
                    // and, for app id 3, re-enables sell-out. Any other type leaves both
                    // unchanged.
                    if(attendanceType.equalsIgnoreCase("Back_to_Workplace") ||
                            attendanceType.equalsIgnoreCase("Market") ||
                            attendanceType.equalsIgnoreCase("Wearhouse") ||
                            attendanceType.equalsIgnoreCase("Exhibition") ||
                            attendanceType.equalsIgnoreCase("Upcountry") ||
                            attendanceType.equalsIgnoreCase("Client Visit") ||
                            attendanceType.equalsIgnoreCase("Site Racee") ||
                            attendanceType.equalsIgnoreCase("Partner Visit") ||
                            attendanceType.equalsIgnoreCase("Other"))
                    {
                        salesimageview.setVisibility(View.VISIBLE);
                        salesimageviewgrey.setVisibility(View.GONE);

                        if("3".equalsIgnoreCase(appidParam))
                        {
                            rsoSellOut.setEnabled(true);
                            rsosalesOutimageview.setVisibility(View.VISIBLE);
                            rsosalesOutimageviewgrey.setVisibility(View.GONE);
                        }
                    }

                }
                else
                {
                    // Any status other than Y or D, such as N, greys the sales icon and, for app
                    // id 3, disables sell-out.
                    salesimageview.setVisibility(View.GONE);
                    salesimageviewgrey.setVisibility(View.VISIBLE);

                    if("3".equalsIgnoreCase(appidParam))
                    {
                        rsoSellOut.setEnabled(false);
                        rsosalesOutimageview.setVisibility(View.GONE);
                        rsosalesOutimageviewgrey.setVisibility(View.VISIBLE);
                    }
                }



            }catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    /**
     * Runs on every start, including a return from an activity launched by the drawer, so the
     * icons follow the latest attendance reply.
     */
    @Override
    public void onStart() {
        super.onStart();
        showAttdVolly();
    }
}
