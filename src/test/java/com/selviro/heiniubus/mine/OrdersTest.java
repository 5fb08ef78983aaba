/*
 * Exercises the user's order screens against tables in AppTest's backend store: users, orders,
 * interflows and comments. Each test inserts rows, logs in through SPUtils and builds screens with
 * Robolectric. It then checks both what the lists show and how the stored rows change. login and
 * order create the data, and orderTab walks from the mine tab through the trades hub to
 * MyOrderActivity and selects a tab by index. tab finds a fragment's view, and list unwraps a
 * PullToRefreshListView. Expected counts are one more than the number of orders or messages shown,
 * and rows are read from position 1 on.
 */
package com.selviro.heiniubus.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selviro.heiniubus.AppTest;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.car.PayCarActivity;
import com.selviro.heiniubus.activity.hotel.HotelCommentActivity;
import com.selviro.heiniubus.activity.hotel.HotelPayActivity;
import com.selviro.heiniubus.activity.mall.OrderDetailActivity;
import com.selviro.heiniubus.activity.mine.HnOrdersActivity;
import com.selviro.heiniubus.activity.mine.MyLoginActivity;
import com.selviro.heiniubus.activity.mine.MyOrderActivity;
import com.selviro.heiniubus.activity.mine.MyOrdersActivity;
import com.selviro.heiniubus.activity.mine.MySetActivity;
import com.selviro.heiniubus.activity.mine.ServiceChatActivity;
import com.selviro.heiniubus.activity.mine.WriteCommentActivity;
import com.selviro.heiniubus.activity.travel.SureOrderTouristActivity;
import com.selviro.heiniubus.bean.LvCarBean;
import com.selviro.heiniubus.bean.OrderBean;
import com.selviro.heiniubus.bean.OrderService;
import com.selviro.heiniubus.fragment.MyOrderChengjiaoFragment;
import com.selviro.heiniubus.fragment.MyOrderFragment;
import com.selviro.heiniubus.fragment.MyOrderNoCommentFragment;
import com.selviro.heiniubus.fragment.OrderPlattsFragment;
import com.selviro.heiniubus.uitl.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user's orders (My orders, the hub, the tabs by state, the goods' screens they open), the
 * comment screen and the order messages, against the stand-in.
 */
public class OrdersTest extends AppTest {

