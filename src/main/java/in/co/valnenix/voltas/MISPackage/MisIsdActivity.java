/*
 * Hosts the MIS screen: a two-tab switcher above a frame that shows either the invoice fragment or
 * the attendance fragment, plus a navigation drawer. onCreate reads the stored login record, wires
 * the toolbar and drawer toggle, and loads the invoice tab as the default. It then attaches click
 * handlers that swap the fragment, the toolbar title and the tab highlight together. The static
 * toolbar_title is shared with code outside the activity, and onDestroy clears it only when it
 * still belongs to this instance.
 */
package in.co.valnenix.voltas.MISPackage;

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
import in.co.valnenix.voltas.InterNetDialogBox;
import in.co.valnenix.voltas.MISPackage.TabsFragmentPackage.MIS_ISD_InvoicePkg.MISInvoicesTab;
import in.co.valnenix.voltas.MISPackage.TabsFragmentPackage.MisInvoiceAttendanceTab;
import in.co.valnenix.voltas.R;
import in.co.valnenix.voltas.ScreenOffImplementation;

public class MisIsdActivity extends AppCompatActivity {

LinearLayout tabFirstMainLayout,tabSecondMainLayout;
TextView tabFirsttextview,tabSecondtextview;
View tabFirstview,tabSecondview;
Toolbar toolbar;
InterNetDialogBox interNetDialogBox=new InterNetDialogBox();
/**
 * Public and static so the title can be set from outside this activity; it holds the view of the
 * most recently created instance until that instance is destroyed.
 */
public static TextView toolbar_title;
TextView toolbar_rightTextview;
/**
 * Filled from the stored login record in onCreate; they stay null when no login data exists.
 */
String empIdDb,fisType,branchIdParam,appidParam,NDWD_code,appid1;
Database db=new Database();
UserTable userTable=new UserTable();
LoginData loginData=new LoginData();
LoginDataMapper loginDataMapper=new LoginDataMapper();
LinearLayout linearLayout1;
ScreenOffImplementation screenInactivity=new ScreenOffImplementation();

@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.activity_mis_isd);
tabFirstMainLayout=findViewById(R.id.upper_tab_layout_first_linear_layout);
tabFirsttextview=findViewById(R.id.upper_tab_layout_first_textview);
tabFirstview=findViewById(R.id.upper_tab_layout_first_view);
tabSecondMainLayout=findViewById(R.id.upper_tab_layout_second_linear_layout);
tabSecondtextview=findViewById(R.id.upper_tab_layout_second_textview);
tabSecondview=findViewById(R.id.upper_tab_layout_second_view);

//get employee id stored in database
if(db.data_exists("UserLoginVolt")) {
// Row key "1" selects the login record, and every field below is copied from it.
loginData = loginDataMapper.getInfo("1");
empIdDb = loginData.user_id;
appidParam=loginData.app_id;
branchIdParam=loginData.branchid;
NDWD_code=loginData.NDWDCode_code;
appid1=loginData.app_id1;
fisType=loginData.fisType;
System.out.println("XXXX emp id = " + empIdDb);
}
linearLayout1=findViewById(R.id.layout1);
// equalsIgnoreCase on the literal returns false rather than throwing when appidParam is null. Both
// branches apply the same colour and show both tabs, so the result is the same for any app id.
if("11".equalsIgnoreCase(appidParam)) {
linearLayout1.setBackgroundColor(getResources().getColor(R.color.blue_top_bar));
tabFirstMainLayout.setVisibility(View.VISIBLE);
tabSecondMainLayout.setVisibility(View.VISIBLE);
}
else {
linearLayout1.setBackgroundColor(getResources().getColor(R.color.blue_top_bar));
tabFirstMainLayout.setVisibility(View.VISIBLE);
tabSecondMainLayout.setVisibility(View.VISIBLE);
}
//custom toolbar
toolbar=findViewById(R.id.toolbar);
// Assigning the static field here makes the newest instance's title view the one that outside code
// reaches.
toolbar_title=toolbar.findViewById(R.id.toolbar_title);
toolbar_rightTextview=toolbar.findViewById(R.id.toolbar_right_text);


//DrawerLayout
getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment,new Drawer()).commit();
// The invoice tab is the default content, which matches the highlight set on the first tab below.
getSupportFragmentManager().beginTransaction().replace(R.id.fis_frame_layout,new MISInvoicesTab()).commit();
toolbar_title.setText("MIS - Invoice");
DrawerLayout drawerLayout=findViewById(R.id.fisInvoice_Drawer_layout);
ActionBarDrawerToggle actionBarDrawerToggle=new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
drawerLayout.addDrawerListener(actionBarDrawerToggle);
actionBarDrawerToggle.syncState();
actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));


// The initial indicator and font state must agree with the fragment loaded above. The click
// handlers keep indicator, font, title and fragment in step.
tabFirstview.setVisibility(View.VISIBLE);
tabSecondview.setVisibility(View.GONE);

tabFirsttextview.setText("Invoice");
tabSecondtextview.setText("Attendance");

tabFirsttextview.setTypeface(null, Typeface.BOLD);
tabSecondtextview.setTypeface(null, Typeface.NORMAL);

// Each click commits a new fragment instance, even when that tab is already showing.
tabFirstMainLayout.setOnClickListener(v -> {
tabFirstview.setVisibility(View.VISIBLE);
tabSecondview.setVisibility(View.GONE);

toolbar_title.setText("MIS - Invoice");

tabFirsttextview.setTypeface(null, Typeface.BOLD);
tabSecondtextview.setTypeface(null, Typeface.NORMAL);

getSupportFragmentManager().beginTransaction().replace(R.id.fis_frame_layout,new MISInvoicesTab()).commit();
});
tabSecondMainLayout.setOnClickListener(v -> {
tabFirstview.setVisibility(View.GONE);
tabSecondview.setVisibility(View.VISIBLE);

toolbar_title.setText("MIS - Attendance");

tabFirsttextview.setTypeface(null, Typeface.NORMAL);
tabSecondtextview.setTypeface(null, Typeface.BOLD);
getSupportFragmentManager().beginTransaction().replace(R.id.fis_frame_layout,new MisInvoiceAttendanceTab()).commit();
});
screenInactivity.ScreenOn();
}
@Override
protected void onRestart() {
super.onRestart();
screenInactivity.ScreenOff(this);
}
@Override
protected void onDestroy() {
// Comparing against this toolbar's own view leaves the field untouched if a newer instance has
// already replaced it, so only a reference to this instance's view is cleared.
if(toolbar!=null && toolbar_title==toolbar.findViewById(R.id.toolbar_title)) {
toolbar_title=null;
}
super.onDestroy();
}
}
