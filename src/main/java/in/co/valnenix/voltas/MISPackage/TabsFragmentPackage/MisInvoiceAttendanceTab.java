/*
 * Fragment for the attendance tab, built like the invoice tab: a ViewPager fed by
 * MisAttendancePagerAdapter and linked to a TabLayout. A listener bolds the selected tab's label.
 * Because there is a single page with an empty title, the tab strip holds one tab with no visible
 * text.
 */
package in.co.valnenix.voltas.MISPackage.TabsFragmentPackage;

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

public class MisInvoiceAttendanceTab extends Fragment {


    TabLayout tabLayout;
    ViewPager viewPager;
    MisAttendancePagerAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.mis_invoicemain_attendance_viewpager, container, false);
        viewPager = view.findViewById(R.id.mis_attendance_viewpager);

        tabLayout = view.findViewById(R.id.mis_attendance_tab_layout);
        // The child fragment manager ties the page's lifetime to this fragment.
        adapter = new MisAttendancePagerAdapter(getActivity(), getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // the tab's title is the second child of its layout
                ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                // Same indexing as the invoice tab: the strip at child 0 holds the tab views in
                // position order.
                LinearLayout vgTab = (LinearLayout) vg.getChildAt(tab.getPosition());
                TextView tabTextView = (TextView) vgTab.getChildAt(1);
                tabTextView.setTypeface(tabTextView.getTypeface(), Typeface.BOLD);

            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                LinearLayout vgTab = (LinearLayout) vg.getChildAt(tab.getPosition());
                TextView tabTextView = (TextView) vgTab.getChildAt(1);
                // Keeps the current family and drops only the bold style.
                tabTextView.setTypeface(tabTextView.getTypeface(), Typeface.NORMAL);
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Creates the tab from the adapter, with the empty string from getPageTitle as its title.
        tabLayout.setupWithViewPager(viewPager);
         return view;
    }
}
