/*
 * Holds one invoice row exactly as the server sent it, with every value, amount and item count
 * included, kept as a String so callers parse the numbers themselves. The nine-argument
 * constructor fills every field, while the three-argument one passes null for the last six.
 */
package in.co.valnenix.voltas.MISPackage.TabsFragmentPackage.MIS_ISD_InvoicePkg.MIS_ISD_InvoicTodyPkg;

public class LIstMisInvoiceDataObject {

    /**
     * Fields are package-private and all Strings. Code that sums totals calls Double.parseDouble
     * on amount and itemcount, so those two must hold numeric text.
     */
    String amount,invoiceNumber,itemcount,uniqueId,mcategory,mModel,mCustomerName,mDate,isDelete;

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * Arguments are positional and all of type String, so swapping two of them compiles without
     * error and silently stores values in the wrong fields.
     */
    public LIstMisInvoiceDataObject(String amount, String invoiceNumber, String itemcount, String uniqueId, String mcategory, String mModel, String mCustomerName, String mDate,String isDelete) {
        this.amount = amount;
        this.invoiceNumber = invoiceNumber;
        this.itemcount = itemcount;
        this.uniqueId = uniqueId;
        this.mcategory = mcategory;
        this.mModel = mModel;
        this.mCustomerName = mCustomerName;
        this.mDate = mDate;
        this.isDelete = isDelete;
    }

    /**
     * Only amount, invoice number and item count are set. The getters for uniqueId, category,
     * model, customer name, date and isDelete then return null.
     */
    public LIstMisInvoiceDataObject(String amount, String invoiceNumber, String itemcount) {
        this(amount, invoiceNumber, itemcount, null, null, null, null, null, null);
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getItemcount() {
        return itemcount;
    }

    public void setItemcount(String itemcount) {
        this.itemcount = itemcount;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getMcategory() {
        return mcategory;
    }

    public void setMcategory(String mcategory) {
        this.mcategory = mcategory;
    }

    public String getmModel() {
        return mModel;
    }

    public void setmModel(String mModel) {
        this.mModel = mModel;
    }

    public String getmCustomerName() {
        return mCustomerName;
    }

    public void setmCustomerName(String mCustomerName) {
        this.mCustomerName = mCustomerName;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }
}
