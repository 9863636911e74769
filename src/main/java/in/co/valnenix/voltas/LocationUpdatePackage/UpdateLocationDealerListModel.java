/*
 * Holds one distributor row for the location-update screens: id, name and address with getters and
 * setters, plus coordinates, state, region and a location-update request value. Every field is a
 * String that stays null until its setter runs.
 */
package in.co.valnenix.voltas.LocationUpdatePackage;

public class UpdateLocationDealerListModel {
    /**
     * Package-private, so classes in the same package can read lat, lon, state and region
     * directly; this class gives them setters but no getters.
     */
    String distributorId, distributorName, address, lat, lon, state, region, locationUpdateRequest;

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

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getLocationUpdateRequest() {
        return locationUpdateRequest;
    }

    public void setLocationUpdateRequest(String locationUpdateRequest) {
        this.locationUpdateRequest = locationUpdateRequest;
    }
}
