/*
 * Fragment that shows two attendance pages, Today and Monthly, as swipeable tabs. It inflates a
 * layout holding a ViewPager and a TabLayout, gives the pager a MisTLFisAttdPagerAdapter, and
 * links the tabs to the pager.
 */
package in.co.valnenix.voltas.MISTLPackage.MisTLAtteadancePackage;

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

public class MisTLAttendanceTab  extends Fragment {

    //
    //Initialization
    //
    ViewPager viewPager;
    TabLayout tabLayout;
    MisTLFisAttdPagerAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.mis_tl_attd_viewpager_layout, container, false);

        //
        //Id Integrations
        //
        viewPager = view.findViewById(R.id.mis_tl_attendance_viewpager);
        tabLayout = view.findViewById(R.id.mis_tl_attendance_tab_layout);

        // The child fragment manager is used because the pages live inside this fragment, so they
        // follow its lifecycle rather than the activity's.
        adapter = new MisTLFisAttdPagerAdapter(getActivity(),getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Called after setAdapter so the tabs are built from the adapter's getPageTitle labels.
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }
}
