/*
 * Lists passengers (IdCardInfo) with name, phone and ID number, and lets the user pick a ticket
 * type per passenger, tick a passenger, or delete one. A tap on any of the four ticket-type areas
 * writes a type string into that passenger, sets the matching adapter-wide flag and swaps the four
 * selection icons so exactly one shows as selected. The checkbox writes its state into the
 * passenger, so the caller reads both choices straight from the list it passed in. Deleting posts
 * the passenger id with the stored token; on code "1" the passenger is removed by index and the
 * view refreshed.
 */
package com.selviro.heiniubus.adapter;

import com.selviro.heiniubus.cons.Cons;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.bean.IdCardInfo;
import com.selviro.heiniubus.bean.UserRoot;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VIPPeopleAdapter extends BaseAdapter {
    Context context;
    ArrayList<IdCardInfo> data;
    /**
     * The caller's list is kept, not copied, so type changes, selection flags and deletions all
     * show up in that same list.
     */
    public VIPPeopleAdapter(Context context, ArrayList<IdCardInfo> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * These four flags belong to the adapter, not to a row: they record the type last tapped in
     * any row. They start on full fare, and each ticket handler sets exactly one of them to true.
     */
    public boolean ft=true;
    public boolean ht=false;
    public boolean vft=false;
    public boolean vht=false;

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
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolader holder;
        if (view == null || view.getTag() != null) {
            holder = new ViewHolader();
            view = LayoutInflater.from(context).inflate(R.layout.items_vip_people_info, null);
            holder.tv_IdNum = (TextView) view.findViewById(R.id.tv_IdNum);
            holder.tv_peoplePhone = (TextView) view.findViewById(R.id.tv_peoplePhone);
            holder.tv_peopleName = (TextView) view.findViewById(R.id.tv_peopleName);
            holder.tv_ft=(TextView)view.findViewById(R.id.tv_ft);
            holder.tv_ht=(TextView)view.findViewById(R.id.tv_ht);
            holder.tv_vft=(TextView)view.findViewById(R.id.tv_vft);
            holder.tv_vht=(TextView)view.findViewById(R.id.tv_vht);
            holder.Cb_people = (CheckBox) view.findViewById(R.id.Cb_people);
            holder.iv_delepeople = (ImageView) view.findViewById(R.id.iv_delepeople);
            holder.iv_ft=(ImageView)view.findViewById(R.id.iv_ft);
            holder.iv_ht=(ImageView)view.findViewById(R.id.iv_ht);
            holder.iv_vft=(ImageView)view.findViewById(R.id.iv_vft);
            holder.iv_vht=(ImageView)view.findViewById(R.id.iv_vht);

            holder.ll_ht=(LinearLayout)view.findViewById(R.id.ll_ht);
            holder.ll_ft=(LinearLayout)view.findViewById(R.id.ll_ft);
            holder.ll_vht=(LinearLayout)view.findViewById(R.id.ll_vht);
            holder.ll_vft=(LinearLayout)view.findViewById(R.id.ll_vft);
            //全票
            holder.ll_ft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.get(position).setType("全票");
                    ht=false;
                    ft=true;
                    vft=false;
                    vht=false;
                    holder.iv_ft.setImageResource(R.mipmap.xuanzhon);
                    holder.iv_ht.setImageResource(R.mipmap.weixuanzhong);
                    holder.iv_vft.setImageResource(R.mipmap.weixuanzhong);
                    holder.iv_vht.setImageResource(R.mipmap.weixuanzhong);
                }
            });
            //半票
            holder.ll_ht.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.get(position).setType("半票");
                    ft=false;
                    ht=true;
                    vft=false;
                    vht=false;
                    holder.iv_ft.setImageResource(R.mipmap.weixuanzhong);
                    holder.iv_ht.setImageResource(R.mipmap.xuanzhon);
                    holder.iv_vft.setImageResource(R.mipmap.weixuanzhong);
                    holder.iv_vht.setImageResource(R.mipmap.weixuanzhong);
                }
            });

            //vip 全票
            holder.ll_vft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.get(position).setType("VIP全票");
                    ft=false;
                    ht=false;
                    vft=true;
                    vht=false;
                    holder.iv_ft.setImageResource(R.mipmap.weixuanzhong);
                    holder.iv_ht.setImageResource(R.mipmap.weixuanzhong);
                    holder.iv_vft.setImageResource(R.mipmap.xuanzhon);
                    holder.iv_vht.setImageResource(R.mipmap.weixuanzhong);
                }
            });
            //vip 半票
            holder.ll_vht.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.get(position).setType("VIP半票");
                    ht=false;
                    ft=false;
                    vft=false;
                    vht=true;

                    holder.iv_ft.setImageResource(R.mipmap.weixuanzhong);
                    holder.iv_ht.setImageResource(R.mipmap.weixuanzhong);
                    holder.iv_vft.setImageResource(R.mipmap.weixuanzhong);
                    holder.iv_vht.setImageResource(R.mipmap.xuanzhon);
                }
            });




            // The checked state is stored on the item, so it survives as data rather than only in
            // the view.
            holder.Cb_people.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    data.get(position).setIsselect(b);
                }
            });


            view.setTag(holder);
        } else {
            holder = (ViewHolader) view.getTag();
        }

        holder.tv_peopleName.setText(""+data.get(position).getName());
        holder.tv_peoplePhone.setText(""+data.get(position).getPhone());
        holder.tv_IdNum.setText(data.get(position).getIdentityCard());
        // Rebound on every bind so the delete uses the position currently shown; the switch only
        // acts when the clicked view is the delete icon.
        holder.iv_delepeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.iv_delepeople:
                        //删除乘车人
                        deletePeople(position);

                        break;
                }
            }
        });

        return view;
    }

    /**
     * Sends a delete request for one passenger and removes it locally only after the server
     * confirms with code "1"; other codes and failures change nothing and show no message.
     */
    private void deletePeople(final int position) {
        RequestParams param = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/general!delIdentity");
        String token = (String) SPUtils.get(context, "token", "");
        // The request's ids parameter carries a single passenger id here.
        param.addBodyParameter("ids", data.get(position).getId());
        param.addBodyParameter("token", token);
        x.http().post(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson=new Gson();
                UserRoot userRoot = gson.fromJson(result,UserRoot.class);
                // TextUtils.equals is null-safe, so a missing code counts as failure instead of
                // throwing.
                if (TextUtils.equals(userRoot.getCode(),"1")) {
                    T.showShort(context, "删除成功");
                    // Removal is by the index captured at click time, so it removes whatever item
                    // sits at that index when the response arrives.
                    data.remove(position);
                    notifyDataSetChanged();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    /**
     * Holds every view lookup for one row so recycled rows can be rebound without searching the
     * layout again.
     */
    class ViewHolader {
        TextView tv_peopleName;
        TextView tv_IdNum;
        TextView tv_peoplePhone;
        CheckBox Cb_people;
        ImageView iv_delepeople;

        ImageView iv_ft;
        ImageView iv_ht;
        ImageView iv_vft;
        ImageView iv_vht;
        TextView tv_ft;
        TextView tv_ht;
        TextView tv_vft;
        TextView tv_vht;

        LinearLayout ll_ht;
        LinearLayout ll_ft;
        LinearLayout ll_vht;
        LinearLayout ll_vft;
    }
}
