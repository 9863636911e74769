package in.co.valnenix.voltas.SalesPackage;

public class SalesDataModel {
    String category, modelNumber, price, quantity, totalAmount, outdoorsrnoString;

    public SalesDataModel(String category, String modelNumber, String price, String quantity, String totalAmount, String outdoorsrnoString) {
        this.category = category;
        this.modelNumber = modelNumber;
        this.price = price;
        this.quantity = quantity;
        this.totalAmount = totalAmount;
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

    public String getOutdoorsrnoString() {
        return outdoorsrnoString;
    }
}
