/*
 * Holds one distributor's location-update status row: id, name, address and status, each with a
 * getter and setter, and an image link that can only be set. All are Strings, null until set.
 */
package in.co.valnenix.voltas.LocationUpdatePackage;

public class UpdateLocationStatusListModel {
    /**
     * Package-private fields, so imageLink can be read only from code in this package.
     */
    String distributorId, distributorName, address, status, imageLink;

    public String getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(String distributorId) {
        this.distributorId = distributorId;
    }

    public String getDistributorName() {
        return distributorName;
    }

    public void setDistributorName(String distributorName) {
        this.distributorName = distributorName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }
}
