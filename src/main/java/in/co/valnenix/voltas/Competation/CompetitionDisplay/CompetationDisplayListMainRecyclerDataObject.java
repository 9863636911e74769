package in.co.valnenix.voltas.Competation.CompetitionDisplay;

public class CompetationDisplayListMainRecyclerDataObject {
    String title;

    public String getTitle() {
        return title;
    }
}
