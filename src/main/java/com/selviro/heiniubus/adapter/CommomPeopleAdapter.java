/*
 * Lists saved ticket holders (IdCardInfo) with name, phone and ID number. Each row lets the user
 * mark the holder as selected and pick full or half fare. The row widgets write straight into the
 * IdCardInfo objects of the shared data list, so the caller reads these choices from that same
 * list. The delete icon posts the holder's id and the stored token to the server. When the reply's
 * code is "1", the item is removed by position and the list redraws.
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

/**
 * CommomPeopleAdapter
 * 常用抢票人
 */
public class CommomPeopleAdapter extends BaseAdapter {


    Context context;
    /**
     * The caller's own list; the selection and fare choices are stored on its items.
     */
    ArrayList<IdCardInfo> data;

    public CommomPeopleAdapter(Context context, ArrayList<IdCardInfo> data) {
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
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        final ViewHolader viewHolader;

        // Views this adapter creates always carry a tag. So every bind takes the else branch and
        // inflates a fresh row, whose listeners capture the current i.
        if (view != null && view.getTag() == null) {
            viewHolader = (ViewHolader) view.getTag();
        } else {

            viewHolader = new ViewHolader();
            view = LayoutInflater.from(context).inflate(R.layout.items_people_info, null);
            viewHolader.tv_IdNum = (TextView) view.findViewById(R.id.tv_IdNum);
            viewHolader.tv_peoplePhone = (TextView) view.findViewById(R.id.tv_peoplePhone);
            viewHolader.tv_peopleName = (TextView)view.findViewById(R.id.tv_peopleName);
            viewHolader.tv_ft = (TextView)view.findViewById(R.id.tv_ft);
            viewHolader.tv_ht = (TextView)view.findViewById(R.id.tv_ht);
            viewHolader.Cb_people = (CheckBox)view.findViewById(R.id.Cb_people);
            viewHolader.iv_delepeople = (ImageView)view.findViewById(R.id.iv_delepeople);
            viewHolader.iv_ft = (ImageView)view.findViewById(R.id.iv_ft);
            viewHolader.iv_ht = (ImageView)view.findViewById(R.id.iv_ht);
            viewHolader.ll_ht = (LinearLayout)view.findViewById(R.id.ll_ht);
            viewHolader.ll_ft = (LinearLayout)view.findViewById(R.id.ll_ft);


            // Choosing full fare stores "全票" on the item and swaps the two marker images so that
            // only the full-fare one shows as selected.
            viewHolader.ll_ft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    data.get(i).setType("全票");
                    viewHolader.iv_ft.setImageResource(R.mipmap.xuanzhon);
                    viewHolader.iv_ht.setImageResource(R.mipmap.weixuanzhong);
                }
            });

            // Half fare stores "半票" and mirrors the images.
            viewHolader.ll_ht.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    data.get(i).setType("半票");
                    viewHolader.iv_ft.setImageResource(R.mipmap.weixuanzhong);
                    viewHolader.iv_ht.setImageResource(R.mipmap.xuanzhon);
                }
            });

            // Keeps the item's select flag in step with the checkbox.
            viewHolader.Cb_people.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    data.get(i).setIsselect(isChecked);
                }
            });
            view.setTag(viewHolader);
        }

        viewHolader.tv_peopleName.setText(""+data.get(i).getName());
        viewHolader.tv_peoplePhone.setText(""+data.get(i).getPhone());
        viewHolader.tv_IdNum.setText( data.get(i).getIdentityCard());
        // The change listener is already attached. When this call changes the box, the listener
        // fires and writes the same value back to the item.
        viewHolader.Cb_people.setChecked(data.get(i).isselect());//行重新绑定时显示该人是否已选

        viewHolader.iv_delepeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Only the delete icon has this listener, so the id check always matches its single
               // case.
               switch (view.getId()){
                   case R.id.iv_delepeople:
                       deletePeople(i);
                       break;
               }
            }
        });

        return view;
    }

    /**
     * Deletes the holder at position i on the server. The index is captured at bind time and used
     * again when the reply arrives.
     */
    private void deletePeople(final int i) {

        RequestParams param =  new RequestParams(Cons.BASE_URL + "/appAPI/in/general!delIdentity");
        String token  = (String) SPUtils.get(context, "token", "");
        param.addBodyParameter("ids",data.get(i).getId());
        param.addBodyParameter("token",token);
        x.http().post(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                UserRoot userRoot = gson.fromJson(result,UserRoot.class);
                // TextUtils.equals returns false when the code is null, so a reply without a code
                // counts as a failure and shows no message.
                if (TextUtils.equals(userRoot.getCode(), "1")){
                    T.showShort(context, "删除成功");
                    // Removal is by index, so it relies on i still pointing at the same holder
                    // when the response comes back.
                    data.remove(i);
                    notifyDataSetChanged();
                }
            }

            // Network errors, cancellation and non-success codes are all passed over silently, and
            // the row stays.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Caches a row's widgets and is stored as the row's tag.
     */
    class ViewHolader{

        LinearLayout ll_ft;
        LinearLayout ll_ht;

        TextView tv_peopleName;
        TextView tv_peoplePhone;
        TextView tv_IdNum;

        ImageView iv_delepeople;
        ImageView iv_ft;
        ImageView iv_ht;

        CheckBox Cb_people;
        TextView tv_ft;
        TextView tv_ht;
    }
}
