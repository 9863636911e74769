/*
 * Holds one dealer for the beat-plan screens: id, name and address with getters and setters, and
 * location, coordinates, state and region with setters only.
 */
package in.co.valnenix.voltas.PJPBeatPlanPackage;

public class PJPDealerListModel {
    /**
     * Package-private, so same-package classes such as the date-wise subclass read these fields
     * directly; all stay null until set.
     */
    String dealerId, dealerName, address, location, longitude, latitude, state, region;

    public String getDealerId() {
        return dealerId;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
