// Stand-in for the app's backend: the account calls of the "mine" area. login!account, sms!get (the
// code it "sends" is written to the log), register!sms, password!sms (a forgotten password reset with
// an SMS code) and general!changeuser (the avatar upload, kept in the "images" table and served under
// /img/). These replies carry code as the string "1" or "0", as the app's Root and UserRoot read it.
package backend;

import com.google.gson.JsonObject;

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
