/*
 * Shows a plain text page. The body is the "note" extra, and the title is chosen by the "number"
 * extra: 1 gives 注意事项 (points to note) and 2 gives 退改规则 (refund and change rules). Any other
 * number, including the default -1 when the extra is absent, leaves the title as the layout sets
 * it. The menu icon is swapped for a back arrow that closes the screen, and the search icon is
 * hidden.
 */
package com.selviro.heiniubus.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;

public class NoteActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_home_menu;
    private TextView tv_title;
    private ImageView iv_home_search;
    private TextView tv_body;
    private String note;
    private int number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        number = intent.getIntExtra("number", -1);
        note = intent.getStringExtra("note");
        setContentView(R.layout.activity_note);
        initView();
    }


    private void initView() {
        iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_home_search = (ImageView) findViewById(R.id.iv_home_search);
        tv_body = (TextView) findViewById(R.id.tv_body);

        iv_home_menu.setImageResource(R.mipmap.back);
        tv_body.setText(note);
        switch (number) {
            case 1:
                tv_title.setText("注意事项");
                break;
            case 2:
                tv_title.setText("退改规则");
                break;
        }

        iv_home_search.setVisibility(View.GONE);
        iv_home_menu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_menu:
                finish();
                break;
        }
    }
}
