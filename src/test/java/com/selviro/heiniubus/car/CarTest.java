package com.selviro.heiniubus.car;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selviro.heiniubus.AppTest;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.car.CarCommentActivity;
import com.selviro.heiniubus.activity.car.CarDetailActivity;
import com.selviro.heiniubus.activity.car.CarListActivity;
import com.selviro.heiniubus.activity.car.CarOrdersActivity;
import com.selviro.heiniubus.activity.car.MapActivity;
import com.selviro.heiniubus.activity.car.PayCarActivity;
import com.selviro.heiniubus.activity.mine.MyLoginActivity;
import com.selviro.heiniubus.bean.LvCarBean;
import com.selviro.heiniubus.fragment.CarRentalFragment;
import com.selviro.heiniubus.uitl.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CarTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void carTabOpensEachServiceListAndTheCarsOfItsGridsAndBanner() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CarRentalFragment()).commitNow();
        GridView rent = (GridView) host.findViewById(R.id.gd_car_mor);
        GridView special = (GridView) host.findViewById(R.id.gd_special_mor);
        GridView charter = (GridView) host.findViewById(R.id.gd_bao_mor);
        await(() -> rent.getAdapter() != null && special.getAdapter() != null && charter.getAdapter() != null);
        assertEquals(4, rent.getAdapter().getCount());
        assertEquals(3, special.getAdapter().getCount());
        assertEquals("别克GL8 商务车", cell(special, 0, R.id.tv_car_names));

        GridView tiles = (GridView) host.findViewById(R.id.gd_car);
        String[] types = {"J", "Z", "L"};
        int[] headers = {R.id.rl_car_rental, R.id.rl_car_special, R.id.rl_car_bao};
        for (int i = 0; i < 3; i++) {
            tiles.performItemClick(null, i, i);
            assertEquals(types[i], next(host, CarListActivity.class).getStringExtra("type"));
            host.findViewById(headers[i]).performClick();
            assertEquals(types[i], next(host, CarListActivity.class).getStringExtra("type"));
        }
        charter.performItemClick(null, 1, 1);
        Intent detail = next(host, CarDetailActivity.class);
        assertEquals("L", detail.getStringExtra("type"));
        assertEquals("宇通客车 49座", ((LvCarBean) detail.getSerializableExtra("car_bean")).getTitle());

        View banner = host.findViewById(R.id.ber_car_banner);
        await(() -> {
            banner.getTouchables().get(0).performClick();
            return shadowOf(host).peekNextStartedActivity() != null;
        });
        assertEquals("金龙客车 33座", ((LvCarBean) next(host, CarDetailActivity.class).getSerializableExtra("car_bean")).getTitle());
    }

    @Test
    public void carListShowsItsServicePagesSearchesAndOpensACar() {
        CarListActivity charter = list("L");
        ListView rows = list(charter, R.id.lv_car_list);
        await(() -> rows.getAdapter().getCount() == 1 + 3);
        assertEquals("嘿牛出行", text(charter, R.id.tabLayout));
        assertEquals("可乘坐人数：33", row(rows, 1, R.id.tv_car_listitem_des));
        assertEquals("嘿牛专车", text(list("Z"), R.id.tabLayout));

        CarListActivity rent = list("J");
        ListView cars = list(rent, R.id.lv_car_list);
        await(() -> cars.getAdapter().getCount() == 1 + 10);
        assertEquals("嘿牛租车", text(rent, R.id.tabLayout));
        pull(rent, R.id.lv_car_list, false);
        await(() -> cars.getAdapter().getCount() == 1 + 12);
        assertEquals("别克英朗 自动挡", row(cars, 12, R.id.tv_car_listitem_name));
        pull(rent, R.id.lv_car_list, true);
        await(() -> cars.getAdapter().getCount() == 1 + 10);
        pull(rent, R.id.lv_car_list, false);
        await(() -> cars.getAdapter().getCount() == 1 + 12);

        ((EditText) rent.findViewById(R.id.tv_search_more)).setText("本田");
        rent.findViewById(R.id.tv_search_ok).performClick();
        await(() -> cars.getAdapter().getCount() == 1 + 3);
        assertEquals("本田CR-V 四驱", row(cars, 2, R.id.tv_car_listitem_name));
        cars.performItemClick(null, 2, 1);
        Intent detail = next(rent, CarDetailActivity.class);
        assertEquals("J", detail.getStringExtra("type"));
        assertEquals(605, ((LvCarBean) detail.getSerializableExtra("car_bean")).getId());
        rent.findViewById(R.id.img_delete_more).performClick();
        assertEquals("", ((EditText) rent.findViewById(R.id.tv_search_more)).getText().toString());
    }

    // ---- helpers ----

    private CarListActivity list(String type) {
        return Robolectric.buildActivity(CarListActivity.class,
                new Intent(app, CarListActivity.class).putExtra("type", type)).setup().get();
    }

    /** A car of the store as the lists hand it on. */
    private static LvCarBean car(int id) {
        return new Gson().fromJson(backend.store().byId("commodities", id), LvCarBean.class);
    }

    /** Drags the list down from its top (pull-down) or up from its end (pull-up) and lets go. */
    private static void pull(Activity screen, int id, boolean down) {
        PullToRefreshListView ptr = (PullToRefreshListView) screen.findViewById(id);
        ListView list = ptr.getRefreshableView();
        list.setSelection(down ? 0 : list.getCount() - 1);
        layout(screen);
        float y = ptr.getHeight() / 2f;
        float dy = down ? 300 : -300;
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y + dy / 3, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    private static void layout(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 470);
    }

    private static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ListView list(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static String cell(GridView grid, int position, int id) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
