/*
 * Supplies a single page to a ViewPager: getCount is 1, getItem returns a new VoltasFragment for
 * any position, and that page's title is empty.
 */
package in.co.valnenix.voltas.TrainingPackage.Voltas;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class VoltasPagerAdapter extends FragmentPagerAdapter {

    Context mContext;

    public VoltasPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Fragment getItem(int position) {
        return new VoltasFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 gets an empty title and any other position gets null. With one page, only
        // position 0 is asked for.
        switch (position) {
            case 0:
                return "";
            default:
                break;
        }
        return null;
    }
}
