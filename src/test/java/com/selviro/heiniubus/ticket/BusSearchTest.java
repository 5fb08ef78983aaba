package com.selviro.heiniubus.ticket;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.ticket.BusTicketActivity;
import com.selviro.heiniubus.activity.ticket.CityChooseActivity;
import com.selviro.heiniubus.activity.ticket.DescStationActivity;
import com.selviro.heiniubus.activity.ticket.SelectTicketActivity;
import com.selviro.heiniubus.activity.ticket.StationListActivity;
import com.selviro.heiniubus.activity.ticket.TicketActivity;
import com.selviro.heiniubus.activity.ticket.TicketBusinessActivity;
import com.selviro.heiniubus.activity.ticket.TicketOrderActivity;
import com.selviro.heiniubus.bean.Address;
import com.selviro.heiniubus.bean.Bus3;
import com.selviro.heiniubus.bean.CityBean;
import com.selviro.heiniubus.bean.SellStation;

import org.junit.Test;
import org.robolectric.Robolectric;

import shipcalendar.MainActivity;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BusSearchTest extends TicketAppTest {

    @Test
    public void theHubOpensTheBusSearchAndTheWebTicketPages() {
        TicketBusinessActivity hub = Robolectric.buildActivity(TicketBusinessActivity.class).setup().get();
        hub.findViewById(R.id.iv_bus).performClick();
        assertEquals(BusTicketActivity.class.getName(), next(hub).getComponent().getClassName());
        ((ViewGroup) hub.findViewById(R.id.ticket_banner)).getChildAt(0).performClick();
        assertEquals(BusTicketActivity.class.getName(), next(hub).getComponent().getClassName());
        String[][] pages = {{"" + R.id.iv_plane, "机票", "flight"},
                {"" + R.id.iv_train, "火车票", "Trains"}, {"" + R.id.iv_ship, "船票", "ejecx"}};
        for (String[] p : pages) {
            hub.findViewById(Integer.parseInt(p[0])).performClick();
            Intent page = next(hub);
            assertTrue(page.getStringExtra("url").contains(p[2]));
            TicketActivity web = Robolectric.buildActivity(TicketActivity.class, page).setup().get();
            assertEquals(p[1], text(web, R.id.tv_title_link));
        }
    }

    @Test
    public void theSearchPicksSellStationDestinationAndDayAndOpensTheBusList() {
        BusTicketActivity search = Robolectric.buildActivity(BusTicketActivity.class).setup().get();
        assertEquals(day(0), text(search, R.id.tv_busDate));

        search.findViewById(R.id.tv_busSellStation).performClick();
        Intent toStations = next(search);
        StationListActivity stations = Robolectric.buildActivity(StationListActivity.class, toStations).setup().get();
        ListView stationList = stations.findViewById(R.id.lv_station);
        await(() -> stationList.getCount() == 2);
        shadowOf(stationList).performItemClick(0);
        answer(search, toStations, stations);
        assertEquals("舟山汽车站", text(search, R.id.tv_busSellStation));

        search.findViewById(R.id.tv_busEndStation).performClick();
        Intent toCities = next(search);
        CityChooseActivity cities = Robolectric.buildActivity(CityChooseActivity.class, toCities).setup().get();
        ListView cityList = cities.findViewById(R.id.lv_city);
        await(() -> cityList.getAdapter() != null);
        tapCity(cityList, "浙江");
        tapCity(cityList, "宁波");
        tapCity(cityList, "镇海");
        assertEquals("浙江,宁波,镇海", shadowOf(cities).getResultIntent().getStringExtra("tb_site"));
        answer(search, toCities, cities);
        assertEquals("镇海", text(search, R.id.tv_busEndStation));

        search.findViewById(R.id.tv_busDate).performClick();
        Intent toCalendar = next(search);
        MainActivity calendar = Robolectric.buildActivity(MainActivity.class, toCalendar).setup().get();
        String tomorrow = day(1);
        calendar.getWindow().getDecorView().findViewWithTag(tomorrow.substring(0, 4) + "年"
                + tomorrow.substring(5, 7) + "月" + tomorrow.substring(8) + "日").performClick();
        answer(search, toCalendar, calendar);
        assertEquals(tomorrow, text(search, R.id.tv_busDate));

        search.findViewById(R.id.tv_busSearch).performClick();
        Intent list = next(search);
        assertEquals(SelectTicketActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("102", ((Address) list.getSerializableExtra("EndStation")).getID());
        assertEquals("9999", ((SellStation) list.getSerializableExtra("SellStation")).getID());
        assertEquals(tomorrow, list.getStringExtra("Date"));
        SelectTicketActivity buses = Robolectric.buildActivity(SelectTicketActivity.class, list).setup().get();
        await(() -> rows(buses, R.id.lv_CarTime_list) == 2);
    }

    @Test
    public void aTypedDestinationIsFoundByNameOrInputCodeAndAnUnknownOneIsRefused() {
        BusTicketActivity search = Robolectric.buildActivity(BusTicketActivity.class).setup().get();
        search.findViewById(R.id.tv_busEndStation).performClick();
        Intent toCities = next(search);
        CityChooseActivity cities = Robolectric.buildActivity(CityChooseActivity.class, toCities).setup().get();
        await(() -> ((ListView) cities.findViewById(R.id.lv_city)).getAdapter() != null);
        ((TextView) cities.findViewById(R.id.tv_EndContent)).setText("lt");
        cities.findViewById(R.id.iv_EndSearch).performClick();
        answer(search, toCities, cities);
        assertEquals("骆驼", text(search, R.id.tv_busEndStation));

        shadowOf(search).receiveResult(toCities, 2, new Intent().putExtra("tb_site", "北京"));
        assertEquals("", text(search, R.id.tv_busEndStation));
        assertEquals("没有到该目的地的车次", toast());
        search.findViewById(R.id.tv_busSearch).performClick();
        assertEquals("请选择出发站", toast());
    }

    @Test
    public void theBusListPagesSortsAndOpensTheOrderForm() {
        SelectTicketActivity list = busList("9999", "101", day(1));
        assertEquals(10, rows(list, R.id.lv_CarTime_list));
        pull(list, false);
        assertEquals(13, rows(list, R.id.lv_CarTime_list));
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 13; i++) {
            ids.add(bus(list, i).getId());
        }
        assertEquals(13, ids.size());

        list.findViewById(R.id.tv_priceCg).performClick();
        assertEquals("60", bus(list, 0).getFullprice());
        assertEquals("76", bus(list, 12).getFullprice());
        assertEquals(list.getString(R.string.priDown), text(list, R.id.tv_priceCg));
        list.findViewById(R.id.tv_priceCg).performClick();
        assertEquals("76", bus(list, 0).getFullprice());
        list.findViewById(R.id.tv_TImeChange).performClick();
        assertEquals(day(1) + " 06:30:00", bus(list, 0).getTime());
        list.findViewById(R.id.tv_TImeChange).performClick();
        assertEquals(day(1) + " 16:30:00", bus(list, 0).getTime());

        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lv_CarTime_list)).getRefreshableView();
        shadowOf(rows).performItemClick(1);
        Intent order = next(list);
        assertEquals(TicketOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("ZN1630", ((Bus3) order.getSerializableExtra("Bus")).getId());
    }

    @Test
    public void pagingReloadsWithoutDuplicatesAndFollowsTheShownDay() {
        SelectTicketActivity few = busList("9999", "102", day(2));
        assertEquals(2, rows(few, R.id.lv_CarTime_list));
        pull(few, false);
        assertEquals(2, rows(few, R.id.lv_CarTime_list));

        SelectTicketActivity list = busList("9999", "101", day(1));
        list.findViewById(R.id.tv_nextday).performClick();
        await(() -> rows(list, R.id.lv_CarTime_list) == 10 && bus(list, 0).getTime().startsWith(day(2)));
        pull(list, false);
        assertEquals(13, rows(list, R.id.lv_CarTime_list));
        assertTrue(bus(list, 12).getTime().startsWith(day(2)));
        pull(list, true);
        assertEquals(10, rows(list, R.id.lv_CarTime_list));
        pull(list, false);
        assertEquals(13, rows(list, R.id.lv_CarTime_list));
    }

    @Test
    public void theDayStepsBackNoFurtherThanTodayAndTheCalendarAndStationReload() {
        SelectTicketActivity list = busList("9999", "101", day(1));
        list.findViewById(R.id.tv_pr_day).performClick();
        assertEquals(day(0), text(list, R.id.tv_today));
        await(() -> rows(list, R.id.lv_CarTime_list) > 0 || list.getString(R.string.nothingTip).equals(toast()));
        list.findViewById(R.id.tv_pr_day).performClick();
        assertEquals("查询日期不可小于今天", toast());
        assertEquals(day(0), text(list, R.id.tv_today));

        list.findViewById(R.id.tv_today).performClick();
        Intent toCalendar = next(list);
        assertEquals(1, toCalendar.getIntExtra("clickType", 0));
        String d = day(3);
        shadowOf(list).receiveResult(toCalendar, 100, new Intent().putExtra("firstSelectData",
                d.substring(0, 4) + "年" + d.substring(5, 7) + "月" + d.substring(8) + "日"));
        assertEquals(d, text(list, R.id.tv_today));
        await(() -> rows(list, R.id.lv_CarTime_list) == 10 && bus(list, 0).getTime().startsWith(d));

        list.findViewById(R.id.tv_selectStation).performClick();
        Intent toStations = next(list);
        StationListActivity stations = Robolectric.buildActivity(StationListActivity.class, toStations).setup().get();
        ListView stationList = stations.findViewById(R.id.lv_station);
        await(() -> stationList.getCount() == 2);
        shadowOf(stationList).performItemClick(1);
        answer(list, toStations, stations);
        await(() -> rows(list, R.id.lv_CarTime_list) == 1);
        assertEquals("普陀汽车站", bus(list, 0).getSellstationname());

        SelectTicketActivity none = busList("9989", "102", day(1));
        assertEquals(0, rows(none, R.id.lv_CarTime_list));
        assertEquals(none.getString(R.string.nothingTip), toast());
    }

    @Test
    public void theCityPickerReturnsTheCityOfTheRegionTree() {
        DescStationActivity picker = Robolectric.buildActivity(DescStationActivity.class).setup().get();
        ListView cities = picker.findViewById(R.id.lv_city);
        await(() -> cities.getAdapter() != null);
        assertEquals(3, cities.getAdapter().getCount());
        tapCity(cities, "浙江省");
        tapCity(cities, "宁波市");
        assertTrue(picker.isFinishing());
        assertEquals(10, shadowOf(picker).getResultCode());
        assertEquals("宁波", shadowOf(picker).getResultIntent().getStringExtra("city"));
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Bus3 bus(SelectTicketActivity list, int i) {
        return (Bus3) ((PullToRefreshListView) list.findViewById(R.id.lv_CarTime_list))
                .getRefreshableView().getAdapter().getItem(i + 1);
    }

    /** Hands the result a screen finished with back to the screen that started it. */
    static void answer(Activity caller, Intent request, Activity callee) {
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    static void tapCity(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((CityBean) list.getAdapter().getItem(i)).getName())) {
                shadowOf(list).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Drags the list past its top (down) or, scrolled to its end, past its end (up), lets go, and
     * waits until the refresh that this starts is complete.
     */
    static void pull(Activity screen, boolean down) {
        PullToRefreshListView view = screen.findViewById(R.id.lv_CarTime_list);
        ListView list = view.getRefreshableView();
        for (int i = 0; i < list.getCount(); i++) {
            list.scrollListBy((down ? -1 : 1) * list.getHeight() / 2);
        }
        idle();
        View label = down ? ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0)
                : view.getChildAt(view.getChildCount() - 1);
        float from = view.getHeight() / 2f, to = from + (down ? 1 : -1) * view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, to, 0));
        assertEquals(View.VISIBLE, label.getVisibility());
        await(() -> label.getVisibility() == View.GONE);
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }
}
