/*
 * Answers the charge and report hosts by matching method plus path with PREFIX removed. Each
 * accepted order is kept in insertion order under an id counted from orders.size, so after reset
 * the first is CHG00000001. Phone commodities exist only as ids of the form phone-carrier-yuan:
 * listing builds them from CARRIERS, and purchase finds one again by rebuilding every id. The
 * price is 99.5 percent of the amount, so 50 yuan costs 4975 fen and reads 49.75元. A phone order
 * costs that price only when the context's number belongs to the commodity's carrier; a Q-coin
 * order costs price times purchaseAmount when the QQ number has 5 to 11 digits. A cost of 0 is
 * refused.
 */
package com.fenterel.stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's own servers: api.charge.example's top-up shop under /v1/api/charge and
 * api.report.example's user-action report. Callers sign with the app's salt. State: orders, reports.
 * <ul>
 * <li>GET mobile-phone-call-charge/commodity?phoneNumber=: the options of the number's carrier
 * ({@link #CARRIERS}, by prefix), the 50 yuan one as default (-1 when the carrier has none); an unknown
 * prefix gives no items and {@link #UNSUPPORTED_WORDING}.</li>
 * <li>GET q-coin-charge/commodity: the Q-coin commodity, 1 yuan a coin.</li>
 * <li>POST purchase (commodityId, purchaseContext): a new order WAIT_FOR_PAYMENT with its paymentAction;
 * 404 for an unknown commodity, 400 for a context that does not fit it.</li>
 * <li>POST user-action-result: stored in {@link #reports}.</li>
 * </ul>
 * Prices are in fen; an item's content is JSON text, as the app's models read it.
 */
public class ChargeEndpoints implements StubServer.Group {
    public static final String SALT = "YOUR_APP_SECRET_KEY";
    static final String PREFIX = "/v1/api/charge/";
    public static final String UNSUPPORTED_WORDING = "暂不支持该号段";
    /** Carrier name, number prefix pattern, yuan amounts it sells. */
    static final Object[][] CARRIERS = {
            {"cmcc", "13[4-9]|15[0-27-9]|18[2-47-8]", new int[]{30, 50, 100}},
            {"unicom", "13[0-2]|15[56]|18[56]", new int[]{20, 50, 100}},
            {"telecom", "133|153|18[019]", new int[]{100, 200}}};
    static final String QCOIN_ID = "qcoin";

    public static class StoredOrder {
        public String id, commodityId, purchaseContext;
        public long money;
    }

    public final Map<String, StoredOrder> orders = new LinkedHashMap<>();
    public final List<Map<String, String>> reports = new ArrayList<>();

    @Override
    public void reset() {
        orders.clear();
        reports.clear();
    }

    @Override
    public boolean serves(String host) {
        return host.equals("api.charge.example") || host.equals("api.report.example");
    }

    @Override
    public String salt() {
        return SALT;
    }

    @Override
    public StubServer.Reply handle(StubServer.Request r) throws Exception {
        if (r.host.equals("api.report.example")) {
            if (!(r.method + " " + r.path).equals("POST /v1/api/report/user-action-result")) {
                return StubServer.Reply.error(404, "no such endpoint");
            }
            reports.add(r.params);
            return StubServer.Reply.ok("{\"code\":0}");
        }
        switch (r.method + " " + r.path.replace(PREFIX, "")) {
            case "GET mobile-phone-call-charge/commodity":
                JSONArray items = new JSONArray();
                int defaultSelection = -1;
                String number = r.param("phoneNumber");
                Object[] carrier = number == null || !number.matches("\\d{11}") ? null : carrier(number);
                if (carrier != null) {
                    for (int yuan : (int[]) carrier[2]) {
                        if (yuan == 50) {
                            defaultSelection = items.length();
                        }
                        items.put(item(r, phoneCommodity((String) carrier[0], yuan)));
                    }
                }
                return StubServer.Reply.ok(collection(r, items, new JSONObject().put("ui", new JSONObject()
                        .put("defaultSelection", defaultSelection)
                        .put("emptyCommodityListFeedbackWording", carrier == null ? UNSUPPORTED_WORDING : ""))));
            case "GET q-coin-charge/commodity":
                return StubServer.Reply.ok(collection(r, new JSONArray().put(item(r, commodity(QCOIN_ID))),
                        new JSONObject().put("ui", new JSONObject().put("defaultSelection", 0))));
            case "POST purchase":
                JSONObject commodity = commodity(r.param("commodityId"));
                if (commodity == null) {
                    return StubServer.Reply.error(404, "no such commodity");
                }
                JSONObject context = new JSONObject(r.param("purchaseContext"));
                long price = new JSONObject(commodity.getJSONObject("data").getString("content")).getLong("price");
                long money;
                if (QCOIN_ID.equals(r.param("commodityId"))) {
                    long amount = context.optString("qqNumber").matches("\\d{5,11}")
                            && context.optString("purchaseAmount").matches("\\d{1,4}")
                            ? Long.parseLong(context.getString("purchaseAmount")) : 0;
                    money = price * amount;
                } else {
                    String phone = context.optString("phoneNumber");
                    Object[] c = phone.matches("\\d{11}") ? carrier(phone) : null;
                    money = c != null && r.param("commodityId").startsWith("phone-" + c[0] + "-") ? price : 0;
                }
                if (money <= 0) {
                    return StubServer.Reply.error(400, "purchase refused");
                }
                StoredOrder o = new StoredOrder();
                o.id = String.format("CHG%08d", orders.size() + 1);
                o.commodityId = r.param("commodityId");
                o.purchaseContext = context.toString();
                o.money = money;
                orders.put(o.id, o);
                JSONObject data = commodity.getJSONObject("data");
                JSONObject order = new JSONObject().put("id", o.id)
                        .put("userInfo", new JSONObject().put("udid", "").put("udidVersion", ""))
                        .put("commodity", data)
                        .put("purchaseContext", new JSONObject().put("type", data.getString("type")).put("content", context))
                        .put("paymentStatus", "WAIT_FOR_PAYMENT");
                return StubServer.Reply.ok(collection(r, new JSONArray().put(new JSONObject()
                        .put("href", "http://" + r.host + PREFIX + "order/" + o.id).put("data", order)
                        .put("extension", new JSONObject().put("paymentAction", new JSONObject()
                                .put("notifyUrl", "http://" + r.host + PREFIX + "notify/" + o.id)
                                .put("reservedData", "charge:" + o.id + ":" + o.money)))), null));
            default:
                return StubServer.Reply.error(404, "no such endpoint");
        }
    }

    private static Object[] carrier(String number) {
        for (Object[] c : CARRIERS) {
            if (number.substring(0, 3).matches((String) c[1])) {
                return c;
            }
        }
        return null;
    }

    /** Sold at 99.5% of the amount. */
    private static JSONObject phoneCommodity(String carrier, int yuan) throws Exception {
        long price = yuan * 995L / 10;
        return new JSONObject()
                .put("data", new JSONObject().put("id", "phone-" + carrier + "-" + yuan)
                        .put("type", "MOBILE_PHONE_CALL_CHARGE_L0")
                        .put("content", new JSONObject().put("price", String.valueOf(price))
                                .put("chargeAmount", String.valueOf(yuan)).toString()))
                .put("extension", new JSONObject().put("ui", new JSONObject().put("displayName", yuan + "元")
                        .put("displayWording", String.format("%d元 (售价%d.%02d元)", yuan, price / 100, price % 100))));
    }

    /** The commodity with this id as {data, extension}, null when there is none. */
    private static JSONObject commodity(String id) throws Exception {
        if (QCOIN_ID.equals(id)) {
            return new JSONObject()
                    .put("data", new JSONObject().put("id", QCOIN_ID).put("type", "Q_COIN_CHARGE_L0")
                            .put("content", new JSONObject().put("price", "100").put("chargeAmount", "1").toString()))
                    .put("extension", new JSONObject().put("ui", new JSONObject().put("displayName", "Q币")
                            .put("displayWording", "1元/个")));
        }
        for (Object[] c : CARRIERS) {
            for (int yuan : (int[]) c[2]) {
                if (("phone-" + c[0] + "-" + yuan).equals(id)) {
                    return phoneCommodity((String) c[0], yuan);
                }
            }
        }
        return null;
    }

    private static JSONObject item(StubServer.Request r, JSONObject commodity) throws Exception {
        return commodity.put("href", "http://" + r.host + PREFIX + "commodity/"
                + commodity.getJSONObject("data").getString("id"));
    }

    private static JSONObject collection(StubServer.Request r, JSONArray items, JSONObject extension) throws Exception {
        JSONObject collection = new JSONObject().put("href", "http://" + r.host + r.path).put("items", items)
                .put("error", new JSONObject().put("code", "0").put("message", ""));
        if (extension != null) {
            collection.put("extension", extension);
        }
        return new JSONObject().put("collection", collection);
    }
}
