/*
 * Supplies ten fixed service entries, each a Chinese label and a mipmap icon taken from two
 * parallel arrays at the same index. getCount follows ids and getItem returns the label. getView
 * reuses a tagged theme_item row or inflates one, then sets both.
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

public class ServiceAdapter extends BaseAdapter {
    /**
     * Entry i here pairs with entry i in ids, and both arrays hold ten entries; growing one
     * without the other makes getView index past the shorter.
     */
    String[] title={"舟山公交","非常准","长途汽车时刻表","旅游攻略","美食","一日游","自由行","亲子游","顶级游","主题游"};
    int[] ids={R.mipmap.home_gongjiao,R.mipmap.plan,R.mipmap.homecar,R.mipmap.travelhome,R.mipmap.home_meishi,R.mipmap.one,R.mipmap.ziyouxing,R.mipmap.qinzi,R.mipmap.dingjiyou,R.mipmap.zhutiyou};
    private Context context;
    public ServiceAdapter(Context context){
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
        // A row is reused only when it has a holder tag; a new row inflates against the parent
        // without being attached, so the list adds it.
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
