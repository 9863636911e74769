/*
 * Hosts a tab strip over a ViewPager whose pages come from MisTLFisSalesPagerAdapter, which is
 * built from the "type" string in the fragment arguments. A tab listener bolds the label of the
 * chosen tab and sets the label of the tab it replaced back to normal. setupWithViewPager then
 * links the strip and the pager, so the tabs follow the adapter's pages.
 */
package in.co.valnenix.voltas.MISTLPackage.MisTLFisSalesPackage;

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

public class MisTLFisSalesTab extends Fragment {
    TabLayout tabLayout;
    ViewPager viewPager;
    MisTLFisSalesPagerAdapter adapter;
    public MisTLFisSalesTab(){}
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.mis_tl_fis_sales_tab, container, false);
        viewPager = rootView.findViewById(R.id.mis_tl_fis_sales_viewpager);
        tabLayout = rootView.findViewById(R.id.mis_tl_fis_sales_tablayout);
        // The fragment needs an arguments Bundle, and its "type" value goes to the adapter as it
        // is.
        String type=getArguments().getString("type");
        // Initializing the ViewPagerAdapter
        adapter = new MisTLFisSalesPagerAdapter(
                getActivity(), getChildFragmentManager(),type);
        viewPager.setAdapter(adapter);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // make the selected tab's text bold
                LinearLayout viewRoot=(LinearLayout) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tab.getPosition());
                // The strip's tab views are cast to LinearLayout, and their second child is taken
                // as the label TextView.
                TextView tabText=(TextView) viewRoot.getChildAt(1);
                // BOLD is applied over the label's current typeface, and onTabUnselected undoes it
                // by creating a NORMAL variant of that typeface.
                tabText.setTypeface(tabText.getTypeface(),Typeface.BOLD);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // restore the normal text style of the previously selected tab
                LinearLayout viewRoot=(LinearLayout) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tab.getPosition());
                TextView tabText=(TextView) viewRoot.getChildAt(1);
                tabText.setTypeface(Typeface.create(tabText.getTypeface(),Typeface.NORMAL));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });
        tabLayout.setupWithViewPager(viewPager);
        return rootView;

    }

}
