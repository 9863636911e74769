/*
 * Weekly sales row identical to the daily one; its constructor takes only weekly sub-item lists
 * and hands every value to the parent constructor.
 */
package in.co.valnenix.voltas.MISTLPackage.MisTLFisSalesPackage.WeeklyPackage;

import in.co.valnenix.voltas.MISTLPackage.MisTLFisSalesPackage.TodayPackage.MisTLTodaySalesDataObject;

import java.util.ArrayList;

public class MisTLWeeklySalesDataObject extends MisTLTodaySalesDataObject {
    public MisTLWeeklySalesDataObject(String price, String items, String address, String qty, String emp, String mobile, ArrayList<MisTLWeeklySubItemsDataObject> subItems) {
        super(price, items, address, qty, emp, mobile, subItems);
    }
}
