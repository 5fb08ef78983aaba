/*
 * Lists the user's saved sellers, each with a logo, name, price and brief, plus a share icon and
 * an unfollow icon. data and selleridlist are two parallel lists: the seller id at index i belongs
 * to the ListsBean at index i. The share icon opens ShareSDK's one-key share screen with fixed
 * text. The unfollow icon calls deleSave, which posts a delete-collect request. On server code 1,
 * deleSave removes the matching entry from both lists, so they stay aligned, and refreshes the
 * view.
 */
package com.selviro.heiniubus.adapter;

import com.selviro.heiniubus.cons.Cons;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.bean.ListsBean;
import com.selviro.heiniubus.bean.SaveBean;
import com.selviro.heiniubus.uitl.ImageUitls;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MySaveAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must stay index-aligned with selleridlist, since deleSave reads both at the same position.
     */
    List<ListsBean> data;
    private ArrayList selleridlist;

    /**
     * Both lists are kept by reference, so removals in deleSave also change the caller's lists.
     */
    public MySaveAdapter(Context context, ArrayList data, ArrayList sellerid) {
        this.context = context;
        this.data = data;
        this.selleridlist = sellerid;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        // Recycled rows reuse their tagged holder; new rows are inflated, looked up and tagged.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.mysave_list_item, parent, false);
            viewHolder.good_title=(TextView)convertView.findViewById(R.id.good_title);
            viewHolder.good_brief=(TextView)convertView.findViewById(R.id.good_brief);
            viewHolder.good_money=(TextView)convertView.findViewById(R.id.good_money);
            viewHolder.good_icon=(ImageView)convertView.findViewById(R.id.good_icon);
            viewHolder.iv_mysaveitem_fukuan = (ImageView) convertView.findViewById(R.id.iv_mysaveitem_fukuan);
            viewHolder.iv_mysaveitem_share = (ImageView) convertView.findViewById(R.id.iv_mysaveitem_share);

            // Sizing runs only at inflation because layout params stay on the recycled view. A
            // 1080-pixel-wide screen gives 1080/3 = 360 by 1080/4 = 270 pixels.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            viewHolder.good_icon.getLayoutParams().width=dm.widthPixels/3;
            viewHolder.good_icon.getLayoutParams().height=dm.widthPixels/4;

            convertView.setTag(viewHolder);
        }
        //设置图片
        ImageUitls.getBitMBitmap(data.get(position).getLogo(), viewHolder.good_icon, 80.0F, 80.0F, 0.0F);
        // The price is prefixed with a yuan sign by string concatenation.
        viewHolder.good_title.setText(data.get(position).getName());
        viewHolder.good_money.setText("￥"+data.get(position).getProductPrice());
        viewHolder.good_brief.setText(data.get(position).getSellerBrief());

        // The share content is fixed and does not depend on this row's seller. ShareSDK is
        // initialised on every click before the share screen is built.
        viewHolder.iv_mysaveitem_share .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ShareSDK.initSDK(context);
                OnekeyShare oks = new OnekeyShare();
                //关闭sso授权
                oks.disableSSOWhenAuthorize();

                // 标题链接
                oks.setTitleUrl("http://sharesdk.cn");
                // 分享文本
                oks.setText("我是分享文本");
                // 分享链接
                oks.setUrl("http://sharesdk.cn");
                // 评论
                oks.setComment("我是测试评论文本");
                // 网站地址
                oks.setSiteUrl("http://sharesdk.cn");

                // 启动分享GUI
                oks.show(context);

            }
        });
        // Unfollowing is routed through deleSave with this bind's final position.
        viewHolder.iv_mysaveitem_fukuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消关注
                deleSave(position);


            }
        });



        return convertView;
    }

    /**
     * Posts asynchronously; both lists change only inside onSuccess on code 1.
     */
    private void deleSave ( final int position){

        //id
        int id = (int) SPUtils.get(context, "id", -1);
        String token = (String) SPUtils.get(context, "token", "");
        // sellerId is declared as Object so the later selleridlist.remove(sellerId) resolves to
        // remove(Object). If it were an int, remove(int) would treat it as an index. Both entries
        // are captured now so removal still targets them if indices shift before the reply.
        final Object sellerId = selleridlist.get(position);
        final ListsBean seller = data.get(position);

        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/general!delSellerCollect");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("token", token);
        // The seller id is sent as its string form, with -1 as the user id if none is stored.
        params.addBodyParameter("collect.sellerId", selleridlist.get(position)+"");
        params.addBodyParameter("collect.userId", id + "");
        x.http().post(params, new Callback.CacheCallback<String>() {


            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();
                SaveBean bean = gson.fromJson(result, SaveBean.class);
                int code = bean.getCode();

                // Both lists lose their entry together, keeping index i of each pointing at the
                // same seller.
                if (code == 1) {
                    //请求成功

                    T.show(context, bean.getMsg(), Toast.LENGTH_SHORT);
                    selleridlist.remove(sellerId);
                    data.remove(seller);
                    notifyDataSetChanged();


                } else {
                    //请求失败
                    T.show(context, bean.getMsg(), Toast.LENGTH_SHORT);


                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged; no toast appears and the lists are unchanged.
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
                // Returning false means a cached reply is not accepted, so only the network
                // response drives onSuccess.
                return false;
            }
        });
    }


    /**
     * Caches the row's views, including the two action icons wired on every bind.
     */
    class ViewHolder{
        ImageView good_icon;
        TextView good_title;
        TextView good_brief;
        TextView good_money;
        ImageView iv_mysaveitem_share, iv_mysaveitem_fukuan;

    }
}
