/*
 * Shows one scenic spot received through the launching Intent under "SceneryBean". Its fields fill
 * the header texts and an image banner, and a POST asks the server whether the stored user has
 * collected it. Each onResume reloads the first page of up to 20 comments into a list whose height
 * is fixed to fit its rows. The collect icon sends an add or a delete request depending on isSave,
 * which only server replies change. Other taps open the full comment screen, SelectTicketActivity
 * with the same Attractions object, or login. onCreate must load sceneryBean and dm before
 * initView and initBanner, because both read them and initBanner uses the banner found in
 * initView.
 */
package com.selviro.heiniubus.activity.travel;

import com.selviro.heiniubus.cons.Cons;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.BaseActivity;
import com.selviro.heiniubus.activity.mine.MyLoginActivity;
import com.selviro.heiniubus.adapter.Comment1Adapter;
import com.selviro.heiniubus.application.ExitActivityApplication;
import com.selviro.heiniubus.bean.Attractions;
import com.selviro.heiniubus.bean.BannerBean;
import com.selviro.heiniubus.bean.Collect;
import com.selviro.heiniubus.bean.CommentLists;
import com.selviro.heiniubus.bean.CommentRootBean;
import com.selviro.heiniubus.bean.SaveBean;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;
import com.yyydjk.library.BannerLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 景点详情
 **/

