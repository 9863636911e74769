/*
 * Supplies a ViewPager with exactly one page, a new FragmentProduIncen, whose tab title is an
 * empty string.
 */
package in.co.valnenix.voltas.MISIncenWarr.Tab1ProductInc;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class PagerAdaptProWarr extends FragmentPagerAdapter {
    Context mContext;

    public PagerAdaptProWarr(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    // This determines the fragment for each tab
    @Override
    public Fragment getItem(int position) {


        return new FragmentProduIncen();

    }

    // This determines the label of each tab
    @Override
    public CharSequence getPageTitle(int position) {

        switch (position)
        {
            case 0:
                return "";

            default:

                break;

        }
        return null;


    }

    @Override
    public int getCount() {
        // The count of 1 means the pager only asks for position 0, so getItem ignores its argument
        // and the null title branch is not reached by it.
        return 1;
    }
}
