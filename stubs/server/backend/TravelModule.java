// Stand-in for the app's backend: the travel area's calls. The travel home's sellers, the guides and
// their filters, removing a commodity favourite, and the tour and guide orders that HotelModule's
// shop!addShop hands over, whose totals are computed here from the store. The filters' type lists
// are MallModule's general!type, the travellers TicketModule's identity calls.
//
// The tours' price periods ("tourPrices" rows: commodityid, price, fromDay, toDay) are kept as day
// offsets from today and become "prices" rows when the server starts, so the tour calendar always
// has prices from tomorrow on; bcdp!list (HotelModule) answers them.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.ListModule.same;

public class TravelModule implements Module {

    @Override
    public void register(Backend b) {
        Store s = b.store();
        for (JsonObject t : s.table("tourPrices")) {
            JsonObject p = new JsonObject();
            p.addProperty("commodityid", t.get("commodityid").getAsInt());
            p.addProperty("price", t.get("price").getAsDouble());
            p.addProperty("starttime", LocalDate.now().plusDays(t.get("fromDay").getAsInt()) + "T00:00:00");
            p.addProperty("endtime", LocalDate.now().plusDays(t.get("toDay").getAsInt()) + "T00:00:00");
            s.insert("prices", p);
        }

        b.route("list!getTravelHomeData", r -> {
            JsonObject o = Backend.reply(1, "成功");
            o.add("travelAgencies", array(first(s.where("sellers", x -> same(x, "menuId", "27")))));
            o.add("attractions", array(first(s.where("sellers", x -> same(x, "menuId", "26")))));
            o.add("guides", array(first(s.where("guides", x -> same(x, "mark", "1")))));
            o.add("heads", new JsonArray());
            return o;
        });

        b.route("list!getGuideList", r -> {
            String min = r.str("job.jobs_payMin");
            String max = r.str("job.jobs_payMax");
            List<JsonObject> rows = s.where("guides", g ->
                    same(g, "mark", r.str("job.mark"))
                            && same(g, "sellerId", r.str("job.sellerId"))
                            && same(g, "jobs_subTypeId", r.str("job.jobs_subTypeId"))
                            && same(g, "jobs_sex", r.str("job.jobs_sex"))
                            && same(g, "typeName", r.str("job.typeName"))
                            && (blank(min) || g.get("jobs_pay").getAsDouble() >= Double.parseDouble(min.trim()))
                            && (blank(max) || g.get("jobs_pay").getAsDouble() <= Double.parseDouble(max.trim())));
            rows = Store.seek(rows, r.str("job.jobs_title"), "jobs_title");
            return Backend.lists(Store.page(rows, r.integer("pageNo", 1), r.integer("pageNum", 0)));
        });

        // A commodity favourite (a guide is table 2), as general!addSellerCollect stored it.
        b.route("general!delCommdityCollect", r -> {
            JsonObject user = r.user();
            s.table("collects").removeAll(s.where("collects", c -> same(c, "userId", Store.text(user, "id"))
                    && !blank(r.str("collect.commdityId"))
                    && same(c, "commdityId", r.str("collect.commdityId"))
                    && same(c, "fromTable", r.str("collect.fromTable"))));
            return Backend.reply(1, "已取消收藏");
        });
    }

