/*
 * Single-page adapter for the attendance pager. Every position yields a new
 * MisIsdAttendanceMonthly, and page 0 carries an empty title, so its one tab shows no label.
 */
package in.co.valnenix.voltas.MISPackage.TabsFragmentPackage;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import in.co.valnenix.voltas.MISPackage.TabsFragmentPackage.MisIsdAttendPkg.MisIsdAttendanceMonthly;

public class MisAttendancePagerAdapter extends FragmentPagerAdapter {

   Context mContext;

   public MisAttendancePagerAdapter(Context context, FragmentManager fm) {
      super(fm);
      mContext = context;

   }

   //This determines the fragment for each tab
   @Override
   public Fragment getItem(int position) {

         // Position is ignored because getCount reports a single page.
         return new MisIsdAttendanceMonthly();

   }

   // This determines the title for each tab
   @Override
   public CharSequence getPageTitle(int position) {
      switch (position) {
         case 0:
            return "";

         default:
            return null;
      }
   }

   //  number of tabs,
   @Override
   public int getCount() {
      return 1;
   }
}
