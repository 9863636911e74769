/*
 * Weekly sales sub-item identical to the daily sub-item; all six constructor values, index and
 * sub-index first, go straight to the parent.
 */
package in.co.valnenix.voltas.MISTLPackage.MisTLFisSalesPackage.WeeklyPackage;

import in.co.valnenix.voltas.MISTLPackage.MisTLFisSalesPackage.TodayPackage.MisTLTodaySalesSubitemsDataObject;

public class MisTLWeeklySubItemsDataObject extends MisTLTodaySalesSubitemsDataObject {
    public MisTLWeeklySubItemsDataObject(int index, int subindex, String price, String items, String date, String invoiceNo) {
        super(index, subindex, price, items, date, invoiceNo);
    }
}
