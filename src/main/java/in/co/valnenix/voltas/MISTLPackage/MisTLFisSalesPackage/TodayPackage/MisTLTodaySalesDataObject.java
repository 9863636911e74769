/*
 * Holds one employee's sales row for the team-lead sales pages: price, items, address, quantity,
 * employee and mobile, plus the list of that row's sub-items.
 */
package in.co.valnenix.voltas.MISTLPackage.MisTLFisSalesPackage.TodayPackage;

import java.util.ArrayList;

public class MisTLTodaySalesDataObject {
    String price, address, qty, emp, mobile;
    // public: the Weekly and Monthly pages sum this field from their own packages
    public String items;
    /**
     * The wildcard lets the weekly and monthly subclasses pass lists of their own sub-item types;
     * no getter returns it, so only this package reads it.
     */
    ArrayList<? extends MisTLTodaySalesSubitemsDataObject> subItems;

    public MisTLTodaySalesDataObject(String price, String items, String address, String qty, String emp, String mobile, ArrayList<? extends MisTLTodaySalesSubitemsDataObject> subItems) {
        this.price = price;
        this.items = items;
        this.address = address;
        this.qty = qty;
        this.emp = emp;
        this.mobile = mobile;
        this.subItems = subItems;
    }

    public String getPrice() {
        return price;
    }

    public String getItems() {
        return items;
    }

    public String getAddress() {
        return address;
    }

    public String getQty() {
        return qty;
    }

    public String getEmp() {
        return emp;
    }

    public String getMobile() {
        return mobile;
    }
}
