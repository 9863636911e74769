/*
 * Stock-entry record that reuses SkuDisplayListDataObject unchanged, passing employee id, serial
 * number, quantity, model number, category and date straight through.
 */
package in.co.valnenix.voltas.AddStockEntry;

import in.co.valnenix.voltas.ProductDisplayPackage.SkuDisplayListDataObject;

public class AddStockEntryDataObject extends SkuDisplayListDataObject {
    public AddStockEntryDataObject(String empid, String srNo, String qty, String modelNo, String category, String date) {
        super(empid, srNo, qty, modelNo, category, date);
    }
}
