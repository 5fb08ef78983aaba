/*
 * Adds a frequent passenger. It first checks that name, ID number and phone are all filled in,
 * then posts them with the saved user id and token to the addIdentity service. The JSON reply is
 * read into IdBeanRoot and its message is passed to T.showShort. The screen closes only when the
 * reply's code is 1.
 */
package com.selviro.heiniubus.activity.ticket;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.bean.IdBeanRoot;
import com.selviro.heiniubus.cons.Cons;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 新增常用乘客：姓名、身份证号、手机号
 */
public class NewPeopleActivity extends Activity implements View.OnClickListener {

    private EditText et_name, et_idCard, et_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_people);
        findViewById(R.id.iv_travel_save).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.tv_save)).setText("新增乘客");
        et_name = (EditText) findViewById(R.id.et_newName);
        et_idCard = (EditText) findViewById(R.id.et_newIdCard);
        et_phone = (EditText) findViewById(R.id.et_newPhone);
        findViewById(R.id.iv_saveBack).setOnClickListener(this);
        findViewById(R.id.tv_newSave).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon and the save button use this listener, so any click that is not back
        // is treated as save.
        if (v.getId() == R.id.iv_saveBack) {
            finish();
            return;
        }
        String name = et_name.getText().toString().trim();
        String idCard = et_idCard.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        // The fields are trimmed first, so input of spaces alone counts as empty and no request is
        // sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard) || TextUtils.isEmpty(phone)) {
            T.showShort(getApplicationContext(), "请填写姓名、身份证号和手机号");
            return;
        }
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/general!addIdentity");
        // With no saved "id", the default -1 is sent as the text "-1".
        params.addBodyParameter("identity.userid", "" + SPUtils.get(getApplicationContext(), "id", -1));
        params.addBodyParameter("identity.name", name);
        params.addBodyParameter("identity.identityCard", idCard);
        params.addBodyParameter("identity.phone", phone);
        params.addBodyParameter("token", (String) SPUtils.get(getApplicationContext(), "token", ""));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                IdBeanRoot root = new Gson().fromJson(result, IdBeanRoot.class);
                T.showShort(getApplicationContext(), root.getMsg());
                // Any other code keeps the screen open with the typed values, so the user can
                // correct them and save again.
                if (root.getCode() == 1) {
                    finish();
                }
            }

            // Failure and cancellation do nothing, so the screen stays as it was.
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
}
