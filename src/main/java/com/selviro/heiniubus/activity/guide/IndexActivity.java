/*
 * Main screen with four tabs chosen by a bottom RadioGroup. init builds one fragment per tab,
 * onCheckedChanged maps the checked button to an index 0 to 3, and changFragMent shows that
 * fragment with hide and show transactions instead of replacing it, so each tab is created once
 * and keeps its state. Back is caught in onKeyUp, which asks for confirmation before finishing.
 */
package com.selviro.heiniubus.activity.guide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.fragment.BusFragment;
import com.selviro.heiniubus.fragment.CarRentalFragment;
import com.selviro.heiniubus.fragment.HomeFragment;
import com.selviro.heiniubus.fragment.MineFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class IndexActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {


    @ViewInject(R.id.fl_content)
    ViewPager fl_content;
    @ViewInject(R.id.rg_bottomm)
    RadioGroup rgBottomm;
    /**
     * Tab chosen by the last recognised button; -1 until one is checked.
     */
    int index_mark = -1;

    FragmentManager manger;

    /**
     * One fragment per tab, in bottom-bar order; index i matches the fragment tag
     * String.valueOf(i).
     */
    List<Fragment> fragments;

    /**
     * Index last passed to changFragMent; null until then.
     */
    Integer curTabIndex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate, but only queried in init, which runs after super.onCreate.
        manger = getSupportFragmentManager();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Fills the @ViewInject fields from the layout, so it must follow setContentView.
        x.view().inject(this);
        init();
        setLisener();
        // curTabIndex is null on every fresh create, so the first tab (index 0) is shown first.
        if (curTabIndex == null) {
            changFragMent(0);
        }

    }

    private void setLisener() {
        rgBottomm.setOnCheckedChangeListener(this);
    }

    private void init() {
        fragments = new ArrayList<Fragment>();
        // Returns the same view the injection already stored.
        rgBottomm = (RadioGroup) findViewById(R.id.rg_bottomm);
        fragments.clear();
        fragments.add(new HomeFragment());//首页
        fragments.add(new BusFragment());//客车包车
        fragments.add(new CarRentalFragment());//自驾车租赁
        fragments.add(new MineFragment());//我的
        // After a recreate the fragment manager has already restored the tabs added before (by
        // their index as tag): those are used instead of adding new ones beside them.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = manger.findFragmentByTag(String.valueOf(i));
            if (restored != null) {
                fragments.set(i, restored);
            }
        }
    }



    /**
     * 退出系统
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean flag;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this).setTitle("提示").setMessage(
                    "真的要退出吗？").setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
            // Back is consumed here; the activity finishes only if "确定" is chosen, while "取消" just
            // closes the dialog.
            flag = true;
        } else {
            flag = super.onKeyUp(keyCode, event);
        }

        return flag;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        switch (checkId) {
            case R.id.rb_home:
                index_mark = 0;
                // The id is already checked at this point, so RadioGroup returns early and this
                // listener is not called again.
                rgBottomm.check(R.id.rb_home);
                break;
            case R.id.rb_travel:
                index_mark = 1;
                rgBottomm.check(R.id.rb_travel);
                break;
            case R.id.rb_service:
                index_mark = 2;
                rgBottomm.check(R.id.rb_service);
                break;
            case R.id.rb_my:
                index_mark = 3;
                rgBottomm.check(R.id.rb_my);
                break;
        }
        // An unknown id leaves index_mark as it was: -1 skips the switch, and any earlier index
        // shows that tab again.
        if (index_mark != -1)
            changFragMent(index_mark);
    }

    /**
     * Hides every fragment, adds the chosen one to fl_content (tagged with its index) only on its
     * first use, then shows it, so each tab keeps its state across switches. An index outside 0-3
     * throws IndexOutOfBoundsException.
     */
    private void changFragMent(int curIndex) {
        Fragment curfragment = fragments.get(curIndex);
        curTabIndex = curIndex;
        FragmentTransaction fragmentTransaction = manger.beginTransaction();
        for (Fragment fragment : fragments) {
            fragmentTransaction.hide(fragment);
        }
        if (!curfragment.isAdded()) {
            fragmentTransaction.add(R.id.fl_content, curfragment, String.valueOf(curIndex));
        }
        fragmentTransaction.show(curfragment);
        // commit() only schedules the transaction; it runs on the main thread after this method
        // returns.
        fragmentTransaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
