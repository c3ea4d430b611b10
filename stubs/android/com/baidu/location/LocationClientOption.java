// Stand-in for the Baidu location SDK's LocationClientOption. The stand-in device gives its set
// position and area whatever the mode, GPS switch, coordinate type (the setting is already bd09ll,
// the type the app asks for) or address switch; only the scan span changes its fixes.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;

    public void setLocationMode(LocationMode mode) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public enum LocationMode {
        Hight_Accuracy
    }
}
