/*
 * Holds one training list entry as four strings (file, description, title, thumb) fixed at
 * construction, with getters only.
 */
package in.co.valnenix.voltas.TrainingPackage;

public class TrainingListDataObject {
    String file, description, title, thumb;

    /**
     * All four parameters are Strings; pass them in this order, since a swap still compiles.
     */
    public TrainingListDataObject(String file, String description, String title, String thumb) {
        this.file = file;
        this.description = description;
        this.title = title;
        this.thumb = thumb;
    }

    public String getFile() {
        return file;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }
}
