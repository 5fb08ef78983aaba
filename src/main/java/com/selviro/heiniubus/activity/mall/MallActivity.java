/*
 * Shows a seller list that grows page by page under a header holding a banner of top sellers and
 * four type buttons, and opens a detail screen for a tapped seller or banner. onCreate fires three
 * independent requests: page 1 of the unfiltered list, the banner sellers and the type names. List
 * results land in one MallMainAdapter, created from the first non-empty page and appended to after
 * that, while search and the type buttons clear it and load page 1 again. listSeek and listTypesId
 * record how the shown list was requested, so a pull-up through FinishRefresh fetches the next
 * page with the same search text and type.
 */
package com.selviro.heiniubus.activity.mall;

import com.selviro.heiniubus.cons.Cons;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.adapter.MallMainAdapter;
import com.selviro.heiniubus.bean.ButtonBean;
import com.selviro.heiniubus.bean.ButtonRoot;
import com.selviro.heiniubus.bean.CommodityJsonBean;
import com.selviro.heiniubus.bean.ListsBean;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.T;
import com.yyydjk.library.BannerLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Mall screen: a pull-to-refresh seller list with a banner and four type buttons in its header.
 * The buttons act as a single-choice filter, and pagenum tracks the last page requested for the
 * list shown, whose search text and type id are kept for its next page.
 */
