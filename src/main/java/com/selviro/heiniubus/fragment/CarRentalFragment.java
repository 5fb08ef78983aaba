/*
 * Builds a car service screen with a fixed three-entry grid, three header rows, three short car
 * grids and a banner, and routes taps to list or detail screens. onCreateView reads the display
 * metrics, binds the views, creates empty lists and grid click listeners, then starts four
 * asynchronous POST requests whose callbacks fill those lists and bind adapters. onStart attaches
 * the banner click listener, which reads lvCarData as filled by the banner request. Taps on the
 * fixed grid or a header row open CarListActivity with a one-letter "type" extra. Taps on a car
 * grid or the banner open CarDetailActivity with the chosen LvCarBean under "car_bean" plus a type
 * code.
 */
package com.selviro.heiniubus.fragment;

import com.selviro.heiniubus.cons.Cons;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.car.CarDetailActivity;
import com.selviro.heiniubus.activity.car.CarListActivity;
import com.selviro.heiniubus.adapter.CarRentalAdapter;
import com.selviro.heiniubus.adapter.CarRentalMoerAdapter;
import com.selviro.heiniubus.adapter.NewsAdapter;
import com.selviro.heiniubus.bean.Attractions;
import com.selviro.heiniubus.bean.CarRentalBean;
import com.selviro.heiniubus.bean.CarRootBean;
import com.selviro.heiniubus.bean.LvCarBean;
import com.selviro.heiniubus.bean.LvCarRootBean;
import com.selviro.heiniubus.bean.NewsBean;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.view.MyGridView;
import com.yyydjk.library.BannerLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CarRentalFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private Context context;
    //租车、专车、包车
    private RelativeLayout rl_car_rental, rl_car_special, rl_car_bao;
    //租车、专车、包车表头
    private ImageView sdv_car_zuche, sdv_car_special, sdv_car_bao;
    private MyGridView gd_car;
    private CarRentalAdapter carRentalAdapter;//租车、包车、专车
    private List<CarRentalBean> carRentalList;//租车、包车、专车数据
    /**
     * Shared by the fixed-grid listener and onClick, each of which overwrites it before starting
     * the activity, so no earlier intent carries over.
     */
    private Intent intent;
    private BannerLayout bl_car_banner;//车的广告


    private MyGridView gd_car_mor, gd_special_mor, gd_bao_mor;//租车、专车、包车列表
    /**
     * A single field reused by all three loaders: each onFinished replaces it with a new adapter,
     * so afterwards it refers to whichever request finished last, while each grid keeps its own
     * adapter.
     */
    private CarRentalMoerAdapter carRentalMoerAdapter;
    /**
     * Filled by getCarList's onSuccess and indexed by gd_car_mor's click listener; the other two
     * lists follow the same pattern for their own grids.
     */
    private List<LvCarBean> lvCarBeanList;//租车列表
    private List<LvCarBean> specialList;//专车列表
    private List<LvCarBean> baoList;//包车列表


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.service_fragment, container, false);
        // Must run before initView, which reads dm.widthPixels to size the banner; if dm were
        // still null there, that read would throw.
        dm = getResources().getDisplayMetrics();
        initView(view);
        // initData must come after initView because it sets adapters and listeners on the grids
        // found there, and before the three loaders because their callbacks append to the lists it
        // creates.
        initData();
        getCarList();//租车数据
        getSpecialList();//专车数据
        getBaoList();//包车数据
        initBanner2();//广告图

        return view;
    }

    private void initView(View view) {
        gd_car = (MyGridView) view.findViewById(R.id.gd_car);

        gd_car_mor = (MyGridView) view.findViewById(R.id.gd_car_mor);
        gd_special_mor = (MyGridView) view.findViewById(R.id.gd_special_mor);
        gd_bao_mor = (MyGridView) view.findViewById(R.id.gd_bao_mor);

        //租车、专车、包车
        rl_car_rental = (RelativeLayout) view.findViewById(R.id.rl_car_rental);
        rl_car_special = (RelativeLayout) view.findViewById(R.id.rl_car_special);
        rl_car_bao = (RelativeLayout) view.findViewById(R.id.rl_car_bao);
        sdv_car_zuche = (ImageView) view.findViewById(R.id.sdv_car_zuche);
        sdv_car_special = (ImageView) view.findViewById(R.id.sdv_car_special);
        sdv_car_bao = (ImageView) view.findViewById(R.id.sdv_car_bao);
        rl_car_rental.setOnClickListener(this);
        rl_car_special.setOnClickListener(this);
        rl_car_bao.setOnClickListener(this);

        bl_car_banner = (BannerLayout) view.findViewById(R.id.ber_car_banner);
        // The banner spans the full screen width at half that height, a 2:1 box; on a
        // 1080-pixel-wide screen it becomes 1080 by 540.
        bl_car_banner.getLayoutParams().width = dm.widthPixels;
        bl_car_banner.getLayoutParams().height = dm.widthPixels / 2;
    }

    private void initData() {

        // Fresh lists are made on every onCreateView, so a recreated view starts empty rather than
        // appending a second copy of the previous results.
        lvCarBeanList = new ArrayList<>();
        specialList =  new ArrayList<>();
        baoList = new ArrayList<>();

        // The order of these three entries sets the grid positions 0, 1 and 2 that the click
        // listener below maps to type codes.
        carRentalList = new ArrayList<>();
        carRentalList.add(new CarRentalBean(R.mipmap.zuche_2, "租车", ""));
        carRentalList.add(new CarRentalBean(R.mipmap.zhuanche_2, "专车", ""));
        carRentalList.add(new CarRentalBean(R.mipmap.baoche_2, "包车", ""));

        carRentalAdapter = new CarRentalAdapter(context, carRentalList);
        gd_car.setAdapter(carRentalAdapter);

        gd_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0, 1 and 2 send "J", "Z" and "L", the same codes onClick sends for the
                // matching header rows; any other position does nothing.
                if (position == 0) {
                    intent = new Intent(context, CarListActivity.class);
                    intent.putExtra("type", "J");
                    startActivity(intent);
                } else if (position == 1) {
                    intent = new Intent(context, CarListActivity.class);
                    intent.putExtra("type", "Z");
                    startActivity(intent);
                } else if (position == 2) {
                    intent = new Intent(context, CarListActivity.class);
                    intent.putExtra("type", "L");
                    startActivity(intent);
                }
            }
        });


        gd_car_mor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, CarDetailActivity.class);
                Bundle bundle = new Bundle();
                // The position indexes lvCarBeanList directly, because gd_car_mor's adapter is
                // built on this same list.
                bundle.putSerializable("car_bean", lvCarBeanList.get(position));
                bundle.putString("type", "J");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // The position indexes baoList, which getBaoList's onFinished bound to this grid; "L" is
        // also the code the banner listener sends.
        gd_bao_mor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, CarDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("car_bean", baoList.get(position));
                bundle.putString("type", "L");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // The position indexes specialList, the list getSpecialList's onFinished bound to this
        // grid, and the detail screen gets type "Z".
        gd_special_mor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, CarDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("car_bean", specialList.get(position));
                bundle.putString("type", "Z");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void getCarList() {
        // Asks for page 1 with 4 items per page. The three loaders send the same request and
        // differ only in commodity.sellerId, the list they fill and the grid they bind.
        final RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/list!commodity");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("commodity.menuId", "12");
        params.addBodyParameter("commodity.sellerId", "30");
        params.addBodyParameter("pageNo", String.valueOf(1));
        params.addBodyParameter("pageNum", String.valueOf(4));
        // onCache returns false, so a cached response is not accepted in place of the network
        // result.
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();
                CarRootBean carRootBean = gson.fromJson(result, CarRootBean.class);
                List<LvCarBean> lists = carRootBean.getLists();
                // addAll appends, so the list must already exist; initData creates it before this
                // request starts.
                lvCarBeanList.addAll(lists);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure only the message is logged, and onFinished still runs, so the grid is
                // bound to whatever the list holds, which is empty on a first load.
                L.e(ex.getMessage());

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                //数据加载完成
                carRentalMoerAdapter = new CarRentalMoerAdapter(context, lvCarBeanList);
                // The adapter is built over the live list only after the request completes, so the
                // grid shows at most the four items asked for.
                carRentalMoerAdapter.notifyDataSetChanged();
                gd_car_mor.setAdapter(carRentalMoerAdapter);
            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }

    private void getBaoList() {
        // Same request as getCarList with a different sellerId; results go into baoList and
        // gd_bao_mor.
        final RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/list!commodity");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("commodity.menuId", "12");
        params.addBodyParameter("commodity.sellerId", "4");
        params.addBodyParameter("pageNo", String.valueOf(1));
        params.addBodyParameter("pageNum", String.valueOf(4));
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();
                CarRootBean carRootBean = gson.fromJson(result, CarRootBean.class);
                List<LvCarBean> lists = carRootBean.getLists();
                baoList.addAll(lists);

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
                //数据加载完成
                carRentalMoerAdapter = new CarRentalMoerAdapter(context, baoList);
                carRentalMoerAdapter.notifyDataSetChanged();
                gd_bao_mor.setAdapter(carRentalMoerAdapter);
            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }

    private void getSpecialList() {

        // Same request as getCarList with a different sellerId; results go into specialList and
        // gd_special_mor.
        final RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/list!commodity");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("commodity.menuId", "12");
        params.addBodyParameter("commodity.sellerId", "10");
        params.addBodyParameter("pageNo", String.valueOf(1));
        params.addBodyParameter("pageNum", String.valueOf(4));
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();
                CarRootBean carRootBean = gson.fromJson(result, CarRootBean.class);
                List<LvCarBean> lists = carRootBean.getLists();
                specialList.addAll(lists);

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
                //数据加载完成
                carRentalMoerAdapter = new CarRentalMoerAdapter(context, specialList);
                carRentalMoerAdapter.notifyDataSetChanged();
                gd_special_mor.setAdapter(carRentalMoerAdapter);
            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }


    private List<NewsBean> newsData = new ArrayList<>();
    NewsAdapter newsAdapter;

    @Override
    public void onStart() {
        // Called before super.onStart; it needs bl_car_banner, which initView assigned during
        // onCreateView, so it can only run after that.
        setLisner();
        super.onStart();

    }

    WindowManager wm;
    /**
     * Holds the resource display metrics read in onCreateView and used only for sizing the banner.
     */
    DisplayMetrics dm;
    /**
     * Banner beans kept so a banner tap at index i can open the detail screen for the matching
     * bean.
     */
    private List<LvCarBean> lvCarData = new ArrayList<>();

    private void initBanner2() {
        // Requests the banner entries for commodity.category "1"; unlike the grid loaders it sends
        // no paging parameters.
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/list!getTopOrCategoryCommodity");
        params.addBodyParameter("p", "a");
        params.addBodyParameter("commodity.menuId", "12");
        params.addBodyParameter("commodity.category", "1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                LvCarRootBean bannerRootBean = gson.fromJson(result, LvCarRootBean.class);
                List<LvCarBean> lists = bannerRootBean.getLists();
                // Clearing both lists before refilling keeps lvCarData and banner_url the same
                // length and in the same order, and stops a repeated load from appending
                // duplicates.
                lvCarData.clear();
                lvCarData.addAll(lists);
                banner_url.clear();
                // Adds one image URL per bean in list order, so banner index i shows
                // lvCarData.get(i); with 3 beans, URLs 0 to 2 map to beans 0 to 2.
                for (int i = 0; i < lists.size(); i++) {
                    banner_url.add(lists.get(i).getLocImg());
                }
                bl_car_banner.setViewUrls(banner_url);
            }

            // Errors are ignored, so a failed request leaves the banner and lvCarData unchanged.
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

    List<String> banner_url = new ArrayList<>();

    private List<Attractions> bannerData = new ArrayList<>();

    /**
     * Attaches the banner click handler, which opens the detail screen for the bean at the tapped
     * index with type "L".
     */
    private void setLisner() {
        newsAdapter = new NewsAdapter(newsData, getActivity(), 0);
        bl_car_banner.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int i) {
                Intent intent = new Intent(context, CarDetailActivity.class);
                Bundle bundle = new Bundle();
                // Relies on lvCarData matching banner_url index for index, as initBanner2 builds
                // them together.
                bundle.putSerializable("car_bean", lvCarData.get(i));
                bundle.putString("type", "L");
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each of the three header rows opens the car list with the same code as the fixed-grid
        // entry in the same slot; clicks from any other view id fall through with no action.
        switch (v.getId()) {
            case R.id.rl_car_rental:
                intent = new Intent(context, CarListActivity.class);
                intent.putExtra("type", "J");
                startActivity(intent);
                break;
            case R.id.rl_car_special:
                intent = new Intent(context, CarListActivity.class);
                intent.putExtra("type", "Z");
                startActivity(intent);
                break;
            case R.id.rl_car_bao:
                intent = new Intent(context, CarListActivity.class);
                intent.putExtra("type", "L");
                startActivity(intent);
                break;
        }
    }
}
