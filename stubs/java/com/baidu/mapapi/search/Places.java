// Stand-in for the Baidu map SDK (the map service is not rebuilt): the small list of places in
// Zhoushan, Zhejiang that SuggestionSearch and GeoCoder answer from.
package com.baidu.mapapi.search;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Places {

    public static final class Place {
        public final String city;
        public final String district;
        public final String name;
        public final String address;
        public final LatLng location;

        Place(String city, String district, String name, String address, double lat, double lng) {
            this.city = city;
            this.district = district;
            this.name = name;
            this.address = address;
            this.location = new LatLng(lat, lng);
        }
    }

    private static final Place[] ALL = {
            new Place("舟山市", "普陀区", "普陀山机场", "舟山市普陀区朱家尖街道机场路", 29.9342, 122.3620),
            new Place("舟山市", "普陀区", "普陀山风景区", "舟山市普陀区普陀山镇", 30.0068, 122.3851),
            new Place("舟山市", "普陀区", "沈家门渔港", "舟山市普陀区沈家门街道滨港路", 29.9452, 122.3005),
            new Place("舟山市", "普陀区", "舟山国际水产城", "舟山市普陀区东港街道", 29.9530, 122.3180),
            new Place("舟山市", "普陀区", "朱家尖南沙景区", "舟山市普陀区朱家尖街道", 29.8886, 122.4064),
            new Place("舟山市", "普陀区", "东极岛", "舟山市普陀区东极镇", 30.1900, 122.6800),
            new Place("舟山市", "定海区", "定海古城", "舟山市定海区昌国街道", 30.0199, 122.1061),
            new Place("舟山市", "定海区", "舟山汽车客运中心", "舟山市定海区环城西路", 30.0136, 122.0982),
            new Place("舟山市", "定海区", "鸦片战争遗址公园", "舟山市定海区环南街道", 30.0060, 122.0900),
            new Place("舟山市", "定海区", "舟山博物馆", "舟山市定海区临城街道", 29.9935, 122.2070),
            new Place("舟山市", "定海区", "舟山跨海大桥", "舟山市定海区双桥街道", 30.0542, 121.9760),
            new Place("舟山市", "岱山县", "鹿栏晴沙", "舟山市岱山县高亭镇", 30.2600, 122.2300),
            new Place("舟山市", "嵊泗县", "嵊泗列岛", "舟山市嵊泗县菜园镇", 30.7250, 122.4520),
    };

    private Places() {
    }

    /** The places in this city ("舟山" or "舟山市"); every place when city is null or empty. */
    public static List<Place> inCity(String city) {
        List<Place> found = new ArrayList<>();
        String wanted = bareCity(city);
        for (Place place : ALL) {
            if (wanted.isEmpty() || bareCity(place.city).equals(wanted)) {
                found.add(place);
            }
        }
        return found;
    }

    private static String bareCity(String city) {
        String s = city == null ? "" : city.trim();
        return s.endsWith("市") ? s.substring(0, s.length() - 1) : s;
    }
}
