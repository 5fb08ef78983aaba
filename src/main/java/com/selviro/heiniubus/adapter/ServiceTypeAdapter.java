/*
 * Supplies twelve fixed service-type entries, each a Chinese label and a mipmap icon at the same
 * index of two parallel arrays. getCount follows ids and getItem returns the label. getView reuses
 * a tagged theme_item row or inflates one and sets both.
 */
package com.selviro.heiniubus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selviro.heiniubus.R;

public class ServiceTypeAdapter extends BaseAdapter {
    /**
     * Entry i pairs with entry i in ids, and both hold twelve entries; the lengths must stay equal
     * or getView reads past the shorter array.
     */
    String[] title={"租车","旅行社","驾车","旅游包车","专车","飞机票","船票","特价","导游","民宿","汽车票","景点"};
    int[] ids={R.mipmap.text,R.mipmap.travel,R.mipmap.driver,R.mipmap.travel_car,R.mipmap.zhuan_car,R.mipmap.plan,R.mipmap.chuan,R.mipmap.sale,R.mipmap.guide,R.mipmap.minsu,R.mipmap.bus_titkets,R.mipmap.jingdian2};
    private Context context;
    public ServiceTypeAdapter(Context context){
        this.context=context;
    }
    @Override
    public int getCount() {
        return ids.length;
    }

    @Override
    public Object getItem(int i) {
        return title[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHoler viewHoler=null;
        // Rows are reused only when tagged with a holder, so findViewById runs once per inflated
        // row.
        if (view!=null&&view.getTag()!=null){
            viewHoler= (ViewHoler) view.getTag();
        }else {
            viewHoler=new ViewHoler();
            view= LayoutInflater.from(context).inflate(R.layout.theme_item,viewGroup,false);
            viewHoler.title= (TextView) view.findViewById(R.id.tv_theme_item);
            viewHoler.img= (ImageView) view.findViewById(R.id.iv_theme_item);
            view.setTag(viewHoler);
        }
        viewHoler.title.setText(title[i]);
        viewHoler.img.setImageResource(ids[i]);
        return view;
    }
    class ViewHoler{
        TextView title;
        ImageView img;
    }
}
