/*
 * Lists the user's saved items, one LvCarBean per row, with logo, title, price, description, a
 * share icon and a delete icon. getView builds a row or reuses one through ViewHolder, and it sets
 * both click listeners again on every call. The delete icon calls deleSave, which posts the
 * removal to the server with the stored user id and token. Only when the reply's code is 1 does it
 * drop the item from data and refresh. The data list is the caller's own reference, so a removal
 * also changes the caller's list.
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
import com.selviro.heiniubus.bean.LvCarBean;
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

public class CarSaveAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with its argument. getCount, getItem and the delete
     * callback all read that one list.
     */
    List<LvCarBean> data = new ArrayList<>();
    private Context context;
    /**
     * Read from resources only when a new row is inflated, and used nowhere outside getView.
     */
    private DisplayMetrics dm;

    public CarSaveAdapter(Context context, List<LvCarBean> data) {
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A new row is built when there is nothing to recycle or the recycled view carries no
        // holder. Only then are the icon size and the holder tag set.
        if (view == null || view.getTag() == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.mysave_list_item, viewGroup, false);
            viewHolder.good_title = (TextView) view.findViewById(R.id.good_title);//标题
            viewHolder.good_brief = (TextView) view.findViewById(R.id.good_brief);//简介
            viewHolder.good_money = (TextView) view.findViewById(R.id.good_money);//价格
            viewHolder.good_icon = (ImageView) view.findViewById(R.id.good_icon);//图标
            viewHolder.iv_mysaveitem_share = (ImageView) view.findViewById(R.id.iv_mysaveitem_share);//分享
            viewHolder.iv_mysaveitem_fukuan = (ImageView) view.findViewById(R.id.iv_mysaveitem_fukuan);//删除
            //获取当前屏幕大小
            dm = context.getResources().getDisplayMetrics();
            //在java中代码修改图片大小
            viewHolder.good_icon.getLayoutParams().width = dm.widthPixels / 3;
            // With the width line above, this sizes the icon from the screen width: a
            // 1080-pixel-wide screen gives 360 by 270 pixels. Recycled rows keep the size they got
            // when first inflated.
            viewHolder.good_icon.getLayoutParams().height = dm.widthPixels / 4;
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        // Every field is bound again on each call, because a recycled row may still show the item
        // it held before.
        ImageUitls.getBitMBitmap(data.get(i).getLogo(), viewHolder.good_icon, 80f, 80f, 0f);
        viewHolder.good_title.setText(data.get(i).getTitle());//标题
        // The price follows a full-width yen sign, so a price of 25 shows as ￥25.
        viewHolder.good_money.setText("￥" + data.get(i).getPrice());//价格
        viewHolder.good_brief.setText(data.get(i).getContent());//简介

        // Listeners are set on every bind, replacing the previous ones, so they act for the row's
        // current position.
        viewHolder.iv_mysaveitem_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share SDK is initialised on every tap. A OnekeyShare panel is then given
                // fixed URLs, text and comment and shown.
                ShareSDK.initSDK(context);
                OnekeyShare oks = new OnekeyShare();
                //关闭sso授权
                oks.disableSSOWhenAuthorize();
                oks.setTitleUrl("http://sharesdk.cn");
                oks.setText("我是分享文本");
                oks.setUrl("http://sharesdk.cn");
                oks.setComment("我是测试评论文本");
                oks.setSiteUrl("http://sharesdk.cn");
                // 启动分享GUI
                oks.show(context);
            }
        });

        viewHolder.iv_mysaveitem_fukuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position i captured when this row was last bound.
                deleSave(i);
            }
        });

        return view;
    }

    /**
     * Asks the server to delete the item at position i. The item object is captured before the
     * asynchronous call, so the later removal targets that object even if positions have shifted.
     */
    private void deleSave(final int i) {
        // Falls back to -1 when no user id is stored and to an empty token when none is saved;
        // both are sent as they are.
        int userId = (int) SPUtils.get(context, "id", -1);
        String token = (String) SPUtils.get(context, "token", "");
        final LvCarBean car = data.get(i);
        RequestParams params = new RequestParams(Cons.BASE_URL + "/appAPI/in/general!delCommdityCollect");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("token", token);
        params.addBodyParameter("collect.fromTable", "1");
        params.addBodyParameter("collect.commdityId", data.get(i).getId() + "");
        params.addBodyParameter("collect.userId", userId + "");
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();
                SaveBean saveBean = gson.fromJson(result, SaveBean.class);
                // Code 1 means the server accepted the deletion. Any other code only shows the
                // server's message and keeps the row.
                if (saveBean.getCode() == 1) {
                    T.show(context, saveBean.getMsg(), Toast.LENGTH_SHORT);
                    // Removing by object rather than by index avoids deleting a different row if
                    // the list changed while the request was pending. notifyDataSetChanged then
                    // redraws the list.
                    data.remove(car);
                    notifyDataSetChanged();
                } else {
                    T.show(context, saveBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged; the item stays and the user sees no message.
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
                // Returns false so a cached reply is not accepted in place of the network
                // response.
                return false;
            }
        });
    }

    /**
     * Holds a row's child views, stored as the row's tag, so a recycled row does not look them up
     * again.
     */
    class ViewHolder {
        TextView good_title;
        TextView good_brief;
        TextView good_money;
        ImageView good_icon;
        ImageView iv_mysaveitem_share;
        ImageView iv_mysaveitem_fukuan;
    }
}
