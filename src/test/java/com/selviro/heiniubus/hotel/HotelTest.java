/*
 * Drives the hotel and homestay screens under Robolectric against the backend that AppTest
 * supplies. Each test builds an activity with the extras a caller would send and lets its requests
 * answer. It then checks the views the activity filled and the Intent it started next. Store rows
 * are seeded or read through backend.store(), and a test that swaps a route with backend.route
 * puts the saved Handler back in a finally block. Login writes a users row and the same token into
 * SPUtils; changing only the row's token makes the backend refuse. Expected dates come from
 * today-relative helpers, so they follow the current day.
 */
package com.selviro.heiniubus.hotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selviro.heiniubus.AppTest;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.hotel.ActivityLink;
import com.selviro.heiniubus.activity.hotel.CommentActivity;
import com.selviro.heiniubus.activity.hotel.HotelActivity;
import com.selviro.heiniubus.activity.hotel.HotelCommentActivity;
import com.selviro.heiniubus.activity.hotel.HotelDetailActivity;
import com.selviro.heiniubus.activity.hotel.HotelHouseActivity;
import com.selviro.heiniubus.activity.hotel.HotelLocActivity;
import com.selviro.heiniubus.activity.hotel.HotelOrderDetailActivity;
import com.selviro.heiniubus.activity.hotel.HotelPayActivity;
import com.selviro.heiniubus.activity.hotel.HotelReserveActivity;
import com.selviro.heiniubus.activity.hotel.RoomNumActivity;
import com.selviro.heiniubus.activity.hotel.SearchHotelActivity;
import com.selviro.heiniubus.activity.hotel.SpecialRoomActivity;
import com.selviro.heiniubus.activity.hotel.WebViewActivity;
import com.selviro.heiniubus.activity.mine.MyLoginActivity;
import com.selviro.heiniubus.bean.HotelLists;
import com.selviro.heiniubus.bean.OrderHotelBean;
import com.selviro.heiniubus.fragment.HomestayFragment;
import com.selviro.heiniubus.fragment.HotelFragment;
import com.selviro.heiniubus.uitl.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.Backend;
import backend.Handler;
import backend.Store;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * backend, await, requestRunning, pull, answers and confirmTime are used here unqualified and are
 * not declared in this class, so they come from AppTest.
 */
public class HotelTest extends AppTest {

    /**
     * The Robolectric application, used as the Context for every Intent built here and for the
     * SPUtils writes in login().
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by calendar() to the Intent the room screen started for its date picker. Tests hand it
     * back to receiveResult so the result answers that same request. It stays null in a test until
     * calendar() has run.
     */
    private Intent calendarIntent;

    @Test
    public void listsShowHotelsOrHomestaysAndOpenTheHotelTheSearchAndTheWebPage() {
        // modetype 0 selects the hotel page; the second half of this test builds the same activity
        // with 1 for homestays.
        HotelActivity hotels = Robolectric.buildActivity(HotelActivity.class,
                new Intent(app, HotelActivity.class).putExtra("modetype", 0)).setup().get();
        ListView list = list(page(hotels, HotelFragment.class), R.id.lv_homestay);
        // Two rows come before the data, and position 1 holds the banner (see banner()). With
        // three hotels the count is 2 + 3, and the first hotel sits at position 2.
        await(() -> list.getAdapter().getCount() == 2 + 3);
        assertEquals("海港大酒店", row(list, 2, R.id.tv_homestay_item_title));
        // A row that showed a hotel's three tags, reused for a hotel with one, shows that one only.
        View recycled = list.getAdapter().getView(4, list.getAdapter().getView(2, null, list), list);
        assertEquals("停车场", ((TextView) recycled.findViewById(R.id.tv_biaoqian_a)).getText().toString());
        assertEquals("", ((TextView) recycled.findViewById(R.id.tv_biaoqian_b)).getText().toString());
        assertEquals("", ((TextView) recycled.findViewById(R.id.tv_biaoqian_c)).getText().toString());
        // Position 3 is the second hotel, and the detail screen receives it as the serialized
        // HotelLists with id 41.
        list.performItemClick(null, 3, 0);
        assertEquals("41", ((HotelLists) next(hotels, HotelDetailActivity.class).getSerializableExtra("hotel")).getId());

        // The title bar opens search with the same modetype this screen was built with.
        hotels.findViewById(R.id.tv_title).performClick();
        assertEquals(0, next(hotels, SearchHotelActivity.class).getIntExtra("modetype", -1));
        // The link screen is built from the exact Intent that was started, so the WebView's last
        // loaded URL must equal that Intent's link_url extra.
        hotels.findViewById(R.id.tv_hotel_more).performClick();
        Intent more = next(hotels, ActivityLink.class);
        ActivityLink link = Robolectric.buildActivity(ActivityLink.class, more).setup().get();
        assertEquals("酒店", ((TextView) link.findViewById(R.id.tv_title_link)).getText().toString());
        assertEquals(more.getStringExtra("link_url"),
                shadowOf((WebView) link.findViewById(R.id.webview_link)).getLastLoadedUrl());

        HotelActivity homestays = Robolectric.buildActivity(HotelActivity.class,
                new Intent(app, HotelActivity.class).putExtra("modetype", 1)).setup().get();
        ListView stays = list(page(homestays, HomestayFragment.class), R.id.lv_homestay);
        // Same layout as the hotel page: two leading rows plus two homestays.
        await(() -> stays.getAdapter().getCount() == 2 + 2);
        assertEquals("朱家尖海边民宿", row(stays, 2, R.id.tv_homestay_item_title));
        View banner = stays.getAdapter().getView(1, null, stays).findViewById(R.id.bl_hotel);
        // The banner's touchable child may not be usable on the first pass, so the click is
        // repeated inside the condition until some screen has been started.
        await(() -> {
            banner.getTouchables().get(0).performClick();
            return shadowOf(homestays).peekNextStartedActivity() != null;
        });
        assertEquals("43", ((HotelLists) next(homestays, HotelDetailActivity.class).getSerializableExtra("hotel")).getId());
    }