public class MallActivity extends BaseActivity implements View.OnClickListener,BannerLayout.OnBannerItemClickListener{
    /**
     * Image URLs for the banner, one per bannerData entry and in the same order.
     */
    List<String> banner_url=new ArrayList<>();
    /**
     * Sellers shown in the banner, filled by getBannerData and read by position in openBanner.
     */
    private List<ListsBean> bannerData=new ArrayList<>();
    private ImageView iv_home_search,iv_home_menu;
    private WindowManager windowManager;
    private DisplayMetrics dm;
    private PullToRefreshListView pull_refresh_grid;
    private EditText et_mallseek;
    /**
     * Null until the first non-empty list page arrives; search and the type buttons do nothing
     * while it is null.
     */
    private MallMainAdapter mAdapter;
    /**
     * Header row inflated from mall_banner_activity; it holds the banner and the four type buttons
     * and is added above the sellers in the list.
     */
    private View view;
    private Button ganhuo,donghuo,huoxian,techan;
    private BannerLayout banner_Mall;
    private LinearLayout lladdButton;
    /**
     * Last page requested for the shown list, starting at 1. Search and type taps reset it to 1,
     * and FinishRefresh raises it by one on each pull-up.
     */
    private int pagenum=1;
    /**
     * Written by every list request; listTypesId null means the shown list is unfiltered,
     * otherwise it holds the type id sent as seller.typesId.
     */
    private String listSeek,listTypesId;
    /**
     * One flag per header button; each maps to the buttonBean entry at the same index that setName
     * uses for that button.
     */
    private boolean ghflag=false,hxflag=false,dhflag=false,tcflag=false;
    /**
     * Types loaded by getButton; entries 0 to 3 give the name and id for ganhuo, huoxian, donghuo
     * and techan in that order.
     */
    private ArrayList<ButtonBean> buttonBean=new ArrayList<>();
    private TextView tv_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        windowManager = this.getWindowManager();
        // Read before initView because initView sizes the banner from the screen width.
        dm = getResources().getDisplayMetrics();
        setContentView(R.layout.activity_mall_main);
        initView();
        // The three requests run independently, so the list, banner and button labels can appear
        // in any order.
        getMallData(pagenum+"",null);
        getBannerData();
        getButton();
    }

    /**
     * Posts a type request for level 1 and type 21 and, on success, replaces buttonBean and labels
     * the buttons. Failures are ignored, leaving buttonBean empty, so changeColor keeps returning
     * early.
     */
    private void getButton() {
        RequestParams requestParams=new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/general!type");
        requestParams.addBodyParameter("p","a");
        requestParams.addBodyParameter("type.level","1");
        requestParams.addBodyParameter("type.type","21");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson=new Gson();
                // Cleared first so a repeated response replaces the types instead of adding to
                // them.
                buttonBean.clear();
                ButtonRoot buttonRoot=gson.fromJson(result,ButtonRoot.class);
                buttonBean.addAll(buttonRoot.getLists());
                setName(buttonBean);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Uses the first four entries by index, 0 ganhuo, 1 huoxian, 2 donghuo and 3 techan, which is
     * the order of the declared fields. changeColor relies on the same mapping when it sends a
     * type id.
     */
    private void setName(ArrayList<ButtonBean> buttonBean) {
        ganhuo.setText(buttonBean.get(0).getName());
        ganhuo.setBackgroundResource(R.mipmap.ganhuo);
        huoxian.setText(buttonBean.get(1).getName());
        huoxian.setBackgroundResource(R.mipmap.huoxian);
        donghuo.setText(buttonBean.get(2).getName());
        donghuo.setBackgroundResource(R.mipmap.donghuo);
        techan.setText(buttonBean.get(3).getName());
        techan.setBackgroundResource(R.mipmap.techan);
    }

    /**
     * Requests the top sellers under menu 30. A response with code 1 fills the banner, and any
     * other code shows the server's message in a toast.
     */
    private void getBannerData() {
        RequestParams requestParams = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/list!getTopOrCategorySeller");
        requestParams.addBodyParameter("p","a");
        requestParams.addBodyParameter("seller.menuIds","30");
        requestParams.addBodyParameter("seller.isTop","1");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.d("zjk",result);
                Gson gson = new Gson();
                CommodityJsonBean mallBeanRoot=gson.fromJson(result,CommodityJsonBean.class);
                if(mallBeanRoot.getCode()==1) {
                    // banner_url is filled from bannerData in the same order, so banner position i
                    // opens bannerData.get(i) in openBanner.
                    bannerData.addAll(mallBeanRoot.getLists());
                    for (int i = 0; i < bannerData.size(); i++) {
                        banner_url.add(bannerData.get(i).getLocImg());
                    }
                    banner_Mall.setViewUrls(banner_url);
                }else{
                    T.show(getApplicationContext(),mallBeanRoot.getMsg(),Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
        pull_refresh_grid=(PullToRefreshListView) findViewById(R.id.lv_guide_select);
        // Inflated without a parent because the list attaches it as a header view.
        view= LayoutInflater.from(this).inflate(R.layout.mall_banner_activity,null);
        ganhuo=(Button) view.findViewById(R.id.btn_ganhuo);
        donghuo=(Button) view.findViewById(R.id.btn_donghuo);
        huoxian=(Button) view.findViewById(R.id.btn_huoxain);
        techan=(Button) view.findViewById(R.id.btn_techan);
        banner_Mall=(BannerLayout) view.findViewById(R.id.banner_Mall);
        // The banner takes the full screen width and a 16:9 height; for a width of 1080 pixels the
        // height is 1080*9/16 = 607, since integer division drops the .5.
        banner_Mall.getLayoutParams().width = dm.widthPixels;
        banner_Mall.getLayoutParams().height = dm.widthPixels*9/16;

        lladdButton=(LinearLayout) view.findViewById(R.id.ll_addButton);

        // The header is added before any adapter is set. This places it in front of the sellers,
        // and onItemClick skips those leading positions.
        pull_refresh_grid.getRefreshableView().addHeaderView(view);
        // BOTH allows pull-down and pull-up, and both gestures reach the listener registered in
        // freshINfo.
        pull_refresh_grid.setMode(PullToRefreshBase.Mode.BOTH);

        banner_Mall.setOnBannerItemClickListener(this);

        iv_home_menu=(ImageView) findViewById(R.id.iv_home_menu);
        iv_home_search=(ImageView) findViewById(R.id.iv_home_search);
        et_mallseek=(EditText) findViewById(R.id.et_mallseek);
        iv_home_menu.setImageResource(R.mipmap.back);
        iv_home_menu.setOnClickListener(this);
        iv_home_search.setOnClickListener(this);
        ganhuo.setOnClickListener(this);
        donghuo.setOnClickListener(this);
        huoxian.setOnClickListener(this);
        techan.setOnClickListener(this);
        // xiala labels the pull-down indicator and upfresh the pull-up indicator.
        xiala();
        upfresh();

        pull_refresh_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(getApplicationContext(),MallDetailActivity.class);   //启动新页面传值
                Bundle bundle = new Bundle();
                // The first two positions are treated as non-seller rows, so position p maps to
                // adapter item p-2; for example, position 2 opens item 0.
                if(position<2){
                    return;
                }
                bundle.putSerializable("seller",mAdapter.getItem(position-2));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Registers the refresh listener for both pull directions.
        freshINfo();
    }

    private void freshINfo() {
        pull_refresh_grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down passes pagenum itself, so FinishRefresh finds no change, loads nothing
                // and only ends the refresh indicator. The rows already shown stay.
                new FinishRefresh().execute(pagenum);
                // Runs right after the task starts, before any new page has arrived.
                if(mAdapter!=null){
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Passing pagenum+1 makes FinishRefresh advance pagenum and request that page of
                // the list shown (same search text and type), which is appended to the list.
                new FinishRefresh().execute(pagenum+1);
                if(mAdapter!=null){
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    /**
     * Sets the texts of the pull-up indicator; getLoadingLayoutProxy(false, true) selects the
     * end-side loading layout only.
     */
    private void upfresh(){
        ILoadingLayout endLabels = pull_refresh_grid
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开刷新...");
    }
    @Override
    public void onItemClick(int i) {
        openBanner(i);
    }
    private void openBanner(int i){
        Intent intent = new Intent(getApplicationContext(),MallDetailActivity.class);   //启动新页面传值
        Bundle bundle = new Bundle();
        bundle.putSerializable("seller",bannerData.get(i));
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * Records seek as listSeek and clears listTypesId, so later pages of this list come without a
     * type filter. pageNO is the page index as text, and the seek parameter is sent only when seek
     * is non-null.
     */
    private void getMallData(String pageNO, String seek) {
        listSeek=seek;
        listTypesId=null;
        RequestParams requestParams = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/list!seller");
        requestParams.addBodyParameter("p","a");
        requestParams.addBodyParameter("seller.menuId","30");
        requestParams.addBodyParameter("pageNo",pageNO);
        // pageNo carries the page index, and pageNum is always sent as 20.
        requestParams.addBodyParameter("pageNum","20");
        if(seek!=null){
            requestParams.addBodyParameter("seek",seek);
        }
        x.http().post(requestParams, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("MallData", result);
                Gson gson = new Gson();
                final CommodityJsonBean commodityJsonBean=gson.fromJson(result, CommodityJsonBean.class);
                // Only code 1 with a non-empty list changes the adapter. An empty list or any
                // other code just shows the no-data toast, so a list cleared before the request
                // stays empty.
                if(commodityJsonBean.getCode()==1){
                    if(commodityJsonBean.getLists()!=null&&commodityJsonBean.getLists().size()>0){
                        // The first result creates the adapter and attaches it. Later results,
                        // including page 1 after a clear, go through nextPager and are appended.
                        if(mAdapter==null){
                            mAdapter=new MallMainAdapter(MallActivity.this, commodityJsonBean.getLists());
                            pull_refresh_grid.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        }else{
                            mAdapter.nextPager(commodityJsonBean.getLists());
                        }

                    }else{
                        MallActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MallActivity.this, "暂时没有数据", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }else{
                    MallActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MallActivity.this, "暂时没有数据", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only logged; the adapter and pagenum are left unchanged.
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_home_menu:
                finish();
                break;
            case R.id.iv_home_search:
                // The text is sent as it stands; an empty field is still non-null, so an empty
                // seek parameter is sent.
                String seek=et_mallseek.getText().toString();
                // Search runs only once the adapter exists. It starts again at page 1, and because
                // getMallData clears listTypesId, later pages of the search are unfiltered.
                if(mAdapter!=null){
                    mAdapter.clear();
                    pagenum=1;
                    getMallData(pagenum+"",seek);
                }
                break;
            case R.id.btn_ganhuo:
                changeColor(view.getId());
                break;
            case R.id.btn_donghuo:
                changeColor(view.getId());
                break;
            case R.id.btn_huoxain:
                changeColor(view.getId());
                break;
            case R.id.btn_techan:
                changeColor(view.getId());
                break;
            default:
                break;
        }
    }

    /**
     * At most one type flag is true at a time. Tapping the selected button again clears every flag
     * and reloads the unfiltered list, and tapping another selects only that one. Needs buttonBean
     * loaded and mAdapter non-null, and does nothing until then. Either way the list restarts at
     * page 1.
     */
    private void changeColor(int id) {
        if(mAdapter==null||buttonBean.size()<4){
            return;
        }
        pagenum=1;
        switch (id){
            case R.id.btn_ganhuo:
                // Each case follows this pattern with its own flag, selected image and buttonBean
                // index.
                if(ghflag){
                    ganhuo.setBackgroundResource(R.mipmap.ganhuo);
                    huoxian.setBackgroundResource(R.mipmap.huoxian);
                    donghuo.setBackgroundResource(R.mipmap.donghuo);
                    techan.setBackgroundResource(R.mipmap.techan);
                    ghflag=false;
                    hxflag=false;
                    dhflag=false;
                    tcflag=false;
                    // Clearing before the request lets page 1 of the new list replace the old rows
                    // through nextPager.
                    mAdapter.clear();
                    getMallData(pagenum+"",null);
                }else{
                    ghflag=true;
                    hxflag=false;
                    dhflag=false;
                    tcflag=false;
                    ganhuo.setBackgroundResource(R.mipmap.ganhuo_xuanzhong);
                    huoxian.setBackgroundResource(R.mipmap.huoxian);
                    donghuo.setBackgroundResource(R.mipmap.donghuo);
                    techan.setBackgroundResource(R.mipmap.techan);
                    mAdapter.clear();
                    // The type id is sent as text; index 0 matches the button setName labelled
                    // from entry 0.
                    getTypeMallData(pagenum+"",null,buttonBean.get(0).getId()+"");
                }
                break;
            case R.id.btn_huoxain:
                if(hxflag){
                    ganhuo.setBackgroundResource(R.mipmap.ganhuo);
                    huoxian.setBackgroundResource(R.mipmap.huoxian);
                    donghuo.setBackgroundResource(R.mipmap.donghuo);
                    techan.setBackgroundResource(R.mipmap.techan);
                    ghflag=false;
                    hxflag=false;
                    dhflag=false;
                    tcflag=false;
                    mAdapter.clear();
                    getMallData(pagenum+"",null);
                }else{
                    ghflag=false;
                    hxflag=true;
                    dhflag=false;
                    tcflag=false;
                    ganhuo.setBackgroundResource(R.mipmap.ganhuo);
                    huoxian.setBackgroundResource(R.mipmap.huoxian_xuanzhong);
                    donghuo.setBackgroundResource(R.mipmap.donghuo);
                    techan.setBackgroundResource(R.mipmap.techan);
                    mAdapter.clear();
                    getTypeMallData(pagenum+"",null,buttonBean.get(1).getId()+"");
                }
                break;
            case R.id.btn_donghuo:
                if(dhflag){
                    ganhuo.setBackgroundResource(R.mipmap.ganhuo);
                    huoxian.setBackgroundResource(R.mipmap.huoxian);
                    donghuo.setBackgroundResource(R.mipmap.donghuo);
                    techan.setBackgroundResource(R.mipmap.techan);
                    ghflag=false;
                    hxflag=false;
                    dhflag=false;
                    tcflag=false;
                    mAdapter.clear();
                    getMallData(pagenum+"",null);
                }else{
                    ghflag=false;
                    hxflag=false;
                    dhflag=true;
                    tcflag=false;
                    ganhuo.setBackgroundResource(R.mipmap.ganhuo);
                    huoxian.setBackgroundResource(R.mipmap.huoxian);
                    donghuo.setBackgroundResource(R.mipmap.donghuo_xuanzhong);
                    techan.setBackgroundResource(R.mipmap.techan);
                    mAdapter.clear();
                    getTypeMallData(pagenum+"",null,buttonBean.get(2).getId()+"");
                }
                break;
            case R.id.btn_techan:
                if(tcflag){
                    ganhuo.setBackgroundResource(R.mipmap.ganhuo);
                    huoxian.setBackgroundResource(R.mipmap.huoxian);
                    donghuo.setBackgroundResource(R.mipmap.donghuo);
                    techan.setBackgroundResource(R.mipmap.techan);
                    ghflag=false;
                    hxflag=false;
                    dhflag=false;
                    tcflag=false;
                    mAdapter.clear();
                    getMallData(pagenum+"",null);
                }else{
                    ghflag=false;
                    hxflag=false;
                    dhflag=false;
                    tcflag=true;
                    ganhuo.setBackgroundResource(R.mipmap.ganhuo);
                    huoxian.setBackgroundResource(R.mipmap.huoxian);
                    donghuo.setBackgroundResource(R.mipmap.donghuo);
                    techan.setBackgroundResource(R.mipmap.techan_xuanzhong);
                    mAdapter.clear();
                    getTypeMallData(pagenum+"",null,buttonBean.get(3).getId()+"");
                }
                break;
        }

    }

    /**
     * Same list request as getMallData with an added seller.typesId filter, and the results go
     * through the same create-or-append path.
     */
    private void getTypeMallData(String pagenum,String seek,String id){
        // Storing the type id keeps pull-up pages of this list under the same filter.
        listSeek=seek;
        listTypesId=id;
        RequestParams requestParams = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/list!seller");
        requestParams.addBodyParameter("p","a");
        requestParams.addBodyParameter("seller.menuId","30");
        requestParams.addBodyParameter("seller.typesId",id);
        requestParams.addBodyParameter("pageNo",pagenum);
        requestParams.addBodyParameter("pageNum","20");
        if(seek!=null){
            requestParams.addBodyParameter("seek",seek);
        }
        x.http().post(requestParams, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("MallData", result);
                Gson gson = new Gson();
                final CommodityJsonBean commodityJsonBean=gson.fromJson(result, CommodityJsonBean.class);
                if(commodityJsonBean.getCode()==1){
                    if(commodityJsonBean.getLists()!=null&&commodityJsonBean.getLists().size()>0){
                        if(mAdapter==null){
                            mAdapter=new MallMainAdapter(MallActivity.this, commodityJsonBean.getLists());
                            pull_refresh_grid.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        }else{
                            mAdapter.nextPager(commodityJsonBean.getLists());
                        }
                    }else{
                        MallActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MallActivity.this, "暂时没有数据", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }else{
                    MallActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MallActivity.this, "暂时没有数据", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                L.e(ex.getMessage());
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
            @Override
            public void onFinished() {

            }
            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }

    /**
     * Sets the texts of the pull-down indicator; getLoadingLayoutProxy(true, false) selects the
     * start-side loading layout only.
     */
    private void xiala(){
        ILoadingLayout startLabels = pull_refresh_grid
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("放开刷新...");
    }
    /**
     * Takes the target page number, compares it with pagenum in the background step, and ends the
     * refresh indicator afterwards. For example, with pagenum 3, a pull-up passes 4, so pagenum
     * becomes 4 and page 4 is requested; a pull-down passes 3 and nothing is loaded.
     */
    private class FinishRefresh extends AsyncTask<Integer, Void, Void> {
        @Override
        protected Void doInBackground(Integer... integers) {
            try {
                // Loads only when the requested page differs from pagenum. A pull-up moves pagenum
                // by one and fetches that page with the search text and type of the list shown.
                if(integers[0]!=pagenum){
                    pagenum++;
                    if(listTypesId==null){
                        getMallData(pagenum + "",listSeek);
                    }else{
                        getTypeMallData(pagenum + "",listSeek,listTypesId);
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs after doInBackground returns, which happens once the request is posted, not
            // when its page arrives, so the indicator can end before new rows appear.
            pull_refresh_grid.onRefreshComplete();
        }
    }

}
