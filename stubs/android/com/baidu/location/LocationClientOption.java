// Stand-in for the Baidu location SDK's LocationClientOption. The stand-in device gives its set
// position whatever the mode, GPS switch or coordinate type (the setting is already bd09ll, the type
// the app asks for); the scan span and the address switch are what change its fixes.
package com.baidu.location;

public class LocationClientOption {
    LocationMode locationMode = LocationMode.Hight_Accuracy;
    boolean isNeedAddress;
    boolean openGps;
    String coorType = "bd09ll";
    int scanSpan;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public enum LocationMode {
        Hight_Accuracy
    }
}
