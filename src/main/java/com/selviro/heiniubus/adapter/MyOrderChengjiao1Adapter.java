/*
 * Shows completed-deal orders in rows of listview_item_order. Each row has a nested MyListView of
 * goods or jobs, a status label decoded from a numeric status, a commodity count and the server
 * total. The cancel button is hidden, and tv_pay is relabelled as delete order and made invisible.
 * A click listener on tv_pay still routes to deleOrder. deleOrder posts a delete request and, on
 * server code 1, removes the row's index from the shared data list and refreshes.
 */
package com.selviro.heiniubus.adapter;

import com.selviro.heiniubus.cons.Cons;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.bean.OrderListsInfo;
import com.selviro.heiniubus.bean.SaveBean;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;
import com.selviro.heiniubus.view.MyListView;

import com.selviro.heiniubus.uitl.L;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * ListView-Adapter
 */
public class MyOrderChengjiao1Adapter extends BaseAdapter {
    private Context context;
    private List<OrderListsInfo> data;
    /**
     * 1 fills the nested list from getShopList and 2 from getJobs. Unlike the plain order adapter,
     * the count line stays visible for both.
     */
    private int listType;

    public MyOrderChengjiao1Adapter(Context context, List data, int listType) {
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
        // Row index doubles as id, so ids are not stable across removals.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        // Reuses the cached ViewHolder from a tagged recycled row; otherwise it inflates the
        // layout and caches its views, casting the nested list to MyListView.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_order, parent, false);
            viewHolder.listview = (MyListView) convertView.findViewById(R.id.listview);
            viewHolder.order_time = (TextView) convertView.findViewById(R.id.order_time);
            viewHolder.order_num = (TextView) convertView.findViewById(R.id.order_num);
            viewHolder.good_sumnum = (TextView) convertView.findViewById(R.id.good_sumnum);
            viewHolder.good_summoney= (TextView) convertView.findViewById(R.id.good_summoney);
            viewHolder.order_status= (TextView) convertView.findViewById(R.id.order_status);
            viewHolder.tv_cancelorder= (TextView) convertView.findViewById(R.id.tv_cancelorder);
            viewHolder.tv_pay= (TextView) convertView.findViewById(R.id.tv_pay);
            convertView.setTag(viewHolder);
        }

        InnerAdapter innerAdapter=null;
        // Other listType values set no adapter, leaving a recycled row's previous nested adapter
        // in place.
        if (listType==1){
            innerAdapter = new InnerAdapter(context, data.get(position).getShopList(),listType);
            viewHolder.listview.setAdapter(innerAdapter);
        }else if (listType==2){
            innerAdapter = new InnerAdapter(context, data.get(position).getJobs(),listType);
            viewHolder.listview.setAdapter(innerAdapter );

        }

        viewHolder.order_time.setText(data.get(position).getAddTime());
        String statusText ;
        // Statuses 1 to 8 map to awaiting payment, awaiting acceptance, awaiting shipment,
        // awaiting receipt, awaiting review, reviewed, completed and cancelled. Any other value
        // leaves whatever text the view already had, which on a recycled row is the previous
        // order's label.
        switch (data.get(position).getStatus()){
            case 1:
                statusText ="待付款" ;
                viewHolder.order_status.setText(statusText);

                break;
            case 2:
                statusText ="待接单" ;
                viewHolder.order_status.setText(statusText);

                break;
            case 3:
                statusText ="待发货" ;
                viewHolder.order_status.setText(statusText);

                break;
            case 4:
                statusText ="待收货" ;
                viewHolder.order_status.setText(statusText);

                break;
            case 5:
                statusText ="待评价" ;
                viewHolder.order_status.setText(statusText);

                break;
            case 6:
                statusText ="已评价" ;
                viewHolder.order_status.setText(statusText);

                break;
            case 7:
                statusText ="已完成" ;
                viewHolder.order_status.setText(statusText);

                break;
            case 8:
                statusText ="已取消" ;
                viewHolder.order_status.setText(statusText);

                break;
        }



        viewHolder.order_num.setText("订单编号："+data.get(position).getCode());
        // Null and empty commodity lists both show a count of 0. The count comes from
        // getCommoditys, not the shop list, so 3 commodities give "共3件商品".
        if (data.get(position).getCommoditys()!=null&&data.get(position).getCommoditys().size()>0){
            viewHolder.good_sumnum.setText("共"+data.get(position).getCommoditys().size()+"件商品");

        }else {
            viewHolder.good_sumnum.setText("共0件商品");

        }
        // The total is shown exactly as the order carries it, with no summing here.
        viewHolder.good_summoney.setText("合计：￥"+data.get(position).getTotal());

        // INVISIBLE, unlike GONE, keeps tv_pay's space in the row layout while hiding it.
        viewHolder.tv_cancelorder.setVisibility(View.GONE);
        viewHolder.tv_pay.setText("删除订单");
        viewHolder.tv_pay.setVisibility(View.INVISIBLE);

        // The listener captures the final position of this bind and passes it to deleOrder.
        viewHolder.tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除订单
                deleOrder(position);
            }
        });

        return convertView;
    }
    /**
     * Sends the request asynchronously; the list changes only inside onSuccess.
     */
    private void deleOrder(final int position) {
        //发送删除订单请求

        //获取 Token
        String token = (String) SPUtils.get(context,"token","");
        //id
        int id=  (int) SPUtils.get(context,"id",-1);

        //请求
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/shop!delOrder");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("token", token);
        // The order id is read from data at send time, using the position given by the row.
        params.addBodyParameter("userOrder.ids", data.get(position).getId() + "");
        params.addBodyParameter("userOrder.userId",id+"" );

        x.http().post(params, new Callback.CacheCallback<String>() {


            @Override
            public void onSuccess(String result) {

                L.e("CarList", result);
                Gson gson = new Gson();
                SaveBean saveBean = gson.fromJson(result, SaveBean.class);

                // On code 1, the entry at index position is removed with List.remove(int), using
                // the index captured when the row was bound, and the list is then redrawn. Any
                // other code only toasts the server message.
                if (saveBean.getCode() == 1) {
                    //成功 删除订单

                    //Toast
                    T.show(context, saveBean.getMsg(), Toast.LENGTH_SHORT);
                    //更新ui
                    data.remove(position);
                    notifyDataSetChanged();
                } else {
                    //失败
                    T.show(context, saveBean.getMsg(), Toast.LENGTH_SHORT);

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only logged, with no message to the user and no change to the list.
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String result) {
                // Returning false makes xUtils ignore any cached reply and wait for the network.
                return false;
            }
        });



    }





    /**
     * Same holder as the plain order adapter, plus order_status, with the nested list typed as
     * MyListView.
     */
    class ViewHolder{
        MyListView listview;
        TextView order_time;
        TextView order_num;
        TextView good_sumnum;
        TextView good_summoney;
        TextView order_status;
        TextView tv_cancelorder;
        TextView tv_pay;
    }
}
