/*
 * Lists saved identity entries (name, phone, ID number), each row with a checkbox and a delete
 * icon. The adapter works on the caller's ArrayList itself. Ticking a checkbox writes the flag
 * into that IdCardInfo. A confirmed delete removes the entry and redraws the list. getView binds
 * rows through a holder cached in the row's tag. deletePeople posts the entry id and the stored
 * token through xUtils and changes the data only after the server replies with code "1".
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

public class PeopleBySecneryAdapter extends BaseAdapter {
    /**
     * Same list object the caller passed in, so selections and removals made here are seen through
     * the caller's reference too.
     */
    ArrayList<IdCardInfo> data;
    Context context;

    public PeopleBySecneryAdapter(Context cotext, ArrayList<IdCardInfo> data) {
        this.context = cotext;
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
        ViewHolader viewHolder = null;
        // A recycled row is reused only if it carries a holder tag; otherwise a new row is
        // inflated and its views are looked up once.
        if (view != null && view.getTag() != null) {
            viewHolder = (ViewHolader) view.getTag();
        } else {
            viewHolder = new ViewHolader();
            view = LayoutInflater.from(context).inflate(R.layout.items_people_travel, null);
            viewHolder.iv_delepeople = (ImageView) view.findViewById(R.id.iv_delepeople);
            viewHolder.tv_IdNum = (TextView) view.findViewById(R.id.tv_IdNum_travel);
            viewHolder.tv_peoplePhone = (TextView) view.findViewById(R.id.tv_peoplePhone_travel);
            viewHolder.tv_peopleName = (TextView) view.findViewById(R.id.tv_peopleName_travel);
            viewHolder.Cb_people = (CheckBox) view.findViewById(R.id.Cb_people);
            view.setTag(viewHolder);
        }
        // A reused row shows and updates the person it is bound to now
        viewHolder.Cb_people.setOnCheckedChangeListener(null);
        viewHolder.Cb_people.setChecked(data.get(i).isselect());
        viewHolder.Cb_people.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The choice is stored in the data, not the view, so it survives row recycling and
                // is rebound by the setChecked call above.
                data.get(i).setIsselect(isChecked);
            }
        });
        // Text and the delete listener are set again on every bind, so a recycled row never keeps
        // the previous person's values or index.
        if (data.size() > 0) {
            viewHolder.tv_peopleName.setText(data.get(i).getName());
            viewHolder.tv_peoplePhone.setText(data.get(i).getPhone());
            viewHolder.tv_IdNum.setText(data.get(i).getIdentityCard());
            viewHolder.iv_delepeople.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.iv_delepeople:
                            deletePeople(i);
                            break;
                    }
                }
            });
        }
        return view;
    }

    private void deletePeople(final int i) {
        // The body carries the entry id under "ids" and the saved login token, which falls back to
        // the empty default when none is stored.
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/general!delIdentity");
        String token = (String) SPUtils.get(context, "token", "");
        params.addBodyParameter("ids", data.get(i).getId());
        params.addBodyParameter("token", token);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                UserRoot userRoot = gson.fromJson(s, UserRoot.class);
                // Only a response code of "1" counts as success; any other code leaves the list as
                // it was.
                if (TextUtils.equals(userRoot.getCode(), "1")) {
                    T.showShort(context, "删除成功");
                    // The entry is removed before notifyDataSetChanged, so the ListView redraws
                    // from the shortened list.
                    data.remove(i);
                    notifyDataSetChanged();
                }
            }

            // Error, cancel and finish handlers are empty, so a failed request leaves the row in
            // place and shows no message.
            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    class ViewHolader {
        ImageView iv_delepeople;
        TextView tv_peopleName, tv_peoplePhone, tv_IdNum;
        CheckBox Cb_people;
    }
}
