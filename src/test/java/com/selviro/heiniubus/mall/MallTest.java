/*
 * Robolectric tests drive the mall flow from seller list through seller detail, goods grid, goods
 * detail, checkout, address book, region picker and order detail, against the in-process backend
 * whose store tables they seed. Each step taps a view, takes the intent the screen started from
 * its shadow and builds the next activity from that intent, so extras pass between screens as the
 * app itself forms them. Helpers such as sellerExtra and goodsDetail walk the real lists to get
 * those extras, and the small helpers at the bottom turn adapter rows, backgrounds and intents
 * into values for asserts. Tests that bulk-add sellers or goods, or reroute backend handlers, undo
 * that in finally blocks.
 */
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
import com.selviro.heiniubus.activity.travel.TravelActivity;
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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Handler;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MallTest extends AppTest {

    /**
     * Application context, used to build explicit intents and to write the login preferences
     * through SPUtils.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void mallListsSellersUnderTheTopBannerFiltersByTypeSearchesAndOpensOne() {
        // Reaches the mall by the home tab and the travel screen rather than building MallActivity
        // directly, so that navigation path is covered too.
        TravelActivity travel = tapOpen(mainTabs(R.id.rb_home), R.id.ll_homeAdd, TravelActivity.class);
        MallActivity mall = tapOpen(travel, R.id.tv_travelsuperMarket_more, MallActivity.class);
        ListView list = list(mall, R.id.lv_guide_select);
        int sellers = menu30().size();
        // The adapter holds two leading rows before the sellers, so a full list counts 2 plus
        // every seller with menuId 30.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 + sellers);
        TextView huoxian = (TextView) mall.findViewById(R.id.btn_huoxain);
        // Waits for the unselected icon before clicking, because the type buttons do nothing until
        // the lists have loaded (see the latch test below).
        await(() -> bg(huoxian) == R.mipmap.huoxian);
        assertEquals("活鲜", huoxian.getText().toString());

        // Selecting the type narrows the list to its one seller and swaps in the selected icon;
        // the second click at 83 toggles it off, restoring the full list and the plain icon.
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
        // Position 2 is the first seller row after the two leading rows; the one search hit has id
        // 705.
        list.performItemClick(null, 2, 0);
        assertEquals(705, seller(next(mall, MallDetailActivity.class)).getId());

        View banner = mall.findViewById(R.id.banner_Mall);
        // The click is retried inside the wait because the banner may have no touchable pages yet;
        // it stops once a screen has been started.
        await(() -> {
            banner.getTouchables().get(0).performClick();
            return shadowOf(mall).peekNextStartedActivity() != null;
        });
        // The banner opens a seller flagged as top, so isTop is 1 in the passed seller.
        assertEquals(1, seller(next(mall, MallDetailActivity.class)).getIsTop());
    }

    /** Adds that many mall sellers of one type (typesId only when given) to the store; the test removes them again. */
    private static List<JsonObject> addSellers(int count, String name, String typeName, Integer typesId) {
        // Each row gets menuId 30 so menu30 and the mall list count it, and the index is appended
        // to the name, so with 20 rows the last one is named 测试商家19; the stored object returned by
        // insert is what the finally block removes.
        List<JsonObject> extra = new java.util.ArrayList<>();
        for (int i = 0; i < count; i++) {
            JsonObject s = new JsonObject();
            s.addProperty("menuId", 30);
            if (typesId != null) {
                s.addProperty("typesId", typesId);
            }
            s.addProperty("name", name + i);
            s.addProperty("typeName", typeName);
            s.addProperty("logo", "/img/shop.png");
            extra.add(backend.store().insert("sellers", s));
        }
        return extra;
    }

    @Test
    public void pullingUpAppendsTheNextPageOfSellers() {
        // Twenty extra sellers make more than one page: the first load shows exactly 20 rows, so a
        // page is 20 here.
        List<JsonObject> extra = addSellers(20, "测试商家", "干货", null);
        try {
            int sellers = menu30().size();
            MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
            ListView list = list(mall, R.id.lv_guide_select);
            await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 + 20);
            pullUp((PullToRefreshBase<?>) mall.findViewById(R.id.lv_guide_select));
            // After one pull-up every seller is listed; the assert expects the newest inserted
            // seller in the last row, 2 + sellers - 1.
            await(() -> list.getAdapter().getCount() == 2 + sellers);
            assertEquals("测试商家19", row(list, 2 + sellers - 1, R.id.tv_mall_title));
        } finally {
            backend.store().table("sellers").removeAll(extra);
        }
    }

    @Test
    public void pagingKeepsTheTypeAndSearchOfTheListAndClearingTheTypeStartsFromPageOne() {
        // Twenty-one extra sellers of type 2102 plus the one seeded 活鲜 seller give 22 of that
        // type: 20 on page one, 2 more after a pull-up.
        List<JsonObject> extra = addSellers(21, "测试活鲜", "活鲜", 2102);
        try {
            int sellers = menu30().size();
            MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
            ListView list = list(mall, R.id.lv_guide_select);
            PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) mall.findViewById(R.id.lv_guide_select);
            TextView huoxian = (TextView) mall.findViewById(R.id.btn_huoxain);
            // Also waits for the type button icon, so its later click is not ignored as one made
            // before loading.
            await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 + 20 && bg(huoxian) == R.mipmap.huoxian);
            pullUp(ptr);
            await(() -> list.getAdapter().getCount() == 2 + sellers);

            huoxian.performClick();
            await(() -> list.getAdapter().getCount() == 2 + 20);
            assertEquals("沈家门活鲜水产", row(list, 2, R.id.tv_mall_title));
            pullUp(ptr);
            // 20 + 2 = 22 rows of the type; the last, at 2 + 21, is the newest added seller
            // 测试活鲜20, showing the pull-up kept the type filter.
            await(() -> list.getAdapter().getCount() == 2 + 22);
            assertEquals("测试活鲜20", row(list, 2 + 21, R.id.tv_mall_title));

            huoxian.performClick();
            // Clicking the selected type again clears it and reloads from page one: 20 rows,
            // starting with the first unfiltered seller again.
            await(() -> list.getAdapter().getCount() == 2 + 20);
            assertEquals("海岛特产店", row(list, 2, R.id.tv_mall_title));

            ((EditText) mall.findViewById(R.id.et_mallseek)).setText("测试活鲜");
            mall.findViewById(R.id.iv_home_search).performClick();
            // The search matches only the 21 added sellers: 20 on page one, and the pull-up must
            // keep the search term to add just the 21st, 测试活鲜20 at 2 + 20.
            await(() -> list.getAdapter().getCount() == 2 + 20);
            pullUp(ptr);
            await(() -> list.getAdapter().getCount() == 2 + 21);
            assertEquals("测试活鲜20", row(list, 2 + 20, R.id.tv_mall_title));
        } finally {
            backend.store().table("sellers").removeAll(extra);
        }
    }

    @Test
    public void typeButtonsAndTheBannerRowDoNothingUntilTheListsHaveLoaded() throws Exception {
        // One latch holds both the seller list and the type list, so the activity is set up while
        // neither reply has arrived.
        CountDownLatch held = new CountDownLatch(1);
        // The current handlers are kept so each blocking route can delegate to them and the
        // finally block can put them back.
        Handler sellers = backend.handler("list!seller");
        Handler types = backend.handler("general!type");
        backend.route("list!seller", r -> {
            held.await();
            return sellers.handle(r);
        });
        backend.route("general!type", r -> {
            held.await();
            return types.handle(r);
        });
        try {
            MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
            // Tapped before any reply; once the latch opens the full, unfiltered count shows the
            // early tap applied no type.
            mall.findViewById(R.id.btn_huoxain).performClick();
            held.countDown();
            ListView list = list(mall, R.id.lv_guide_select);
            await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 + menu30().size());
            // Position 1 is one of the two leading rows, not a seller, so tapping it starts no
            // screen.
            list.performItemClick(null, 1, 0);
            assertNull(shadowOf(mall).getNextStartedActivity());
        } finally {
            // Counting down again covers a failure before 185, so handler threads are not left
            // blocked; on a latch already at zero it does nothing.
            held.countDown();
            backend.route("list!seller", sellers);
            backend.route("general!type", types);
        }
    }

    @Test
    public void sellerDetailShowsTheSellerDialsMapsAndOpensItsGoods() {
        MallDetailActivity detail = detail(701);
        // The second goods name is used as the sign that the seller's goods have loaded before the
        // seller fields are read.
        await(() -> "野生紫菜".equals(text(detail, R.id.tv_newGoodName2)));
        assertEquals("舟山海味干货店", text(detail, R.id.tv_MallName));
        assertEquals("客服电话：0580-7000701", text(detail, R.id.tv_mall_tel));
        assertEquals("地址：定海区东海西路66号", text(detail, R.id.tv_mall_address));
        assertEquals("黄鱼鲞", text(detail, R.id.tv_newGoodName1));

        // The phone row opens the dialer with ACTION_DIAL and the bare number as a tel: URI, not a
        // direct call.
        detail.findViewById(R.id.ll_mall_tel).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0580-7000701", dial.getDataString());
        detail.findViewById(R.id.ll_mall_address).performClick();
        // The address row hands the seller's longitude to the map screen; delta 0 asks for the
        // exact value 122.098.
        assertEquals(122.098, next(detail, HotelLocActivity.class).getDoubleExtra("lon", 0), 0);
        detail.findViewById(R.id.ll_newGoodName2).performClick();
        Intent goods = next(detail, GoodsDetailActivity.class);
        assertEquals("野生紫菜", ((CommodityBean) goods.getSerializableExtra("commodity")).getTitle());
        assertEquals(701, seller(goods).getId());
        detail.findViewById(R.id.tv_newGoods_more).performClick();
        assertEquals(701, seller(next(detail, GoodsActivity.class)).getId());
    }

    @Test
    public void favouriteStartsFromTheReportedStateAndTurnsOffAndOn() {
        // With no login, tapping save only toasts and opens the login screen.
        MallDetailActivity loggedOut = detail(702);
        loggedOut.findViewById(R.id.ll_save).performClick();
        assertEquals("请先登录再进行收藏", ShadowToast.getTextOfLatestToast());
        next(loggedOut, MyLoginActivity.class);

        JsonObject user = login("13900000701");
        JsonObject saved = new JsonObject();
        saved.add("userId", user.get("id"));
        // The favourite row uses sellerId as the string "702", and is stored before the detail
        // screen opens so the icon starts in the saved state.
        saved.addProperty("sellerId", "702");
        backend.store().insert("collects", saved);
        MallDetailActivity detail = detail(702);
        ImageView icon = (ImageView) detail.findViewById(R.id.iv_travel_save);
        await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.seller_yishoucang);
        detail.findViewById(R.id.ll_save).performClick();
        await(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        // Unfavouriting deletes the row from collects, so the count drops to 0; saving again
        // brings it back to 1.
        assertEquals(0, favourites(user, "702"));
        assertEquals(R.mipmap.shoucang1, shadowOf(icon.getDrawable()).getCreatedFromResId());
        detail.findViewById(R.id.ll_save).performClick();
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, favourites(user, "702"));
    }

    @Test
    public void goodsGridShowsTheSellersGoodsSearchesAndOpensOne() {
        // The seller extra comes from the real mall list; seller 701 has 3 goods, and the search
        // leaves one, id 712, at position 0.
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

    @Test
    public void pullingUpSearchedGoodsAppendsTheNextPageOfThatSearch() {
        List<JsonObject> extra = new java.util.ArrayList<>();
        // Twenty-one goods for seller 701 make two pages; the first await sees 20, which fixes the
        // page size at 20.
        for (int i = 0; i < 21; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("menuId", 36);
            c.addProperty("sellerId", 701);
            c.addProperty("title", "测试鱼干" + i);
            c.addProperty("logo", "/img/shop.png");
            c.addProperty("price", 10);
            extra.add(backend.store().insert("commodities", c));
        }
        try {
            Intent intent = new Intent(app, GoodsActivity.class).putExtras(sellerExtra(701));
            GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class, intent).setup().get();
            PullToRefreshGridView ptr = (PullToRefreshGridView) goods.findViewById(R.id.pt_gridview);
            AbsListView grid = ptr.getRefreshableView();
            await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 20);
            ((EditText) goods.findViewById(R.id.et_mallseek)).setText("测试鱼干");
            goods.findViewById(R.id.iv_home_search).performClick();
            // The search matches only the added goods, so page one again shows 20 of them and the
            // pull-up must page that search to reach the 21st.
            await(() -> grid.getAdapter().getCount() == 20);
            pullUp(ptr);
            await(() -> grid.getAdapter().getCount() == 21);
            // Index 20 is the 21st item, 测试鱼干20, so the next page was appended, not a new first
            // page.
            assertEquals("测试鱼干20", ((CommodityBean) grid.getAdapter().getItem(20)).getTitle());
        } finally {
            backend.store().table("commodities").removeAll(extra);
        }
    }

    @Test
    public void goodsDetailBuysACountAndCheckoutPlacesTheOrderWithTheChosenCourier() {
        JsonObject user = login("13900000702");
        // isDefualt 1 marks the default address, which checkout picks without user choice.
        address(user, "王五", "舟山市定海区解放路1号", 1);
        GoodsDetailActivity goods = goodsDetail(701, 711);
        assertEquals("黄鱼鲞", text(goods, R.id.tv_goods_title));
        goods.findViewById(R.id.btn_plus).performClick();
        // One plus click makes the count 2; ¥176.0 is 2 × 88.0 for this item.
        assertEquals("¥176.0", text(goods, R.id.tv_goods_sum));
        goods.findViewById(R.id.btn_buy).performClick();
        Intent payIntent = started(goods, PayActivity.class);
        // Unchecked cast of the serialized cart list handed to checkout.
        List<GoodsCarBean> cart = (List<GoodsCarBean>) payIntent.getSerializableExtra("goodsCarBeanList");
        assertEquals(2, cart.get(0).getNum());
        assertEquals(176.0, cart.get(0).getSumPrice(), 0);

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        RecyclerView couriers = (RecyclerView) pay.findViewById(R.id.rv_expressDeliverySelect);
        await(() -> "王五".equals(text(pay, R.id.tv_receiver)) && couriers.getAdapter().getItemCount() == 2);
        // ¥188.0 is the goods' 176.0 plus 12.0 shipping from the first courier, selected by
        // default.
        await(() -> "¥188.0".equals(text(pay, R.id.tv_totalPrice)));
        // The RecyclerView needs a measure and layout before it creates view holders; without them
        // findViewHolderForAdapterPosition returns null.
        couriers.measure(0, 0);
        couriers.layout(0, 0, 320, 200);
        couriers.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The second courier costs 8.0, so the total becomes 176.0 + 8.0 = 184.0.
        await(() -> "¥184.0".equals(text(pay, R.id.tv_totalPrice)));
        assertEquals("¥8.0", text(pay, R.id.tv_yf));
        ((EditText) pay.findViewById(R.id.tv_fapiao)).setText("舟山某公司");
        pay.findViewById(R.id.btn_goToPay).performClick();
        // Placing the order waits for the backend reply, which is what starts the order detail
        // screen.
        Intent detail = started(pay, OrderDetailActivity.class);
        JsonObject order = backend.store().byId("orders", (int) detail.getLongExtra("orderId", 0));
        // The order code goes as a long extra while the store keeps it as text, so both are
        // compared as strings.
        assertEquals(Store.text(order, "code"), String.valueOf(detail.getLongExtra("code", 0)));
        assertEquals(1, order.get("status").getAsInt());
        assertEquals(184.0, order.get("total").getAsDouble(), 0);
        assertEquals("中通快递", Store.text(order, "expressageName"));
        assertEquals("舟山某公司", Store.text(order, "invoice"));
        // The cart row's isorder field is set to the new order's id, tying the cart line to the
        // order.
        assertEquals(order.get("id").getAsInt(), backend.store().byId("goodsCars", cart.get(0).getId()).get("isorder").getAsInt());
    }

    @Test
    public void checkoutKeepsThePickedAddressAndRefusesWithoutCourierOrAddress() throws Exception {
        JsonObject user = login("13900000703");
        address(user, "默认人", "定海区一号", 1);
        // A second, non-default address (isDefualt 2), so choosing it differs from the default
        // shown first.
        JsonObject other = address(user, "另一人", "普陀区二号", 2);
        Intent intent = goodsDetailToPay(goodsDetail(701, 712));
        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class, intent).setup();
        PayActivity pay = controller.get();
        await(() -> "默认人".equals(text(pay, R.id.tv_receiver)));
        pay.findViewById(R.id.ll_info).performClick();
        Intent choose = next(pay, AddressChooseActivity.class);
        AddressChooseActivity book = Robolectric.buildActivity(AddressChooseActivity.class, choose).setup().get();
        ListView rows = list(book, R.id.lv_address);
        // One leading row plus two addresses; position 2 is the second address, 另一人.
        await(() -> rows.getAdapter().getCount() == 1 + 2);
        rows.performItemClick(null, 2, 0);
        assertEquals(200, shadowOf(book).getResultCode());
        // Pausing before delivering the result and resuming after it mimics returning from the
        // chooser, so any reload on resume runs after the pick.
        controller.pause();
        shadowOf(pay).receiveResult(choose, 200, shadowOf(book).getResultIntent());
        controller.resume();
        // The sleep lets backend replies arrive and idling runs their posted work, so a reload on
        // resume would have replaced the picked receiver by now.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("另一人", text(pay, R.id.tv_receiver));

        // Seller 704 loses its couriers and the user loses every address, so the next two screens
        // hit the two refusals.
        backend.store().table("expressages").removeIf(e -> "704".equals(Store.text(e, "sellerId")));
        backend.store().table("addresses").removeIf(a -> Store.text(a, "userId").equals(Store.text(user, "id")));
        PayActivity none = Robolectric.buildActivity(PayActivity.class, goodsDetailToPay(goodsDetail(704, 718))).setup().get();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        none.findViewById(R.id.btn_goToPay).performClick();
        assertEquals("商家未设置快递，无法下单", ShadowToast.getTextOfLatestToast());
        // Seller 701 still has its two couriers, so only the missing address can refuse this
        // order.
        PayActivity noAddress = Robolectric.buildActivity(PayActivity.class, goodsDetailToPay(goodsDetail(701, 713))).setup().get();
        await(() -> ((RecyclerView) noAddress.findViewById(R.id.rv_expressDeliverySelect)).getAdapter().getItemCount() == 2);
        noAddress.findViewById(R.id.btn_goToPay).performClick();
        assertEquals("请选择收货信息!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addressBookAddsWithTheRegionPickerEditsSetsTheDefaultAndDeletes() {
        JsonObject user = login("13900000704");
        JsonObject old = address(user, "旧地址", "定海区三号", 1);
        AddressChooseActivity book = Robolectric.buildActivity(AddressChooseActivity.class).setup().get();
        ListView rows = list(book, R.id.lv_address);
        // One leading row plus the single existing address.
        await(() -> rows.getAdapter().getCount() == 1 + 1);
        book.findViewById(R.id.btn_add_address).performClick();
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, next(book, AddressEditActivity.class)).setup().get();
        ((EditText) edit.findViewById(R.id.edt_name)).setText("李四");
        ((EditText) edit.findViewById(R.id.edt_tel)).setText("1390000");
        ((EditText) edit.findViewById(R.id.edt_detailed_address)).setText("人民北路5号");
        ((EditText) edit.findViewById(R.id.edt_zip_code)).setText("316000");
        edit.findViewById(R.id.btn_save).performClick();
        // A 7-digit phone number is refused with a toast and nothing is saved.
        assertEquals("请输入正确格式的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.edt_tel)).setText("13900000704");

        edit.findViewById(R.id.linear_city).performClick();
        Intent pick = next(edit, CityAddressChoose.class);
        CityAddressChoose city = Robolectric.buildActivity(CityAddressChoose.class, pick).setup().get();
        ListView tree = (ListView) city.findViewById(R.id.lv_city);
        await(() -> tree.getAdapter() != null);
        // Each tap goes one level down the region tree; choosing the city finishes the picker with
        // the CHOOSE_CITY result.
        tap(tree, "中国");
        tap(tree, "浙江省");
        tap(tree, "舟山市");
        assertEquals(AddressEditActivity.CHOOSE_CITY, shadowOf(city).getResultCode());
        // The result is delivered by hand, since Robolectric does not return it to the editor on
        // its own.
        shadowOf(edit).receiveResult(pick, AddressEditActivity.CHOOSE_CITY, shadowOf(city).getResultIntent());
        assertEquals("浙江省,舟山市", text(edit, R.id.tv_city));
        edit.findViewById(R.id.btn_save).performClick();
        await(edit::isFinishing);
        JsonObject added = backend.store().where("addresses", a -> "李四".equals(Store.text(a, "name"))).get(0);
        // The stored address is the region text followed directly by the street, and the zip code
        // is saved in the email field.
        assertEquals("浙江省,舟山市人民北路5号", Store.text(added, "address"));
        assertEquals("316000", Store.text(added, "email"));

        AddressChooseActivity again = Robolectric.buildActivity(AddressChooseActivity.class).setup().get();
        ListView list = list(again, R.id.lv_address);
        await(() -> list.getAdapter().getCount() == 1 + 2);
        // The new address is the second one, at position 2 after the leading row.
        View second = list.getAdapter().getView(2, null, list);
        second.findViewById(R.id.cb_default).performClick();
        // Making it the default sets it to 1 and the old default to 2; the wait reads the objects
        // returned by the store, so it sees the backend's changes.
        await(() -> added.get("isDefualt").getAsInt() == 1 && old.get("isDefualt").getAsInt() == 2);
        second.findViewById(R.id.linear_edittext).performClick();
        assertEquals("李四", ((AddressBean) next(again, AddressEditActivity.class).getSerializableExtra("address")).getName());
        // Deleting position 1, the old address, leaves one address and removes it from the store.
        list.getAdapter().getView(1, null, list).findViewById(R.id.linear_delete).performClick();
        await(() -> list.getAdapter().getCount() == 1 + 1);
        assertNull(backend.store().byId("addresses", old.get("id").getAsInt()));
    }

    @Test
    public void pullingUpTheAddressBookLoadsEachAddressOnceAndComingBackShowsTheFirstPage() {
        JsonObject user = login("13900000705");
        // Thirteen non-default addresses make two pages, as the first load shows 10.
        for (int i = 0; i < 13; i++) {
            address(user, "收件人" + i, "地址" + i, 2);
        }
        ActivityController<AddressChooseActivity> controller = Robolectric.buildActivity(AddressChooseActivity.class).setup();
        AddressChooseActivity book = controller.get();
        ListView rows = list(book, R.id.lv_address);
        await(() -> rows.getAdapter().getCount() == 1 + 10);
        pullUp((PullToRefreshBase<?>) book.findViewById(R.id.lv_address));
        await(() -> rows.getAdapter().getCount() == 1 + 13);
        // Every address appears once and in order, so the pull-up appended page two without
        // repeating page one.
        for (int i = 0; i < 13; i++) {
            assertEquals("收件人" + i, ((AddressBean) rows.getAdapter().getItem(1 + i)).getName());
        }

        book.findViewById(R.id.btn_add_address).performClick();
        next(book, AddressEditActivity.class);
        // Leaving for the editor and coming back reloads the book from page one, so it shows 10
        // rows again, not 13.
        controller.pause().stop().restart().start().resume();
        await(() -> rows.getAdapter().getCount() == 1 + 10);
        assertEquals("收件人0", ((AddressBean) rows.getAdapter().getItem(1)).getName());
    }

    @Test
    public void deletingTwoAddressesBeforeTheFirstAnswerRemovesThoseTwo() throws Exception {
        JsonObject user = login("13900000707");
        for (String name : new String[]{"甲", "乙", "丙"}) {
            address(user, name, name + "地址", 2);
        }
        AddressChooseActivity book = Robolectric.buildActivity(AddressChooseActivity.class).setup().get();
        ListView rows = list(book, R.id.lv_address);
        await(() -> rows.getAdapter().getCount() == 1 + 3);
        AtomicInteger deleted = answers("shop!delAddr");
        // Both row views are taken before any delete, so they are bound to 甲 and 乙, not to
        // positions that shift.
        View first = rows.getAdapter().getView(1, null, rows);
        View second = rows.getAdapter().getView(2, null, rows);
        first.findViewById(R.id.linear_delete).performClick();
        // The second delete is tapped before the first delete's answer is seen; in the end exactly
        // the two tapped rows are gone and 丙 remains.
        awaitUnseen(deleted, 1);
        second.findViewById(R.id.linear_delete).performClick();
        await(deleted, 2);
        assertEquals(1 + 1, rows.getAdapter().getCount());
        assertEquals("丙", ((AddressBean) rows.getAdapter().getItem(1)).getName());
    }

    @Test
    public void orderDetailShowsTheOrderPaysUnpaidAndConfirmsReceiptFromStatusFour() throws Exception {
        JsonObject user = login("13900000706");
        address(user, "赵六", "定海区四号", 1);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, goodsDetailToPay(goodsDetail(702, 714))).setup().get();
        // Seller 702's item 714 with the default courier totals ¥98.0.
        await(() -> "赵六".equals(text(pay, R.id.tv_receiver)) && "¥98.0".equals(text(pay, R.id.tv_totalPrice)));
        pay.findViewById(R.id.btn_goToPay).performClick();
        Intent placed = started(pay, OrderDetailActivity.class);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, placed).setup().get();
        await(() -> "待付款".equals(text(detail, R.id.tv_order_status)) && "定海区四号".equals(text(detail, R.id.tv_address)));
        JsonObject order = backend.store().byId("orders", (int) placed.getLongExtra("orderId", 0));
        assertEquals(Store.text(order, "code"), text(detail, R.id.tv_order_id));
        // The order shows the courier chosen at checkout, 顺丰冷链, and the first history row is the
        // unpaid state.
        assertEquals("顺丰冷链", text(detail, R.id.tv_express_delivery));
        assertEquals("98.0", text(detail, R.id.tv_total));
        assertEquals("待付款", row((ListView) detail.findViewById(R.id.lv_order_annal), 0, R.id.tv_annal_name));
        assertEquals("梭子蟹", row((ListView) detail.findViewById(R.id.lv_goods), 0, R.id.tv_goods_name));
        // Paying closes the detail screen; payment fails in the test, so the toast reads 支付失败 and
        // the status stays 1.
        detail.findViewById(R.id.btn_pay).performClick();
        assertTrue(detail.isFinishing());
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, order.get("status").getAsInt());

        // Opened as from the order list: the extra biaoji "order" shows the confirm-receipt
        // button.
        Intent fromList = new Intent(app, OrderDetailActivity.class).putExtra("orderId", placed.getLongExtra("orderId", 0)).putExtra("biaoji", "order");
        OrderDetailActivity early = Robolectric.buildActivity(OrderDetailActivity.class, fromList).setup().get();
        assertEquals(View.VISIBLE, early.findViewById(R.id.tv_shouhuo).getVisibility());
        early.findViewById(R.id.tv_shouhuo).performClick();
        await(() -> "该订单当前不能确认收货".equals(ShadowToast.getTextOfLatestToast()));
        // Setting status 4 on the stored order makes a freshly opened screen accept the
        // confirmation, which moves it to 5.
        order.addProperty("status", 4);
        OrderDetailActivity receive = Robolectric.buildActivity(OrderDetailActivity.class, fromList).setup().get();
        receive.findViewById(R.id.tv_shouhuo).performClick();
        await(receive::isFinishing);
        assertEquals(5, order.get("status").getAsInt());
        // The first history entry's nextname becomes 待评价 after receipt.
        assertEquals("待评价", Store.text(order.getAsJsonArray("orderstate").get(0).getAsJsonObject(), "nextname"));

        // An empty token counts as logged out, so the confirm button opens the login screen
        // instead.
        SPUtils.put(app, "token", "");
        OrderDetailActivity loggedOut = Robolectric.buildActivity(OrderDetailActivity.class, fromList).setup().get();
        loggedOut.findViewById(R.id.tv_shouhuo).performClick();
        started(loggedOut, MyLoginActivity.class);
    }

    @Test
    public void mallButtonScreenAddsOneButtonPerType() {
        MallButtonActivity screen = Robolectric.buildActivity(MallButtonActivity.class).setup().get();
        LinearLayout row = (LinearLayout) screen.findViewById(R.id.ll_addButton);
        // Counts the types whose type field is "21", one button per type.
        int types = backend.store().where("types", t -> "21".equals(Store.text(t, "type"))).size();
        // The layout's banner and row of type buttons, then one new button per type.
        await(() -> row.getChildCount() == 2 + types);
        // Child 2 + 3 is the fourth added button, 特产; clicking it toasts "3", the same index.
        assertEquals("特产", ((TextView) row.getChildAt(2 + 3)).getText().toString());
        row.getChildAt(2 + 3).performClick();
        assertEquals("3", ShadowToast.getTextOfLatestToast());
        // The button row is the content view's first child, so it is the root of the screen
        // layout.
        assertEquals(row, ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
    }

    /**
     * Gets to the goods detail through the seller's goods grid, so the extras are those the grid
     * passes on; only the first loaded page is searched, and a missing id throws.
     */
    private GoodsDetailActivity goodsDetail(int sellerId, int commodityId) {
        Intent intent = new Intent(app, GoodsActivity.class).putExtras(sellerExtra(sellerId));
        GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class, intent).setup().get();
        AbsListView grid = ((PullToRefreshGridView) goods.findViewById(R.id.pt_gridview)).getRefreshableView();
        await(() -> grid.getAdapter() != null);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((CommodityBean) grid.getAdapter().getItem(i)).getId() == commodityId) {
                grid.performItemClick(null, i, 0);
                return Robolectric.buildActivity(GoodsDetailActivity.class, next(goods, GoodsDetailActivity.class)).setup().get();
            }
        }
        throw new AssertionError("no goods " + commodityId);
    }

    private static Intent goodsDetailToPay(GoodsDetailActivity goods) {
        // Buying from the detail screen posts to the backend and the pay screen starts once it
        // answers, so started waits for it.
        goods.findViewById(R.id.btn_buy).performClick();
        return started(goods, PayActivity.class);
    }

    /**
     * Inserts an address for the user with a fixed phone and empty email; isDefualt 1 is the
     * default, 2 is not.
     */
    private JsonObject address(JsonObject user, String name, String address, int isDefualt) {
        JsonObject a = new JsonObject();
        a.add("userId", user.get("id"));
        a.addProperty("name", name);
        a.addProperty("tel", "13900000000");
        a.addProperty("address", address);
        a.addProperty("email", "");
        a.addProperty("isDefualt", isDefualt);
        return backend.store().insert("addresses", a);
    }

    /**
     * Builds each row to read its region name, then clicks with that row view; throws if no row
     * has the name.
     */
    private static void tap(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.tv_city_child)).getText().toString())) {
                list.performItemClick(row, i, 0);
                return;
            }
        }
        throw new AssertionError("no region " + name);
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
        // menuId is compared as text, so numeric and string 30 both match.
        return backend.store().where("sellers", s -> "30".equals(Store.text(s, "menuId")));
    }

    private JsonObject login(String phone) {
        // Insert fills in the user's id, which is read back below; the three preferences make the
        // app treat this user as logged in with this token.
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
        // Counts favourite rows matching both user id and seller id, compared as text.
        return backend.store().where("collects", c -> Store.text(c, "userId").equals(Store.text(user, "id"))
                && sellerId.equals(Store.text(c, "sellerId"))).size();
    }

    /** Scrolls the list to its end and drags it up past the release distance. */
    private static void pullUp(PullToRefreshBase<?> ptr) {
        AbsListView list = ptr.getRefreshableView();
        // The list must already be at its last row for a pull-up to start; idling applies the
        // selection before the drag.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float x = ptr.getWidth() / 2f, y = ptr.getHeight() / 2f;
        // A drag from the middle to 300 px above it, in down, move and up events 10 ms apart.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - 300, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    private static ListsBean seller(Intent intent) {
        // The seller the mall list passed on, read from the "seller" extra.
        return (ListsBean) intent.getSerializableExtra("seller");
    }

    private static int bg(View v) {
        // The resource id the background drawable was created from, which tells the selected icon
        // from the plain one.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    private static Intent next(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be read
        // once; the class name check catches a wrong target.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The next screen started, once the backend's answer has started it. */
    private static Intent started(Activity from, Class<?> screen) {
        // Peeks without removing, so next can still take the same intent.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, screen);
    }


    private static ListView list(Activity activity, int id) {
        // Unwraps the list inside the pull-to-refresh view.
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    private static String row(ListView list, int position, int id) {
        // Builds the row fresh with no recycled view and reads the text of one of its views.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
