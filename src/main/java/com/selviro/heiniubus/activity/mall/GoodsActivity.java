/*
 * Shows one seller's commodities in a pull-to-refresh grid and pages through them with POST
 * requests. onCreate reads the seller from the intent and loads page 1. Pull-down and pull-up run
 * FinishRefresh, which may advance pagenum and call getMallData with the search text kept in
 * listSeek. The search button clears the adapter and restarts at page 1 with the typed text.
 * getMallData builds the adapter from the first non-empty page and appends later pages, and
 * tapping an item opens GoodsDetailActivity with that commodity and the seller.
 */
package com.selviro.heiniubus.activity.mall;

import com.selviro.heiniubus.cons.Cons;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.adapter.MallDetailAdapter;
import com.selviro.heiniubus.bean.CommodityItemJsonBean;
import com.selviro.heiniubus.bean.ListsBean;
import com.selviro.heiniubus.uitl.L;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GoodsActivity extends BaseActivity implements View.OnClickListener{
    private PullToRefreshGridView pull_refresh_grid;
    private ImageView iv_home_menu;
    private TextView tv_title;
    private  EditText et_mallseek;
    private ImageView iv_home_search;

    /**
     * The page last requested, starting at 1; FinishRefresh raises it by one and a search resets
     * it to 1.
     */
    private int pagenum=1;
    /**
     * Search text of the last request, reused by FinishRefresh so later pages stay within the same
     * search; null means no seek parameter is sent.
     */
    private String listSeek;
    private ListsBean seller;
    /**
     * Stays null until a response with a non-empty list arrives; the search button and the refresh
     * listeners check it before use.
     */
    private MallDetailAdapter mAdapter;
    private String sellerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_goods);
        initView();
         // The activity must be started with a serializable ListsBean under "seller"; its id, as a
         // string, is sent as commodity.sellerId on every request.
         seller= (ListsBean) getIntent().getSerializableExtra("seller");
           sellerId=seller.getId()+"";
        getMallData(pagenum+"",null);
    }

    private void initView() {
        pull_refresh_grid= (PullToRefreshGridView) findViewById(R.id.pt_gridview);
        iv_home_menu= (ImageView) findViewById(R.id.iv_home_menu);
        iv_home_search= (ImageView) findViewById(R.id.iv_home_search);
        et_mallseek= (EditText) findViewById(R.id.et_mallseek);
        iv_home_menu.setImageResource(R.mipmap.back);
        iv_home_menu.setOnClickListener(this);
        iv_home_search.setOnClickListener(this);

        // The (true, false) proxy sets the labels of the pull-down header; the (false, true) proxy
        // below sets those of the pull-up footer.
        ILoadingLayout startLabels = pull_refresh_grid
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = pull_refresh_grid.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
        pull_refresh_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getApplicationContext(),GoodsDetailActivity.class);
             Bundle bundle=new Bundle();
                bundle.putSerializable("commodity",mAdapter.getItem(position));
                // The seller is passed along so the detail screen receives both the commodity and
                // its seller.
                bundle.putSerializable("seller",seller);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        pull_refresh_grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Passing the current pagenum makes FinishRefresh find it equal, so no request is
                // made and only the refresh spinner is ended.
                new FinishRefresh().execute(pagenum);
                if (mAdapter != null) {
                    // This runs right after execute returns, before any response, so it only
                    // redraws the items already held.
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Passing pagenum+1 always differs from pagenum, so FinishRefresh requests the
                // next page.
                new FinishRefresh().execute(pagenum+1);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Each page asks for up to 20 items, with the page number as a string; seek is sent only when
     * non-null, and is kept for the next page.
     */
    private void getMallData(String pagenum, final String seek) {
        listSeek=seek;
        RequestParams params=new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/list!commodity");
        params.addBodyParameter("p","a");
        params.addBodyParameter("commodity.sellerId",sellerId);
        params.addBodyParameter("commodity.menuId","36");
        params.addBodyParameter("pageNo",pagenum);
        params.addBodyParameter("pageNum","20");
        if(seek!=null){
            params.addBodyParameter("seek",seek);
        }
        // onCache returns false, so a cached body is not used in place of the network response.
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                L.e("MallData",result);
                Gson gson=new Gson();
               CommodityItemJsonBean commodityItemJsonBean=gson.fromJson(result,CommodityItemJsonBean.class);
                // Items are shown only when code is 1 and the list is non-empty; any other code
                // and an empty list both give the same toast.
                if(commodityItemJsonBean.getCode()==1){
                    if(commodityItemJsonBean.getLists()!=null&&commodityItemJsonBean.getLists().size()>0){
                        if (mAdapter == null) {
                            mAdapter=new MallDetailAdapter(GoodsActivity.this,commodityItemJsonBean.getLists());
                            pull_refresh_grid.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        }else {
                            // Later pages, including the first page of a new search after clear,
                            // are appended through nextPager rather than replacing the adapter.
                            mAdapter.nextPager(commodityItemJsonBean.getLists());
                        }
                    }else {
                        GoodsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(GoodsActivity.this,"暂时没有数据",Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
                else {
                    GoodsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(GoodsActivity.this,"暂时没有数据",Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged; no toast is shown and the grid keeps its items.
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_home_menu:
                finish();
                break;
            case R.id.iv_home_search:
                String seek=et_mallseek.getText().toString();
                // A search runs only once a first page has loaded; until mAdapter exists, the
                // button does nothing.
                if(mAdapter!=null){
                    mAdapter.clear();
                    pagenum=1;
                    getMallData(pagenum+"",seek);
                }
            // The search case has no break and falls through to default, which only breaks, so the
            // fall-through has no effect.
            default:
                break;
        }
    }

    /**
     * Runs the page check off the UI thread; getMallData only queues the xUtils request, so
     * doInBackground returns at once.
     */
    private class FinishRefresh extends AsyncTask<Integer, Void, Void>{

        @Override
        protected Void doInBackground(Integer... params) {
            try {
                // A request for the page already held does nothing; any other value moves pagenum
                // up by one, e.g. pagenum 2, pull-up passes 3, and pageNo "3" is requested with the
                // search text of the grid shown.
                if(params[0]!=pagenum){
                    pagenum++;
                    getMallData(pagenum+"",listSeek);
                }
            }catch (Exception e){

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread after doInBackground, which is usually before the queued
            // response arrives, so the spinner stops before new items are added.
            pull_refresh_grid.onRefreshComplete();
        }
    }
}
