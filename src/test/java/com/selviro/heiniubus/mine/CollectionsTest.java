/*
 * Checks the favourites screens: the hub opens MySaveActivity with mode 0, 1 or 2 for guides,
 * sellers and goods, and each mode lists the logged-in user's rows from the "collects" table,
 * opens the matching detail screen, shares and deletes. Tests insert favourites straight into the
 * store with favourite, log a new user in through SPUtils with login, build the list screen with
 * save and then await the list count. The list always has one row more than the favourites it
 * shows, with favourites from position 1, so counts read 1 + n and item ids are position minus
 * one.
 */
package com.selviro.heiniubus.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selviro.heiniubus.AppTest;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.car.CarDetailActivity;
import com.selviro.heiniubus.activity.mall.GoodsDetailActivity;
import com.selviro.heiniubus.activity.mall.MallDetailActivity;
import com.selviro.heiniubus.activity.mine.MySaveActivity;
import com.selviro.heiniubus.activity.mine.SaveListActivity;
import com.selviro.heiniubus.activity.travel.TouristDetailActivity;
import com.selviro.heiniubus.bean.CommodityBean;
import com.selviro.heiniubus.bean.Guides;
import com.selviro.heiniubus.bean.ListsBean;
import com.selviro.heiniubus.bean.LvCarBean;
import com.selviro.heiniubus.uitl.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The collections hub and the user's favourites of each kind, as the detail screens' buttons store them. */
public class CollectionsTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void theHubOpensGuidesSellersAndGoods() {
        // Row i of rows must start MySaveActivity with mode i.
        SaveListActivity hub = tapOpen(mainTabs(R.id.rb_my), R.id.ll_mine_shoucang, SaveListActivity.class);
        int[] rows = {R.id.ll_savTourists, R.id.ll_savMall, R.id.ll_savGoods};
        for (int mode = 0; mode < 3; mode++) {
            hub.findViewById(rows[mode]).performClick();
            Intent next = shadowOf(hub).getNextStartedActivity();
            assertEquals(MySaveActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(mode, next.getIntExtra("mode", -1));
        }
    }

