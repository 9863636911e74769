/*
 * Holds one purchase-history row as seventeen strings, set only through the constructor. Getters
 * exist for nine of them (price, address, dealer name, model, invoice date, payment mode, unique
 * id, star rating and category). The other fields, such as pincode, gender or age, can be read
 * only from inside this package.
 */
package in.co.valnenix.voltas.SalesPackage;

public class ShpperHistListDataObject {
    String dealerName, pincode, occupation, gender, city, dealerId, modelNo, custName, invoiceDate, pmode, price, custAddress, invoiceNo, age, starRating, uniqueId, category;

    /**
     * The argument order matches the field list above, so a caller must pass the values in that
     * order.
     */
    public ShpperHistListDataObject(String dealerName, String pincode, String occupation, String gender, String city, String dealerId, String modelNo, String custName, String invoiceDate, String pmode, String price, String custAddress, String invoiceNo, String age, String starRating, String uniqueId, String category) {
        this.dealerName = dealerName;
        this.pincode = pincode;
        this.occupation = occupation;
        this.gender = gender;
        this.city = city;
        this.dealerId = dealerId;
        this.modelNo = modelNo;
        this.custName = custName;
        this.invoiceDate = invoiceDate;
        this.pmode = pmode;
        this.price = price;
        this.custAddress = custAddress;
        this.invoiceNo = invoiceNo;
        this.age = age;
        this.starRating = starRating;
        this.uniqueId = uniqueId;
        this.category = category;
    }

    public String getPrice() {
        return price;
    }

    public String getCustAddress() {
        return custAddress;
    }

    public String getDealerName() {
        return dealerName;
    }

    public String getModelNo() {
        return modelNo;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public String getPmode() {
        return pmode;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getStarRating() {
        return starRating;
    }

    public String getCategory() {
        return category;
    }
}
