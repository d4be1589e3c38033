// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocation): a fix with its address, or an
// error code when there is none. Like the SDK's, it is an android.location.Location.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    /** 0 means a good fix. */
    private int errorCode;
    private String errorInfo = "success";
    private String locationDetail;
    private String city;
    private String cityCode;

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
