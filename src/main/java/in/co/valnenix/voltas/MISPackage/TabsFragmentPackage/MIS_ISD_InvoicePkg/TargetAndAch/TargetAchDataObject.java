/*
 * Holds one target-and-achievement row as three strings copied from the server's JSON: the target
 * volume, the achieved volume and the category name.
 */
package in.co.valnenix.voltas.MISPackage.TabsFragmentPackage.MIS_ISD_InvoicePkg.TargetAndAch;

public class TargetAchDataObject {
    /**
     * volume comes from the "vol" key and volumeSum from "volSum"; both are parsed as doubles when
     * totals are computed, so they must hold numeric text.
     */
    String volume;
    String volumeSum;
    String category;

    public TargetAchDataObject(String volume, String volumeSum, String category) {

        this.volume = volume;
        this.volumeSum = volumeSum;
        this.category = category;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getVolumeSum() {
        return volumeSum;
    }

    public void setVolumeSum(String volumeSum) {
        this.volumeSum = volumeSum;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