    /**
     * A tour (menu 34) or guide (fromTable 2) order for shop!addShop, or null for any other order.
     * A tour is priced at the period that holds its day: adults pay the price, children under 1.4 m
     * and 1 m their share of it (in whole yuan, as the order form shows them); a guide costs the
     * days the app counted times the guide's pay.
     */
    static Object order(Store s, Request r, JsonObject user) {
        boolean guide = r.integer("shop.fromTable", 1) == 2;
        JsonObject c = guide ? null : s.byId("commodities", r.integer("shop.commodityId", -1));
        if (!guide && (c == null || !same(c, "menuId", "34"))) {
            return null;
        }
        JsonObject g = null;
        int num = r.integer("shop.num", 1);
        double total;
        if (guide) {
            List<JsonObject> found = s.where("guides", x -> same(x, "jobs_id", r.str("shop.commodityId")));
            int days = r.integer("userOrder.useDayNum", 0);
            if (found.isEmpty() || days < 1) {
                return Backend.reply(0, found.isEmpty() ? "导游不存在" : "结束时间不能早于开始时间");
            }
            g = found.get(0);
            total = days * g.get("jobs_pay").getAsDouble();
        } else {
            LocalDate day = HotelModule.date(r.str("userOrder.useCarBTime"));
            Double price = day == null ? null : HotelModule.stay(s, Store.text(c, "id"), day, day.plusDays(1));
            int children = r.integer("shop. childreNum", 0);
            int infants = r.integer("shop. infantNum", 0);
            if (price == null) {
                return Backend.reply(0, "所选日期暂无价格");
            }
            if (num < 1 || children + infants > num) {
                return Backend.reply(0, "人数不正确");
            }
            total = (num - children - infants) * price
                    + children * (int) (price * c.get("children").getAsDouble())
                    + infants * (int) (price * c.get("infant").getAsDouble());
        }
        int sellerId = guide ? g.get("sellerId").getAsInt() : c.get("sellerId").getAsInt();
        JsonObject seller = s.byId("sellers", sellerId);
        JsonObject order = new JsonObject();
        order.addProperty("userId", user.get("id").getAsInt());
        order.addProperty("sellerId", sellerId);
        order.addProperty("sellerName", seller == null ? "" : Store.text(seller, "name"));
        order.addProperty("sellerlogo", seller == null ? "" : Store.text(seller, "logo"));
        order.addProperty("status", 1);
        order.addProperty("fromTable", guide ? 2 : 1);
        order.addProperty("num", num);
        order.addProperty("total", total);
        order.addProperty("addTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        for (Map.Entry<String, String> p : r.params().entrySet()) {
            if (p.getKey().startsWith("userOrder.")) {
                order.addProperty(p.getKey().substring("userOrder.".length()), p.getValue());
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("commodityId", guide ? g.get("jobs_id").getAsInt() : c.get("id").getAsInt());
        item.addProperty("menuId", guide ? 0 : c.get("menuId").getAsInt());
        item.addProperty("sellerId", sellerId);
        item.addProperty("name", Store.text(guide ? g : c, guide ? "jobs_title" : "title"));
        item.addProperty("content", Store.text(guide ? g : c, guide ? "jobs_treatment" : "content"));
        item.addProperty("logo", Store.text(guide ? g : c, guide ? "jobs_avatar" : "logo"));
        item.addProperty("num", num);
        item.addProperty("price", guide ? g.get("jobs_pay").getAsDouble() : c.get("price").getAsDouble());
        item.addProperty("sumPrice", total);
        JsonArray shopList = new JsonArray();
        shopList.add(item);
        order.add("shopList", shopList);
        JsonArray commoditys = new JsonArray();
        if (!guide) {
            commoditys.add(c.deepCopy());
        }
        order.add("commoditys", commoditys);
        s.insert("orders", order);
        order.addProperty("code", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + String.format("%04d", order.get("id").getAsInt()));

        // The order as the app's Order bean reads it: its plain fields.
        JsonObject head = new JsonObject();
        for (Map.Entry<String, JsonElement> e : order.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                head.add(e.getKey(), e.getValue());
            }
        }
        JsonObject o = Backend.reply(1, "下单成功");
        o.add("order", head);
        if (guide) {
            o.add("job", g);
        }
        return o;
    }

    static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    /** The first four rows, the travel home's share of each kind. */
    private static List<JsonObject> first(List<JsonObject> rows) {
        return new ArrayList<>(rows.subList(0, Math.min(4, rows.size())));
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }
}
