/*
 * Shows one seller's storefront from a ListsBean passed in the launching intent's "seller" extra.
 * The name, phone, address, blurb, a star rating and an image banner are filled straight from that
 * object. onCreate also starts two separate xUtils POSTs: one fetches the seller's commodity list
 * and shows at most its first two items in fixed slots, and the other asks whether the stored user
 * has collected this seller, which sets isSave and the save icon. Taps on the save row send an add
 * or a delete according to isSave, and each successful reply flips isSave and the icon again.
 */
package com.selviro.heiniubus.activity.mall;

import com.selviro.heiniubus.cons.Cons;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.hotel.HotelLocActivity;
import com.selviro.heiniubus.activity.mine.MyLoginActivity;
import com.selviro.heiniubus.bean.Collect;
import com.selviro.heiniubus.bean.CommodityBean;
import com.selviro.heiniubus.bean.CommodityItemJsonBean;
import com.selviro.heiniubus.bean.ListsBean;
import com.selviro.heiniubus.bean.SaveBean;
import com.selviro.heiniubus.uitl.ImageUitls;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;
import com.yyydjk.library.BannerLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MallDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView title;
    private ImageView back;
    private Intent intent;
    /**
     * Set once in onCreate and read by almost every method and request, so it must be non-null
     * before any Init method or network call runs.
     */
    private ListsBean mallDetail;
    private TextView mallName;
    private TextView mallTel;
    private TextView mallAdd;
    private TextView mallContent;
    /**
     * Holds the banner image URLs in the order they appear in mallDetail's image list; only
     * InitBanner appends to it.
     */
    private ArrayList<String> urlBanner = new ArrayList<>();
    private BannerLayout bl_mallDetail;
    private TextView newGoodsmore;
    private TextView newGood1;
    private TextView newGood2;
    /**
     * Only page 1 is ever requested, because nothing here changes this value.
     */
    private int pagenum = 1;
    /**
     * Replaced wholesale by each commodity reply that has items; openGoods and the second-slot
     * click read it by index, so it stays empty until such a reply arrives.
     */
    private List<CommodityBean> goods = new ArrayList<>();
    private ImageView iv_newgood1;
    private ImageView iv_newgood2;
    private RatingBar rb_mall_level;
    private LinearLayout ll_newGood1;
    private LinearLayout ll_newGood2;
    private LinearLayout ll_mallTel;
    private LinearLayout ll_mallAddress;
    private ImageView save;
    private LinearLayout ll_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The seller extra is read before the layout is set because every later step dereferences
        // mallDetail. InitView must run before InitEvents and InitData because they use the views
        // it looks up. Both network calls complete later, after the synchronous text and banner
        // fill.
        super.onCreate(savedInstanceState);
        intent = getIntent();
        // The activity must be started with extras holding a Serializable ListsBean under
        // "seller"; a launch without extras fails here before anything is shown.
        mallDetail = (ListsBean) intent.getExtras().getSerializable("seller");
        setContentView(R.layout.activity_mall_detail);
        InitView();
        InitEvents();
        // Passing null for seek leaves the search parameter out of the request entirely.
        getMallData(pagenum + "", null);
        InitData();
        InitBanner();
        IsOrSave();
    }

    private void InitBanner() {
        // A null or empty image list leaves the banner without URLs rather than failing.
        if (mallDetail.getImgs() != null && mallDetail.getImgs().size() > 0) {
            for (int i = 0; i < mallDetail.getImgs().size(); i++) {
                String url = mallDetail.getImgs().get(i).getUrl();
                urlBanner.add(url);
            }
            bl_mallDetail.setViewUrls(urlBanner);
        }
    }

    private void InitData() {
        mallName.setText(mallDetail.getName());
        mallTel.setText("客服电话：" + mallDetail.getTel());
        mallAdd.setText("地址：" + mallDetail.getAddress());
        mallContent.setText(mallDetail.getSellerBrief());
        // The star count is the character count of the type name, so a three-character type name
        // gives a rating of 3.
        rb_mall_level.setRating(mallDetail.getTypeName().length());
    }

    private void InitEvents() {
        title.setText("商城详情");
        back.setOnClickListener(this);
        newGoodsmore.setOnClickListener(this);
        ll_newGood1.setOnClickListener(this);
        ll_newGood2.setOnClickListener(this);
        ll_mallTel.setOnClickListener(this);
        ll_mallAddress.setOnClickListener(this);
        // Every listener is this activity, and onClick dispatches on the view id, so each view
        // registered here needs a matching case there.
        ll_save.setOnClickListener(this);
    }

    private void InitView() {
        title = (TextView) findViewById(R.id.tv_save);
        back = (ImageView) findViewById(R.id.iv_saveBack);
        save = (ImageView) findViewById(R.id.iv_travel_save);
        mallName = (TextView) findViewById(R.id.tv_MallName);
        mallTel = (TextView) findViewById(R.id.tv_mall_tel);
        mallAdd = (TextView) findViewById(R.id.tv_mall_address);
        mallContent = (TextView) findViewById(R.id.tv_mallContent);
        newGoodsmore = (TextView) findViewById(R.id.tv_newGoods_more);
        newGood1 = (TextView) findViewById(R.id.tv_newGoodName1);
        newGood2 = (TextView) findViewById(R.id.tv_newGoodName2);
        rb_mall_level = (RatingBar) findViewById(R.id.rb_mall_level);
        ll_newGood1 = (LinearLayout) findViewById(R.id.ll_MallGood1);
        ll_newGood2 = (LinearLayout) findViewById(R.id.ll_newGoodName2);
        ll_mallTel = (LinearLayout) findViewById(R.id.ll_mall_tel);
        ll_mallAddress = (LinearLayout) findViewById(R.id.ll_mall_address);
        bl_mallDetail = (BannerLayout) findViewById(R.id.bl_mallDetail_banner);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The banner spans the screen width at 16:9; at 1080 px wide the height is 1080 * 9 / 16 =
        // 607 after integer truncation.
        bl_mallDetail.getLayoutParams().width = dm.widthPixels;
        bl_mallDetail.getLayoutParams().height = dm.widthPixels * 9 / 16;
        iv_newgood1 = (ImageView) findViewById(R.id.iv_newGood1);
        // Each goods thumbnail is two thirds as tall as half the screen width: 1080 / 2 = 540,
        // then 540 * 2 / 3 = 360. Halving first truncates an odd width, so 1081 px also gives 360.
        iv_newgood1.getLayoutParams().height = dm.widthPixels / 2 * 2 / 3;
        iv_newgood2 = (ImageView) findViewById(R.id.iv_newGood2);
        iv_newgood2.getLayoutParams().height = dm.widthPixels / 2 * 2 / 3;
        ll_save = (LinearLayout) findViewById(R.id.ll_save);
    }

    /**
     * Whether the seller counts as collected. It starts false, is set by IsOrSave's reply, and is
     * flipped only by a successful add or delete reply; save() picks which request to send from
     * it.
     */
    private boolean isSave = false;
    /**
     * Raw iscollect value from the check reply; only 1 is treated as collected.
     */
    private int isCollect;

    private void IsOrSave() {
        // With nothing stored, the id is sent as -1 and the token as an empty string, and the
        // server reply decides what follows.
        final int id = (int) SPUtils.get(getApplicationContext(), "id", -1);
        String token = (String) SPUtils.get(getApplicationContext(), "token", "");
        RequestParams requestParams = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/general!testCollect");
        requestParams.addBodyParameter("p", "a");
        requestParams.addBodyParameter("token", token);
        requestParams.addBodyParameter("collect.userId", id + "");
        requestParams.addBodyParameter("collect.sellerId", mallDetail.getId() + "");
        x.http().post(requestParams, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();
                Collect collect = gson.fromJson(result, Collect.class);
                // The icon and isSave change only on code 1. Any other code, or an error, leaves
                // isSave false, so the first tap on the save row sends an add.
                if (collect.getCode() == 1) {
                    isCollect = collect.getIscollect();
                    isSave = isCollect == 1;
                    if (isCollect == 1) {
                        save.setImageResource(R.mipmap.seller_yishoucang);
                    } else {
                        save.setImageResource(R.mipmap.shoucang1);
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
                // Returning false rejects any cached copy, so only onSuccess from the live request
                // updates the screen.
                return false;
            }
        });
    }


    /**
     * Posts the commodity query for this seller with menuId 36, the page number and "20" as
     * pageNum. On a code-1 reply with items, goods is refilled and the first one or two items fill
     * the two slots; any further items stay in goods but are not shown. An empty list or any other
     * code shows a long "no data" toast and keeps whatever goods held before.
     */
    private void getMallData(String pagenum, String seek) {
        RequestParams requestParams = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/list!commodity");
        requestParams.addBodyParameter("p", "a");
        requestParams.addBodyParameter("commodity.sellerId", mallDetail.getId() + "");
        requestParams.addBodyParameter("commodity.menuId", 36 + "");
        requestParams.addBodyParameter("pageNo", pagenum);
        requestParams.addBodyParameter("pageNum", "20");
        if (seek != null) {
            requestParams.addBodyParameter("seek", seek);
        }

        x.http().post(requestParams, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("MallData", result);
                Gson gson = new Gson();
                CommodityItemJsonBean commodityItemJsonBean = gson.fromJson(result, CommodityItemJsonBean.class);
                if (commodityItemJsonBean.getCode() == 1) {
                    if (commodityItemJsonBean.getLists() != null && commodityItemJsonBean.getLists().size() > 0) {
                        // Clearing happens only after a non-empty list is confirmed, so an empty
                        // reply never wipes goods that are already shown.
                        goods.clear();
                        goods.addAll(commodityItemJsonBean.getLists());
                        if (goods != null && goods.size() > 0) {
                            // A single item fills only slot one and slot two keeps its layout
                            // defaults, which is why the slot-two click checks for at least two
                            // items.
                            if (goods.size() == 1) {
                                newGood1.setText(goods.get(0).getTitle());
                                ImageUitls.getBitMBitmap(goods.get(0).getLogo(), iv_newgood1, 120, 120, 0);
                            } else {
                                newGood1.setText(goods.get(0).getTitle());
                                newGood2.setText(goods.get(1).getTitle());
                                ImageUitls.getBitMBitmap(goods.get(0).getLogo(), iv_newgood1, 120, 120, 0);
                                ImageUitls.getBitMBitmap(goods.get(1).getLogo(), iv_newgood2, 120, 120, 0);
                            }
                        }
                    } else {
                        // The toast is posted through runOnUiThread so it is shown on the main
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MallDetailActivity.this, "暂时没有数据", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MallDetailActivity.this, "暂时没有数据", Toast.LENGTH_LONG).show();
                        }
                    });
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
        // Each case matches one view registered in InitEvents; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.ll_mall_tel:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed. This local intent hides the intent field
                // within this case.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + mallDetail.getTel());
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.ll_mall_address:
                // The map screen receives city, address and coordinates as separate extras under
                // the keys it reads: "cityName", "hoteladdress", "lat" and "lon".
                Intent intentLoc = new Intent(MallDetailActivity.this, HotelLocActivity.class);
                intentLoc.putExtra("cityName", mallDetail.getCityName());
                intentLoc.putExtra("hoteladdress", mallDetail.getAddress());
                intentLoc.putExtra("lat",mallDetail.getLat());
                intentLoc.putExtra("lon",mallDetail.getLng());
                startActivity(intentLoc);
                break;
            case R.id.ll_MallGood1:
                openGoods(0);
                break;
            case R.id.ll_newGoodName2:
                // openGoods checks only that goods is non-empty, so this guard keeps index 1 in
                // range; with exactly one item, index 1 would be out of bounds.
                if (goods.size() > 1) {
                    openGoods(1);
                } else {
                    T.show(getApplicationContext(), "该商城暂无商品", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.tv_newGoods_more:
                Intent intentGoods = new Intent(MallDetailActivity.this, GoodsActivity.class);
                Bundle bundle = new Bundle();
                // The same seller object is forwarded so the goods list screen can query this
                // seller's items.
                bundle.putSerializable("seller", mallDetail);
                intentGoods.putExtras(bundle);
                startActivity(intentGoods);
                break;
            case R.id.iv_saveBack:
                finish();
                break;
            case R.id.ll_save:
                // A missing "login_status" flag defaults to false and counts as logged out, so the
                // user is sent to the login screen instead of a collect request being sent.
                boolean isLogin = (boolean) SPUtils.get(getApplicationContext(), "login_status", false);
                if (isLogin) {
                    save();
                } else {
                    T.showShort(getApplicationContext(), "请先登录再进行收藏");
                    startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                }
                break;
        }
    }

    /**
     * Toggles the collect state: collected leads to a delete and anything else to an add. isSave
     * changes only when a reply succeeds, so two taps before the first reply arrives both send the
     * same request.
     */
    private void save() {
        if (isSave) {
            deleSave();
        } else {
            sureSave();
        }
    }

    /**
     * Posts a delete of this seller from the stored user's collection, with the same parameters as
     * sureSave. Code 1 restores the empty icon and clears isSave. Code 2 shows the message and
     * opens the login screen, and any other code only shows the message. A network error only
     * logs, so the icon and isSave stay as they were.
     */
    private void deleSave() {
        int id = (int) SPUtils.get(getApplicationContext(), "id", -1);
        String token = (String) SPUtils.get(getApplicationContext(), "token", "");
        RequestParams requestParams = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/general!delSellerCollect");
        requestParams.addBodyParameter("p", "a");
        requestParams.addBodyParameter("token", token);
        requestParams.addBodyParameter("collect.sellerId", mallDetail.getId() + "");
        requestParams.addBodyParameter("collect.userId", id + "");
        x.http().post(requestParams, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();
                SaveBean saveBean = gson.fromJson(result, SaveBean.class);
                if (saveBean.getCode() == 1) {
                    T.show(getApplicationContext(), saveBean.getMsg(), Toast.LENGTH_SHORT);
                    save.setImageResource(R.mipmap.shoucang1);
                    isSave = false;
                } else if (saveBean.getCode() == 2) {
                    T.show(getApplicationContext(), saveBean.getMsg(), Toast.LENGTH_SHORT);
                    startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                } else {
                    T.show(getApplicationContext(), saveBean.getMsg(), Toast.LENGTH_SHORT);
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

    /**
     * Adds this seller to the stored user's collection and mirrors deleSave's reply handling. Code
     * 1 sets the filled icon and sets isSave to true, code 2 sends the user to log in, and any
     * other code only shows the server message.
     */
    private void sureSave() {
        int id = (int) SPUtils.get(getApplicationContext(), "id", -1);
        String token = (String) SPUtils.get(getApplicationContext(), "token", "");
        RequestParams requestParams = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/general!addSellerCollect");
        requestParams.addBodyParameter("p", "a");
        requestParams.addBodyParameter("token", token);
        requestParams.addBodyParameter("collect.sellerId", mallDetail.getId() + "");
        requestParams.addBodyParameter("collect.userId", id + "");
        x.http().post(requestParams, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("CarList", result);
                Gson gson = new Gson();
                SaveBean saveBean = gson.fromJson(result, SaveBean.class);
                if (saveBean.getCode() == 1) {
                    T.show(getApplicationContext(), saveBean.getMsg(), Toast.LENGTH_SHORT);
                    save.setImageResource(R.mipmap.seller_yishoucang);
                    isSave = true;
                } else if (saveBean.getCode() == 2) {
                    T.show(getApplicationContext(), saveBean.getMsg(), Toast.LENGTH_SHORT);
                    startActivity(new Intent(getApplicationContext(), MyLoginActivity.class));
                } else {
                    T.show(getApplicationContext(), saveBean.getMsg(), Toast.LENGTH_SHORT);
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

    /**
     * Opens the detail screen for goods[i] together with the seller. It checks only that goods is
     * non-empty, so callers must keep i below the size; the slot-two click does this by requiring
     * at least two items. An empty list gives a short "no goods" toast instead.
     */
    private void openGoods(int i) {
        if (goods.size() > 0) {
            Intent intent = new Intent(getApplicationContext(), GoodsDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("commodity", goods.get(i));
            bundle.putSerializable("seller", mallDetail);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            T.show(getApplicationContext(), "该商城暂无商品", Toast.LENGTH_SHORT);
        }
    }
}
