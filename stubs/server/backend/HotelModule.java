// Stand-in for the app's backend: the hotel area's calls. Top sellers and commodities, one room
// type, its price periods and the price of a stay, seller favourites, comments, placing an order
// (shop!addShop; tour and guide orders are TravelModule's) and reading it back, and the commodity's
// HTML page.
//
// Price periods ("prices" rows: commodityid, price, starttime, endtime) price each night from
// starttime up to, not including, endtime; a stay is priced night by night, and a night that no
// period covers has no price.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.ListModule.oneOf;
import static backend.ListModule.same;

public class HotelModule implements Module {

    private static final Pattern DATE = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})");

    @Override
    public void register(Backend b) {
        Store s = b.store();

        b.route("list!getTopOrCategorySeller", r -> {
            List<JsonObject> rows = s.where("sellers", x ->
                    oneOf(x, "menuId", r.str("seller.menuIds"))
                            && same(x, "menuId", r.str("seller.menuId"))
                            && same(x, "typeId", r.str("seller.typeId"))
                            && same(x, "isTop", r.str("seller.isTop"))
                            && same(x, "category", r.str("seller.category")));
            return Backend.lists(Store.page(rows, 1, Math.max(rows.size(), 1)));
        });
        b.route("list!getTopOrCategoryCommodity", r -> {
            List<JsonObject> rows = s.where("commodities", c ->
                    same(c, "menuId", r.str("commodity.menuId"))
                            && same(c, "category", r.str("commodity.category"))
                            && same(c, "iscuxiao", r.str("commodity.iscuxiao"))
                            && same(c, "isTop", r.str("commodity.isTop")));
            return Backend.lists(Store.page(rows, 1, Math.max(rows.size(), 1)));
        });
        b.route("list!getOneCommodityById", r -> {
            JsonObject c = s.byId("commodities", r.integer("commodity.id", -1));
            if (c == null) {
                return Backend.reply(0, "商品不存在");
            }
            JsonObject o = Backend.reply(1, "成功");
            o.add("commodity", c);
            return o;
        });
        b.route("commodity.html", r -> {
            JsonObject c = s.byId("commodities", r.integer("id", -1));
            if (c == null) {
                return "<html><body><p>商品不存在</p></body></html>";
            }
            return "<html><head><meta charset=\"utf-8\"><title>" + html(c, "title") + "</title></head><body>"
                    + "<h2>" + html(c, "title") + "</h2><p>" + html(c, "content") + "</p><p>"
                    + html(c, "experience") + "</p></body></html>";
        });

        b.route("bcdp!list", r -> {
            String id = r.str("cdp.commodityid");
            LocalDate today = LocalDate.now();
            List<JsonObject> rows = s.where("prices", p -> same(p, "commodityid", id)
                    && (!"1".equals(r.str("mark")) || date(Store.text(p, "endtime")).isAfter(today)));
            rows.sort(Comparator.comparing(p -> date(Store.text(p, "starttime"))));
            JsonObject o = Backend.reply(1, "成功");
            JsonArray data = new JsonArray();
            rows.forEach(data::add);
            o.add("data", data);
            return o;
        });
        b.route("bcdp!getPrice", r -> {
            LocalDate start = date(r.str("start"));
            LocalDate end = date(r.str("end"));
            JsonObject o;
            if (start == null || end == null || !end.isAfter(start)) {
                o = Backend.reply(0, "请选择正确的入住和离店日期");
                o.addProperty("total", 0);
                return o;
            }
            Double total = stay(s, r.str("cdp.commodityid"), start, end);
            if (total == null) {
                o = Backend.reply(0, "所选日期中有尚未定价的日期");
                o.addProperty("total", 0);
            } else {
                o = Backend.reply(1, "成功");
                o.addProperty("total", total);
            }
            return o;
        });

        b.route("general!testCollect", r -> {
            JsonObject user = r.user();
            JsonObject o = Backend.reply(1, "成功");
            o.addProperty("iscollect", collect(s, user, r) != null ? 1 : 0);
            return o;
        });
        b.route("general!addSellerCollect", r -> {
            JsonObject user = r.user();
            if (collect(s, user, r) == null) {
                JsonObject c = new JsonObject();
                c.addProperty("userId", user.get("id").getAsInt());
                for (String f : new String[]{"sellerId", "commdityId", "fromTable"}) {
                    if (r.str("collect." + f) != null) {
                        c.addProperty(f, r.str("collect." + f));
                    }
                }
                s.insert("collects", c);
            }
            return Backend.reply(1, "收藏成功");
        });
        b.route("general!delSellerCollect", r -> {
            JsonObject user = r.user();
            JsonObject c = collect(s, user, r);
            if (c != null) {
                s.table("collects").remove(c);
            }
            return Backend.reply(1, "已取消收藏");
        });

        b.route("comment!getCommentList", r -> {
            List<JsonObject> rows = s.where("comments", c ->
                    same(c, "sellerId", r.str("comment.sellerId")) && same(c, "pid", r.str("comment.pid")));
            return Backend.lists(Store.page(rows, r.integer("pageNo", 1), r.integer("pageNum", 0)));
        });

        b.route("shop!addShop", r -> {
            JsonObject user = tokenUser(s, r.str("token"));
            if (user == null) {
                return Backend.reply(0, "请重新登录");
            }
            Object travel = TravelModule.order(s, r, user);
            if (travel != null) {
                return travel;
            }
            JsonObject c = s.byId("commodities", r.integer("shop.commodityId", -1));
            int num = r.integer("shop.num", 1);
            if (c == null || num < 1) {
                return Backend.reply(0, "商品不存在");
            }
            String from = r.str("userOrder.useCarBTime");
            String to = r.str("userOrder.useCarETime");
            double each;
            if (s.where("prices", p -> same(p, "commodityid", Store.text(c, "id"))).isEmpty()) {
                each = c.has("price") ? c.get("price").getAsDouble() : 0;
            } else {
                LocalDate start = date(from);
                LocalDate end = date(to);
                Double stay = start == null || end == null || !end.isAfter(start) ? null
                        : stay(s, Store.text(c, "id"), start, end);
                if (stay == null) {
                    return Backend.reply(0, "所选日期中有尚未定价的日期");
                }
                each = stay;
            }
            JsonObject seller = s.byId("sellers", c.get("sellerId").getAsInt());
            JsonObject order = new JsonObject();
            order.addProperty("userId", user.get("id").getAsInt());
            order.addProperty("sellerId", c.get("sellerId").getAsInt());
            order.addProperty("sellerName", seller == null ? "" : Store.text(seller, "name"));
            order.addProperty("sellerlogo", seller == null ? "" : Store.text(seller, "logo"));
            order.addProperty("status", 1);
            order.addProperty("fromTable", r.integer("shop.fromTable", 1));
            order.addProperty("num", num);
            order.addProperty("total", each * num);
            order.addProperty("addTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            for (Map.Entry<String, String> p : r.params().entrySet()) {
                String key = p.getKey().substring(p.getKey().indexOf('.') + 1);
                if (p.getKey().startsWith("userOrder.") && !order.has(key)) {
                    order.addProperty(key, p.getValue());
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("commodityId", c.get("id").getAsInt());
            item.addProperty("menuId", r.integer("shop.menuId", c.get("menuId").getAsInt()));
            item.addProperty("sellerId", c.get("sellerId").getAsInt());
            item.addProperty("name", Store.text(c, "title"));
            item.addProperty("content", Store.text(c, "content"));
            item.addProperty("logo", Store.text(c, "logo"));
            item.addProperty("unit", Store.text(c, "unit"));
            item.addProperty("num", num);
            item.addProperty("price", each);
            item.addProperty("sumPrice", each * num);
            JsonArray shopList = new JsonArray();
            shopList.add(item);
            order.add("shopList", shopList);
            JsonArray commoditys = new JsonArray();
            commoditys.add(c.deepCopy());
            order.add("commoditys", commoditys);
            s.insert("orders", order);
            order.addProperty("code", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                    + String.format("%04d", order.get("id").getAsInt()));

            JsonObject o = Backend.reply(1, "下单成功");
            JsonObject head = new JsonObject();
            for (Map.Entry<String, JsonElement> e : order.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    head.add(e.getKey(), e.getValue());
                }
            }
            o.add("order", head);
            return o;
        });
        b.route("shop!selOneOrderDetails", r -> {
            JsonObject order = s.byId("orders", r.integer("userOrder.id", -1));
            if (order == null) {
                return Backend.reply(0, "订单不存在");
            }
            JsonObject o = Backend.reply(1, "成功");
            o.add("userOrder", order);
            return o;
        });
    }

    /** The total of the nights from start up to end, or null when a night has no price. */
    static Double stay(Store s, String commodityId, LocalDate start, LocalDate end) {
        List<JsonObject> periods = s.where("prices", p -> same(p, "commodityid", commodityId));
        double total = 0;
        for (LocalDate night = start; night.isBefore(end); night = night.plusDays(1)) {
            JsonObject found = null;
            for (JsonObject p : periods) {
                if (!night.isBefore(date(Store.text(p, "starttime"))) && night.isBefore(date(Store.text(p, "endtime")))) {
                    found = p;
                    break;
                }
            }
            if (found == null) {
                return null;
            }
            total += found.get("price").getAsDouble();
        }
        return total;
    }

    /** The date at the start of a text such as "2016-11-08T00:00:00", "2016-11-8 00:00:00" or "2016年11月8日". */
    static LocalDate date(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = DATE.matcher(text);
        if (!m.find()) {
            return null;
        }
        return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
    }

    /** The user's favourite named by the call's collect.sellerId / commdityId / fromTable, or null. */
    private static JsonObject collect(Store s, JsonObject user, Request r) {
        List<JsonObject> rows = s.where("collects", c -> same(c, "userId", Store.text(user, "id"))
                && (r.str("collect.sellerId") != null || r.str("collect.commdityId") != null)
                && same(c, "sellerId", r.str("collect.sellerId"))
                && same(c, "commdityId", r.str("collect.commdityId"))
                && same(c, "fromTable", r.str("collect.fromTable")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static JsonObject tokenUser(Store s, String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        List<JsonObject> users = s.where("users", u -> token.equals(Store.text(u, "token")));
        return users.isEmpty() ? null : users.get(0);
    }

    private static String html(JsonObject row, String field) {
        String v = Store.text(row, field);
        return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
