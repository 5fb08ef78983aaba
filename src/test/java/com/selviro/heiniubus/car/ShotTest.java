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

    @Test
    public void shots() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CarRentalFragment()).commitNow();
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) { await(() -> true); Thread.sleep(50); }
        shot(host, "car_tab");
        CarListActivity list = Robolectric.buildActivity(CarListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarListActivity.class).putExtra("type", "J")).setup().get();
        end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) { await(() -> true); Thread.sleep(50); }
        shot(list, "car_list");
    }
}
