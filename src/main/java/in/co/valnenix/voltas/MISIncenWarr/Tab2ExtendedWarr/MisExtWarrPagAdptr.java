/*
 * Backs a ViewPager with one page, a new FragExtWarr whenever the pager asks for an item, labelled
 * with an empty title.
 */
package in.co.valnenix.voltas.MISIncenWarr.Tab2ExtendedWarr;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MisExtWarrPagAdptr extends FragmentPagerAdapter {
    Context mContext;

    public MisExtWarrPagAdptr(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    // This determines the fragment for each tab
    @Override
    public Fragment getItem(int position) {


        return new FragExtWarr();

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
        // A count of 1 keeps the pager at position 0, so the null title branch is not used by it.
        return 1;
    }
}
