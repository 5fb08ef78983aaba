package com.selviro.heiniubus.car;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.selviro.heiniubus.AppTest;
import com.selviro.heiniubus.activity.car.CarDetailActivity;
import com.selviro.heiniubus.activity.car.CarListActivity;
import com.selviro.heiniubus.fragment.CarRentalFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotTest extends AppTest {

    static void shot(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(940, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 640, 940);
        Bitmap b = Bitmap.createBitmap(640, 940, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    void settle() throws Exception { long end = System.currentTimeMillis() + 2500; while (System.currentTimeMillis() < end) { await(() -> true); Thread.sleep(50); } }

    @Test
    public void shots() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Bundle b = new Bundle();
        b.putSerializable("car_bean", new com.google.gson.Gson().fromJson(backend.store().byId("commodities", 3), com.selviro.heiniubus.bean.LvCarBean.class));
        b.putString("type", "J");
        b.putInt("status", 0);
        Activity d = Robolectric.buildActivity(CarDetailActivity.class, new Intent(app, CarDetailActivity.class).putExtras(b)).setup().get();
        settle(); shot(d, "car_detail");
        Activity o = Robolectric.buildActivity(com.selviro.heiniubus.activity.car.CarOrdersActivity.class, new Intent(app, com.selviro.heiniubus.activity.car.CarOrdersActivity.class).putExtras(b)).setup().get();
        settle(); shot(o, "car_order");
        Activity m = Robolectric.buildActivity(com.selviro.heiniubus.activity.car.MapActivity.class).setup().get();
        ((android.widget.EditText) m.findViewById(com.selviro.heiniubus.R.id.et_adress)).setText("舟山");
        settle(); shot(m, "car_map");
        ((android.widget.ListView) m.findViewById(com.selviro.heiniubus.R.id.lv_listview)).performItemClick(null, 0, 0);
        settle(); shot(m, "car_map2");
        Activity z = Robolectric.buildActivity(com.selviro.heiniubus.activity.car.ZhuanCarActivity.class).setup().get();
        settle(); shot(z, "car_zhuan");
        com.selviro.heiniubus.bean.OrderBean ob = new com.selviro.heiniubus.bean.OrderBean();
        ob.setStartTime("2026-12-02 09:00"); ob.setEndTime("2026-12-05 09:00"); ob.setTotalDay("3"); ob.setStartAdd("定海区汽车站"); ob.setEndAdd("普陀区东港码头");
        Bundle p = new Bundle();
        p.putSerializable("lvCarBean", b.getSerializable("car_bean")); p.putSerializable("orderBean", ob); p.putString("orderID", "2026120100000001"); p.putDouble("sumPrice", 540);
        Activity pay = Robolectric.buildActivity(com.selviro.heiniubus.activity.car.PayCarActivity.class, new Intent(app, com.selviro.heiniubus.activity.car.PayCarActivity.class).putExtras(p).putExtra("type", "J")).setup().get();
        settle(); shot(pay, "car_pay");
    }
}
