/*
 * Hosts the Beko training screen as a ViewPager paired with a TabLayout. onCreateView inflates the
 * layout, gives the pager a VoltasBekoPagerAdapter, then links the tabs so they are built from
 * that adapter's pages.
 */
package in.co.valnenix.voltas.TrainingPackage.Beko;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.co.valnenix.voltas.R;

public class VoltasBekoTrainingTab extends Fragment {

    TabLayout tabLayout;
    ViewPager viewPager;
    VoltasBekoPagerAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.voltas_beko_training_viewpager, container, false);

        viewPager = view.findViewById(R.id.voltas_beko_training_viewpager);
        tabLayout = view.findViewById(R.id.voltas_beko_training_tab_layout);

        // The child fragment manager is used because the pager's pages are fragments nested inside
        // this fragment.
        adapter = new VoltasBekoPagerAdapter(getActivity(), getChildFragmentManager());

        viewPager.setAdapter(adapter);
        // Must follow setAdapter, because the tabs are created from the adapter's count and page
        // titles, giving one tab with an empty label.
        tabLayout.setupWithViewPager(viewPager);


        return view;
    }
}
