// Stand-in for the app's backend: the car area's calls. The driving distance that the app's route
// lookup asks for (the great-circle distance of the two points it is given), the car fare of an
// order and the driver who takes a private-car order (both used by shop!addShop).
//
// Car types: seller 30 rents cars (租车, order type 2), seller 10 runs private cars (专车, order
// type 1), seller 4 charters cars with drivers (包车, order type 3).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

import static backend.ListModule.same;

public class CarModule implements Module {

    private static final double EARTH_RADIUS_M = 6371000;

    @Override
    public void register(Backend b) {
        Store s = b.store();

        // "/direction/v1/driving?origin=lat,lng&destination=lat,lng": status 0 and the route's
        // distance in meters, or status 2 when a point is not "lat,lng".
        b.route("driving", r -> {
            double[] from = point(r.str("origin"));
            double[] to = point(r.str("destination"));
            if (from == null || to == null) {
                JsonObject o = new JsonObject();
                o.addProperty("status", 2);
                o.addProperty("message", "参数无效");
                return o;
            }
            JsonObject route = new JsonObject();
            route.addProperty("distance", meters(from, to));
            JsonArray routes = new JsonArray();
            routes.add(route);
            JsonObject result = new JsonObject();
            result.add("routes", routes);
            JsonObject o = new JsonObject();
            o.addProperty("status", 0);
            o.addProperty("message", "ok");
            o.add("result", result);
            return o;
        });
    }

    /** True for a car (menu 12). */
    static boolean isCar(JsonObject commodity) {
        return "12".equals(Store.text(commodity, "menuId"));
    }

    /**
     * The fare of an order of this car, as the order form prices it: private car (order type 1)
     * by starting price, free mileage and the price per km (abroad: starting price abroad, price
     * per km abroad and bridge fees), or the starting price when there is no distance; rental
     * (2) by the price per day; charter (3) by the price per day plus fuel, fare per km, fuel
     * ratio and bridge fees. Members of user type 2 get the car's discount rate. The distance is
     * that of the order's pick-up and drop-off points, the days those between its dates.
     */
    static double fare(JsonObject car, JsonObject user, Request r) {
        int type = r.integer("userOrder.orderType", 0);
        Double km = km(r.str("userOrder.getOnCarLatitude"), r.str("userOrder.getOnCarLongitude"),
                r.str("userOrder.getOffCarLatitude"), r.str("userOrder.getOffCarLongitude"));
        LocalDate from = HotelModule.date(r.str("userOrder.useCarBTime"));
        LocalDate to = HotelModule.date(r.str("userOrder.useCarETime"));
        long days = from == null || to == null ? 0 : ChronoUnit.DAYS.between(from, to);
        double discount = "2".equals(Store.text(user, "userType")) ? num(car, "discountRate") : 1;
        double price = num(car, "price");
        double fare;
        if (type == 1) {
            if (km == null) {
                return round(num(car, "startingPrice"));
            }
            if (r.integer("userOrder.isInland", 1) == 1) {
                if (!car.has("freeMileage")) {
                    return 0;
                }
                double free = num(car, "freeMileage");
                fare = km <= free ? num(car, "startingPrice") : num(car, "startingPrice") + (km - free) * price;
            } else {
                if (!car.has("bridgePrice")) {
                    return 0;
                }
                fare = num(car, "outStartingPrice") + km * num(car, "outPrice") + num(car, "bridgePrice");
            }
        } else if (type == 2) {
            fare = price * days;
        } else if (type == 3) {
            double extra = 0;
            if (km != null && car.has("fuelConsumption") && car.has("oilPrice")) {
                extra += num(car, "fuelConsumption") * num(car, "oilPrice") * km;
            }
            if (km != null && car.has("carfare")) {
                extra += num(car, "carfare") * km;
            }
            if (km != null && car.has("fuelConsumptionRatio")) {
                extra += num(car, "fuelConsumptionRatio") * km;
            }
            if (car.has("bridgePrice")) {
                extra += num(car, "bridgePrice");
            }
            fare = extra + days * price;
        } else {
            return 0;
        }
        return round(fare * discount);
    }

    /**
     * A private-car order gets the seeded driver with the fewest open orders (not done, not
     * cancelled; the lowest id first), who is put on the order and into the reply with the car
     * and its rating.
     */
    static void dispatch(Store s, JsonObject order, JsonObject reply) {
        if (!"1".equals(Store.text(order, "orderType"))) {
            return;
        }
        JsonObject best = null;
        int fewest = Integer.MAX_VALUE;
        for (JsonObject d : s.table("drivers")) {
            int open = s.where("orders", o -> same(o, "driverId", Store.text(d, "id"))
                    && !"7".equals(Store.text(o, "status")) && !"8".equals(Store.text(o, "status"))).size();
            if (open < fewest) {
                fewest = open;
                best = d;
            }
        }
        if (best == null) {
            return;
        }
        order.addProperty("driverId", best.get("id").getAsInt());
        JsonObject car = new JsonObject();
        for (String f : new String[]{"id", "carOwner", "carOwnerTel", "carCard", "carColorName", "carType"}) {
            car.add(f, best.get(f));
        }
        reply.add("carDetail", car);
        reply.add("driverAvatar", best.get("driverAvatar"));
        reply.add("levelAvg", best.get("levelAvg"));
        reply.add("finishCount", best.get("finishCount"));
    }

    /** The distance in km of two points given as texts, or null when one is missing. */
    private static Double km(String lat1, String lng1, String lat2, String lng2) {
        double[] a = point(lat1 + "," + lng1);
        double[] b = point(lat2 + "," + lng2);
        return a == null || b == null ? null : meters(a, b) / 1000.0;
    }

    /** "lat,lng" as two numbers, or null. */
    private static double[] point(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The great-circle distance of two points, in whole meters. */
    private static long meters(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(h)));
    }

    private static double num(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsDouble() : 0;
    }

    private static double round(double v) {
        return new java.math.BigDecimal(Double.toString(v)).setScale(2, java.math.RoundingMode.HALF_UP).doubleValue();
    }
}