    /**
     * Used for preferences and for intents built by hand.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void unpaidOrdersListOnlyTheUsersAndCancelRemovesTheRow() {
        JsonObject user = login();
        // Only this order is expected in the unpaid tab. The others differ from it in status, in
        // fromTable or in their owner.
        JsonObject unpaid = order(user, 1, 1, 24);
        order(user, 2, 1, 24);
        order(user, 1, 2, 24);
        // Creating another user overwrites the stored login, so login(user) on the next line
        // switches back.
        order(login(), 1, 1, 24);
        login(user);
        ListView list = list(orderTab(0, MyOrderFragment.class), R.id.lv_guide_select);
        await(() -> list.getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("订单编号：" + unpaid.get("code").getAsString(), text(row, R.id.order_num));
        // One item of 2 × 150 gives a total of 300, shown as 300.0.
        assertEquals("合计：¥300.0", text(row, R.id.good_summoney));

        row.findViewById(R.id.tv_cancelorder).performClick();
        await(() -> list.getCount() == 1);
        // The store changes the object that insert returned, so the new status can be read from it
        // here.
        assertEquals(8, unpaid.get("status").getAsInt());
    }

    @Test
    public void anOrderAwaitingACommentOpensTheCommentScreenWithItsIds() {
        JsonObject user = login();
        JsonObject order = order(user, 4, 1, 24);
        ListView list = list(orderTab(2, MyOrderNoCommentFragment.class), R.id.lv_guide_select);
        await(() -> list.getCount() == 2);
        // Position 1 is the first order, after the header entry.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WriteCommentActivity.class.getName(), next.getComponent().getClassName());
        // The extras come from the order: sellerid from its sellerId of 1, and menuid from its
        // item's menuId of 24. Both id and orderid carry the order's id.
        assertEquals("1", next.getStringExtra("sellerid"));
        assertEquals(order.get("id").getAsString(), next.getStringExtra("id"));
        assertEquals("24", next.getStringExtra("menuid"));
        assertEquals(order.get("id").getAsString(), next.getStringExtra("orderid"));
    }

    @Test
    public void aCommentIsKeptForTheSellerAndShowsInItsCommentList() {
        JsonObject user = login();
        JsonObject order = order(user, 4, 1, 24);
        // The same extras the comment tab passes, so the screen can be built without going through
        // the list.
        Intent intent = new Intent(app, WriteCommentActivity.class)
                .putExtra("sellerid", "1").putExtra("id", order.get("id").getAsString())
                .putExtra("menuid", "24").putExtra("orderid", order.get("id").getAsString());
        WriteCommentActivity write = Robolectric.buildActivity(WriteCommentActivity.class, intent).setup().get();
        RatingBar stars = write.findViewById(R.id.ratingbar);
        stars.setRating(4);
        ((EditText) write.findViewById(R.id.et_commentbody)).setText("司机准时，车很干净");
        write.findViewById(R.id.tv_commitcomment).performClick();
        await(() -> "评论成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Submitting the comment moves the order from status 4 to status 6.
        assertEquals(6, order.get("status").getAsInt());

        HotelCommentActivity comments = Robolectric.buildActivity(HotelCommentActivity.class,
                new Intent(app, HotelCommentActivity.class).putExtra("hotelid", "1")).setup().get();
        ListView list = list(comments.getWindow().getDecorView(), R.id.lv_scenery_select);
        await(() -> list.getAdapter() != null && list.getCount() > 1 && has(list, "司机准时，车很干净"));
        JsonObject kept = backend.store().where("comments", c -> "司机准时，车很干净".equals(c.get("content").getAsString())).get(0);
        assertEquals(4.0, kept.get("level").getAsDouble(), 0);
        // The nick comes from the user row that login() created.
        assertEquals("小海", kept.get("nick").getAsString());
    }

    @Test
    public void theCommentScreenRefusesEmptyTextAndSendsTheLoggedOutToLogin() {
        login();
        // Built without extras, because both refusals happen before any order data is needed.
        WriteCommentActivity write = Robolectric.buildActivity(WriteCommentActivity.class).setup().get();
        // Neither refusal may add a comment row, and the check at the end compares against this
        // count.
        int before = backend.store().table("comments").size();
        write.findViewById(R.id.tv_commitcomment).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());

        // Logging out only after the first tap shows that the login check is made at submit time,
        // once the text is no longer empty.
        SPUtils.put(app, "login_status", false);
        ((EditText) write.findViewById(R.id.et_commentbody)).setText("好");
        write.findViewById(R.id.tv_commitcomment).performClick();
        assertEquals(MyLoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(before, backend.store().table("comments").size());
    }

    @Test
    public void theOrderChatListsMessagesAndSendsOne() {
        JsonObject user = login();
        JsonObject order = order(user, 2, 1, 24);
        JsonObject other = new JsonObject();
        other.add("orderId", order.get("id"));
        // A userId that differs from the logged-in user's makes this a message from the other
        // side.
        other.addProperty("userId", -5);
        other.addProperty("content", "您好，已接单");
        other.addProperty("createTime", "2026-12-01 10:00:00");
        other.addProperty("status", 1);
        backend.store().insert("interflows", other);

        ListView orders = list(orderTab(3, OrderPlattsFragment.class), R.id.lv_service_order);
        await(() -> orders.getCount() == 2);
        View row = orders.getAdapter().getView(1, null, orders);
        // On this tab the row's button reads 咨 询 and opens the chat.
        assertEquals("咨 询", text(row, R.id.tv_cancelorder));
        row.findViewById(R.id.tv_cancelorder).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ServiceChatActivity.class.getName(), next.getComponent().getClassName());

        ServiceChatActivity chat = Robolectric.buildActivity(ServiceChatActivity.class, next).setup().get();
        ListView messages = list(chat.getWindow().getDecorView(), R.id.pv_chat);
        await(() -> messages.getCount() == 2);
        // The other side's message hides the user's own icon.
        assertEquals(View.INVISIBLE, messages.getAdapter().getView(1, null, messages).findViewById(R.id.iv_myIcon).getVisibility());
        // Opening the chat moves the other side's message from status 1 to status 2.
        assertEquals(2, other.get("status").getAsInt());

        ((EditText) chat.findViewById(R.id.ed_content)).setText("请准时到达");
        chat.findViewById(R.id.btn_send).performClick();
        await(() -> backend.store().table("interflows").size() == 2);
        // A second screen is built because the check is for the stored list, read again from the
        // start.
        ServiceChatActivity again = Robolectric.buildActivity(ServiceChatActivity.class, next).setup().get();
        ListView reloaded = list(again.getWindow().getDecorView(), R.id.pv_chat);
        await(() -> reloaded.getCount() == 3);
        View mine = reloaded.getAdapter().getView(2, null, reloaded);
        assertEquals("请准时到达", text(mine, R.id.tv_chatContent));
        assertEquals("送达", text(mine, R.id.tv_chatMark));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_myIcon).getVisibility());
    }

    @Test
    public void anotherUsersOrderShowsNoMessagesAndTakesNone() {
        // The order belongs to a first user, and the next login switches to a second one.
        JsonObject order = order(login(), 2, 1, 24);
        login();
        Intent intent = new Intent(app, ServiceChatActivity.class)
                .putExtra("OrderService", new Gson().fromJson(order, OrderService.class));
        ServiceChatActivity chat = Robolectric.buildActivity(ServiceChatActivity.class, intent).setup().get();
        ((EditText) chat.findViewById(R.id.ed_content)).setText("你好");
        chat.findViewById(R.id.btn_send).performClick();
        await(() -> "订单不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // One entry means only the header, so no message was shown.
        assertEquals(1, list(chat.getWindow().getDecorView(), R.id.pv_chat).getCount());
        assertTrue(backend.store().where("interflows", m -> m.get("orderId").equals(order.get("id"))).isEmpty());
    }

    @Test
    public void myOrdersFilterByStateAndOpenTheCarPayment() {
        JsonObject user = login();
        JsonObject done = order(user, 7, 1, 12);
        // A goods order has no use-car times.
        done.remove("useCarBTime");
        done.remove("useCarETime");
        JsonObject cancelled = order(user, 8, 1, 12);
        order(user, 2, 1, 12);
        order(user, 7, 2, 12);
        // Counts the answers to this action from here on, so the waits can tell when loads have
        // settled.
        AtomicInteger loads = answers("shop!selOrderList");
        HnOrdersActivity orders = Robolectric.buildActivity(HnOrdersActivity.class).setup().get();
        ListView list = list(orders.getWindow().getDecorView(), R.id.lv_orderslist);
        // The screen loads its list twice as it opens (onResume and the spinner's first choice).
        await(loads, 2);
        assertEquals(4, list.getCount());

        // The spinner reports the new choice twice (at once and at its next layout), a load each;
        // a later answer of those would undo the choice made in the dialog below.
        ((Spinner) orders.findViewById(R.id.sp_select)).setSelection(1);
        await(loads, 4);
        assertEquals(2, list.getCount());
        assertEquals("已完成", text(list.getAdapter().getView(1, null, list), R.id.tv_order_status));
        list.performItemClick(null, 1, 1);
        // The done order had its use-car times removed, so its bean carries no total day.
        assertNull(((OrderBean) shadowOf(orders).getNextStartedActivity().getSerializableExtra("orderBean")).getTotalDay());

        orders.findViewById(R.id.tv_selectStatus).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Choice 2 filters to 已取消, the state of the status-8 order.
        choices.performItemClick(choices.getChildAt(2), 2, 2);
        await(() -> list.getCount() == 2 && "已取消".equals(text(list.getAdapter().getView(1, null, list), R.id.tv_order_status)));
        assertEquals("已取消", ((TextView) orders.findViewById(R.id.tv_selectStatus)).getText().toString());

        list.performItemClick(null, 1, 1);
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(PayCarActivity.class.getName(), pay.getComponent().getClassName());
        // Every extra comes from the cancelled order. order() set its use-car times two days apart
        // at the same hour, which gives a total day of "2". The seller name becomes the car bean's
        // title.
        assertEquals("Z", pay.getStringExtra("type"));
        assertEquals(cancelled.get("code").getAsString(), pay.getStringExtra("orderID"));
        assertEquals("8", pay.getStringExtra("status"));
        assertEquals(300.0, pay.getDoubleExtra("sumPrice", 0), 0);
        assertEquals("海港大酒店", ((LvCarBean) pay.getSerializableExtra("lvCarBean")).getTitle());
        assertEquals("2", ((OrderBean) pay.getSerializableExtra("orderBean")).getTotalDay());
    }

    @Test
    public void aPaidOrderOpensTheScreenOfItsGoods() {
        JsonObject user = login();
        // The tab shows the status-2 and status-3 orders, newest first. The status-1 and status-8
        // orders are left out, which gives one header plus two rows.
        JsonObject hotel = order(user, 3, 1, 24);
        JsonObject goods = order(user, 2, 1, 36);
        order(user, 1, 1, 36);
        order(user, 8, 1, 36);
        ListView list = list(orderTab(1, MyOrderChengjiaoFragment.class), R.id.lv_guide_select);
        await(() -> list.getCount() == 3);
        // Row 1 is the newer goods order with menu 36, which opens the goods detail. Row 2 is the
        // menu-24 order, which opens the hotel payment.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(goods.get("id").getAsLong(), next.getLongExtra("orderId", 0));
        list.performItemClick(null, 2, 2);
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HotelPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(hotel.get("id").getAsString(), next.getStringExtra("numberid"));
    }

    @Test
    public void aPaidGuideOrderOpensTheGuideOrderScreen() {
        JsonObject user = login();
        // A guide order, from table 2 with menu 0, listed on MySetActivity's paid tab.
        JsonObject guide = order(user, 2, 2, 0);
        MySetActivity orders = Robolectric.buildActivity(MySetActivity.class).setup().get();
        ListView list = list(tab(orders, MyOrderChengjiaoFragment.class), R.id.lv_guide_select);
        await(() -> list.getCount() == 2);
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SureOrderTouristActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(guide.get("id").getAsString(), next.getStringExtra("numberid"));
    }

    /** A user of the store, logged in as the app remembers it. */
    private JsonObject login() {
        JsonObject u = new JsonObject();
        // The nanosecond token keeps every user created in a test distinct.
        u.addProperty("token", "token-" + System.nanoTime());
        u.addProperty("nick", "小海");
        backend.store().insert("users", u);
        login(u);
        return u;
    }

