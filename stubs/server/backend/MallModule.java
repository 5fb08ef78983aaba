// Stand-in for the app's backend: the mall area's calls. The type list that labels the mall's four
// type buttons, the user's address book (one default address per user), the sellers' couriers and
// fees, the cart rows the goods detail screen adds, placing an order from cart rows (its money
// computed here from the rows and the courier) and confirming its receipt.
//
// Order states follow the app's table: 1 待付款, 2 待接单, 3 待发货, 4 待收货, 5 待评价, 6 已评价,
// 7 已完成, 8 已取消. Each state an order enters is kept, newest first, in its "orderstate" list.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static backend.ListModule.same;

public class MallModule implements Module {

    static final String[] STATES = {"", "待付款", "待接单", "待发货", "待收货", "待评价", "已评价", "已完成", "已取消"};

    @Override
    public void register(Backend b) {
        Store s = b.store();

        b.route("general!type", r -> {
            JsonObject o = Backend.reply(1, "成功");
            o.add("lists", array(s.where("types", t ->
                    same(t, "type", r.str("type.type")) && same(t, "level", r.str("type.level")))));
            return o;
        });

        b.route("shop!selAddrList", r -> {
            String userId = r.str("address.userId", "");
            List<JsonObject> rows = s.where("addresses", a -> userId.equals(Store.text(a, "userId"))
                    && same(a, "isDefualt", r.str("address.isDefualt")));
            return Backend.lists(Store.page(rows, r.integer("pageNo", 1), r.integer("pageNum", 0)));
        });
        b.route("shop!addOrUpdateAddr", r -> {
            JsonObject user = r.user();
            String name = r.str("address.name", "").trim();
            String tel = r.str("address.tel", "").trim();
            String address = r.str("address.address", "").trim();
            if (name.isEmpty() || tel.isEmpty() || address.isEmpty()) {
                return Backend.reply(0, "请填写完整的收货信息");
            }
            JsonObject row;
            if (r.str("address.id") != null) {
                row = own(s, "addresses", r.integer("address.id", -1), user);
                if (row == null) {
                    return Backend.reply(0, "地址不存在");
                }
            } else {
                row = new JsonObject();
                row.addProperty("userId", user.get("id").getAsInt());
                row.addProperty("isDefualt", 2);
                s.insert("addresses", row);
            }
            row.addProperty("name", name);
            row.addProperty("tel", tel);
            row.addProperty("address", address);
            // The app sends the postcode as address.postcode and reads it back as email.
            row.addProperty("email", r.str("address.postcode", "").trim());
            int isDefualt = r.integer("address.isDefualt", row.get("isDefualt").getAsInt());
            row.addProperty("isDefualt", isDefualt == 1 ? 1 : 2);
            if (isDefualt == 1) {
                JsonObject chosen = row;
                for (JsonObject other : s.where("addresses", a -> same(a, "userId", Store.text(user, "id")) && a != chosen)) {
                    other.addProperty("isDefualt", 2);
                }
            }
            JsonObject o = Backend.reply(1, "保存成功");
            o.add("lists", row);
            return o;
        });
        b.route("shop!delAddr", r -> {
            JsonObject row = own(s, "addresses", r.integer("address.id", -1), r.user());
            if (row == null) {
                return Backend.reply(0, "地址不存在");
            }
            s.table("addresses").remove(row);
            return Backend.reply(1, "删除成功");
        });

        b.route("general!selExpressage", r -> {
            JsonObject o = Backend.reply(1, "成功");
            o.add("lists", array(s.where("expressages", e -> r.str("sellerId", "").equals(Store.text(e, "sellerId")))));
            return o;
        });

        // A cart row: the commodity and its count, priced from the store.
        b.route("shop!addGoodsCar", r -> {
            JsonObject user = r.user();
            JsonObject c = s.byId("commodities", r.integer("shop.commodityId", -1));
            int num = r.integer("shop.num", 1);
            if (c == null || num < 1) {
                return Backend.reply(0, "商品不存在");
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", user.get("id").getAsInt());
            row.addProperty("commodityId", c.get("id").getAsInt());
            row.addProperty("sellerId", c.get("sellerId").getAsInt());
            row.addProperty("num", num);
            row.addProperty("sumPrice", money(c).multiply(BigDecimal.valueOf(num)));
            row.addProperty("isorder", 0);
            s.insert("goodsCars", row);
            JsonObject car = new JsonObject();
            car.add("id", row.get("id"));
            car.addProperty("num", num);
            car.add("sumPrice", row.get("sumPrice"));
            car.add("commodity", c.deepCopy());
            JsonObject o = Backend.reply(1, "已加入购物车");
            o.add("lists", car);
            return o;
        });

        b.route("shop!addOrder", r -> {
            JsonObject user = r.user();
            List<JsonObject> cars = new ArrayList<>();
            for (String id : r.str("userOrder.shops", "").split(",")) {
                JsonObject car = id.trim().isEmpty() ? null : own(s, "goodsCars", Integer.parseInt(id.trim()), user);
                if (car == null || car.get("isorder").getAsInt() != 0
                        || (!cars.isEmpty() && !same(car, "sellerId", Store.text(cars.get(0), "sellerId")))) {
                    return Backend.reply(0, "所选商品已下单或不存在");
                }
                cars.add(car);
            }
            int sellerId = cars.get(0).get("sellerId").getAsInt();
            JsonObject address = own(s, "addresses", r.integer("userOrder.addressId", -1), user);
            if (address == null) {
                return Backend.reply(0, "请选择收货信息");
            }
            JsonObject courier = s.byId("expressages", r.integer("userOrder.expressageid", -1));
            if (courier == null || courier.get("sellerId").getAsInt() != sellerId) {
                return Backend.reply(0, "请选择快递");
            }
            JsonObject seller = s.byId("sellers", sellerId);
            String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));

            JsonObject order = new JsonObject();
            order.addProperty("userId", user.get("id").getAsInt());
            order.addProperty("sellerId", sellerId);
            order.addProperty("sellerName", seller == null ? "" : Store.text(seller, "name"));
            order.addProperty("sellerlogo", seller == null ? "" : Store.text(seller, "logo"));
            order.addProperty("sellertel", seller == null ? "" : Store.text(seller, "tel"));
            order.addProperty("fromTable", 1);
            order.addProperty("menuId", 36);
            order.addProperty("status", 1);
            order.add("addressId", address.get("id"));
            order.add("address", address.get("address"));
            order.add("addressName", address.get("name"));
            order.add("tel", address.get("tel"));
            order.add("expressageid", courier.get("id"));
            order.add("expressageName", courier.get("name"));
            order.addProperty("payment", r.integer("userOrder.payment", 1));
            order.addProperty("invoice", r.str("userOrder.invoice", ""));
            order.addProperty("shops", r.str("userOrder.shops"));
            order.addProperty("addTime", now);
            s.insert("orders", order);
            int orderId = order.get("id").getAsInt();

            BigDecimal goods = BigDecimal.ZERO;
            int num = 0;
            JsonArray shopList = new JsonArray();
            JsonArray commoditys = new JsonArray();
            for (JsonObject car : cars) {
                JsonObject c = s.byId("commodities", car.get("commodityId").getAsInt());
                car.addProperty("isorder", orderId);
                goods = goods.add(car.get("sumPrice").getAsBigDecimal());
                num += car.get("num").getAsInt();
                JsonObject item = new JsonObject();
                item.add("id", car.get("id"));
                item.add("commodityId", car.get("commodityId"));
                item.addProperty("menuId", 36);
                item.addProperty("sellerId", sellerId);
                item.add("userId", car.get("userId"));
                item.addProperty("isorder", orderId);
                item.add("name", c.get("title"));
                item.add("logo", c.get("logo"));
                item.add("unit", c.get("unit"));
                item.add("num", car.get("num"));
                item.addProperty("price", money(c));
                item.add("sumPrice", car.get("sumPrice"));
                shopList.add(item);
                commoditys.add(c.deepCopy());
            }
            BigDecimal express = courier.get("price").getAsBigDecimal();
            order.addProperty("num", num);
            order.addProperty("express", express);
            order.addProperty("total", goods.add(express));
            order.addProperty("paymentMon", goods.add(express));
            order.add("shopList", shopList);
            order.add("commoditys", commoditys);
            order.add("orderstate", new JsonArray());
            enter(s, order, 1);
            String code = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyMMddHHmmss")) + String.format("%04d", orderId);
            order.addProperty("code", code);

            JsonObject head = new JsonObject();
            head.addProperty("id", orderId);
            head.addProperty("code", Long.parseLong(code));
            JsonObject o = Backend.reply(1, "下单成功");
            o.add("order", head);
            return o;
        });

