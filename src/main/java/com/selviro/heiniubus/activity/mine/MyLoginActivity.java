/*
 * Signs the user in with phone and password and, on success, stores the returned profile and
 * tokens through SPUtils before closing. The login button runs login, which checks that both
 * fields are non-empty before dengLu posts them to the login endpoint behind a progress dialog.
 * onFinished dismisses that dialog whatever the outcome. Other clicks close the screen or open the
 * registration or password screens. The "id" key written here is the one the order screens read to
 * identify the user.
 */
package com.selviro.heiniubus.activity.mine;

import com.selviro.heiniubus.cons.Cons;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.bean.Root;
import com.selviro.heiniubus.bean.UserInfo;
import com.selviro.heiniubus.uitl.DialogUtils;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyLoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_home_menu;
    private ImageView iv_home_search;
    private TextView tv_title;
    private TextView et_phone;
    private TextView et_password;
    private TextView tv_password;
    private TextView tv_zhuce;
    private Button bt_login;
    private ImageView bt_hnlogin_back;
    private ImageView bt_hnlogin_finish;
    /**
     * Fixed value that is logged on creation and sent as the IMEI query parameter with each login
     * request.
     */
    private String phoneId="AAAAAAAAAAAAAAAAAA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mylogin);
        L.e("phoneId",phoneId);
        initView();

    }

    private void initView() {
        iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
        iv_home_search = (ImageView) findViewById(R.id.iv_home_search);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_phone = (TextView) findViewById(R.id.et_phone);
        et_password = (TextView) findViewById(R.id.et_password);
        tv_password = (TextView) findViewById(R.id.tv_password);
        tv_zhuce = (TextView) findViewById(R.id.tv_zhuce);
        bt_login = (Button) findViewById(R.id.bt_login);
        bt_hnlogin_back = (ImageView) findViewById(R.id.bt_hnlogin_back);
        bt_hnlogin_finish = (ImageView) findViewById(R.id.bt_hnlogin_finish);

        iv_home_menu.setImageResource(R.mipmap.back);
        iv_home_menu.setOnClickListener(this);
        iv_home_search.setVisibility(View.INVISIBLE);
        tv_password.setOnClickListener(this);
        tv_zhuce.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        bt_hnlogin_back.setOnClickListener(this);
        bt_hnlogin_finish.setOnClickListener(this);
        tv_title.setText("登录");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_menu:
                finish();
                break;
            case R.id.bt_hnlogin_back:
                finish();
                break;
            case R.id.bt_hnlogin_finish:
                finish();
                break;
            case R.id.bt_login:
                login();
                break;
            case R.id.tv_zhuce:
                Intent intent = new Intent(getApplicationContext(), MyRegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_password:
                Intent passwordIntent = new Intent(getApplicationContext(), PasswordActivity.class);
                startActivity(passwordIntent);
                break;

        }
    }

    private void login() {
        // Phone is checked before password, so with both fields empty only the phone-empty toast
        // appears; the values are trimmed, matching what dengLu sends.
        if (!TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            if (!TextUtils.isEmpty(et_password.getText().toString().trim())) {
                dengLu();

            } else {
                Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(getApplicationContext(), "账号不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    private void dengLu() {
        // The progress dialog opened here is closed in onFinished, which runs after success, error
        // or cancellation.
        DialogUtils.createProgressDialog(this, "登录中...");
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/login!account");
        // Credentials travel in the POST body, while p and IMEI go in the query string.
        params.addBodyParameter("user.phone", et_phone.getText().toString().trim());
        params.addBodyParameter("user.passWord", et_password.getText().toString().trim());
        params.addQueryStringParameter("p", "a");
        params.addQueryStringParameter("IMEI", phoneId);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                Root root = gson.fromJson(result, Root.class);
                // The code is compared as a string: "1" stores the profile and closes the screen,
                // "0" shows the server message, and any other value leaves the screen open with
                // nothing shown.
                if (root.getCode().equals("1")) {
                    UserInfo userInfo = root.getUserInfo();
                    String avatar = userInfo.getAvatar();
                    SPUtils.put(getApplicationContext(), "avatar", avatar);
                    L.e("denglu", avatar);
                    String nick = userInfo.getNick();
                    SPUtils.put(getApplicationContext(), "nick", nick);
                    L.e("denglu", nick);
                    SPUtils.put(getApplicationContext(), "userType", userInfo.getUserType());
                    int sex = userInfo.getSex();
                    SPUtils.put(getApplicationContext(), "sex", sex);
                    L.e("denglu", sex + "");
                    String birthday = userInfo.getBirthday();
                    SPUtils.put(getApplicationContext(), "birthday", birthday);
                    L.e("denglu", birthday);
                    String phone = userInfo.getPhone();
                    SPUtils.put(getApplicationContext(), "phone", phone);
                    L.e("denglu", phone);
                    String token = root.getToken();
                    SPUtils.put(getApplicationContext(), "token", token);
                    SPUtils.put(getApplicationContext(), "ryToken", root.getRyToken());

                    // The user id and the login_status flag are written after the profile fields
                    // and tokens; the id is later read back as userOrder.userId for order
                    // requests.
                    int id = userInfo.getId();
                    SPUtils.put(getApplicationContext(), "id", id);
                    SPUtils.put(getApplicationContext(), "login_status", true);
                    T.show(MyLoginActivity.this, root.getMsg(), Toast.LENGTH_SHORT);
                    finish();
                } else if (root.getCode().equals("0")) {
                    T.show(MyLoginActivity.this, root.getMsg(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                T.showShort(MyLoginActivity.this, "登录失败！");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                DialogUtils.dismissDialog();
            }
        });
    }

}