    @Test
    public void sellerFavouritesOpenTheSellerShareAndDelete() {
        JsonObject user = login();
        // Two seller favourites plus one with a commdityId, which the seller list leaves out;
        // another user's favourite is also left out.
        favourite(user, "2", null, null);
        favourite(user, "1", null, null);
        favourite(user, "2", "6", "1");
        favourite(login(), "41", null, null);
        // login() switched to the other user, so the first user is logged back in.
        login(user);
        MySaveActivity save = save(1);
        ListView list = list(save);
        await(() -> list.getCount() == 3);
        assertEquals("海岛特产店", text(list, 1, R.id.good_title));

        // Position 2 with id 1 is the second seller; its detail screen gets the seller as a
        // serialized bean.
        list.performItemClick(null, 2, 1);
        Intent next = shadowOf(save).getNextStartedActivity();
        assertEquals(MallDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("海港大酒店", ((ListsBean) next.getSerializableExtra("seller")).getName());

        // getView builds a fresh row; its share button starts a chooser through the application.
        list.getAdapter().getView(1, null, list).findViewById(R.id.iv_mysaveitem_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // Deleting position 1 leaves two rows, moves the other seller up to position 1 and leaves
        // the user two stored favourites.
        list.getAdapter().getView(1, null, list).findViewById(R.id.iv_mysaveitem_fukuan).performClick();
        await(() -> list.getCount() == 2);
        assertEquals("海港大酒店", text(list, 1, R.id.good_title));
        list.performItemClick(null, 1, 0);
        assertEquals("海港大酒店", ((ListsBean) shadowOf(save).getNextStartedActivity().getSerializableExtra("seller")).getName());
        // Ids are compared as text.
        assertEquals(2, backend.store().where("collects", c -> c.get("userId").getAsString().equals(user.get("id").getAsString())).size());
    }

    @Test
    public void goodsFavouritesOpenTheGoodsOrTheCar() {
        JsonObject user = login();
        // Both have fromTable "1"; the list opens 6 as goods and 618 as a car detail with type
        // "J".
        favourite(user, "2", "6", "1");
        favourite(user, "30", "618", "1");
        MySaveActivity save = save(2);
        ListView list = list(save);
        await(() -> list.getCount() == 3);
        list.performItemClick(null, 1, 0);
        Intent goods = shadowOf(save).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("带鱼干", ((CommodityBean) goods.getSerializableExtra("commodity")).getTitle());
        list.performItemClick(null, 2, 1);
        Intent car = shadowOf(save).getNextStartedActivity();
        assertEquals(CarDetailActivity.class.getName(), car.getComponent().getClassName());
        assertEquals("J", car.getStringExtra("type"));
        assertEquals(618, ((LvCarBean) car.getSerializableExtra("car_bean")).getId());

        list.getAdapter().getView(1, null, list).findViewById(R.id.iv_mysaveitem_fukuan).performClick();
        await(() -> list.getCount() == 2);
        list.performItemClick(null, 1, 0);
        Intent shown = shadowOf(save).getNextStartedActivity();
        assertEquals(CarDetailActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(618, ((LvCarBean) shown.getSerializableExtra("car_bean")).getId());
        // Only the car favourite remains stored.
        assertEquals(1, backend.store().where("collects", c -> c.get("userId").equals(user.get("id"))).size());
    }

    @Test
    public void guideFavouritesOpenTheGuide() {
        // A guide row inserted directly, so a favourite with fromTable "2" and commdityId 9001
        // resolves to it.
        JsonObject guide = new JsonObject();
        guide.addProperty("jobs_id", 9001);
        guide.addProperty("jobs_title", "海岛导游小周");
        guide.addProperty("jobs_pay", 300);
        backend.store().table("guides").add(guide);
        JsonObject user = login();
        favourite(user, null, "9001", "2");
        MySaveActivity save = save(0);
        ListView list = list(save);
        await(() -> list.getCount() == 2);
        list.performItemClick(null, 1, 0);
        Intent next = shadowOf(save).getNextStartedActivity();
        assertEquals(TouristDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("海岛导游小周", ((Guides) next.getSerializableExtra("guide")).getJobs_title());
    }

    @Test
    public void loggedOutCollectionsOnlyTellToLogIn() {
        // A stored favourite exists, but with the login flag false the screen only shows the toast
        // and lists no favourites.
        favourite(login(), "2", null, null);
        SPUtils.put(app, "login_status", false);
        ListView list = list(save(1));
        assertEquals("请自行登录再查看收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getCount());
    }

    private MySaveActivity save(int mode) {
        return Robolectric.buildActivity(MySaveActivity.class, new Intent(app, MySaveActivity.class).putExtra("mode", mode)).setup().get();
    }

    /** A favourite as general!addSellerCollect stores it (its fields as text). */
    private void favourite(JsonObject user, String sellerId, String commdityId, String fromTable) {
        // The user's id element is copied as is; the other fields are text, and a null argument
        // becomes JSON null.
        JsonObject c = new JsonObject();
        c.add("userId", user.get("id"));
        c.addProperty("sellerId", sellerId);
        c.addProperty("commdityId", commdityId);
        c.addProperty("fromTable", fromTable);
        backend.store().insert("collects", c);
    }

    private JsonObject login() {
        JsonObject u = new JsonObject();
        // nanoTime keeps tokens distinct across users made in one run.
        u.addProperty("token", "token-" + System.nanoTime());
        backend.store().insert("users", u);
        login(u);
        return u;
    }

    private void login(JsonObject u) {
        SPUtils.put(app, "login_status", true);
        SPUtils.put(app, "id", u.get("id").getAsInt());
        SPUtils.put(app, "token", u.get("token").getAsString());
    }

    private static ListView list(MySaveActivity save) {
        // The rows live in the ListView inside the pull-to-refresh wrapper.
        return ((PullToRefreshListView) save.findViewById(R.id.lv_mysave_listview)).getRefreshableView();
    }

    private static String text(ListView list, int position, int id) {
        // Renders a fresh row view at that position and reads one of its text views.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void deletingTwoGoodsBeforeTheFirstAnswerRemovesThoseTwo() throws Exception {
        JsonObject user = login();
        favourite(user, "2", "6", "1");
        favourite(user, "30", "618", "1");
        favourite(user, "701", "711", "1");
        ListView list = list(save(2));
        await(() -> list.getCount() == 1 + 3);
        java.util.concurrent.atomic.AtomicInteger deleted = answers("general!delCommdityCollect");
        // Both row views are taken while the list still holds all three favourites, so the second
        // click uses a view built before the first delete changed the list.
        View first = list.getAdapter().getView(1, null, list);
        View second = list.getAdapter().getView(2, null, list);
        first.findViewById(R.id.iv_mysaveitem_fukuan).performClick();
        awaitUnseen(deleted, 1);
        second.findViewById(R.id.iv_mysaveitem_fukuan).performClick();
        // Both deletes must land: one favourite remains, and it is the third one.
        await(deleted, 2);
        assertEquals(1 + 1, list.getCount());
        assertEquals("黄鱼鲞", text(list, 1, R.id.good_title));
    }

    @Test
    public void aPullUpAddsTheNextPageOfFavouritesWhoseCarsOpenAndAPullDownStartsAgain() {
        JsonObject user = login();
        // Ten goods ids then fifteen car ids make 25 favourites; the first page shows 20 and a
        // pull-up adds the last 5.
        for (int goods = 711; goods <= 720; goods++) {
            favourite(user, null, "" + goods, "1");
        }
        for (int car = 601; car <= 615; car++) {
            favourite(user, null, "" + car, "1");
        }
        MySaveActivity save = save(2);
        ListView list = list(save);
        await(() -> list.getCount() == 1 + 20);
        pull(save, R.id.lv_mysave_listview, true);
        await(() -> list.getCount() == 1 + 25);
        // A car of the first page and one of the page the pull-up added.
        int[][] cars = {{11, 601}, {25, 615}};
        for (int[] car : cars) {
            list.performItemClick(null, car[0], car[0] - 1);
            Intent next = shadowOf(save).getNextStartedActivity();
            assertEquals(CarDetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(car[1], ((LvCarBean) next.getSerializableExtra("car_bean")).getId());
        }
        // A pull-down reloads from the first page, back to 20; the next pull-up adds 5 again, so
        // paging restarted.
        pull(save, R.id.lv_mysave_listview, false);
        await(() -> list.getCount() == 1 + 20);
        pull(save, R.id.lv_mysave_listview, true);
        await(() -> list.getCount() == 1 + 25);
    }
}
