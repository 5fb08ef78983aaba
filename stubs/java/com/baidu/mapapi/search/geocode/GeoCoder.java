// Stand-in for the Baidu map SDK (the map service is not rebuilt): finds an address among the
// places of search.Places in the option's city, and answers on the main thread. An address is
// found when it names the place (as the suggestions' city + district + name does) or is the
// place's address.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.Places;

public class GeoCoder {

    private OnGetGeoCoderResultListener mListener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public void geocode(GeoCodeOption option) {
        final String address = option.mAddress == null ? "" : option.mAddress.trim();
        LatLng location = null;
        if (!address.isEmpty()) {
            for (Places.Place place : Places.inCity(option.mCity)) {
                if (address.contains(place.name) || address.equals(place.address)) {
                    location = place.location;
                    break;
                }
            }
        }
        final OnGetGeoCoderResultListener listener = mListener;
        final LatLng found = location;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onGetGeoCodeResult(new GeoCodeResult(address, found));
                }
            });
        }
    }
}
