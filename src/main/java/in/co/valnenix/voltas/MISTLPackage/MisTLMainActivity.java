/*
 * Screen with three custom tabs above a shared frame: VISA Sales, VISA Attendance and My
 * Attendance. onCreate binds the tab views and toolbar, installs the Drawer fragment and the
 * drawer toggle, and starts with TLAttdMISActivity in the frame and the third tab highlighted.
 * Each tab click replaces the frame's fragment, shows only that tab's underline view, bolds only
 * its label and sets the toolbar title. The "type" extra from the starting intent is read once and
 * passed only to the sales tab.
 */
package in.co.valnenix.voltas.MISTLPackage;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import in.co.valnenix.voltas.DrawerScreen.Drawer;
import in.co.valnenix.voltas.InterNetDialogBox;
import in.co.valnenix.voltas.MISTLPackage.MisTLAtteadancePackage.MisTLAttendanceTab;
import in.co.valnenix.voltas.MISTLPackage.MisTLFisSalesPackage.MisTLFisSalesTab;
import in.co.valnenix.voltas.MISTLPackage.TLAttdMIS.TLAttdMISActivity;
import in.co.valnenix.voltas.R;
import in.co.valnenix.voltas.ScreenOffImplementation;

public class MisTLMainActivity extends AppCompatActivity {

    //
    //Initialization
    //

    @SuppressLint("StaticFieldLeak")
    public static TextView toolbar_title;

    LinearLayout tabFirstMainLayout,tabSecondMainLayout,tabThirdMainLayout;
    TextView tabFirsttextview,tabSecondtextview,tabThirdtextview,toolbar_rightTextview;
    /**
     * Underline indicators, one per tab. Exactly one is VISIBLE at a time, marking the selected
     * tab.
     */
    View tabFirstview,tabSecondview,tabThirdview;
    Toolbar toolbar;

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    ScreenOffImplementation screenInactivity = new ScreenOffImplementation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mis_tlmain);

        //
        //Id Integrations
        //
        tabFirstMainLayout = findViewById(R.id.upper_tab_layout_first_linear_layout3);
        tabFirsttextview = findViewById(R.id.upper_tab_layout_first_textview3);
        tabFirstview = findViewById(R.id.upper_tab_layout_first_view3);
        tabSecondMainLayout = findViewById(R.id.upper_tab_layout_second_linear_layout3);
        tabSecondtextview = findViewById(R.id.upper_tab_layout_second_textview3);
        tabSecondview = findViewById(R.id.upper_tab_layout_second_view3);
        tabThirdMainLayout = findViewById(R.id.upper_tab_layout_third_linear_layout3);
        tabThirdtextview = findViewById(R.id.upper_tab_layout_third_textview3);
        tabThirdview = findViewById(R.id.upper_tab_layout_third_view3);




        toolbar = findViewById(R.id.toolbar);
        // Written to the public static field, so code outside this activity can set the title
        // through it.
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);


        //
        //  Setting Drawer
        //
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment,new Drawer()).commit();




        //
        //  Attendance Fragment
        //
        getSupportFragmentManager().beginTransaction().replace(R.id.fis_frame_layout,new TLAttdMISActivity()).commit();

        // Read once here and captured by the sales tab's listener. It is null when the starting
        // intent carries no such extra.
        String type = getIntent().getStringExtra("type");
        // Title matches the fragment already placed in the frame, TLAttdMISActivity for My
        // Attendance.
        toolbar_title.setText("MIS - My Attendance");

        interNetDialogBox.internetDialogBox(this,""); //Dialog box if web connection not available.

        // Drawer-Layout Initialization
        DrawerLayout drawer = findViewById(R.id.misTlInvoice_Drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation button. syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // Tints the drawer toggle icon white.
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        //
        //  Initial Tab State (My Attendance selected)
        //

        tabFirsttextview.setText("VISA Sales");
        tabSecondtextview.setText("VISA Attend..");
        tabThirdtextview.setText("My Attendance");

        tabFirsttextview.setTypeface(null, Typeface.NORMAL);
        tabSecondtextview.setTypeface(null, Typeface.NORMAL);
        // The initial highlight goes to the third tab so it agrees with the fragment onCreate
        // placed in the frame.
        tabThirdtextview.setTypeface(null, Typeface.BOLD);

        tabFirstview.setVisibility(View.GONE);
        tabSecondview.setVisibility(View.GONE);
        tabThirdview.setVisibility(View.VISIBLE);


        //
        //        Screen Inactivity Enabling
        //
        screenInactivity.ScreenOn();

        //Tab Click Listener
        tabFirstMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each listener repeats the same steps: set the underline, replace the fragment in
                // fis_frame_layout, set label weights, then set the title. Keep all three
                // listeners in step when adding or changing a tab.
                tabFirstview.setVisibility(View.VISIBLE);
                tabSecondview.setVisibility(View.GONE);
                tabThirdview.setVisibility(View.GONE);

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                // The intent's type extra reaches the sales fragment as its "type" argument.
                // setArguments runs before the transaction commits, so the fragment has it when
                // created.
                bundle.putString("type", type);

                MisTLFisSalesTab mis_tl_fis_sales_tab = new MisTLFisSalesTab();
                mis_tl_fis_sales_tab.setArguments(bundle);
                // replace removes whatever fragment is in the frame, so only one tab's content
                // exists at a time. commit schedules the change rather than running it at once.
                fragmentTransaction.replace(R.id.fis_frame_layout, mis_tl_fis_sales_tab).commit();

                tabFirsttextview.setTypeface(null, Typeface.BOLD);
                tabSecondtextview.setTypeface(null, Typeface.NORMAL);
                tabThirdtextview.setTypeface(null, Typeface.NORMAL);

                toolbar_title.setText("MIS - VISA Sales");
            }
        });

        tabSecondMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tabFirstview.setVisibility(View.GONE);
                tabSecondview.setVisibility(View.VISIBLE);
                tabThirdview.setVisibility(View.GONE);

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                // Unlike the sales tab, this fragment is given no arguments.
                MisTLAttendanceTab mis_tl_attendance_tab = new MisTLAttendanceTab();
                fragmentTransaction.replace(R.id.fis_frame_layout, mis_tl_attendance_tab).commit();

                tabFirsttextview.setTypeface(null, Typeface.NORMAL);
                tabSecondtextview.setTypeface(null, Typeface.BOLD);
                tabThirdtextview.setTypeface(null, Typeface.NORMAL);

                toolbar_title.setText("MIS - VISA Attendance");
            }
        });

        tabThirdMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                tabFirstview.setVisibility(View.GONE);
                tabSecondview.setVisibility(View.GONE);
                tabThirdview.setVisibility(View.VISIBLE);

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                TLAttdMISActivity tl_attd_mis_activity = new TLAttdMISActivity();
                // A new instance is created on every click, even when this tab is already the
                // selected one.
                fragmentTransaction.replace(R.id.fis_frame_layout, tl_attd_mis_activity).commit();

                tabFirsttextview.setTypeface(null, Typeface.NORMAL);
                tabSecondtextview.setTypeface(null, Typeface.NORMAL);
                tabThirdtextview.setTypeface(null, Typeface.BOLD);

                toolbar_title.setText("MIS - My Attendance");

            }
        });

    }

    //
    //        Screen Inactivity For Every On-Restart
    //
    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs each time the activity comes back after being stopped, calling ScreenOff with this
        // activity. ScreenOn was called only once, in onCreate.
        screenInactivity.ScreenOff(this);
    }
}
