/*
 * Shows a menu of service entries and opens the matching screen when one is tapped. onCreate binds
 * the views, then attaches the activity itself as click listener to every entry and to the back
 * icon, and then sets the header title. The bus, flight, timetable, travel and food entries start
 * BusActivity with a url extra. The remaining five entries start OneTravelActivity with a numeric
 * titleid and a string ID, and the back icon finishes the activity.
 */
package com.selviro.heiniubus.fragment;

import com.selviro.heiniubus.cons.Cons;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.bus.BusActivity;
import com.selviro.heiniubus.activity.travel.OneTravelActivity;

public class ServiceActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Tappable entries, one per service. onClick routes each one by its view id.
     */
    private LinearLayout ll_sbus,ll_splane,ll_sbusTime,ll_stravel,ll_sMeishi,ll_oneday,ll_sziyou,ll_sqinzi,ll_sdingji,ll_szhuti;
    /**
     * Back and save icons from the shared header layout. The save icon is hidden on this screen.
     */
    private ImageView iv_back,iv_save;
    private TextView tv_save;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.servicelayout);
        // Views must be bound before initEvnts sets listeners on them; otherwise those calls would
        // hit null fields.
        initViews();
        initEvnts();
        initData();
    }

    private void initData() {
        // Reuses the header's text view as the screen title.
        tv_save.setText("便民服务");
    }

    private void initEvnts() {
        ll_sbus.setOnClickListener(this);
        ll_splane.setOnClickListener(this);
        ll_sbusTime.setOnClickListener(this);
        ll_stravel.setOnClickListener(this);
        ll_sMeishi.setOnClickListener(this);
        ll_oneday.setOnClickListener(this);
        ll_sziyou.setOnClickListener(this);
        ll_sqinzi.setOnClickListener(this);
        ll_sdingji.setOnClickListener(this);
        ll_szhuti.setOnClickListener(this);
        // This screen has no save action, so the save icon is removed from the layout and gets no
        // listener.
        iv_save.setVisibility(View.GONE);
        iv_back.setOnClickListener(this);
    }

    private void initViews() {
        ll_sbus = (LinearLayout) findViewById(R.id.ll_sbus);
        ll_splane = (LinearLayout) findViewById(R.id.ll_splane);
        ll_sbusTime = (LinearLayout) findViewById(R.id.ll_sbusTime);
        ll_stravel = (LinearLayout) findViewById(R.id.ll_stravel);
        ll_sMeishi = (LinearLayout) findViewById(R.id.ll_sMeishi);
        ll_oneday = (LinearLayout) findViewById(R.id.ll_oneday);
        ll_sziyou = (LinearLayout) findViewById(R.id.ll_sziyou);
        ll_sqinzi = (LinearLayout) findViewById(R.id.ll_sqinzi);
        ll_sdingji = (LinearLayout) findViewById(R.id.ll_sdingji);
        ll_szhuti = (LinearLayout) findViewById(R.id.ll_szhuti);
        iv_back = (ImageView) findViewById(R.id.iv_saveBack);
        iv_save= (ImageView) findViewById(R.id.iv_travel_save);
        tv_save= (TextView) findViewById(R.id.tv_save);
    }

    @Override
    public void onClick(View view) {
        // A click whose id is not listed below does nothing.
        switch (view.getId()){
            case R.id.iv_saveBack:
                finish();
                break;
            case R.id.ll_sbus:
                Intent ibus=new Intent(getApplicationContext(),BusActivity.class);
                // The bus entry loads a page under the app's own server base. The next four
                // entries load outside web pages in the same BusActivity.
                ibus.putExtra("url",Cons.BASE_URL + "/buswechat/wechat/index.jsp");
                startActivity(ibus);
                break;
            case R.id.ll_splane:
                Intent iplane=new Intent(getApplicationContext(),BusActivity.class);
                iplane.putExtra("url","http://m.veryzhun.com/flight/?token=YOUR_VERYZHUN_TOKEN");
                startActivity(iplane);
                break;
            case R.id.ll_sbusTime:
                Intent ibusTime=new Intent(getApplicationContext(),BusActivity.class);
                ibusTime.putExtra("url","http://www.ejecx.com/Timetable/Timetable.html");
                startActivity(ibusTime);
                break;
            case R.id.ll_stravel:
                Intent itravel=new Intent(getApplicationContext(),BusActivity.class);
                itravel.putExtra("url","http://m.ctrip.com/html5/you/travels/");
                startActivity(itravel);
                break;
            case R.id.ll_sMeishi:
                Intent ifood=new Intent(getApplicationContext(),BusActivity.class);
                ifood.putExtra("url","http://m.ctrip.com/webapp/you/foods/zhoushan479.html");
                startActivity(ifood);
                break;
            case R.id.ll_oneday:
                Intent ioneday=new Intent(getApplicationContext(), OneTravelActivity.class);
                // The five travel entries pair titleid 1 to 5 with ID strings 68 to 72, in order.
                ioneday.putExtra("titleid",1);
                ioneday.putExtra("ID","68");
                startActivity(ioneday);
                break;
            case R.id.ll_sziyou:
                Intent iziyou=new Intent(getApplicationContext(), OneTravelActivity.class);
                iziyou.putExtra("titleid",2);
                iziyou.putExtra("ID","69");
                startActivity(iziyou);
                break;
            case R.id.ll_sqinzi:
                Intent iqinzi=new Intent(getApplicationContext(), OneTravelActivity.class);
                iqinzi.putExtra("titleid",3);
                iqinzi.putExtra("ID","70");
                startActivity(iqinzi);
                break;
            case R.id.ll_sdingji:
                Intent idingzhi=new Intent(getApplicationContext(), OneTravelActivity.class);
                idingzhi.putExtra("titleid",4);
                idingzhi.putExtra("ID","71");
                startActivity(idingzhi);
                break;
            case R.id.ll_szhuti:
                Intent izhuti=new Intent(getApplicationContext(), OneTravelActivity.class);
                izhuti.putExtra("titleid",5);
                izhuti.putExtra("ID","72");
                startActivity(izhuti);
                break;
        }
    }
}
