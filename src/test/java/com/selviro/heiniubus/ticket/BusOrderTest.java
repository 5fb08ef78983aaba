package com.selviro.heiniubus.ticket;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.mine.BusOrderListActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import backend.Store;

import static com.selviro.heiniubus.ticket.BusSearchTest.answer;
import static com.selviro.heiniubus.ticket.BusSearchTest.next;
import static com.selviro.heiniubus.ticket.BusSearchTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BusOrderTest extends TicketAppTest {

    /** The order infos the payment service was given. */
    private final List<String> payments = Collections.synchronizedList(new ArrayList<String>());

    @After
    public void unpaid() {
        PayTask.answer = orderInfo -> PayTask.UNPAID;
    }

    @Test
    public void theOrderFormTakesPassengersAndTicketTypesPlacesTheOrderAndOpensPayment() {
        int user = login();
        int free = Integer.parseInt(BusSearchTest.bus(busList("9999", "101", day(1)), 0).getSeatremain());
        Intent pay = orderAndOpenPayment(user);
        assertEquals(TicketsPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("(大型高一)", pay.getStringExtra("busType"));
        TicketOrder t = (TicketOrder) pay.getSerializableExtra("ticketOrders");
        assertEquals("10", t.getOrderStatus());
        assertEquals("ZN0630", t.getBusID());
        assertEquals(1, t.getFullTicketCount());
        assertEquals(1, t.getHalfTicketCount());
        assertEquals("张三", t.getName());
        BusTicketsRoot root = (BusTicketsRoot) pay.getSerializableExtra("BusTicketsRoot");
        assertEquals("汽车票", root.getCommodity().getTitle());

        JsonObject order = backend.store().where("orders", o -> root.getOrder().getCode().equals(Store.text(o, "code"))).get(0);
        assertEquals(user, order.get("userId").getAsInt());
        assertEquals(t.getOrderID(), Store.text(order, "pyorderid"));
        assertEquals(t.getOrderPassword(), Store.text(order, "pypasswd"));
        assertEquals("90.0", order.getAsJsonArray("shopList").get(0).getAsJsonObject().get("sumPrice").getAsString());
        assertEquals("" + (free - 2), BusSearchTest.bus(busList("9999", "101", day(1)), 0).getSeatremain());
    }

    @Test
    public void theServicesRefusalIsShownAndNoPaymentOpens() {
        int user = login();
        TicketOrderActivity form = orderForm("9999", "101");
        form.findViewById(R.id.tv_orderCommit).performClick();
        assertEquals("请选择乘客", toast());
        choose(form, user, R.id.ll_vft);
        assertEquals("¥0.0", text(form, R.id.tv_orderTotal));
        form.findViewById(R.id.tv_orderCommit).performClick();
        await(() -> "余票不足".equals(toast()));

        TicketOrderActivity sleeper = orderForm("9989", "106");
        choose(sleeper, user, R.id.ll_vft, R.id.ll_ht);
        assertEquals("¥255.0", text(sleeper, R.id.tv_orderTotal));
        sleeper.findViewById(R.id.tv_orderCommit).performClick();
        await(() -> "普通座与VIP座请分开购买".equals(toast()));
        assertNull(shadowOf(form).getNextStartedActivity());
        assertNull(shadowOf(sleeper).getNextStartedActivity());
        assertTrue(backend.store().table("ticketOrders").stream().noneMatch(o -> Store.text(o, "BusID").startsWith("PS")));
    }

    @Test
    public void passengersAreAddedAndTheSelectedOnesDeleted() {
        int user = login();
        passenger(user, "张三", "330902199001011234");
        passenger(user, "李四", "330902199202021234");
        passenger(user, "王五", "330902199303031234");
        ActivityController<VipofPeopleByCarActivity> c = Robolectric.buildActivity(VipofPeopleByCarActivity.class).setup();
        VipofPeopleByCarActivity people = c.get();
        await(() -> rows(people, R.id.lv_people) == 3);
        people.findViewById(R.id.tv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BusSearchTest.idle();
        assertEquals("您未进行任何选择，不可进行删除操作！", toast());

        tapRow(people, 1);
        tapRow(people, 3);
        people.findViewById(R.id.tv_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String listed = shadowOf(dialog).getMessage().toString();
        assertTrue(listed, listed.contains("张三") && listed.contains("王五") && !listed.contains("李四"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> rows(people, R.id.lv_people) == 1);
        assertEquals(1, backend.store().where("identities", i -> i.get("userid").getAsInt() == user).size());

        people.findViewById(R.id.tv_newPeople).performClick();
        NewPeopleActivity add = Robolectric.buildActivity(NewPeopleActivity.class, next(people)).setup().get();
        ((TextView) add.findViewById(R.id.et_newName)).setText("赵六");
        ((TextView) add.findViewById(R.id.et_newIdCard)).setText("330902199404041234");
        add.findViewById(R.id.tv_newSave).performClick();
        assertEquals("请填写姓名、身份证号和手机号", toast());
        ((TextView) add.findViewById(R.id.et_newPhone)).setText("13700000000");
        add.findViewById(R.id.tv_newSave).performClick();
        await(add::isFinishing);
        c.pause().resume();
        await(() -> rows(people, R.id.lv_people) == 2);

        tapRow(people, 2);
        people.findViewById(R.id.tv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> rows(people, R.id.lv_people) == 1);
        assertEquals("李四", Store.text(backend.store().where("identities", i -> i.get("userid").getAsInt() == user).get(0), "name"));
    }

    @Test
    public void paymentShowsTheOrderPaysAndRefusesOnceTheTenMinutesAreUp() throws Exception {
        int user = login();
        Intent intent = orderAndOpenPayment(user);
        BusTicketsRoot root = (BusTicketsRoot) intent.getSerializableExtra("BusTicketsRoot");
        ActivityController<TicketsPayActivity> c = Robolectric.buildActivity(TicketsPayActivity.class, intent).setup();
        TicketsPayActivity pay = c.get();
        assertEquals("舟山汽车站", text(pay, R.id.tv_sellStation));
        assertEquals("宁波", text(pay, R.id.tv_payEndStatuon));
        assertEquals("班次：ZN0630\t舟山-宁波(大型高一)", text(pay, R.id.tv_payOtherInfo));
        assertEquals("1张", text(pay, R.id.tv_payHTNums));
        assertEquals(View.GONE, pay.findViewById(R.id.ll_payChildTickets).getVisibility());
        assertEquals("¥90.0", text(pay, R.id.tv_payToalMoney));
        assertEquals("10分00秒", text(pay, R.id.tv_countTime));

        pay.findViewById(R.id.tv_payCommit).performClick();
        await(() -> "支付失败".equals(toast()));
        PayTask.answer = orderInfo -> {
            payments.add(orderInfo);
            return PayTask.PAID;
        };
        pay.findViewById(R.id.tv_payCommit).performClick();
        await(() -> "支付成功".equals(toast()));
        assertTrue(payments.get(0).contains("out_trade_no=" + root.getOrder().getCode()));
        assertTrue(payments.get(0).contains("total_amount=90.0"));

        pay.findViewById(R.id.iv_saveBack).performClick();
        assertTrue(pay.isFinishing());
        c.destroy();
        timeIsUp(pay);
        Thread.sleep(1500);
        BusSearchTest.idle();
        assertEquals("支付成功", toast());

        TicketsPayActivity late = Robolectric.buildActivity(TicketsPayActivity.class, intent).setup().get();
        timeIsUp(late);
        await(() -> toast().startsWith("由于您未能在规定时间内支付"));
        tap(late.findViewById(R.id.tv_payCommit));
        Thread.sleep(300);
        BusSearchTest.idle();
        assertEquals(1, payments.size());
    }

    /** The countdown's next tick is its last. */
    static void timeIsUp(TicketsPayActivity pay) throws Exception {
        for (String f : new String[]{"min", "sec"}) {
            java.lang.reflect.Field field = TicketsPayActivity.class.getDeclaredField(f);
            field.setAccessible(true);
            field.setInt(pay, 0);
        }
    }

    @Test
    public void myBusOrdersPayAFreshOrderAndShowTheOthersInTheDetail() {
        int user = login();
        Intent intent = orderAndOpenPayment(user);
        TicketOrder t = (TicketOrder) intent.getSerializableExtra("ticketOrders");
        BusTicketsRoot root = (BusTicketsRoot) intent.getSerializableExtra("BusTicketsRoot");
        BusOrderListActivity mine = Robolectric.buildActivity(BusOrderListActivity.class).setup().get();
        await(() -> rows(mine, R.id.lv_guide_select) == 1);
        BusSearchTest.idle();
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.lv_guide_select)).getRefreshableView();
        assertEquals("总计：¥90.0", ((TextView) list.getChildAt(1).findViewById(R.id.tv_ticketsMoney)).getText().toString());

        PayTask.answer = orderInfo -> {
            payments.add(orderInfo);
            return PayTask.UNPAID;
        };
        shadowOf(list).performItemClick(1);
        await(() -> payments.size() == 1);
        assertTrue(payments.get(0).contains("out_trade_no=" + root.getOrder().getCode()));

        JsonObject ticketOrder = backend.store().where("ticketOrders", o -> t.getOrderID().equals(Store.text(o, "OrderID"))).get(0);
        ticketOrder.addProperty("OrderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 11 * 60000)));
        shadowOf(list).performItemClick(1);
        await(() -> shadowOf(mine).peekNextStartedActivity() != null);
        TikectsDetailActivity expired = Robolectric.buildActivity(TikectsDetailActivity.class, next(mine)).setup().get();
        assertEquals("订单已失效", text(expired, R.id.tv_detailStatus));

        ticketOrder.addProperty("OrderStatus", "20");
        shadowOf(list).performItemClick(1);
        await(() -> shadowOf(mine).peekNextStartedActivity() != null);
        TikectsDetailActivity paid = Robolectric.buildActivity(TikectsDetailActivity.class, next(mine)).setup().get();
        assertEquals("已支付", text(paid, R.id.tv_detailStatus));
        assertEquals("订单号：" + t.getOrderID() + "\t取票密码：" + t.getOrderPassword(), text(paid, R.id.tv_detailOrder));
        assertEquals("总计：¥90.0", text(paid, R.id.tv_detailMoney));
        assertEquals(1, payments.size());
    }

    @Test
    public void aUserWhoIsNotLoggedInIsSentToLogIn() {
        int user = login();
        Intent pay = orderAndOpenPayment(user);
        SPUtils.put(app(), "login_status", false);
        TicketsPayActivity payment = Robolectric.buildActivity(TicketsPayActivity.class, pay).setup().get();
        payment.findViewById(R.id.tv_payCommit).performClick();
        assertEquals("请先登录再进行支付", toast());
        assertEquals(LOGIN, next(payment).getComponent().getClassName());

        VipofPeopleByCarActivity people = Robolectric.buildActivity(VipofPeopleByCarActivity.class).setup().get();
        assertEquals("请及时登录", toast());
        assertEquals(LOGIN, next(people).getComponent().getClassName());
        BusSearchTest.idle();

        TicketOrderActivity form = orderForm("9999", "101");
        form.findViewById(R.id.tv_orderCommit).performClick();
        assertEquals(LOGIN, next(form).getComponent().getClassName());
        assertFalse(form.isFinishing());
    }

    static final String LOGIN = MyLoginActivity.class.getName();

    /** The order form of the first bus of tomorrow from that sell station to that destination. */
    static TicketOrderActivity orderForm(String sellStation, String endStation) {
        SelectTicketActivity list = busList(sellStation, endStation, day(1));
        shadowOf(((PullToRefreshListView) list.findViewById(R.id.lv_CarTime_list)).getRefreshableView()).performItemClick(1);
        return Robolectric.buildActivity(TicketOrderActivity.class, next(list)).setup().get();
    }

    /**
     * On the passenger screen opened from the form, picks the first passengers of the user (two
     * are added for this) with these ticket types, and confirms.
     */
    static void choose(TicketOrderActivity form, int user, int... types) {
        passenger(user, "张三", "330902199001011234");
        passenger(user, "李四", "330902201001011234");
        form.findViewById(R.id.tv_orderPeople).performClick();
        Intent toPeople = next(form);
        VipofPeopleByCarActivity people = Robolectric.buildActivity(VipofPeopleByCarActivity.class, toPeople).setup().get();
        await(() -> rows(people, R.id.lv_people) >= types.length);
        BusSearchTest.idle();
        ListView list = ((PullToRefreshListView) people.findViewById(R.id.lv_people)).getRefreshableView();
        for (int i = 0; i < types.length; i++) {
            tapRow(people, i + 1);
            list.getChildAt(i + 1).findViewById(types[i]).performClick();
        }
        people.findViewById(R.id.tv_surePeople).performClick();
        answer(form, toPeople, people);
    }

    /** Places tomorrow's first order from 舟山汽车站 to 宁波 for a full and a half ticket. */
    static Intent orderAndOpenPayment(int user) {
        TicketOrderActivity form = orderForm("9999", "101");
        choose(form, user, R.id.ll_ft, R.id.ll_ht);
        assertEquals("全票1张\t半票1张", text(form, R.id.tv_orderCounts));
        assertEquals("¥90.0", text(form, R.id.tv_orderTotal));
        form.findViewById(R.id.tv_orderCommit).performClick();
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        return next(form);
    }

    static void tapRow(VipofPeopleByCarActivity people, int position) {
        BusSearchTest.idle();
        shadowOf(((PullToRefreshListView) people.findViewById(R.id.lv_people)).getRefreshableView()).performItemClick(position);
    }

    /** A finger's tap on the view, which a view that is not clickable ignores. */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
