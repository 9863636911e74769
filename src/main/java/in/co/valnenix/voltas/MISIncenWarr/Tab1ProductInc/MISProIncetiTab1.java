/*
 * Shows a swipeable pager whose pages come from PagerAdaptProWarr, linked to a tab strip, and
 * bolds the label of the selected tab. The adapter is given the child fragment manager, so its
 * page fragments live inside this fragment and are removed along with it.
 */
package in.co.valnenix.voltas.MISIncenWarr.Tab1ProductInc;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.co.valnenix.voltas.R;

public class MISProIncetiTab1 extends Fragment {
    TabLayout tabLayout;
    PagerAdaptProWarr adapter;
    ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mis_pro_inc_viewpag, container, false);
        viewPager = (ViewPager) v.findViewById(R.id.fis_pro_inc_viewpager);
        tabLayout = (TabLayout) v.findViewById(R.id.fis_pro_in_layout);
        adapter = new PagerAdaptProWarr(getActivity(), getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // This listener is added before setupWithViewPager. Setup replaces only its own paging
        // listener, so this one stays and both run on every selection.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // The tab strip is the TabLayout's first child; each tab's label is its second child view
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                LinearLayout vgTab = (LinearLayout) vg.getChildAt(tab.getPosition());
                TextView tabTextView = (TextView) vgTab.getChildAt(1);
                tabTextView.setTypeface(tabTextView.getTypeface(), Typeface.BOLD);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                LinearLayout vgTab = (LinearLayout) vg.getChildAt(tab.getPosition());
                TextView tabTextView = (TextView) vgTab.getChildAt(1);
                // Reapplies the current typeface with NORMAL style to undo the bold set in
                // onTabSelected.
                tabTextView.setTypeface(tabTextView.getTypeface(), Typeface.NORMAL);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Creates the tabs from the adapter's pages and keeps tab selection and swiping in step.
        tabLayout.setupWithViewPager(viewPager);

        return v;
    }
}
