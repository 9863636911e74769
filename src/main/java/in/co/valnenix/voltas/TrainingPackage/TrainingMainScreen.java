/*
 * Hosts two training tabs side by side and swaps the fragment in training_frame_layout when one is
 * tapped. onCreate loads the first tab's fragment and styles the first tab as selected. Each tab's
 * click listener then restyles both tabs, replaces the fragment and sets the toolbar title to that
 * tab's label. The only state is held by the views themselves; no field records which tab is
 * active.
 */
package in.co.valnenix.voltas.TrainingPackage;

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
import in.co.valnenix.voltas.TrainingPackage.Beko.VoltasBekoTrainingTab;
import in.co.valnenix.voltas.TrainingPackage.Voltas.VoltasTrainingTab;

public class TrainingMainScreen extends AppCompatActivity
{
    Toolbar toolbar;
    TextView toolbar_title, toolbar_rightTextview, tabFirsttextview, tabSecondtextview;
    View tabFirstview, tabSecondview;
    LinearLayout tabFirstMainLayout, tabSecondMainLayout;

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    ScreenOffImplementation screenInactivity = new ScreenOffImplementation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_main_screen);
        tabFirstMainLayout = findViewById(R.id.upper_tab_layout_two_seg_first_linear_layout);
        tabFirsttextview = findViewById(R.id.upper_tab_layout_two_seg_first_textview);
        tabFirstview = findViewById(R.id.upper_tab_layout_two_seg_first_view);
        tabSecondMainLayout = findViewById(R.id.upper_tab_layout_two_seg_second_linear_layout);
        tabSecondtextview = findViewById(R.id.upper_tab_layout_two_seg_second_textview);
        tabSecondview = findViewById(R.id.upper_tab_layout_two_seg_second_view);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);
        // The drawer fragment and the first tab's fragment are committed before the toggle is tied
        // to the DrawerLayout and toolbar.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        getIntent().getStringExtra("type");
        interNetDialogBox.internetDialogBox(TrainingMainScreen.this, "");
        getSupportFragmentManager().beginTransaction().replace(R.id.training_frame_layout, new VoltasTrainingTab()).commit();
        DrawerLayout drawer = findViewById(R.id.training_main_screen_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));
        toolbar_title.setText("VOLTAS");
        // At start neither underline view shows, even for the first tab, which is already
        // selected; an underline appears only after a tab is tapped.
        tabFirstview.setVisibility(View.GONE);
        tabSecondview.setVisibility(View.GONE);
        tabFirsttextview.setText("VOLTAS");
        tabSecondtextview.setText("VOLTAS.Beko");
        // The selected tab is marked by bold text and the loginbtncolor background, and the other
        // tab gets normal text and blue_top_bar.
        tabFirsttextview.setTypeface(null, Typeface.BOLD);
        tabSecondtextview.setTypeface(null, Typeface.NORMAL);
        tabFirstMainLayout.setBackgroundResource(R.color.loginbtncolor);
        tabSecondMainLayout.setBackgroundResource(R.color.blue_top_bar);

        // Each tap commits a new fragment instance, even when this tab is already selected, so the
        // fragment is rebuilt from scratch.
        tabFirstMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabFirstview.setVisibility(View.VISIBLE);
                tabSecondview.setVisibility(View.GONE);
                tabFirstMainLayout.setBackgroundResource(R.color.loginbtncolor);
                tabSecondMainLayout.setBackgroundResource(R.color.blue_top_bar);
                getSupportFragmentManager().beginTransaction().replace(R.id.training_frame_layout, new VoltasTrainingTab()).commit();
                tabFirsttextview.setTypeface(null, Typeface.BOLD);
                tabSecondtextview.setTypeface(null, Typeface.NORMAL);
                toolbar_title.setText("VOLTAS");
            }
        });

        // Mirrors the first listener with the roles swapped. The two must change together, or the
        // tab styling will disagree with the fragment shown.
        tabSecondMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabFirstview.setVisibility(View.GONE);
                tabSecondview.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction().replace(R.id.training_frame_layout, new VoltasBekoTrainingTab()).commit();
                tabFirsttextview.setTypeface(null, Typeface.NORMAL);
                tabSecondtextview.setTypeface(null, Typeface.BOLD);
                toolbar_title.setText("VOLTAS.Beko");
                tabFirstMainLayout.setBackgroundResource(R.color.blue_top_bar);
                tabSecondMainLayout.setBackgroundResource(R.color.loginbtncolor);
            }
        });
        // Called last, after the tab listeners exist. onRestart below calls ScreenOff with this
        // activity when the user returns to it.
        screenInactivity.ScreenOn();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        screenInactivity.ScreenOff(TrainingMainScreen.this);
    }
}
