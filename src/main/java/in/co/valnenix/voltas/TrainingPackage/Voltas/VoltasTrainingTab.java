/*
 * Hosts the Voltas module menu inside a ViewPager with a linked TabLayout, using
 * VoltasPagerAdapter as the page source.
 */
package in.co.valnenix.voltas.TrainingPackage.Voltas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.co.valnenix.voltas.R;

public class VoltasTrainingTab extends Fragment {

    ViewPager viewPager;
    TabLayout tabLayout;
    VoltasPagerAdapter adapter;

    public VoltasTrainingTab() {

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.voltas_training_viewpager, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.voltas_training_viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.voltas_training_tab_layout);
        // The child fragment manager is used because the pages are fragments nested inside this
        // fragment, so their lifecycle follows this one's.
        adapter = new VoltasPagerAdapter(getActivity(), getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Tabs are built from the adapter's page titles, so the single tab has empty text.
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }
}
