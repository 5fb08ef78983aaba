/*
 * Robolectric tests that drive the travel booking screens (attraction tickets, the traveller list,
 * tours and guide bookings) and check the prices shown, the order rows the backend stores, and the
 * order string handed to the payment stub. Each test logs in with its own phone number, opens a
 * screen with a bean read from a backend table, and follows the started activities from screen to
 * screen. Payment is observed through the static PayTask.answer hook: pay() swaps in a hook that
 * records the order string into paid, and restorePayment puts the earlier hook back after every
 * test.
 */
package com.selviro.heiniubus.travel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.mine.MyLoginActivity;
import com.selviro.heiniubus.activity.ticket.NewPeopleActivity;
import com.selviro.heiniubus.activity.travel.OneTravelSureOrderActivity;
import com.selviro.heiniubus.activity.travel.OneTravelWriterOrderActivity;
import com.selviro.heiniubus.activity.travel.OrderTouristActivity;
import com.selviro.heiniubus.activity.travel.PeopleActivity;
import com.selviro.heiniubus.activity.travel.SelectTicketActivity;
import com.selviro.heiniubus.activity.travel.SureOrderTouristActivity;
import com.selviro.heiniubus.activity.travel.TravelPayActivity;
import com.selviro.heiniubus.activity.travel.WriterOrderActivity;
import com.selviro.heiniubus.bean.Attractions;
import com.selviro.heiniubus.bean.Commoditys;
import com.selviro.heiniubus.bean.Guides;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TravelOrderTest extends TravelAppTest {

    /**
     * Holds the hook in place when this instance was made, so restorePayment can put it back;
     * otherwise the recording hook would stay on the static field for later tests.
     */
    private final PayTask.Answer unpaid = PayTask.answer;
    /**
     * Null until the payment hook runs; it is volatile because the hook may write it on a thread
     * other than the one polling it in await.
     */
    private volatile String paid;

    @After
    public void restorePayment() {
        PayTask.answer = unpaid;
    }

    @Test
    public void attractionTicketsAreOrderedForTheDayAndTravellersThenPaid() {
        JsonObject user = login("13900000201");
        String person = identity(user, "张三").get("id").getAsString();
        SelectTicketActivity tickets = open(SelectTicketActivity.class, "sceneryBean", bean("sellers", "id", 261, Attractions.class));
        assertTrue(text(tickets, R.id.tv_secDetail).startsWith("岛上有普济寺"));
        await(() -> rows(tickets, R.id.listview) == 2);
        tapRow(tickets, R.id.listview, 0);
        WriterOrderActivity form = follow(tickets, WriterOrderActivity.class);
        click(form, R.id.ll_writer_date);
        calendar(form, "2027年1月5日");
        assertEquals("2027-01-05", text(form, R.id.tv_writer_date));
        click(form, R.id.ll_writer_people);
        PeopleActivity people = follow(form, PeopleActivity.class);
        // The list has one row more than the user's travellers (see the 1 + 10 counts below), so
        // row 1 is the only traveller, 张三.
        tapRow(people, R.id.lv_people, 1);
        click(people, R.id.tv_surePeople);
        // The two screens are not linked here, so the people screen's result is handed back to the
        // form by hand.
        shadowOf(form).receiveResult(people.getIntent(), shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        assertEquals("张三", text(form, R.id.tv_writer_people));
        click(form, R.id.tv_writer_up);
        // Checks the total after one tap on the up control; later checks give the count as 2张, so
        // each ticket is 160 (2 × 160 = 320).
        assertEquals("320.0", text(form, R.id.tv_writer_money));

        click(form, R.id.tv_writer_submit);
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        JsonObject order = lastOrder(user);
        assertEquals(320.0, order.get("total").getAsDouble(), 0);
        // The order's ids field holds the picked traveller's identity id.
        assertEquals(person, order.get("ids").getAsString());
        TravelPayActivity pay = follow(form, TravelPayActivity.class);
        assertEquals("¥320.0元", text(pay, R.id.tv_allmoney));
        pay(() -> pay.pay(null));
        // The order string must carry the stored order's code as out_trade_no and end with the
        // total.
        assertTrue(paid, paid.contains("out_trade_no=" + order.get("code").getAsString()));
        assertTrue(paid, paid.endsWith("total_amount=320.0"));

        // Reopened as if from the order list, the screen loads the order by id and shows the total
        // without the ¥ sign shown on the form path.
        TravelPayActivity fromList = open(TravelPayActivity.class, "numberid", order.get("id").getAsString(), "biaoji", "order", "exit", "TC");
        await(() -> text(fromList, R.id.tv_allmoney).equals("320.0元"));
        assertEquals("2张", text(fromList, R.id.tv_travelpay_number));
    }

    @Test
    public void travellersAreListedDeletedByTheTickedRowAndAdded() {
        JsonObject user = login("13900000202");
        for (int i = 0; i < 10; i++) {
            // Creates ten travellers, 旅客0 to 旅客9.
            identity(user, "旅客" + i);
        }
        ActivityController<PeopleActivity> shown = Robolectric.buildActivity(PeopleActivity.class).setup();
        PeopleActivity people = shown.get();
        await(() -> rows(people, R.id.lv_people) == 1 + 10);
        // Deleting with no row ticked only shows a toast.
        click(people, R.id.tv_delete);
        assertEquals("请选择要删除的出行人", ShadowToast.getTextOfLatestToast());
        // The last row is drawn on a reused row view, which must tick the last traveller.
        tapRow(people, R.id.lv_people, 10);
        click(people, R.id.tv_delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 10 is the last traveller, 旅客9, because row index is traveller index plus one.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("旅客9\n"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion must reach both the store and the list before the test goes on.
        await(() -> rowsOf("identities", user, "userid").size() == 9 && rows(people, R.id.lv_people) == 1 + 9);

        click(people, R.id.tv_newPeople);
        // Stops the list screen so the later restart, start and resume pass through the lifecycle
        // steps that must show the new traveller.
        shown.pause().stop();
        NewPeopleActivity add = follow(people, NewPeopleActivity.class);
        type(add, R.id.et_newName, "赵六");
        type(add, R.id.et_newPhone, "13700000000");
        type(add, R.id.et_newIdCard, "330902199001010011");
        click(add, R.id.tv_newSave);
        await(add::isFinishing);
        // After the deletion nine travellers remain, so the new one is at index 9.
        assertEquals("赵六", rowsOf("identities", user, "userid").get(9).get("name").getAsString());
        // Back on the list, the new traveller is in it.
        shown.restart().start().resume();
        await(() -> rows(people, R.id.lv_people) == 1 + 10);
    }

    @Test
    public void aTourIsPricedAtTheDaysPeriodOrderedAndConfirmed() {
        JsonObject user = login("13900000203");
        OneTravelWriterOrderActivity form = open(OneTravelWriterOrderActivity.class, "bean", bean("commodities", "id", 341, Commoditys.class));
        // Two taps on up0 and one on up1 give two adults and one ticket at the Cd1 price: 2 × 348
        // + 174 = 870.
        form.up0(null);
        form.up0(null);
        form.up1(null);
        // Then a day inside the second period (348 a day), not its first day: the total follows it.
        pickTourDay(form, 40);
        assertEquals("¥348", text(form, R.id.tv_adultpri));
        assertEquals("¥174", text(form, R.id.tv_Cd1pri));
        assertEquals("870", text(form, R.id.money));
        click(form, R.id.tv_address);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("沈家门半升洞码头", text(form, R.id.tv_address));

        // A second tap before the answer places no second order.
        click(form, R.id.yuding);
        click(form, R.id.yuding);
        assertEquals("不能连续提交相同订单！", ShadowToast.getTextOfLatestToast());
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        // Only one order row exists despite the two taps.
        assertEquals(1, rowsOf("orders", user, "userId").size());
        JsonObject order = lastOrder(user);
        assertEquals(870.0, order.get("total").getAsDouble(), 0);
        OneTravelSureOrderActivity sure = follow(form, OneTravelSureOrderActivity.class);
        assertEquals("870元", text(sure, R.id.money));
        assertEquals("成人票2张", text(sure, R.id.tvnum));

        OneTravelSureOrderActivity fromList = open(OneTravelSureOrderActivity.class,
                "numberid", order.get("id").getAsString(), "biaoji", "order", "exit", "TC");
        // From the order list the total shows as 870.0元, not 870元 as on the confirm path.
        await(() -> text(fromList, R.id.money).equals("870.0元"));
        assertEquals("集合地：沈家门半升洞码头", text(fromList, R.id.tv_address));
        pay(() -> click(fromList, R.id.yuding));
        assertTrue(paid, paid.endsWith("total_amount=870.0"));
    }

    @Test
    public void theTourFormAsksForLoginAndADayAndTheServerRefusesADayWithoutPrice() {
        OneTravelWriterOrderActivity form = open(OneTravelWriterOrderActivity.class, "bean", bean("commodities", "id", 342, Commoditys.class));
        click(form, R.id.yuding);
        // Without a login, booking opens the login screen instead.
        assertEquals(MyLoginActivity.class.getName(), next(form));
        JsonObject user = login("13900000204");
        click(form, R.id.yuding);
        assertEquals("请选择旅游使用日期，以确定下单成功！", ShadowToast.getTextOfLatestToast());
        // A day 200 days ahead has no price, so the adult price reads ¥0.
        pickTourDay(form, 200);
        assertEquals("¥0", text(form, R.id.tv_adultpri));
        type(form, R.id.tv_address, "定海汽车站");
        type(form, R.id.personname, "游客");
        type(form, R.id.et_personphone, "13900000204");
        form.up0(null);
        click(form, R.id.yuding);
        // The refusal shows only in the log under the tag CarList, so the test waits for it there.
        await(() -> ShadowLog.getLogsForTag("CarList").stream().anyMatch(l -> l.msg.contains("所选日期暂无价格")));
        // No order row is stored for the refused day.
        assertEquals(null, lastOrder(user));
    }

    @Test
    public void aGuideIsBookedForCalendarDaysAcrossAMonthEndAndConfirmed() {
        JsonObject user = login("13900000205");
        OrderTouristActivity form = open(OrderTouristActivity.class, "guide", bean("guides", "jobs_id", 3, Guides.class));
        // Next year's dates keep every picked time in the future.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        click(form, R.id.starttime1);
        pickTime(year, 1, 31, 9);
        click(form, R.id.endtime1);
        pickTime(year, 2, 1, 18);
        // Jan 31 09:00 to Feb 1 18:00 spans two calendar days; 360 means 180 a day (the last test
        // gives 3 × 180 = 540).
        assertEquals("360.0", text(form, R.id.money));
        click(form, R.id.yuding);
        // Booking with an empty head count is refused with a toast.
        assertEquals("游客人数不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_personnum, "3");
        click(form, R.id.yuding);
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        JsonObject order = lastOrder(user);
        assertEquals(360.0, order.get("total").getAsDouble(), 0);
        // The start time is stored as yyyy-MM-dd HH:mm.
        assertEquals(year + "-01-31 09:00", order.get("useCarBTime").getAsString());
        SureOrderTouristActivity sure = follow(form, SureOrderTouristActivity.class);
        assertEquals("张建国", text(sure, R.id.tv_suretourist_guide));
        assertEquals("360.0元", text(sure, R.id.tv_suretourist_money));

        SureOrderTouristActivity fromList = open(SureOrderTouristActivity.class,
                "numberid", order.get("id").getAsString(), "biaoji", "order", "exit", "TC");
        await(() -> text(fromList, R.id.tv_suretourist_money).equals("360.0元"));
        assertEquals("3人", text(fromList, R.id.tv_suretourist_num));
        pay(() -> click(fromList, R.id.tv_suretourist_pay));
        assertTrue(paid, paid.endsWith("total_amount=360.0"));
    }

    /** Answers the calendar the screen opened with the day picked. */
    private static void calendar(Activity screen, String day) {
        // The next started activity must be the calendar screen; it is answered with result code
        // 100, the picked day and days 0.
        Intent cal = shadowOf(screen).getNextStartedActivity();
        assertEquals("shipcalendar.MainActivity", cal.getComponent().getClassName());
        shadowOf(screen).receiveResult(cal, 100, new Intent().putExtra("firstSelectData", day).putExtra("days", 0));
    }

    /** Once the tour's prices are in, picks the day that many days after today on its calendar. */
    private static void pickTourDay(OneTravelWriterOrderActivity form, int days) {
        // Prices arrive asynchronously, so this keeps tapping the date row until the calendar
        // intent carries a non-empty moneyList; each check consumes the started intent.
        await(() -> {
            click(form, R.id.ll_buyDate);
            return !shadowOf(form).getNextStartedActivity().getStringArrayListExtra("moneyList").isEmpty();
        });
        // Tapped once more so calendar() has a fresh intent to answer.
        click(form, R.id.ll_buyDate);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        // The day is formatted without zero padding, e.g. 2027年1月5日.
        calendar(form, new SimpleDateFormat("yyyy年M月d日").format(c.getTime()));
    }

    /** Picks a day and hour on the time picker dialog shown last. */
    private static void pickTime(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, hence month - 1; minutes are set to 0.
        c.set(year, month - 1, day, hour, 0);
        confirmTime(c);
    }

    /** Runs the pay action and waits for the payment service to be asked. */
    private void pay(Runnable action) {
        // The hook records the order string and still answers UNPAID, so no order is marked paid.
        PayTask.answer = info -> {
            paid = info;
            return PayTask.UNPAID;
        };
        action.run();
        // paid is not cleared first; each test calls pay at most once and JUnit gives each test a
        // fresh instance, so it starts null.
        await(() -> paid != null);
    }

    static JsonObject identity(JsonObject user, String name) {
        JsonObject i = new JsonObject();
        i.addProperty("userid", user.get("id").getAsInt());
        i.addProperty("name", name);
        // Every traveller gets the same identity card number.
        i.addProperty("identityCard", "330902199001010011");
        return backend.store().insert("identities", i);
    }

    static JsonObject lastOrder(JsonObject user) {
        List<JsonObject> o = rowsOf("orders", user, "userId");
        // Gives the last of the user's orders in list order, or null when there are none, as the
        // refused-day test expects.
        return o.isEmpty() ? null : o.get(o.size() - 1);
    }

    @Test
    public void theGuideFormKeepsOnlyAcceptedDaysRefusesAnUnreadableCountAndOrdersOnceForTwoTaps() {
        JsonObject user = login("13900000206");
        OrderTouristActivity form = open(OrderTouristActivity.class, "guide", bean("guides", "jobs_id", 3, Guides.class));
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        click(form, R.id.starttime1);
        pickTime(year, 3, 10, 9);
        click(form, R.id.endtime1);
        pickTime(year, 3, 8, 18);
        // An end day before the start day is refused with a toast and the end field is left empty.
        assertEquals("结束日期不能小于开始日期", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form, R.id.endtime));
        click(form, R.id.starttime1);
        pickTime(year, 3, 9, 9);
        assertEquals(year + "-03-09 09:00", text(form, R.id.starttime));
        click(form, R.id.endtime1);
        pickTime(year, 3, 11, 18);
        // Mar 9 09:00 to Mar 11 18:00 spans three calendar days: 3 × 180 = 540.
        assertEquals("540.0", text(form, R.id.money));

        type(form, R.id.et_personnum, "1-2");
        click(form, R.id.yuding);
        assertEquals("请输入正确的游客人数", ShadowToast.getTextOfLatestToast());
        // An eleven-digit count, past the int maximum of 2147483647, gets the same toast as the
        // non-number 1-2.
        type(form, R.id.et_personnum, "12345678901");
        click(form, R.id.yuding);
        assertEquals("请输入正确的游客人数", ShadowToast.getTextOfLatestToast());

        type(form, R.id.et_personnum, "2");
        // placed counts the answers to shop!addShop, so the two taps below can be shown to place a
        // single order.
        AtomicInteger placed = answers("shop!addShop");
        click(form, R.id.yuding);
        click(form, R.id.yuding);
        assertEquals("不能连续提交相同订单！", ShadowToast.getTextOfLatestToast());
        await(placed, 1);
        assertEquals(1, placed.get());
        assertEquals(SureOrderTouristActivity.class.getName(), next(form));
        assertEquals(540.0, lastOrder(user).get("total").getAsDouble(), 0);
    }
}
