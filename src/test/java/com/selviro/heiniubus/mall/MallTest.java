package com.selviro.heiniubus.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selviro.heiniubus.AppTest;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.hotel.HotelLocActivity;
import com.selviro.heiniubus.activity.mall.AddressChooseActivity;
import com.selviro.heiniubus.activity.mall.AddressEditActivity;
import com.selviro.heiniubus.activity.mall.CityAddressChoose;
import com.selviro.heiniubus.activity.mall.GoodsActivity;
import com.selviro.heiniubus.activity.mall.GoodsDetailActivity;
import com.selviro.heiniubus.activity.mall.MallActivity;
import com.selviro.heiniubus.activity.mall.MallButtonActivity;
import com.selviro.heiniubus.activity.mall.MallDetailActivity;
import com.selviro.heiniubus.activity.mall.OrderDetailActivity;
import com.selviro.heiniubus.activity.mall.PayActivity;
import com.selviro.heiniubus.activity.mine.MyLoginActivity;
import com.selviro.heiniubus.bean.AddressBean;
import com.selviro.heiniubus.bean.CommodityBean;
import com.selviro.heiniubus.bean.GoodsCarBean;
import com.selviro.heiniubus.bean.ListsBean;
import com.selviro.heiniubus.uitl.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MallTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void mallListsSellersUnderTheTopBannerFiltersByTypeSearchesAndOpensOne() {
        MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
        ListView list = list(mall, R.id.lv_guide_select);
        int sellers = menu30().size();
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 + sellers);
        TextView huoxian = (TextView) mall.findViewById(R.id.btn_huoxain);
        await(() -> bg(huoxian) == R.mipmap.huoxian);
        assertEquals("活鲜", huoxian.getText().toString());

        huoxian.performClick();
        await(() -> list.getAdapter().getCount() == 2 + 1);
        assertEquals("沈家门活鲜水产", row(list, 2, R.id.tv_mall_title));
        assertEquals(R.mipmap.huoxian_xuanzhong, bg(huoxian));
        huoxian.performClick();
        await(() -> list.getAdapter().getCount() == 2 + sellers);
        assertEquals(R.mipmap.huoxian, bg(huoxian));

        ((EditText) mall.findViewById(R.id.et_mallseek)).setText("岱山");
        mall.findViewById(R.id.iv_home_search).performClick();
        await(() -> list.getAdapter().getCount() == 2 + 1);
        list.performItemClick(null, 2, 0);
        assertEquals(705, seller(next(mall, MallDetailActivity.class)).getId());

        View banner = mall.findViewById(R.id.banner_Mall);
        await(() -> {
            banner.getTouchables().get(0).performClick();
            return shadowOf(mall).peekNextStartedActivity() != null;
        });
        assertEquals(1, seller(next(mall, MallDetailActivity.class)).getIsTop());
    }

    @Test
    public void pullingUpAppendsTheNextPageOfSellers() {
        List<JsonObject> extra = new java.util.ArrayList<>();
        for (int i = 0; i < 20; i++) {
            JsonObject s = new JsonObject();
            s.addProperty("menuId", 30);
            s.addProperty("name", "测试商家" + i);
            s.addProperty("typeName", "干货");
            s.addProperty("logo", "/img/shop.png");
            extra.add(backend.store().insert("sellers", s));
        }
        try {
            int sellers = menu30().size();
            MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
            ListView list = list(mall, R.id.lv_guide_select);
            await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 + 20);
            pullUp((PullToRefreshBase<?>) mall.findViewById(R.id.lv_guide_select));
            await(() -> list.getAdapter().getCount() == 2 + sellers);
            assertEquals("测试商家19", row(list, 2 + sellers - 1, R.id.tv_mall_title));
        } finally {
            backend.store().table("sellers").removeAll(extra);
        }
    }

    @Test
    public void sellerDetailShowsTheSellerDialsMapsAndOpensItsGoods() {
        MallDetailActivity detail = detail(701);
        await(() -> "野生紫菜".equals(text(detail, R.id.tv_newGoodName2)));
        assertEquals("舟山海味干货店", text(detail, R.id.tv_MallName));
        assertEquals("客服电话：0580-7000701", text(detail, R.id.tv_mall_tel));
        assertEquals("地址：定海区东海西路66号", text(detail, R.id.tv_mall_address));
        assertEquals("黄鱼鲞", text(detail, R.id.tv_newGoodName1));

        detail.findViewById(R.id.ll_mall_tel).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0580-7000701", dial.getDataString());
        detail.findViewById(R.id.ll_mall_address).performClick();
        HotelLocActivity map = Robolectric.buildActivity(HotelLocActivity.class, next(detail, HotelLocActivity.class)).setup().get();
        assertEquals("纬度：30.015  经度：122.098", text(map, R.id.tv_loc_point));
        detail.findViewById(R.id.ll_newGoodName2).performClick();
        Intent goods = next(detail, GoodsDetailActivity.class);
        assertEquals("野生紫菜", ((CommodityBean) goods.getSerializableExtra("commodity")).getTitle());
        assertEquals(701, seller(goods).getId());
        detail.findViewById(R.id.tv_newGoods_more).performClick();
        assertEquals(701, seller(next(detail, GoodsActivity.class)).getId());
    }

    @Test
    public void favouriteStartsFromTheReportedStateAndTurnsOffAndOn() {
        MallDetailActivity loggedOut = detail(702);
        loggedOut.findViewById(R.id.ll_save).performClick();
        assertEquals("请先登录再进行收藏", ShadowToast.getTextOfLatestToast());
        next(loggedOut, MyLoginActivity.class);

        JsonObject user = login("13900000701");
        JsonObject saved = new JsonObject();
        saved.add("userId", user.get("id"));
        saved.addProperty("sellerId", "702");
        backend.store().insert("collects", saved);
        MallDetailActivity detail = detail(702);
        ImageView icon = (ImageView) detail.findViewById(R.id.iv_travel_save);
        await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.seller_yishoucang);
        detail.findViewById(R.id.ll_save).performClick();
        await(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, favourites(user, "702"));
        assertEquals(R.mipmap.shoucang1, shadowOf(icon.getDrawable()).getCreatedFromResId());
        detail.findViewById(R.id.ll_save).performClick();
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, favourites(user, "702"));
    }

    @Test
    public void goodsGridShowsTheSellersGoodsSearchesAndOpensOne() {
        Intent intent = new Intent(app, GoodsActivity.class).putExtras(sellerExtra(701));
        GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class, intent).setup().get();
        AbsListView grid = ((PullToRefreshGridView) goods.findViewById(R.id.pt_gridview)).getRefreshableView();
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        ((EditText) goods.findViewById(R.id.et_mallseek)).setText("紫菜");
        goods.findViewById(R.id.iv_home_search).performClick();
        await(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);
        Intent next = next(goods, GoodsDetailActivity.class);
        assertEquals(712, ((CommodityBean) next.getSerializableExtra("commodity")).getId());
        assertEquals(701, seller(next).getId());
    }

    private MallDetailActivity detail(int sellerId) {
        Intent intent = new Intent(app, MallDetailActivity.class).putExtras(sellerExtra(sellerId));
        return Robolectric.buildActivity(MallDetailActivity.class, intent).setup().get();
    }

    /** The "seller" extra as the mall list hands it on: a row of its list!seller reply. */
    private Bundle sellerExtra(int id) {
        MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
        ListView list = list(mall, R.id.lv_guide_select);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        for (int i = 2; i < list.getAdapter().getCount(); i++) {
            if (((ListsBean) list.getAdapter().getItem(i)).getId() == id) {
                list.performItemClick(null, i, 0);
                return next(mall, MallDetailActivity.class).getExtras();
            }
        }
        throw new AssertionError("no seller " + id);
    }

    private List<JsonObject> menu30() {
        return backend.store().where("sellers", s -> "30".equals(Store.text(s, "menuId")));
    }

    private JsonObject login(String phone) {
        JsonObject u = new JsonObject();
        u.addProperty("phone", phone);
        u.addProperty("token", "token-" + phone);
        backend.store().insert("users", u);
        SPUtils.put(app, "login_status", true);
        SPUtils.put(app, "id", u.get("id").getAsInt());
        SPUtils.put(app, "token", "token-" + phone);
        return u;
    }

    private int favourites(JsonObject user, String sellerId) {
        return backend.store().where("collects", c -> Store.text(c, "userId").equals(Store.text(user, "id"))
                && sellerId.equals(Store.text(c, "sellerId"))).size();
    }

    /** Scrolls the list to its end and drags it up past the release distance. */
    private static void pullUp(PullToRefreshBase<?> ptr) {
        AbsListView list = ptr.getRefreshableView();
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float x = ptr.getWidth() / 2f, y = ptr.getHeight() / 2f;
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - 300, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    private static ListsBean seller(Intent intent) {
        return (ListsBean) intent.getSerializableExtra("seller");
    }

    private static int bg(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    private static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ListView list(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
