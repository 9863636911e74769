/*
 * Holds one non-mobile sale line as seven strings, set only through the constructor and read back
 * by getters. SalesEntryForm builds these from the item dialog or from a loaded sale, and save
 * turns each one into a JSON object of the items array.
 */
package in.co.valnenix.voltas.SalesPackage;

public class SalesDataModel {
    String category, modelNumber, price, quantity, totalAmount, indoorsrnoString, outdoorsrnoString;

    /**
     * Price comes before quantity in this parameter order, so callers must pass them in that
     * order.
     */
    public SalesDataModel(String category, String modelNumber, String price, String quantity, String totalAmount, String indoorsrnoString, String outdoorsrnoString) {
        this.category = category;
        this.modelNumber = modelNumber;
        this.price = price;
        this.quantity = quantity;
        this.totalAmount = totalAmount;
        this.indoorsrnoString = indoorsrnoString;
        this.outdoorsrnoString = outdoorsrnoString;
    }

    public String getCategory() {
        return category;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getIndoorsrnoString() {
        return indoorsrnoString;
    }

    public String getOutdoorsrnoString() {
        return outdoorsrnoString;
    }
}
