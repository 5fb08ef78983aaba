/*
 * Shows the user's saved delivery addresses, lets a row be deleted or opened for editing, and lets
 * one row's checkbox mark it as the default address. getView binds each row from the shared list
 * and attaches new click and check listeners tied to that row's position. Deleting and setting the
 * default each post a form request carrying the stored token. On success the callback updates the
 * list or the checkboxes itself. The field cb_default holds the checkbox currently treated as the
 * default: getView sets it while binding, the set-default callback moves it, and the check
 * listener reads it to choose which request to send.
 */
package com.selviro.heiniubus.adapter;

import com.selviro.heiniubus.cons.Cons;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.mall.AddressEditActivity;
import com.selviro.heiniubus.bean.AddressBean;
import com.selviro.heiniubus.bean.BaseBean;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddressChooseAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor keeps the caller's list reference, so a successful delete removes the
     * address from the caller's list as well.
     */
    private List<AddressBean> datas;

    public AddressChooseAdapter(Context context, List<AddressBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift after a row is deleted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_address_choose_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_receipt_name.setText(datas.get(position).getName());
        // Detach the recycled listener so binding the checked state does not trigger a request
        holder.cb_default.setOnCheckedChangeListener(null);
        // A row with isDefualt 1 becomes the tracked default checkbox; if several rows report 1,
        // the last one bound wins. The listener is attached only after setChecked, so binding
        // sends no request.
        if (datas.get(position).getIsDefualt() == 1) {
            holder.cb_default.setChecked(true);
            cb_default = holder.cb_default;
        } else {
            holder.cb_default.setChecked(false);
        }
        holder.tv_receipt_tel.setText(datas.get(position).getTel());
        holder.tv_receipt_address.setText(datas.get(position).getAddress());
        // Type 1 deletes and type 2 edits; new listeners are made on every bind, so each one holds
        // the position the view currently shows.
        holder.linear_delete.setOnClickListener(new MyOnClickListener(1, position));
        holder.linear_edittext.setOnClickListener(new MyOnClickListener(2, position));
        holder.cb_default.setOnCheckedChangeListener(new MyOnCheckedChangeListener(holder.cb_default, position));
        return convertView;
    }

    class MyOnClickListener implements View.OnClickListener {
        private int type;
        private int position;

        MyOnClickListener(int type, int position) {
            this.type = type;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (type == 1) {
                //删除地址
                if(!isDelete) {
                    deleteAddress();
                }
            } else {
                //编辑修改
                Intent intent = new Intent(context, AddressEditActivity.class);
                Bundle bundle = new Bundle();
                // The whole bean is passed to the edit screen as a Serializable extra under the
                // key "address".
                bundle.putSerializable("address", datas.get(position));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }

        private boolean isDelete;

        private void deleteAddress() {
            isDelete = true;
            // The bean is captured before the request so the later removal goes by object rather
            // than by index, which may point at another row once the list changes.
            final AddressBean address = datas.get(position);
            RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/shop!delAddr");
            params.addBodyParameter("address.userId", String.valueOf(datas.get(position).getUserId()));
            params.addBodyParameter("token", (String) SPUtils.get(context, "token", ""));
            params.addBodyParameter("address.id", String.valueOf(datas.get(position).getId()));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // A "code" of 1 means success: the server's msg is shown, the bean is
                        // removed and notifyDataSetChanged redraws the list.
                        if (object.getInt("code") == 1) {
                            T.showShort(context, object.getString("msg"));
                            datas.remove(address);
                            notifyDataSetChanged();
                        } else {
                            // Otherwise the server's msg is shown when it is non-empty, else a
                            // fixed failure text. A response lacking "code" or "msg" throws
                            // JSONException, and only a stack trace is printed.
                            if (object.getString("msg") != null && !"".equals(object.getString("msg"))) {
                                T.showShort(context, object.getString("msg"));
                            } else {
                                T.showShort(context, "删除失败");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    T.showShort(context, "网络异常，删除失败！");
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // onFinished runs after success, error or cancel, so the guard is cleared
                    // whatever the outcome.
                    isDelete = false;
                }
            });
        }
    }

    /**
     * This is the checkbox view of the row bound or confirmed as default. Because row views are
     * recycled it refers to a view, not an address, and it stays null if no row has isDefualt 1.
     */
    private CheckBox cb_default;

    class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        CheckBox cb;
        int position;

        MyOnCheckedChangeListener(CheckBox cb, int position) {
            this.cb = cb;
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // On the tracked default checkbox, checking sends isDefault 1 and unchecking sends 2.
            // On any other checkbox only checking sends 1, so unchecking a former default in code
            // sends nothing.
            if (cb_default == cb) {
                if (isChecked) {
                    setDefaultAddress(1, cb);
                } else {
                    setDefaultAddress(2, cb);
                }
            } else {
                if (isChecked) {
                    setDefaultAddress(1, cb);
                }
            }
        }

        private void setDefaultAddress(int isDefault, CheckBox cb) {
            // Every address field is sent back along with the new flag, because this endpoint both
            // adds and updates; the postcode parameter is filled from getEmail.
            RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/shop!addOrUpdateAddr");
            params.addBodyParameter("address.userId", String.valueOf(datas.get(position).getUserId()));
            params.addBodyParameter("address.name", datas.get(position).getName());
            params.addBodyParameter("address.address", datas.get(position).getAddress());
            params.addBodyParameter("address.tel", datas.get(position).getTel());
            params.addBodyParameter("token", (String) SPUtils.get(context, "token", ""));
            params.addBodyParameter("address.postcode", datas.get(position).getEmail());
            params.addBodyParameter("address.id", String.valueOf(datas.get(position).getId()));
            params.addBodyParameter("address.isDefualt", String.valueOf(isDefault));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    BaseBean<AddressBean> res = new Gson().fromJson(result, new TypeToken<BaseBean<AddressBean>>() {
                    }.getType());
                    if (res.getCode() == 1) {
                        T.showShort(context, res.getMsg());
                        // cb_default moves to cb before the old box is unchecked. The old box's
                        // listener then sees a non-default box being unchecked and sends no second
                        // request.
                        CheckBox oldDefault = cb_default;

                        cb_default = cb;
                        if (oldDefault != null && oldDefault != cb) {
                            oldDefault.setChecked(false);
                        }
                    } else {
                        T.showShort(context, res.getMsg());
                        // A failure unchecks the box again; if cb is the tracked default, this
                        // uncheck fires the listener once more with isDefault 2.
                        cb.setChecked(false);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    T.showShort(context, "网络异常，地址保存失败！");
                    cb.setChecked(false);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    class ViewHolder {
        TextView tv_receipt_name, tv_receipt_tel, tv_receipt_address;
        CheckBox cb_default;
        LinearLayout linear_delete, linear_edittext;

        /**
         * Each row's views are looked up once here, so recycled rows skip findViewById.
         */
        ViewHolder(View view) {
            tv_receipt_name = (TextView) view.findViewById(R.id.tv_receipt_name);
            cb_default = (CheckBox) view.findViewById(R.id.cb_default);
            linear_delete = (LinearLayout) view.findViewById(R.id.linear_delete);
            linear_edittext = (LinearLayout) view.findViewById(R.id.linear_edittext);
            tv_receipt_address = (TextView) view.findViewById(R.id.tv_receipt_address);
            tv_receipt_tel = (TextView) view.findViewById(R.id.tv_receipt_tel);
        }
    }
}
