/*
 * Shows the profile values saved in SPUtils under "avatar", "nick", "sex", "birthday" and "phone",
 * and opens HeadSetActivity from the head row. onCreate only finds the views and wires the back
 * icon and head row. onResume fills the views, so every return to this screen, including from
 * HeadSetActivity, reloads the saved values.
 */
package com.selviro.heiniubus.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.uitl.ImageUitls;
import com.selviro.heiniubus.uitl.SPUtils;

/**
 * 个人信息：显示登录时保存的头像、昵称、性别、生日、手机号；点头像去修改头像。
 */
public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_home_menu;
    private ImageView iv_home_search;
    private TextView tv_title;
    private View rl_head;
    private ImageView iv_head;
    private TextView tv_nick;
    private TextView tv_sex;
    private TextView tv_birthday;
    private TextView tv_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
        iv_home_search = (ImageView) findViewById(R.id.iv_home_search);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_head = findViewById(R.id.rl_head);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_nick = (TextView) findViewById(R.id.tv_nick);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_phone = (TextView) findViewById(R.id.tv_phone);

        // The header layout carries a menu and a search icon. Here the menu icon becomes a back
        // arrow, and the search icon is made INVISIBLE, so it still keeps its space in the header.
        iv_home_menu.setImageResource(R.mipmap.btn_back);
        iv_home_menu.setOnClickListener(this);
        iv_home_search.setVisibility(View.INVISIBLE);
        rl_head.setOnClickListener(this);
        tv_title.setText("个人信息");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次回到本界面都重读，修改头像后显示新头像
        String avatar = (String) SPUtils.get(getApplicationContext(), "avatar", "");
        // The avatar string from SPUtils is passed on as stored, and an empty string when nothing
        // was saved.
        ImageUitls.loadImage(avatar, iv_head, R.mipmap.min_moren_2, true);
        tv_nick.setText((String) SPUtils.get(getApplicationContext(), "nick", ""));
        // The value is unboxed as an int, so the saved "sex" entry must be an int. 0 shows 男 and
        // every other value shows 女.
        int sex = (int) SPUtils.get(getApplicationContext(), "sex", -1);
        tv_sex.setText(sex == 0 ? "男" : "女");
        tv_birthday.setText((String) SPUtils.get(getApplicationContext(), "birthday", ""));
        tv_phone.setText((String) SPUtils.get(getApplicationContext(), "phone", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back icon and the head row use this listener.
            case R.id.iv_home_menu:
                finish();
                break;
            case R.id.rl_head:
                startActivity(new Intent(getApplicationContext(), HeadSetActivity.class));
                break;
        }
    }
}
