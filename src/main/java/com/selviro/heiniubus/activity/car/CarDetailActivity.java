/*
 * Shows one car passed in through the launching intent's extras, under the keys "car_bean" and
 * "type". The screen has an image banner, a tab-linked ViewPager holding the info panel, a short
 * comment list and a favourite star. onCreate builds the pager first, then looks up views (some of
 * them inside the pager page), fills the text and asks the server whether the car is already
 * collected. onResume reloads the banner, the price and the first comments on every return to the
 * screen. The shared isSave flag, changed only by successful server replies, decides whether a
 * star tap adds or removes the favourite, while the scroll listener fades in the title bar as the
 * banner scrolls out of view.
 */
package com.selviro.heiniubus.activity.car;

import com.selviro.heiniubus.cons.Cons;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.mine.MyLoginActivity;
import com.selviro.heiniubus.adapter.CommentAdapter;
import com.selviro.heiniubus.bean.Collect;
import com.selviro.heiniubus.bean.CommentLists;
import com.selviro.heiniubus.bean.CommentRootBean;
import com.selviro.heiniubus.bean.LvCarBean;
import com.selviro.heiniubus.bean.SaveBean;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;
import com.selviro.heiniubus.view.ObservableScrollView;
import com.yyydjk.library.BannerLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CarDetailActivity extends Activity implements View.OnClickListener, ObservableScrollView.ScrollViewListener {
    private CommentAdapter adapter;
    private Intent intent;
    private TextView tel;
    private TextView money;
    private LvCarBean lvCar;
    private BannerLayout CarLogo;
    private ImageView iv_home_menu;
    private TextView commit;
    private DisplayMetrics dm;
    private RelativeLayout title;
    /**
     * Raw "iscollect" value from the testCollect reply; only 1 is treated as collected.
     */
    private int isCollect;
    private int carId;
    private View infoView;
    private View view2;
    private TextView tv_title;
    private TextView tv_color;
    private ListView lv_cardetail_listview;
    private String type;
    private ArrayList<CommentLists> comnetlist;
    /**
     * Total comment count reported by the server; it stays 0 until the first comment reply
     * arrives, so an early tap on the comment label reports no comments.
     */
    private int commentTotal;
    private ObservableScrollView mScrollView;
    private int imageHeight;
    private WebView webview;
    private TextView tv_save;
    /**
     * Mirrors the server's favourite state and is flipped only inside successful add, delete or
     * check callbacks, never on the tap itself, so a failed request leaves icon and flag
     * unchanged.
     */
    private boolean isSave = false;
    private ArrayList<String> logo = null;
    private TextView carNums;
    private TextView carType;
    private TextView carInfo;
    private LinearLayout ll_carinfo;
    private TextView tv_car_comment;
    /**
     * Always 0 in this class; it is forwarded as "status" to the order screen.
     */
    private int status = 0;
    private ImageView iv_home_search;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private LayoutInflater mInflater;
    private ArrayList<String> titles = new ArrayList<>();
    private List<View> mViewList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitycardetail);
        dm = getResources().getDisplayMetrics();
        intent = getIntent();
        lvCar = new LvCarBean();
        // The bean and the "type" string must both be in the extras; type is compared with equals
        // in InitEvents and onResume, so it cannot be absent.
        lvCar = (LvCarBean) getIntent().getExtras().getSerializable("car_bean");
        type = getIntent().getExtras().getString("type");
        // setView must run before InitViews: InitViews finds tv_carColor, tv_carNums and the other
        // info fields inside infoView, which only exists once setView has inflated it.
        setView();
        InitViews();
        InitEvents();
        // Runs after InitViews because its callback updates iv_home_search and isSave.
        IsOrSave();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner list is rebuilt from the bean on each resume, not only on first creation.
        InitBanner();
        // Type "Z" shows getOutStartingPrice, other types getPrice; with unit U and price 300 the
        // text is "U:300元". This overwrites the startingPrice text set in InitEvents, though the
        // view stays hidden.
        if (type.equals("Z")) {
            money.setText(lvCar.getUnit() + ":" + lvCar.getOutStartingPrice() + "元");
        } else {
            money.setText(lvCar.getUnit() + ":" + lvCar.getPrice() + "元");
        }
        // Requests page 1 with pageNum 2, matching the onClick rule that totals of 1 or 2 have
        // nothing more to open.
        getComment(1, 2);
    }

    private void InitBanner() {
        logo = new ArrayList<>();
        // Collects one URL per image of the bean, in order.
        for (int i = 0; i < lvCar.getImgs().size(); i++) {
            logo.add(lvCar.getImgs().get(i).getUrl());
        }
        // An empty image list skips setViewUrls, so the banner is left without URLs rather than
        // given an empty list.
        if (!logo.isEmpty()) {
            CarLogo.setViewUrls(logo);
        }
    }

    private void InitEvents() {
        tv_save.setText(lvCar.getTitle());
        commit.setOnClickListener(this);
        iv_home_menu.setOnClickListener(this);
        // Same "Z" split as onResume, but "Z" uses getStartingPrice here instead of the outbound
        // starting price.
        if (type.equals("Z"))
            tv_color.setText("基本费用：" + lvCar.getUnit() + ":" + lvCar.getStartingPrice() + "元");
        else
            tv_color.setText("基本费用：" + lvCar.getUnit() + ":" + lvCar.getPrice() + "元");
        carNums.setText("座位数：" + lvCar.getSupplyDemand());
        carType.setText("车型：" + lvCar.getSubTypeName());
        tel.setText("咨询电话:" + lvCar.getTel());
        // The phone and price texts are filled but then hidden with GONE, so they take no layout
        // space.
        tel.setVisibility(View.GONE);
        money.setText(lvCar.getUnit() + ":" + lvCar.getStartingPrice() + "元");
        money.setVisibility(View.GONE);
        iv_home_search.setOnClickListener(this);
        tv_car_comment.setOnClickListener(this);
    }

    private void InitViews() {
        title = (RelativeLayout) findViewById(R.id.top_title);
        // Starts fully transparent, matching what onScrollChanged draws for y <= 0.
        title.setBackgroundColor(Color.argb(0, 0, 0, 0));
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("车辆详情");
        tv_title.setVisibility(View.GONE);
        iv_home_menu = (ImageView) findViewById(R.id.iv_home_menu);
        iv_home_menu.setImageResource(R.mipmap.btn_back);
        iv_home_search = (ImageView) findViewById(R.id.iv_home_search);
        iv_home_search.setImageResource(R.mipmap.shoucang_1);
        mScrollView = (ObservableScrollView) findViewById(R.id.mScrollView);
        mScrollView.setScrollViewListener(this);
        comnetlist = new ArrayList<>();
        CarLogo = (BannerLayout) findViewById(R.id.banner_Car_Detail);
        CarLogo.getLayoutParams().width = dm.widthPixels;
        // Banner fills the screen width at a 16:9 ratio; a 1080 px wide screen gives 1080 * 9 / 16
        // = 607 px after integer division.
        CarLogo.getLayoutParams().height = dm.widthPixels * 9 / 16;
        tv_color = (TextView) infoView.findViewById(R.id.tv_carColor);
        carNums = (TextView) infoView.findViewById(R.id.tv_carNums);
        carType = (TextView) infoView.findViewById(R.id.tv_carType);
        carInfo = (TextView) infoView.findViewById(R.id.tv_carBreif);
        tel = (TextView) infoView.findViewById(R.id.tv_carOwnerTel);
        ll_carinfo = (LinearLayout) findViewById(R.id.ll_carinfo);
        // The info container is fixed at half the screen height regardless of its content.
        ll_carinfo.getLayoutParams().height = dm.heightPixels / 2;
        commit = (TextView) findViewById(R.id.tv_car_commit);
        tv_save = (TextView) findViewById(R.id.tv_save);
        money = (TextView) findViewById(R.id.tv_car_money);

        iv_home_search.setVisibility(View.VISIBLE);

        tv_car_comment = (TextView) findViewById(R.id.tv_car_comment);
        lv_cardetail_listview = (ListView) findViewById(R.id.lv_cardetail_listview);
        status = 0;
    }

    private void setView() {
        mViewPager = (ViewPager) findViewById(R.id.vp_view);
        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        mInflater = LayoutInflater.from(this);
        // Two titles are added, but mViewList gets only one page, so the adapter reports a count
        // of 1 and getPageTitle is only asked for index 0.
        titles.add("车辆详情");
        titles.add("         ");
        infoView = mInflater.inflate(R.layout.cardetailinfo, null);

        mViewList.add(infoView);

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addTab(mTabLayout.newTab().setText(titles.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(titles.get(1)));
        //创建PagerAdapter
        MyPagerAdapter mAdapter = new MyPagerAdapter(mViewList);
        mViewPager.setAdapter(mAdapter);
        //联动（将TabLayout与给ViewPager设置生效）
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
    }

    private void save() {
        // Chooses the request from the last server-confirmed state: collected means delete,
        // otherwise add.
        if (isSave) {
            deleSave();
        } else {
            sureSave();
        }
    }


    /*
    * 请求参数：token=令牌,collect.commdityId=商品id,collect.userId=会员id, collect.fromTable=来源表
    * **/
    private void deleSave() {
        // User id falls back to -1 and the token to an empty string when nothing is stored; both
        // are sent as they are.
        int id = (int) SPUtils.get(getApplicationContext(), "id", -1);
        String token = (String) SPUtils.get(getApplicationContext(), "token", "");
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/general!delCommdityCollect");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("token", token);
        params.addBodyParameter("collect.commdityId", "" + lvCar.getId());
        params.addBodyParameter("collect.userId", id + "");
        // fromTable goes through addParameter while the other fields use addBodyParameter;
        // IsOrSave sends the same field as a body parameter.
        params.addParameter("collect.fromTable", "1");

        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();
                SaveBean saveBean = gson.fromJson(result, SaveBean.class);
                // Code 1 means removed: outline star and isSave false. Any other code shows the
                // server message and opens the login screen, treating the failure as a login
                // problem.
                if (saveBean.getCode() == 1) {
                    T.show(getApplicationContext(), saveBean.getMsg(), Toast.LENGTH_SHORT);
                    iv_home_search.setImageResource(R.mipmap.shoucang_1);
                    isSave = false;
                } else {
                    T.show(getApplicationContext(), saveBean.getMsg(), Toast.LENGTH_SHORT);
                    startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors are only logged, so the star and isSave keep their previous
                // values.
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }

            @Override
            public boolean onCache(String result) {
                // Returning false tells xUtils not to use a cached response.
                return false;
            }
        });
    }

    /*
    * 请求参数：token=令牌,collect.commdityId=商品id,collect.userId=会员id, collect.fromTable=来源表
    * **/
    private void sureSave() {
        // Same id and token fallbacks as deleSave, posted to the add endpoint with the same field
        // set.
        int id = (int) SPUtils.get(getApplicationContext(), "id", -1);
        String token = (String) SPUtils.get(getApplicationContext(), "token", "");
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/general!addSellerCollect");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("token", token);
        params.addBodyParameter("collect.commdityId", "" + lvCar.getId());
        params.addBodyParameter("collect.userId", id + "");
        params.addParameter("collect.fromTable", "1");

        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();
                SaveBean saveBean = gson.fromJson(result, SaveBean.class);
                // On code 1 the star becomes filled (shoucang_2) and isSave turns true; other
                // codes show the message and open login, as in deleSave.
                if (saveBean.getCode() == 1) {
                    T.show(getApplicationContext(), saveBean.getMsg(), Toast.LENGTH_SHORT);
                    iv_home_search.setImageResource(R.mipmap.shoucang_2);
                    isSave = true;
                } else {
                    T.show(getApplicationContext(), saveBean.getMsg(), Toast.LENGTH_SHORT);
                    startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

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

    private void IsOrSave() {
        // Checks the current favourite state once, at creation, using the stored user id and
        // token.
        int id = (int) SPUtils.get(getApplicationContext(), "id", -1);
        String token = (String) SPUtils.get(getApplicationContext(), "token", "");
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/general!testCollect");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("token", token);
        params.addBodyParameter("collect.userId", "" + id);
        params.addBodyParameter("collect.fromTable", "1");
        params.addBodyParameter("collect.commdityId", lvCar.getId() + "");
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();
                Collect collect = gson.fromJson(result, Collect.class);
                // A reply with a code other than 1 changes nothing, leaving the outline icon set
                // in InitViews and isSave false.
                if (collect.getCode() == 1) {
                    isCollect = collect.getIscollect();
                    if (isCollect == 1) {
                        iv_home_search.setImageResource(R.mipmap.shoucang_2);
                        isSave = true;
                    } else {
                        // Only the icon is reset here; isSave keeps its value, which is false
                        // unless an earlier reply set it.
                        iv_home_search.setImageResource(R.mipmap.shoucang_1);
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_menu:
                finish();
                break;
            case R.id.iv_home_search:
                // Reads the stored login flag and requires it to be true before any favourite
                // request is sent; otherwise the user is sent to the login screen.
                boolean isLogin = (boolean) SPUtils.get(getApplicationContext(), "login_status", false);
                if (isLogin) {
                    save();
                } else {
                    T.showShort(getApplicationContext(), "请先登录再进行收藏");
                    startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                }
                break;
            case R.id.tv_car_comment:
                // With 0 there are no comments; with 1 or 2 they already fit in the two-item list
                // below; only 3 or more open the full comment screen, passing the car id as the
                // "hotelid" extra.
                if (commentTotal == 0) {
                    T.show(getApplicationContext(), "暂无评论", Toast.LENGTH_SHORT);
                } else if (commentTotal == 1 || commentTotal == 2) {
                    T.show(getApplicationContext(), "暂无更多评论", Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent(getApplicationContext(), CarCommentActivity.class);
                    intent.putExtra("hotelid", lvCar.getId() + "");
                    startActivity(intent);
                }
                break;
            case R.id.tv_car_commit:
                // Forwards the same bean and type this screen received, plus status, which is
                // always 0 here, to the order screen.
                Intent intent = new Intent(getApplicationContext(), CarOrdersActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("car_bean", lvCar);
                bundle.putString("type", type);
                bundle.putInt("status", status);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Posts the car id as comment.pid with the paging values as strings; the reply replaces,
     * rather than appends to, comnetlist.
     */
    private void getComment(int pageNo, int pageNum) {
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/comment!getCommentList");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("comment.pid", lvCar.getId() + "");
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("pageNum", pageNum + "");
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();
                CommentRootBean bean = gson.fromJson(result, CommentRootBean.class);
                if (bean.getCode() == 1) {
                    List<CommentLists> lists = bean.getLists();
                    comnetlist.clear();
                    comnetlist.addAll(lists);
                    commentTotal = bean.getTotal();
                    // With a total of 5 the label reads "评论（5）".
                    tv_car_comment.setText("评论（" + commentTotal + "）");
                    T.show(getApplicationContext(), bean.getMsg(), Toast.LENGTH_SHORT);
                } else {
                    T.show(getApplicationContext(), bean.getMsg(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                L.e(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success and after error alike, so the adapter is rebuilt
                // every time; after an error it shows whatever comnetlist held before.
                adapter = new CommentAdapter(getApplicationContext(), comnetlist);
                lv_cardetail_listview.setAdapter(adapter);
                // The list height must be recomputed after each new adapter because the list sits
                // inside the scroll view and gets a fixed height.
                setListViewHeightBasedOnChildren(lv_cardetail_listview);

            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });

    }

    /**
     * Fixes the list height to the sum of its rows so a ListView inside a scroll view shows every
     * row instead of scrolling itself.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is built fresh with no convertView and measured with unspecified width and
            // height, so the heights are each row's natural size.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: two rows of 150 px and a 2 px divider give 150 + 150 + 2 * 1 = 302, plus 190 =
        // 492. An empty list gives 2 * (0 - 1) + 190 = 188.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)); // listView.getDividerHeight()获取子项间分隔符占用的高度
        params.height += 190;
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }


    /*
    * 滑动监听
    * */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Reads the banner's laid-out height on every scroll event, so the fade tracks its real
        // size.
        imageHeight = CarLogo.getHeight();
        Log.e("TAG", "layout height---y/imageHeight " + y + "/" + imageHeight + "=" + y / imageHeight);
        if (y <= 0) {
            title.setBackgroundColor(Color.argb(0, 227, 29, 26));
        } else if (y > 0 && y <= imageHeight) {
            // Opacity grows linearly with scroll position; with a 607 px banner and y = 300, scale
            // is about 0.494 and alpha is cast to 126, a half-opaque white bar.
            float scale = (float) y / imageHeight;
            float alpha = (255 * scale);
            title.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
        } else {
            // Past the banner's height the bar stays opaque white.
            title.setBackgroundColor(Color.argb(255, 255, 255, 255));
        }
    }


    /**
     * Serves the views in mViewList directly as pages: each view is its own page key, so
     * isViewFromObject is a plain identity check.
     */
    class MyPagerAdapter extends PagerAdapter {

        private List<View> mViewList;

        public MyPagerAdapter(List<View> mViewList) {
            this.mViewList = mViewList;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored view rather than inflating a new one, so a page must be removed in
            // destroyItem before the same view can be added again.
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewList.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the activity's titles list by position, so titles needs at least as many
            // entries as there are pages.
            return titles.get(position);
        }
    }
}
