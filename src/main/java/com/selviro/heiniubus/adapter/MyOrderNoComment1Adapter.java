/*
 * Displays orders awaiting a comment using the shared order row layout. Each row shows a nested
 * goods or jobs list, the time, the code, a null-safe commodity count and the server total. The
 * cancel button is hidden and tv_pay is relabelled as a comment action. No click listener is
 * attached here, and the adapter never changes data.
 */
package com.selviro.heiniubus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.bean.OrderListsInfo;

import java.util.List;

/**
 * ListView-Adapter
 */
public class MyOrderNoComment1Adapter extends BaseAdapter {
    private Context context;
    private List<OrderListsInfo> data;
    /**
     * 1 feeds the nested list from getShopList, 2 from getJobs.
     */
    private int listType;

    public MyOrderNoComment1Adapter(Context context, List data, int listType) {
        this.context = context;
        this.data = data;
        this.listType = listType;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        // Tagged recycled rows reuse their holder; untagged or null rows are inflated and tagged.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_order, parent, false);
            viewHolder.listview = (ListView) convertView.findViewById(R.id.listview);
            viewHolder.order_time = (TextView) convertView.findViewById(R.id.order_time);
            viewHolder.order_num = (TextView) convertView.findViewById(R.id.order_num);
            viewHolder.good_sumnum = (TextView) convertView.findViewById(R.id.good_sumnum);
            viewHolder.good_summoney= (TextView) convertView.findViewById(R.id.good_summoney);
            viewHolder.tv_cancelorder= (TextView) convertView.findViewById(R.id.tv_cancelorder);
            viewHolder.tv_pay= (TextView) convertView.findViewById(R.id.tv_pay);
            convertView.setTag(viewHolder);
        }
        InnerAdapter innerAdapter=null;
        // For other listType values, a recycled row keeps its previous nested adapter.
        if (listType==1){
             innerAdapter = new InnerAdapter(context, data.get(position).getShopList(),listType);
            viewHolder.listview.setAdapter(innerAdapter );
        }else if (listType==2){
            innerAdapter = new InnerAdapter(context, data.get(position).getJobs(),listType);
            viewHolder.listview.setAdapter(innerAdapter );

        }

        viewHolder.order_time.setText(data.get(position).getAddTime());
        viewHolder.order_num.setText("订单编号："+data.get(position).getCode());
        // A null commodity list counts as 0; for example, a list of 2 gives "共2件商品".
        viewHolder.good_sumnum.setText("共"+(data.get(position).getCommoditys() == null ? 0 : data.get(position).getCommoditys().size())+"件商品");
        // Shows the order's own total, with nothing summed locally.
        viewHolder.good_summoney.setText("合计：￥"+data.get(position).getTotal());

        // Hiding the cancel button is repeated on every bind, so recycled rows stay consistent.
        viewHolder.tv_cancelorder.setVisibility(View.GONE);
        viewHolder.tv_pay.setText("立即评论");



        return convertView;
    }

    /**
     * Caches each row's views so lookups happen only when a row is inflated.
     */
    class ViewHolder{
        ListView listview;
        TextView order_time;
        TextView order_num;
        TextView good_sumnum;
        TextView good_summoney;
        TextView tv_cancelorder;
        TextView tv_pay;
        ImageView  iv_myorderitem_share,iv_myorderitem_fukuan;
    }
}