public class SceneryDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Image carousel, sized in initView to the screen width and fed the URL list by initBanner.
     */
    private BannerLayout bl_scenerydetail_banner;

    /**
     * Image URLs copied from the spot's imgs in their original order and handed to the banner as
     * one list.
     */
    List<String> banner_url = new ArrayList<>();
    private List<BannerBean> bannerData = new ArrayList<>();
    private DisplayMetrics dm;
    private TextView tv_comment;
    private ListView lv_scenerydetail_listview;
    /**
     * Comments from the last successful getComment reply. onClick's tv_comment branch decides by
     * its size, and onFinished builds the adapter on it.
     */
    private ArrayList<CommentLists> comnetlist;
    private Comment1Adapter adapter;
    private TextView tv_title;
    private ImageView iv_home_menu;
    private ImageView iv_home_search;
    private ImageView iv_ticket;
    /**
     * The spot shown here. Every request sends its id as the seller id, and it is passed on
     * unchanged to SelectTicketActivity.
     */
    private Attractions sceneryBean;
    private TextView tv_sec_name;
    private TextView tv_sec_pirce;
    private TextView tv_sec_bigtime;
    private TextView tv_sec_add;
    private TextView tv_sec_det;
    private TextView tv_sd_typeName;
    /**
     * Mirrors the server's collect state. testCollect sets it, and an add or delete reply with
     * code 1 flips it. save() uses it to choose which request to send.
     */
    private boolean isSave = false; // 默认为未收藏
    /**
     * Raw iscollect value from the last testCollect reply that had code 1.
     */
    private int isCollect; //是否收藏，1 是 0 否

    private TextView tv_ticket;
    /**
     * True while the description is collapsed to a single ellipsized line; each tap on tv_sec_det
     * inverts it.
     */
    private boolean flag=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitActivityApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_scenerydetail);
        // The caller must put an Attractions under the key "SceneryBean" with a capital S.
        // initView, initBanner and all requests read this object.
        sceneryBean = (Attractions) getIntent().getExtras().getSerializable("SceneryBean");
        // Read before initView, which derives the banner size from widthPixels.
        dm = getResources().getDisplayMetrics();
        initView();
        initBanner();

        // Runs once per creation. Until the reply arrives, the icon shows the not-collected image
        // set in initView.
        IsOrSave();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen refreshes the comments: page 1
        // with 20 per page.
        getComment(1, 20);
    }

    // 轮播图数据
    private void initBanner() {
        // With a null or empty image list the banner is never given URLs.
        if (sceneryBean.getImgs() != null && sceneryBean.getImgs().size() > 0) {
            for (int i = 0; i < sceneryBean.getImgs().size(); i++) {
                String url = sceneryBean.getImgs().get(i).getUrl();
                banner_url.add(url);

            }
            bl_scenerydetail_banner.setViewUrls(banner_url);  //加载网络图片；
        }
    }

    private void initView() {
        comnetlist = new ArrayList<>();
        iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
        iv_home_search = (ImageView) findViewById(R.id.iv_home_search);
        tv_sec_name = (TextView) findViewById(R.id.tv_sec_name);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_sec_name.setText(sceneryBean.getName());

        tv_sec_pirce = (TextView) findViewById(R.id.tv_sec_pirce);
        // Appending "" turns the price into a String, so setText shows text rather than taking an
        // int as a resource id.
        tv_sec_pirce.setText(sceneryBean.getMinPrice() + "");
        tv_sec_bigtime = (TextView) findViewById(R.id.tv_sec_bigtime);
        tv_sec_bigtime.setText(sceneryBean.getBeginTime());
        tv_sec_add = (TextView) findViewById(R.id.tv_sec_add);
        tv_sec_add.setText(sceneryBean.getAddress());
        tv_sec_det = (TextView) findViewById(R.id.tv_sec_det);
        tv_sec_det.setText(sceneryBean.getSellerBrief());


        bl_scenerydetail_banner = (BannerLayout) findViewById(R.id.bl_scenerydetail_banner);
        // The banner fills the screen width at a 16:9 ratio. For example, 1080 px wide gives
        // 1080*9/16 = 607 px high, because integer division drops the .5.
        bl_scenerydetail_banner.getLayoutParams().width = dm.widthPixels;
        bl_scenerydetail_banner.getLayoutParams().height = dm.widthPixels * 9 / 16;
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        iv_ticket = (ImageView) findViewById(R.id.iv_ticket);
        lv_scenerydetail_listview = (ListView) findViewById(R.id.lv_scenerydetail_listview);
        tv_sd_typeName = (TextView) findViewById(R.id.tv_sd_typeName);
        tv_sd_typeName.setText("星级：" + sceneryBean.getTypeName());
        tv_ticket = ((TextView) findViewById(R.id.tv_ticket));
        tv_ticket.setOnClickListener(this);

        iv_home_menu.setImageResource(R.mipmap.back);
        iv_home_menu.setOnClickListener(this);

        // The right header icon is reused as the collect toggle. It starts with the not-collected
        // image until IsOrSave answers.
        iv_home_search.setOnClickListener(this);
        iv_home_search.setImageResource(R.mipmap.shoucang1);
        iv_home_search.setMaxHeight(40);
        iv_home_search.setMaxWidth(40);
        tv_comment.setOnClickListener(this);
        iv_ticket.setOnClickListener(this);
        tv_title.setText("景点详情");
        tv_sec_det.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            //收藏
            case R.id.iv_home_search:
                // Login state comes from the stored "login_status" flag and defaults to false.
                // Only logged-in users reach save(); others get a toast and the login screen.
                boolean isLogin = (boolean) SPUtils.get(getApplicationContext(), "login_status", false);
                if (isLogin) {
                    save();
                } else {
                    T.showShort(getApplicationContext(), "请先登录再进行收藏");
                    startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));

                }

                break;
            case R.id.iv_home_menu:
                finish();
                break;
            case R.id.tv_sec_det:
                // Expanding clears the ellipsis and turns off single-line mode, so the whole text
                // shows. Collapsing goes back to one line ending in "…".
                if (flag){
                    flag=false;
                    tv_sec_det.setEllipsize(null);
                    tv_sec_det.setSingleLine(flag);
                }else{
                    flag=true;
                    tv_sec_det.setSingleLine(flag);
                    tv_sec_det.setEllipsize(TextUtils.TruncateAt.END);

                }
                break;
            case R.id.tv_comment:

                // Counts come from the last loaded page. 0 comments shows "no comments", 1 or 2
                // shows "no more comments", and 3 or more (e.g. 5) opens TravelCommentActivity.
                // That screen receives the spot id as a string under "hotelid".
                if (comnetlist.size() == 0) {
                    T.show(getApplicationContext(), "暂无评论", Toast.LENGTH_SHORT);
                } else if (comnetlist.size() == 1 || comnetlist.size() == 2) {
                    T.show(getApplicationContext(), "暂无更多评论", Toast.LENGTH_SHORT);
                } else {

                    Intent intent = new Intent(getApplicationContext(), TravelCommentActivity.class);
                    intent.putExtra("hotelid", sceneryBean.getId() + "");
                    startActivity(intent);

                }
                break;
            case R.id.tv_ticket:
                // Passes the spot under the lowercase key "sceneryBean", which is the key
                // SelectTicketActivity reads.
                Intent intent=new Intent(this,SelectTicketActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("sceneryBean",sceneryBean);
                intent.putExtras(bundle);
                startActivity(intent);

                break;
            default:
                break;

        }

    }


    private void save() {
        if (isSave) {    // 2.1已收藏操作删除收藏
            deleSave();
        } else {//2.2 未收藏操作，插入收藏数据
            sureSave();
        }

    }

    // 2.0 在控件显示之前，向服务器查询是否已经收藏
    private void IsOrSave() {
        // The user id defaults to -1 and the token to "" when they are not stored. The query is
        // still sent with those values.
        int id = (int) SPUtils.get(getApplicationContext(), "id", -1);// 获取到用户的ID
        String token = (String) SPUtils.get(getApplicationContext(), "token", "");
        RequestParams params = new RequestParams(Cons.BASE_URL + "/api/in/general!testCollect");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("token", token);
        params.addBodyParameter("collect.userId", id + "");
        params.addBodyParameter("collect.sellerId", sceneryBean.getId() + "");

        // Returning false from onCache declines a cached reply, so onSuccess handles the network
        // reply.
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();

                Collect collect = gson.fromJson(result, Collect.class);
                // Only code 1 changes anything. With any other code, isSave and the icon keep
                // their not-collected start values.
                if (collect.getCode() == 1) {
                    //请求写成功
                    isCollect = collect.getIscollect();
                    // Only 1 counts as collected; any other iscollect value is treated as not
                    // collected.
                    if (isCollect == 1) {
                        // 已收藏
                        iv_home_search.setImageResource(R.mipmap.seller_yishoucang);
                        isSave = true;
                    } else {
                        // 未收藏
                        iv_home_search.setImageResource(R.mipmap.shoucang1);
                        isSave = false;
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server failures are only logged, so the screen stays in the
                // not-collected state.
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
    // 2.1. 已收藏-> 删除收藏
    private void deleSave() {
        //已经登录
        int id = (int) SPUtils.get(getApplicationContext(), "id", -1);// 获取到用户的ID
        String token = (String) SPUtils.get(getApplicationContext(), "token", "");

        RequestParams params = new RequestParams(Cons.BASE_URL + "/api/in/general!delSellerCollect");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("token", token);
        params.addBodyParameter("collect.sellerId", sceneryBean.getId() + "");
        params.addBodyParameter("collect.userId", id + "");

        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();
                SaveBean saveBean = gson.fromJson(result, SaveBean.class);
                //请求写成功
                if (saveBean.getCode() == 1) {
                    T.show(getApplicationContext(), saveBean.getMsg(), Toast.LENGTH_SHORT);
                    iv_home_search.setImageResource(R.mipmap.shoucang1);
                    isSave = false;
                } else if (saveBean.getCode() == 2) {
                    T.show(getApplicationContext(), saveBean.getMsg(), Toast.LENGTH_SHORT);
                    startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                } else {
                    //请求失败
                    T.show(getApplicationContext(), saveBean.getMsg(), Toast.LENGTH_SHORT);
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
        });

    }

    // 2.2 未收藏-> 收藏
    private void sureSave() {
        //已经登录
        int id = (int) SPUtils.get(getApplicationContext(), "id", -1);// 获取到用户的ID
        String token = (String) SPUtils.get(getApplicationContext(), "token", "");
        RequestParams params = new RequestParams(Cons.BASE_URL + "/api/in/general!addSellerCollect");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("token", token);
        params.addBodyParameter("collect.sellerId", sceneryBean.getId() + "");
        params.addBodyParameter("collect.userId", id + "");

        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();
                SaveBean saveBean = gson.fromJson(result, SaveBean.class);
                //请求写成功
                if (saveBean.getCode() == 1) {
                    T.show(getApplicationContext(), saveBean.getMsg(), Toast.LENGTH_SHORT);
                    iv_home_search.setImageResource(R.mipmap.seller_yishoucang);
                    isSave = true;
                } else if (saveBean.getCode() == 2) {
                    T.show(getApplicationContext(), saveBean.getMsg(), Toast.LENGTH_SHORT);
                    startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                } else {
                    //请求失败
                    T.show(getApplicationContext(), saveBean.getMsg(), Toast.LENGTH_SHORT);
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
        });

    }

    //防止lsitview在srollview中显示不全
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter set, the current height is kept.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Row heights plus one divider between each pair, plus 190 px. For example, 3 rows of 120
        // px with 2 px dividers give 360 + 4 + 190 = 554. With no rows the result is 190 minus one
        // divider height.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        params.height += 190;

        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    private void getComment(final int pageNo, final int pageNum) {
        // 联网获取数据
        RequestParams params = new RequestParams(Cons.BASE_URL + "/api/in/comment!getCommentList");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("comment.sellerId", sceneryBean.getId() + "");
        params.addBodyParameter("pageNo", "" + pageNo); // 添加参数
        params.addBodyParameter("pageNum", "" + pageNum);

        x.http().post(params, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                // 获取数据成功 请求成功，得到数据
                L.e("CarList", result);
                Gson gson = new Gson();
                CommentRootBean commentRootBean = gson.fromJson(result, CommentRootBean.class);
                if (commentRootBean.getCode() == 1) {
                    //请求写成功
                    List<CommentLists> list = commentRootBean.getLists();
                    // Clearing before addAll keeps repeated resumes from stacking duplicate pages.
                    // The label then shows the returned count, e.g. 7 comments give "评论（7）".
                    comnetlist.clear();
                    comnetlist.addAll(list);
                    tv_comment.setText("评论（" + list.size() + "）");
                    T.show(getApplicationContext(), commentRootBean.getMsg(), Toast.LENGTH_SHORT);

                }else{
                    //请求失败
                    T.show(getApplicationContext(), commentRootBean.getMsg(), Toast.LENGTH_SHORT);

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 网络异常或者服务器异常
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel alike. A new adapter is built
                // each time over whatever comnetlist holds then, and the list height is recomputed
                // for it.
                adapter = new Comment1Adapter(getApplicationContext(),comnetlist);
                lv_scenerydetail_listview.setAdapter(adapter);
                setListViewHeightBasedOnChildren(lv_scenerydetail_listview);

            }
        });

    }
}
