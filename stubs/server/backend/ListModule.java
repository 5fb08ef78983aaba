// Stand-in for the app's backend: the two shared list calls, list!commodity and list!seller, filtered,
// searched and paged by the parameters the app sends, and the news list of the home tab.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class ListModule implements Module {

    @Override
    public void register(Backend b) {
        Store s = b.store();
        b.route("list!commodity", r -> {
            List<JsonObject> rows = s.where("commodities", c ->
                    same(c, "menuId", r.str("commodity.menuId"))
                            && same(c, "typeId", r.str("commodity.typeId"))
                            && same(c, "sellerId", r.str("commodity.sellerId"))
                            && same(c, "iscuxiao", r.str("commodity.iscuxiao"))
                            && same(c, "subTypeName", r.str("commodity.subTypeName"))
                            && same(c, "typeName", r.str("commodity.typeName"))
                            && atLeast(c, "price", r.str("commodity.minPrice"))
                            && atMost(c, "price", r.str("commodity.maxPrice")));
            rows = Store.seek(rows, r.str("seek"), "title");
            return Backend.lists(Store.page(rows, r.integer("pageNo", 1), r.integer("pageNum", 0)));
        });
        b.route("list!seller", r -> {
            List<JsonObject> rows = s.where("sellers", x ->
                    same(x, "menuId", r.str("seller.menuId"))
                            && oneOf(x, "menuId", r.str("seller.menuIds"))
                            && same(x, "typeId", r.str("seller.typeId"))
                            && same(x, "typesId", r.str("seller.typesId"))
                            && same(x, "id", r.str("seller.id")));
            rows = Store.seek(rows, r.str("seek"), "name", "address");
            return Backend.lists(Store.page(rows, r.integer("pageNo", 1), r.integer("pageNum", 0)));
        });
        // The news rows of a page (num, size) in "content"; titleImg is the list ["path"] under /asfyApi/.
        b.route("client_news!list.do", r -> {
            JsonObject o = Backend.reply(1, "成功");
            JsonArray a = new JsonArray();
            for (JsonObject row : Store.page(s.table("news"), r.integer("num", 1), r.integer("size", 0)).rows) {
                a.add(row);
            }
            o.add("content", a);
            return o;
        });
    }

    /** True when no value is asked for, or the field holds it. */
    static boolean same(JsonObject row, String field, String want) {
        return want == null || want.trim().isEmpty() || want.trim().equals(Store.text(row, field));
    }

    /** True when no bound is asked for, or the field's number is at least the bound. */
    static boolean atLeast(JsonObject row, String field, String bound) {
        return bound == null || bound.trim().isEmpty()
                || (row.has(field) && row.get(field).getAsDouble() >= Double.parseDouble(bound.trim()));
    }

    /** True when no bound is asked for, or the field's number is at most the bound. */
    static boolean atMost(JsonObject row, String field, String bound) {
        return bound == null || bound.trim().isEmpty()
                || (row.has(field) && row.get(field).getAsDouble() <= Double.parseDouble(bound.trim()));
    }

    /** True when no list is asked for, or the field holds one of its comma-separated values. */
    static boolean oneOf(JsonObject row, String field, String list) {
        if (list == null || list.trim().isEmpty()) {
            return true;
        }
        for (String v : list.split(",")) {
            if (v.trim().equals(Store.text(row, field))) {
                return true;
            }
        }
        return false;
    }
}
