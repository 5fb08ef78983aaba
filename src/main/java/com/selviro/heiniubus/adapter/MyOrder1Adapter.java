/*
 * Binds a list of OrderListsInfo orders to rows of listview_item_order. Each row holds a nested
 * ListView of the order's goods or jobs, along with its time, code, a postage line and a total.
 * getView fills the row and wires two buttons: one calls deleOrder, the other passes the seller
 * name, brief, total and code to PayUitls.car_pay. deleOrder posts a delete request with the
 * stored token and user id. When the server answers with code 1, it removes the order from data
 * and calls notifyDataSetChanged. data is the caller's own list object, not a copy, so that
 * removal is visible to the caller as well.
 */
package com.selviro.heiniubus.adapter;

import com.selviro.heiniubus.cons.Cons;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.bean.OrderListsInfo;
import com.selviro.heiniubus.bean.SaveBean;
import com.selviro.heiniubus.bean.ShopList;
import com.selviro.heiniubus.uitl.PayUitls;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;

import com.selviro.heiniubus.uitl.L;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * ListView-Adapter
 */
public class MyOrder1Adapter extends BaseAdapter {
    private Context context;
    private List<OrderListsInfo> data;
    /**
     * Selects both the nested content and the total: 1 uses getShopList and sums the item prices,
     * 2 uses getJobs and shows the order's own total.
     */
    private int listType;

    public MyOrder1Adapter(Context context, List data, int listType) {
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
        // The id is only the row index, so every later row's id shifts by one after an order is
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        // A recycled row is reused only if it carries a ViewHolder tag. Otherwise a new row is
        // inflated, and its child views are looked up once and cached in the tag.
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
        // If listType is neither 1 nor 2, no adapter is set, so a recycled row keeps the nested
        // adapter of the order it showed before.
        if (listType==1){
             innerAdapter = new InnerAdapter(context, data.get(position).getShopList(),listType);
            viewHolder.listview.setAdapter(innerAdapter );

        }else if (listType==2){
            innerAdapter = new InnerAdapter(context, data.get(position).getJobs(),listType);
            viewHolder.listview.setAdapter(innerAdapter );
            // Job orders hide the line that otherwise shows the postage text.
            viewHolder.good_sumnum.setVisibility(View.GONE);
        }


        viewHolder.order_time.setText(data.get(position).getAddTime());
        viewHolder.order_num.setText("订单编号："+data.get(position).getCode());
        viewHolder.good_sumnum.setText("共"+data.get(position).getShopList().size()+"件商品");
        viewHolder.good_sumnum.setText("邮费："+data.get(position).getExpress());
        if (listType==1){
            // Example: items priced 12.5 with num 2 and 3.0 with num 1 give 12.5*2 + 3.0*1 = 28.0,
            // shown as "合计：¥28.0". An empty shop list gives 0.0.
            double sum = 0;
            for (ShopList shopList : data.get(position).getShopList()) {
                sum += shopList.getPrice() * shopList.getNum();
            }
            viewHolder.good_summoney.setText("合计：¥"+sum);

        }else{
            // Type 2 orders show the server-supplied total unchanged.
            viewHolder.good_summoney.setText("合计：¥"+data.get(position).getTotal());

}


        // Listeners are replaced on every bind, and position is final, so a click acts on the
        // order this row shows at that moment.
        viewHolder.tv_cancelorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleOrder(position);
            }
        });
        viewHolder.tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The total is turned into a string by concatenation before it is passed to the
                // payment helper with the order code.
                PayUitls.car_pay(context, data.get(position).getSellerName() , data.get(position).getBrief(), data.get(position).getTotal()+"",data.get(position).getCode());


            }
        });

        return convertView;
    }
    /**
     * The request is asynchronous: this method returns at once, and the list changes only later in
     * onSuccess, and only on server code 1.
     */
    private void deleOrder(final int position) {
        //发送删除订单请求

        //获取 Token
        String token = (String) SPUtils.get(context,"token","");
        //id
        int id=  (int) SPUtils.get(context,"id",-1);
        // The order object is captured here so the callback removes it with remove(Object), which
        // still finds the right entry if indices shift while the request is pending.
        final OrderListsInfo order = data.get(position);

        //请求
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/shop!delOrder");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("token", token);
        params.addBodyParameter("userOrder.ids", order.getId() + "");
        // When no id is stored, the -1 fallback is sent as the string "-1".
        params.addBodyParameter("userOrder.userId",id+"" );

        x.http().post(params, new Callback.CacheCallback<String>() {


            @Override
            public void onSuccess(String result) {

                L.e("CarList_12", result);
                Gson gson = new Gson();
                // Gson maps the raw reply into SaveBean, and the server's msg is toasted on both
                // success and failure.
                SaveBean saveBean = gson.fromJson(result, SaveBean.class);

                if (saveBean.getCode() == 1) {
                    //成功 删除订单

                    //Toast
                    T.show(context, saveBean.getMsg(), Toast.LENGTH_SHORT);
                    //更新ui
                    data.remove(order);
                    notifyDataSetChanged();
                } else {
                    //失败
                    T.show(context, saveBean.getMsg(), Toast.LENGTH_SHORT);

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures are only logged; the user sees no toast and the list stays
                // unchanged.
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
                // Returning false tells xUtils not to accept a cached reply, so the outcome rests
                // on the network response.
                return false;
            }
        });



    }




    /**
     * Caches the views of one inflated row so findViewById runs once per row instead of on every
     * bind.
     */
    class ViewHolder{
        ListView listview;
        TextView order_time;
        TextView order_num;
        TextView good_sumnum;
        TextView good_summoney;
        TextView tv_cancelorder;
        TextView tv_pay;
    }
}
