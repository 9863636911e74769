/*
 * Gson model for one competition sale: the title is read from the JSON key "Title", and each Item
 * holds the Value list that Adapter flattens into rows.
 */
package in.co.valnenix.voltas.Competation.expandableview.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListCompetationSale {
    @SerializedName("Title")
    private String title;
    private List<Item> items;

    public String getTitle() {
        return title;
    }

    public List<Item> getItems() {
        return items;
    }

    public static class Item {
        private List<Value> value;

        public List<Value> getValue() {
            return value;
        }
    }
}