    private void login(JsonObject u) {
        SPUtils.put(app, "login_status", true);
        // The id is read after insert, because the store assigns it when the row is stored.
        SPUtils.put(app, "id", u.get("id").getAsInt());
        SPUtils.put(app, "token", u.get("token").getAsString());
    }

    /**
     * An order of seller 1: two of 150 of goods of a menu, for two days, in a state, of a table (1
     * goods, 2 guides).
     */
    private JsonObject order(JsonObject user, int status, int fromTable, int menuId) {
        JsonObject item = new JsonObject();
        item.addProperty("commodityId", 1);
        item.addProperty("menuId", menuId);
        item.addProperty("name", "海景大床房");
        item.addProperty("price", 150);
        // Two units at 150 give the order total of 300 used in the assertions.
        item.addProperty("num", 2);
        JsonArray shopList = new JsonArray();
        shopList.add(item);
        JsonObject goods = new JsonObject();
        goods.addProperty("menuId", menuId);
        goods.addProperty("title", "海景大床房");
        JsonArray commoditys = new JsonArray();
        commoditys.add(goods);
        JsonObject o = new JsonObject();
        o.add("userId", user.get("id"));
        o.addProperty("sellerId", 1);
        o.addProperty("sellerName", "海港大酒店");
        o.addProperty("status", status);
        o.addProperty("fromTable", fromTable);
        o.addProperty("total", 300);
        o.addProperty("paymentMon", 300);
        o.addProperty("useCarBTime", "2026-12-03 09:00");
        o.addProperty("useCarETime", "2026-12-05 09:00");
        o.addProperty("addTime", "2026-12-01 09:00:00");
        // The nanosecond code lets tests tell rows apart by their shown order number.
        o.addProperty("code", "HN" + System.nanoTime());
        o.add("shopList", shopList);
        o.add("commoditys", commoditys);
        // Returns the stored object, which carries the assigned id and reflects later changes.
        return backend.store().insert("orders", o);
    }

