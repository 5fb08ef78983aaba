/*
 * Runs the sign-up screen: it binds the form views, requests an SMS verification code once the
 * phone number passes a format check, and posts the registration. A registration answered with
 * code "1" is followed at once by a login with the same phone and password. That login's result is
 * written to SPUtils before the personal information screen opens and this one finishes. The
 * account type chosen with the two check boxes is kept in type and sent with the registration.
 * Every request goes through xUtils and is answered with JSON whose code field picks the branch.
 */
package com.selviro.heiniubus.activity.mine;

import com.selviro.heiniubus.cons.Cons;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.activity.hotel.WebViewActivity;
import com.selviro.heiniubus.bean.Root;
import com.selviro.heiniubus.bean.UserInfo;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;
import com.selviro.heiniubus.uitl.TimeCount;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyRegisterActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_home_menu;
    private ImageView iv_home_search;
    private TextView tv_title;
    private TextView tv_agreement;
    private EditText et_phone;
    private CheckBox rb_agreement_ok;
    private EditText et_password;
    private EditText et_yanzhengma;
    private TextView tv_verification;
    private Button iv_register;
    /**
     * Countdown tied to tv_verification, built in initView and started by getVerification just
     * before the code request is sent.
     */
    private TimeCount time;
    private ImageView iv_keystatus;
    /**
     * Sent as the IMEI query value with both the registration and the login request; nothing in
     * this class changes it.
     */
    private String phoneId="AAAAAAAAAAAAAAAAAA";
    private CheckBox cb_pt;
    private CheckBox cb_qy;
    /**
     * Account type sent as user.type: 0 after cb_pt is clicked, 1 after cb_qy; it stays 0 if
     * neither is clicked.
     */
    private int type=0;
    private Context context =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myregister);
        // Kept so the agreement click handler can build its Intent from the activity.
        context=this;
        initView();
    }
  /**
   * True while the password is masked; each click on iv_keystatus flips it together with the
   * field's transformation and icon.
   */
  private  boolean keystatus=true;
    private void initView() {

        iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
        iv_home_search = (ImageView) findViewById(R.id.iv_home_search);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        et_phone = (EditText) findViewById(R.id.et_phone);
        rb_agreement_ok = (CheckBox) findViewById(R.id.rb_agreement_ok);
        cb_pt = (CheckBox)findViewById(R.id.cb_pt);
        cb_qy = (CheckBox)findViewById(R.id.cb_qy);
        et_password = (EditText) findViewById(R.id.et_password);
        et_yanzhengma = (EditText) findViewById(R.id.et_yanzhengma);
        tv_verification = (TextView) findViewById(R.id.tv_verification);
        iv_register = (Button) findViewById(R.id.iv_register);

        // Created once here, so every code request starts the same countdown object rather than a
        // new one.
        time = new TimeCount(60000,1000,tv_verification);
        iv_keystatus = (ImageView) findViewById(R.id.iv_keystatus);
        iv_keystatus.setOnClickListener(this);
        iv_home_menu.setImageResource(R.mipmap.btn_back);
        iv_home_menu.setOnClickListener(this);
        tv_verification.setOnClickListener(this);
        iv_register.setOnClickListener(this);
        rb_agreement_ok.setOnClickListener(this);
        cb_pt.setOnClickListener(this);
        cb_qy.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        // INVISIBLE hides the search icon while keeping its space in the layout.
        iv_home_search.setVisibility(View.INVISIBLE);
        tv_title.setText("注册");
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

            // Removing the transformation shows the password as plain text; restoring
            // PasswordTransformationMethod masks it again.
            case R.id.iv_keystatus:
                if (keystatus) {
                    keystatus = false;
                    et_password.setTransformationMethod(null);
                    iv_keystatus.setImageResource(R.mipmap.keyofsee);
                } else {
                    keystatus = true;
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_keystatus.setImageResource(R.mipmap.keyofnosee);
                }

                break;
            // Setting both boxes explicitly makes the pair act as one choice: a click on the
            // already checked box would otherwise uncheck it, so it is checked again here.
            case R.id.cb_pt:
                cb_pt.setChecked(true);
                cb_qy.setChecked(false);
                type = 0;
                break;
            case R.id.cb_qy:
                cb_qy.setChecked(true);
                cb_pt.setChecked(false);
                type = 1;
                break;
            case R.id.tv_agreement://文本点击事件
                Intent intentweb = new Intent(context, WebViewActivity.class);
                intentweb.putExtra("url", "http://agreement.example/protocal.html");
                startActivity(intentweb);
                break;
            // The agreement box is tested here first, and register() tests it again after
            // validating the fields.
            case R.id.iv_register:
                if (rb_agreement_ok.isChecked()) {
                    register();
                } else {
                    Toast.makeText(getApplicationContext(), "尚未同意注册协议", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * Validates in order phone, password, then verification code, each trimmed; the first empty
     * one gets its toast and no request is sent. Example: phone filled, password blank, so 密码不能为空
     * is shown and regist() is not called.
     */
    private void register() {

        if (!TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            if (!TextUtils.isEmpty(et_password.getText().toString().trim())) {
                if (!TextUtils.isEmpty(et_yanzhengma.getText().toString().trim())) {
                    if (rb_agreement_ok.isChecked()) {
                        regist();

                    } else {
                        T.showShort(getApplicationContext(), "尚未同意注册协议");
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "验证码未输入", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Phone and password go in the body; captcha, IMEI and p go in the query string; type goes
     * through addParameter. Each text value is read from its field again at send time.
     */
    private void regist() {
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/register!sms");
        params.addQueryStringParameter("p", "a");
        params.addBodyParameter("user.phone", et_phone.getText().toString().trim());
        params.addBodyParameter("user.passWord", et_password.getText().toString().trim());
        params.addQueryStringParameter("user.captcha", et_yanzhengma.getText().toString().trim());
        params.addQueryStringParameter("IMEI", phoneId);
        params.addParameter("user.type", type);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("LOGIN_Regist", result);
                try {
                    Gson gson = new Gson();
                    Root root = gson.fromJson(result, Root.class);
                    // Code "1" shows the server message and logs in with the same field values;
                    // code "0" only shows the message; any other code shows nothing. A body that
                    // fails to parse, or has no code, ends in the catch and only prints the stack
                    // trace.
                    if (root.getCode().equals("1")) {
                        T.show(MyRegisterActivity.this, root.getMsg(), Toast.LENGTH_SHORT);
                        login();
                    } else if (root.getCode().equals("0")) {
                        T.show(MyRegisterActivity.this, root.getMsg(), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Uses the application context from x.app() rather than the activity, and shows
                // the exception's message as is.
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Only a trimmed number of exactly 11 characters that also passes isMobileNO starts the
     * countdown and the SMS request. Example: 13800138000 passes; 1380013800 has 10 digits and
     * gets the 不合法 toast.
     */
    private void getVerification() {
        if (!TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            if (et_phone.getText().toString().trim().length() == 11 && isMobileNO(et_phone.getText().toString().trim())) {

                time.start();
                getYanzhengma(et_phone.getText().toString().trim());


            } else {
                Toast.makeText(getApplicationContext(), "你输入的手机号不合法", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    /*
 * 判断所输入的手机号是否合理
 */

    public static boolean isMobileNO(String mobiles) {
        // Accepts numbers starting with 13 plus any digit, 15 plus any digit but 4, 18 plus any
        // digit, 147 or 177, followed by exactly eight more digits and nothing after. Example:
        // 15912345678 matches, 15412345678 does not. The pattern is compiled again on each call.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9])|(147)|(177))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        boolean b = m.find();
        // Prints the result to standard output before returning it.
        System.out.println(b + "---");
        return b;
    }


    /*
    获取验证码的网络请求
     */
    private void getYanzhengma(String phone) {
        // Phone and p travel in the query string of this GET; type is added as a body parameter
        // with the value "1".
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/sms!get");
        params.addQueryStringParameter("phone", phone);
        params.addQueryStringParameter("p", "a");
        params.addBodyParameter("type", "1");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("LOGIN_RESULT", result);
                try {
                    JSONObject json = new JSONObject(result);
                    // Codes "1" and "0" both just display msg; the countdown already started by
                    // getVerification keeps running whatever the answer is.
                    if (json.getString("code").equals("1")) {
                        T.show(MyRegisterActivity.this, json.getString("msg"), Toast.LENGTH_SHORT);
                    } else if (json.getString("code").equals("0")) {
                        T.show(MyRegisterActivity.this, json.getString("msg"), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures only show the exception message; the countdown is not stopped.
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void login() {
        // Sends the same trimmed phone and password as the registration, with IMEI and p in the
        // query string; it is called only from regist's success branch.
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/login!account");
        params.addBodyParameter("user.phone", et_phone.getText().toString().trim());
        params.addBodyParameter("user.passWord", et_password.getText().toString().trim());
        params.addQueryStringParameter("p", "a");
        params.addQueryStringParameter("IMEI", phoneId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Gson gson = new Gson();
                Root root = gson.fromJson(result, Root.class);
                // On code "1" the profile fields, both tokens, the user id and login_status true
                // are saved to SPUtils under the keys shown, then the personal information screen
                // opens and finish() closes this one.
                if (root.getCode().equals("1")) {

                    UserInfo userInfo = root.getUserInfo();//得到用户的信息
                    String avatar = userInfo.getAvatar();//获取用户头像
                    SPUtils.put(getApplicationContext(), "avatar", avatar);
                    L.e("denglu", avatar);
                    String nick = userInfo.getNick();//获取用户的昵称
                    SPUtils.put(getApplicationContext(), "nick", nick);
                    L.e("denglu", nick);
                    int userType = userInfo.getUserType();//获取用户的类型 个人是0 企业是1
                    SPUtils.put(getApplicationContext(), "userType", userType);
                    int sex = userInfo.getSex();//获取性别
                    SPUtils.put(getApplicationContext(), "sex", sex);
                    L.e("denglu", sex + "");
                    String birthday = userInfo.getBirthday();//获取出生日期
                    SPUtils.put(getApplicationContext(), "birthday", birthday);
                    L.e("denglu", birthday);
                    String phone = userInfo.getPhone();//获取手机号码
                    SPUtils.put(getApplicationContext(), "phone", phone);
                    L.e("denglu", phone);
                    String token = root.getToken();
                    SPUtils.put(getApplicationContext(), "token", token);//保存token
                    SPUtils.put(getApplicationContext(), "ryToken", root.getRyToken());
                    int id = userInfo.getId();
                    SPUtils.put(getApplicationContext(), "id", id);//保存用户id
                    SPUtils.put(getApplicationContext(),"login_status",true);//设置登录状态
                    T.show(MyRegisterActivity.this, root.getMsg(), Toast.LENGTH_SHORT);

                    startActivity(new Intent(getApplicationContext(), PersonalInformationActivity.class));
                    finish();//关闭注册界面
                } else if (root.getCode().equals("0")) {
                    T.show(MyRegisterActivity.this, root.getMsg(), Toast.LENGTH_SHORT);
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // A cancelled request shows a fixed "cancelled" toast and changes no saved state.
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
