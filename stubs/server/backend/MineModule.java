// Stand-in for the app's backend: the calls of the "mine" area. The account: login!account, sms!get (the
// code it "sends" is written to the log), register!sms, password!sms (a forgotten password reset with
// an SMS code) and general!changeuser (the avatar upload, kept in the "images" table and served under
// /img/); these replies carry code as the string "1" or "0", as the app's Root and UserRoot read it.
// Then the user's orders, comments, favourites and order messages (see orders()).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

import java.util.Base64;
import java.util.Random;
import java.util.UUID;

public class MineModule implements Module {

    private final Random random = new Random();

    @Override
    public void register(Backend b) {
        Store s = b.store();
        b.route("sms!get", r -> {
            String phone = r.str("phone", "").trim();
            if (!phone.matches("\\d{11}")) {
                return root("0", "手机号不正确");
            }
            String type = r.str("type", "1");
            String code = String.format("%06d", random.nextInt(1000000));
            s.table("sms").removeIf(x -> phone.equals(Store.text(x, "phone")) && type.equals(Store.text(x, "type")));
            JsonObject row = new JsonObject();
            row.addProperty("phone", phone);
            row.addProperty("type", type);
            row.addProperty("code", code);
            s.table("sms").add(row);
            Backend.log("SMS to " + phone + " (type " + type + "): your code is " + code);
            return root("1", "验证码已发送");
        });
        b.route("register!sms", r -> {
            String phone = r.str("user.phone", "").trim();
            String password = r.str("user.passWord", "");
            if (phone.isEmpty() || password.isEmpty()) {
                return root("0", "手机号和密码不能为空");
            }
            if (user(s, phone) != null) {
                return root("0", "该手机号已注册");
            }
            if (!takeCode(s, phone, "1", r.str("user.captcha"))) {
                return root("0", "验证码错误");
            }
            JsonObject u = new JsonObject();
            u.addProperty("phone", phone);
            u.addProperty("passWord", password);
            u.addProperty("userType", r.integer("user.type", 0));
            u.addProperty("nick", "");
            u.addProperty("avatar", "");
            u.addProperty("sex", 0);
            u.addProperty("birthday", "");
            s.insert("users", u);
            return root("1", "注册成功");
        });
        b.route("login!account", r -> {
            JsonObject u = user(s, r.str("user.phone", "").trim());
            if (u == null) {
                return root("0", "该手机号未注册");
            }
            if (!r.str("user.passWord", "").equals(Store.text(u, "passWord"))) {
                return root("0", "密码错误");
            }
            u.addProperty("token", UUID.randomUUID().toString());
            u.addProperty("ryToken", "ry-" + UUID.randomUUID());
            JsonObject o = root("1", "登录成功");
            o.addProperty("token", Store.text(u, "token"));
            o.addProperty("ryToken", Store.text(u, "ryToken"));
            o.add("userInfo", userInfo(u));
            return o;
        });
        b.route("password!sms", r -> {
            String phone = r.str("user.phone", "").trim();
            String password = r.str("user.passWord", "");
            JsonObject u = user(s, phone);
            if (u == null) {
                return root("0", "该手机号未注册");
            }
            if (password.isEmpty()) {
                return root("0", "密码不能为空");
            }
            if (!takeCode(s, phone, "2", r.str("user.captcha"))) {
                return root("0", "验证码错误");
            }
            u.addProperty("passWord", password);
            return root("1", "密码已修改，请登录");
        });
        b.route("general!changeuser", r -> {
            JsonObject u = r.user();
            if (r.integer("user.id", -1) != u.get("id").getAsInt()) {
                return root("0", "只能修改自己的资料");
            }
            byte[] img = r.file("img");
            if (img == null || img.length == 0) {
                return root("0", "请选择头像");
            }
            String fileName = r.fileName("img");
            int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
            String name = "avatar" + u.get("id").getAsInt() + "_" + (s.table("images").size() + 1)
                    + (dot < 0 ? ".jpg" : fileName.substring(dot));
            JsonObject image = new JsonObject();
            image.addProperty("name", name);
            image.addProperty("data", Base64.getEncoder().encodeToString(img));
            s.table("images").add(image);
            u.addProperty("avatar", "/img/" + name);
            JsonObject o = root("1", "头像修改成功");
            o.add("user", userInfo(u));
            return o;
        });
        orders(b, s);
    }

