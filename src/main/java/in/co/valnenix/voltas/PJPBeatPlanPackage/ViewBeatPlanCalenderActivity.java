/*
 * Shows the beat-plan calendar, a CustomCalenderView, under a toolbar whose right-side close icon
 * finishes the activity. onCreate reads the stored login record into appId, empIdDb and
 * branchIdParam only when UserLoginVolt data exists, and calls ScreenOn. onRestart calls ScreenOff
 * each time the activity returns to the foreground.
 */
package in.co.valnenix.voltas.PJPBeatPlanPackage;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DatabasePackage.UserTable;
import in.co.valnenix.voltas.R;
import in.co.valnenix.voltas.ScreenOffImplementation;

public class ViewBeatPlanCalenderActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView toolbar_title;
    TextView toolbar_right_text;
    CustomCalenderView customCalenderView;

    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    ScreenOffImplementation screenInactivity = new ScreenOffImplementation();
    String appId, empIdDb, branchIdParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_beat_plan_calender);

        // The calendar view is only looked up here. Nothing in this activity passes it dates or
        // events.
        customCalenderView = findViewById(R.id.custome_calender_view);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_right_text = toolbar.findViewById(R.id.toolbar_right_text);
        toolbar_right_text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_close_white_24dp), null, null, null);
        toolbar_right_text.setTypeface(null, Typeface.BOLD);
        toolbar_right_text.setTypeface(null, Typeface.BOLD);
        toolbar_right_text.setOnClickListener(view -> {
            finish();
        });
        toolbar_title.setText("View Beat Plan With Date");
        // Without stored login data, all three ID fields stay null.
        if (db.data_exists("UserLoginVolt")) {
            loginData = loginDataMapper.getInfo("1");
            appId = loginData.app_id;
            empIdDb = loginData.user_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id desi = " + appId);

        }

        // ScreenOn runs once per creation, while ScreenOff in onRestart runs on every return,
        // matching the pattern used in ManageBeatPlan.
        screenInactivity.ScreenOn();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        screenInactivity.ScreenOff(ViewBeatPlanCalenderActivity.this);
    }
}
