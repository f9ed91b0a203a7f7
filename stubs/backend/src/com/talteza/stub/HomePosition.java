// Stand-in for the home page's position check of the app's server (part of the backend stand-in, JDK only).
// /api/home/checkPosition takes the device fix (lat, lng as strings): a fix inside the served city's box
// answers that fix; any other fix (also a failed one) answers the city's centre with a note saying so.
package com.talteza.stub;

import java.util.Map;

public final class HomePosition implements StubBackend.Part {
    /** The served city (Shenzhen): its box and the centre used for fixes outside it. */
    private static final double SOUTH = 22.4, NORTH = 22.9, WEST = 113.7, EAST = 114.7;
    private static final double CENTRE_LAT = 22.54286, CENTRE_LNG = 113.95394;

    @Override
    public String answer(String path, Map<String, String> fields, String payload) {
        if (!path.equals("/api/home/checkPosition")) {
            return null;
        }
        double lat, lng;
        try {
            lat = Double.parseDouble(fields.get("lat"));
            lng = Double.parseDouble(fields.get("lng"));
        } catch (RuntimeException e) {
            return StubBackend.envelope(false, 1, "缺少定位坐标", "null");
        }
        boolean inCity = lat >= SOUTH && lat <= NORTH && lng >= WEST && lng <= EAST;
        String data = inCity ? "{\"msg\":\"\",\"lat\":" + lat + ",\"lng\":" + lng + "}"
                : "{\"msg\":\"当前位置暂未开通服务，已为您切换到深圳\",\"lat\":" + CENTRE_LAT + ",\"lng\":" + CENTRE_LNG + "}";
        return StubBackend.envelope(true, 0, "", data);
    }
}
