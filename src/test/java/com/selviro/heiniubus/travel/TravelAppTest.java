package com.selviro.heiniubus.travel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selviro.heiniubus.AppTest;
import com.selviro.heiniubus.uitl.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the travel tests: a logged-in user, screens opened as their callers open them, lists. */
abstract class TravelAppTest extends AppTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A user in the store, with the preferences MyLoginActivity leaves. */
    static JsonObject login(String phone) {
        JsonObject u = new JsonObject();
        u.addProperty("phone", phone);
        u.addProperty("token", "token-" + phone);
        backend.store().insert("users", u);
        SPUtils.put(app(), "login_status", true);
        SPUtils.put(app(), "id", u.get("id").getAsInt());
        SPUtils.put(app(), "token", "token-" + phone);
        SPUtils.put(app(), "nick", "游客");
        SPUtils.put(app(), "phone", phone);
        return u;
    }

    /** A store row as the app's bean. */
    static <T> T bean(String table, String idField, int id, Class<T> type) {
        return new Gson().fromJson(backend.store().where(table, r -> r.get(idField).getAsInt() == id).get(0), type);
    }

    static List<JsonObject> rowsOf(String table, JsonObject user, String userField) {
        return backend.store().where(table, r -> r.get(userField).getAsInt() == user.get("id").getAsInt());
    }

    /** Opens a screen with extras given as key, value pairs. */
    static <T extends Activity> T open(Class<T> screen, Object... extras) {
        Bundle b = new Bundle();
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                b.putInt((String) extras[i], (Integer) extras[i + 1]);
            } else {
                b.putSerializable((String) extras[i], (Serializable) extras[i + 1]);
            }
        }
        return Robolectric.buildActivity(screen, new Intent(app(), screen).putExtras(b)).setup().get();
    }

    /** The class name of the screen the activity started last. */
    static String next(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static ListView list(Activity a, int id) {
        View v = a.findViewById(id);
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    /** Rows of the list, header rows included. */
    static int rows(Activity a, int id) {
        return list(a, id).getAdapter() == null ? 0 : list(a, id).getAdapter().getCount();
    }

    /** Scrolls the list until the row at the position (header rows counted) shows, and taps it. */
    static void tapRow(Activity a, int id, int position) {
        ListView lv = list(a, id);
        await(() -> lv.getChildCount() > 0);
        while (position > lv.getLastVisiblePosition()) {
            lv.scrollListBy(lv.getHeight() / 3);
            shadowOf(Looper.getMainLooper()).idle();
        }
        lv.performItemClick(lv.getChildAt(position - lv.getFirstVisiblePosition()), position, position);
    }
}