    /**
     * The tab of the orders by state at that index (待付款, 已付款, 待评价, 咨询投诉), reached from the mine
     * tab's 交易 and the orders hub, and tapped.
     */
    private static View orderTab(int index, Class<?> type) {
        MyOrdersActivity hub = tapOpen(mainTabs(R.id.rb_my), R.id.tv_trades, MyOrdersActivity.class);
        MyOrderActivity orders = tapOpen(hub, R.id.ll_otherOrder, MyOrderActivity.class);
        ((TabLayout) orders.findViewById(R.id.tabLayout)).getTabAt(index).select();
        // Idling the main looper lets the selected tab's fragment attach before tab() looks for
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return tab(orders, type);
    }

    private static View tab(FragmentActivity orders, Class<?> type) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        // No attached fragment of that class means the tab never appeared.
        throw new AssertionError("no tab " + type);
    }

    private static ListView list(View parent, int id) {
        return ((PullToRefreshListView) parent.findViewById(id)).getRefreshableView();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean has(ListView list, String text) {
        // Starts at 1 to skip the header. An entry matches on the item's string form or on the
        // text of its comment view.
        for (int i = 1; i < list.getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).contains(text)
                    || text.equals(((TextView) list.getAdapter().getView(i, null, list)
                    .findViewById(R.id.tv_comment_content)).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theOrderTabsAddALaterPageAndStartAgainFromPageOneAfterAPullDown() {
        JsonObject user = login();
        // 25 orders in each of statuses 1 and 4 make more than one page for the three tabs.
        for (int i = 0; i < 25; i++) {
            order(user, 1, 1, 24);
            order(user, 4, 1, 24);
        }
        Class<?>[] tabs = {MyOrderFragment.class, MyOrderChengjiaoFragment.class, MyOrderNoCommentFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            View tab = orderTab(i, tabs[i]);
            ListView list = list(tab, R.id.lv_guide_select);
            // First page holds 20 rows. A pull up adds the last 5, and a pull down returns to the
            // first 20. A second pull up must again reach 25, which shows the page count
            // restarted.
            await(() -> list.getCount() == 1 + 20 && !requestRunning());
            pull(tab, R.id.lv_guide_select, true);
            await(() -> list.getCount() == 1 + 25 && !requestRunning());
            pull(tab, R.id.lv_guide_select, false);
            await(() -> list.getCount() == 1 + 20 && !requestRunning());
            pull(tab, R.id.lv_guide_select, true);
            await(() -> list.getCount() == 1 + 25 && !requestRunning());
        }
    }

    @Test
    public void aPullUpWithFewerThanAPageAwaitingACommentKeepsThemAndShowsANewOne() {
        JsonObject user = login();
        order(user, 4, 1, 24);
        order(user, 4, 1, 24);
        View tab = orderTab(2, MyOrderNoCommentFragment.class);
        ListView list = list(tab, R.id.lv_guide_select);
        await(() -> list.getCount() == 3 && !requestRunning());
        AtomicInteger loads = answers("shop!selOrderList");
        pull(tab, R.id.lv_guide_select, true);
        // One answered load with nothing new must leave the two rows as they were, neither
        // duplicated nor removed.
        await(loads, 1);
        assertEquals(3, list.getCount());
        order(user, 4, 1, 24);
        pull(tab, R.id.lv_guide_select, true);
        // A new order then appears on the next pull up, as the fourth entry.
        await(() -> list.getCount() == 4 && !requestRunning());
    }

    @Test
    public void aRowTappedAfterAPullDownBeforeItsAnswerIsStillItsOrder() {
        JsonObject user = login();
        JsonObject paid = order(user, 2, 1, 36);
        View tab = orderTab(1, MyOrderChengjiaoFragment.class);
        ListView list = list(tab, R.id.lv_guide_select);
        await(() -> list.getCount() == 2 && !requestRunning());
        pull(tab, R.id.lv_guide_select, false);
        // Tapped while the pull-down load is still unanswered, the row must still map to the paid
        // order.
        list.performItemClick(null, 1, 1);
        assertEquals(paid.get("id").getAsLong(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getLongExtra("orderId", 0));

        View service = orderTab(3, OrderPlattsFragment.class);
        ListView orders = list(service, R.id.lv_service_order);
        await(() -> orders.getCount() == 2 && !requestRunning());
        // The row view is taken before the pull down, then clicked after it.
        View row = orders.getAdapter().getView(1, null, orders);
        pull(service, R.id.lv_service_order, false);
        row.findViewById(R.id.tv_cancelorder).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(paid.get("id").getAsInt(), ((OrderService) chat.getSerializableExtra("OrderService")).getId());
    }

    @Test
    public void theServiceOrdersAskForTheSecondPageAgainAfterAPullDown() {
        JsonObject user = login();
        for (int i = 0; i < 21; i++) {
            order(user, 2, 1, 24);
        }
        View tab = orderTab(3, OrderPlattsFragment.class);
        ListView list = list(tab, R.id.lv_service_order);
        await(() -> list.getCount() == 1 + 21 && !requestRunning());
        // Synchronized because the route below records from outside the test's thread.
        List<String> pages = Collections.synchronizedList(new ArrayList<>());
        Handler handler = backend.handler("shop!selOrderList");
        // Wraps the stored handler to record each requested pageNo while still answering.
        backend.route("shop!selOrderList", r -> {
            pages.add(r.str("pageNo"));
            return handler.handle(r);
        });
        // With 21 orders, page 1 holds 20, page 2 holds 1 and page 3 is empty, so the count stays
        // at 22. The expected pages show that a pull down resets paging to page 1 and the next
        // pull up asks for page 2 again.
        boolean[] pulls = {true, true, false, true};
        for (int i = 0; i < pulls.length; i++) {
            int asked = i + 1;
            pull(tab, R.id.lv_service_order, pulls[i]);
            await(() -> pages.size() == asked && !requestRunning());
            assertEquals(1 + 21, list.getCount());
        }
        // Restores the original handler.
        backend.route("shop!selOrderList", handler);
        assertEquals(Arrays.asList("2", "3", "1", "2"), pages);
    }

    @Test
    public void twoCancelsBeforeTheirAnswersRemoveTheirOwnRows() throws InterruptedException {
        JsonObject user = login();
        JsonObject kept = order(user, 1, 1, 24);
        JsonObject second = order(user, 1, 1, 24);
        // Inserted last, this order shows first, so the rows read 1: first, 2: second, 3: kept.
        JsonObject first = order(user, 1, 1, 24);
        ListView list = list(orderTab(0, MyOrderFragment.class), R.id.lv_guide_select);
        await(() -> list.getCount() == 4 && !requestRunning());
        View newest = list.getAdapter().getView(1, null, list);
        View next = list.getAdapter().getView(2, null, list);
        AtomicInteger cancels = answers("shop!delOrder");
        newest.findViewById(R.id.tv_cancelorder).performClick();
        // The first cancel is answered, but its answer is not shown yet, when the second is tapped.
        for (int i = 0; i < 250 && cancels.get() == 0; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
        next.findViewById(R.id.tv_cancelorder).performClick();
        // Only the header and the kept order remain.
        await(() -> list.getCount() == 2 && !requestRunning());
        assertEquals(8, first.get("status").getAsInt());
        assertEquals(8, second.get("status").getAsInt());
        assertEquals("订单编号：" + kept.get("code").getAsString(), text(list.getAdapter().getView(1, null, list), R.id.order_num));
    }

    @Test
    public void anOrderRowTotalsAllItsGoodsAndCountsNoneWithoutACommodityList() {
        JsonObject user = login();
        JsonObject item = new JsonObject();
        item.addProperty("menuId", 24);
        item.addProperty("name", "早餐");
        item.addProperty("price", 80);
        item.addProperty("num", 1);
        // The extra item adds 80 to the 300, giving 380. The unpaid tab prints ¥ and the service
        // tab prints the full-width ￥.
        order(user, 1, 1, 24).getAsJsonArray("shopList").add(item);
        ListView unpaid = list(orderTab(0, MyOrderFragment.class), R.id.lv_guide_select);
        await(() -> unpaid.getCount() == 2 && !requestRunning());
        assertEquals("合计：¥380.0", text(unpaid.getAdapter().getView(1, null, unpaid), R.id.good_summoney));
        ListView service = list(orderTab(3, OrderPlattsFragment.class), R.id.lv_service_order);
        await(() -> service.getCount() == 2 && !requestRunning());
        assertEquals("合计：￥380.0", text(service.getAdapter().getView(1, null, service), R.id.good_summoney));

        // With no commodity list, the row counts 0 goods.
        order(user, 4, 1, 24).add("commoditys", JsonNull.INSTANCE);
        ListView toComment = list(orderTab(2, MyOrderNoCommentFragment.class), R.id.lv_guide_select);
        await(() -> toComment.getCount() == 2 && !requestRunning());
        assertEquals("共0件商品", text(toComment.getAdapter().getView(1, null, toComment), R.id.good_sumnum));
    }

    @Test
    public void theGuideOrderTabsKeepTheirOrdersWhenTheScreenIsMadeAgain() {
        JsonObject user = login();
        order(user, 1, 2, 0);
        order(user, 4, 2, 0);
        ActivityController<MySetActivity> screen = Robolectric.buildActivity(MySetActivity.class).setup();
        ((TabLayout) screen.get().findViewById(R.id.tabLayout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The tabs are recreated after tab 1 was selected. Each of the three must still list its
        // guide order, because both orders show on the paid tab and the status-4 order also shows
        // on the comment tab.
        screen.recreate();
        ListView unpaid = list(tab(screen.get(), MyOrderFragment.class), R.id.lv_guide_select);
        ListView paid = list(tab(screen.get(), MyOrderChengjiaoFragment.class), R.id.lv_guide_select);
        ListView toComment = list(tab(screen.get(), MyOrderNoCommentFragment.class), R.id.lv_guide_select);
        await(() -> unpaid.getCount() == 2 && paid.getCount() == 2 && toComment.getCount() == 2 && !requestRunning());
    }

    @Test
    public void aPaidGoodsOrderWithADropOffPointShowsItsDetail() {
        JsonObject user = login();
        JsonObject goods = order(user, 2, 1, 36);
        // The drop-off point and an order state with a nextname, which the detail shows as its
        // status.
        goods.addProperty("getOffCarLatitude", 29.9853);
        goods.addProperty("getOffCarLongitude", 122.2072);
        JsonObject state = new JsonObject();
        state.addProperty("nextname", "待发货");
        JsonArray states = new JsonArray();
        states.add(state);
        goods.add("orderstate", states);
        ListView list = list(orderTab(1, MyOrderChengjiaoFragment.class), R.id.lv_guide_select);
        await(() -> list.getCount() == 2 && !requestRunning());
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();
        // The detail fills in the order code once its answer arrives.
        await(() -> goods.get("code").getAsString().equals(text(detail.getWindow().getDecorView(), R.id.tv_order_id)));
        assertEquals("待发货", text(detail.getWindow().getDecorView(), R.id.tv_order_status));
    }

    @Test
    public void theOrderChatAddsTheNextPageOnPullUpAndStartsAgainOnPullDown() {
        JsonObject user = login();
        JsonObject order = order(user, 2, 1, 24);
        for (int i = 1; i <= 25; i++) {
            message(order, -5, "留言" + i);
        }
        ServiceChatActivity chat = chat(order);
        ListView messages = list(chat.getWindow().getDecorView(), R.id.pv_chat);
        // 25 messages give a first page of 20. A pull up adds the other 5, oldest first, from 留言1
        // at row 1 to 留言25 at row 25.
        await(() -> messages.getCount() == 1 + 20);
        pull(chat, R.id.pv_chat, true);
        await(() -> messages.getCount() == 1 + 25);
        assertEquals("留言1", text(messages.getAdapter().getView(1, null, messages), R.id.tv_chatContent));
        assertEquals("留言25", text(messages.getAdapter().getView(25, null, messages), R.id.tv_chatContent));
        pull(chat, R.id.pv_chat, false);
        await(() -> messages.getCount() == 1 + 20);
        pull(chat, R.id.pv_chat, true);
        await(() -> messages.getCount() == 1 + 25);
    }

    @Test
    public void aSentMessageShowsOnceStoredInItsOwnBubbleAndAFailedSendKeepsItsText() {
        JsonObject user = login();
        JsonObject order = order(user, 2, 1, 24);
        message(order, -5, "您好，已接单");
        ServiceChatActivity chat = chat(order);
        ListView messages = list(chat.getWindow().getDecorView(), R.id.pv_chat);
        await(() -> messages.getCount() == 2);

        // A slow answer to the message: the list is read again once it is stored.
        Handler add = backend.handler("general!addInterflow");
        // The 500 ms delay means the new message may only appear after it is stored and the list
        // is read again.
        backend.route("general!addInterflow", r -> {
            Thread.sleep(500);
            return add.handle(r);
        });
        EditText content = chat.findViewById(R.id.ed_content);
        content.setText("请准时到达");
        chat.findViewById(R.id.btn_send).performClick();
        await(() -> messages.getCount() == 3);
        // The input is cleared after a successful send.
        assertEquals("", content.getText().toString());
        // My message in the row that showed the other side's.
        View row = messages.getAdapter().getView(2, messages.getAdapter().getView(1, null, messages), messages);
        assertEquals("请准时到达", text(row, R.id.tv_chatContent));
        assertEquals(Color.WHITE, ((ColorDrawable) row.findViewById(R.id.ll_content).getBackground()).getColor());

        // A failing handler makes the send fail. The toast appears and the typed text stays in the
        // box.
        backend.route("general!addInterflow", r -> {
            throw new IllegalStateException("down");
        });
        content.setText("几点到？");
        chat.findViewById(R.id.btn_send).performClick();
        await(() -> "发送失败！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("几点到？", content.getText().toString());
        // Restores the working handler.
        backend.route("general!addInterflow", add);
    }

    private ServiceChatActivity chat(JsonObject order) {
        Intent intent = new Intent(app, ServiceChatActivity.class)
                .putExtra("OrderService", new Gson().fromJson(order, OrderService.class));
        return Robolectric.buildActivity(ServiceChatActivity.class, intent).setup().get();
    }

    /** A message of the order from a user (the other side when not the order's user). */
    private static void message(JsonObject order, int userId, String content) {
        JsonObject m = new JsonObject();
        m.add("orderId", order.get("id"));
        // Any userId other than the logged-in user's makes this the other side's message.
        m.addProperty("userId", userId);
        m.addProperty("content", content);
        m.addProperty("createTime", "2026-12-01 10:00:00");
        m.addProperty("status", 1);
        backend.store().insert("interflows", m);
    }
}
