/*
 * Monthly invoice row that reuses the invoice data object unchanged: amount, invoice number and
 * item count go straight to the parent constructor.
 */
package in.co.valnenix.voltas.MISPackage.TabsFragmentPackage.MIS_ISD_InvoicePkg.MIS_ISD_MonthlyPackage;

import in.co.valnenix.voltas.MISPackage.TabsFragmentPackage.MIS_ISD_InvoicePkg.MIS_ISD_InvoicTodyPkg.LIstMisInvoiceDataObject;

public class ListMisMonthlyDataObject extends LIstMisInvoiceDataObject {
    public ListMisMonthlyDataObject(String amount, String invoiceNumber, String itemcount) {
        super(amount, invoiceNumber, itemcount);
    }
}
