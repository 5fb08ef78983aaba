/*
 * Drives the travel screens end to end against the backend's store and routes, checking what each
 * list, detail and favourite toggle shows and which screen each tap starts. Tests that add store
 * rows or replace a route undo it in a finally block, so later tests, which assert exact row
 * counts, see the store and routes as before. Row counts are written as non-entry rows plus
 * entries; for example, 2 + 3 is a list with two extra rows and three agencies. Loads are
 * asynchronous, so assertions wait with await, either on a condition or on a counter of answered
 * requests.
 */
package com.selviro.heiniubus.travel;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.activity.mall.GoodsActivity;
import com.selviro.heiniubus.activity.mine.MyLoginActivity;
import com.selviro.heiniubus.activity.travel.OneTravel1Activity;
import com.selviro.heiniubus.activity.travel.OneTravelActivity;
import com.selviro.heiniubus.activity.travel.OneTravelWriterOrderActivity;
import com.selviro.heiniubus.activity.travel.PayOneTravelActivity;
import com.selviro.heiniubus.activity.travel.SceneryActivity;
import com.selviro.heiniubus.activity.travel.SceneryDetailActivity;
import com.selviro.heiniubus.activity.travel.TouristActivity;
import com.selviro.heiniubus.activity.travel.TouristDetailActivity;
import com.selviro.heiniubus.activity.travel.TravelActivity;
import com.selviro.heiniubus.activity.travel.TravelCommentActivity;
import com.selviro.heiniubus.activity.travel.TravelHotelActivity;
import com.selviro.heiniubus.activity.travel.TravelHotelDetailActivity;
import com.selviro.heiniubus.bean.Attractions;
import com.selviro.heiniubus.bean.Commoditys;
import com.selviro.heiniubus.bean.Guides;
import com.selviro.heiniubus.uitl.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TravelListsTest extends TravelAppTest {

    @Test
    public void travelHomeShowsTwoOfEachKindAndOpensThem() {
        // The home tab's travel entry opens the travel home; the await holds until both the guide
        // section and the attraction section have text, since each fills in only when its data
        // arrives.
        TravelActivity home = tapOpen(mainTabs(R.id.rb_home), R.id.ll_homeAdd, TravelActivity.class);
        await(() -> text(home, R.id.tv_touristname2).length() > 0 && text(home, R.id.tv_travel_scName2).length() > 0);
        assertEquals("海天国际旅行社", text(home, R.id.tv_travel_travelname1));
        assertEquals("100", text(home, R.id.tv_travel_scenceprice2));
        assertEquals("王海波", text(home, R.id.tv_touristname));
        // The second attraction tile passes its bean as the SceneryBean extra, and its name shows
        // which store entry the tile was bound to.
        click(home, R.id.ll_car_lvyou2);
        assertEquals("桃花岛", ((Attractions) shadowOf(home).getNextStartedActivity().getSerializableExtra("SceneryBean")).getName());
        click(home, R.id.ll_car_zuche1);
        assertEquals(TouristDetailActivity.class.getName(), next(home));
        click(home, R.id.tv_scenery_more);
        assertEquals(SceneryActivity.class.getName(), next(home));

        // The banner's first seller is an agency: its detail screen gets only id and logo and loads it.
        ViewGroup banner = (ViewGroup) home.findViewById(R.id.bl_car_banner);
        // Polled because the banner has no child until its pictures arrive; performClick returns
        // true only once a click listener is set, and peeking leaves the started intent in place
        // so follow can still take it.
        await(() -> banner.getChildAt(0).performClick() && shadowOf(home).peekNextStartedActivity() != null);
        TravelHotelDetailActivity agency = follow(home, TravelHotelDetailActivity.class);
        await(() -> text(agency, R.id.tv_travelhotel_name).equals("海天国际旅行社"));
        // The menu icon closes the travel home.
        click(home, R.id.iv_home_menu);
        assertTrue(home.isFinishing());
    }

    @Test
    public void agenciesAreSearchedPagedAndOpened() {
        TravelHotelActivity list = open(TravelHotelActivity.class);
        // Two non-entry rows plus the three agencies in the store; searching for the text typed
        // next narrows it to one agency.
        await(() -> rows(list, R.id.lv_guide_select) == 2 + 3);
        type(list, R.id.et_adress, "中国");
        click(list, R.id.iv_home_search);
        await(() -> rows(list, R.id.lv_guide_select) == 2 + 1);
        // Position 2 is the first entry after the two non-entry rows; the agency id is passed as a
        // string extra, here 272.
        tapRow(list, R.id.lv_guide_select, 2);
        assertEquals("272", shadowOf(list).getNextStartedActivity().getStringExtra("id"));

        // Twenty copies of agency 273 give 23 agencies, more than one page of 20, so paging can be
        // seen; the finally removes exactly these copies.
        List<JsonObject> more = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            more.add(backend.store().insert("sellers", backend.store().byId("sellers", 273).deepCopy()));
        }
        try {
            // With the field cleared, the pull-down (false) reloads page 1 unfiltered, giving 20
            // rows, and the pull-up (true) asks for page 2, adding the other 3 for 23.
            type(list, R.id.et_adress, "");
            pull(list, R.id.lv_guide_select, false);
            await(() -> rows(list, R.id.lv_guide_select) == 2 + 20);
            pull(list, R.id.lv_guide_select, true);
            await(() -> rows(list, R.id.lv_guide_select) == 2 + 23);
            // A new search, and a pull-down, start from page 1 again: the next pull-up asks for page 2.
            click(list, R.id.iv_home_search);
            // If the page counter were left at 2, the next pull-up would ask for page 3, which
            // holds nothing past entry 23, and the count would stay at 20.
            await(() -> rows(list, R.id.lv_guide_select) == 2 + 20);
            pull(list, R.id.lv_guide_select, true);
            await(() -> rows(list, R.id.lv_guide_select) == 2 + 23);
            pull(list, R.id.lv_guide_select, false);
            await(() -> rows(list, R.id.lv_guide_select) == 2 + 20);
            pull(list, R.id.lv_guide_select, true);
            await(() -> rows(list, R.id.lv_guide_select) == 2 + 23);
        } finally {
            backend.store().table("sellers").removeAll(more);
        }
    }

    @Test
    public void agencyDetailLoadsTheAgencyByIdAndListsItsTours() {
        // Only the id and logo extras are given, as the banner tap passes them; the name check
        // shows the agency is fetched by id 273.
        TravelHotelDetailActivity agency = open(TravelHotelDetailActivity.class, "id", "273", "logo", "/img/agency.png");
        await(() -> text(agency, R.id.tv_travelhotel_name).equals("普陀假日旅行社"));
        click(agency, R.id.tv_travelhotel_products);
        // The products link opens the tour list with the title asserted; its one tour sits after
        // one non-entry row, so getItemAtPosition(1) is that tour.
        OneTravelActivity tours = follow(agency, OneTravelActivity.class);
        assertEquals("热门产品", text(tours, R.id.tv_title));
        await(() -> rows(tours, R.id.lv_guide_select) == 1 + 1);
        assertEquals("普陀山顶级禅修游", ((Commoditys) list(tours, R.id.lv_guide_select).getItemAtPosition(1)).getTitle());
    }

    @Test
    public void attractionsAreSearchedAndTheDetailShowsCommentsAndKeepsAFavourite() {
        SceneryActivity list = open(SceneryActivity.class);
        // The same layout as the agency list: two non-entry rows and three attractions, narrowed
        // to one by the name search.
        await(() -> rows(list, R.id.lv_guide_select) == 2 + 3);
        type(list, R.id.et_adress, "普陀山");
        click(list, R.id.iv_home_search);
        await(() -> rows(list, R.id.lv_guide_select) == 2 + 1);
        tapRow(list, R.id.lv_guide_select, 2);
        SceneryDetailActivity detail = follow(list, SceneryDetailActivity.class);
        // Type and price come from the bean in the intent and are there at once; the comment count
        // label arrives with a later answer, hence the await.
        assertEquals("星级：AAAAA", text(detail, R.id.tv_sd_typeName));
        assertEquals("160", text(detail, R.id.tv_sec_pirce));
        await(() -> text(detail, R.id.tv_comment).equals("评论（3）"));
        click(detail, R.id.tv_comment);
        TravelCommentActivity all = follow(detail, TravelCommentActivity.class);
        await(() -> rows(all, R.id.lv_scenery_select) == 1 + 3);
        // All three comments fit on page 1, so a pull-up still sends one request (the counter
        // reaches 1), but the list stays at 1 + 3 rows.
        AtomicInteger pages = answers("comment!getCommentList");
        pull(all, R.id.lv_scenery_select, true);
        await(pages, 1);
        assertEquals(1 + 3, rows(all, R.id.lv_scenery_select));

        // Before login, the favourite icon opens the login screen. After login, the same icon adds
        // a collects row for seller 261, and a second tap removes it.
        click(detail, R.id.iv_home_search);
        assertEquals(MyLoginActivity.class.getName(), next(detail));
        JsonObject user = login("13900000101");
        click(detail, R.id.iv_home_search);
        await(() -> favourites(user, "sellerId", 261) == 1 && "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        click(detail, R.id.iv_home_search);
        await(() -> favourites(user, "sellerId", 261) == 0);
    }

    @Test
    public void toursOfAKindOpenTheirDetailPageAndOrderForm() {
        // open stores titleid with putInt because it is an Integer, and ID as a Serializable
        // string.
        OneTravelActivity tours = open(OneTravelActivity.class, "titleid", 1, "ID", "68");
        assertEquals("一日游", text(tours, R.id.tv_title));
        await(() -> rows(tours, R.id.lv_guide_select) == 1 + 1);
        tapRow(tours, R.id.lv_guide_select, 1);
        OneTravel1Activity detail = follow(tours, OneTravel1Activity.class);
        // The detail shows the price and loads the tour page from the backend's base URL with
        // commodity id 341, the tour in row 1.
        assertEquals("¥298.0", text(detail, R.id.tv_yudingMoney));
        assertEquals(backend.baseUrl() + "/oneplusoneApi/commodity.html?id=341",
                shadowOf((WebView) detail.findViewById(R.id.web)).getLastLoadedUrl());
        // pay is called directly with a null view; the order form gets the same tour as its bean
        // extra, checked by id 341.
        detail.pay(null);
        assertEquals(341, ((Commoditys) follow(detail, OneTravelWriterOrderActivity.class).getIntent()
                .getSerializableExtra("bean")).getId());
    }

    @Test
    public void guidesAreFilteredAndTheDetailDialsAndKeepsAFavourite() {
        TouristActivity list = open(TouristActivity.class);
        // One non-entry row plus the four guides; the name filter typed next leaves one.
        await(() -> rows(list, R.id.lv_tourist_select) == 1 + 4);
        type(list, R.id.et_body, "陈");
        click(list, R.id.iv_tourist_search);
        await(() -> rows(list, R.id.lv_tourist_select) == 1 + 1);
        type(list, R.id.et_body, "");
        // The language menu has four rows; position 2 gives the label asserted and leaves two
        // guides.
        click(list, R.id.ll_trouist_language);
        await(() -> rows(list, R.id.lv_trouist_menu) == 4);
        tapRow(list, R.id.lv_trouist_menu, 2);
        assertEquals("英语", text(list, R.id.tv_langType));
        await(() -> rows(list, R.id.lv_tourist_select) == 1 + 2);
        // The price menu has five rows. The last, position 4, matches no guide, so only the
        // non-entry row remains; position 3 then matches one guide.
        click(list, R.id.ll_trouist_price);
        await(() -> rows(list, R.id.lv_trouist_menu) == 5);
        tapRow(list, R.id.lv_trouist_menu, 4);
        assertEquals("400元以上", text(list, R.id.tv_prices));
        await(() -> rows(list, R.id.lv_tourist_select) == 1);
        click(list, R.id.ll_trouist_price);
        await(() -> rows(list, R.id.lv_trouist_menu) == 5);
        tapRow(list, R.id.lv_trouist_menu, 3);
        await(() -> rows(list, R.id.lv_tourist_select) == 1 + 1);
        // The counter is taken before the tap, so the detail's comment request is counted from its
        // start.
        AtomicInteger comments = answers("comment!getCommentList");
        tapRow(list, R.id.lv_tourist_select, 1);

        TouristDetailActivity guide = follow(list, TouristDetailActivity.class);
        // The detail's first answers (its comments, whose toast would come after the favourite's) are in.
        await(comments, 1);
        assertEquals("王海波", text(guide, R.id.tv_guide_name));
        assertEquals("语种：英语", text(guide, R.id.tv_guide_langue));
        click(guide, R.id.ll_tourist_tel);
        // The phone tile starts a dial intent with the guide's number as a tel: URI instead of
        // placing a call.
        Intent dial = shadowOf(guide).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0580-2710001", dial.getDataString());
        // Logging in after the detail is open shows that the favourite tap reads the login state
        // when tapped. Guide favourites are stored under commdityId, not sellerId.
        JsonObject user = login("13900000102");
        click(guide, R.id.iv_home_search);
        await(() -> favourites(user, "commdityId", 1) == 1 && "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        click(guide, R.id.iv_home_search);
        await(() -> favourites(user, "commdityId", 1) == 0);
    }

    @Test
    public void theOldTourPayScreenOpensFromItsIntent() {
        // Every banner request throws inside the route, so the request fails; the counter shows it
        // was made.
        AtomicInteger banners = new AtomicInteger();
        backend.route("api_banner!list.do", r -> {
            banners.incrementAndGet();
            throw new IllegalStateException("no banners");
        });
        // The pay screen takes a tour bean built from commodity row 343, and the amount text comes
        // from that bean without a request.
        PayOneTravelActivity pay = open(PayOneTravelActivity.class, "bean", bean("commodities", "id", 343, Commoditys.class));
        assertEquals("金额：399.0", text(pay, R.id.money));
        // The banner request fails: the tour's own picture stays in the banner.
        await(() -> banners.get() == 1 && !requestRunning());
        // Idling the main looper runs whatever the failed request posted back, before the banner's
        // URL list is read by reflection.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("/img/tour.png"), ReflectionHelpers.getField(pay.findViewById(R.id.vp_main), "mUrls"));
    }

    /**
     * Counts the user's collects rows whose field equals id; rows without that field are skipped,
     * which keeps seller and guide favourites apart.
     */
    static int favourites(JsonObject user, String field, int id) {
        return rowsOf("collects", user, "userId").stream().filter(c -> c.has(field) && c.get(field).getAsInt() == id)
                .toArray().length;
    }

    @Test
    public void travelHomeTilesOpenOnlyEntriesThatCameAndOneOfEachKindFillsTheFirstTiles() {
        // The answers bring one agency, attraction, guide and mall seller, once the tiles were tapped.
        CountDownLatch tapped = new CountDownLatch(1);
        // Both routes block on the latch until the tiles are tapped, so every tap meets a home
        // whose sections are still empty; the original handlers build the answers and are restored
        // afterwards.
        Handler homeData = backend.handler("list!getTravelHomeData"), sellers = backend.handler("list!seller");
        backend.route("list!getTravelHomeData", r -> {
            tapped.await();
            // firstOnly trims each named list of the real answer to its first entry, so only the
            // first tile of each kind gets data.
            return firstOnly(homeData.handle(r), "travelAgencies", "attractions", "guides");
        });
        backend.route("list!seller", r -> {
            // Only the seller list for menuId 30 is held and trimmed; any other menu goes straight
            // to the original handler.
            if (!"30".equals(r.str("seller.menuId"))) {
                return sellers.handle(r);
            }
            tapped.await();
            return firstOnly(sellers.handle(r), "lists");
        });
        try {
            TravelActivity home = tapOpen(mainTabs(R.id.rb_home), R.id.ll_homeAdd, TravelActivity.class);
            int[] tiles = {R.id.ll_travel_name1, R.id.ll_travel_name2, R.id.ll_car_lvyou1, R.id.ll_car_lvyou2,
                    R.id.ll_car_zuche1, R.id.ll_car_zuche2, R.id.ll_travel_scName1, R.id.ll_travel_scName2};
            for (int tile : tiles) {
                click(home, tile);
            }
            // None of the eight taps on empty tiles starts a screen.
            assertNull(shadowOf(home).getNextStartedActivity());
            // Releases both blocked routes so the home's data can arrive.
            tapped.countDown();
            await(() -> text(home, R.id.tv_touristname).length() > 0 && text(home, R.id.tv_travel_scName1).length() > 0);
            assertEquals("海天国际旅行社", text(home, R.id.tv_travel_travelname1));
            // With one entry of each kind, the second tiles still have no data and start nothing,
            // while the first mall tile opens the goods screen.
            for (int tile : new int[]{R.id.ll_travel_name2, R.id.ll_car_lvyou2, R.id.ll_car_zuche2, R.id.ll_travel_scName2}) {
                click(home, tile);
            }
            assertNull(shadowOf(home).getNextStartedActivity());
            click(home, R.id.ll_travel_scName1);
            assertEquals(GoodsActivity.class.getName(), next(home));
        } finally {
            // Counting down again does nothing once the count is zero, but it frees a blocked
            // route if an assertion failed before the release; restoring the handlers gives later
            // tests the original answers.
            tapped.countDown();
            backend.route("list!getTravelHomeData", homeData);
            backend.route("list!seller", sellers);
        }
    }

    @Test
    public void attractionsAndTheirCommentsPageOnFromPageOneAfterARefreshOrAReturn() {
        // Twenty copies of attraction 262 and of comment 101 push both lists past a page of 20, to
        // 23 attractions and 23 comments for the first attraction.
        List<JsonObject> more = new ArrayList<>();
        List<JsonObject> comments = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            more.add(backend.store().insert("sellers", backend.store().byId("sellers", 262).deepCopy()));
            comments.add(backend.store().insert("comments", backend.store().byId("comments", 101).deepCopy()));
        }
        try {
            AtomicInteger pages = answers("list!seller");
            // Built with a controller instead of open so the test can later take the list through
            // stop and restart.
            ActivityController<SceneryActivity> shown = Robolectric.buildActivity(SceneryActivity.class).setup();
            SceneryActivity list = shown.get();
            // pages counts seller-list answers; after the first one, 20 of the 23 entries show.
            await(pages, 1);
            assertEquals(2 + 20, rows(list, R.id.lv_guide_select));
            // A pull-up asks once, for page 2, and adds it.
            pull(list, R.id.lv_guide_select, true);
            await(pages, 2);
            assertEquals(2, pages.get());
            assertEquals(2 + 23, rows(list, R.id.lv_guide_select));
            // A pull-down, and coming back to the list, start from page 1 again.
            pull(list, R.id.lv_guide_select, false);
            await(pages, 3);
            assertEquals(2 + 20, rows(list, R.id.lv_guide_select));
            pull(list, R.id.lv_guide_select, true);
            await(pages, 4);
            assertEquals(2 + 23, rows(list, R.id.lv_guide_select));
            // Stopping and restarting the list reloads page 1 (answer 5), and the pull-up after it
            // asks for page 2 again, not page 3.
            shown.pause().stop().restart().start().resume();
            await(pages, 5);
            assertEquals(2 + 20, rows(list, R.id.lv_guide_select));
            pull(list, R.id.lv_guide_select, true);
            await(pages, 6);
            assertEquals(2 + 23, rows(list, R.id.lv_guide_select));

            // The first attraction's 23 comments: after a return, a pull-up adds page 2 again.
            tapRow(list, R.id.lv_guide_select, 2);
            SceneryDetailActivity detail = follow(list, SceneryDetailActivity.class);
            await(() -> text(detail, R.id.tv_comment).equals("评论（20）"));
            click(detail, R.id.tv_comment);
            // The comment screen is built from the intent the detail started, as a controller so
            // its lifecycle can be replayed as well.
            ActivityController<TravelCommentActivity> all = Robolectric.buildActivity(TravelCommentActivity.class,
                    shadowOf(detail).getNextStartedActivity()).setup();
            await(() -> rows(all.get(), R.id.lv_scenery_select) == 1 + 20);
            pull(all.get(), R.id.lv_scenery_select, true);
            await(() -> rows(all.get(), R.id.lv_scenery_select) == 1 + 23);
            // The counter starts only now, so the restart's reload is answer 1 and the following
            // pull-up is answer 2, back at 1 + 23.
            AtomicInteger commentPages = answers("comment!getCommentList");
            all.pause().stop().restart().start().resume();
            await(commentPages, 1);
            assertEquals(1 + 20, rows(all.get(), R.id.lv_scenery_select));
            pull(all.get(), R.id.lv_scenery_select, true);
            await(commentPages, 2);
            assertEquals(1 + 23, rows(all.get(), R.id.lv_scenery_select));
        } finally {
            backend.store().table("sellers").removeAll(more);
            backend.store().table("comments").removeAll(comments);
        }
    }

    @Test
    public void anAttractionFavouriteRefusedForAnExpiredLoginKeepsItsStateForTheNextTap() {
        // Logged in first, so the favourite check sent on open (counted by checked) goes out with
        // a valid token.
        JsonObject user = login("13900000103");
        AtomicInteger checked = answers("general!testCollect");
        SceneryDetailActivity detail = open(SceneryDetailActivity.class, "SceneryBean", bean("sellers", "id", 261, Attractions.class));
        await(checked, 1);
        // Refused add, then the add once logged in again.
        SPUtils.put(app(), "token", "expired");
        // With the stored token replaced, the request is refused and the toast asserted appears;
        // the next tap with the right token must still add, so the refusal must not have flipped
        // the favourite state.
        click(detail, R.id.iv_home_search);
        await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        SPUtils.put(app(), "token", "token-13900000103");
        click(detail, R.id.iv_home_search);
        await(() -> favourites(user, "sellerId", 261) == 1 && "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Refused delete, then the delete once logged in again.
        SPUtils.put(app(), "token", "expired");
        // The same for removal: after the refusal, the next valid tap must delete the row and show
        // the removal toast, not add a second row.
        click(detail, R.id.iv_home_search);
        await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        SPUtils.put(app(), "token", "token-13900000103");
        click(detail, R.id.iv_home_search);
        await(() -> favourites(user, "sellerId", 261) == 0 && "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aToursPullDownThatFailsKeepsTheToursShown() {
        // The same tour kind as before: one tour after one non-entry row.
        OneTravelActivity tours = open(OneTravelActivity.class, "titleid", 1, "ID", "68");
        await(() -> rows(tours, R.id.lv_guide_select) == 1 + 1);
        Handler commodities = backend.handler("list!commodity");
        AtomicInteger asked = new AtomicInteger();
        // The replacement route counts calls and throws, so the pull-down's reload fails.
        backend.route("list!commodity", r -> {
            asked.incrementAndGet();
            throw new IllegalStateException("server down");
        });
        try {
            pull(tours, R.id.lv_guide_select, false);
            // Waits until the failing request was made and has ended, then idles the main looper
            // so its failure handling runs; the list must still hold the old 1 + 1 rows.
            await(() -> asked.get() == 1 && !requestRunning());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1 + 1, rows(tours, R.id.lv_guide_select));
        } finally {
            // Puts the original commodity handler back for later tests.
            backend.route("list!commodity", commodities);
        }
    }

    /** The answer with only the first entry of each of these lists. */
    static JsonObject firstOnly(Object answer, String... lists) {
        // Changes the answer in place and returns the same object; a list with zero or one entry
        // is left as it is.
        for (String name : lists) {
            JsonArray rows = ((JsonObject) answer).getAsJsonArray(name);
            // Removes index 1 until one entry is left; with 3 entries it removes twice, keeping
            // entry 0.
            while (rows.size() > 1) {
                rows.remove(1);
            }
        }
        return (JsonObject) answer;
    }

    @Test
    public void aLanguageFarDownItsMenuFiltersTheGuidesAlsoAfterAGuideIsLeft() {
        // Twelve extra language types (type 18, level 1) make the menu 4 + 12 = 16 rows, more than
        // fit on screen, so tapRow must scroll to reach the last row at position 15.
        List<JsonObject> languages = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("type", 18);
            t.addProperty("level", 1);
            t.addProperty("name", "语种" + i);
            languages.add(backend.store().insert("types", t));
        }
        // A renamed copy of guide 1, set to the twelfth language, is the only guide in that
        // language; that makes 4 + 1 = 5 guides in all.
        JsonObject guide = backend.store().where("guides", g -> g.get("jobs_id").getAsInt() == 1).get(0).deepCopy();
        guide.addProperty("jobs_title", "周明");
        guide.addProperty("jobs_subTypeId", languages.get(11).get("id").getAsString());
        backend.store().insert("guides", guide);
        try {
            ActivityController<TouristActivity> c = Robolectric.buildActivity(TouristActivity.class,
                    new Intent(app(), TouristActivity.class)).setup();
            TouristActivity list = c.get();
            await(() -> rows(list, R.id.lv_tourist_select) == 1 + 5);
            click(list, R.id.ll_trouist_language);
            await(() -> rows(list, R.id.lv_trouist_menu) == 4 + 12);
            tapRow(list, R.id.lv_trouist_menu, 15);
            assertEquals("语种12", text(list, R.id.tv_langType));
            await(() -> rows(list, R.id.lv_tourist_select) == 1 + 1);
            // Position 1 is that one guide, and its bean is passed in the guide extra.
            tapRow(list, R.id.lv_tourist_select, 1);
            assertEquals("周明", ((Guides) shadowOf(list).getNextStartedActivity().getSerializableExtra("guide")).getJobs_title());

            AtomicInteger reloads = answers("list!getGuideList");
            // The restart reloads the guides once; the chosen language label and the one-row
            // filtered list must survive it.
            c.pause().stop().restart().resume();
            await(reloads, 1);
            assertEquals("语种12", text(list, R.id.tv_langType));
            assertEquals(1 + 1, rows(list, R.id.lv_tourist_select));
        } finally {
            // Removes the added languages and the copied guide so other tests see the original
            // tables.
            backend.store().table("types").removeAll(languages);
            backend.store().table("guides").remove(guide);
        }
    }

    @Test
    public void pullingUpTheGuidesAddsTheNextPageAndPullingDownStartsAgain() {
        // Twenty copies of guide 2 make 24 guides: page 1 shows 20, a pull-up adds the other 4,
        // and a pull-down goes back to 20.
        List<JsonObject> more = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            more.add(backend.store().insert("guides", backend.store().where("guides", g -> g.get("jobs_id").getAsInt() == 2).get(0).deepCopy()));
        }
        try {
            TouristActivity list = open(TouristActivity.class);
            await(() -> rows(list, R.id.lv_tourist_select) == 1 + 20);
            pull(list, R.id.lv_tourist_select, true);
            await(() -> rows(list, R.id.lv_tourist_select) == 1 + 24);
            pull(list, R.id.lv_tourist_select, false);
            await(() -> rows(list, R.id.lv_tourist_select) == 1 + 20);
            pull(list, R.id.lv_tourist_select, true);
            await(() -> rows(list, R.id.lv_tourist_select) == 1 + 24);
        } finally {
            backend.store().table("guides").removeAll(more);
        }
    }

    @Test
    public void aRefusedFavouriteChangeLeavesTheGuideAsItWas() {
        JsonObject user = login("13900000105");
        AtomicInteger tested = answers("general!testCollect");
        // Opened with guide 4's bean; the await lets the favourite check sent on open finish
        // before the taps.
        TouristDetailActivity guide = open(TouristDetailActivity.class, "guide", bean("guides", "jobs_id", 4, Guides.class));
        await(tested, 1);

        // An expired login is refused with the stand-in's 请先登录.
        SPUtils.put(app(), "token", "expired");
        click(guide, R.id.iv_home_search);
        await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        SPUtils.put(app(), "token", "token-13900000105");
        click(guide, R.id.iv_home_search);
        await(() -> favourites(user, "commdityId", 4) == 1 && "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        SPUtils.put(app(), "token", "expired");
        click(guide, R.id.iv_home_search);
        await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The refused removal leaves the row in place, so the next valid tap removes it rather
        // than adding.
        assertEquals(1, favourites(user, "commdityId", 4));
        SPUtils.put(app(), "token", "token-13900000105");
        click(guide, R.id.iv_home_search);
        await(() -> favourites(user, "commdityId", 4) == 0);
    }
}
