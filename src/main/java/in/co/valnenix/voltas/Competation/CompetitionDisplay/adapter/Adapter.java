/*
 * Flattens parsed competition sales into the header list and title-keyed child map that
 * CompetationDisplayExpandableAdapter displays. The public constructor creates empty collections
 * and hands those same instances to the superclass while keeping references here, so setList fills
 * them in place rather than passing new lists.
 */
package in.co.valnenix.voltas.Competation.CompetitionDisplay.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import in.co.valnenix.voltas.Competation.CompetitionDisplay.CompetationDisplayExpandableAdapter;
import in.co.valnenix.voltas.Competation.CompetitionDisplay.CompetationDisplayListInsideRecyclerDataObject;
import in.co.valnenix.voltas.Competation.CompetitionDisplay.CompetationDisplayListMainRecyclerDataObject;
import in.co.valnenix.voltas.Competation.expandableview.model.ListCompetationSale;
import in.co.valnenix.voltas.Competation.expandableview.model.Value;

/** The display list's adapter: CompetationDisplayExpandableAdapter (with its save) fed from the parsed list. */
public class Adapter extends CompetationDisplayExpandableAdapter {
    private final ArrayList<CompetationDisplayListMainRecyclerDataObject> headers;
    private final HashMap<String, ArrayList<CompetationDisplayListInsideRecyclerDataObject>> children;

    public Adapter(Context context) {
        this(context, new ArrayList<>(), new HashMap<>());
    }

    /**
     * Private so the superclass and this class are given the very same collection objects; setList
     * relies on that sharing.
     */
    private Adapter(Context context, ArrayList<CompetationDisplayListMainRecyclerDataObject> headers,
                    HashMap<String, ArrayList<CompetationDisplayListInsideRecyclerDataObject>> children) {
        super(context, headers, children);
        this.headers = headers;
        this.children = children;
    }

    /**
     * Clears both collections first, so each call replaces the previous content instead of
     * appending. Each sale gives one header and one row per Value across all of its Items: a sale
     * "AC" whose two items hold 2 and 1 values yields header "AC" and 3 rows. Two sales with the
     * same title add two headers, but the map keeps only the later sale's rows under that title.
     */
    public void setList(List<ListCompetationSale> list) {
        headers.clear();
        children.clear();
        for (ListCompetationSale sale : list) {
            ArrayList<CompetationDisplayListInsideRecyclerDataObject> rows = new ArrayList<>();
            for (ListCompetationSale.Item item : sale.getItems()) {
                for (Value v : item.getValue()) {
                    rows.add(new CompetationDisplayListInsideRecyclerDataObject(v.getCompetitionId(), v.getCompetitorName(), v.getQty()));
                }
            }
            headers.add(new CompetationDisplayListMainRecyclerDataObject(sale.getTitle()));
            children.put(sale.getTitle(), rows);
        }
    }
}
