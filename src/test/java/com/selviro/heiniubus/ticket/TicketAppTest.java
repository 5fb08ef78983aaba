package com.selviro.heiniubus.ticket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selviro.heiniubus.AppTest;
import com.selviro.heiniubus.activity.ticket.SelectTicketActivity;
import com.selviro.heiniubus.bean.Address;
import com.selviro.heiniubus.bean.Bus3;
import com.selviro.heiniubus.bean.CityBean;
import com.selviro.heiniubus.bean.SellStation;
import com.selviro.heiniubus.uitl.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static com.selviro.heiniubus.R.id.lv_CarTime_list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the bus-ticket tests share: a logged-in user, days, the screens' lists, taps and results. */
abstract class TicketAppTest extends AppTest {

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A user of the store, logged in as the app remembers it; returns the user's id. */
    static int login() {
        JsonObject user = new JsonObject();
        user.addProperty("token", "token-" + System.nanoTime());
        backend.store().insert("users", user);
        Context app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, "login_status", true);
        SPUtils.put(app, "id", user.get("id").getAsInt());
        SPUtils.put(app, "token", user.get("token").getAsString());
        return user.get("id").getAsInt();
    }

    static void passenger(int user, String name) {
        JsonObject i = new JsonObject();
        i.addProperty("userid", user);
        i.addProperty("name", name);
        i.addProperty("identityCard", "330902199001011234");
        i.addProperty("phone", "13900000000");
        backend.store().insert("identities", i);
    }

    /** The day that many days from today, yyyy-MM-dd. */
    static String day(int fromToday) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
    }

    /** The calendar's name of a yyyy-MM-dd day. */
    static String calendarDay(String day) {
        return day.substring(0, 4) + "年" + day.substring(5, 7) + "月" + day.substring(8) + "日";
    }

    /** The bus list as the search opens it, once its first answer is in. */
    static SelectTicketActivity busList(String sellStation, String endStation, String date) {
        Address end = new Address();
        end.setID(endStation);
        SellStation sell = new SellStation();
        sell.setID(sellStation);
        int toasts = ShadowToast.shownToastCount();
        SelectTicketActivity screen = start(SelectTicketActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SelectTicketActivity.class).putExtra("EndStation", end).putExtra("SellStation", sell).putExtra("Date", date));
        await(() -> rows(screen, lv_CarTime_list) > 0 || ShadowToast.shownToastCount() > toasts);
        return screen;
    }

    /** The list inside a pull-to-refresh view. */
    static ListView list(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    /** The rows of a pull-to-refresh list, without its own header row. */
    static int rows(Activity screen, int id) {
        return list(screen, id).getAdapter() == null ? 0 : list(screen, id).getCount() - 1;
    }

    static Bus3 bus(SelectTicketActivity screen, int row) {
        return (Bus3) list(screen, lv_CarTime_list).getAdapter().getItem(row + 1);
    }

    static Intent next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Hands the result a screen finished with back to the screen that started it. */
    static void answer(Activity caller, Intent request, Activity callee) {
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    static void tapCity(ListView cities, String name) {
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            if (name.equals(((CityBean) cities.getAdapter().getItem(i)).getName())) {
                shadowOf(cities).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    static void tapRow(Activity screen, int id, int position) {
        await(() -> list(screen, id).getChildAt(position) != null);
        shadowOf(list(screen, id)).performItemClick(position);
    }

    /**
     * Drags the bus list past its top (down) or, scrolled to its end, past its end (up), lets go,
     * and waits until the refresh that this starts is complete.
     */
    static void pull(Activity screen, boolean down) {
        PullToRefreshListView view = screen.findViewById(lv_CarTime_list);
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