    /**
     * The calls of the user's orders, comments, favourites and order messages: shop!delOrder (an
     * order of the user's is cancelled, state 8), comment!addComment (kept in "comments" for the
     * order's seller and goods; the order becomes commented, state 6), general!getCollects (the
     * favourites that general!addSellerCollect stored, in the shape of each kind) and the order
     * messages general!interflowList and general!addInterflow. shop!selOrderList is TicketModule's.
     */
    private static void orders(Backend b, Store s) {
        b.route("shop!delOrder", r -> {
            JsonObject user = r.user();
            List<String> ids = Arrays.asList(r.str("userOrder.ids", "").split(","));
            List<JsonObject> rows = s.where("orders", o -> ids.contains(Store.text(o, "id"))
                    && Store.text(user, "id").equals(Store.text(o, "userId")));
            if (rows.isEmpty()) {
                return Backend.reply(0, "订单不存在");
            }
            for (JsonObject o : rows) {
                o.addProperty("status", 8);
            }
            return Backend.reply(1, "订单已取消");
        });

        b.route("comment!addComment", r -> {
            JsonObject user = r.user();
            String content = r.str("comment.content", "").trim();
            JsonObject seller = s.byId("sellers", r.integer("comment.sellerId", -1));
            if (content.isEmpty() || seller == null) {
                return Backend.reply(0, content.isEmpty() ? "评论不能为空" : "商家不存在");
            }
            JsonObject c = new JsonObject();
            c.addProperty("sellerId", seller.get("id").getAsInt());
            for (String f : new String[]{"pid", "menuId", "orderId", "fromTable"}) {
                c.addProperty(f, r.str("comment." + f));
            }
            JsonObject order = s.byId("orders", r.integer("comment.pid", -1));
            if (order != null && Store.text(user, "id").equals(Store.text(order, "userId"))) {
                // The app names the order; the goods' lists read the comment by the goods' id.
                JsonArray goods = order.has("shopList") ? order.getAsJsonArray("shopList") : new JsonArray();
                if (goods.size() > 0 && goods.get(0).getAsJsonObject().has("commodityId")) {
                    c.add("pid", goods.get(0).getAsJsonObject().get("commodityId"));
                }
                if (order.get("status").getAsInt() == 4 || order.get("status").getAsInt() == 5) {
                    order.addProperty("status", 6);
                }
            }
            c.addProperty("userId", user.get("id").getAsInt());
            c.addProperty("nick", Store.text(user, "nick") == null ? Store.text(user, "phone") : Store.text(user, "nick"));
            c.addProperty("avatar", Store.text(user, "avatar") == null ? "" : Store.text(user, "avatar"));
            c.addProperty("addTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            c.addProperty("level", r.dbl("comment.level", 0));
            c.addProperty("content", content);
            s.insert("comments", c);
            List<JsonObject> all = s.where("comments", x -> ListModule.same(x, "sellerId", Store.text(seller, "id")));
            double sum = 0;
            for (JsonObject x : all) {
                sum += x.get("level").getAsDouble();
            }
            seller.addProperty("commentnum", all.size());
            seller.addProperty("levelAvg", Math.round(sum / all.size() * 10) / 10.0);
            return Backend.reply(1, "评论成功");
        });

        // queryType 1: sellers (a favourite without goods); queryType 2: goods of fromTable 1 or
        // guides of fromTable 2. Each row carries what its kind's bean reads. Paged by pageNo and
        // pageNum.
        b.route("general!getCollects", r -> {
            JsonObject user = r.user();
            boolean sellers = r.integer("queryType", 1) == 1;
            String from = r.str("collect.fromTable", "1");
            List<JsonObject> rows = s.where("collects", c -> Store.text(user, "id").equals(Store.text(c, "userId"))
                    && (sellers ? Store.text(c, "commdityId") == null
                    : Store.text(c, "commdityId") != null && from.equals(Store.text(c, "fromTable") == null ? "1" : Store.text(c, "fromTable"))));
            JsonArray lists = new JsonArray();
            for (JsonObject c : Store.page(rows, r.integer("pageNo", 1), r.integer("pageNum", 0)).rows) {
                JsonObject o = new JsonObject();
                o.add("id", c.get("id"));
                o.addProperty("userId", user.get("id").getAsInt());
                if (sellers) {
                    JsonObject seller = s.byId("sellers", c.get("sellerId").getAsInt());
                    if (seller == null) {
                        continue;
                    }
                    o.add("sellerId", seller.get("id"));
                    o.add("seller", seller);
                } else if (from.equals("2")) {
                    List<JsonObject> guide = s.where("guides", g -> ListModule.same(g, "jobs_id", Store.text(c, "commdityId")));
                    if (guide.isEmpty()) {
                        continue;
                    }
                    o.add("commdityId", c.get("commdityId"));
                    o.addProperty("fromTable", 2);
                    o.add("jobs", guide.get(0));
                } else {
                    JsonObject goods = s.byId("commodities", c.get("commdityId").getAsInt());
                    if (goods == null) {
                        continue;
                    }
                    o.add("commdityId", c.get("commdityId"));
                    o.addProperty("fromTable", 1);
                    o.addProperty("sellerId", Store.text(goods, "sellerId"));
                    o.add("commodity", goods);
                    JsonObject seller = s.byId("sellers", goods.get("sellerId").getAsInt());
                    o.add("seller", seller == null ? new JsonObject() : seller);
                }
                lists.add(o);
            }
            JsonObject o = Backend.reply(1, lists.size() == 0 ? "暂无收藏" : "成功");
            o.add("lists", lists);
            return o;
        });

        // The messages of one of the user's orders, oldest first; mark 1 is the user's own, status 1
        // delivered and 2 read (the other side's messages become read when the user lists them).
        b.route("general!interflowList", r -> {
            JsonObject user = s.where("users", u -> r.str("token", "").equals(Store.text(u, "token"))).stream().findFirst().orElse(null);
            JsonObject order = s.byId("orders", r.integer("interflow.orderId", -1));
            JsonObject o = Backend.reply(1, "成功");
            JsonArray data = new JsonArray();
            o.add("data", data);
            if (user == null || order == null || !Store.text(user, "id").equals(Store.text(order, "userId"))) {
                o.addProperty("code", 0);
                o.addProperty("msg", "订单不存在");
                return o;
            }
            List<JsonObject> rows = s.where("interflows", m -> Store.text(order, "id").equals(Store.text(m, "orderId")));
            for (JsonObject m : Store.page(rows, r.integer("pageNo", 1), r.integer("pageNum", 0)).rows) {
                boolean mine = Store.text(user, "id").equals(Store.text(m, "userId"));
                if (!mine) {
                    m.addProperty("status", 2);
                }
                JsonObject x = new JsonObject();
                x.add("content", m.get("content"));
                x.add("createTime", m.get("createTime"));
                x.add("status", m.get("status"));
                x.addProperty("mark", mine ? 1 : 0);
                data.add(x);
            }
            return o;
        });
        b.route("general!addInterflow", r -> {
            JsonObject user;
            try {
                user = r.user();
            } catch (Backend.Reply e) {
                return root("0", "请先登录");
            }
            JsonObject order = s.byId("orders", r.integer("interflow.orderId", -1));
            String content = r.str("interflow.content", "").trim();
            if (order == null || !Store.text(user, "id").equals(Store.text(order, "userId")) || content.isEmpty()) {
                return root("0", content.isEmpty() ? "留言不能为空" : "订单不存在");
            }
            JsonObject m = new JsonObject();
            m.add("orderId", order.get("id"));
            m.add("userId", user.get("id"));
            m.addProperty("content", content);
            m.addProperty("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            m.addProperty("status", 1);
            s.insert("interflows", m);
            return root("1", "留言成功");
        });
    }

    private static JsonObject root(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject user(Store s, String phone) {
        for (JsonObject u : s.table("users")) {
            if (phone.equals(Store.text(u, "phone"))) {
                return u;
            }
        }
        return null;
    }

    /** True when code is the last one sent to the phone for this type; that code is then used up. */
    private static boolean takeCode(Store s, String phone, String type, String code) {
        return code != null && s.table("sms").removeIf(x -> phone.equals(Store.text(x, "phone"))
                && type.equals(Store.text(x, "type")) && code.trim().equals(Store.text(x, "code")));
    }

    /** The user as the app's UserInfo reads it, without the password and token. */
    private static JsonObject userInfo(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "avatar", "nick", "sex", "birthday", "phone", "userType"}) {
            o.add(f, u.get(f));
        }
        return o;
    }
}
