/*
 * Shows scenic spots as rows with a logo, name, type, brief, comment count, average rating and
 * lowest price. getView reuses a row whose tag holds a ViewHolder. Otherwise it inflates
 * scenery_item and sizes the logo from the screen width, once per new row. Each bind copies one
 * Attractions entry into the views and passes its logo to ImageUitls.
 */
package com.selviro.heiniubus.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.bean.Attractions;
import com.selviro.heiniubus.uitl.ImageUitls;

import java.util.ArrayList;
import java.util.List;

/**
 * 景点的适配器
 */

public class SceneryAdapter extends BaseAdapter {
    List<Attractions> data;
    private Context context;
    /**
     * Screen metrics read when a row is first inflated; only the width is used.
     */
    private DisplayMetrics dm;

    public SceneryAdapter(Context context, ArrayList<Attractions> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view != null && view.getTag() != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            viewHolder = new ViewHolder();
            // The parent is passed with attachToRoot false, so the root's layout attributes from
            // scenery_item apply while the ListView adds the row itself.
            view = LayoutInflater.from(context).inflate(R.layout.scenery_item, viewGroup, false);
            viewHolder.tv_secery_name = (TextView) view.findViewById(R.id.tv_secery_name);
            viewHolder.tv_secery_body = (TextView) view.findViewById(R.id.tv_secery_body);
            viewHolder.tv_secery_commentnum = (TextView) view.findViewById(R.id.tv_secery_commentnum);
            viewHolder.tv_secery_pingfen = (TextView) view.findViewById(R.id.tv_secery_pingfen);
            viewHolder.tv_secery_price = (TextView) view.findViewById(R.id.tv_secery_price);
            viewHolder.iv_scenery_icon = (ImageView) view.findViewById(R.id.iv_scenery_icon);
            dm = context.getResources().getDisplayMetrics();
            // The logo is a third of the screen wide with a 4:3 shape, using integer math from
            // left to right. A 1080-pixel screen gives 360 by 270. A 1000-pixel screen gives 333
            // by 249.
            viewHolder.iv_scenery_icon.getLayoutParams().width = dm.widthPixels / 3;
            viewHolder.iv_scenery_icon.getLayoutParams().height = dm.widthPixels / 3 * 3 / 4;
            viewHolder.tv_type_name = (TextView) view.findViewById(R.id.tv_type_name);
            view.setTag(viewHolder);
        }
        viewHolder.tv_secery_name.setText(data.get(i).getName());
        viewHolder.tv_type_name.setText(data.get(i).getTypeName());
        viewHolder.tv_secery_body.setText(data.get(i).getSellerBrief());
        // The count sits inside the label text; the two lines after it turn the rating and price
        // into strings by joining them to an empty string.
        viewHolder.tv_secery_commentnum.setText("点评(" + data.get(i).getCommentnum() + ")条");
        viewHolder.tv_secery_pingfen.setText("" + data.get(i).getLevelAvg());
        viewHolder.tv_secery_price.setText("" + data.get(i).getMinPrice());
        // Called on every bind, so a recycled row's picture is replaced with this entry's logo.
        ImageUitls.getBitMBitmap(data.get(i).getLogo(), viewHolder.iv_scenery_icon, 100.0f, 100.0f, 1.0f);
        return view;
    }

    class ViewHolder {
        TextView tv_secery_name, tv_secery_body, tv_secery_commentnum, tv_type_name, tv_secery_pingfen, tv_secery_price;
        ImageView iv_scenery_icon;
    }
}
