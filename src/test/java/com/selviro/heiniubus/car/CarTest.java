package com.selviro.heiniubus.car;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selviro.heiniubus.AppTest;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.car.CarCommentActivity;
import com.selviro.heiniubus.activity.car.CarDetailActivity;
import com.selviro.heiniubus.activity.car.CarListActivity;
import com.selviro.heiniubus.activity.car.CarLocMapActivity;
import com.selviro.heiniubus.activity.car.CommitOrderActivity;
import com.selviro.heiniubus.activity.car.NoteActivity;
import com.selviro.heiniubus.activity.car.SelectServiceActivity;
import com.selviro.heiniubus.activity.car.CarOrdersActivity;
import com.selviro.heiniubus.activity.car.MapActivity;
import com.selviro.heiniubus.activity.car.PayCarActivity;
import com.selviro.heiniubus.activity.car.WaitCarActivity;
import com.selviro.heiniubus.activity.car.ZhuanCarActivity;
import com.selviro.heiniubus.activity.mine.MyTravelActivity;
import com.selviro.heiniubus.bean.OrderBean;
import com.selviro.heiniubus.cons.Cons;
import com.selviro.heiniubus.bean.SpecialCarOrder;
import com.selviro.heiniubus.activity.mine.MyLoginActivity;
import com.selviro.heiniubus.bean.LvCarBean;
import com.selviro.heiniubus.fragment.CarRentalFragment;
import com.selviro.heiniubus.fragment.MyTaxiFragment;
import com.selviro.heiniubus.fragment.MyZhuancheCarFragment;
import com.selviro.heiniubus.uitl.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CarTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void carTabOpensEachServiceListAndTheCarsOfItsGridsAndBanner() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CarRentalFragment()).commitNow();
        GridView rent = (GridView) host.findViewById(R.id.gd_car_mor);
        GridView special = (GridView) host.findViewById(R.id.gd_special_mor);
        GridView charter = (GridView) host.findViewById(R.id.gd_bao_mor);
        await(() -> rent.getAdapter() != null && special.getAdapter() != null && charter.getAdapter() != null);
        assertEquals(4, rent.getAdapter().getCount());
        assertEquals(3, special.getAdapter().getCount());
        assertEquals("别克GL8 商务车", cell(special, 0, R.id.tv_car_names));

        GridView tiles = (GridView) host.findViewById(R.id.gd_car);
        String[] types = {"J", "Z", "L"};
        int[] headers = {R.id.rl_car_rental, R.id.rl_car_special, R.id.rl_car_bao};
        for (int i = 0; i < 3; i++) {
            tiles.performItemClick(null, i, i);
            assertEquals(types[i], next(host, CarListActivity.class).getStringExtra("type"));
            host.findViewById(headers[i]).performClick();
            assertEquals(types[i], next(host, CarListActivity.class).getStringExtra("type"));
        }
        charter.performItemClick(null, 1, 1);
        Intent detail = next(host, CarDetailActivity.class);
        assertEquals("L", detail.getStringExtra("type"));
        assertEquals("宇通客车 49座", ((LvCarBean) detail.getSerializableExtra("car_bean")).getTitle());

        View banner = host.findViewById(R.id.ber_car_banner);
        await(() -> {
            banner.getTouchables().get(0).performClick();
            return shadowOf(host).peekNextStartedActivity() != null;
        });
        assertEquals("金龙客车 33座", ((LvCarBean) next(host, CarDetailActivity.class).getSerializableExtra("car_bean")).getTitle());
    }

    @Test
    public void carListShowsItsServicePagesSearchesAndOpensACar() {
        CarListActivity charter = list("L");
        ListView rows = list(charter, R.id.lv_car_list);
        await(() -> rows.getAdapter().getCount() == 1 + 3);
        assertEquals("嘿牛出行", text(charter, R.id.tabLayout));
        assertEquals("可乘坐人数：33", row(rows, 1, R.id.tv_car_listitem_des));
        assertEquals("嘿牛专车", text(list("Z"), R.id.tabLayout));

        CarListActivity rent = list("J");
        ListView cars = list(rent, R.id.lv_car_list);
        await(() -> cars.getAdapter().getCount() == 1 + 10);
        assertEquals("嘿牛租车", text(rent, R.id.tabLayout));
        pull(rent, R.id.lv_car_list, false);
        await(() -> cars.getAdapter().getCount() == 1 + 12);
        assertEquals("别克英朗 自动挡", row(cars, 12, R.id.tv_car_listitem_name));
        pull(rent, R.id.lv_car_list, true);
        await(() -> cars.getAdapter().getCount() == 1 + 10);
        pull(rent, R.id.lv_car_list, false);
        await(() -> cars.getAdapter().getCount() == 1 + 12);

        ((EditText) rent.findViewById(R.id.tv_search_more)).setText("本田");
        rent.findViewById(R.id.tv_search_ok).performClick();
        await(() -> cars.getAdapter().getCount() == 1 + 3);
        assertEquals("本田CR-V 四驱", row(cars, 2, R.id.tv_car_listitem_name));
        cars.performItemClick(null, 2, 1);
        Intent detail = next(rent, CarDetailActivity.class);
        assertEquals("J", detail.getStringExtra("type"));
        assertEquals(605, ((LvCarBean) detail.getSerializableExtra("car_bean")).getId());
        rent.findViewById(R.id.img_delete_more).performClick();
        assertEquals("", ((EditText) rent.findViewById(R.id.tv_search_more)).getText().toString());
    }

    @Test
    public void carListFiltersByPriceTypeAndBrandMenusAndKeepsEachFilter() {
        CarListActivity rent = list("J");
        ListView cars = list(rent, R.id.lv_car_list);
        await(() -> cars.getAdapter().getCount() == 1 + 10);
        filter(rent, R.id.ll_carlist_price, "0-150", 3);
        await(() -> cars.getAdapter().getCount() == 1 + 4);
        assertEquals("250-350元", text(rent, R.id.tv_CarPrice));
        assertEquals(View.GONE, rent.findViewById(R.id.fl_menu).getVisibility());
        filter(rent, R.id.ll_carlist_type, "经济型", 3);
        await(() -> cars.getAdapter().getCount() == 1 + 2);
        assertEquals("SUV", text(rent, R.id.tv_carType));
        filter(rent, R.id.ll_carlist_brand, "大众", 3);
        await(() -> cars.getAdapter().getCount() == 1 + 1);
        assertEquals("本田CR-V 四驱", row(cars, 1, R.id.tv_car_listitem_name));
        filter(rent, R.id.ll_carlist_price, "0-150", 4);
        await(() -> cars.getAdapter().getCount() == 1);
        assertEquals("350元以上", text(rent, R.id.tv_CarPrice));
    }

    @Test
    public void detailShowsTheCarItsFirstCommentsAndFavouriteAndOpensAllCommentsAndTheOrderForm() {
        CarDetailActivity detail = detail(3, "J");
        ListView comments = (ListView) detail.findViewById(R.id.lv_cardetail_listview);
        await(() -> "评论（3）".equals(text(detail, R.id.tv_car_comment)) && comments.getAdapter().getCount() == 2);
        assertEquals("大众朗逸 自动挡", text(detail, R.id.tv_save));
        assertEquals("基本费用：天:180.0元", text(detail, R.id.tv_carColor));
        assertEquals("座位数：5", text(detail, R.id.tv_carNums));
        assertEquals("车型：经济型", text(detail, R.id.tv_carType));
        assertEquals("基本费用：起步价:30元", text(detail(2, "Z"), R.id.tv_carColor));

        detail.findViewById(R.id.tv_car_comment).performClick();
        assertEquals("3", next(detail, CarCommentActivity.class).getStringExtra("hotelid"));
        detail.findViewById(R.id.iv_home_search).performClick();
        assertEquals("请先登录再进行收藏", ShadowToast.getTextOfLatestToast());
        next(detail, MyLoginActivity.class);
        detail.findViewById(R.id.tv_car_commit).performClick();
        Intent order = next(detail, CarOrdersActivity.class);
        assertEquals("J", order.getStringExtra("type"));
        assertEquals(0, order.getIntExtra("status", -1));

        JsonObject user = login("13900000101");
        CarDetailActivity saved = detail(3, "J");
        ImageView heart = (ImageView) saved.findViewById(R.id.iv_home_search);
        heart.performClick();
        await(() -> favourites(user) == 1 && icon(heart) == R.mipmap.shoucang_2);
        heart.performClick();
        await(() -> favourites(user) == 0 && icon(heart) == R.mipmap.shoucang_1);
        heart.performClick();
        await(() -> favourites(user) == 1);
        CarDetailActivity again = detail(3, "J");
        await(() -> icon((ImageView) again.findViewById(R.id.iv_home_search)) == R.mipmap.shoucang_2);
    }

    @Test
    public void allCommentsPageByTwentyAndPullDownStartsAgain() {
        for (int i = 0; i < 23; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("pid", 601);
            c.addProperty("sellerId", 30);
            c.addProperty("nick", "游客" + i);
            c.addProperty("avatar", "");
            c.addProperty("addTime", "2026-11-01 10:00:00");
            c.addProperty("level", 4);
            c.addProperty("content", "评论" + i);
            backend.store().insert("comments", c);
        }
        CarCommentActivity all = Robolectric.buildActivity(CarCommentActivity.class,
                new Intent(app, CarCommentActivity.class).putExtra("hotelid", "601")).setup().get();
        ListView rows = list(all, R.id.lv_scenery_select);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1 + 20);
        assertEquals("全部评论", text(all, R.id.tv_title));
        pull(all, R.id.lv_scenery_select, false);
        await(() -> rows.getAdapter().getCount() == 1 + 23);
        assertEquals("评论22", row(rows, 23, R.id.tv_comment_content));
        pull(all, R.id.lv_scenery_select, true);
        await(() -> rows.getAdapter().getCount() == 1 + 20);
        pull(all, R.id.lv_scenery_select, false);
        await(() -> rows.getAdapter().getCount() == 1 + 23);
    }

    @Test
    public void rentalOrderTakesItsPlacesFromTheCarIsPricedByTheDayAndGoesToPayment() {
        JsonObject user = login("13900000102");
        CarOrdersActivity form = orderForm(3, "J").get();
        assertEquals("租车下单", text(form, R.id.tabLayout));
        assertEquals("13900000102", text(form, R.id.et_guest_phone));
        form.findViewById(R.id.ll_end_time).performClick();
        pickTime(3);
        assertEquals("3", text(form, R.id.tv_day));
        form.findViewById(R.id.tv_startaddress).performClick();
        choose(0);
        form.findViewById(R.id.tv_endaddress).performClick();
        choose(1);
        assertEquals("普陀区东港码头", text(form, R.id.tv_endaddress));
        await(() -> "¥540.0".equals(text(form, R.id.tv_cars_cost)));

        form.findViewById(R.id.btn_carorder_next).performClick();
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent pay = next(form, PayCarActivity.class);
        JsonObject order = orders(user).get(0);
        assertEquals(Store.text(order, "code"), pay.getStringExtra("orderID"));
        assertEquals(540.0, pay.getDoubleExtra("sumPrice", 0), 0);
        assertEquals("J", pay.getStringExtra("type"));
        assertEquals("定海区汽车站", Store.text(order, "getOnCarAddress"));
        assertEquals("2", Store.text(order, "orderType"));
        assertEquals("1", Store.text(order, "status"));
    }

    @Test
    public void privateCarOrderTakesItsPlacesFromTheAddressPickerAndIsPricedByDistance() {
        JsonObject user = login("13900000103");
        ActivityController<CarOrdersActivity> controller = orderForm(2, "Z");
        CarOrdersActivity form = controller.get();
        form.findViewById(R.id.ll_end_time).performClick();
        pickTime(1);
        form.findViewById(R.id.tv_startaddress).performClick();
        pickPlace(controller, "沈家门");
        form.findViewById(R.id.tv_endaddress).performClick();
        pickPlace(controller, "机场");
        assertEquals("舟山市普陀区普陀山机场", text(form, R.id.tv_endaddress));
        double km = Math.round(meters(29.9452, 122.3005, 29.9342, 122.3620)) / 1000.0;
        double fare = Math.round((30 + (km - 5) * 3) * 100) / 100.0;
        await(() -> ("¥" + fare).equals(text(form, R.id.tv_cars_cost)));
        form.findViewById(R.id.btn_carorder_next).performClick();
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(fare, next(form, PayCarActivity.class).getDoubleExtra("sumPrice", 0), 0);
        JsonObject order = orders(user).get(0);
        assertEquals("29.9452", Store.text(order, "getOnCarLatitude"));
        assertEquals("1", Store.text(order, "orderType"));

        ActivityController<MapActivity> again = Robolectric.buildActivity(MapActivity.class).setup();
        layout(again.get());
        ListView mine = (ListView) again.get().findViewById(R.id.location_listview);
        await(() -> mine.getAdapter() != null && mine.getAdapter().getCount() >= 2);
        assertEquals("舟山市普陀区普陀山机场", ((TextView) mine.getAdapter().getView(0, null, mine)
                .findViewById(R.id.tv_address_name)).getText().toString());
        mine.performItemClick(null, 1, 1);
        assertEquals("舟山市普陀区沈家门渔港", Cons.address.getStartAdd());
        assertEquals("29.9452", SPUtils.get(app, "latitude", ""));
        assertTrue(again.get().isFinishing());
        Cons.address = null;
        MapActivity cleared = Robolectric.buildActivity(MapActivity.class).setup().get();
        layout(cleared);
        cleared.findViewById(R.id.tv_clear_location).performClick();
        assertEquals(0, ((ListView) cleared.findViewById(R.id.location_listview)).getAdapter().getCount());
    }

    @Test
    public void paymentShowsTheOrderPaysThroughAlipayAndBackClosesTheOrderFlow() {
        ActivityController<CarOrdersActivity> form = orderForm(3, "J");
        PayCarActivity pay = payment("J", "1", null);
        assertEquals("订单支付", text(pay, R.id.tv_title));
        assertEquals("大众朗逸 自动挡", text(pay, R.id.tv_carname));
        assertEquals("订单编号：20261201000001", text(pay, R.id.tv_number));
        assertEquals("¥540.46", text(pay, R.id.tv_price));
        assertEquals("¥540.46", text(pay, R.id.tv_pay_totalPrice));
        assertEquals("普陀区东港码头", text(pay, R.id.tv_pay_endAdd));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_carPayEndTime).getVisibility());
        pay.findViewById(R.id.btn_pay).performClick();
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        pay.findViewById(R.id.iv_home_menu).performClick();
        assertTrue(pay.isFinishing());
        assertTrue(form.get().isFinishing());

        PayCarActivity paid = payment("Z", "7", "TC");
        assertEquals("已支付", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, paid.findViewById(R.id.ll_zhifu).getVisibility());
        assertEquals(View.INVISIBLE, paid.findViewById(R.id.ll_carPayEndTime).getVisibility());
        ActivityController<CarOrdersActivity> other = orderForm(3, "J");
        paid.findViewById(R.id.iv_home_menu).performClick();
        assertTrue(paid.isFinishing());
        assertFalse(other.get().isFinishing());
    }

    @Test
    public void privateCarIsCalledFromTwoPlacesAndGetsTheLeastBusyDriver() {
        JsonObject user = login("13900000104");
        ActivityController<ZhuanCarActivity> controller = Robolectric.buildActivity(ZhuanCarActivity.class).setup();
        ZhuanCarActivity call = controller.get();
        await(() -> "别克GL8 商务车（起步价30元）".equals(text(call, R.id.tv_zc_car)));
        call.findViewById(R.id.btn_call_car).performClick();
        assertEquals("上车地点或者下车地点不能为空", ShadowToast.getTextOfLatestToast());
        call.findViewById(R.id.tv_startaddress).performClick();
        pickPlace(controller, "古城");
        call.findViewById(R.id.tv_endaddress).performClick();
        pickPlace(controller, "博物馆");
        call.findViewById(R.id.btn_call_car).performClick();
        await(() -> shadowOf(call).peekNextStartedActivity() != null);
        Intent wait = next(call, WaitCarActivity.class);
        assertEquals("王师傅", ((SpecialCarOrder) wait.getSerializableExtra("root")).getCarDetail().getCarOwner());
        JsonObject order = orders(user).get(0);
        assertEquals("1", Store.text(order, "driverId"));
        assertEquals("舟山市定海区定海古城", Store.text(order, "getOnCarAddress"));

        WaitCarActivity waiting = Robolectric.buildActivity(WaitCarActivity.class, wait).setup().get();
        assertEquals(View.GONE, waiting.findViewById(R.id.ll_carinformation).getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.ll_carinformation).getVisibility());
        assertEquals("王师傅/浙L·D1234", text(waiting, R.id.drivername_card));
        assertEquals("126单", text(waiting, R.id.order_num));
        assertEquals(Store.text(order, "paymentMon"), text(waiting, R.id.tv_money));
        waiting.findViewById(R.id.call).performClick();
        assertEquals("tel:13905800001", shadowOf(waiting).getNextStartedActivity().getDataString());

        call.findViewById(R.id.btn_call_car).performClick();
        await(() -> shadowOf(call).peekNextStartedActivity() != null);
        assertEquals("李师傅", ((SpecialCarOrder) next(call, WaitCarActivity.class).getSerializableExtra("root"))
                .getCarDetail().getCarOwner());
    }

    @Test
    public void myTripsListTheUsersCarOrdersAndTheDoneOnesAndOpenThePayment() throws Exception {
        JsonObject user = login("13900000105");
        place(user, 3);
        JsonObject done = place(user, 614);
        done.addProperty("status", 7);
        MyTravelActivity trips = Robolectric.buildActivity(MyTravelActivity.class).setup().get();
        layout(trips);
        List<Fragment> tabs = trips.getSupportFragmentManager().getFragments();
        ListView upcoming = tab(tabs.get(0));
        ListView history = tab(tabs.get(1));
        await(() -> upcoming.getAdapter() != null && upcoming.getAdapter().getCount() == 1 + 2
                && history.getAdapter() != null && history.getAdapter().getCount() == 1 + 1);
        assertEquals("我的行程", text(trips, R.id.tv_title));
        assertEquals("车型：宇通客车 49座", row(upcoming, 1, R.id.mytravel_cartype));
        assertEquals("租车", row(upcoming, 2, R.id.cartype));
        assertEquals("上车地点：定海区汽车站", row(upcoming, 2, R.id.mytravel_start));
        String from = new java.text.SimpleDateFormat("MM-dd").format(day(1).getTime());
        String to = new java.text.SimpleDateFormat("MM-dd").format(day(3).getTime());
        assertEquals(from + "-" + to + "\n2天", row(upcoming, 2, R.id.tv_time));

        history.performItemClick(null, 1, history.getAdapter().getItemId(1));
        Intent pay = next(trips, PayCarActivity.class);
        assertEquals("L", pay.getStringExtra("type"));
        assertEquals("7", pay.getStringExtra("status"));
        assertEquals("TC", pay.getStringExtra("exit"));
        assertEquals(done.get("paymentMon").getAsDouble(), pay.getDoubleExtra("sumPrice", 0), 0);
        assertEquals("宇通客车 49座", ((LvCarBean) pay.getSerializableExtra("lvCarBean")).getTitle());
    }

    @Test
    public void unstartedScreensOpenFromTheirIntentsAndConfirmAnOrder() {
        JsonObject user = login("13900000106");
        Bundle extras = new Bundle();
        extras.putSerializable("lvCarBean", car(1));
        extras.putSerializable("orderBean", trip());
        extras.putString("type", "L");
        extras.putDouble("payMoney", 2455.5);
        extras.putInt("day", 3);
        extras.putDouble("stLat", 29.9452);
        extras.putDouble("stLon", 122.3005);
        extras.putDouble("edLat", 29.9342);
        extras.putDouble("edLon", 122.3620);
        SelectServiceActivity select = Robolectric.buildActivity(SelectServiceActivity.class,
                new Intent(app, SelectServiceActivity.class).putExtras(extras)).setup().get();
        select.findViewById(R.id.btn_select_next).performClick();
        Intent commit = next(select, CommitOrderActivity.class);
        assertEquals(29.9342, commit.getDoubleExtra("edLat", 0), 0);

        CommitOrderActivity confirm = Robolectric.buildActivity(CommitOrderActivity.class, commit).setup().get();
        assertEquals("金龙客车 33座", text(confirm, R.id.tv_car_listitem_name));
        assertEquals("3天", text(confirm, R.id.tv_day));
        assertEquals("2455.5", text(confirm, R.id.tv_sumprice));
        confirm.findViewById(R.id.unsubscribe).performClick();
        NoteActivity note = Robolectric.buildActivity(NoteActivity.class, next(confirm, NoteActivity.class)).setup().get();
        assertEquals("退改规则", text(note, R.id.tv_title));
        assertEquals("用车前一天18:00前可免费取消", text(note, R.id.tv_body));
        confirm.findViewById(R.id.iamg_location_loc).performClick();
        CarLocMapActivity route = Robolectric.buildActivity(CarLocMapActivity.class,
                next(confirm, CarLocMapActivity.class)).setup().get();
        assertEquals("终点：纬度 29.9342，经度 122.362", text(route, R.id.tv_loc_end));

        confirm.findViewById(R.id.bt_pay).performClick();
        await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent pay = next(confirm, PayCarActivity.class);
        JsonObject order = orders(user).get(0);
        assertEquals(order.get("paymentMon").getAsDouble(), pay.getDoubleExtra("sumPrice", 0), 0);
        double km = Math.round(meters(29.9452, 122.3005, 29.9342, 122.3620)) / 1000.0;
        assertEquals(3 * 800 + 2.5 * km + 40, order.get("paymentMon").getAsDouble(), 0.005);
        confirm.findViewById(R.id.bt_pay).performClick();
        assertEquals("不能连续提交相同订单！", ShadowToast.getTextOfLatestToast());

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment special = new MyZhuancheCarFragment(1);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, special).commitNow();
        await(() -> tab(special).getAdapter() != null);
        assertEquals(1, tab(special).getAdapter().getCount());
        Fragment taxi = new MyTaxiFragment(1);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, taxi).commitNow();
        await(() -> tab(taxi).getAdapter() != null);
    }

    @Test
    public void orderFormRefusesPastAndReversedTimesEmptyFieldsAndAGuest() {
        CarOrdersActivity form = orderForm(3, "J").get();
        form.findViewById(R.id.btn_carorder_next).performClick();
        assertEquals("取车时间或者还车时间不能为空", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.ll_begin_time).performClick();
        pickTime(-1);
        assertEquals("开始日期不能小于当前日期", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.ll_end_time).performClick();
        pickTime(4);
        assertEquals("4", text(form, R.id.tv_day));
        form.findViewById(R.id.ll_begin_time).performClick();
        pickTime(5);
        assertEquals("开始日期不能大于结束日期", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.ll_end_time).performClick();
        pickTime(-2);
        assertEquals("结束日期不能小于开始日期", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.ll_begin_time).performClick();
        pickTime(2);
        assertEquals("2", text(form, R.id.tv_day));

        form.findViewById(R.id.btn_carorder_next).performClick();
        assertEquals("取车地点或者还车地点不能为空", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.tv_startaddress).performClick();
        choose(0);
        form.findViewById(R.id.tv_endaddress).performClick();
        choose(0);
        assertEquals("请先登录再下单", ShadowToast.getTextOfLatestToast());
        next(form, MyLoginActivity.class);
        ((EditText) form.findViewById(R.id.et_guest_phone)).setText("1390000");
        assertFalse(form.findViewById(R.id.btn_carorder_next).isClickable());
        ((EditText) form.findViewById(R.id.et_guest_phone)).setText("13900000107");
        assertTrue(form.findViewById(R.id.btn_carorder_next).isClickable());
    }

    // ---- helpers ----

    private static OrderBean trip() {
        OrderBean order = new OrderBean();
        order.setStartTime("2026-12-02 09:00");
        order.setEndTime("2026-12-05 09:00");
        order.setTotalDay("3");
        order.setStartAdd("定海区汽车站");
        order.setEndAdd("普陀区东港码头");
        order.setOrderName("小海");
        order.setTel("13900000106");
        return order;
    }

    private PayCarActivity payment(String type, String status, String exit) {
        Bundle extras = new Bundle();
        extras.putSerializable("lvCarBean", car(3));
        extras.putSerializable("orderBean", trip());
        extras.putString("orderID", "20261201000001");
        extras.putDouble("sumPrice", 540.456);
        extras.putString("status", status);
        extras.putString("exit", exit);
        return Robolectric.buildActivity(PayCarActivity.class,
                new Intent(app, PayCarActivity.class).putExtras(extras).putExtra("type", type)).setup().get();
    }

    /** An order of the car from tomorrow for two days, placed through the backend's own call. */
    private static JsonObject place(JsonObject user, int carId) throws Exception {
        JsonObject car = backend.store().byId("commodities", carId);
        String form = "p=a&token=" + Store.text(user, "token") + "&shop.commodityId=" + carId + "&shop.num=1&shop.fromTable=1"
                + "&userOrder.orderType=" + ("4".equals(Store.text(car, "sellerId")) ? 3 : 2)
                + "&userOrder.useCarBTime=" + java.net.URLEncoder.encode(time(1), "UTF-8")
                + "&userOrder.useCarETime=" + java.net.URLEncoder.encode(time(3), "UTF-8")
                + "&userOrder.getOnCarAddress=" + java.net.URLEncoder.encode("定海区汽车站", "UTF-8") + "&userOrder.useDayNum=2";
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                backend.url("/hnzcAPI/in/shop!addShop")).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        c.getInputStream().close();
        List<JsonObject> orders = orders(user);
        return orders.get(orders.size() - 1);
    }

    private static Calendar day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    private static String time(int days) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd 09:00").format(day(days).getTime());
    }

    private static ListView tab(Fragment fragment) {
        return ((PullToRefreshListView) fragment.getView().findViewById(R.id.lv_guide_select)).getRefreshableView();
    }

    private ActivityController<CarOrdersActivity> orderForm(int carId, String type) {
        Bundle extras = new Bundle();
        extras.putSerializable("car_bean", car(carId));
        extras.putString("type", type);
        extras.putInt("status", 0);
        return Robolectric.buildActivity(CarOrdersActivity.class,
                new Intent(app, CarOrdersActivity.class).putExtras(extras)).setup();
    }

    /** Sets the time picker's wheels to that many days from now and confirms. */
    private static void pickTime(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(dialog.getWindow().getDecorView(), wheels);
        int[] values = {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void wheels(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Chooses an entry of the single-choice dialog shown last. */
    private static void choose(int which) {
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, which, which);
    }

    /** In the address picker that the screen just opened: types the keyword, takes the first suggestion, goes back. */
    private static void pickPlace(ActivityController<? extends Activity> from, String keyword) {
        Intent intent = next(from.get(), MapActivity.class);
        from.pause();
        ActivityController<MapActivity> map = Robolectric.buildActivity(MapActivity.class, intent).setup();
        ((EditText) map.get().findViewById(R.id.et_adress)).setText(keyword);
        ListView suggestions = (ListView) map.get().findViewById(R.id.lv_listview);
        await(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() > 0);
        suggestions.performItemClick(null, 0, 0);
        map.get().onBackPressed();
        assertTrue(map.get().isFinishing());
        map.pause().stop().destroy();
        from.resume();
    }

    private static List<JsonObject> orders(JsonObject user) {
        return backend.store().where("orders", o -> Store.text(o, "userId").equals(Store.text(user, "id")));
    }

    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Opens a filter menu, waits for its options (the first after 不限 given) and taps one. */
    private static void filter(Activity screen, int tab, String first, int option) {
        screen.findViewById(tab).performClick();
        ListView menu = (ListView) screen.findViewById(R.id.lv_car_menu);
        await(() -> menu.getAdapter().getCount() > 1 && first.equals(row(menu, 1, R.id.tv_menu_context)));
        layout(screen);
        menu.performItemClick(menu.getChildAt(option), option, option);
    }

    private CarDetailActivity detail(int carId, String type) {
        Bundle extras = new Bundle();
        extras.putSerializable("car_bean", car(carId));
        extras.putString("type", type);
        return Robolectric.buildActivity(CarDetailActivity.class,
                new Intent(app, CarDetailActivity.class).putExtras(extras)).setup().get();
    }

    private JsonObject login(String phone) {
        JsonObject u = new JsonObject();
        u.addProperty("phone", phone);
        u.addProperty("nick", "小海");
        u.addProperty("token", "token-" + phone);
        backend.store().insert("users", u);
        SPUtils.put(app, "login_status", true);
        SPUtils.put(app, "id", u.get("id").getAsInt());
        SPUtils.put(app, "token", "token-" + phone);
        SPUtils.put(app, "nick", "小海");
        SPUtils.put(app, "phone", phone);
        return u;
    }

    private static int favourites(JsonObject user) {
        return backend.store().where("collects", c -> Store.text(c, "userId").equals(Store.text(user, "id"))).size();
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private CarListActivity list(String type) {
        return Robolectric.buildActivity(CarListActivity.class,
                new Intent(app, CarListActivity.class).putExtra("type", type)).setup().get();
    }

    /** A car of the store as the lists hand it on. */
    private static LvCarBean car(int id) {
        return new Gson().fromJson(backend.store().byId("commodities", id), LvCarBean.class);
    }

    /** Drags the list down from its top (pull-down) or up from its end (pull-up) and lets go. */
    private static void pull(Activity screen, int id, boolean down) {
        PullToRefreshListView ptr = (PullToRefreshListView) screen.findViewById(id);
        ListView list = ptr.getRefreshableView();
        list.setSelection(down ? 0 : list.getCount() - 1);
        layout(screen);
        float y = ptr.getHeight() / 2f;
        float dy = down ? 300 : -300;
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y + dy / 3, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    private static void layout(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 470);
    }

    private static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ListView list(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static String cell(GridView grid, int position, int id) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
