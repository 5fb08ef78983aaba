/*
 * Lists the ticket categories of the scenic spot received under "sceneryBean" and opens
 * WriterOrderActivity for the row tapped. initView fills the two note texts and binds the adapter
 * to listData before initData posts the request. That order lets the reply simply append to
 * listData and notify the adapter. Each order screen receives both the chosen Category and the
 * same Attractions object.
 */
package com.selviro.heiniubus.activity.travel;

import com.selviro.heiniubus.cons.Cons;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.adapter.SelectTicketAdapter;
import com.selviro.heiniubus.application.ExitActivityApplication;
import com.selviro.heiniubus.bean.Attractions;
import com.selviro.heiniubus.bean.BaseBean;
import com.selviro.heiniubus.bean.Category;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.T;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SelectTicketActivity extends BaseActivity implements View.OnClickListener {


    private ImageView iv_home_menu;
    private ImageView iv_home_search;
    private TextView tv_title;

    private Button yuding;

    private ListView listView;
    private Attractions sceneryBean;
    SelectTicketAdapter selectTicketAdapter;
    /**
     * Backing list shared with selectTicketAdapter. The same instance must stay in place, because
     * the adapter was built on it and initData only appends to it.
     */
    private List<Category> listData;
    private TextView tv_secDetail;
    private TextView tv_tuigaiguize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectticket);
        ExitActivityApplication.getInstance().addActivity(this);
        // Key matches the lowercase "sceneryBean" set by SceneryDetailActivity; initView and
        // initData both read this object.
        sceneryBean = (Attractions) getIntent().getExtras().getSerializable("sceneryBean");
        initView();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        //拿到票信息
        RequestParams params = new RequestParams(Cons.BASE_URL + "/api/in/list!commodity");
        // Filters commodities by a fixed menu id together with this spot's id as the seller.
        params.addBodyParameter("commodity.menuId", "33");
        params.addBodyParameter("commodity.sellerId", sceneryBean.getId() + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("SELECT_SEVICE", result);
                Gson gson = new Gson();
                // The TypeToken keeps the generic type, so Gson builds Category objects inside the
                // list instead of generic maps.
                BaseBean<List<Category>> selectTicketBean = gson.fromJson(result,new TypeToken<BaseBean<List<Category>>>(){}.getType());
                // Only code 1 fills the list. Other codes leave it empty with no message, while
                // network errors show the exception text as a toast.
                if (selectTicketBean.getCode()==1) {
                    listData.addAll(selectTicketBean.getLists());
                    selectTicketAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                T.showShort(SelectTicketActivity.this, ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    private void initView() {
        listData = new ArrayList<>();
        iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
        iv_home_search = (ImageView) findViewById(R.id.iv_home_search);
        tv_title = (TextView) findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.listview);

        tv_secDetail = (TextView) findViewById(R.id.tv_secDetail);
        tv_tuigaiguize= (TextView) findViewById(R.id.tv_tuigaiguize);
        // TextUtils.isEmpty treats null and "" alike, so a missing education or experience value
        // shows the "暂无" placeholder.
        if (!TextUtils.isEmpty(sceneryBean.getEducation())) {
            tv_secDetail.setText(sceneryBean.getEducation());
        } else {
            tv_secDetail.setText("暂无");
        }
        if (!TextUtils.isEmpty(sceneryBean.getExperience())) {
            tv_tuigaiguize.setText(sceneryBean.getExperience());
        } else {
            tv_tuigaiguize.setText("暂无");
        }
        selectTicketAdapter = new SelectTicketAdapter(this, listData);
        listView.setAdapter(selectTicketAdapter);
        iv_home_menu.setImageResource(R.mipmap.back);
        iv_home_menu.setOnClickListener(this);

        // INVISIBLE rather than GONE keeps the icon's space, so the header layout does not shift.
        iv_home_search.setVisibility(View.INVISIBLE);
        tv_title.setText("选择");


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listData directly, which works because no header views are
                // added to this ListView.
                Intent intent=new Intent(getApplicationContext(),WriterOrderActivity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("bean",listData.get(position));
                bundle.putSerializable("sceneryBean",sceneryBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, so it is the only case handled.
        switch (v.getId()) {
            case R.id.iv_home_menu:
                finish();
                break;
        }
    }


}
