/*
 * Wraps the value rows of one item, so the activity can keep one entry per item under each Title;
 * the constructor and setter store the given list itself.
 */
package in.co.valnenix.voltas.Competation;

import java.util.ArrayList;

public class CompetationListInsideRecyclerDOMid {

   ArrayList<CompetationListInsideRecyclerDataObject> valuelist = new ArrayList<>();

    public CompetationListInsideRecyclerDOMid(ArrayList<CompetationListInsideRecyclerDataObject> valuelist) {
        this.valuelist = valuelist;
    }

    public ArrayList<CompetationListInsideRecyclerDataObject> getValuelist() {
        return valuelist;
    }

    public void setValuelist(ArrayList<CompetationListInsideRecyclerDataObject> valuelist) {
        this.valuelist = valuelist;
    }


}
