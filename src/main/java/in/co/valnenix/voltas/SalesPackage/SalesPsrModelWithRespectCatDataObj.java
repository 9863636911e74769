/*
 * Pairs a model string with a trade1 string. Both are set through the constructor and can be read
 * or replaced through the getters and setters.
 */
package in.co.valnenix.voltas.SalesPackage;

public class SalesPsrModelWithRespectCatDataObj {
       String model,trade1;

    public SalesPsrModelWithRespectCatDataObj(String model,String trade1) {


        this.model = model;
        this.trade1 = trade1;
    }

    public String getTrade1() {
        return trade1;
    }

    public void setTrade1(String trade1) {
        this.trade1 = trade1;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
