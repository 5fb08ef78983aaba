/*
 * Lists the user's collected goods and lets each one be shared or removed from the collection. The
 * adapter keeps two lists that share positions: goods entries drive the rows, and seller entries
 * are only read and removed alongside them. Tapping the share icon opens a one-key share sheet.
 * Tapping the other icon posts a delete request with the stored user id and token; on a success
 * code, the goods entry and its seller entry are removed and the list is redrawn.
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
import com.selviro.heiniubus.bean.CommodityBean;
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

/**
 * 我的-----商品收藏
 */

public class GoodsSaveAdapter extends BaseAdapter {


    private Context context;
    List<CommodityBean> data = new ArrayList<>();
    /**
     * Indexed with the same position as data in deleSave, so it must be at least as long as data
     * and in matching order.
     */
    List<ListsBean> seller = new ArrayList<>();

    public GoodsSaveAdapter(Context context, List<CommodityBean> data, List<ListsBean> seller) {
        this.context = context;
        this.data = data;
        this.seller = seller;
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
        ViewHolder viewHolder;
        // A view with no tag is treated like a missing one and a fresh row is inflated.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.mysave_list_item, parent, false);
            viewHolder.good_title = (TextView) convertView.findViewById(R.id.good_title);
            viewHolder.good_brief = (TextView) convertView.findViewById(R.id.good_brief);
            viewHolder.good_money = (TextView) convertView.findViewById(R.id.good_money);
            viewHolder.good_icon = (ImageView) convertView.findViewById(R.id.good_icon);
            viewHolder.iv_mysaveitem_share = (ImageView) convertView.findViewById(R.id.iv_mysaveitem_share);
            viewHolder.iv_mysaveitem_fukuan = (ImageView) convertView.findViewById(R.id.iv_mysaveitem_fukuan);
            // Layout params stay on a recycled view, so the picture size (for example 1080 px wide
            // gives 360 by 270 px) is set only at inflation.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            viewHolder.good_icon.getLayoutParams().width = dm.widthPixels / 3;
            viewHolder.good_icon.getLayoutParams().height = dm.widthPixels / 4;
            convertView.setTag(viewHolder);
        }
        ImageUitls.getBitMBitmap(data.get(position).getLogo(), viewHolder.good_icon, 80, 80, 0);
        viewHolder.good_title.setText(data.get(position).getTitle());
        viewHolder.good_money.setText("¥" + data.get(position).getPrice());
        viewHolder.good_brief.setText("评价" + data.get(position).getLevelAvg() + "分");
        // Both listeners are replaced on every bind, so a recycled row always acts on its current
        // position rather than the one it was first built for.
        viewHolder.iv_mysaveitem_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The share sheet is built fresh on each tap, with fixed text and links rather
                // than data from the row.
                ShareSDK.initSDK(context);
                OnekeyShare oks = new OnekeyShare();
                //关闭sso授权
                oks.disableSSOWhenAuthorize();

                oks.setTitleUrl("http://sharesdk.cn");
                oks.setText("我是分享文本");
                oks.setUrl("http://sharesdk.cn");
                oks.setComment("我是测试评论文本");
                oks.setSiteUrl("http://sharesdk.cn");
                oks.show(context);

            }
        });
        viewHolder.iv_mysaveitem_fukuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleSave(position);
            }
        });
        return convertView;
    }

    /**
     * Reads the stored user id and token, posts a delete for the goods at this position, and on
     * success updates both lists and redraws.
     */
    private void deleSave(final int position) {
        // Falls back to -1 and an empty token when nothing is stored; those values are still sent.
        int id = (int) SPUtils.get(context, "id", -1);
        String token = (String) SPUtils.get(context, "token", "");
        // Captures the entry objects before the asynchronous post, because positions may shift
        // before the reply arrives.
        final CommodityBean commodity = data.get(position);
        final ListsBean shop = seller.get(position);
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/general!delCommdityCollect");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("token", token);
        params.addBodyParameter("collect.fromTable", "1");
        params.addBodyParameter("collect.commdityId", "" + data.get(position).getId() + "");
        params.addBodyParameter("collect.userId", "" + id + "");
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();
                SaveBean saveBean = gson.fromJson(result, SaveBean.class);
                // Only code 1 changes the lists; removing by reference takes out the captured
                // entries even if the lists were reordered while the request ran.
                if (saveBean.getCode() == 1) {
                    T.show(context, saveBean.getMsg(), Toast.LENGTH_SHORT);
                    data.remove(commodity);
                    seller.remove(shop);
                    GoodsSaveAdapter.this.notifyDataSetChanged();
                } else {
                    // On any other code, the server's message is shown and both lists stay as they
                    // are.
                    T.show(context, saveBean.getMsg(), Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error is only logged, so the row stays in place.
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
                return false;
            }
        });
    }

    class ViewHolder {
        TextView good_title;
        TextView good_brief;
        TextView good_money;
        ImageView good_icon;
        ImageView iv_mysaveitem_share;
        ImageView iv_mysaveitem_fukuan;
    }
}
