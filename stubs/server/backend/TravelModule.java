// Stand-in for the app's backend: the travel area's calls. The travel home's sellers, the guides and
// their filters, the type lists, the user's travellers (identities), favourites, comments, the price
// periods of tours (kept as day offsets from today, so the calendar always has prices ahead), and the
// tour, attraction-ticket and guide orders, whose totals are computed here from the store.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TravelModule implements Module {

    @Override
    public void register(Backend b) {
        Store s = b.store();

        b.route("list!getTravelHomeData", r -> {
            JsonObject o = Backend.reply(1, "成功");
            o.add("travelAgencies", array(first(s.where("sellers", x -> is(x, "menuId", "27")), 4)));
            o.add("attractions", array(first(s.where("sellers", x -> is(x, "menuId", "26")), 4)));
            o.add("guides", array(first(s.where("guides", x -> is(x, "mark", "1")), 4)));
            o.add("heads", new JsonArray());
            return o;
        });

        b.route("list!getGuideList", r -> {
            String min = r.str("job.jobs_payMin");
            String max = r.str("job.jobs_payMax");
            List<JsonObject> rows = s.where("guides", g ->
                    ListModule.same(g, "mark", r.str("job.mark"))
                            && ListModule.same(g, "sellerId", r.str("job.sellerId"))
                            && ListModule.same(g, "jobs_subTypeId", r.str("job.jobs_subTypeId"))
                            && ListModule.same(g, "jobs_sex", r.str("job.jobs_sex"))
                            && ListModule.same(g, "typeName", r.str("job.typeName"))
                            && (blank(min) || g.get("jobs_pay").getAsDouble() >= Double.parseDouble(min.trim()))
                            && (blank(max) || g.get("jobs_pay").getAsDouble() <= Double.parseDouble(max.trim())));
            rows = Store.seek(rows, r.str("job.jobs_title"), "jobs_title");
            return Backend.lists(Store.page(rows, r.integer("pageNo", 1), r.integer("pageNum", 0)));
        });

        b.route("general!type", r -> {
            List<JsonObject> rows = s.where("types", t ->
                    ListModule.same(t, "type", r.str("type.type")) && ListModule.same(t, "level", r.str("type.level")));
            JsonObject o = Backend.reply(1, "成功");
            o.add("lists", array(rows));
            return o;
        });

        // The user's travellers.
        b.route("general!identityList", r -> {
            JsonObject user = r.user();
            JsonObject o = Backend.reply(1, "成功");
            o.add("data", array(s.where("identities", i -> is(i, "userid", Store.text(user, "id")))));
            return o;
        });
        b.route("general!addIdentity", r -> {
            JsonObject user = r.user();
            String name = r.str("identity.name");
            String phone = r.str("identity.phone");
            String card = r.str("identity.identityCard");
            if (blank(name) || blank(phone) || blank(card)) {
                return Backend.reply(0, "请填写完整的出行人信息");
            }
            JsonObject row = new JsonObject();
            row.addProperty("userid", user.get("id").getAsInt());
            row.addProperty("name", name.trim());
            row.addProperty("phone", phone.trim());
            row.addProperty("identityCard", card.trim());
            s.insert("identities", row);
            return Backend.reply(1, "添加成功");
        });
        b.route("general!delIdentity", r -> {
            JsonObject user = r.user();
            String ids = r.str("ids", "");
            List<JsonObject> gone = s.where("identities", i -> is(i, "userid", Store.text(user, "id"))
                    && ListModule.oneOf(i, "id", ids));
            if (gone.isEmpty()) {
                return Backend.reply(0, "没有要删除的出行人");
            }
            s.table("identities").removeAll(gone);
            return Backend.reply(1, "删除成功");
        });

        // Favourites: a seller (collect.sellerId) or a commodity of a table (collect.commdityId and
        // collect.fromTable, 2 being a guide).
        b.route("general!testCollect", r -> {
            JsonObject o = Backend.reply(1, "成功");
            o.addProperty("iscollect", collects(s, r, r.user()).isEmpty() ? 0 : 1);
            return o;
        });
        b.route("general!addSellerCollect", r -> {
            JsonObject user = r.user();
            if (collects(s, r, user).isEmpty()) {
                JsonObject row = new JsonObject();
                row.addProperty("userId", user.get("id").getAsInt());
                if (!blank(r.str("collect.sellerId"))) {
                    row.addProperty("sellerId", Integer.parseInt(r.str("collect.sellerId").trim()));
                } else {
                    row.addProperty("commdityId", Integer.parseInt(r.str("collect.commdityId").trim()));
                    row.addProperty("fromTable", r.integer("collect.fromTable", 1));
                }
                s.insert("collects", row);
            }
            return Backend.reply(1, "收藏成功");
        });
        Handler uncollect = r -> {
            List<JsonObject> rows = collects(s, r, r.user());
            s.table("collects").removeAll(rows);
            return Backend.reply(1, "已取消收藏");
        };
        b.route("general!delSellerCollect", uncollect);
        b.route("general!delCommdityCollect", uncollect);

        b.route("comment!getCommentList", r -> {
            List<JsonObject> rows = s.where("comments", c ->
                    ListModule.same(c, "sellerId", r.str("comment.sellerId"))
                            && ListModule.same(c, "pid", r.str("comment.pid")));
            double sum = 0;
            for (JsonObject c : rows) {
                sum += c.get("level").getAsDouble();
            }
            JsonObject o = Backend.lists(Store.page(rows, r.integer("pageNo", 1), r.integer("pageNum", 0)));
            o.addProperty("msg", "获取评论成功");
            o.addProperty("total", rows.size());
            o.addProperty("levelAvg", rows.isEmpty() ? 0 : sum / rows.size());
            return o;
        });

        // The price periods of a commodity, from day fromDay to day toDay (not included) after today.
        b.route("bcdp!list", r -> {
            int id = r.integer("cdp.commodityid", 0);
            JsonArray data = new JsonArray();
            for (JsonObject p : s.where("pricePeriods", p -> p.get("commodityId").getAsInt() == id)) {
                JsonObject o = new JsonObject();
                o.addProperty("price", p.get("price").getAsDouble());
                o.addProperty("starttime", day(p.get("fromDay").getAsInt()) + "T00:00:00");
                o.addProperty("endtime", day(p.get("toDay").getAsInt()) + "T00:00:00");
                data.add(o);
            }
            JsonObject o = Backend.reply(1, "成功");
            o.add("data", data);
            return o;
        });

        b.route("shop!addShop", r -> {
            JsonObject user = r.user();
            JsonObject order = new JsonObject();
            order.addProperty("userId", user.get("id").getAsInt());
            order.addProperty("status", 1);
            order.addProperty("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            for (String f : new String[]{"useCarBTime", "useCarETime", "contactsUser", "contactsTel",
                    "passengerNum", "brief", "useDayNum", "address", "ids"}) {
                if (r.str("userOrder." + f) != null) {
                    order.addProperty(f, r.str("userOrder." + f));
                }
            }
            if (r.integer("shop.fromTable", 1) == 2) {
                return guideOrder(s, r, order);
            }
            int cid = r.integer("shop.commodityId", 0);
            JsonObject c = s.byId("commodities", cid);
            if (c == null) {
                return Backend.reply(0, "商品不存在");
            }
            int num = r.integer("shop.num", 0);
            if (num <= 0) {
                return Backend.reply(0, "数量不能为0");
            }
            double total;
            if (is(c, "menuId", "34")) {
                // A tour: the adult price of the day's period; children and infants pay their share.
                Double price = periodPrice(s, cid, r.str("userOrder.useCarBTime"));
                if (price == null) {
                    return Backend.reply(0, "所选日期暂无价格");
                }
                int children = r.integer("shop. childreNum", 0);
                int infants = r.integer("shop. infantNum", 0);
                total = (num - children - infants) * price
                        + children * (int) (price * c.get("children").getAsDouble())
                        + infants * (int) (price * c.get("infant").getAsDouble());
            } else {
                total = num * c.get("price").getAsDouble();
            }
            order.addProperty("sellerId", c.get("sellerId").getAsInt());
            order.addProperty("total", total);
            JsonObject shop = new JsonObject();
            shop.addProperty("commodityId", cid);
            shop.addProperty("sellerId", c.get("sellerId").getAsInt());
            shop.addProperty("menuId", c.get("menuId").getAsInt());
            shop.addProperty("name", Store.text(c, "title"));
            shop.addProperty("content", Store.text(c, "content"));
            shop.addProperty("logo", Store.text(c, "logo"));
            shop.addProperty("num", num);
            shop.addProperty("price", c.get("price").getAsDouble());
            shop.addProperty("sumPrice", String.valueOf(total));
            return placed(s, order, shop, c);
        });

        b.route("shop!selOneOrderDetails", r -> {
            JsonObject order = s.byId("orders", r.integer("userOrder.id", 0));
            if (order == null) {
                return Backend.reply(0, "订单不存在");
            }
            JsonObject o = Backend.reply(1, "成功");
            o.add("userOrder", order);
            return o;
        });

        // The page of a commodity that the tour detail shows.
        b.route("commodity.html", r -> {
            JsonObject c = s.byId("commodities", r.integer("id", 0));
            r.contentType("text/html;charset=utf-8");
            if (c == null) {
                return "<html><body><p>商品不存在</p></body></html>";
            }
            return "<html><body><h3>" + Store.text(c, "title") + "</h3><p>" + Store.text(c, "content")
                    + "</p><p>价格：¥" + Store.text(c, "price") + "</p></body></html>";
        });
    }

    /** A guide order: the guide's pay times the days the app counted. */
    private static Object guideOrder(Store s, Request r, JsonObject order) {
        List<JsonObject> found = s.where("guides", g -> is(g, "jobs_id", r.str("shop.commodityId")));
        if (found.isEmpty()) {
            return Backend.reply(0, "导游不存在");
        }
        JsonObject guide = found.get(0);
        int days = r.integer("userOrder.useDayNum", 0);
        if (days <= 0) {
            return Backend.reply(0, "结束时间不能早于开始时间");
        }
        double total = days * guide.get("jobs_pay").getAsDouble();
        order.addProperty("sellerId", guide.get("sellerId").getAsInt());
        order.addProperty("total", total);
        JsonObject shop = new JsonObject();
        shop.addProperty("commodityId", guide.get("jobs_id").getAsInt());
        shop.addProperty("sellerId", guide.get("sellerId").getAsInt());
        shop.addProperty("fromTable", 2);
        shop.addProperty("name", Store.text(guide, "jobs_title"));
        shop.addProperty("content", Store.text(guide, "jobs_treatment"));
        shop.addProperty("logo", Store.text(guide, "jobs_avatar"));
        shop.addProperty("num", 1);
        shop.addProperty("price", guide.get("jobs_pay").getAsDouble());
        shop.addProperty("sumPrice", String.valueOf(total));
        JsonObject reply = placed(s, order, shop, null);
        reply.add("job", guide);
        return reply;
    }

    /** Stores the unpaid order with its one shop row and answers it. */
    private static JsonObject placed(Store s, JsonObject order, JsonObject shop, JsonObject commodity) {
        JsonArray shops = new JsonArray();
        shops.add(shop);
        order.add("shopList", shops);
        JsonArray commoditys = new JsonArray();
        if (commodity != null) {
            commoditys.add(commodity);
        }
        order.add("commoditys", commoditys);
        s.insert("orders", order);
        order.addProperty("code", new SimpleDateFormat("yyyyMMdd").format(new Date())
                + String.format("%06d", order.get("id").getAsInt()));
        // The order as the app's Order bean reads it, whose commoditys is text.
        JsonObject answer = order.deepCopy();
        answer.remove("commoditys");
        JsonObject o = Backend.reply(1, "下单成功");
        o.add("order", answer);
        return o;
    }

    /** The price of the period that holds the day (yyyy-MM-dd), or null. */
    private static Double periodPrice(Store s, int commodityId, String date) {
        if (blank(date)) {
            return null;
        }
        for (JsonObject p : s.where("pricePeriods", p -> p.get("commodityId").getAsInt() == commodityId)) {
            if (date.compareTo(day(p.get("fromDay").getAsInt())) >= 0
                    && date.compareTo(day(p.get("toDay").getAsInt())) < 0) {
                return p.get("price").getAsDouble();
            }
        }
        return null;
    }

    /** The user's favourites that the call names. */
    private static List<JsonObject> collects(Store s, Request r, JsonObject user) {
        String seller = r.str("collect.sellerId");
        return s.where("collects", c -> is(c, "userId", Store.text(user, "id"))
                && (!blank(seller) ? is(c, "sellerId", seller)
                : is(c, "commdityId", r.str("collect.commdityId"))
                && is(c, "fromTable", r.str("collect.fromTable", "1"))));
    }

    /** The day offset days from today, as yyyy-MM-dd. */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    static boolean is(JsonObject row, String field, String value) {
        return value != null && value.trim().equals(Store.text(row, field));
    }

    static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static List<JsonObject> first(List<JsonObject> rows, int n) {
        return new ArrayList<>(rows.subList(0, Math.min(n, rows.size())));
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonElement e : rows) {
            a.add(e);
        }
        return a;
    }
}
