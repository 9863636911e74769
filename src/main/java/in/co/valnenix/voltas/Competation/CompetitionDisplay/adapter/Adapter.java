package in.co.valnenix.voltas.Competation.CompetitionDisplay.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import in.co.valnenix.voltas.Competation.CompetitionDisplay.CompetationDisplayExpandableAdapter;
import in.co.valnenix.voltas.Competation.expandableview.model.ListCompetationSale;

public class Adapter extends CompetationDisplayExpandableAdapter {
    public Adapter(Context context) {
        super(context, new ArrayList<>(), new HashMap<>());
    }

    public void setList(List<ListCompetationSale> list) {
    }
}