    @Test
    public void aBannerWithoutSellersNoLongerOpensTheSellersItShowedBefore() {
        ActivityController<HotelActivity> controller = Robolectric.buildActivity(HotelActivity.class,
                new Intent(app, HotelActivity.class).putExtra("modetype", 0)).setup();
        HotelActivity hotels = controller.get();
        // Both pages' banner views are kept here so they can be clicked again after the sellers
        // route answers empty.
        View[] banners = {banner(page(hotels, HotelFragment.class)), banner(page(hotels, HomestayFragment.class))};
        await(() -> {
            banners[0].getTouchables().get(0).performClick();
            return shadowOf(hotels).peekNextStartedActivity() != null;
        });
        // Pops the detail Intent so that the assertNull checks at the end only see starts made
        // after the empty answers.
        next(hotels, HotelDetailActivity.class);
        // The homestay page's first answer is in before the empty one is set up.
        await(() -> !requestRunning());

        // The normal handler is kept so finally can restore it, and the empty route can't outlive
        // this test.
        Handler tops = backend.handler("list!getTopOrCategorySeller");
        AtomicInteger empty = new AtomicInteger();
        backend.route("list!getTopOrCategorySeller", r -> {
            empty.incrementAndGet();
            return Backend.lists(Store.page(new ArrayList<>(), 1, 20));
        });
        try {
            // Pausing and resuming makes the pages ask for sellers again. The test waits for the
            // counter to reach 2, one empty answer for each of the two banners kept above.
            controller.pause().resume();
            await(empty, 2);
        } finally {
            backend.route("list!getTopOrCategorySeller", tops);
        }
        for (View banner : banners) {
            banner.getTouchables().get(0).performClick();
            // getNextStartedActivity pops what it returns, so each banner's click is checked
            // against its own empty queue.
            assertNull(shadowOf(hotels).getNextStartedActivity());
        }
    }

    @Test
    public void searchFindsSellersOfTheTypeByKeywordAndOpensOne() {
        SearchHotelActivity search = Robolectric.buildActivity(SearchHotelActivity.class,
                new Intent(app, SearchHotelActivity.class).putExtra("modetype", 0)).setup().get();
        ((EditText) search.findViewById(R.id.tv_title)).setText("东港");
        search.findViewById(R.id.iv_home_search).performClick();
        ListView results = (ListView) search.findViewById(R.id.searchhotel);
        // The adapter stays null until an answer arrives, so a non-null adapter marks the search
        // as answered, even when the result is empty.
        await(() -> results.getAdapter() != null);
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);
        assertEquals("东港商务酒店", ((HotelLists) next(search, HotelDetailActivity.class).getSerializableExtra("hotel")).getName());

