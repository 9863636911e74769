/*
 * Supplies the two pages of the attendance pager. Position 0 gives a MisFisTLTodayAttd fragment
 * titled Today, and position 1 gives a MisTLFisAttdMonthly fragment titled Monthly.
 */
package in.co.valnenix.voltas.MISTLPackage.MisTLAtteadancePackage;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import in.co.valnenix.voltas.MISTLPackage.MisTLAtteadancePackage.MonthlyPackage.MisTLFisAttdMonthly;
import in.co.valnenix.voltas.MISTLPackage.MisTLAtteadancePackage.TodayPackage.MisFisTLTodayAttd;

public class MisTLFisAttdPagerAdapter  extends FragmentPagerAdapter {

    //
    //Initialization
    //
    Context mContext;

    public MisTLFisAttdPagerAdapter(Context mContext, FragmentManager fm) {
        super(fm);
        this.mContext = mContext;
    }

    @Override
    public Fragment getItem(int position) {

        // getCount limits positions to 0 and 1; any other position would also fall through to the
        // monthly page.
        if(position == 0){

            return new MisFisTLTodayAttd();
        }

        else {

            return new MisTLFisAttdMonthly();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {

        switch (position) {
            case 0:
                return "Today";
            case 1:
                return "Monthly";
            default:
                // Null is returned for any position beyond the two pages that getCount declares.
                return null;
        }
    }

    @Override
    public int getCount() {

        // Fixed page count; adding a page needs matching cases in getItem and getPageTitle.
        return 2;
    }
}
