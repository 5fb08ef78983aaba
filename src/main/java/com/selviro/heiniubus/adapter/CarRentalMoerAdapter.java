/*
 * Shows a list of LvCarBean vehicles, each row with a logo loaded by Fresco from its URL, the
 * title and the sub-type name. Rows are reused through a ViewHodler tag. getItem returns null and
 * getItemId returns 0 for every row, so callers index the list directly.
 */
package com.selviro.heiniubus.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.bean.LvCarBean;

import java.util.List;

public class CarRentalMoerAdapter extends BaseAdapter {
    private Context context;
    private List<LvCarBean> lvCarBeanList;
    public CarRentalMoerAdapter(Context context, List<LvCarBean> lvCarBeanList) {
        this.context = context;
        this.lvCarBeanList = lvCarBeanList;
    }

    @Override
    public int getCount() {
        return lvCarBeanList.size();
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
            // As in CarRentalAdapter, the row is inflated with a null parent, so the root's
            // layout_ attributes in the XML are ignored.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_car_rental_moer, null);
            viewHodler.sdv_car_img = (SimpleDraweeView) convertView.findViewById(R.id.sdv_car_img);
            viewHodler.tv_car_names = (TextView) convertView.findViewById(R.id.tv_car_names);
            viewHodler.tv_car_price = (TextView) convertView.findViewById(R.id.tv_car_price);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        LvCarBean lvCarBean= lvCarBeanList.get(position);
        // The logo string is parsed as a Uri and handed to Fresco, which loads and caches it; a
        // null logo keeps whatever image the recycled row showed before.
        if (lvCarBean.getLogo() != null) {
            viewHodler.sdv_car_img.setImageURI(Uri.parse(lvCarBean.getLogo()));
        }
        if (lvCarBean.getTitle() != null) {
            viewHodler.tv_car_names.setText(lvCarBean.getTitle());
        }
        if (String.valueOf(lvCarBean) != null&&String.valueOf(lvCarBean.getSubTypeName()) != null) {
            // The view named for the price shows the sub-type name.
            viewHodler.tv_car_price.setText(lvCarBean.getSubTypeName());
        }

        return convertView;
    }

    private class ViewHodler {
        private SimpleDraweeView sdv_car_img;
        private TextView tv_car_names;
        private TextView tv_car_price;
    }
}
