// Stand-in for the app's backend: the bus-ticket area.
// - The bus-ticket service (sell/GetEndStations2, GetSellStations, GetBus4, AddOrder, GetOrder). It
//   answers as that service does: an escaped XML document inside <string xmlns="...">, on one line.
//   The app cuts the reply's first 135 characters, which must be the very prefix (with the very
//   namespace) that each caller spells, so each call answers under its caller's namespace.
//   The buses of a day come from the seeded timetable; seats are counted from the orders placed.
// - The passengers' identities (general!identityList, addIdentity, delIdentity).
// - The 舟山公交 page: the timetable's routes and departures.
// - The bus orders of the app's own backend (shop!addShop and shop!selOrderList, menu 12, seller 87).
//   The other orders of shop!addShop go on to the module that registered it before this one, so
//   this module comes after that one in Backend.MODULES.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class TicketModule implements Module {

    /** The namespaces that GetEndStations2, GetBus4 and GetOrder's callers cut off. */
    static final String NS_END_STATIONS = "http://ticket.example/";
    static final String NS_BUS = "http://www.ns.example/";
    static final String NS_ORDER = "http://ws.bus.example/";
    /** The namespace of StaticBean.START, which the callers of GetSellStations and AddOrder cut off. */
    static final String NS_STATIC = "http://www.zjeasy.com/";

    /** The bus-ticket menu and the bus station's seller in the app's own backend. */
    static final int MENU = 12;
    static final int SELLER = 87;

    static final String[] END_STATION = {"ID", "Name", "InputCode", "AreaCode", "AreaName", "AreaType",
            "SellStationCode", "CityCode", "CityName", "ProvinceCode", "ProvinceName", "UnitID", "UnitName", "PhoneCode"};
    static final String[] SELL_STATION = {"ID", "Name", "UnitID", "UnitName", "CityCode", "CityName", "SaleEnabled",
            "PresellBeginDate", "PresellEndDate", "CheckTicketEnabled"};
    static final String[] BUS = {"ID", "Time", "RouteID", "RouteName", "SellStationID", "SellStationName",
            "EndStationID", "EndStationName", "CanSell", "TypeID", "TypeName", "CheckGate", "GuidePrice", "FullPrice",
            "HalfPrice", "SeatRemain", "BedFullPrice", "BedHalfPrice", "BedRemain", "AdditionalFullPrice",
            "AdditionalHalfPrice", "AdditionalRemain", "Kind", "TotalSeat", "VehicleModel", "TakeChildrenQuantity",
            "AddStatus", "UnitID", "BusStatus", "CanChildrenQuantity", "CanHalfQuantity", "TotalCount", "LicenseTagNo"};
    static final String[] TICKET_ORDER = {"OrderID", "OrderPassword", "Name", "IDCard", "Mobile", "MemberID", "BusID",
            "BusKind", "BusTime", "RouteID", "RouteName", "StartStationID", "StartStationName", "EndStationID",
            "EndStationName", "FullTicketCount", "HalfTicketCount", "ChildrenCount", "FullTicketPrice",
            "HalfTicketPrice", "SeatNumber", "UnitID", "OrderStatus", "OrderTime", "CheckGate", "IfReturn"};

    private final Random random = new Random();

    @Override
    public void register(Backend b) {
        Store s = b.store();

        b.route("sell/GetEndStations2", r -> {
            List<JsonObject> rows = s.where("endStations", e -> ListModule.same(e, "UnitID", r.str("unitID")));
            rows = Store.seek(rows, r.str("seek"), "Name", "InputCode");
            return reply(r, NS_END_STATIONS, "", elements("EndStation2", rows, END_STATION));
        });

        b.route("sell/GetSellStations", r -> {
            List<JsonObject> rows = s.where("sellStations", e -> ListModule.same(e, "UnitID", r.str("unitID")));
            rows = Store.seek(rows, r.str("seek"), "Name");
            return reply(r, NS_STATIC, "", elements("SellStation", rows, SELL_STATION));
        });

        // The buses of one day from a sell station to a destination, in departure order, paged by
        // pageSerial (from 1) and pageSize (0 means 10).
        b.route("sell/GetBus4", r -> {
            String day = day(r.str("busDate"));
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject t : timetable(s)) {
                if (day != null && t.get("SellStationID").getAsString().equals(r.str("sellStationID"))
                        && t.get("EndStationID").getAsString().equals(r.str("desStationID"))) {
                    all.add(bus(s, t, day));
                }
            }
            all.sort((x, y) -> x.get("Time").getAsString().compareTo(y.get("Time").getAsString()));
            Store.Page page = Store.page(all, r.integer("pageSerial", 1), r.integer("pageSize", 0));
            for (JsonObject row : page.rows) {
                row.addProperty("TotalCount", all.size());
            }
            return reply(r, NS_BUS, "", elements("Bus3", page.rows, BUS));
        });

        // Places an order for seats of one bus: either ordinary seats (full and half tickets) or
        // VIP beds, not both. It is unpaid (status 10) until the payment service reports it paid.
        b.route("sell/AddOrder", r -> {
            String day = day(r.str("busDate"));
            JsonObject t = null;
            for (JsonObject x : timetable(s)) {
                if (x.get("ID").getAsString().equals(r.str("busID"))) {
                    t = x;
                }
            }
            if (t == null || day == null || !"1".equals(bus(s, t, day).get("CanSell").getAsString())) {
                return reply(r, NS_STATIC, "该车次已停止售票", "");
            }
            JsonObject bus = bus(s, t, day);
            int full = r.integer("fullTicketCount", 0), half = r.integer("halfTicketCount", 0);
            int bedFull = r.integer("bedFullTicketCount", 0), bedHalf = r.integer("bedHalfTicketCount", 0);
            boolean bed = bedFull + bedHalf > 0;
            if (bed && full + half > 0) {
                return reply(r, NS_STATIC, "普通座与VIP座请分开购买", "");
            }
            if (full + half + bedFull + bedHalf == 0) {
                return reply(r, NS_STATIC, "请选择乘客", "");
            }
            if (empty(r.str("name")) || empty(r.str("idCard"))) {
                return reply(r, NS_STATIC, "请填写乘车人", "");
            }
            int count = full + half + bedFull + bedHalf;
            int remain = bus.get(bed ? "BedRemain" : "SeatRemain").getAsInt();
            if (count > remain) {
                return reply(r, NS_STATIC, "余票不足", "");
            }
            int total = t.get(bed ? "TotalBed" : "TotalSeat").getAsInt();
            StringBuilder seats = new StringBuilder();
            for (int i = total - remain + 1; i <= total - remain + count; i++) {
                seats.append(seats.length() > 0 ? "," : "").append(i);
            }
            Date now = new Date();
            JsonObject o = new JsonObject();
            o.addProperty("OrderID", new SimpleDateFormat("yyyyMMdd").format(now)
                    + String.format("%06d", s.table("ticketOrders").size() + 1));
            o.addProperty("OrderPassword", String.format("%06d", random.nextInt(1000000)));
            o.addProperty("Name", r.str("name"));
            o.addProperty("IDCard", r.str("idCard"));
            o.addProperty("Mobile", r.str("mobile", ""));
            o.addProperty("MemberID", "0");
            o.addProperty("BusID", t.get("ID").getAsString());
            o.addProperty("BusKind", t.get("RouteID").getAsString() + "#" + t.get("ID").getAsString() + "#0");
            o.addProperty("BusTime", bus.get("Time").getAsString());
            for (String f : new String[]{"RouteID", "RouteName", "EndStationID", "EndStationName", "CheckGate", "UnitID"}) {
                o.add(f, bus.get(f));
            }
            o.add("StartStationID", bus.get("SellStationID"));
            o.add("StartStationName", bus.get("SellStationName"));
            o.addProperty("FullTicketCount", bed ? bedFull : full);
            o.addProperty("HalfTicketCount", bed ? bedHalf : half);
            o.addProperty("ChildrenCount", "0");
            o.add("FullTicketPrice", bus.get(bed ? "BedFullPrice" : "FullPrice"));
            o.add("HalfTicketPrice", bus.get(bed ? "BedHalfPrice" : "HalfPrice"));
            o.addProperty("SeatNumber", seats.toString());
            o.addProperty("OrderStatus", "10");
            o.addProperty("OrderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
            o.addProperty("IfReturn", "0");
            o.addProperty("Bed", bed);
            s.insert("ticketOrders", o);
            return reply(r, NS_STATIC, "", elements("TicketOrder", single(o), TICKET_ORDER));
        });

        b.route("sell/GetOrder", r -> {
            JsonObject o = ticketOrder(s, r.str("orderID"), r.str("orderPassword"));
            if (o == null) {
                return reply(r, NS_ORDER, "订单不存在或密码错误", "");
            }
            return reply(r, NS_ORDER, "", elements("TicketOrder", single(o), TICKET_ORDER));
        });

        b.route("general!identityList", r -> {
            int user = r.user().get("id").getAsInt();
            JsonArray data = new JsonArray();
            for (JsonObject i : s.where("identities", x -> x.get("userid").getAsInt() == user)) {
                data.add(i);
            }
            JsonObject o = Backend.reply(1, "成功");
            o.add("data", data);
            return o;
        });

        b.route("general!addIdentity", r -> {
            int user = r.user().get("id").getAsInt();
            if (empty(r.str("identity.name")) || empty(r.str("identity.identityCard"))) {
                return Backend.reply(0, "请填写姓名和身份证号");
            }
            JsonObject i = new JsonObject();
            i.addProperty("userid", user);
            i.addProperty("name", r.str("identity.name").trim());
            i.addProperty("identityCard", r.str("identity.identityCard").trim());
            i.addProperty("phone", r.str("identity.phone", "").trim());
            s.insert("identities", i);
            return Backend.reply(1, "添加成功");
        });

        // The ids come as "ids" ("3,5") or, from the travel screens, as "Identity.id".
        b.route("general!delIdentity", r -> {
            int user = r.user().get("id").getAsInt();
            List<String> ids = new ArrayList<>();
            for (String id : r.str("ids", r.str("Identity.id", "")).split(",")) {
                ids.add(id.trim());
            }
            s.table("identities").removeIf(x -> x.get("userid").getAsInt() == user
                    && ids.contains(x.get("id").getAsString()));
            return Backend.reply(1, "删除成功");
        });

        // Stores a bus-ticket order of the ticket service as the user's order; its price is the
        // ticket order's, its goods the bus station's ticket commodity. Other orders go on to the
        // module that registered shop!addShop before this one.
        Handler otherOrders = b.handler("shop!addShop");
        b.route("shop!addShop", r -> {
            if (r.integer("shop.menuId", 0) != MENU || r.integer("shop.sellerId", 0) != SELLER) {
                return otherOrders != null ? otherOrders.handle(r) : Backend.reply(0, "没有该商品");
            }
            JsonObject user = r.user();
            JsonObject t = ticketOrder(s, r.str("userOrder.pyorderid"), r.str("userOrder.pypasswd"));
            if (t == null) {
                return Backend.reply(0, "车票订单不存在");
            }
            JsonObject commodity = s.where("commodities", c -> c.get("menuId").getAsInt() == MENU
                    && c.get("sellerId").getAsInt() == SELLER).get(0);
            int num = t.get("FullTicketCount").getAsInt() + t.get("HalfTicketCount").getAsInt();
            double sum = t.get("FullTicketCount").getAsInt() * t.get("FullTicketPrice").getAsDouble()
                    + t.get("HalfTicketCount").getAsInt() * t.get("HalfTicketPrice").getAsDouble();
            JsonObject item = new JsonObject();
            item.addProperty("menuId", MENU);
            item.add("name", commodity.get("title"));
            item.add("logo", commodity.get("logo"));
            item.add("price", t.get("FullTicketPrice"));
            item.addProperty("num", num);
            item.addProperty("sumPrice", String.valueOf(sum));
            JsonArray shopList = new JsonArray();
            shopList.add(item);
            Date now = new Date();
            JsonObject order = new JsonObject();
            order.addProperty("code", new SimpleDateFormat("yyyyMMddHHmmss").format(now)
                    + (s.table("orders").size() + 1));
            order.add("userId", user.get("id"));
            order.addProperty("sellerId", SELLER);
            order.addProperty("menuId", MENU);
            order.addProperty("status", 1);
            order.addProperty("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
            order.addProperty("num", num);
            order.addProperty("total", sum);
            order.addProperty("paymentMon", sum);
            order.add("useCarBTime", t.get("BusTime"));
            order.add("getOnCarAddress", t.get("StartStationName"));
            order.add("getOffCarAddress", t.get("EndStationName"));
            order.addProperty("contactsUser", r.str("userOrder.contactsUser"));
            order.addProperty("contactsTel", r.str("userOrder.contactsTel"));
            order.addProperty("passengerNum", String.valueOf(num));
            order.add("pyorderid", t.get("OrderID"));
            order.add("pypasswd", t.get("OrderPassword"));
            order.add("shopList", shopList);
            s.insert("orders", order);
            JsonObject o = Backend.reply(1, "下单成功");
            o.add("order", order);
            o.add("commodity", commodity);
            return o;
        });

        // The user's orders, newest first, of a menu, a seller and a status when they are asked for.
        b.route("shop!selOrderList", r -> {
            List<JsonObject> rows = s.where("orders", o -> ListModule.same(o, "userId", r.str("userOrder.userId"))
                    && ListModule.same(o, "menuId", r.str("commodity.menuId"))
                    && ListModule.same(o, "sellerId", r.str("userOrder.sellerId"))
                    && ListModule.same(o, "status", r.str("userOrder.status")));
            List<JsonObject> newest = new ArrayList<>();
            for (JsonObject o : rows) {
                if (ListModule.oneOf(o, "status", r.str("userOrder.statuss")) && (r.str("fromTable") == null
                        || r.str("fromTable").equals(o.has("fromTable") ? Store.text(o, "fromTable") : "1"))) {
                    newest.add(0, withState(s, o));
                }
            }
            return Backend.lists(Store.page(newest, r.integer("pageNo", 1), r.integer("pageNum", newest.size())));
        });

        // The 舟山公交 page of the convenience services (/buswechat/wechat/index.jsp): each route of
        // the timetable with its departures, as a plain page.
        b.route("index.jsp", r -> {
            StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>舟山公交</title></head>"
                    + "<body><h2>舟山公交</h2>");
            for (JsonObject route : s.table("busRoutes")) {
                page.append("<p>").append(Store.text(route, "RouteName")).append("：");
                for (JsonElement time : route.getAsJsonArray("times")) {
                    page.append(' ').append(time.getAsString());
                }
                page.append("</p>");
            }
            return page.append("</body></html>").toString();
        });
    }

    private static final String[] STATES = {"", "待付款", "待接单", "待发货", "待收货", "待评价", "已评价", "已完成", "已取消"};

    /**
     * A copy of an order for shop!selOrderList (which also keeps to one of a list of states,
     * userOrder.statuss, and to a table, fromTable: 1 goods, 2 guides): its state row with the
     * state's name, and for a guide order its guides and days.
     */
    private static JsonObject withState(Store s, JsonObject order) {
        JsonObject o = order.deepCopy();
        JsonObject state = new JsonObject();
        state.add("id", order.get("id"));
        int status = order.get("status").getAsInt();
        state.addProperty("nextname", status > 0 && status < STATES.length ? STATES[status] : "");
        JsonArray states = new JsonArray();
        states.add(state);
        o.add("orderstate", states);
        for (String f : new String[]{"shopList", "commoditys"}) {
            if (!o.has(f)) {
                o.add(f, new JsonArray());
            }
        }
        if ("2".equals(Store.text(order, "fromTable")) && !o.has("jobs")) {
            JsonArray jobs = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("shopList")) {
                String id = Store.text(e.getAsJsonObject(), "commodityId");
                for (JsonObject g : s.where("guides", g -> ListModule.same(g, "jobs_id", id == null ? "-" : id))) {
                    JsonObject job = g.deepCopy();
                    job.add("mark", e.getAsJsonObject().get("num"));
                    jobs.add(job);
                }
            }
            o.add("jobs", jobs);
        }
        return o;
    }

    /**
     * The timetable: one bus of each route at each of its times, every day. The bus is named by
     * the route's code and its time ("ZN0630").
     */
    private static List<JsonObject> timetable(Store s) {
        List<JsonObject> buses = new ArrayList<>();
        for (JsonObject route : s.table("busRoutes")) {
            for (JsonElement time : route.getAsJsonArray("times")) {
                JsonObject t = route.deepCopy();
                t.addProperty("ID", route.get("code").getAsString() + time.getAsString().replace(":", ""));
                t.add("Time", time);
                buses.add(t);
            }
        }
        return buses;
    }

    /** The bus of a timetable row on a day: its departure, names, prices and the seats still free. */
    private static JsonObject bus(Store s, JsonObject t, String day) {
        int soldSeats = 0, soldBeds = 0;
        for (JsonObject o : s.table("ticketOrders")) {
            if (o.get("BusID").getAsString().equals(t.get("ID").getAsString())
                    && o.get("BusTime").getAsString().startsWith(day)) {
                int n = o.get("FullTicketCount").getAsInt() + o.get("HalfTicketCount").getAsInt();
                if (o.get("Bed").getAsBoolean()) {
                    soldBeds += n;
                } else {
                    soldSeats += n;
                }
            }
        }
        JsonObject bus = new JsonObject();
        for (String f : BUS) {
            if (t.has(f)) {
                bus.add(f, t.get(f));
            }
        }
        String time = day + " " + t.get("Time").getAsString() + ":00";
        bus.addProperty("Time", time);
        bus.addProperty("SellStationName", field(s, "sellStations", t.get("SellStationID").getAsString(), "Name"));
        bus.addProperty("EndStationName", field(s, "endStations", t.get("EndStationID").getAsString(), "Name"));
        bus.addProperty("GuidePrice", t.get("FullPrice").getAsString());
        bus.addProperty("UnitID", field(s, "sellStations", t.get("SellStationID").getAsString(), "UnitID"));
        // What the app reads but this service does not vary: one kind of bus, no extra seats.
        for (String f : new String[]{"TypeID", "Kind", "BusStatus", "AdditionalFullPrice", "AdditionalHalfPrice",
                "AdditionalRemain", "TakeChildrenQuantity", "CanChildrenQuantity", "CanHalfQuantity", "AddStatus"}) {
            bus.addProperty(f, f.equals("TypeID") || f.equals("Kind") ? "1" : "0");
        }
        int seats = t.get("TotalSeat").getAsInt() - soldSeats, beds = t.get("TotalBed").getAsInt() - soldBeds;
        bus.addProperty("SeatRemain", seats);
        bus.addProperty("BedRemain", beds);
        bus.addProperty("TotalSeat", t.get("TotalSeat").getAsInt() + t.get("TotalBed").getAsInt());
        boolean future;
        try {
            future = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).after(new Date());
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
        bus.addProperty("CanSell", future && seats + beds > 0 ? "1" : "0");
        return bus;
    }

    /** A field of the station with that ID. */
    private static String field(Store s, String table, String id, String field) {
        for (JsonObject row : s.table(table)) {
            if (row.get("ID").getAsString().equals(id)) {
                return row.get(field).getAsString();
            }
        }
        throw new IllegalStateException("no station " + id + " in " + table);
    }

    private static JsonObject ticketOrder(Store s, String id, String password) {
        for (JsonObject o : s.table("ticketOrders")) {
            if (o.get("OrderID").getAsString().equals(id) && o.get("OrderPassword").getAsString().equals(password)) {
                return o;
            }
        }
        return null;
    }

    /** The day asked for as yyyy-MM-dd (month and day may come unpadded); null if it is past or not a date. */
    static String day(String text) {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d");
        in.setLenient(false);
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd");
        try {
            String day = out.format(in.parse(text == null ? "" : text.trim()));
            return day.compareTo(out.format(new Date())) < 0 ? null : day;
        } catch (ParseException e) {
            return null;
        }
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static List<JsonObject> single(JsonObject o) {
        List<JsonObject> l = new ArrayList<>();
        l.add(o);
        return l;
    }

    /** Each row as an element of that name holding the fields in that order; an empty field is written empty. */
    static String elements(String name, List<JsonObject> rows, String[] fields) {
        StringBuilder sb = new StringBuilder();
        for (JsonObject row : rows) {
            sb.append('<').append(name).append('>');
            for (String f : fields) {
                JsonElement v = row.get(f);
                String text = v == null || v.isJsonNull() ? "" : v.getAsString();
                if (text.isEmpty()) {
                    sb.append('<').append(f).append(" />");
                } else {
                    sb.append('<').append(f).append('>').append(text.replace("&", "&amp;")
                            .replace("<", "&lt;").replace(">", "&gt;")).append("</").append(f).append('>');
                }
            }
            sb.append("</").append(name).append('>');
        }
        return sb.toString();
    }

    /**
     * The service's reply: its document (root, signature, error message and body) escaped inside a
     * string element of the namespace. It holds no line break, and no '%' (the app reads the reply
     * as a format string), so a '%' in the data is sent as the full-width '％'.
     */
    static String reply(Request r, String namespace, String error, String body) throws Exception {
        String signature = hex(MessageDigest.getInstance("MD5").digest(body.getBytes(StandardCharsets.UTF_8)));
        String doc = "<?xml version=\"1.0\" encoding=\"utf-8\"?><root><SignType></SignType><SignData>" + signature
                + "</SignData><ErrorMsg>" + error + "</ErrorMsg><body>" + body + "</body></root>";
        r.contentType("text/xml;charset=utf-8");
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><string xmlns=\"" + namespace + "\">"
                + doc.replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace('%', '％')
                + "</string>";
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
