/*
 * Monthly sales row that adds nothing to the daily one; its constructor accepts only monthly
 * sub-item lists and passes every field to the parent.
 */
package in.co.valnenix.voltas.MISTLPackage.MisTLFisSalesPackage.MonthlyPackage;

import in.co.valnenix.voltas.MISTLPackage.MisTLFisSalesPackage.TodayPackage.MisTLTodaySalesDataObject;

import java.util.ArrayList;

public class MisTLMonthlySalesDataObject extends MisTLTodaySalesDataObject {
    public MisTLMonthlySalesDataObject(String price, String items, String address, String qty, String emp, String mobile, ArrayList<MisTLMonthlySalesSubItemsDataObject> subItems) {
        super(price, items, address, qty, emp, mobile, subItems);
    }
}
