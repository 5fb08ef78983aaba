package com.selviro.heiniubus.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selviro.heiniubus.AppTest;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.mine.ServiceChatActivity;
import com.selviro.heiniubus.activity.mine.WriteCommentActivity;
import com.selviro.heiniubus.bean.OrderService;
import com.selviro.heiniubus.fragment.MyOrderFragment;
import com.selviro.heiniubus.uitl.SPUtils;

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
        try (FileOutputStream o = new FileOutputStream("target/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }

    @Test
    public void shots() throws Exception {
        JsonObject u = new JsonObject();
        u.addProperty("token", "tk");
        backend.store().insert("users", u);
        SPUtils.put(RuntimeEnvironment.getApplication(), "login_status", true);
        SPUtils.put(RuntimeEnvironment.getApplication(), "id", u.get("id").getAsInt());
        SPUtils.put(RuntimeEnvironment.getApplication(), "token", "tk");
        JsonObject item = new JsonObject();
        item.addProperty("name", "海景大床房"); item.addProperty("price", 150); item.addProperty("num", 2);
        JsonArray sl = new JsonArray(); sl.add(item);
        JsonObject o = new JsonObject();
        o.add("userId", u.get("id")); o.addProperty("sellerId", 1); o.addProperty("status", 1); o.addProperty("fromTable", 1);
        o.addProperty("total", 300); o.addProperty("addTime", "2026-12-01 09:00:00"); o.addProperty("code", "HN1"); o.add("shopList", sl);
        backend.store().insert("orders", o);
        JsonObject m = new JsonObject();
        m.add("orderId", o.get("id")); m.addProperty("userId", 99); m.addProperty("content", "您好"); m.addProperty("createTime", "2026-12-01 10:00:00"); m.addProperty("status", 1);
        backend.store().insert("interflows", m);
        m = m.deepCopy(); m.add("userId", u.get("id")); m.addProperty("content", "请准时"); backend.store().insert("interflows", m);

        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyOrderFragment(1)).commitNow();
        await(() -> ((com.handmark.pulltorefresh.library.PullToRefreshListView) host.findViewById(R.id.lv_guide_select)).getRefreshableView().getCount() == 2);
        shot(host, "orders");
        Intent i = new Intent(host, ServiceChatActivity.class).putExtra("OrderService", new Gson().fromJson(o, OrderService.class));
        ServiceChatActivity chat = Robolectric.buildActivity(ServiceChatActivity.class, i).setup().get();
        await(() -> ((com.handmark.pulltorefresh.library.PullToRefreshListView) chat.findViewById(R.id.pv_chat)).getRefreshableView().getCount() == 3);
        shot(chat, "chat");
        WriteCommentActivity w = Robolectric.buildActivity(WriteCommentActivity.class).setup().get();
        shot(w, "comment");
    }
}
