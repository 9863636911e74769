/*
 * Wraps one training category string, set at construction and read back unchanged.
 */
package in.co.valnenix.voltas.TrainingPackage;

public class TrainingCategoryDataModel {
    String category;

    public TrainingCategoryDataModel(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }
}
