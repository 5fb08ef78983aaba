/*
 * Builds the profile tab: an avatar, a nickname, a sex icon and the cache size, plus rows that
 * open order, collection, trip, settings and web screens. onCreateView inflates the layout, and
 * initView finds each view and makes this fragment the click listener for all of them, so every
 * tap goes through the switch on the view id in onClick. onResume reads the login flag and the
 * profile values from SPUtils and redraws the header, so changes made on other screens show when
 * the user comes back. The orders row and the avatar read the same login_status flag before
 * choosing what to do.
 */
package com.selviro.heiniubus.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.hotel.WebViewActivity;
import com.selviro.heiniubus.activity.mine.HnOrdersActivity;
import com.selviro.heiniubus.activity.mine.MyLoginActivity;
import com.selviro.heiniubus.activity.mine.MyOrdersActivity;
import com.selviro.heiniubus.activity.mine.SaveListActivity;
import com.selviro.heiniubus.activity.mine.MySetActivity;
import com.selviro.heiniubus.activity.mine.MyTravelActivity;
import com.selviro.heiniubus.activity.mine.PersonalInformationActivity;
import com.selviro.heiniubus.uitl.DataCleanManager;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;

/**
 * 我的  Fragment
 */

public class MineFragment extends BaseFragment implements View.OnClickListener {


    private View view;
    private SimpleDraweeView iv_mine_icon;
    private LinearLayout ll_mine_dingdan;
    private LinearLayout ll_mine_shoucang;
    private LinearLayout ll_mine_xingcheng;
    private LinearLayout ll_mine_shezhi;
    private RelativeLayout ll_onckilke;
    private TextView tv_mine_nick;
    private ImageView iv_sexicon;
    private ImageView img_scan_code;
    private RelativeLayout ll_mine_cache;
    private TextView tv_cache;
    private LinearLayout ll_memo;
    private LinearLayout ll_min_car;
    private RelativeLayout rl_my_set;
    private RelativeLayout rl_about_me;
    /**
     * Set from getActivity in onCreateView; only the about-page intent uses it, while the other
     * intents use getContext.
     */
    private Context context;
    private TextView tv_trades;

