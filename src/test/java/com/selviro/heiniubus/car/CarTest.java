/*
 * End-to-end tests of the car screens under Robolectric against the test backend. The areas
 * covered are the car tab, the service lists with paging, search and filter menus, the car detail
 * with comments and favourites, and the rental, private-car and charter order forms. They also
 * cover payment, calling a private car, and the user's trip lists. Tests seed and read the
 * backend's store directly through login, place, orders and favourites, then drive taps, pulls and
 * dialogs. AppTest's await and the answer counters let each test wait for backend answers to reach
 * the screen. Screens started by a tap are taken from the shadow's queue with next or started, so
 * each test checks both what a screen shows and what it starts.
 */
package com.selviro.heiniubus.car;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.selviro.heiniubus.activity.car.CarOrdersActivity;
import com.selviro.heiniubus.activity.car.CommitOrderActivity;
import com.selviro.heiniubus.activity.car.MapActivity;
import com.selviro.heiniubus.activity.car.NoteActivity;
import com.selviro.heiniubus.activity.car.PayCarActivity;
import com.selviro.heiniubus.activity.car.SelectServiceActivity;
import com.selviro.heiniubus.activity.car.WaitCarActivity;
import com.selviro.heiniubus.activity.car.ZhuanCarActivity;
import com.selviro.heiniubus.activity.mine.MyLoginActivity;
import com.selviro.heiniubus.activity.mine.MyTravelActivity;
import com.selviro.heiniubus.bean.LvCarBean;
import com.selviro.heiniubus.bean.OrderBaseInfo;
import com.selviro.heiniubus.bean.OrderBean;
import com.selviro.heiniubus.bean.SpecialCarOrder;
import com.selviro.heiniubus.cons.Cons;
import com.selviro.heiniubus.fragment.CarRentalFragment;
import com.selviro.heiniubus.fragment.MyTaxiFragment;
import com.selviro.heiniubus.fragment.MyTravelCarFragment;
import com.selviro.heiniubus.fragment.MyZhuancheCarFragment;
import com.selviro.heiniubus.fragment.MyZucheCarFragment;
import com.selviro.heiniubus.uitl.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CarTest extends AppTest {

    /**
     * Application context used by the helpers that build intents and write the login preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void carTabOpensEachServiceListAndTheCarsOfItsGridsAndBanner() {
        // A bare host activity tests the fragment without the main tabs around it. commitNow
        // attaches the fragment at once, so its views can be found on the next line.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CarRentalFragment()).commitNow();
        GridView rent = (GridView) host.findViewById(R.id.gd_car_mor);
        GridView special = (GridView) host.findViewById(R.id.gd_special_mor);
        GridView charter = (GridView) host.findViewById(R.id.gd_bao_mor);
        // The three grids fill from separate requests in any order, so the wait covers all three
        // adapters before anything is counted.
        await(() -> rent.getAdapter() != null && special.getAdapter() != null && charter.getAdapter() != null);
        assertEquals(4, rent.getAdapter().getCount());
        assertEquals("别克GL8 商务车", ((TextView) special.getAdapter().getView(0, null, special)
                .findViewById(R.id.tv_car_names)).getText().toString());

        GridView tiles = (GridView) host.findViewById(R.id.gd_car);
        // The three arrays pair up by index. Tile or header 0 must open the J list, 1 the Z list
        // and 2 the L list.
        String[] types = {"J", "Z", "L"};
        int[] headers = {R.id.rl_car_rental, R.id.rl_car_special, R.id.rl_car_bao};
        for (int i = 0; i < 3; i++) {
            tiles.performItemClick(null, i, i);
            // next removes the started intent from the queue, so the header check that follows
            // sees only what the header tap started.
            assertEquals(types[i], next(host, CarListActivity.class).getStringExtra("type"));
            click(host, headers[i]);
            assertEquals(types[i], next(host, CarListActivity.class).getStringExtra("type"));
        }
        // Position 1 of the charter grid must be the 49-seat coach, which must also carry the L
        // type to the detail.
        charter.performItemClick(null, 1, 1);
        Intent detail = next(host, CarDetailActivity.class);
        assertEquals("L", detail.getStringExtra("type"));
        assertEquals("宇通客车 49座", ((LvCarBean) detail.getSerializableExtra("car_bean")).getTitle());

        View banner = host.findViewById(R.id.ber_car_banner);
        // The banner's touchable pages only exist once its data has arrived. The tap is therefore
        // retried inside the wait until some screen start is queued. peek leaves that start in the
        // queue for next.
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
        // The refreshable ListView has one header view, so every count in these tests is 1 plus
        // the rows, and row positions start at 1. Here the charter list holds three cars.
        await(() -> rows.getAdapter().getCount() == 1 + 3);
        assertEquals("嘿牛出行", text(charter, R.id.tabLayout));
        assertEquals("可乘坐人数：33", row(rows, 1, R.id.tv_car_listitem_des));
        assertEquals("嘿牛专车", text(list("Z"), R.id.tabLayout));

        CarListActivity rent = list("J");
        ListView cars = list(rent, R.id.lv_car_list);
        // The first page of rentals holds 10 cars. A pull up appends the last 2 for 12, and a pull
        // down reloads only page one, back to 10. The second pull up must again reach 12, which
        // shows the pull down also reset the page counter.
        await(() -> cars.getAdapter().getCount() == 1 + 10);
        assertEquals("嘿牛租车", text(rent, R.id.tabLayout));
        pull(rent, R.id.lv_car_list, true);
        await(() -> cars.getAdapter().getCount() == 1 + 12);
        assertEquals("别克英朗 自动挡", row(cars, 12, R.id.tv_car_listitem_name));
        pull(rent, R.id.lv_car_list, false);
        await(() -> cars.getAdapter().getCount() == 1 + 10);
        pull(rent, R.id.lv_car_list, true);
        await(() -> cars.getAdapter().getCount() == 1 + 12);

        ((EditText) rent.findViewById(R.id.tv_search_more)).setText("本田");
        // Searching replaces the list with the keyword's matches: three 本田 cars.
        click(rent, R.id.tv_search_ok);
        await(() -> cars.getAdapter().getCount() == 1 + 3);
        // Position 0 is the header, so position 2 is the second car found.
        cars.performItemClick(null, 2, 1);
        Intent detail = next(rent, CarDetailActivity.class);
        assertEquals("J", detail.getStringExtra("type"));
        assertEquals("本田CR-V 四驱", ((LvCarBean) detail.getSerializableExtra("car_bean")).getTitle());
    }

    @Test
    public void carListFiltersByPriceTypeAndBrandMenusAndKeepsEachFilter() {
        CarListActivity rent = list("J");
        ListView cars = list(rent, R.id.lv_car_list);
        await(() -> cars.getAdapter().getCount() == 1 + 10);
        // Menu rows are 不限 and then the price ranges, so option 3 is the third range, shown
        // afterwards as 250-350元. Choosing an option also hides the menu container fl_menu.
        filter(rent, R.id.ll_carlist_price, "0-150", 3);
        await(() -> cars.getAdapter().getCount() == 1 + 4);
        assertEquals("250-350元", text(rent, R.id.tv_CarPrice));
        assertEquals(View.GONE, rent.findViewById(R.id.fl_menu).getVisibility());
        // Filters stack. The price range already chosen plus the SUV type leave two cars.
        filter(rent, R.id.ll_carlist_type, "经济型", 3);
        await(() -> cars.getAdapter().getCount() == 1 + 2);
        assertEquals("SUV", text(rent, R.id.tv_carType));
        // Adding the brand leaves one car, so the price and type filters were kept.
        filter(rent, R.id.ll_carlist_brand, "大众", 3);
        await(() -> cars.getAdapter().getCount() == 1 + 1);
        assertEquals("本田CR-V 四驱", row(cars, 1, R.id.tv_car_listitem_name));
        // Option 4 of the price menu, 350元以上, together with the kept type and brand matches no
        // car, leaving only the header.
        filter(rent, R.id.ll_carlist_price, "0-150", 4);
        await(() -> cars.getAdapter().getCount() == 1);
        assertEquals("350元以上", text(rent, R.id.tv_CarPrice));
    }

    @Test
    public void detailShowsTheCarItsFirstCommentsAndFavouriteAndOpensAllCommentsAndTheOrderForm() {
        // Car 618 is a rental with three comments. The detail shows only the first two of them in
        // its own list.
        CarDetailActivity detail = detail(618, "J");
        ListView comments = (ListView) detail.findViewById(R.id.lv_cardetail_listview);
        await(() -> "评论（3）".equals(text(detail, R.id.tv_car_comment)) && comments.getAdapter().getCount() == 2);
        assertEquals("基本费用：天:180.0元", text(detail, R.id.tv_carColor));
        assertEquals("座位数：5", text(detail, R.id.tv_carNums));
        // The same label shows the day rate for a rental and the starting fare for a private car
        // (617, type Z).
        assertEquals("基本费用：起步价:30元", text(detail(617, "Z"), R.id.tv_carColor));

        click(detail, R.id.tv_car_comment);
        // The comment screen receives the car's id under the key hotelid.
        assertEquals("618", next(detail, CarCommentActivity.class).getStringExtra("hotelid"));
        click(detail, R.id.iv_home_search);
        // Logged out, the heart saves nothing. It shows a toast and starts the login screen, which
        // next then takes off the queue.
        assertEquals("请先登录再进行收藏", ShadowToast.getTextOfLatestToast());
        next(detail, MyLoginActivity.class);
        click(detail, R.id.tv_car_commit);
        // The order button opens the order form with the type even when logged out. The login is
        // asked for later, on the form.
        assertEquals("J", next(detail, CarOrdersActivity.class).getStringExtra("type"));

        // From here on, screens built in this test act as this user, because login stores the user
        // and writes the matching preferences.
        JsonObject user = login("13900000101");
        CarDetailActivity saved = detail(618, "J");
        ImageView heart = (ImageView) saved.findViewById(R.id.iv_home_search);
        await(() -> "评论（3）".equals(text(saved, R.id.tv_car_comment)));
        // Taps alternate between adding and removing. After each one, the wait checks the store's
        // favourite rows for this user and the heart icon together, so a screen that changed only
        // the icon would time out.
        heart.performClick();
        await(() -> favourites(user) == 1 && icon(heart) == R.mipmap.shoucang_2);
        heart.performClick();
        await(() -> favourites(user) == 0 && icon(heart) == R.mipmap.shoucang_1);
        heart.performClick();
        await(() -> favourites(user) == 1);
        // A fresh detail screen must show the heart as saved from what the backend reports, not
        // from the earlier screen's state.
        ImageView again = (ImageView) detail(618, "J").findViewById(R.id.iv_home_search);
        await(() -> icon(again) == R.mipmap.shoucang_2);
    }

    @Test
    public void allCommentsPageByTwentyAndPullDownStartsAgain() {
        // 23 comments on car 601 give a full first page of 20 and a second page of 3.
        for (int i = 0; i < 23; i++) {
            JsonObject c = new Gson().fromJson("{pid: 601, sellerId: 30, nick: '游客', avatar: '', level: 4}", JsonObject.class);
            c.addProperty("content", "评论" + i);
            backend.store().insert("comments", c);
        }
        CarCommentActivity all = Robolectric.buildActivity(CarCommentActivity.class,
                new Intent(app, CarCommentActivity.class).putExtra("hotelid", "601")).setup().get();
        ListView rows = list(all, R.id.lv_scenery_select);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1 + 20);
        pull(all, R.id.lv_scenery_select, true);
        await(() -> rows.getAdapter().getCount() == 1 + 23);
        // Row 23, the last row, holds 评论22, the last comment inserted, so page two is appended
        // after page one in insertion order.
        assertEquals("评论22", row(rows, 23, R.id.tv_comment_content));
        // A pull down starts again from page one. The following pull up must again add the three,
        // so the page counter was reset.
        pull(all, R.id.lv_scenery_select, false);
        await(() -> rows.getAdapter().getCount() == 1 + 20);
        pull(all, R.id.lv_scenery_select, true);
        await(() -> rows.getAdapter().getCount() == 1 + 23);
    }

    @Test
    public void rentalOrderTakesItsPlacesFromTheCarIsPricedByTheDayAndGoesToPayment() {
        JsonObject user = login("13900000102");
        CarOrdersActivity form = orderForm(618, "J").get();
        assertEquals("13900000102", text(form, R.id.et_guest_phone));
        // Only the end is picked, three days from now, and the day count shows 3.
        pickTime(form, R.id.ll_end_time, 3);
        assertEquals("3", text(form, R.id.tv_day));
        // Rental places come from a single-choice dialog. Entry 0 is 定海区汽车站 and entry 1 is
        // 普陀区东港码头, as the stored order and the label show.
        choose(form, R.id.tv_startaddress, 0);
        choose(form, R.id.tv_endaddress, 1);
        assertEquals("普陀区东港码头", text(form, R.id.tv_endaddress));
        // The price is days times car 618's day rate: 3 × 180.0 = ¥540.0. The wait is needed
        // because the price may be updated asynchronously.
        await(() -> "¥540.0".equals(text(form, R.id.tv_cars_cost)));

        click(form, R.id.btn_carorder_next);
        // started waits for the order request's answer, which is what starts payment, before
        // taking the intent.
        Intent pay = started(form, PayCarActivity.class);
        JsonObject order = orders(user).get(0);
        // The payment screen gets the new stored order's code and the same 540.0 the form showed.
        // The order is stored with status 1.
        assertEquals(Store.text(order, "code"), pay.getStringExtra("orderID"));
        assertEquals(540.0, pay.getDoubleExtra("sumPrice", 0), 0);
        assertEquals("定海区汽车站", Store.text(order, "getOnCarAddress"));
        assertEquals("1", Store.text(order, "status"));
    }

    @Test
    public void privateCarOrderTakesItsPlacesFromTheAddressPickerAndIsPricedByDistance() {
        JsonObject user = login("13900000103");
        // The controller is kept so that pickPlace can pause and resume the form around the
        // address picker.
        ActivityController<CarOrdersActivity> controller = orderForm(617, "Z");
        CarOrdersActivity form = controller.get();
        pickTime(form, R.id.ll_end_time, 1);
        // The first suggestions for 沈家门 and 机场 are the two points that km() measures between.
        pickPlace(controller, R.id.tv_startaddress, "沈家门");
        pickPlace(controller, R.id.tv_endaddress, "机场");
        assertEquals("舟山市普陀区普陀山机场", text(form, R.id.tv_endaddress));
        // Private-car fare is 30 including 5 km, plus 3 for each further km, rounded to cents. For
        // example, 6.5 km gives 30 + 1.5 × 3 = 34.5.
        double fare = Math.round((30 + (km() - 5) * 3) * 100) / 100.0;
        await(() -> ("¥" + fare).equals(text(form, R.id.tv_cars_cost)));
        click(form, R.id.btn_carorder_next);
        assertEquals(fare, started(form, PayCarActivity.class).getDoubleExtra("sumPrice", 0), 0);
        // The stored pick-up latitude is that of 沈家门渔港, the first point in km().
        assertEquals("29.9452", Store.text(orders(user).get(0), "getOnCarLatitude"));

        // A fresh address picker with no intent lists places picked before, the latest first.
        // Tapping row 1 must set the start address in Cons.address and the latitude preference,
        // then close the picker.
        MapActivity again = Robolectric.buildActivity(MapActivity.class).setup().get();
        layout(again);
        ListView mine = (ListView) again.findViewById(R.id.location_listview);
        await(() -> mine.getAdapter() != null && mine.getAdapter().getCount() >= 2);
        assertEquals("舟山市普陀区普陀山机场", row(mine, 0, R.id.tv_address_name));
        mine.performItemClick(null, 1, 1);
        assertEquals("舟山市普陀区沈家门渔港", Cons.address.getStartAdd());
        assertEquals("29.9452", SPUtils.get(app, "latitude", ""));
        assertTrue(again.isFinishing());
        // Cons.address is static and outlives screens and tests; clearing it keeps the next picker
        // from starting with this address.
        Cons.address = null;
        MapActivity cleared = Robolectric.buildActivity(MapActivity.class).setup().get();
        layout(cleared);
        // Clear must empty the list of earlier places.
        click(cleared, R.id.tv_clear_location);
        assertEquals(0, ((ListView) cleared.findViewById(R.id.location_listview)).getAdapter().getCount());
    }

    @Test
    public void paymentShowsTheOrderPaysThroughAlipayAndBackClosesTheOrderFlow() {
        // An open order form; for an unpaid order, the payment's back button must finish it along
        // with the payment itself.
        ActivityController<CarOrdersActivity> form = orderForm(618, "J");
        // The extras are built by hand: order number, sumPrice 540.456, type J, status 1 and no
        // exit mark.
        PayCarActivity pay = payment("J", "1", null);
        assertEquals("订单编号：20261201000001", text(pay, R.id.tv_number));
        // The three-decimal amount 540.456 is shown rounded to two decimals, ¥540.46.
        assertEquals("¥540.46", text(pay, R.id.tv_pay_totalPrice));
        assertEquals("普陀区东港码头", text(pay, R.id.tv_pay_endAdd));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_carPayEndTime).getVisibility());
        click(pay, R.id.btn_pay);
        // Paying goes through Alipay and is expected here to end with the 支付失败 toast.
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        click(pay, R.id.iv_home_menu);
        assertTrue(pay.isFinishing());
        assertTrue(form.get().isFinishing());

        // Status 7 with exit TC opens as an already paid order. It shows the 已支付 toast and hides
        // the pay row and the end-time row, the latter for type Z.
        PayCarActivity paid = payment("Z", "7", "TC");
        assertEquals("已支付", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, paid.findViewById(R.id.ll_zhifu).getVisibility());
        assertEquals(View.INVISIBLE, paid.findViewById(R.id.ll_carPayEndTime).getVisibility());
        ActivityController<CarOrdersActivity> other = orderForm(618, "J");
        click(paid, R.id.iv_home_menu);
        assertTrue(paid.isFinishing());
        // For a paid order, back closes only the payment, so the other order form stays open.
        assertFalse(other.get().isFinishing());
    }

    @Test
    public void privateCarIsCalledFromTwoPlacesAndGetsTheLeastBusyDriver() {
        JsonObject user = login("13900000104");
        ActivityController<ZhuanCarActivity> controller = Robolectric.buildActivity(ZhuanCarActivity.class).setup();
        ZhuanCarActivity call = controller.get();
        // The car type and starting fare load from the backend before a call is placed.
        await(() -> "别克GL8 商务车（起步价30元）".equals(text(call, R.id.tv_zc_car)));
        click(call, R.id.btn_call_car);
        // Calling without both places is refused by a toast, before any request.
        assertEquals("上车地点或者下车地点不能为空", ShadowToast.getTextOfLatestToast());
        pickPlace(controller, R.id.tv_startaddress, "古城");
        pickPlace(controller, R.id.tv_endaddress, "博物馆");
        click(call, R.id.btn_call_car);
        // The first call gets driver 1, 王师傅, as the least busy driver. The stored order keeps the
        // pick-up place from the picker.
        Intent wait = started(call, WaitCarActivity.class);
        assertEquals("王师傅", ((SpecialCarOrder) wait.getSerializableExtra("root")).getCarDetail().getCarOwner());
        JsonObject order = orders(user).get(0);
        assertEquals("1", Store.text(order, "driverId"));
        assertEquals("舟山市定海区定海古城", Store.text(order, "getOnCarAddress"));

        // The waiting screen hides the car details at first and shows them after a delay; idling
        // the looper six seconds runs that delayed step.
        WaitCarActivity waiting = Robolectric.buildActivity(WaitCarActivity.class, wait).setup().get();
        assertEquals(View.GONE, waiting.findViewById(R.id.ll_carinformation).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.ll_carinformation).getVisibility());
        assertEquals("王师傅/浙L·D1234", text(waiting, R.id.drivername_card));
        // The amount shown is the order's paymentMon as stored by the backend.
        assertEquals(Store.text(order, "paymentMon"), text(waiting, R.id.tv_money));
        click(waiting, R.id.call);
        // Tapping call dials the driver's phone through a tel: intent.
        assertEquals("tel:13905800001", shadowOf(waiting).getNextStartedActivity().getDataString());

        // The same screen calls again. Driver 1 now has an order, so 李师傅 must be chosen.
        click(call, R.id.btn_call_car);
        assertEquals("李师傅", ((SpecialCarOrder) started(call, WaitCarActivity.class).getSerializableExtra("root"))
                .getCarDetail().getCarOwner());
    }

    @Test
    public void myTripsListTheUsersCarOrdersAndTheDoneOnesAndOpenThePayment() throws Exception {
        JsonObject user = login("13900000105");
        // Two orders of the user from tomorrow for two days: car 618 with order type 2 and car 614
        // with type 3.
        place(user, 618);
        JsonObject done = place(user, 614);
        // Status 7 marks car 614's order as done, so it must also appear on the history tab.
        done.addProperty("status", 7);
        // A private car's order has a start time and no end time.
        done.remove("useCarETime");
        MyTravelActivity trips = Robolectric.buildActivity(MyTravelActivity.class).setup().get();
        // Laid out so the pager and its list tabs have a size.
        layout(trips);
        List<Fragment> tabs = trips.getSupportFragmentManager().getFragments();
        ListView upcoming = tab(tabs.get(0));
        ListView history = tab(tabs.get(1));
        // Upcoming holds both orders and history the done one, each behind one header row.
        await(() -> upcoming.getAdapter() != null && upcoming.getAdapter().getCount() == 1 + 2
                && history.getAdapter() != null && history.getAdapter().getCount() == 1 + 1);
        assertEquals("车型：宇通客车 49座", row(upcoming, 1, R.id.mytravel_cartype));
        assertEquals("租车", row(upcoming, 2, R.id.cartype));
        assertEquals("上车地点：定海区汽车站", row(upcoming, 2, R.id.mytravel_start));
        // The time cell shows the start and end month-day joined by a dash, a line break, then the
        // day count 2天.
        assertEquals(time(1, "MM-dd") + "-" + time(3, "MM-dd") + "\n2天", row(upcoming, 2, R.id.tv_time));

        // A done order opens payment with type L, status 7, exit TC and its stored amount. With no
        // end time, its total days stay null.
        history.performItemClick(null, 1, history.getAdapter().getItemId(1));
        Intent pay = next(trips, PayCarActivity.class);
        assertEquals("L", pay.getStringExtra("type"));
        assertEquals("7", pay.getStringExtra("status"));
        assertEquals("TC", pay.getStringExtra("exit"));
        assertEquals(done.get("paymentMon").getAsDouble(), pay.getDoubleExtra("sumPrice", 0), 0);
        assertNull(((OrderBean) pay.getSerializableExtra("orderBean")).getTotalDay());
        // The done order is also row 1 of the upcoming tab, so it opens payment with status 7 from
        // there too.
        upcoming.performItemClick(null, 1, upcoming.getAdapter().getItemId(1));
        assertEquals("7", next(trips, PayCarActivity.class).getStringExtra("status"));
    }

    @Test
    public void unstartedScreensOpenFromTheirIntentsAndConfirmAnOrder() {
        JsonObject user = login("13900000106");
        // The service selection is started directly with the extras its caller would pass: car
        // 616, the fixed trip, type L, an amount and the two route points.
        Bundle extras = new Bundle();
        extras.putSerializable("lvCarBean", car(616));
        extras.putSerializable("orderBean", trip());
        extras.putString("type", "L");
        extras.putDouble("payMoney", 2455.5);
        double[] points = {29.9452, 122.3005, 29.9342, 122.3620};
        String[] keys = {"stLat", "stLon", "edLat", "edLon"};
        for (int i = 0; i < 4; i++) {
            extras.putDouble(keys[i], points[i]);
        }
        SelectServiceActivity select = Robolectric.buildActivity(SelectServiceActivity.class,
                new Intent(app, SelectServiceActivity.class).putExtras(extras)).setup().get();
        click(select, R.id.btn_select_next);
        CommitOrderActivity confirm = Robolectric.buildActivity(CommitOrderActivity.class,
                next(select, CommitOrderActivity.class)).setup().get();
        assertEquals("金龙客车 33座", text(confirm, R.id.tv_car_listitem_name));
        assertEquals("3天", text(confirm, R.id.tv_day));
        // The confirmation shows the payMoney passed in, 2455.5, not a price of its own.
        assertEquals("2455.5", text(confirm, R.id.tv_sumprice));
        click(confirm, R.id.unsubscribe);
        // The rules link starts the note screen, whose title and body are checked from its intent.
        NoteActivity note = Robolectric.buildActivity(NoteActivity.class, next(confirm, NoteActivity.class)).setup().get();
        assertEquals("退改规则", text(note, R.id.tv_title));
        assertEquals("用车前一天18:00前可免费取消", text(note, R.id.tv_body));
        click(confirm, R.id.iamg_location_loc);
        CarLocMapActivity route = Robolectric.buildActivity(CarLocMapActivity.class,
                next(confirm, CarLocMapActivity.class)).setup().get();
        // The route map labels the end point from edLat and edLon. The double 122.3620 prints as
        // 122.362.
        assertEquals("终点：纬度 29.9342，经度 122.362", text(route, R.id.tv_loc_end));

        click(confirm, R.id.bt_pay);
        Intent pay = started(confirm, PayCarActivity.class);
        double paid = orders(user).get(0).get("paymentMon").getAsDouble();
        assertEquals(paid, pay.getDoubleExtra("sumPrice", 0), 0);
        // The backend prices the stored order itself: 3 days at 800, plus 2.5 per km of the route,
        // plus 40. Payment receives that stored amount.
        assertEquals(3 * 800 + 2.5 * km() + 40, paid, 0.005);
        click(confirm, R.id.bt_pay);
        // A second tap on the same confirmation is refused with a toast.
        assertEquals("不能连续提交相同订单！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderFormRefusesPastAndReversedTimesEmptyFieldsAndAGuest() {
        CarOrdersActivity form = orderForm(618, "J").get();
        click(form, R.id.btn_carorder_next);
        assertEquals("取车时间或者还车时间不能为空", ShadowToast.getTextOfLatestToast());
        // Times are picked relative to now, so a start one day back is refused.
        pickTime(form, R.id.ll_begin_time, -1);
        assertEquals("开始日期不能小于当前日期", ShadowToast.getTextOfLatestToast());
        pickTime(form, R.id.ll_end_time, 4);
        assertEquals("4", text(form, R.id.tv_day));
        // A start after the end (5 against 4) and then an end before the start (−2) are each
        // refused. The end stays at 4, so start 2 gives the 2 days checked below.
        pickTime(form, R.id.ll_begin_time, 5);
        assertEquals("开始日期不能大于结束日期", ShadowToast.getTextOfLatestToast());
        pickTime(form, R.id.ll_end_time, -2);
        assertEquals("结束日期不能小于开始日期", ShadowToast.getTextOfLatestToast());
        pickTime(form, R.id.ll_begin_time, 2);
        assertEquals("2", text(form, R.id.tv_day));

        // With times set, next is refused next for the missing places.
        click(form, R.id.btn_carorder_next);
        assertEquals("取车地点或者还车地点不能为空", ShadowToast.getTextOfLatestToast());
        choose(form, R.id.tv_startaddress, 0);
        choose(form, R.id.tv_endaddress, 0);
        // Once both places are chosen, the form asks for a login at once, without another tap, and
        // starts the login screen.
        assertEquals("请先登录再下单", ShadowToast.getTextOfLatestToast());
        next(form, MyLoginActivity.class);
        ((EditText) form.findViewById(R.id.et_guest_phone)).setText("1390000");
        // A guest phone shorter than 11 digits leaves the next button unclickable, and 11 digits
        // make it clickable again.
        assertFalse(form.findViewById(R.id.btn_carorder_next).isClickable());
        ((EditText) form.findViewById(R.id.et_guest_phone)).setText("13900000107");
        assertTrue(form.findViewById(R.id.btn_carorder_next).isClickable());
    }

    // ---- screens and data ----

    private CarListActivity list(String type) {
        // Each call builds a new list screen for that service type, which loads its first page on
        // start.
        return Robolectric.buildActivity(CarListActivity.class,
                new Intent(app, CarListActivity.class).putExtra("type", type)).setup().get();
    }

    private CarDetailActivity detail(int carId, String type) {
        Bundle extras = new Bundle();
        // The car bean comes from the store record, so detail, form and payment all see the same
        // fields the lists pass on.
        extras.putSerializable("car_bean", car(carId));
        extras.putString("type", type);
        return Robolectric.buildActivity(CarDetailActivity.class,
                new Intent(app, CarDetailActivity.class).putExtras(extras)).setup().get();
    }

    private ActivityController<CarOrdersActivity> orderForm(int carId, String type) {
        Bundle extras = new Bundle();
        extras.putSerializable("car_bean", car(carId));
        extras.putString("type", type);
        extras.putInt("status", 0);
        return Robolectric.buildActivity(CarOrdersActivity.class,
                new Intent(app, CarOrdersActivity.class).putExtras(extras)).setup();
    }

    private PayCarActivity payment(String type, String status, String exit) {
        Bundle extras = new Bundle();
        extras.putSerializable("lvCarBean", car(618));
        extras.putSerializable("orderBean", trip());
        extras.putString("orderID", "20261201000001");
        // Three decimals so the payment's rounding to two decimals can be checked.
        extras.putDouble("sumPrice", 540.456);
        extras.putString("status", status);
        extras.putString("exit", exit);
        return Robolectric.buildActivity(PayCarActivity.class,
                new Intent(app, PayCarActivity.class).putExtras(extras).putExtra("type", type)).setup().get();
    }

    /** A car of the store as the lists hand it on. */
    private static LvCarBean car(int id) {
        return new Gson().fromJson(backend.store().byId("commodities", id), LvCarBean.class);
    }

    private static OrderBean trip() {
        OrderBean order = new OrderBean();
        // A fixed three-day trip whose places match the rental dialog's entries 0 and 1.
        order.setStartTime("2026-12-02 09:00");
        order.setEndTime("2026-12-05 09:00");
        order.setTotalDay("3");
        order.setStartAdd("定海区汽车站");
        order.setEndAdd("普陀区东港码头");
        return order;
    }

    private JsonObject login(String phone) {
        JsonObject u = new JsonObject();
        u.addProperty("phone", phone);
        u.addProperty("token", "token-" + phone);
        // The store gives the user an id on insert, read back just below for the id preference.
        backend.store().insert("users", u);
        // These preferences are what the screens under test read for login state and the user's
        // token, nick and phone.
        SPUtils.put(app, "login_status", true);
        SPUtils.put(app, "id", u.get("id").getAsInt());
        SPUtils.put(app, "token", "token-" + phone);
        SPUtils.put(app, "nick", "小海");
        SPUtils.put(app, "phone", phone);
        return u;
    }

    /** An order of the car from tomorrow for two days, placed through the backend's own call. */
    private static JsonObject place(JsonObject user, int carId) throws Exception {
        // Car 618 is ordered with order type 2 and any other car with type 3. The times and place
        // are URL-encoded because they contain spaces and Chinese text.
        String form = "token=" + Store.text(user, "token") + "&shop.commodityId=" + carId + "&shop.fromTable=1"
                + "&userOrder.orderType=" + (carId == 618 ? 2 : 3) + "&userOrder.useDayNum=2"
                + "&userOrder.useCarBTime=" + URLEncoder.encode(time(1, "yyyy-MM-dd 09:00"), "UTF-8")
                + "&userOrder.useCarETime=" + URLEncoder.encode(time(3, "yyyy-MM-dd 09:00"), "UTF-8")
                + "&userOrder.getOnCarAddress=" + URLEncoder.encode("定海区汽车站", "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url("/hnzcAPI/in/shop!addShop")).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        // Reading the response completes the request; its body is ignored.
        c.getInputStream().close();
        List<JsonObject> orders = orders(user);
        // The newest order is the last of the user's orders in the store.
        return orders.get(orders.size() - 1);
    }

    private static List<JsonObject> orders(JsonObject user) {
        // Both ids are read with Store.text, so they are compared as text.
        return backend.store().where("orders", o -> Store.text(o, "userId").equals(Store.text(user, "id")));
    }

    private static int favourites(JsonObject user) {
        return backend.store().where("collects", c -> Store.text(c, "userId").equals(Store.text(user, "id"))).size();
    }

    /** The km between 沈家门渔港 and 普陀山机场 of the map stand-in, rounded to whole meters. */
    private static double km() {
        // Haversine distance between the two fixed points on a sphere of radius 6,371,000 m.
        double lat1 = Math.toRadians(29.9452), lat2 = Math.toRadians(29.9342), dLng = Math.toRadians(122.3620 - 122.3005);
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h))) / 1000.0;
    }

    private static String time(int days, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    // ---- acting on screens ----

    /** Sets the time picker of a row to that many days from now and confirms. */
    private static void pickTime(Activity screen, int row, int days) {
        // The row's tap opens the time picker dialog that confirmTime fills in.
        click(screen, row);
        Calendar c = Calendar.getInstance();
        // The current hour and minute are kept, so 1 day is exactly 24 h ahead and −1 is in the
        // past.
        c.add(Calendar.DAY_OF_MONTH, days);
        confirmTime(c);
    }

    /** Taps a place field and chooses an entry of the single-choice dialog it shows. */
    private static void choose(Activity screen, int field, int which) {
        // The tap shows a single-choice dialog. Tapping its list entry both picks the place and
        // closes the dialog.
        click(screen, field);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
    }

    /** Taps a place field; in the address picker: types the keyword, takes the first suggestion, goes back. */
    private static void pickPlace(ActivityController<? extends Activity> from, int field, String keyword) {
        // The form starts the address picker. Pausing the form first and resuming it after the
        // picker is destroyed gives the same lifecycle order as on a device.
        click(from.get(), field);
        Intent intent = next(from.get(), MapActivity.class);
        from.pause();
        ActivityController<MapActivity> map = Robolectric.buildActivity(MapActivity.class, intent).setup();
        ((EditText) map.get().findViewById(R.id.et_adress)).setText(keyword);
        ListView suggestions = (ListView) map.get().findViewById(R.id.lv_listview);
        // Suggestions come from a search and arrive later, so the first one is only tapped after
        // it exists.
        await(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() > 0);
        suggestions.performItemClick(null, 0, 0);
        // Back must finish the picker. The controller then takes it through pause, stop and
        // destroy before the form resumes.
        map.get().onBackPressed();
        assertTrue(map.get().isFinishing());
        map.pause().stop().destroy();
        from.resume();
    }

    /** Opens a filter menu, waits for its options (the first after 不限 given) and taps one. */
    private static void filter(Activity screen, int tab, String first, int option) {
        click(screen, tab);
        ListView menu = (ListView) screen.findViewById(R.id.lv_car_menu);
        // Options load from the backend. Waiting for the expected first option keeps an earlier
        // menu's rows from being tapped.
        await(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 1 && first.equals(row(menu, 1, R.id.tv_menu_context)));
        // Laid out so the menu has child views, since the tap below passes the child at that index
        // as the row view.
        layout(screen);
        menu.performItemClick(menu.getChildAt(option), option, option);
    }

    private static void layout(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // Portrait size 320 × 470; lists only create visible rows after a measure and layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 470);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** The next screen started, once the backend's answer has started one. */
    private static Intent started(Activity from, Class<?> screen) {
        // peek leaves the intent in the queue, and next then takes it and checks the screen class.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, screen);
    }

    private static Intent next(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent, so each start can be checked only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ListView list(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    private static ListView tab(Fragment fragment) {
        return ((PullToRefreshListView) fragment.getView().findViewById(R.id.lv_guide_select)).getRefreshableView();
    }

    private static String row(ListView list, int position, int id) {
        // The row is built from the adapter rather than from the visible children, so rows off
        // screen can be read too.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int icon(ImageView view) {
        // The drawable's resource id tells the two heart icons, and the two badges, apart.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tripListsAddTheNextPageOnPullUpStartAgainOnPullDownAndAreMadeAgainWithTheirBadge() throws Exception {
        JsonObject user = login("13900002301");
        JsonObject last = null;
        // Each round places two orders of car 617 for the user. One is marked done with status 7;
        // the other becomes a taxi order with sellerId 3 and fromTable 3. Each of the four lists
        // below is expected to hold 25 rows: a page of 20 plus a page of 5.
        for (int i = 0; i < 25; i++) {
            last = place(user, 617);
            last.addProperty("status", 7);
            JsonObject taxi = place(user, 617);
            taxi.addProperty("sellerId", 3);
            taxi.addProperty("fromTable", 3);
        }
        // The newest private car's order, the first row, has a start time and no end time.
        last.remove("useCarETime");
        // All orders, the done ones, the private cars' and the taxis', each list with its badge.
        Fragment[] trips = {new MyZucheCarFragment(1), new MyTravelCarFragment(2), new MyZhuancheCarFragment(1), new MyTaxiFragment(2)};
        int[] badges = {R.mipmap.cartype_2, R.mipmap.cartype_1, R.mipmap.cartype_2, R.mipmap.cartype_1};
        // Each fragment gets its own host, then the same checks: paging up, restarting on a pull
        // down, paging again and opening payment from row 1.
        for (int t = 0; t < trips.length; t++) {
            ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, trips[t]).commitNow();
            ListView list = tab(trips[t]);
            await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 20);
            pull(host.get(), R.id.lv_guide_select, true);
            await(() -> list.getAdapter().getCount() == 1 + 25);
            pull(host.get(), R.id.lv_guide_select, false);
            await(() -> list.getAdapter().getCount() == 1 + 20);
            pull(host.get(), R.id.lv_guide_select, true);
            await(() -> list.getAdapter().getCount() == 1 + 25);
            list.performItemClick(null, 1, list.getAdapter().getItemId(1));
            next(host.get(), PayCarActivity.class);

            // recreate rebuilds the host and its fragment from saved state. The restored fragment
            // must load page one again and still show its badge.
            host.recreate();
            ListView again = tab(host.get().getSupportFragmentManager().getFragments().get(0));
            await(() -> again.getAdapter() != null && again.getAdapter().getCount() == 1 + 20);
            View badge = again.getAdapter().getView(1, null, again).findViewById(R.id.cartype);
            // The badge checked on the restored first row is the one paired with that list in
            // badges.
            assertEquals(badges[t], shadowOf(badge.getBackground()).getCreatedFromResId());
        }
    }

    // ---- filter menus longer than the screen, orders tapped twice, comments and the waiting car ----

    @Test
    public void filterMenuLongerThanTheScreenTakesTheTappedOptionAndAPullUpKeepsItsFilter() {
        CarListActivity rent = list("J");
        ListView cars = list(rent, R.id.lv_car_list);
        await(() -> cars.getAdapter().getCount() == 1 + 10);
        click(rent, R.id.ll_carlist_type);
        ListView menu = (ListView) rent.findViewById(R.id.lv_car_menu);
        // The type menu has eight options, 不限 and seven types, and must fully load before it is
        // scrolled.
        await(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 1 + 7);
        // A phone held sideways shows five of the eight options; the menu is scrolled to SUV.
        landscape(rent);
        // Laid out sideways, only five rows fit. Scrolled to position 3, SUV is the first visible
        // child. The tap therefore passes child 0 with position 3, and the choice must follow the
        // position.
        menu.setSelection(3);
        landscape(rent);
        assertEquals(3, menu.getFirstVisiblePosition());
        assertTrue(menu.getChildCount() < menu.getCount());
        menu.performItemClick(menu.getChildAt(0), 3, 3);
        await(() -> cars.getAdapter().getCount() == 1 + 3);
        assertEquals("SUV", text(rent, R.id.tv_carType));

        // Counts list answers from here on, so the wait below ends once the pull up's page has
        // arrived.
        AtomicInteger pages = answers("list!commodity");
        landscape(rent);
        cars.setSelection(cars.getCount() - 1);
        landscape(rent);
        pull(rent, R.id.lv_car_list, true);
        await(pages, 1);
        // Only three SUVs exist, so the pull up adds nothing. The list keeps three rows and the
        // SUV filter, and row 1 is still 本田CR-V.
        assertEquals(1 + 3, cars.getAdapter().getCount());
        assertEquals("SUV", text(rent, R.id.tv_carType));
        assertEquals("本田CR-V 四驱", row(cars, 1, R.id.tv_car_listitem_name));
    }

    @Test
    public void rentalOrderFilledBeforeALoginIsPlacedOnceWhenTappedTwice() {
        ActivityController<CarOrdersActivity> controller = orderForm(618, "J");
        CarOrdersActivity form = controller.get();
        pickTime(form, R.id.ll_end_time, 2);
        choose(form, R.id.tv_startaddress, 0);
        choose(form, R.id.tv_endaddress, 1);
        assertEquals("请先登录再下单", ShadowToast.getTextOfLatestToast());
        next(form, MyLoginActivity.class);
        // Pausing, logging in and resuming mirrors leaving for the login screen and coming back
        // logged in.
        controller.pause();
        JsonObject user = login("13900000108");
        controller.resume();

        // Both taps come before any answer. The second is refused by a toast, and only one order
        // is stored.
        click(form, R.id.btn_carorder_next);
        click(form, R.id.btn_carorder_next);
        assertEquals("不能连续提交相同订单！", ShadowToast.getTextOfLatestToast());
        Intent pay = started(form, PayCarActivity.class);
        assertEquals(1, orders(user).size());
        JsonObject order = orders(user).get(0);
        // The contact phone is the login's, filled in after coming back. The end place and the two
        // days were chosen before the login and must survive it.
        assertEquals("13900000108", Store.text(order, "contactsTel"));
        assertEquals("普陀区东港码头", Store.text(order, "getOffCarAddress"));
        assertEquals("2", ((OrderBean) pay.getSerializableExtra("orderBean")).getTotalDay());
    }

    @Test
    public void confirmedOrderTappedTwiceBeforeTheAnswerIsPlacedOnce() {
        JsonObject user = login("13900000109");
        Bundle extras = new Bundle();
        extras.putSerializable("lvCarBean", car(616));
        extras.putSerializable("orderBean", trip());
        extras.putString("type", "L");
        CommitOrderActivity confirm = Robolectric.buildActivity(CommitOrderActivity.class,
                new Intent(app, CommitOrderActivity.class).putExtras(extras)).setup().get();
        // Two taps before the answer, as with the form: a toast for the second, and one stored
        // order.
        click(confirm, R.id.bt_pay);
        click(confirm, R.id.bt_pay);
        assertEquals("不能连续提交相同订单！", ShadowToast.getTextOfLatestToast());
        started(confirm, PayCarActivity.class);
        assertEquals(1, orders(user).size());
    }

    @Test
    public void commentsStartAgainFromPageOneWhenTheScreenComesBack() {
        for (int i = 0; i < 23; i++) {
            JsonObject c = new Gson().fromJson("{pid: 602, sellerId: 30, nick: '游客', avatar: '', level: 5}", JsonObject.class);
            c.addProperty("content", "评论" + i);
            backend.store().insert("comments", c);
        }
        ActivityController<CarCommentActivity> controller = Robolectric.buildActivity(CarCommentActivity.class,
                new Intent(app, CarCommentActivity.class).putExtra("hotelid", "602")).setup();
        CarCommentActivity all = controller.get();
        ListView rows = list(all, R.id.lv_scenery_select);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1 + 20);
        pull(all, R.id.lv_scenery_select, true);
        await(() -> rows.getAdapter().getCount() == 1 + 23);
        // Counts comment list answers from here, so each wait below ends after exactly that many
        // pages.
        AtomicInteger pages = answers("comment!getCommentList");
        // Leaving and returning reloads the comments once, back to the first 20. The pull up after
        // it must load page two again, not page three.
        controller.pause().stop().restart().start().resume();
        await(pages, 1);
        assertEquals(1 + 20, rows.getAdapter().getCount());
        pull(all, R.id.lv_scenery_select, true);
        await(pages, 2);
        assertEquals(1 + 23, rows.getAdapter().getCount());
        assertEquals("评论22", row(rows, 23, R.id.tv_comment_content));
    }

    @Test
    public void waitingCarTakesTheAmountOfTheOrderInfoAndHasNoDriverToCall() {
        // The order info carries only the code and amount, with no car or driver.
        OrderBaseInfo info = new Gson().fromJson("{code: 1, lists: [{code: '20261201000009', paymentMon: 35.0}]}",
                OrderBaseInfo.class);
        WaitCarActivity waiting = Robolectric.buildActivity(WaitCarActivity.class,
                new Intent(app, WaitCarActivity.class).putExtra("orderBaseInfo", info)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.ll_carinformation).getVisibility());
        // With no car details, the amount comes from the order info's first entry.
        assertEquals("35.0", text(waiting, R.id.tv_money));
        click(waiting, R.id.call);
        // With no driver phone, tapping call starts nothing.
        assertNull(shadowOf(waiting).getNextStartedActivity());
    }

    /** Lays the screen out as a phone held sideways (470 x 320). */
    private static void landscape(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 470, 320);
    }
}
