/*
 * Fragment for the invoice tab. It inflates a ViewPager with a TabLayout, fills the pager from
 * MisInvoicesPagerAdapter and links the tabs to the pages, so the tab labels come from the
 * adapter's page titles. A selection listener bolds the label of the selected tab and restores
 * normal weight on the tab being left.
 */
package in.co.valnenix.voltas.MISPackage.TabsFragmentPackage.MIS_ISD_InvoicePkg;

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

public class MISInvoicesTab extends Fragment {

    TabLayout tabLayout;
    ViewPager viewPager;
    MisInvoicesPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.mis_invoice_main_viewpager_view,container,false);

        viewPager = v.findViewById(R.id.fis_invoice_viewpager);
        tabLayout = v.findViewById(R.id.fis_invoice_tab_layout);


        // getChildFragmentManager scopes the page fragments to this fragment, so they go with it
        // when the activity replaces it.
        adapter = new MisInvoicesPagerAdapter(getActivity(), getChildFragmentManager());
        viewPager.setAdapter(adapter);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // the tab's title is the second child of its layout
                ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                // Child 0 of the TabLayout is the strip holding one view per tab in tab order, so
                // the tab position indexes it directly.
                LinearLayout vgTab = (LinearLayout) vg.getChildAt(tab.getPosition());
                TextView tabTextView = (TextView) vgTab.getChildAt(1);
                // Passing the current typeface keeps its family and changes only the style.
                tabTextView.setTypeface(tabTextView.getTypeface(), Typeface.BOLD);

            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                LinearLayout vgTab = (LinearLayout) vg.getChildAt(tab.getPosition());
                TextView tabTextView = (TextView) vgTab.getChildAt(1);
                tabTextView.setTypeface(tabTextView.getTypeface(), Typeface.NORMAL);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Builds one tab per adapter page, each titled by getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        return v;
    }
}
