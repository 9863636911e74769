/*
 * Monthly sales sub-item identical to the daily sub-item; index, sub-index, price, items, date and
 * invoice number go straight to the parent.
 */
package in.co.valnenix.voltas.MISTLPackage.MisTLFisSalesPackage.MonthlyPackage;

import in.co.valnenix.voltas.MISTLPackage.MisTLFisSalesPackage.TodayPackage.MisTLTodaySalesSubitemsDataObject;

public class MisTLMonthlySalesSubItemsDataObject extends MisTLTodaySalesSubitemsDataObject {
    public MisTLMonthlySalesSubItemsDataObject(int index, int subindex, String price, String items, String date, String invoiceNo) {
        super(index, subindex, price, items, date, invoiceNo);
    }
}
