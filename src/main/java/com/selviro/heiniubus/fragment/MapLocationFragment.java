/*
 * Second tab of the address picker. The GeoCoder and the address TextView are static so the picker
 * can reach them without a fragment reference. The constructor creates the shared GeoCoder once,
 * and onCreateView wires its result listener, which shows either the coordinates or a not-found
 * message.
 */
package com.selviro.heiniubus.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.selviro.heiniubus.R;

/**
 * 地图选点：地址选择页的第二个标签。持有地址选择页用来解析所选地址的地理编码器，
 * 显示所选的地址和解析出的坐标。
 */
public class MapLocationFragment extends Fragment {

    /** 地理编码器，地址选择页在选中地址后用它解析坐标 */
    public static GeoCoder mGeoCoder;
    /** 所选的地址 */
    public static TextView tv_map_address;
    private TextView tv_map_point;

    /**
     * The GeoCoder is created only when none exists, so every instance and the picker share a
     * single coder.
     */
    public MapLocationFragment() {
        if (mGeoCoder == null) {
            mGeoCoder = GeoCoder.newInstance();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.maplocation_fragment, container, false);
        tv_map_address = (TextView) view.findViewById(R.id.tv_map_address);
        tv_map_point = (TextView) view.findViewById(R.id.tv_map_point);
        // Setting the listener replaces any earlier one, so only the most recently created view
        // receives geocode results.
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                // A null location means the address could not be resolved to coordinates.
                if (result.getLocation() == null) {
                    tv_map_point.setText("未找到该地址");
                } else {
                    tv_map_point.setText("纬度 " + result.getLocation().latitude
                            + "，经度 " + result.getLocation().longitude);
                }
            }
        });
        return view;
    }
}
