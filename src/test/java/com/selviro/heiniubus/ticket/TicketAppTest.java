package com.selviro.heiniubus.ticket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selviro.heiniubus.AppTest;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.ticket.SelectTicketActivity;
import com.selviro.heiniubus.bean.Address;
import com.selviro.heiniubus.bean.SellStation;
import com.selviro.heiniubus.uitl.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.robolectric.Shadows.shadowOf;

/** What the bus-ticket tests share: a logged-in user, days, the bus list of a search. */
abstract class TicketAppTest extends AppTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A user of the store, logged in as the app remembers it; returns the user's id. */
    static int login() {
        JsonObject user = new JsonObject();
        user.addProperty("phone", "13800000000");
        user.addProperty("token", "token-" + System.nanoTime());
        backend.store().insert("users", user);
        SPUtils.put(app(), "login_status", true);
        SPUtils.put(app(), "id", user.get("id").getAsInt());
        SPUtils.put(app(), "token", user.get("token").getAsString());
        return user.get("id").getAsInt();
    }

    /** A passenger of that user in the store. */
    static void passenger(int user, String name, String idCard) {
        JsonObject i = new JsonObject();
        i.addProperty("userid", user);
        i.addProperty("name", name);
        i.addProperty("identityCard", idCard);
        i.addProperty("phone", "13900000000");
        backend.store().insert("identities", i);
    }

    /** The day that many days from today, as yyyy-MM-dd. */
    static String day(int fromToday) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
    }

    /** The bus list as the search opens it: sell station, destination, day. */
    static SelectTicketActivity busList(String sellStation, String endStation, String date) {
        Address end = new Address();
        end.setID(endStation);
        SellStation sell = new SellStation();
        sell.setID(sellStation);
        Intent intent = new Intent(app(), SelectTicketActivity.class)
                .putExtra("EndStation", end).putExtra("SellStation", sell).putExtra("Date", date);
        int toasts = ShadowToast.shownToastCount();
        SelectTicketActivity screen = Robolectric.buildActivity(SelectTicketActivity.class, intent).setup().get();
        await(() -> rows(screen, R.id.lv_CarTime_list) > 0 || ShadowToast.shownToastCount() > toasts);
        return screen;
    }

    /** The rows of a pull-to-refresh list, without its own header row. */
    static int rows(Activity screen, int id) {
        ListView list = (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                screen.findViewById(id)).getRefreshableView();
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 1;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
