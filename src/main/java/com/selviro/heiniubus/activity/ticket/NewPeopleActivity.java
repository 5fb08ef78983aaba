package com.selviro.heiniubus.activity.ticket;

import com.selviro.heiniubus.cons.Cons;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.bean.IdBeanRoot;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 新增出行人：姓名、手机号、身份证号，保存到用户的常用出行人
 */
public class NewPeopleActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_name, et_phone, et_idcard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_people);
        et_name = (EditText) findViewById(R.id.et_newpeople_name);
        et_phone = (EditText) findViewById(R.id.et_newpeople_phone);
        et_idcard = (EditText) findViewById(R.id.et_newpeople_idcard);
        findViewById(R.id.iv_newpeople_back).setOnClickListener(this);
        findViewById(R.id.tv_newpeople_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_newpeople_back:
                finish();
                break;
            case R.id.tv_newpeople_save:
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    T.showShort(this, "姓名不能为空");
                } else if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    T.showShort(this, "手机号不能为空");
                } else if (TextUtils.isEmpty(et_idcard.getText().toString().trim())) {
                    T.showShort(this, "身份证号不能为空");
                } else {
                    addInfo();
                }
                break;
        }
    }

    private void addInfo() {
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/general!addIdentity");
        params.addBodyParameter("identity.userid", "" + (int) SPUtils.get(this, "id", -1));
        params.addBodyParameter("identity.name", et_name.getText().toString().trim());
        params.addBodyParameter("identity.phone", et_phone.getText().toString().trim());
        params.addBodyParameter("identity.identityCard", et_idcard.getText().toString().trim());
        params.addBodyParameter("token", (String) SPUtils.get(this, "token", ""));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                IdBeanRoot root = new Gson().fromJson(s, IdBeanRoot.class);
                T.showShort(getApplicationContext(), root.getMsg());
                if (root.getCode() == 1) {
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
}
