/*
 * Holds one invoice line under a sales row: its two position ints, price, items, date and invoice
 * number.
 */
package in.co.valnenix.voltas.MISTLPackage.MisTLFisSalesPackage.TodayPackage;

public class MisTLTodaySalesSubitemsDataObject {
    int index, subindex;
    String price, items, date, invoiceNo;

    public MisTLTodaySalesSubitemsDataObject(int index, int subindex, String price, String items, String date, String invoiceNo) {
        this.index = index;
        this.subindex = subindex;
        this.price = price;
        this.items = items;
        this.date = date;
        this.invoiceNo = invoiceNo;
    }

    public String getPrice() {
        return price;
    }

    public String getItems() {
        return items;
    }

    public String getDate() {
        return date;
    }

    /**
     * Returns invoiceNo; index and subindex have no getters and can be read only within this
     * package.
     */
    public String getInvoice() {
        return invoiceNo;
    }
}
