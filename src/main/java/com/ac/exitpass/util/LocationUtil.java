/*
 * Reads the device's position from the last known fixes of the network and GPS providers and turns
 * it into place details through Geocoder. getLocation picks the newer of the two fixes, and
 * getLatitude and getLongitude fall back to 0 when there is no fix. getCity, getCountry,
 * getAdminArea and getAddressLine each reverse-geocode those coordinates and read one field of the
 * first Address. Only cached fixes are read, so a location appears only after some provider has
 * produced one.
 */
package com.ac.exitpass.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationUtil {
    private Context context;
    private LocationManager locationManager;

    public LocationUtil(Context context){
        this.context=context;
        locationManager=(LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        // Geocoder uses the default locale, so place names come back in the device's language.
        geocoder=new Geocoder(context, Locale.getDefault());
    }
    /**
     * 获取位置
     * @return
     */
    public Location getLocation(){
        Location bestLocation=null;
        // On API 23 and above, a missing coarse-location grant returns null at once. Below API 23
        // no runtime check is made.
        if (Build.VERSION.SDK_INT>22&&ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        Location netLocation = null, gpsLocation = null;
        // A disabled provider contributes no fix.
        if (netWorkIsOpen()) {
            netLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // The GPS provider needs the fine location permission as well.
        if (gpsIsOpen() && (Build.VERSION.SDK_INT <= 22 || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        // When both fixes exist, the later timestamp wins. For example, a GPS time of 1000 and a
        // network time of 2000 pick the network fix; equal times keep GPS.
        if (netLocation != null || gpsLocation != null) {
            if (netLocation == null) {
                bestLocation = gpsLocation;
            } else if (gpsLocation == null) {
                bestLocation = netLocation;
            } else {//gps 网络同时存在
                if (gpsLocation.getTime() < netLocation.getTime()) {
                    bestLocation = netLocation;
                }else {
                    bestLocation=gpsLocation;
                }
            }
        }
        return bestLocation;
    }

    /**
     * 获取纬度
     * @return
     */
    public double getLatitude(){
        // Without a location this returns 0, so the geocoding methods below then look up
        // coordinates 0, 0. Each call computes the location afresh.
        return getLocation() == null ? 0 : getLocation().getLatitude();
    }

    /**
     * 获取经度
     * @return
     */
    public double getLongitude(){
        // Same fallback to 0 as getLatitude.
        return getLocation()==null?0:getLocation().getLongitude();
    }

    private Geocoder geocoder;

    public String getCity(){
        // The geocoder is set in the constructor, so this branch returns "" only if the field was
        // cleared.
        if (geocoder==null){
            return "";
        }
        List<Address> addressList=null;
        try {
            // Asks for at most one address. An IOException is printed and leaves the list null, so
            // the method returns "".
            addressList=geocoder.getFromLocation(getLatitude(),getLongitude(),1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String locality="";
        if ((addressList!=null)&&(addressList.size() != 0)) {
            Address address = addressList.get(0);
            // getLocality can return null, so the result may be null even though it starts as "".
            locality = address.getLocality();
            DebugUtil.error("LocationUtil", "（地区城市）locality = " + locality);
        }
        return locality;
    }

    /**
     * 获取国家
     * @return
     */
    public String getCountry(){
        if (geocoder==null){
            return "";
        }
        List<Address> addressList=null;
        try {
            addressList=geocoder.getFromLocation(getLatitude(),getLongitude(),1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String countryName="";
        if ((addressList!=null)&&(addressList.size() != 0)) {
            Address address = addressList.get(0);
            countryName = address.getCountryName();
            DebugUtil.error("LocationUtil", "(国家)countryName = " + countryName);
        }
        return countryName;
    }

    /**
     * 获取所处省份
     * @return
     */
    public String getAdminArea(){
        if (geocoder==null){
            return "";
        }
        List<Address> addressList=null;
        try {
            addressList=geocoder.getFromLocation(getLatitude(),getLongitude(),1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String adminArea="";
        if ((addressList!=null)&&(addressList.size() != 0)) {
            Address address = addressList.get(0);
            adminArea = address.getAdminArea();
            DebugUtil.error("LocationUtil", "(省)adminArea = " + adminArea);
        }
        return adminArea;
    }

    /**
     * 获取周边信息，包括地址和建筑及名称信息
     * @return
     */
    public String getAddressLine(){
        if (geocoder==null){
            return "";
        }
        List<Address> addressList=null;
        try {
            addressList=geocoder.getFromLocation(getLatitude(),getLongitude(),1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String addressLine="";
        if ((addressList!=null)&&(addressList.size() != 0)) {
            Address address = addressList.get(0);
            StringBuilder stringBuilder=new StringBuilder();
            // Appends each address line followed by "/" until getAddressLine returns null. For
            // example, lines "A" and "B" give "A/B/".
            for (int i=0;address.getAddressLine(i)!=null;i++) {
                stringBuilder.append(address.getAddressLine(i)+"/");
            }
            addressLine=stringBuilder.toString();
            DebugUtil.error("LocationUtil", "（周边信息）addressLine = " + addressLine);
        }
        return addressLine;
    }

    /**
     * Reports whether the GPS provider is enabled in settings.
     */
    private boolean gpsIsOpen(){
        boolean isOpen=true;
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            isOpen= false;
        }
        return isOpen;
    }

    private boolean netWorkIsOpen(){
        boolean netIsOpen=true;
        if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            netIsOpen= false;
        }
        return netIsOpen;
    }

    /**
     * Every callback is empty.
     */
    private LocationListener locationListener=new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

}
