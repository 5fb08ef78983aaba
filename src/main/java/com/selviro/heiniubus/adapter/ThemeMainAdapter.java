/*
 * Supplies five fixed theme entries, each a Chinese label and a mipmap icon at the same index of
 * two parallel arrays. getCount follows ids and getItem returns the label. getView reuses a tagged
 * theme_item row or inflates one, then sets both.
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

public class ThemeMainAdapter extends BaseAdapter {
    /**
     * Five labels matched by index to the five icons in ids; adding to one array alone breaks
     * getView at the extra index.
     */
    String[] title={"自由行","舟山公交","一日游","顶级游","亲子/游学"};
    int[] ids={R.mipmap.ziyouxing,R.mipmap.zhuti,R.mipmap.one,R.mipmap.dingjiyou,R.mipmap.qinzi};
    private Context context;
    public ThemeMainAdapter(Context context){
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
        // A row with a holder tag is reused; otherwise one is inflated against the parent without
        // attaching it.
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
