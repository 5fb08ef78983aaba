/*
 * Asks a driving-route service over HTTP for the road distance between two points and returns it
 * in kilometres. selDirection builds the query URL from the four encoded arguments, reads the JSON
 * reply and returns null for any non-zero status. A reply that cannot be parsed becomes an
 * IOException, so callers handle one checked error type.
 */
package com.selviro.heiniubus.activity.car;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selviro.heiniubus.cons.Cons;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 驾车路线查询：向路线服务询问两点间的驾车距离。在后台线程调用。
 */
public class ApiBaidu {

    /**
     * Static helper only; it cannot be instantiated.
     */
    private ApiBaidu() {
    }

    /**
     * @param originLatLon 起点 "纬度,经度"
     * @param destLatLon   终点 "纬度,经度"
     * @param originCity   起点城市
     * @param destCity     终点城市
     * @return 驾车距离（公里）；服务找不到路线（如坐标无效）时为 null
     * @throws IOException 连不上路线服务或回复读不出时
     */
    public static Double selDirection(String originLatLon, String destLatLon, String originCity, String destCity)
            throws IOException {
        String url = Cons.BASE_URL + "/direction/v1/driving?output=json"
                + "&origin=" + encode(originLatLon)
                + "&destination=" + encode(destLatLon)
                + "&origin_region=" + encode(originCity)
                + "&destination_region=" + encode(destCity);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (Reader in = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
            JsonObject reply;
            try {
                // A malformed reply, or one that is not a JSON object, throws a runtime error
                // here, which is rewrapped as IOException below.
                reply = JsonParser.parseReader(in).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new IOException("路线服务的回复无法读取", e);
            }
            // Status 0 is success; any other value returns null before routes are read.
            if (reply.get("status").getAsInt() != 0) {
                return null;
            }
            // 距离以米为单位
            double meters = reply.getAsJsonObject("result").getAsJsonArray("routes").get(0)
                    .getAsJsonObject().get("distance").getAsDouble();
            // For example, 12345 m gives 12.345 km.
            return meters / 1000;
        } finally {
            // Runs after either return or throw, so the connection is released on every path.
            connection.disconnect();
        }
    }

    private static String encode(String value) throws IOException {
        // A null argument is sent as an empty parameter rather than the text null.
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
