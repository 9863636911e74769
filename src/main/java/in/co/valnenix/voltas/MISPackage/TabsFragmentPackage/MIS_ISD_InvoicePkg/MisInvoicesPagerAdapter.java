/*
 * Supplies the three invoice pages to the pager in MISInvoicesTab: target and achievement, today's
 * sales, and monthly. The constructor reads app_id from the stored login record once. getPageTitle
 * uses that value to label the second page, so a later change to the record shows only after a new
 * adapter is built.
 */
package in.co.valnenix.voltas.MISPackage.TabsFragmentPackage.MIS_ISD_InvoicePkg;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DatabasePackage.UserTable;
import in.co.valnenix.voltas.MISPackage.TabsFragmentPackage.MIS_ISD_InvoicePkg.MIS_ISD_InvoicTodyPkg.MisInvoiceToday;
import in.co.valnenix.voltas.MISPackage.TabsFragmentPackage.MIS_ISD_InvoicePkg.MIS_ISD_MonthlyPackage.MisInvoiceMonthly;
import in.co.valnenix.voltas.MISPackage.TabsFragmentPackage.MIS_ISD_InvoicePkg.TargetAndAch.TargetAndAchActivity;

public class MisInvoicesPagerAdapter extends FragmentPagerAdapter{
    Database db=new Database();
    UserTable userTable=new UserTable();
    LoginData loginData=new LoginData();
    LoginDataMapper loginDataMapper=new LoginDataMapper();
    Context mContext;
    String appId;
    public MisInvoicesPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
        // When no login data exists, appId stays null and page 1 falls back to the "Edit Sales"
        // title.
        if(this.db.data_exists("UserLoginVolt")) {
            this.loginData = this.loginDataMapper.getInfo("1");
            this.appId = this.loginData.app_id;

            System.out.println("XXXX emp id desi = " + appId);
        }

    }

    //This determines the fragment for each tab
    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 yields the monthly page; with getCount at 3, that is only
        // position 2.
        if(position==0)
            return new TargetAndAchActivity();
        else if(position == 1)
            return new MisInvoiceToday();
        else
            return new MisInvoiceMonthly();

    }

    // This determines the title for each tab
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return  "Target & Achievement";
            case 1:
                // An appId of "1" (in any case) shows "Edit & Delete Sales"; any other value, null
                // included, shows "Edit Sales".
                if("1".equalsIgnoreCase(appId)) {
                    return "Edit & Delete Sales";
                }
                else {
                    return "Edit Sales";
                }
            case 2:
                return  "Monthly";

            // Reached only for positions outside 0 to 2.
            default:
                return "Target & Achievement";
        }
    }

    //  number of tabs,
    @Override
    public int getCount() {
        // Must match the positions handled in getItem and getPageTitle.
        return 3;
    }
}
