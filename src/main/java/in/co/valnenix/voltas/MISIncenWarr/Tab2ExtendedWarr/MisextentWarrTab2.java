/*
 * Hosts FragExtWarr in a tabbed pager: it inflates a layout holding a ViewPager and TabLayout,
 * fills the pager through MisExtWarrPagAdptr and links the tab strip to the pager. A selection
 * listener bolds the selected tab's text and sets it back to normal weight when it is deselected.
 */
package in.co.valnenix.voltas.MISIncenWarr.Tab2ExtendedWarr;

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

public class MisextentWarrTab2 extends Fragment {
    ViewPager viewPager;
    TabLayout tabLayout;
    MisExtWarrPagAdptr adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.mis_ext_warr_viewpage, container, false);
        viewPager = view.findViewById(R.id.mis_prod_in_viewpager);//view pager
        tabLayout = view.findViewById(R.id.mis_prod_inc_tab);//tabLayout
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        adapter = new MisExtWarrPagAdptr(getActivity(), getChildFragmentManager());


        viewPager.setAdapter(adapter);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Walks TabLayout's own views: child 0 is the strip of tab views, and child 1 of
                // each tab's LinearLayout is cast to the TextView, so this depends on that layout.
                ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
                TextView tabTextView = (TextView) ((LinearLayout) tabStrip.getChildAt(tab.getPosition())).getChildAt(1);
                tabTextView.setTypeface(tabTextView.getTypeface(), Typeface.BOLD);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
                TextView tabTextView = (TextView) ((LinearLayout) tabStrip.getChildAt(tab.getPosition())).getChildAt(1);
                tabTextView.setTypeface(tabTextView.getTypeface(), Typeface.NORMAL);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        tabLayout.setupWithViewPager(viewPager);
        return view;
    }
}
