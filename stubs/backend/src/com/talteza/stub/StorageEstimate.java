// Stand-in for the rent calculator of the app's server (part of the backend stand-in, JDK only).
// Works out a storage unit's cost from the area asked for, the unit's rent (元/㎡·天) and property fee
// (元/㎡·月): rent, fee, and 6% tax on the rent, per day and per month of 30 days.
package com.talteza.stub;

import java.util.Locale;
import java.util.Map;

public final class StorageEstimate implements StubBackend.Part {
    private static final double TAX = 0.06;

    @Override
    public String answer(String path, Map<String, String> f, String payload) {
        if (!path.equals("/api/workshop/estimate")) {
            return null;
        }
        double area;
        try {
            area = Double.parseDouble(f.getOrDefault("mianji", ""));
        } catch (NumberFormatException e) {
            return StubBackend.envelope(false, 1, "面积格式不正确", "null");
        }
        double rent = Double.parseDouble(f.getOrDefault("price", "0")) * area;
        double fee = Double.parseDouble(f.getOrDefault("fee", "0")) * area / 30;
        double tax = rent * TAX;
        return StubBackend.envelope(true, 0, "", "{" + part("day", rent, fee, tax, 1) + "," + part("month", rent, fee, tax, 30) + "}");
    }

    private static String part(String per, double rent, double fee, double tax, int days) {
        return String.format(Locale.ROOT, "\"%1$sPrice\":\"%2$.2f元\",\"%1$sFee\":\"%3$.2f元\",\"%1$sTax\":\"%4$.2f元\",\"%1$sTotalPrice\":\"%5$.2f元\"",
                per, rent * days, fee * days, tax * days, (rent + fee + tax) * days);
    }
}
