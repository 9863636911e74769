/*
 * Holds one parsed response: a list of ListCompetationSale entries and a status string, each with
 * a plain getter and setter.
 */
package in.co.valnenix.voltas.Competation.expandableview.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Model {

    @Expose
    private List<ListCompetationSale> listCompetationSales;
    @Expose
    private String status;

    /**
     * @return The listCompetationSales
     */
    public List<ListCompetationSale> getListCompetationSales() {
        return listCompetationSales;
    }

    /**
     * @param listCompetationSales The listCompetationSales
     */
    public void setListCompetationSales(List<ListCompetationSale> listCompetationSales) {
        this.listCompetationSales = listCompetationSales;
    }

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

}
