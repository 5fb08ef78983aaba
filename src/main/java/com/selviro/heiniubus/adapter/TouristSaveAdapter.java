/*
 * Shows the user's saved job entries (Guides) as list rows with an avatar, title, pay and
 * treatment text, and gives each row a share button and a remove button. getView binds one row
 * through a cached ViewHolder and re-attaches both click handlers on every bind so they act on
 * that row's position. Remove calls deleSave, which posts a delete request with the stored user id
 * and token; only when the server answers with code 1 is the entry dropped from the shared list
 * and the view refreshed. Share opens the ShareSDK one-key share panel with fixed text, not with
 * the row's own data.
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
import com.selviro.heiniubus.bean.Guides;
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

public class TouristSaveAdapter extends BaseAdapter {
    private Context context;

    public TouristSaveAdapter(Context context, List<Guides> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * The field initializer runs before the constructor body, so the empty list is replaced by the
     * caller's list; passing null there makes getCount throw.
     */
    List<Guides> data = new ArrayList<Guides>();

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
    public View getView(final int position, View conveView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Fresh rows are inflated only when there is no recycled view or it carries no holder tag;
        // tagging the holder lets later binds skip the findViewById lookups.
        if (conveView == null || conveView.getTag() == null) {
            mViewHolder = new ViewHolder();
            conveView = LayoutInflater.from(context).inflate(R.layout.mysave_list_item, parent, false);
            mViewHolder.good_title = (TextView) conveView.findViewById(R.id.good_title);
            mViewHolder.good_brief = (TextView) conveView.findViewById(R.id.good_brief);
            mViewHolder.good_money = (TextView) conveView.findViewById(R.id.good_money);
            mViewHolder.good_icon = (ImageView) conveView.findViewById(R.id.good_icon);
            mViewHolder.iv_mysaveitem_share = (ImageView) conveView.findViewById(R.id.iv_mysaveitem_share);
            mViewHolder.iv_mysaveitem_fukuan = (ImageView) conveView.findViewById(R.id.iv_mysaveitem_fukuan);
            final DisplayMetrics dm = context.getResources().getDisplayMetrics();
            //动态设置宽高
            mViewHolder.good_icon.getLayoutParams().width = dm.widthPixels / 3;
            mViewHolder.good_icon.getLayoutParams().height = (dm.widthPixels / 3) * 3 / 4;
            conveView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) conveView.getTag();
        }
        ImageUitls.getBitMBitmap(data.get(position).getJobs_avatar(), mViewHolder.good_icon, 80, 80, 0);
        mViewHolder.good_title.setText(data.get(position).getJobs_title());
        // The pay value is appended as-is after the yuan sign, so a pay of 150 shows as ￥150.
        mViewHolder.good_money.setText("￥" + data.get(position).getJobs_pay());
        mViewHolder.good_brief.setText(data.get(position).getJobs_treatment());
        // Listeners are set again on every bind, including recycled views, so each one captures
        // the position currently shown.
        mViewHolder.iv_mysaveitem_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share content is the same for every row and does not read anything from
                // data.
                ShareSDK.initSDK(context);
                OnekeyShare oks = new OnekeyShare();
                //关闭sso授权
                oks.disableSSOWhenAuthorize();

                oks.setTitleUrl("http://sharesdk.cn");
                // 分享文本
                oks.setText("我是分享文本");
                oks.setUrl("http://sharesdk.cn");
                // 评论文本
                oks.setComment("我是测试评论文本");
                oks.setSiteUrl("http://sharesdk.cn");

                // 启动分享GUI
                oks.show(context);
            }
        });
        mViewHolder.iv_mysaveitem_fukuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion goes through the server first; the row stays visible until the response
                // confirms it.
                deleSave(position);
            }
        });
        return conveView;
    }

    /**
     * 删除收藏
     *
     * @param position
     */
    private void deleSave(final int position) {
        // Falls back to -1 when no user id is stored, and that value is then sent as the user id.
        int id = (int) SPUtils.get(context, "id", -1);
        String token = (String) SPUtils.get(context, "token", "");
        // The item is captured before the request so that the later removal targets this object
        // even if the list indexes shift while the request is running.
        final Guides guide = data.get(position);
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/general!delCommdityCollect");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("token", token);
        params.addBodyParameter("collect.fromTable", "2");
        params.addBodyParameter("collect.commdityId", data.get(position).getJobs_id()+"");
        params.addBodyParameter("collect.userId", id+"");
        // Returning false from onCache tells xUtils not to accept a cached result, so the result
        // comes from the network request.
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
             L.e("CarList",result);
                Gson mGson=new Gson();
                SaveBean mJsonBean=mGson.fromJson(result,SaveBean.class);
                // Code 1 is the only success case; any other code shows the server message and
                // leaves the list unchanged.
                if (mJsonBean.getCode()==1) {
                    T.show(context,mJsonBean.getMsg(),Toast.LENGTH_SHORT);
                    data.remove(guide);
                    notifyDataSetChanged();

                }else {
                    T.show(context,mJsonBean.getMsg(),Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures are only logged; the user sees no message and the row is kept.
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    class ViewHolder {
        public TextView good_title;
        public TextView good_brief;//描述
        public TextView good_money;//价格

        public ImageView good_icon;//图片
        public ImageView iv_mysaveitem_share;
        public ImageView iv_mysaveitem_fukuan;
    }
}
