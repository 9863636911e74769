/*
 * Hosts the team-leader approval screen: a navigation drawer, a toolbar title and three clickable
 * tab layouts that share one frame for their content. Each tab click shows only its own indicator
 * view, bolds its own label, sets the toolbar title and replaces the frame with a new instance of
 * its fragment. The screen opens in the leave-approval state, set up by hand to match the first
 * tab's click handler. ScreenOn is called once in onCreate and ScreenOff on every restart.
 */
package in.co.valnenix.voltas.TLApprovalPackage;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import in.co.valnenix.voltas.DrawerScreen.Drawer;
import in.co.valnenix.voltas.InterNetDialogBox;
import in.co.valnenix.voltas.R;
import in.co.valnenix.voltas.ScreenOffImplementation;
import in.co.valnenix.voltas.TLApprovalPackage.LeaveApprovalPackage.LeaveApprovalFragment;
import in.co.valnenix.voltas.TLApprovalPackage.LeaveHistoryPackage.LeavehistoryFragment;
import in.co.valnenix.voltas.TLApprovalPackage.ResignationApprovalPackage.ResignationApprovalFragmnet;

public class TLApprovalActivity extends AppCompatActivity {

    Toolbar toolbar;
    LinearLayout tabFirstMainLayout, tabSecondMainLayout, tabThirdMainLayout;
    TextView tabFirsttextview, tabSecondtextview, tabThirdtextview, toolbar_rightTextview;
    View tabFirstview, tabSecondview, tabThirdview;
    /**
     * Static, so it always holds the title view of the most recently created instance of this
     * activity.
     */
    public static TextView toolbar_title;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    ScreenOffImplementation screenInactivity = new ScreenOffImplementation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tlapproval);

        // The tabFirst fields bind the "third" ids, tabSecond the "first" ids and tabThird the
        // "second" ids; where each tab appears on screen follows the layout, not the field names.
        tabFirstMainLayout = (LinearLayout) findViewById(R.id.upper_tab_layout_third_linear_layout3);
        tabFirsttextview = (TextView) findViewById(R.id.upper_tab_layout_third_textview3);
        tabFirstview = (View) findViewById(R.id.upper_tab_layout_third_view3);

        tabSecondMainLayout = (LinearLayout) findViewById(R.id.upper_tab_layout_first_linear_layout3);
        tabSecondtextview = (TextView) findViewById(R.id.upper_tab_layout_first_textview3);
        tabSecondview = (View) findViewById(R.id.upper_tab_layout_first_view3);

        tabThirdMainLayout = (LinearLayout) findViewById(R.id.upper_tab_layout_second_linear_layout3);
        tabThirdtextview = (TextView) findViewById(R.id.upper_tab_layout_second_textview3);
        tabThirdview = (View) findViewById(R.id.upper_tab_layout_second_view3);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);

        // Called with the same empty code the leave fragment passes on a NoConnectionError.
        interNetDialogBox.internetDialogBox(this, "");

        // The drawer fragment goes into its own container, separate from the tab frame below.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        /*Drawer LeaveApprovalPackage start*/
        getSupportFragmentManager().beginTransaction().replace(R.id.tl_approval_frame_layout, new LeaveApprovalFragment()).commit();
        // The title must match the fragment placed just above, as each tab handler sets both
        // together.
        toolbar_title.setText("Leave Approval");
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.tl_approval_drawer_layout);
        // The toggle links the toolbar's navigation button to the drawer; syncState must run after
        // the listener is added so the icon matches the drawer's current open or closed state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(TLApprovalActivity.this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        // Context.getColor(int) needs API level 23 or higher.
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));
        /*Drawer LeaveApprovalPackage end*/

        tabFirstview.setVisibility(View.VISIBLE);
        // This initial state copies the first tab's click handler, so that tab looks selected
        // before any click.
        tabSecondview.setVisibility(View.GONE);
        tabThirdview.setVisibility(View.GONE);
        tabFirsttextview.setTypeface(null, Typeface.BOLD);
        tabSecondtextview.setTypeface(null, Typeface.NORMAL);
        tabThirdtextview.setTypeface(null, Typeface.NORMAL);
        tabFirsttextview.setText("Approval");
        tabSecondtextview.setText("History");
        tabThirdtextview.setText("Resignation");

        screenInactivity.ScreenOn();

        // A new fragment is created even when the current tab is clicked again, so the leave list
        // is fetched once more.
        tabFirstMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabFirstview.setVisibility(View.VISIBLE);
                tabSecondview.setVisibility(View.GONE);
                tabThirdview.setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction().replace(R.id.tl_approval_frame_layout, new LeaveApprovalFragment()).commit();
                tabFirsttextview.setTypeface(null, Typeface.BOLD);
                tabSecondtextview.setTypeface(null, Typeface.NORMAL);
                tabThirdtextview.setTypeface(null, Typeface.NORMAL);
                toolbar_title.setText("Leave Approval");
            }
        });

        // Same steps as the first handler, but with the second indicator, the history fragment and
        // its title.
        tabSecondMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabFirstview.setVisibility(View.GONE);
                tabSecondview.setVisibility(View.VISIBLE);
                tabThirdview.setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction().replace(R.id.tl_approval_frame_layout, new LeavehistoryFragment()).commit();
                tabFirsttextview.setTypeface(null, Typeface.NORMAL);
                tabSecondtextview.setTypeface(null, Typeface.BOLD);
                tabThirdtextview.setTypeface(null, Typeface.NORMAL);
                toolbar_title.setText("Leave history");
            }
        });

        // Same steps again, for the resignation fragment and its title.
        tabThirdMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabFirstview.setVisibility(View.GONE);
                tabSecondview.setVisibility(View.GONE);
                tabThirdview.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction().replace(R.id.tl_approval_frame_layout, new ResignationApprovalFragmnet()).commit();
                tabFirsttextview.setTypeface(null, Typeface.NORMAL);
                tabSecondtextview.setTypeface(null, Typeface.NORMAL);
                tabThirdtextview.setTypeface(null, Typeface.BOLD);
                toolbar_title.setText("Resignation Approval");
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when the activity returns from the stopped state, never on the first
        // launch, so ScreenOff is not called at creation.
        screenInactivity.ScreenOff(TLApprovalActivity.this);
    }
}
