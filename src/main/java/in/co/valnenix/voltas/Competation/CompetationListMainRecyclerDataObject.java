/*
 * Pairs a section title with the list of inside-row objects shown under it; it has no behaviour
 * beyond its getters and setters.
 */
package in.co.valnenix.voltas.Competation;

import java.util.ArrayList;

public class CompetationListMainRecyclerDataObject {
    String title;
    ArrayList<CompetationListInsideRecyclerDOMid> itemlist1 = new ArrayList<>();

   public CompetationListMainRecyclerDataObject(String title, ArrayList<CompetationListInsideRecyclerDOMid> itemlist1){
       this.title=title;
       // Stores the caller's list itself, replacing the empty list the field starts with.
       this.itemlist1=itemlist1;

   }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<CompetationListInsideRecyclerDOMid> getItemlist1() {
        return itemlist1;
    }

    public void setItemlist1(ArrayList<CompetationListInsideRecyclerDOMid> itemlist1) {
        this.itemlist1 = itemlist1;
    }
}
