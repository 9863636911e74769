/*
 * Hosts the MIS incentive screen. It reads the signed-in user's fields from the local login table,
 * sets up a navigation drawer and a two-tab header around one content frame, and swaps the frame's
 * fragment when a header tab is tapped. onCreate places the first tab's fragment, so the screen
 * opens on product incentive. After that, each tab's click listener keeps the underline views, the
 * bold label and the toolbar title in step with the fragment it loads. The inactivity helper is
 * started at the end of onCreate and is handed this activity again on each onRestart.
 */
package in.co.valnenix.voltas.MISIncenWarr;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DatabasePackage.UserTable;
import in.co.valnenix.voltas.DrawerScreen.Drawer;
import in.co.valnenix.voltas.MISIncenWarr.Tab1ProductInc.MISProIncetiTab1;
import in.co.valnenix.voltas.MISIncenWarr.Tab2ExtendedWarr.MisextentWarrTab2;
import in.co.valnenix.voltas.R;
import in.co.valnenix.voltas.ScreenOffImplementation;

public class MisIncProActivitiy extends AppCompatActivity {
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Filled from the login row in onCreate; if the UserLoginVolt table has no data, every one of
     * these stays null.
     */
    String empIdDb,appid1,appidParam,branchIdParam,fisType,NDWD_code;
    LinearLayout tabFirstMainLayout,linearLayout1,tabSecondMainLayout;
    /**
     * Static, so it refers to the title view of the most recently created instance of this
     * activity and outlives that instance.
     */
    public static TextView toolbar_title;
    TextView toolbar_rightTextview,tabFirsttextview,tabSecondtextview;

    View tabFirstview,tabSecondview;
    Toolbar toolbar;
    ScreenOffImplementation screenInactivity = new ScreenOffImplementation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mis_warranty);
        tabFirstMainLayout = findViewById(R.id.upper_tab_layout_first_linear_layout);
        tabFirsttextview = findViewById(R.id.upper_tab_layout_first_textview);
        tabFirstview = findViewById(R.id.upper_tab_layout_first_view);
        tabSecondMainLayout = findViewById(R.id.upper_tab_layout_second_linear_layout);
        tabSecondtextview = findViewById(R.id.upper_tab_layout_second_textview);
        tabSecondview = findViewById(R.id.upper_tab_layout_second_view);
        // The login row is only read when the table has data; otherwise appidParam stays null and
        // the app id check below takes the else branch.
        if (db.data_exists("UserLoginVolt")){
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWD_code = loginData.NDWDCode_code;
            appid1 = loginData.app_id1;
            fisType = loginData.fisType;
            System.out.println("XXXX emp id = "+empIdDb);
        }
        linearLayout1 = findViewById(R.id.layout1);
        // Both branches set the same background colour and show both tabs, so the app id does not
        // change this part of the layout.
        if("11".equalsIgnoreCase(appidParam)){
            linearLayout1.setBackgroundColor(getResources().getColor(R.color.blue_top_bar));
            tabFirstMainLayout.setVisibility(View.VISIBLE);
            tabSecondMainLayout.setVisibility(View.VISIBLE);
        }else {
            linearLayout1.setBackgroundColor(getResources().getColor(R.color.blue_top_bar));
            tabFirstMainLayout.setVisibility(View.VISIBLE);
            tabSecondMainLayout.setVisibility(View.VISIBLE);
        }
         toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);

        // The drawer fragment and the first tab's fragment each go into their own container with a
        // separate transaction; replace removes whatever that container already holds.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        getSupportFragmentManager().beginTransaction().replace(R.id.fis_mis_frame_layout, new MISProIncetiTab1())
                .commit();
        // The opening title differs from the one the first tab's listener sets; it becomes "MIS -
        // Product Incentive" only once that tab is tapped.
        toolbar_title.setText("MIS - Incentive");
        DrawerLayout drawer = findViewById(R.id.fis_incentive_warr_lay);
        // The toggle listens to the drawer and draws the toolbar's drawer icon; syncState matches
        // the icon to the drawer's current open or closed state before the icon is tinted white.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));
        // The initial header state matches the fragment placed above: first underline shown, first
        // label bold.
        tabFirstview.setVisibility(View.VISIBLE);
        tabSecondview.setVisibility(View.GONE);
        tabFirsttextview.setText("Product Incentive");
        tabSecondtextview.setText("Extended Warranty");
        tabFirsttextview.setTypeface(null, Typeface.BOLD);
        tabSecondtextview.setTypeface(null, Typeface.NORMAL);
        // Each tap builds a new fragment instance and replaces the frame, so going back to a tab
        // reloads it instead of restoring the earlier instance.
        tabFirstMainLayout.setOnClickListener(v -> {
            tabFirstview.setVisibility(View.VISIBLE);
            tabSecondview.setVisibility(View.GONE);
            toolbar_title.setText("MIS - Product Incentive");
            tabFirsttextview.setTypeface(null, Typeface.BOLD);
            tabSecondtextview.setTypeface(null, Typeface.NORMAL);
            getSupportFragmentManager().beginTransaction().replace(R.id.fis_mis_frame_layout, new MISProIncetiTab1()).commit();
        });
        tabSecondMainLayout.setOnClickListener(v -> {
            tabFirstview.setVisibility(View.GONE);
            tabSecondview.setVisibility(View.VISIBLE);
            toolbar_title.setText("MIS - Extended Warranty");
            tabFirsttextview.setTypeface(null, Typeface.NORMAL);
            tabSecondtextview.setTypeface(null, Typeface.BOLD);
            getSupportFragmentManager().beginTransaction().replace(R.id.fis_mis_frame_layout, new MisextentWarrTab2()).commit();
        });
        screenInactivity.ScreenOn();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        screenInactivity.ScreenOff(MisIncProActivitiy.this);
    }
}
