/*
 * Offers a list of one to ten rooms and returns the chosen label to the caller as the "roomnum"
 * extra with result code 101. Tapping a row toggles its checkbox, unchecks earlier rows, and
 * finishes with that row's text. The back icon and the back key both return "1间" instead.
 * HotelReserveActivity drops the last character of the returned text to get the number.
 */
package com.selviro.heiniubus.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.adapter.RoomNumAdapter;

import java.util.ArrayList;

/**
 * 房间数量的设定
 */
public class RoomNumActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_roomnum_back;
    private RoomNumAdapter adapter;
    private ArrayList<String> data;
    private ListView lv_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roomnum);
        initData();
        initview();
    }

    /**
     * Labels are returned as shown, and the caller strips only the final character, so each must
     * be a number followed by exactly one unit character.
     */
    private void initData() {
        data = new ArrayList<>();
        data.add("1间");
        data.add("2间");
        data.add("3间");
        data.add("4间");
        data.add("5间");
        data.add("6间");
        data.add("7间");
        data.add("8间");
        data.add("9间");
        data.add("10间");
    }

    private void initview() {
        iv_roomnum_back = (ImageView) findViewById(R.id.iv_roomnum_back);
        lv_listview = (ListView) findViewById(R.id.lv_listview);
        if(adapter == null){
            adapter = new RoomNumAdapter(this,data);
        }else{
            adapter.notifyDataSetChanged();
        }

        lv_listview.setAdapter(adapter);

        iv_roomnum_back.setOnClickListener(this);

        lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() { //单选实现
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Walks the row views currently laid out; rows before the tapped one are
                // unchecked, and the loop stops at the tapped row, so rows after it are not
                // visited.
                int count = parent.getChildCount();
                for (int i = 0; i < count; i++) {
                    if (parent.getChildAt(i) == view) {
                        CheckBox checkbox = (CheckBox) view.findViewById(R.id.cb_menu_status);
                        if (checkbox.isChecked() == true) {
                            checkbox.setChecked(false);
                        } else {
                            checkbox.setChecked(true);
                        }
                        TextView tv_menu_context = (TextView) view.findViewById(R.id.tv_menu_context);
                        // The row's text, e.g. "4间", is the value handed back;
                        // HotelReserveActivity turns it into "4".
                        String roomnum = tv_menu_context.getText().toString().trim();

                        Intent mIntent = new Intent();
                        mIntent.putExtra("roomnum", roomnum);
                        // Code 101 is the value HotelReserveActivity.onActivityResult checks
                        // before reading "roomnum".
                        setResult(101, mIntent);
                        finish();
                        break;

                    } else {
                        CheckBox checkbox = (CheckBox) parent.getChildAt(i).findViewById(R.id.cb_menu_status);
                        checkbox.setChecked(false);
                    }

                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_roomnum_back:
                // Leaving through the back icon reports one room rather than no result.
                String roomnum = "1间";
                Intent mIntent = new Intent();
                mIntent.putExtra("roomnum", roomnum);
                setResult(101, mIntent);
                finish();
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only sets the result here; the default key handling that follows closes the screen, so
        // the caller still receives "1间".
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            String roomnum = "1间";
            Intent mIntent = new Intent();
            mIntent.putExtra("roomnum", roomnum);
            setResult(101, mIntent);

        }
        return super.onKeyDown(keyCode, event);
    }
}