        // Confirms receipt of an order awaiting it; code is a string here, as the app's UserRoot reads it.
        b.route("shop!verifyOrder", r -> {
            String token = r.str("token", "");
            List<JsonObject> users = s.where("users", u -> !token.isEmpty() && token.equals(Store.text(u, "token")));
            if (users.isEmpty()) {
                return root("2", "请先登录");
            }
            JsonObject order = own(s, "orders", r.integer("userOrder.id", -1), users.get(0));
            if (order == null) {
                return root("0", "订单不存在");
            }
            if (order.get("status").getAsInt() != 4) {
                return root("0", "该订单当前不能确认收货");
            }
            enter(s, order, 5);
            return root("1", "已确认收货");
        });
    }

    /** Puts the order in a state and records it first in its state list. */
    static void enter(Store s, JsonObject order, int status) {
        order.addProperty("status", status);
        JsonObject state = new JsonObject();
        state.add("orderId", order.get("id"));
        state.addProperty("status", status);
        state.addProperty("nextname", STATES[status]);
        state.addProperty("addTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        s.insert("orderstates", state);
        JsonArray states = new JsonArray();
        states.add(state);
        states.addAll(order.getAsJsonArray("orderstate"));
        order.add("orderstate", states);
    }

    /** The row of the table with this id that belongs to the user, or null. */
    private static JsonObject own(Store s, String table, int id, JsonObject user) {
        JsonObject row = s.byId(table, id);
        return row != null && same(row, "userId", Store.text(user, "id")) ? row : null;
    }

    private static BigDecimal money(JsonObject commodity) {
        return commodity.get("price").getAsBigDecimal();
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    private static JsonObject root(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }
}
