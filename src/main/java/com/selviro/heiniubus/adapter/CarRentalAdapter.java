/*
 * Shows rental cars from a list of CarRentalBean. Each row has a Fresco SimpleDraweeView picture
 * set from a drawable resource id, plus a name and a data line. getItem returns null and getItemId
 * returns 0 for every position, so callers must read items from the list themselves.
 */
package com.selviro.heiniubus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.bean.CarRentalBean;

import java.util.List;

public class CarRentalAdapter extends BaseAdapter {
    private Context context;
    private List<CarRentalBean> carRentalList;

    public CarRentalAdapter(Context context, List<CarRentalBean> carRentalList) {
        this.context = context;
        this.carRentalList = carRentalList;
    }

    @Override
    public int getCount() {
        return carRentalList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        if (convertView == null) {
            viewHodler = new ViewHodler();
            // The row is inflated with a null parent, so the layout_ attributes on the row's root
            // in the XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_car_rental, null);
            viewHodler.sdv_car = (SimpleDraweeView) convertView.findViewById(R.id.sdv_car);
            viewHodler.tv_car_name = (TextView) convertView.findViewById(R.id.tv_car_name);
            viewHodler.tv_car_data = (TextView) convertView.findViewById(R.id.tv_car_data);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        CarRentalBean carRentalBean = carRentalList.get(position);
        if (String.valueOf(carRentalBean.getImages()) != null) {
            // getImages is used as a drawable resource id, not as a URL.
            viewHodler.sdv_car.setImageResource(carRentalBean.getImages());
        }
        // A null name or data leaves its text view untouched, so a recycled row keeps the previous
        // item's text.
        if (carRentalBean.getName() != null) {
            viewHodler.tv_car_name.setText(carRentalBean.getName());
        }
        if (carRentalBean.getData() != null) {
            viewHodler.tv_car_data.setText(carRentalBean.getData());
        }
        return convertView;
    }

    private class ViewHodler {
        private SimpleDraweeView sdv_car;
        private TextView tv_car_name;
        private TextView tv_car_data;
    }
}
