/*
 * Supplies the three tabs of the team-lead FIS sales pager, Today, Weekly and Monthly, creating a
 * new fragment whenever the pager asks for a position.
 */
package in.co.valnenix.voltas.MISTLPackage.MisTLFisSalesPackage;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import in.co.valnenix.voltas.MISTLPackage.MisTLFisSalesPackage.MonthlyPackage.MisTLFisMonthlySales;
import in.co.valnenix.voltas.MISTLPackage.MisTLFisSalesPackage.TodayPackage.MisTLFisTodaySales;
import in.co.valnenix.voltas.MISTLPackage.MisTLFisSalesPackage.WeeklyPackage.MisTLFisWeeklySales;

public class MisTLFisSalesPagerAdapter extends FragmentPagerAdapter {

    Context mContext;
    String type;

    public MisTLFisSalesPagerAdapter(Context mContext, FragmentManager fm, String type) {
        super(fm);
        this.mContext = mContext;
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {

        // Only position 0 gets an arguments Bundle carrying type; the weekly and monthly fragments
        // are created without it.
        if (position == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            MisTLFisTodaySales today = new MisTLFisTodaySales();
            today.setArguments(bundle);
            return today;
        } else if (position == 1) {
            return new MisTLFisWeeklySales();
        } else {
            return new MisTLFisMonthlySales();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {

        switch (position) {
            case 0:
                return "Today";
            case 1:
                return "Weekly";
            case 2:
                return "Monthly";
            default:
                // Titles follow getItem's order; positions outside 0 to 2 get no title.
                return null;
        }
    }

    @Override
    public int getCount() {
        // Must stay in step with getItem and getPageTitle, which only handle positions 0, 1 and 2.
        return 3;
    }
}
