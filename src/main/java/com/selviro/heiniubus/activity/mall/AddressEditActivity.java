/*
 * Form for entering a new shipping address or editing one passed in as a Serializable "address"
 * extra, which prefills the fields. The city is picked through CityAddressChoose, started for a
 * result, and its returned text is shown in the city field. saveAddress checks the recipient, the
 * phone number (via checkTel) and the detail address in that order, each failure showing a toast
 * and stopping. It then posts the form and closes the screen when the server answers with code 1.
 */
package com.selviro.heiniubus.activity.mall;

import com.selviro.heiniubus.cons.Cons;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.bean.AddressBean;
import com.selviro.heiniubus.bean.BaseBean;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddressEditActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIv_car_back;
    private TextView mTabLayout;
    private ImageView mIv_car_search;
    private EditText mEdt_name;
    private EditText mEdt_tel;
    private LinearLayout mLinear_city;
    private EditText mEdt_zip_code;
    private EditText mEdt_detailed_address;
    private Button mBtn_save;
    private Context context = this;
    private TextView mTv_city;
    private int userId;
    private AddressBean addressBean;
    /**
     * Used both as the request code when opening CityAddressChoose and as the result code that
     * screen sets; onActivityResult only tests the result code.
     */
    public static final int CHOOSE_CITY = 0x02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_address);
        userId = (Integer) SPUtils.get(this, "id", -1);
        initView();
        if (getIntent().getExtras() != null) {
            addressBean = (AddressBean) getIntent().getExtras().getSerializable("address");
            if (addressBean != null) {
                mEdt_name.setText(addressBean.getName());
                mEdt_tel.setText(addressBean.getTel());
                mTv_city.setText(addressBean.getCityName());
                mEdt_detailed_address.setText(addressBean.getAddress());
                mEdt_zip_code.setText(addressBean.getEmail());
            }
        }

    }

    private void initView() {
        mIv_car_back = (ImageView) findViewById(R.id.iv_car_back);
        mTabLayout = (TextView) findViewById(R.id.tabLayout);
        mIv_car_search = (ImageView) findViewById(R.id.iv_car_search);
        mEdt_name = (EditText) findViewById(R.id.edt_name);
        mEdt_tel = (EditText) findViewById(R.id.edt_tel);
        mLinear_city = (LinearLayout) findViewById(R.id.linear_city);
        mEdt_zip_code = (EditText) findViewById(R.id.edt_zip_code);
        mEdt_detailed_address = (EditText) findViewById(R.id.edt_detailed_address);
        mTv_city = (TextView) findViewById(R.id.tv_city);
        mBtn_save = (Button) findViewById(R.id.btn_save);
        mBtn_save.setOnClickListener(this);
        mLinear_city.setOnClickListener(this);
        mIv_car_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_car_back:
                finish();
                break;
            case R.id.linear_city:
                Intent intent = new Intent(context, CityAddressChoose.class);
                // The chosen city comes back through onActivityResult.
                startActivityForResult(intent, CHOOSE_CITY);
                break;
            case R.id.btn_save:
                saveAddress();
                break;
        }
    }

    /**
     * 保存地址
     */
    private void saveAddress() {
        final String name = mEdt_name.getText().toString().trim();
        String tel = mEdt_tel.getText().toString().trim();
        String city = mTv_city.getText().toString().trim();
        String address = mEdt_detailed_address.getText().toString().trim();
        final String zip_code = mEdt_zip_code.getText().toString().trim();
        // Each branch shows at most one toast, so the user sees only the first field that fails.
        if (name.isEmpty()) {
            T.showShort(context, "收件人不能为空！");
        } else if (!checkTel(tel)) {
            if (address.isEmpty()) {
                T.showShort(context, "详细地址不能为空！");
                return;
            }
            RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/shop!addOrUpdateAddr");
            params.addBodyParameter("address.userId", String.valueOf(userId));
            params.addBodyParameter("address.name", name);
            // City text and detail are joined with no separator, so "Xcity" plus "Road 5" is sent
            // as "XcityRoad 5".
            params.addBodyParameter("address.address", city + address);
            params.addBodyParameter("address.tel", tel);
            // An empty string is sent when no token has been stored.
            params.addBodyParameter("token", (String) SPUtils.get(context, "token", ""));
            params.addBodyParameter("address.postcode", zip_code);
            // Only when editing an existing address are its id and default flag sent; a new
            // address omits both.
            if (addressBean != null) {
                params.addBodyParameter("address.isDefualt", String.valueOf(addressBean.getIsDefualt()));
                params.addBodyParameter("address.id", String.valueOf(addressBean.getId()));
            }
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    BaseBean<AddressBean> res = new Gson().fromJson(result, new TypeToken<BaseBean<AddressBean>>() {
                    }.getType());
                    // The screen closes only on code 1; the address list reloads in its onResume
                    // afterwards.
                    if (res.getCode() == 1) {
                        T.showShort(context, res.getMsg());
                        finish();
                    } else {
                        T.showShort(context, res.getMsg());
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    T.showShort(context, "网络异常，地址保存失败！");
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

    /**
     * 验证电话号码是否合格
     *
     * @return 号码为空或格式不正确时返回 true
     */
    private boolean checkTel(String tel) {
        // Starts invalid and becomes valid only when the pattern matches.
        boolean isInvalid = true;
        if (tel == null || tel.isEmpty()) {
            T.showShort(context, "请输入手机号码");
        } else {
            // Needs exactly 11 digits starting with 1 and then one of 3, 4, 5, 7 or 8:
            // "13812345678" matches, while "12812345678" and "1381234567" fail.
            Pattern phoneNoP = Pattern.compile("^[1][34578]\\d{9}$");
            Matcher phoneNoM = phoneNoP.matcher(tel);
            if (!phoneNoM.matches()) {
                T.showShort(context, "请输入正确格式的手机号码");
            } else {
                isInvalid = false;
            }
        }
        return isInvalid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is compared, and the first three characters of the returned text
        // are dropped, so "abcdef" would show as "def".
        if (resultCode == CHOOSE_CITY) {
            mTv_city.setText(data.getStringExtra("tb_site").substring(3));
        }
    }
}
