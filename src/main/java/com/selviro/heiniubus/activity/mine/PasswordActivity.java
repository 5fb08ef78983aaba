/*
 * Password reset flow: the user requests an SMS code for a phone number, then submits the phone,
 * the code and a new password. getVerification checks the number, starts the countdown on the code
 * view and sends the code request. resetPassword checks that all three fields are filled, posts
 * them and closes the screen when the reply code is 1. The msg field of each reply is shown as a
 * toast.
 */
package com.selviro.heiniubus.activity.mine;

import com.selviro.heiniubus.cons.Cons;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.bean.Root;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.T;
import com.selviro.heiniubus.uitl.TimeCount;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 找回密码：手机号、短信验证码、新密码。
 */
public class PasswordActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_home_menu;
    private ImageView iv_home_search;
    private TextView tv_title;
    private EditText et_phone;
    private EditText et_yanzhengma;
    private EditText et_password;
    private TextView tv_verification;
    private Button bt_password;
    /**
     * Countdown bound to tv_verification, built below with 60000 ms in total and a 1000 ms step.
     */
    private TimeCount time;
    /**
     * Sent as the IMEI parameter of the reset request.
     */
    private String phoneId = "AAAAAAAAAAAAAAAAAA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        initView();
    }

    private void initView() {
        iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
        iv_home_search = (ImageView) findViewById(R.id.iv_home_search);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_yanzhengma = (EditText) findViewById(R.id.et_yanzhengma);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_verification = (TextView) findViewById(R.id.tv_verification);
        bt_password = (Button) findViewById(R.id.bt_password);

        time = new TimeCount(60000, 1000, tv_verification);
        iv_home_menu.setImageResource(R.mipmap.btn_back);
        iv_home_menu.setOnClickListener(this);
        tv_verification.setOnClickListener(this);
        bt_password.setOnClickListener(this);
        iv_home_search.setVisibility(View.INVISIBLE);
        tv_title.setText("找回密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_menu:
                finish();
                break;
            case R.id.tv_verification:
                getVerification();
                break;
            case R.id.bt_password:
                resetPassword();
                break;
        }
    }

    private void getVerification() {
        String phone = et_phone.getText().toString().trim();
        // Empty input only warns; the countdown and the request run only for an 11-digit number
        // that MyRegisterActivity.isMobileNO accepts.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else if (phone.length() == 11 && MyRegisterActivity.isMobileNO(phone)) {
            // The countdown starts before the request is sent, so it runs even if the request
            // fails.
            time.start();
            getYanzhengma(phone);
        } else {
            Toast.makeText(getApplicationContext(), "你输入的手机号不合法", Toast.LENGTH_SHORT).show();
        }
    }

    /*
    获取验证码的网络请求，type 2 为找回密码
     */
    private void getYanzhengma(String phone) {
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/sms!get");
        params.addQueryStringParameter("phone", phone);
        params.addQueryStringParameter("p", "a");
        params.addBodyParameter("type", "2");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("PASSWORD_SMS", result);
                try {
                    // Shows the server's msg; a reply that is not JSON or has no msg is only
                    // printed to the log.
                    T.show(PasswordActivity.this, new JSONObject(result).getString("msg"), Toast.LENGTH_SHORT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Uses the application context, so the toast does not depend on this activity.
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void resetPassword() {
        // Fields are checked in the order phone, code, password; the first one that is empty after
        // trimming gets a toast and nothing is sent.
        if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(et_yanzhengma.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), "验证码未输入", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/password!sms");
            params.addQueryStringParameter("p", "a");
            // Each value is trimmed again when sent, so surrounding spaces, including those in the
            // password, are dropped.
            params.addBodyParameter("user.phone", et_phone.getText().toString().trim());
            params.addQueryStringParameter("user.captcha", et_yanzhengma.getText().toString().trim());
            params.addQueryStringParameter("IMEI", phoneId);
            params.addBodyParameter("user.passWord", et_password.getText().toString().trim());
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    L.e("PASSWORD_RESET", result);
                    // Root's code is compared with the string 1; any other value keeps the screen
                    // open after the msg toast.
                    Root root = new Gson().fromJson(result, Root.class);
                    T.show(PasswordActivity.this, root.getMsg(), Toast.LENGTH_SHORT);
                    if ("1".equals(root.getCode())) {
                        finish();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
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
}