    DataCleanManager dataCleanManager=null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mine_fragment, container, false);
        context = getActivity();
        dataCleanManager=new DataCleanManager();
        initView(view);
        return view;
    }

    /**
     * 初始化View
     *
     * @param view
     */
    private void initView(View view) {
        iv_mine_icon = (SimpleDraweeView) view.findViewById(R.id.iv_mine_icon);
        // setRoundAsCircle(true) below makes the avatar a circle, so the 5f corner radius does not
        // decide its shape; the white border is 15.0f wide.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
        roundingParams.setBorder(Color.parseColor("#ffffff"), 15.0f);
        roundingParams.setRoundAsCircle(true);
        iv_mine_icon.getHierarchy().setRoundingParams(roundingParams);

        ll_mine_dingdan = (LinearLayout) view.findViewById(R.id.ll_mine_dingdan);
        ll_mine_shoucang = (LinearLayout) view.findViewById(R.id.ll_mine_shoucang);
        ll_mine_xingcheng = (LinearLayout) view.findViewById(R.id.ll_mine_xingcheng);
        ll_mine_shezhi = (LinearLayout) view.findViewById(R.id.ll_mine_shezhi);

        ll_onckilke = (RelativeLayout) view.findViewById(R.id.ll_onckilke);
        tv_mine_nick = (TextView) view.findViewById(R.id.tv_mine_nick);
        iv_sexicon = (ImageView) view.findViewById(R.id.iv_sexicon);

        img_scan_code = (ImageView) view.findViewById(R.id.img_scan_code);
        ll_mine_cache = (RelativeLayout) view.findViewById(R.id.ll_mine_cache);
        ll_memo = (LinearLayout) view.findViewById(R.id.ll_memo);
        ll_min_car = (LinearLayout) view.findViewById(R.id.ll_min_car);
        rl_my_set = (RelativeLayout) view.findViewById(R.id.rl_my_set);
        rl_about_me = (RelativeLayout) view.findViewById(R.id.rl_about_me);
        tv_cache = (TextView) view.findViewById(R.id.tv_cache);
        tv_trades = (TextView) view.findViewById(R.id.tv_trades);

        // Every registered view shares onClick below, which tells the views apart by their ids.
        iv_mine_icon.setOnClickListener(this);
        ll_mine_dingdan.setOnClickListener(this);
        ll_mine_shoucang.setOnClickListener(this);
        ll_mine_xingcheng.setOnClickListener(this);
        ll_mine_shezhi.setOnClickListener(this);
        ll_mine_cache.setOnClickListener(this);

        ll_onckilke.setOnClickListener(this);

        tv_trades.setOnClickListener(this);
        ll_min_car.setOnClickListener(this);
        ll_memo.setOnClickListener(this);
        rl_about_me.setOnClickListener(this);
        rl_my_set.setOnClickListener(this);
        img_scan_code.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is read with false as the default; the cast to boolean needs the stored value
        // to be a Boolean.
        boolean isLogin = (boolean) SPUtils.get(getContext(), "login_status", false);
        if (isLogin) {
            //提取本地数据
            String avatar = (String) SPUtils.get(getContext(), "avatar", "");
            // The stored avatar string is parsed as a URI and handed to the rounded Fresco view as
            // it is.
            iv_mine_icon.setImageURI(Uri.parse(avatar));
            String nick = (String) SPUtils.get(getContext(), "nick", "");
            int sex = (int) SPUtils.get(getContext(), "sex", -1);
            // An empty nickname still shows the label, just with nothing after it.
            if (TextUtils.isEmpty(nick)) {
                tv_mine_nick.setText("昵称：");
            } else {
                tv_mine_nick.setText("昵称：" + nick);
            }
            //判断性别
            if (sex == 0) {
                iv_sexicon.setImageResource(R.mipmap.nan);
            } else {
                iv_sexicon.setImageResource(R.mipmap.girl);
            }

        } else {
            // Logged out, the header shows the default avatar and the 未登录 label instead of a
            // nickname.
            iv_mine_icon.setImageResource(R.mipmap.min_moren_2);
            tv_mine_nick.setText("未登录");
        }
        // The cache size is read again on every resume; if the read throws, tv_cache keeps its
        // previous text.
        try {
            String cacheSize = DataCleanManager.getTotalCacheSize(getContext());
            tv_cache.setText(cacheSize);

        } catch (Exception e) {
            e.printStackTrace();
           }

    }


    @Override
    public void onClick(View view) {
        // Views registered in initView without a case here, such as ll_min_car, rl_my_set or
        // img_scan_code, do nothing when tapped.
        switch (view.getId()) {
            case R.id.ll_mine_dingdan:
                // Orders need the login flag; a logged-out tap shows only a short toast and stays
                // on this screen.
                boolean isLogin= (boolean) SPUtils.get(getActivity(), "login_status",false);
                if(isLogin){
                    startActivity(new Intent(getContext(), HnOrdersActivity.class));
                }else{
                    T.showShort(getActivity(),"请先登录！");
                }
                break;
            case R.id.iv_mine_icon:
                // The avatar opens the profile screen when logged in and the login screen
                // otherwise; after a login, the next onResume redraws the header.
                boolean islogin = (boolean) SPUtils.get(getContext(), "login_status", false);
                if (islogin) {
                    startActivity(new Intent(getContext(), PersonalInformationActivity.class));
                } else {
                    startActivity(new Intent(getContext(), MyLoginActivity.class));
                }
                break;
            case R.id.ll_memo:
               // ll_memo and ll_mine_xingcheng both open MyTravelActivity.
               startActivity(new Intent(getContext(), MyTravelActivity.class));

                break;
            case R.id.ll_mine_shoucang:
                // The collections hub opens MySaveActivity with the "mode" of each kind.
                startActivity(new Intent(getContext(), SaveListActivity.class));
                break;
            case R.id.tv_trades:
                // tv_trades opens MyOrdersActivity, a different screen from the HnOrdersActivity
                // behind ll_mine_dingdan, and does not read the login flag.
                startActivity(new Intent(getContext(), MyOrdersActivity.class));
                break;
            case R.id.ll_mine_xingcheng:
                startActivity(new Intent(getContext(), MyTravelActivity.class));
                break;
            case R.id.ll_mine_shezhi:
                // Settings open without reading the login flag.
                startActivity(new Intent(getContext(), MySetActivity.class));
                    break;
            case R.id.ll_mine_cache:
                try {
                    // The cache is cleared first and its size read afterwards, so the label shows
                    // what is left; if either call throws, the label keeps its old text.
                    DataCleanManager.clearAllCache(getContext());
                    tv_cache.setText(DataCleanManager.getTotalCacheSize(getContext()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.rl_about_me:
                // The web screen receives the page address in its url extra; this intent is built
                // with the context field from onCreateView.
                Intent intentweb = new Intent(context, WebViewActivity.class);
                intentweb.putExtra("url", "http://www.travel-site.example/");
                startActivity(intentweb);
                break;
        }
    }
}
