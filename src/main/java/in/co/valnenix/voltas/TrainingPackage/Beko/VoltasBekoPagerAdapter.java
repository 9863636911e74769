/*
 * Supplies a single-page pager whose only page is a new VoltasBekoFragment with an empty tab
 * title; getCount fixes the page count at one.
 */
package in.co.valnenix.voltas.TrainingPackage.Beko;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class VoltasBekoPagerAdapter extends FragmentPagerAdapter {
    Context mContext;

    public VoltasBekoPagerAdapter(Context mContext, FragmentManager fm) {
        super(fm);
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Position is ignored, and since getCount returns 1 the pager only asks for position 0.
        return new VoltasBekoFragment();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 yields an empty title so the single tab shows no text; any other position
        // returns null.
        switch (position) {
            case 0:
                return "";
        }

        return null;
    }

    @Override
    public int getCount() {
        return 1;
    }
}
