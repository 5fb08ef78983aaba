/*
 * Robolectric tests for the home tab and the service screen. Each test taps a view, then takes the
 * next activity start recorded on the activity in `host` and checks the target class and its
 * extras. `openHome` and the service test each build a new host, and both must run before `next`
 * or `assertOpens` can read any starts. The banner checks advance the main looper between taps so
 * that the next image is showing. Remote data comes from the `backend` inherited from `AppTest`,
 * whose base URL also appears in an expected extra.
 */
package com.selviro.heiniubus.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selviro.heiniubus.AppTest;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.bus.BusActivity;
import com.selviro.heiniubus.activity.car.CarListActivity;
import com.selviro.heiniubus.activity.car.ZhuanCarActivity;
import com.selviro.heiniubus.activity.hotel.HotelActivity;
import com.selviro.heiniubus.activity.hotel.HotelDetailActivity;
import com.selviro.heiniubus.activity.hotel.SearchHotelActivity;
import com.selviro.heiniubus.activity.travel.OneTravelActivity;
import com.selviro.heiniubus.activity.travel.SceneryActivity;
import com.selviro.heiniubus.activity.travel.SceneryDetailActivity;
import com.selviro.heiniubus.activity.travel.TouristActivity;
import com.selviro.heiniubus.activity.travel.TravelHotelActivity;
import com.selviro.heiniubus.activity.travel.TravelHotelDetailActivity;
import com.selviro.heiniubus.bean.Attractions;
import com.selviro.heiniubus.bean.HotelLists;
import com.selviro.heiniubus.bean.LvCarBean;
import com.selviro.heiniubus.fragment.HomeFragment;
import com.selviro.heiniubus.fragment.ServiceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    /**
     * Activity whose recorded starts `next` reads. It is replaced by each `openHome` call and by
     * the service test, so taps made before the replacement are never read.
     */
    private FragmentActivity host;

    @Test
    public void homeShowsTheBannerAndTheHotTourAndEachBannerEntryOpensItsScreen() {
        View home = openHome();
        // The tour text arrives after the view is built, so the test waits for the name before it
        // reads the content line.
        await(() -> "舟山群岛海上环游".equals(text(home, R.id.name)));
        assertEquals("乘船环游舟山群岛，一天看遍普陀山、朱家尖与沈家门渔港。", text(home, R.id.content));

        // The news: the first page of three, each row with its picture.
        ListView news = home.findViewById(R.id.lv_news);
        // The test waits for both the three rows and the third row's picture, because a row can be
        // shown before its image is set.
        await(() -> news.getChildCount() == 3
                && ((ImageView) news.getChildAt(2).findViewById(R.id.iv_list_icon)).getDrawable() != null);
        assertEquals("普陀山冬季游览线路调整", text(news.getChildAt(0), R.id.tv_list_title));
        assertEquals("2026-12-01", text(news.getChildAt(0), R.id.tv_time));

        // The banner starts once the top cars are in: the sellers of menus 24, 11, 27, 26 first, then the cars.
        View image = ((ViewGroup) home.findViewById(R.id.vp_main)).getChildAt(0);
        // Clicks are repeated until one start is recorded, because the banner has no entries until
        // the top cars arrive. `peek` leaves that start in place for `next` to consume on the
        // following line.
        await(() -> image.performClick() && shadowOf(host).peekNextStartedActivity() != null);
        assertEquals("1", ((HotelLists) next(HotelDetailActivity.class).getSerializable("hotel")).getId());
        image.performClick();
        Bundle charter = tapNext(image, CarListActivity.class);
        assertEquals("L", charter.getString("type"));
        assertEquals(4, ((LvCarBean) charter.getSerializable("car_bean")).getSellerId());
        assertEquals("271", tapNext(image, TravelHotelDetailActivity.class).getString("id"));
        assertEquals("272", tapNext(image, TravelHotelDetailActivity.class).getString("id"));
        assertEquals("普陀山", ((Attractions) tapNext(image, SceneryDetailActivity.class).getSerializable("SceneryBean")).getName());
        assertEquals("桃花岛", ((Attractions) tapNext(image, SceneryDetailActivity.class).getSerializable("SceneryBean")).getName());
        // The cars in the order shown: the first is the charter coach (seller 4), the second the private car.
        Bundle coach = tapNext(image, CarListActivity.class);
        // The ids 616 and 617 come from the backend's car data. The type extra tells the coach
        // ("L") apart from the private car ("Z").
        assertEquals(616, ((LvCarBean) coach.getSerializable("car_bean")).getId());
        assertEquals("L", coach.getString("type"));
        Bundle car = tapNext(image, CarListActivity.class);
        assertEquals(617, ((LvCarBean) car.getSerializable("car_bean")).getId());
        assertEquals("Z", car.getString("type"));
    }

    @Test
    public void homeMenuOpensItsScreensWithTheExtrasTheyRead() {
        View home = openHome();
        // Each call also checks how many extras there are. Screens listed without pairs must get
        // an intent with no extras at all, so a new extra added in the fragment breaks these
        // lines.
        assertOpens(home, R.id.tv_title, SearchHotelActivity.class);
        assertOpens(home, R.id.z_car, ZhuanCarActivity.class);
        assertOpens(home, R.id.l_car, CarListActivity.class, "type", "L");
        assertOpens(home, R.id.zh_car, CarListActivity.class, "type", "Z");
        assertOpens(home, R.id.j_car, CarListActivity.class, "type", "J");
        assertOpens(home, R.id.bt_hotel, HotelActivity.class, "modetype", 0);
        assertOpens(home, R.id.btn_oneday, OneTravelActivity.class, "titleid", 1, "ID", "68");
        assertOpens(home, R.id.btn_ziyouxing, OneTravelActivity.class, "titleid", 2, "ID", "69");
        assertOpens(home, R.id.btn_travelhotel, TravelHotelActivity.class);
        assertOpens(home, R.id.btn_meishi, BusActivity.class, "url", "http://m.ctrip.com/webapp/you/foods/zhoushan479.html");
        assertOpens(home, R.id.btn_jingdian, SceneryActivity.class);
        assertOpens(home, R.id.btn_tourist, TouristActivity.class);
        assertOpens(home, R.id.btn_lygonglue, BusActivity.class, "url", "http://m.ctrip.com/html5/you/travels/");
        assertOpens(home, R.id.tv_huigumore, OneTravelActivity.class, "titleid", 3, "ID", "70");
        assertOpens(home, R.id.tv_service, ServiceActivity.class);
    }

    @Test
    public void serviceTilesOpenThePagesAndToursTheyName() throws Exception {
        // This test builds the service activity on its own rather than the home tab, and assigning
        // it to `host` makes `next` read its starts.
        host = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        View page = host.getWindow().getDecorView();
        assertEquals("便民服务", text(page, R.id.tv_save));
        // The returned bundle is passed unchanged as the extras of the `BusActivity` launched
        // below. That lets the test check the page that activity actually loads.
        Bundle bus = assertOpens(page, R.id.ll_sbus, BusActivity.class, "url", backend.baseUrl() + "/buswechat/wechat/index.jsp");
        BusActivity busPage = Robolectric.buildActivity(BusActivity.class, new Intent(host, BusActivity.class).putExtras(bus)).setup().get();
        // The URL the web view last loaded is opened for real, so this check needs the test
        // backend to serve the bus page.
        URL shown = new URL(shadowOf((WebView) busPage.findViewById(R.id.webview_link)).getLastLoadedUrl());
        try (Scanner in = new Scanner(shown.openStream(), "UTF-8")) {
            // The `\A` delimiter makes the scanner return the whole stream as one token, so the
            // check searches the full page.
            assertTrue(in.useDelimiter("\\A").next().contains("<h2>舟山公交</h2><p>舟山-宁波： 06:30 07:30"));
        }
        assertOpens(page, R.id.ll_splane, BusActivity.class, "url", "http://m.veryzhun.com/flight/?token=YOUR_VERYZHUN_TOKEN");
        assertOpens(page, R.id.ll_sbusTime, BusActivity.class, "url", "http://www.ejecx.com/Timetable/Timetable.html");
        assertOpens(page, R.id.ll_stravel, BusActivity.class, "url", "http://m.ctrip.com/html5/you/travels/");
        assertOpens(page, R.id.ll_sMeishi, BusActivity.class, "url", "http://m.ctrip.com/webapp/you/foods/zhoushan479.html");
        assertOpens(page, R.id.ll_oneday, OneTravelActivity.class, "titleid", 1, "ID", "68");
        assertOpens(page, R.id.ll_sziyou, OneTravelActivity.class, "titleid", 2, "ID", "69");
        assertOpens(page, R.id.ll_sqinzi, OneTravelActivity.class, "titleid", 3, "ID", "70");
        assertOpens(page, R.id.ll_sdingji, OneTravelActivity.class, "titleid", 4, "ID", "71");
        assertOpens(page, R.id.ll_szhuti, OneTravelActivity.class, "titleid", 5, "ID", "72");
        // Tapping the back icon should finish the service activity rather than start another
        // screen.
        page.findViewById(R.id.iv_saveBack).performClick();
        assertTrue(host.isFinishing());
    }

    /** The home tab in a plain host, as the main tabs add it. */
    private View openHome() {
        // The plain host stands in for the main tabs. `setup` takes it through create, start and
        // resume before the fragment is added.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        // `commitNow` attaches the fragment at once, so `getView` on the next line returns the
        // inflated view and not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        return home.getView();
    }

    /** Lets the banner move on to its next image, taps it and returns the extras of the screen it opened. */
    private Bundle tapNext(View image, Class<?> screen) {
        // This advances the main looper clock by three seconds and runs whatever is posted in that
        // time, which lets the banner step to its next image before the click.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        image.performClick();
        return next(screen);
    }

    private Bundle next(Class<?> screen) {
        // This consumes the recorded start, so two checks need two starts. If no start was
        // recorded, the intent is null and the component lookup throws.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent.getExtras();
    }

    /** Taps the view and checks the screen started and each of its extras (name, value pairs). */
    private Bundle assertOpens(View root, int id, Class<?> screen, Object... extras) {
        root.findViewById(id).performClick();
        Bundle got = next(screen);
        // Extras come as name and value pairs. For `("titleid", 1, "ID", "68")`, i takes the
        // values 0 and 2, and the check compares `titleid` with 1 and `ID` with `"68"`. An odd
        // count would index past the end.
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(screen.getSimpleName() + " " + extras[i], extras[i + 1], got.get((String) extras[i]));
        }
        // Two pairs give a length of 4, so exactly 2 extras are expected. A null bundle counts as
        // 0, which can pass only when no pairs were given, because the loop above reads from
        // `got`.
        assertEquals(extras.length / 2, got == null ? 0 : got.size());
        return got;
    }

    private static String text(View root, int id) {
        // The view must be a `TextView`, or the cast throws. A missing id makes `findViewById`
        // return null and fails at `getText`.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
