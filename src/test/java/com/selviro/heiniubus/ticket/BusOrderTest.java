package com.selviro.heiniubus.ticket;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.selviro.heiniubus.activity.mine.BusOrderListActivity;
import com.selviro.heiniubus.activity.mine.MyOrdersActivity;
import com.selviro.heiniubus.activity.mine.MyLoginActivity;
import com.selviro.heiniubus.activity.ticket.NewPeopleActivity;
import com.selviro.heiniubus.activity.ticket.SelectTicketActivity;
import com.selviro.heiniubus.activity.ticket.TicketOrderActivity;
import com.selviro.heiniubus.activity.ticket.TicketsPayActivity;
import com.selviro.heiniubus.activity.ticket.TikectsDetailActivity;
import com.selviro.heiniubus.activity.ticket.VipofPeopleByCarActivity;
import com.selviro.heiniubus.bean.BusTicketsRoot;
import com.selviro.heiniubus.bean.TicketOrder;
import com.selviro.heiniubus.uitl.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Store;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.selviro.heiniubus.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class BusOrderTest extends TicketAppTest {

    /** The orders the payment service was given. */
    private final List<String> payments = Collections.synchronizedList(new ArrayList<>());

    @After
    public void unpaid() {
        // Runs after every test, so a paying or recording answer installed by one test never
        // carries into the next.
        PayTask.answer = orderInfo -> PayTask.UNPAID;
    }

    @Test
    public void theOrderFormTakesPassengersAndTicketTypesPlacesTheOrderAndOpensPayment() {
        int user = login();
        // Seats left on that bus before ordering; after the two tickets the count, read again from
        // a freshly loaded list, must be exactly two lower.
        int free = Integer.parseInt(bus(busList("9999", "101", day(1)), 0).getSeatremain());
        Intent pay = orderAndOpenPayment(user);
        assertEquals(TicketsPayActivity.class.getName(), pay.getComponent().getClassName());
        TicketOrder t = (TicketOrder) pay.getSerializableExtra("ticketOrders");
        // The order handed to payment carries status 10 and one half ticket, matching the ll_ht
        // type chosen in orderAndOpenPayment.
        assertEquals("10", t.getOrderStatus());
        assertEquals(1, t.getHalfTicketCount());
        BusTicketsRoot root = (BusTicketsRoot) pay.getSerializableExtra("BusTicketsRoot");
        // The stored order is found by the code the payment screen received; it must belong to the
        // logged-in user and hold the same pyorderid and pypasswd that the screen got as OrderID
        // and password.
        JsonObject order = backend.store().where("orders", o -> root.getOrder().getCode().equals(Store.text(o, "code"))).get(0);
        assertEquals(user, order.get("userId").getAsInt());
        assertEquals(t.getOrderID(), Store.text(order, "pyorderid"));
        assertEquals(t.getOrderPassword(), Store.text(order, "pypasswd"));
        assertEquals("" + (free - 2), bus(busList("9999", "101", day(1)), 0).getSeatremain());
    }

    @Test
    public void theServicesRefusalIsShownAndNoPaymentOpens() {
        int user = login();
        TicketOrderActivity form = orderForm("9999", "101");
        form.findViewById(tv_orderCommit).performClick();
        // Committing with no passenger is refused with a toast before anything is sent.
        assertEquals("请选择乘客", toast());
        choose(form, user, ll_vft);
        form.findViewById(tv_orderCommit).performClick();
        // With only the ll_vft type chosen on this bus, the service's refusal is shown as a toast.
        await(() -> "余票不足".equals(toast()));

        TicketOrderActivity sleeper = orderForm("9989", "106");
        choose(sleeper, user, ll_vft, ll_ht);
        // Mixing ll_vft and ll_ht on the 9989 bus to 106 totals 255.0 on the form; the service
        // then refuses the mixed order.
        assertEquals("¥255.0", text(sleeper, tv_orderTotal));
        sleeper.findViewById(tv_orderCommit).performClick();
        await(() -> "普通座与VIP座请分开购买".equals(toast()));
        // Neither refused form started the payment screen.
        assertNull(next(form));
        assertNull(next(sleeper));
    }

    @Test
    public void passengersAreAddedAndTheSelectedOnesDeleted() {
        int user = login();
        for (String name : new String[]{"张三", "李四", "王五"}) {
            passenger(user, name);
        }
        ActivityController<VipofPeopleByCarActivity> c = Robolectric.buildActivity(VipofPeopleByCarActivity.class).setup();
        VipofPeopleByCarActivity people = c.get();
        // The list must show all three stored passengers before any row is tapped.
        await(() -> rows(people, lv_people) == 3);
        people.findViewById(tv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        // Confirming a delete with nothing selected only toasts; idle() lets the dialog's click
        // handler run before the toast is read.
        idle();
        assertEquals("您未进行任何选择，不可进行删除操作！", toast());

        tapPerson(people, "张三");
        tapPerson(people, "李四");
        people.findViewById(tv_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String listed = shadowOf(dialog).getMessage().toString();
        // The confirmation lists exactly the selected names, so the untapped 王五 must be absent.
        assertTrue(listed, listed.contains("张三") && listed.contains("李四") && !listed.contains("王五"));
        dialog.getButton(BUTTON_POSITIVE).performClick();
        await(() -> rows(people, lv_people) == 1);

        people.findViewById(tv_newPeople).performClick();
        NewPeopleActivity add = start(NewPeopleActivity.class, next(people));
        ((TextView) add.findViewById(et_newName)).setText("赵六");
        ((TextView) add.findViewById(et_newIdCard)).setText("330902199404041234");
        add.findViewById(tv_newSave).performClick();
        // Saving a new passenger without a phone number is refused with a toast.
        assertEquals("请填写姓名、身份证号和手机号", toast());
        ((TextView) add.findViewById(et_newPhone)).setText("13700000000");
        add.findViewById(tv_newSave).performClick();
        await(add::isFinishing);
        // Pausing and resuming triggers the list's onResume reload, as returning from the add
        // screen would, so the new passenger shows up.
        c.pause().resume();
        await(() -> rows(people, lv_people) == 2);

        tapPerson(people, "赵六");
        people.findViewById(tv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        await(() -> rows(people, lv_people) == 1);
        // Only 王五 is left in the store for this user, so both deletes reached the backend and not
        // just the list.
        List<JsonObject> left = backend.store().where("identities", i -> i.get("userid").getAsInt() == user);
        assertEquals(1, left.size());
        assertEquals("王五", Store.text(left.get(0), "name"));
    }

    @Test
    public void paymentShowsTheOrderPaysAndRefusesOnceTheTenMinutesAreUp() throws Exception {
        Intent intent = orderAndOpenPayment(login());
        String code = ((BusTicketsRoot) intent.getSerializableExtra("BusTicketsRoot")).getOrder().getCode();
        ActivityController<TicketsPayActivity> c = Robolectric.buildActivity(TicketsPayActivity.class, intent).setup();
        TicketsPayActivity pay = c.get();
        assertEquals("班次：ZN0630\t舟山-宁波(大型高一)", text(pay, tv_payOtherInfo));
        assertEquals("¥90.0", text(pay, tv_payToalMoney));
        // The payment countdown starts at ten minutes.
        assertEquals("10分00秒", text(pay, tv_countTime));
        pay.findViewById(tv_payCommit).performClick();
        // The refusing answer that unpaid() installs makes the first payment fail.
        await(() -> "支付失败".equals(toast()));
        PayTask.answer = orderInfo -> {
            payments.add(orderInfo);
            return PayTask.PAID;
        };
        pay.findViewById(tv_payCommit).performClick();
        await(() -> "支付成功".equals(toast()));
        // The order string given to the payment service names this order's code as out_trade_no
        // and the 90.0 total; the trailing ampersand keeps the code from matching as a mere prefix
        // of a longer one.
        assertTrue(payments.get(0).contains("out_trade_no=" + code + "&"));
        assertTrue(payments.get(0).contains("total_amount=90.0"));

        pay.findViewById(iv_saveBack).performClick();
        assertTrue(pay.isFinishing());
        c.destroy();
        // Forcing the countdown of the finished and destroyed screen to its end and letting 1.5
        // seconds pass must bring no new toast: the latest one is still the success message.
        timeIsUp(pay);
        Thread.sleep(1500);
        idle();
        assertEquals("支付成功", toast());

        // A second payment screen opened on the same intent, with its time forced up, shows the
        // timeout message.
        TicketsPayActivity late = start(TicketsPayActivity.class, intent);
        timeIsUp(late);
        await(() -> toast().startsWith("由于您未能在规定时间内支付"));
        long t = SystemClock.uptimeMillis();
        // A real touch down and up is used because, unlike performClick, touch events are not
        // turned into clicks on a disabled view; payments must still hold only the one earlier
        // order.
        late.findViewById(tv_payCommit).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        late.findViewById(tv_payCommit).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        Thread.sleep(300);
        idle();
        assertEquals(1, payments.size());
    }

    @Test
    public void myBusOrdersPayAFreshOrderAndShowTheOthersInTheDetail() {
        Intent intent = orderAndOpenPayment(login());
        TicketOrder t = (TicketOrder) intent.getSerializableExtra("ticketOrders");
        String code = ((BusTicketsRoot) intent.getSerializableExtra("BusTicketsRoot")).getOrder().getCode();
        // Reaches the bus-order list the way a user does: the mine tab, trades, then bus orders.
        MyOrdersActivity hub = tapOpen(mainTabs(rb_my), tv_trades, MyOrdersActivity.class);
        BusOrderListActivity mine = tapOpen(hub, ll_busorder, BusOrderListActivity.class);
        await(() -> rows(mine, lv_guide_select) == 1);
        idle();
        // Child 1 of the list is the row of the single order, showing its 90.0 total.
        assertEquals("总计：¥90.0", ((TextView) list(mine, lv_guide_select).getChildAt(1).findViewById(tv_ticketsMoney)).getText());

        PayTask.answer = orderInfo -> {
            payments.add(orderInfo);
            return PayTask.UNPAID;
        };
        // A fresh unpaid order's row starts payment directly; the recorded string proves it was
        // this order that was paid.
        tapRow(mine, lv_guide_select, 1);
        await(() -> payments.size() == 1);
        assertTrue(payments.get(0).contains("out_trade_no=" + code + "&"));

        JsonObject ticketOrder = backend.store().where("ticketOrders", o -> t.getOrderID().equals(Store.text(o, "OrderID"))).get(0);
        // Back-dating OrderTime by 660000 ms, which is 11 minutes, puts the order past the
        // ten-minute window, so its row now opens the detail, marked as expired, instead of
        // paying.
        ticketOrder.addProperty("OrderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 660000)));
        tapRow(mine, lv_guide_select, 1);
        await(() -> shadowOf(mine).peekNextStartedActivity() != null);
        assertEquals("订单已失效", text(start(TikectsDetailActivity.class, next(mine)), tv_detailStatus));

        // With status 20 the detail shows the order as paid with its number and password; payments
        // still holding one shows that neither the expired nor the paid row paid again.
        ticketOrder.addProperty("OrderStatus", "20");
        tapRow(mine, lv_guide_select, 1);
        await(() -> shadowOf(mine).peekNextStartedActivity() != null);
        TikectsDetailActivity paid = start(TikectsDetailActivity.class, next(mine));
        assertEquals("已支付", text(paid, tv_detailStatus));
        assertEquals("订单号：" + t.getOrderID() + "\t取票密码：" + t.getOrderPassword(), text(paid, tv_detailOrder));
        assertEquals("总计：¥90.0", text(paid, tv_detailMoney));
        assertEquals(1, payments.size());
    }

    @Test
    public void aUserWhoIsNotLoggedInIsSentToLogIn() {
        Intent pay = orderAndOpenPayment(login());
        // Clearing login_status after ordering makes the payment screen, the passenger list and
        // the order form each send the user to login.
        SPUtils.put(RuntimeEnvironment.getApplication(), "login_status", false);
        TicketsPayActivity payment = start(TicketsPayActivity.class, pay);
        payment.findViewById(tv_payCommit).performClick();
        assertEquals("请先登录再进行支付", toast());
        assertEquals(MyLoginActivity.class.getName(), next(payment).getComponent().getClassName());

        VipofPeopleByCarActivity people = Robolectric.buildActivity(VipofPeopleByCarActivity.class).setup().get();
        assertEquals("请及时登录", toast());
        assertEquals(MyLoginActivity.class.getName(), next(people).getComponent().getClassName());

        TicketOrderActivity form = orderForm("9999", "101");
        form.findViewById(tv_orderCommit).performClick();
        assertEquals(MyLoginActivity.class.getName(), next(form).getComponent().getClassName());
    }

    /** The order form of tomorrow's first bus from that sell station to that destination. */
    static TicketOrderActivity orderForm(String sellStation, String endStation) {
        SelectTicketActivity list = busList(sellStation, endStation, day(1));
        // Position 1 of the bus list is its first bus; the form is started from the intent the
        // list queued.
        tapRow(list, lv_CarTime_list, 1);
        return start(TicketOrderActivity.class, next(list));
    }

    /**
     * On the passenger screen opened from the form, picks the user's first passengers (two are
     * added for this) with these ticket types, and confirms.
     */
    static void choose(TicketOrderActivity form, int user, int... types) {
        passenger(user, "张三");
        passenger(user, "李四");
        // The screen asks for the passengers twice (initData and onResume), and the second answer
        // replaces the rows: the taps come after both, as a user's would.
        AtomicInteger answered = answers("general!identityList");
        form.findViewById(tv_orderPeople).performClick();
        Intent toPeople = next(form);
        VipofPeopleByCarActivity people = start(VipofPeopleByCarActivity.class, toPeople);
        // Both identityList answers must have arrived before rows are tapped, since the second
        // answer replaces the rows.
        await(answered, 2);
        for (int i = 0; i < types.length; i++) {
            tapRow(people, lv_people, i + 1);
            // Each chosen row is tapped to select it, then its types[i] view is clicked; rows pair
            // with types from position 1, so there can be no more types than listed passengers.
            list(people, lv_people).getChildAt(i + 1).findViewById(types[i]).performClick();
        }
        people.findViewById(tv_surePeople).performClick();
        // The passenger screen's result is delivered back to the form's pending request, filling
        // its counts and total.
        answer(form, toPeople, people);
    }

    /** Orders a full and a half ticket on tomorrow's first bus from 舟山汽车站 to 宁波. */
    static Intent orderAndOpenPayment(int user) {
        TicketOrderActivity form = orderForm("9999", "101");
        choose(form, user, ll_ft, ll_ht);
        assertEquals("全票1张\t半票1张", text(form, tv_orderCounts));
        assertEquals("¥90.0", text(form, tv_orderTotal));
        form.findViewById(tv_orderCommit).performClick();
        // The commit goes to the backend first and payment opens only after its answer, so the
        // queued start is awaited before it is read.
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        return next(form);
    }

    /** The countdown's next tick is its last. */
    static void timeIsUp(TicketsPayActivity pay) throws Exception {
        // Writes 0 into the activity's private min and sec fields by reflection; renaming either
        // field makes getDeclaredField throw and the test fail.
        for (String name : new String[]{"min", "sec"}) {
            Field f = TicketsPayActivity.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setInt(pay, 0);
        }
    }

    /** Taps the passenger row that shows this name, wherever the list has it. */
    private static void tapPerson(Activity screen, String name) {
        ListView list = list(screen, lv_people);
        // Only the rows laid out as list children are searched; performItemClick with the row's
        // adapter position selects it as a tap would, and the test fails if no row shows the name.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView shown = row.findViewById(tv_peopleName);
            if (shown != null && name.contentEquals(shown.getText())) {
                list.performItemClick(row, list.getPositionForView(row), 0);
                return;
            }
        }
        fail("no row shows " + name);
    }
}