        SearchHotelActivity stays = Robolectric.buildActivity(SearchHotelActivity.class,
                new Intent(app, SearchHotelActivity.class).putExtra("modetype", 1)).setup().get();
        ((EditText) stays.findViewById(R.id.tv_title)).setText("东港");
        stays.findViewById(R.id.iv_home_search).performClick();
        ListView none = (ListView) stays.findViewById(R.id.searchhotel);
        await(() -> none.getAdapter() != null);
        assertEquals(0, none.getAdapter().getCount());
    }

    @Test
    public void detailShowsTheHotelAndItsRoomsAndOpensDialMapShareCommentsAndARoom() {
        HotelDetailActivity detail = detail(1);
        ListView rooms = list(detail.getWindow().getDecorView(), R.id.lv_hotel_list_goods);
        // Two leading rows plus the hotel's two rooms. Position 1 is the head with the hotel's
        // address, rating and comment count.
        await(() -> rooms.getAdapter().getCount() == 2 + 2);
        assertEquals("海港大酒店", text(detail, R.id.tv_title));
        View head = rooms.getAdapter().getView(1, null, rooms);
        assertEquals("定海区环城南路1号", ((TextView) head.findViewById(R.id.tv_hoteladdress)).getText().toString());
        assertEquals("4.5", ((TextView) head.findViewById(R.id.tv_hotellevelAvg)).getText().toString());
        assertEquals("3条点评", ((TextView) head.findViewById(R.id.tv_hotelcommentbum)).getText().toString());

        // The phone row starts the system dialer rather than an app screen, so the raw Intent is
        // read here instead of going through next().
        head.findViewById(R.id.ll_hotelTel).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0580-2000001", dial.getDataString());
        head.findViewById(R.id.ll_hotel_loc).performClick();
        // The map screen is built from the started Intent and shows city, address and coordinates,
        // each with its own prefix.
        HotelLocActivity map = Robolectric.buildActivity(HotelLocActivity.class, next(detail, HotelLocActivity.class)).setup().get();
        assertEquals("城市：舟山", text(map, R.id.tv_loc_city));
        assertEquals("地址：定海区环城南路1号", text(map, R.id.tv_loc_address));
        assertEquals("纬度：30.011  经度：122.107", text(map, R.id.tv_loc_point));
        head.findViewById(R.id.tv_hotelcommentbum).performClick();
        assertEquals("1", next(detail, HotelCommentActivity.class).getStringExtra("hotelid"));
        // Share starts a chooser from the application context, so it appears on the application's
        // shadow, not the activity's.
        detail.findViewById(R.id.share).performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());

        // Position 3 is the second room. Its OrderHotelBean carries room id 5 and the hotel name
        // taken from the detail screen.
        rooms.performItemClick(null, 3, 0);
        Intent house = next(detail, HotelHouseActivity.class);
        OrderHotelBean room = (OrderHotelBean) house.getSerializableExtra("orderHotel");
        assertEquals(5, room.getId());
        assertEquals("海港大酒店", room.getHotelname());
    }

    @Test
    public void favouriteAsksForLoginThenTurnsOnAndOffInTheStore() {
        // No login() has run yet, so SPUtils holds no login and the tap only shows a toast and
        // routes to the login screen.
        HotelDetailActivity loggedOut = detail(41);
        loggedOut.findViewById(R.id.save).performClick();
        assertEquals("请先登录再进行收藏", ShadowToast.getTextOfLatestToast());
        next(loggedOut, MyLoginActivity.class);

        JsonObject user = login("13900000001");
        // Counter of answers on the favourite-check route, read below to know when the screen's
        // own check has come back.
        AtomicInteger checks = answers("general!testCollect");
        HotelDetailActivity detail = detail(41);
        // Let the screen's own check of the favourite answer before tapping: its answer redraws the icon.
        await(checks, 1);
        detail.findViewById(R.id.save).performClick();
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, favourites(user, "41"));
        // The icon is checked by the drawable resource it was created from, which is the saved
        // state once the add has succeeded.
        assertEquals(R.mipmap.seller_yishoucang, shadowOf(((ImageView) detail.findViewById(R.id.iv_save)).getDrawable()).getCreatedFromResId());

        // A fresh screen for the same hotel reads the stored favourite. Its icon turns to the
        // saved drawable, and the next tap therefore removes the favourite.
        HotelDetailActivity again = detail(41);
        View save = again.findViewById(R.id.iv_save);
        await(() -> shadowOf(((ImageView) save).getDrawable()).getCreatedFromResId() == R.mipmap.seller_yishoucang);
        again.findViewById(R.id.save).performClick();
        await(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, favourites(user, "41"));

        // A refused answer leaves the favourite as it was, so the next tap adds it.
        user.addProperty("token", "renewed");
        // The users row now holds a different token from the one in SPUtils, so the backend
        // refuses, the screen shows a toast and opens login.
        again.findViewById(R.id.save).performClick();
        await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        next(again, MyLoginActivity.class);
        // Putting the row's token back to the SPUtils value lets the same screen's next tap go
        // through. The store then holds one favourite again.
        user.addProperty("token", "token-13900000001");
        again.findViewById(R.id.save).performClick();
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, favourites(user, "41"));
    }

    @Test
    public void commentsShowTheSellersCommentsOnePageAtATime() {
        // 22 comments on seller 42 give one full page of 20 and a second page of 2.
        for (int i = 0; i < 22; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("sellerId", 42);
            c.addProperty("nick", "客人" + i);
            c.addProperty("content", "第" + i + "条");
            c.addProperty("level", 4);
            backend.store().insert("comments", c);
        }
        ActivityController<HotelCommentActivity> controller = Robolectric.buildActivity(HotelCommentActivity.class,
                new Intent(app, HotelCommentActivity.class).putExtra("hotelid", "42")).setup();
        HotelCommentActivity comments = controller.get();
        ListView list = list(comments.getWindow().getDecorView(), R.id.lv_scenery_select);
        // One leading row comes before the comments. The adapter can be null before the first
        // answer, hence the null check.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 20);
        assertEquals("客人0", row(list, 1, R.id.tv_comment_nick));
        // A pull-up adds the next page to the rows.
        pull(comments, R.id.lv_scenery_select, true);
        // 1 + 22 shows that page 2 was appended to page 1, not swapped in for it. Row 22 is the
        // last comment, guest index 21.
        await(() -> list.getAdapter().getCount() == 1 + 22);
        assertEquals("客人21", row(list, 22, R.id.tv_comment_nick));
        // Coming back to the screen shows page 1 again, and a pull-up then adds page 2.
        controller.pause().resume();
        // After the resume the list is back to 20 rows. The pull-up reaching 22 again shows that
        // the page counter restarted along with the rows.
        await(() -> list.getAdapter().getCount() == 1 + 20);
        pull(comments, R.id.lv_scenery_select, true);
        await(() -> list.getAdapter().getCount() == 1 + 22);
        assertEquals("客人21", row(list, 22, R.id.tv_comment_nick));
    }

    @Test
    public void theRoomsDatesComeFromTheCalendarAndTheStayIsPricedNightByNight() {
        // Prices 300 a night from 10 days ago to day 5, and 350 from day 5 to day 30.
        int id = room(300, 5, 350, 30);
        HotelHouseActivity house = house(id);
        await(() -> "测试房".equals(text(house, R.id.tv_home_name)));
        house.findViewById(R.id.tv_home_detail).performClick();
        // The details link opens a WebView screen whose url ends in the commodity page for this
        // room's id.
        assertTrue(next(house, WebViewActivity.class).getStringExtra("url").endsWith("/oneplusoneApi/commodity.html?id=" + id));

        shipcalendar.MainActivity calendar = calendar(house);
        TextView tomorrow = cell(calendar, 1);
        // Each cell's text is the day of the month, a newline, then that night's price. Day 1
        // falls in the 300 period and day 6 in the 350 period.
        assertEquals(day(1) + "\n¥300", tomorrow.getText().toString());
        assertEquals(day(6) + "\n¥350", cell(calendar, 6).getText().toString());
        // Check-in tomorrow and check-out on day 6 make the calendar set result code 100 with days
        // = 5.
        tomorrow.performClick();
        cell(calendar, 6).performClick();
        Intent dates = shadowOf(calendar).getResultIntent();
        assertEquals(100, shadowOf(calendar).getResultCode());
        assertEquals(5, dates.getIntExtra("days", 0));
        shadowOf(house).receiveResult(calendarIntent, 100, dates);
        assertEquals(date(1) + "\t" + date(6), text(house, R.id.starttime));
        // Five nights: days 1 to 4 at 300 and day 5 at 350, so 4 × 300 + 350 = 1550.0.
        await(() -> "¥1550.0".equals(text(house, R.id.tv_money_house)));

        house.findViewById(R.id.tv_hotel_house_commit).performClick();
        Intent reserve = next(house, HotelReserveActivity.class);
        assertEquals(1550.0, reserve.getDoubleExtra("totalMoney", 0), 0);
        assertEquals(date(6), reserve.getStringExtra("endtime"));

        // Other dates whose pricing fails keep no total from the dates before.
        Handler pricing = backend.handler("bcdp!getPrice");
        AtomicInteger failed = new AtomicInteger();
        // Every pricing request now throws, and the counter records how many arrived.
        backend.route("bcdp!getPrice", r -> {
            failed.incrementAndGet();
            throw new IllegalStateException("pricing is down");
        });
        try {
            // The same answer with secondSelectData moved to day 4 makes the screen price again,
            // and this time pricing fails.
            shadowOf(house).receiveResult(calendarIntent, 100, new Intent(dates).putExtra("secondSelectData", date(4)));
            await(failed, 1);
        } finally {
            backend.route("bcdp!getPrice", pricing);
        }
        // The 1550.0 from the earlier dates is cleared to 0.0, and committing passes 0.0 to the
        // reserve screen.
        assertEquals("¥0.0", text(house, R.id.tv_money_house));
        house.findViewById(R.id.tv_hotel_house_commit).performClick();
        assertEquals(0.0, next(house, HotelReserveActivity.class).getDoubleExtra("totalMoney", -1), 0);
    }

    @Test
    public void theCalendarOnlyOffersPricedNightsAndAStayOverAnUnpricedNightIsRefused() {
        HotelHouseActivity house = house(room(300, 5, 350, 30));
        house.findViewById(R.id.tv_hotel_house_commit).performClick();
        // Committing before any dates are chosen only shows a toast.
        assertEquals("入住日期未选择！", ShadowToast.getTextOfLatestToast());

        shipcalendar.MainActivity calendar = calendar(house);
        // Today and day 31 as a pair leave no result on the calendar. The room's priced periods
        // end at day 30.
        cell(calendar, 0).performClick();
        cell(calendar, 31).performClick();
        assertNull(shadowOf(calendar).getResultIntent());
        // Day 29 to day 32 does produce a result. The room screen then reports unpriced dates and
        // keeps its total at 0.0.
        cell(calendar, 29).performClick();
        cell(calendar, 32).performClick();
        Intent dates = shadowOf(calendar).getResultIntent();
        shadowOf(house).receiveResult(calendarIntent, 100, dates);
        await(() -> "所选日期中有尚未定价的日期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("¥0.0", text(house, R.id.tv_money_house));
    }

    @Test
    public void bookingTakesTheRoomCountKeepsTheTypedContactAndStoresAnUnpaidOrder() {
        JsonObject user = login("13900000002");
        int id = room(300, 5, 350, 30);
        ActivityController<HotelReserveActivity> controller = Robolectric.buildActivity(HotelReserveActivity.class, reserve(id)).setup();
        HotelReserveActivity reserve = controller.get();
        // The contact fields start with the nick and phone that login() wrote to SPUtils.
        assertEquals("小海", text(reserve, R.id.et_personname));
        assertEquals("13900000002", text(reserve, R.id.et_personphone));
        // The totalMoney extra of 600.0 from reserve() is shown as it was received, with a ¥
        // prefix.
        assertEquals("¥600.0", text(reserve, R.id.money));

        ((EditText) reserve.findViewById(R.id.et_personname)).setText("李四");
        // The room picker closed without an answer leaves one room.
        reserve.findViewById(R.id.tv_roomnum).performClick();
        shadowOf(reserve).receiveResult(next(reserve, RoomNumActivity.class), Activity.RESULT_CANCELED, null);
        assertEquals("¥600.0", text(reserve, R.id.money));
        reserve.findViewById(R.id.tv_roomnum).performClick();
        Intent pick = next(reserve, RoomNumActivity.class);
        RoomNumActivity rooms = Robolectric.buildActivity(RoomNumActivity.class, pick).setup().get();
        ListView list = (ListView) rooms.findViewById(R.id.lv_listview);
        // Item 1 picks two rooms, and the picker finishes with result code 101.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(rooms.isFinishing());
        // receiveResult is wrapped in pause and resume as a real return would be. The name typed
        // before opening the picker must survive the resume.
        controller.pause();
        shadowOf(reserve).receiveResult(pick, 101, shadowOf(rooms).getResultIntent());
        controller.resume();
        assertEquals("2间", text(reserve, R.id.tv_roomnum));
        // Two rooms double 600.0 to 1200.0, which is now shown with the 元 suffix.
        assertEquals("1200.0元", text(reserve, R.id.money));
        assertEquals("李四", text(reserve, R.id.et_personname));

        // A second tap before the answer places no second order.
        reserve.findViewById(R.id.btn_commit_hotelorder).performClick();
        reserve.findViewById(R.id.btn_commit_hotelorder).performClick();
        assertEquals("不能连续提交相同订单！", ShadowToast.getTextOfLatestToast());
        // Waits for the pay screen to start and for no request to be running, so exactly one
        // stored order can be counted.
        await(() -> shadowOf(reserve).peekNextStartedActivity() != null && !requestRunning());
        Intent pay = next(reserve, HotelPayActivity.class);
        // Orders are filtered by this test's user id, so rows of other users don't count.
        List<JsonObject> orders = backend.store().where("orders", o -> Store.text(o, "userId").equals(Store.text(user, "id")));
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0);
        // The stored order is unpaid with status 1, and its total and contact follow the room
        // count and the typed name.
        assertEquals(1, order.get("status").getAsInt());
        assertEquals(1200.0, order.get("total").getAsDouble(), 0);
        assertEquals("李四", Store.text(order, "contactsUser"));
        // useCarBTime holds the check-in date that came in the starttime extra.
        assertEquals(date(1), Store.text(order, "useCarBTime"));
        assertEquals(Store.text(order, "code"), pay.getStringExtra("code"));
        assertEquals(1200.0, pay.getDoubleExtra("totalmoney", 0), 0);
    }

    @Test
    public void bookingIsRefusedWithoutALoginAnEmptyFieldOrAStaleToken() {
        int id = room(300, 5, 350, 30);
        HotelReserveActivity loggedOut = Robolectric.buildActivity(HotelReserveActivity.class, reserve(id)).setup().get();
        // No login has been written yet, so committing only shows a toast and opens login.
        loggedOut.findViewById(R.id.btn_commit_hotelorder).performClick();
        assertEquals("请先登录再下单", ShadowToast.getTextOfLatestToast());
        next(loggedOut, MyLoginActivity.class);

        JsonObject user = login("13900000003");
        HotelReserveActivity reserve = Robolectric.buildActivity(HotelReserveActivity.class, reserve(id)).setup().get();
        ((EditText) reserve.findViewById(R.id.et_personphone)).setText("");
        reserve.findViewById(R.id.btn_commit_hotelorder).performClick();
        assertEquals("电话不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) reserve.findViewById(R.id.et_personname)).setText(" ");
        // The phone is still empty here, yet the name's toast shows. The name is checked before
        // the phone, and a single space counts as empty.
        reserve.findViewById(R.id.btn_commit_hotelorder).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());

        // A row token that differs from the SPUtils token makes the order call refuse, and no
        // order row is written.
        user.addProperty("token", "renewed");
        ((EditText) reserve.findViewById(R.id.et_personname)).setText("李四");
        ((EditText) reserve.findViewById(R.id.et_personphone)).setText("13900000003");
        reserve.findViewById(R.id.btn_commit_hotelorder).performClick();
        await(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        next(reserve, MyLoginActivity.class);
        assertTrue(backend.store().where("orders", o -> Store.text(o, "userId").equals(Store.text(user, "id"))).isEmpty());

        // After a refused order the same screen can submit again.
        user.addProperty("token", "token-13900000003");
        reserve.findViewById(R.id.btn_commit_hotelorder).performClick();
        await(() -> shadowOf(reserve).peekNextStartedActivity() != null);
        next(reserve, HotelPayActivity.class);
        // Exactly one order exists for this user, so the refused attempt stored nothing.
        assertEquals(1, backend.store().where("orders", o -> Store.text(o, "userId").equals(Store.text(user, "id"))).size());
    }

    @Test
    public void payShowsTheBookingAndAnUnpaidAnswerLeavesTheOrderUnpaid() throws Exception {
        JsonObject order = order(login("13900000004"));
        // Extras as the reserve screen passes them: two rooms, 2 nights from day 1 to day 3, and
        // the code of a real stored order.
        Bundle extras = new Bundle();
        extras.putSerializable("orderHotel", roomOf(4, "豪华大床房"));
        extras.putInt("days", 2);
        extras.putDouble("totalmoney", 1552.0);
        extras.putString("code", Store.text(order, "code"));
        extras.putString("roomnum", "2");
        extras.putString("des1", "35㎡ 大床 含双早");
        extras.putString("name", "李四");
        extras.putString("phone", "13900000004");
        Intent intent = new Intent(app, HotelPayActivity.class).putExtras(extras)
                .putExtra("starttime", date(1)).putExtra("endtime", date(3));
        HotelPayActivity pay = Robolectric.buildActivity(HotelPayActivity.class, intent).setup().get();
        assertEquals("订单编号：" + Store.text(order, "code"), text(pay, R.id.code));
        assertEquals("海港大酒店", text(pay, R.id.tv_hotel_name));
        // The stay line joins the two date extras and the days count, so day 1 to day 3 reads 共2晚.
        assertEquals("入离店日期：" + date(1) + "-" + date(3) + "  共2晚", text(pay, R.id.tv_stay));
        assertEquals("1552.0元", text(pay, R.id.money));

        // The pay button's answer here is a failure toast. The order row keeps status 1.
        pay.findViewById(R.id.yuding).performClick();
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, order.get("status").getAsInt());
        // The back button finishes the screen.
        pay.findViewById(R.id.iv_home_menu).performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void payLoadsTheOrderThatTheOrdersListNames() throws Exception {
        JsonObject order = order(login("13900000005"));
        // numberid with biaoji set to order makes the screen load the booking from the backend by
        // order id, so every field below comes from the stored order.
        Intent intent = new Intent(app, HotelPayActivity.class).putExtra("numberid", Store.text(order, "id"))
                .putExtra("biaoji", "order").putExtra("exit", "TC");
        HotelPayActivity pay = Robolectric.buildActivity(HotelPayActivity.class, intent).setup().get();
        await(() -> text(pay, R.id.code).endsWith(Store.text(order, "code")));
        assertEquals("海港大酒店", text(pay, R.id.tv_hotel_name));
        assertEquals("豪华大床房：35㎡ 大床 含双早", text(pay, R.id.tv_room_title));
        assertEquals("房间数：2间", text(pay, R.id.tv_pay_roomnum));
        // The total is compared as a float turned into text, matching how the screen prints it.
        assertEquals(order.get("total").getAsFloat() + "元", text(pay, R.id.money));
        pay.findViewById(R.id.iv_home_menu).performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void theScreensNothingStartsOpenAndTheDiscountedRoomsAreListed() {
        SpecialRoomActivity special = Robolectric.buildActivity(SpecialRoomActivity.class).setup().get();
        ListView rooms = list(special.getWindow().getDecorView(), R.id.lv_hotel_list_goods);
        // One leading row plus the two discounted rooms already in the store.
        await(() -> rooms.getAdapter().getCount() == 1 + 2);
        assertEquals("豪华大床房", row(rooms, 1, R.id.hotel_goods_title));
        assertEquals("海景房", row(rooms, 2, R.id.hotel_goods_title));
        // CommentActivity and HotelOrderDetailActivity are started with no extras, and only their
        // titles are checked.
        assertEquals("评论", text(Robolectric.buildActivity(CommentActivity.class).setup().get(), R.id.tv_title));
        assertEquals("酒店订单详情", text(Robolectric.buildActivity(HotelOrderDetailActivity.class).setup().get(), R.id.tv_title));
    }

    @Test
    public void discountedRoomsPageOnByPullUpAndStartAgainByPullDown() {
        // 22 more discounted rooms on seller 44 join the two seeded ones: 24 in all, 20 on page 1
        // and 4 on page 2.
        List<JsonObject> added = new ArrayList<>();
        for (int i = 0; i < 22; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("menuId", 31);
            c.addProperty("sellerId", 44);
            c.addProperty("title", "特惠房" + i);
            c.addProperty("iscuxiao", "1");
            c.addProperty("price", 200);
            added.add(backend.store().insert("commodities", c));
        }
        try {
            SpecialRoomActivity special = Robolectric.buildActivity(SpecialRoomActivity.class).setup().get();
            ListView rooms = list(special.getWindow().getDecorView(), R.id.lv_hotel_list_goods);
            await(() -> rooms.getAdapter().getCount() == 1 + 20);
            pull(special, R.id.lv_hotel_list_goods, true);
            await(() -> rooms.getAdapter().getCount() == 1 + 24);
            assertEquals("豪华大床房", row(rooms, 1, R.id.hotel_goods_title));
            // Row 24 is the last added room, title index 21, and the two seeded rooms stay first.
            assertEquals("特惠房21", row(rooms, 24, R.id.hotel_goods_title));
            // The pull-down reloads page 1. Waiting for no running request lets the next pull-up
            // ask for page 2 again.
            pull(special, R.id.lv_hotel_list_goods, false);
            await(() -> rooms.getAdapter().getCount() == 1 + 20 && !requestRunning());
            pull(special, R.id.lv_hotel_list_goods, true);
            await(() -> rooms.getAdapter().getCount() == 1 + 24);
        } finally {
            // The added rows are removed so later tests see only the two seeded discounted rooms.
            backend.store().table("commodities").removeAll(added);
        }
    }

    @Test
    public void discountedRoomsKeepOnlyValidDatesAndCountTheNightsByDate() {
        SpecialRoomActivity special = Robolectric.buildActivity(SpecialRoomActivity.class).setup().get();
        ListView rooms = list(special.getWindow().getDecorView(), R.id.lv_hotel_list_goods);
        await(() -> rooms.getAdapter().getCount() == 1 + 2);
        // Valid picks give a start on day 1 at 14:00 and an end on day 3 at 12:00. The two refused
        // picks below only show toasts and leave these values.
        pick(special, R.id.starttime1, at(1, 14));
        pick(special, R.id.endtime1, at(3, 12));
        pick(special, R.id.starttime1, at(-5, 14));
        assertEquals("开始日期不能小于当前日期", ShadowToast.getTextOfLatestToast());
        pick(special, R.id.endtime1, at(1, 10));
        assertEquals("结束日期不能小于开始日期", ShadowToast.getTextOfLatestToast());

        // Row 1 opens the room screen with the kept dates. daynum is 2 because day 1 to day 3
        // counts dates, although 14:00 to 12:00 spans only 46 hours.
        rooms.performItemClick(null, 1, 0);
        JsonObject room = new Gson().toJsonTree(next(special, HotelHouseActivity.class).getSerializableExtra("orderHotel")).getAsJsonObject();
        assertEquals(SpecialRoomActivity.getTime(at(1, 14)), room.get("starttime").getAsString());
        assertEquals(SpecialRoomActivity.getTime(at(3, 12)), room.get("endtime").getAsString());
        assertEquals(2, room.get("daynum").getAsInt());
    }

    @Test
    public void discountedRoomsSaveTheHotelTheyAreOpenedFor() {
        JsonObject user = login("13900000006");
        SpecialRoomActivity special = Robolectric.buildActivity(SpecialRoomActivity.class,
                new Intent(app, SpecialRoomActivity.class).putExtra("hotelid", "43")).setup().get();
        special.findViewById(R.id.save).performClick();
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, favourites(user, "43"));
    }

    // ---- helpers

    private static View banner(View page) {
        // Position 1 of a page's list holds the banner row.
        ListView list = list(page, R.id.lv_homestay);
        return list.getAdapter().getView(1, null, list).findViewById(R.id.bl_hotel);
    }

    /** Taps the date field and confirms this time in its picker. */
    private static void pick(Activity a, int field, Date time) {
        a.findViewById(field).performClick();
        // The chosen time goes to confirmTime as a Calendar.
        Calendar c = Calendar.getInstance();
        c.setTime(time);
        confirmTime(c);
    }

    /** That many days from today at that hour. */
    private static Date at(int days, int hour) {
        Calendar c = today(days);
        // Minutes, seconds and milliseconds are zeroed, so two calls with the same arguments give
        // equal Dates. The getTime comparisons in the date test rely on that.
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static View page(HotelActivity hotels, Class<?> fragment) {
        // Returns the view of the first attached fragment of the class. An AssertionError naming
        // the class is thrown when there is none.
        for (android.support.v4.app.Fragment f : hotels.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(fragment.getName());
    }

    private HotelDetailActivity detail(int sellerId) {
        // The HotelLists extra is made from the store's seller row with Gson, so its id and name
        // match what the backend holds.
        HotelLists hotel = new Gson().fromJson(backend.store().byId("sellers", sellerId), HotelLists.class);
        return Robolectric.buildActivity(HotelDetailActivity.class,
                new Intent(app, HotelDetailActivity.class).putExtra("hotel", hotel)).setup().get();
    }

    private HotelHouseActivity house(int roomId) {
        // The room screen receives a bean for the given room id, titled 测试房.
        Intent intent = new Intent(app, HotelHouseActivity.class).putExtra("des", "测试")
                .putExtra("orderHotel", roomOf(roomId, "测试房"));
        return Robolectric.buildActivity(HotelHouseActivity.class, intent).setup().get();
    }

    /** Opens the calendar from the room screen once the room's prices have arrived. */
    private shipcalendar.MainActivity calendar(HotelHouseActivity house) {
        // Each pass taps again and reads a newly started Intent. moneyList stays empty until the
        // room's prices have arrived.
        await(() -> {
            house.findViewById(R.id.ll_data_choose).performClick();
            calendarIntent = shadowOf(house).getNextStartedActivity();
            return !calendarIntent.getStringArrayListExtra("moneyList").isEmpty();
        });
        return Robolectric.buildActivity(shipcalendar.MainActivity.class, calendarIntent).setup().get();
    }

    private Intent reserve(int roomId) {
        // Two nights from day 1 to day 3 with a total of 600.0, the values the booking tests
        // expect to see first.
        return new Intent(app, HotelReserveActivity.class).putExtra("orderHotel", roomOf(roomId, "测试房"))
                .putExtra("des", "测试").putExtra("days", 2).putExtra("totalMoney", 600.0)
                .putExtra("starttime", date(1)).putExtra("endtime", date(3));
    }

    private OrderHotelBean roomOf(int id, String title) {
        // Every bean names hotel 1 as its seller under menu 31, whatever id it gets.
        OrderHotelBean room = new OrderHotelBean();
        room.setId(id);
        room.setTitle(title);
        room.setHotelname("海港大酒店");
        room.setSellerId("1");
        room.setMenuId("31");
        return room;
    }

    /** A room of hotel 42 priced `first` a night from 10 days ago and `second` from day `change` up to day `end`. */
    private int room(int first, int change, int second, int end) {
        JsonObject c = new JsonObject();
        c.addProperty("menuId", 31);
        c.addProperty("sellerId", 42);
        c.addProperty("title", "测试房");
        c.addProperty("unit", "间");
        c.addProperty("experience", "入住14:00后");
        c.addProperty("price", first);
        // insert gives back the row with its assigned id, which the price periods then point to.
        int id = backend.store().insert("commodities", c).get("id").getAsInt();
        // The two periods share day change as their boundary. For room(300, 5, 350, 30) that gives
        // -10..5 at 300 and 5..30 at 350.
        period(id, first, -10, change);
        period(id, second, change, end);
        return id;
    }

    private void period(int id, int price, int from, int to) {
        // Price rows store midnight timestamps in ISO form.
        JsonObject p = new JsonObject();
        p.addProperty("commodityid", id);
        p.addProperty("price", price);
        p.addProperty("starttime", iso(from));
        p.addProperty("endtime", iso(to));
        backend.store().insert("prices", p);
    }

    /** An order of two rooms 4 for tomorrow night, placed through the backend's own call. */
    private JsonObject order(JsonObject user) throws Exception {
        // The form sends the user's token, commodity 4, two rooms under menu 31, and the
        // URL-encoded dates for day 1 and day 2.
        String form = "p=a&token=" + Store.text(user, "token") + "&shop.commodityId=4&shop.num=2&shop.menuId=31"
                + "&userOrder.useCarBTime=" + URLEncoder.encode(date(1), "UTF-8")
                + "&userOrder.useCarETime=" + URLEncoder.encode(date(2), "UTF-8") + "&userOrder.contactsUser=李四";
        // The order is posted over HTTP to the backend's own address, the same way the app would
        // post it.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url("/hnzcAPI/in/shop!addShop")).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // The reply's order.code identifies the new row, which is then read back from the store.
        // get(0) throws if no row carries that code.
        String code = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("order").get("code").getAsString();
        return backend.store().where("orders", o -> code.equals(Store.text(o, "code"))).get(0);
    }

    private JsonObject login(String phone) {
        // A users row and SPUtils hold the same token. Tests later change only the row's token to
        // make the backend refuse.
        JsonObject u = new JsonObject();
        u.addProperty("phone", phone);
        u.addProperty("nick", "小海");
        u.addProperty("token", "token-" + phone);
        backend.store().insert("users", u);
        SPUtils.put(app, "login_status", true);
        // The id stored in SPUtils is the one insert assigned to the new row.
        SPUtils.put(app, "id", u.get("id").getAsInt());
        SPUtils.put(app, "token", "token-" + phone);
        SPUtils.put(app, "nick", "小海");
        SPUtils.put(app, "phone", phone);
        return u;
    }

    private int favourites(JsonObject user, String sellerId) {
        // Counts this user's collects rows for the seller, which is 0 or 1 in these tests.
        return backend.store().where("collects", c -> Store.text(c, "userId").equals(Store.text(user, "id"))
                && sellerId.equals(Store.text(c, "sellerId"))).size();
    }

    private static Intent next(Activity from, Class<?> screen) {
        // Pops the next started Intent and checks which screen it targets. Once popped, it is gone
        // from later calls and from peekNextStartedActivity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ListView list(View parent, int id) {
        // The ids name PullToRefreshListView wrappers, and only the inner ListView carries the
        // adapter.
        return ((PullToRefreshListView) parent.findViewById(id)).getRefreshableView();
    }

    private static String row(ListView list, int position, int id) {
        // The row is built with no convertView, so it shows the adapter's data for that position
        // and nothing left over from a reused view.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static TextView cell(Activity calendar, int daysFromToday) {
        // Calendar cells are looked up by a tag equal to the date string of that day.
        return (TextView) calendar.getWindow().getDecorView().findViewWithTag(date(daysFromToday));
    }

    private static Calendar today(int days) {
        // Counts from the current moment. add rolls over month and year ends.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    private static String date(int days) {
        // Year-month-day with Chinese suffixes, the form the screens show and exchange dates in.
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(today(days).getTime());
    }

    private static String iso(int days) {
        // Midnight of that day as a local ISO timestamp, used for price periods.
        return new SimpleDateFormat("yyyy-MM-dd'T'00:00:00", Locale.CHINA).format(today(days).getTime());
    }

    private static int day(int days) {
        // Day of the month only, as the calendar cells show it before the price.
        return today(days).get(Calendar.DAY_OF_MONTH);
    }
}
