/*
 * Covers the coach search path from the ticket hub: the hub's buttons and banner, the search
 * form's sell station, destination and day pickers, lookup of a typed destination, and the bus
 * list's paging, sorting, day stepping and station switch. Each picker is started from the intent
 * the searching screen queued and driven through its list. Its result then goes back through
 * answer() or receiveResult(), so every screen is checked as the other side of an activity result.
 * Counts, prices and times are those of the fixed data the tests search, for sell stations 9999
 * and 9989.
 */
package com.selviro.heiniubus.ticket;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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
import com.selviro.heiniubus.bean.SellStation;

import org.junit.Test;
import org.robolectric.Robolectric;

import shipcalendar.MainActivity;

import static com.selviro.heiniubus.R.id.*;
import static com.selviro.heiniubus.R.string.nothingTip;
import static com.selviro.heiniubus.R.string.priDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BusSearchTest extends TicketAppTest {

    @Test
    public void theHubOpensTheBusSearchAndTheWebTicketPages() {
        TicketBusinessActivity hub = Robolectric.buildActivity(TicketBusinessActivity.class).setup().get();
        hub.findViewById(iv_bus).performClick();
        assertEquals(BusTicketActivity.class.getName(), next(hub).getComponent().getClassName());
        ((ViewGroup) hub.findViewById(ticket_banner)).getChildAt(0).performClick();
        assertEquals(BusTicketActivity.class.getName(), next(hub).getComponent().getClassName());
        // Each row pairs a button with the title the web page must show and a marker its url must
        // contain.
        Object[][] pages = {{iv_plane, "机票", "flight"}, {iv_train, "火车票", "Trains"}, {iv_ship, "船票", "ejecx"}};
        for (Object[] p : pages) {
            hub.findViewById((int) p[0]).performClick();
            Intent page = next(hub);
            assertTrue(page.getStringExtra("url").contains((String) p[2]));
            assertEquals(p[1], text(start(TicketActivity.class, page), tv_title_link));
        }
    }

    @Test
    public void theSearchPicksSellStationDestinationAndDayAndOpensTheBusList() {
        BusTicketActivity search = Robolectric.buildActivity(BusTicketActivity.class).setup().get();
        // The search date starts at today.
        assertEquals(day(0), text(search, tv_busDate));
        search.findViewById(tv_busSellStation).performClick();
        Intent toStations = next(search);
        StationListActivity stations = start(StationListActivity.class, toStations);
        ListView stationList = stations.findViewById(lv_station);
        // Both sell stations must be loaded before the first is picked and returned to the search
        // form.
        await(() -> stationList.getCount() == 2);
        shadowOf(stationList).performItemClick(0);
        answer(search, toStations, stations);
        assertEquals("舟山汽车站", text(search, tv_busSellStation));

        search.findViewById(tv_busEndStation).performClick();
        Intent toCities = next(search);
        CityChooseActivity cities = start(CityChooseActivity.class, toCities);
        ListView cityList = cities.findViewById(lv_city);
        await(() -> cityList.getAdapter() != null);
        // The destination is picked by drilling down from province to city to district, and the
        // deepest choice is what the form shows.
        tapCity(cityList, "浙江");
        tapCity(cityList, "宁波");
        tapCity(cityList, "镇海");
        answer(search, toCities, cities);
        assertEquals("镇海", text(search, tv_busEndStation));

        search.findViewById(tv_busDate).performClick();
        Intent toCalendar = next(search);
        MainActivity calendar = start(MainActivity.class, toCalendar);
        // Calendar days are found by the tag that calendarDay builds from the date.
        calendar.getWindow().getDecorView().findViewWithTag(calendarDay(day(1))).performClick();
        answer(search, toCalendar, calendar);
        assertEquals(day(1), text(search, tv_busDate));

        search.findViewById(tv_busSearch).performClick();
        Intent list = next(search);
        assertEquals(SelectTicketActivity.class.getName(), list.getComponent().getClassName());
        // The chosen 镇海 goes to the bus list as destination ID 102, with sell station 9999 and
        // tomorrow's date.
        assertEquals("102", ((Address) list.getSerializableExtra("EndStation")).getID());
        assertEquals("9999", ((SellStation) list.getSerializableExtra("SellStation")).getID());
        assertEquals(day(1), list.getStringExtra("Date"));
    }

    @Test
    public void aTypedDestinationIsFoundByNameOrInputCodeAndAnUnknownOneIsRefused() {
        BusTicketActivity search = Robolectric.buildActivity(BusTicketActivity.class).setup().get();
        search.findViewById(tv_busEndStation).performClick();
        Intent toCities = next(search);
        CityChooseActivity cities = start(CityChooseActivity.class, toCities);
        await(() -> ((ListView) cities.findViewById(lv_city)).getAdapter() != null);
        ((TextView) cities.findViewById(tv_EndContent)).setText("lt");
        cities.findViewById(iv_EndSearch).performClick();
        answer(search, toCities, cities);
        assertEquals("骆驼", text(search, tv_busEndStation));

        // Result code 2 with a place the data has no buses to clears the destination and toasts; a
        // search is then refused because this new form has no sell station set.
        shadowOf(search).receiveResult(toCities, 2, new Intent().putExtra("tb_site", "北京"));
        assertEquals("", text(search, tv_busEndStation));
        assertEquals("没有到该目的地的车次", toast());
        search.findViewById(tv_busSearch).performClick();
        assertEquals("请选择出发站", toast());
    }

    @Test
    public void theBusListPagesSortsAndOpensTheOrderForm() {
        SelectTicketActivity list = busList("9999", "101", day(1));
        // The first page shows 10 buses; pulling up appends the remaining 3 for 13.
        assertEquals(10, rows(list, lv_CarTime_list));
        pull(list, false);
        assertEquals(13, rows(list, lv_CarTime_list));

        list.findViewById(tv_priceCg).performClick();
        // The first price tap puts the 60 fare first and switches the label to priDown; the second
        // tap puts the 76 fare first.
        assertEquals("60", bus(list, 0).getFullprice());
        assertEquals(list.getString(priDown), text(list, tv_priceCg));
        list.findViewById(tv_priceCg).performClick();
        assertEquals("76", bus(list, 0).getFullprice());
        list.findViewById(tv_TImeChange).performClick();
        list.findViewById(tv_TImeChange).performClick();
        // Two time taps put the 16:30 bus first, and tapping it passes ZN1630 to the order form.
        assertEquals(day(1) + " 16:30:00", bus(list, 0).getTime());

        tapRow(list, lv_CarTime_list, 1);
        Intent order = next(list);
        assertEquals(TicketOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("ZN1630", ((Bus3) order.getSerializableExtra("Bus")).getId());
    }

    @Test
    public void pagingReloadsWithoutDuplicatesAndFollowsTheShownDay() {
        SelectTicketActivity few = busList("9999", "102", day(2));
        assertEquals(2, rows(few, lv_CarTime_list));
        pull(few, false);
        // With only 2 buses, pulling for more still shows 2, so no rows are appended twice.
        assertEquals(2, rows(few, lv_CarTime_list));

        SelectTicketActivity list = busList("9999", "101", day(1));
        list.findViewById(tv_nextday).performClick();
        // After stepping to the next day, paging must keep fetching that day's buses, and a
        // refresh with true goes back to one page of 10.
        await(() -> rows(list, lv_CarTime_list) == 10 && bus(list, 0).getTime().startsWith(day(2)));
        pull(list, false);
        assertEquals(13, rows(list, lv_CarTime_list));
        assertTrue(bus(list, 12).getTime().startsWith(day(2)));
        pull(list, true);
        assertEquals(10, rows(list, lv_CarTime_list));
        pull(list, false);
        assertEquals(13, rows(list, lv_CarTime_list));
    }

    @Test
    public void theDayStepsBackNoFurtherThanTodayAndTheCalendarAndStationReload() {
        SelectTicketActivity list = busList("9999", "101", day(1));
        list.findViewById(tv_pr_day).performClick();
        // One step back from tomorrow reaches today; a further step is refused with a toast and
        // the shown day stays today.
        assertEquals(day(0), text(list, tv_today));
        await(() -> rows(list, lv_CarTime_list) > 0 || list.getString(nothingTip).equals(toast()));
        list.findViewById(tv_pr_day).performClick();
        assertEquals("查询日期不可小于今天", toast());
        assertEquals(day(0), text(list, tv_today));

        list.findViewById(tv_today).performClick();
        Intent toCalendar = next(list);
        // The day label opens the calendar with clickType 1.
        assertEquals(1, toCalendar.getIntExtra("clickType", 0));
        // Result code 100 with firstSelectData carries the chosen day; the list shows it and
        // reloads a first page of that day.
        shadowOf(list).receiveResult(toCalendar, 100, new Intent().putExtra("firstSelectData", calendarDay(day(3))));
        assertEquals(day(3), text(list, tv_today));
        await(() -> rows(list, lv_CarTime_list) == 10 && bus(list, 0).getTime().startsWith(day(3)));

        list.findViewById(tv_selectStation).performClick();
        Intent toStations = next(list);
        StationListActivity stations = start(StationListActivity.class, toStations);
        await(() -> ((ListView) stations.findViewById(lv_station)).getCount() == 2);
        shadowOf((ListView) stations.findViewById(lv_station)).performItemClick(1);
        answer(list, toStations, stations);
        // Picking the second sell station narrows the list to a single bus from 普陀汽车站.
        await(() -> rows(list, lv_CarTime_list) == 1);
        assertEquals("普陀汽车站", bus(list, 0).getSellstationname());

        SelectTicketActivity none = busList("9989", "102", day(1));
        // A search with no buses leaves the list empty and toasts nothingTip.
        assertEquals(0, rows(none, lv_CarTime_list));
        assertEquals(none.getString(nothingTip), toast());
    }

    @Test
    public void theCityPickerReturnsTheCityOfTheRegionTree() {
        DescStationActivity picker = Robolectric.buildActivity(DescStationActivity.class).setup().get();
        ListView cities = picker.findViewById(lv_city);
        await(() -> cities.getAdapter() != null);
        // The region tree shows three top entries; province then city finishes the picker with
        // result code 10 and returns 宁波 for the tapped 宁波市.
        assertEquals(3, cities.getAdapter().getCount());
        tapCity(cities, "浙江省");
        tapCity(cities, "宁波市");
        assertEquals(10, shadowOf(picker).getResultCode());
        assertEquals("宁波", shadowOf(picker).getResultIntent().getStringExtra("city"));
        assertTrue(picker.isFinishing());
    }
}
