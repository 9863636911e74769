/*
 * Holds one mobile sale entry: two IMEI numbers, series, model number, serial number, price and
 * total amount, all Strings fixed by the constructor and read through getters.
 */
package in.co.valnenix.voltas.MobileSalesFormPackage;

public class MobileSaleDataObject {
    String imei1, imei2, series, modelNumber, serialNo, price, totalAmount;

    /**
     * Argument order matches the field order, with both IMEIs first and the total amount last.
     */
    public MobileSaleDataObject(String imei1, String imei2, String series, String modelNumber, String serialNo, String price, String totalAmount) {
        this.imei1 = imei1;
        this.imei2 = imei2;
        this.series = series;
        this.modelNumber = modelNumber;
        this.serialNo = serialNo;
        this.price = price;
        this.totalAmount = totalAmount;
    }

    public String getImei1() {
        return imei1;
    }

    public String getImei2() {
        return imei2;
    }

    public String getSeries() {
        return series;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getPrice() {
        return price;
    }

    public String getTotalAmount() {
        return totalAmount;
    }
}
