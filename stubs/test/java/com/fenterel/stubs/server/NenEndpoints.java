/*
 * Answers by method plus path with PREFIX removed; the wolverine report is matched on its full
 * path, and only for a host starting with wolverine. Partner tokens and session ids are cut from
 * MD5 hashes, of the partner id with the salt and of the partner id with the SDK version header.
 * Orders are numbered from orders.size, so after reset the first is NEN00000001, and platTrans
 * joins that count in six digits with the creation time as yyMMddHHmmss. payOrder builds the reply
 * both on creation and after add-coupon from the order's current money, so a 3000 fen order with a
 * 500 fen coupon comes back as 2500, and a larger coupon gives 0. For any channel but
 * LING_NAN_TONG it signs the sorted fields with StubServer.sign and the salt, sets lastPayTime
 * five minutes after creation, then puts totalAmount back as a number.
 */
package com.fenterel.stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the payment SDK's servers: nen.service.example (and the order hosts its load balance
 * names) under /v1/pikachu/nen, and wolverine.service.example's user-action report. Callers sign with
 * the SDK's salt. State: orders, coupons (amount in fen, used flag), bus passes, reports.
 * <ul>
 * <li>POST init-event: partner token, load balance {@link #ORDER_HOSTS} (FROM_HEAD), NFC allowed when
 * the device says it has NFC.</li>
 * <li>GET supported-bus-passes: {@link #busPasses}, {@link #defaultBusPassIndex}.</li>
 * <li>POST order: a new order (400 unless money is a positive number of fen), its createOrderContext
 * for the channel: Lingnantong order text, or the bank card payload signed with the salt.</li>
 * <li>GET coupon?activationKey=: the coupon, 404 when unknown. PUT order/add-coupon: takes the coupon
 * off the order's money (not below 0) and marks it used; 404 unknown, 409 used.</li>
 * <li>POST user-action-result: stored in {@link #reports}.</li>
 * </ul>
 */
public class NenEndpoints implements StubServer.Group {
    public static final String SALT = "YOUR_API_SIGNATURE_SALT";
    public static final String[] ORDER_HOSTS = {"order-a.nen.service.example", "order-b.nen.service.example"};
    static final String PREFIX = "/v1/pikachu/nen/";

    public static class StoredOrder {
        public String id, host, partnerId, channel, summary, description, reserved, notifyUrl, terminalNo, platTrans;
        public long money;
        public String coupon;
        final Date created = new Date();
    }

    /** Channel id and display name of each supported pass, in order. */
    public final List<String[]> busPasses = new ArrayList<>();
    public int defaultBusPassIndex;
    public final Map<String, StoredOrder> orders = new LinkedHashMap<>();
    /** Coupon key to {amount in fen, 1 when used}. */
    public final Map<String, long[]> coupons = new TreeMap<>();
    public final List<Map<String, String>> reports = new ArrayList<>();

    public NenEndpoints() {
        reset();
    }

    @Override
    public void reset() {
        busPasses.clear();
        busPasses.add(new String[]{"LING_NAN_TONG", "岭南通"});
        busPasses.add(new String[]{"KA_KA_LIAN", "银行卡"});
        defaultBusPassIndex = 0;
        orders.clear();
        coupons.clear();
        reports.clear();
    }

    public void addCoupon(String key, long amountFen) {
        coupons.put(key, new long[]{amountFen, 0});
    }

    @Override
    public boolean serves(String host) {
        return host.equals("nen.service.example") || host.equals("wolverine.service.example")
                || host.equals(ORDER_HOSTS[0]) || host.equals(ORDER_HOSTS[1]);
    }

    @Override
    public String salt() {
        return SALT;
    }

    @Override
    public StubServer.Reply handle(StubServer.Request r) throws Exception {
        String call = r.method + " " + r.path.replace(PREFIX, "");
        if (r.host.startsWith("wolverine.") && call.equals("POST /v1/pikachu/wolverine/user-action-result")) {
            reports.add(r.params);
            return StubServer.Reply.ok("{\"code\":0}");
        }
        String partnerId = r.header("Raikou-Partner-Id");
        switch (call) {
            case "POST init-event":
                JSONObject init = new JSONObject()
                        .put("id", "session-" + StubServer.md5(partnerId + r.header("Raikou-Sdk-Version")).substring(0, 8))
                        .put("isNfcAllowedByServer", "true".equals(r.param("hasNfcModel")))
                        .put("loadBalance", new JSONObject().put("id", "lb-1")
                                .put("addresses", new JSONArray().put(ORDER_HOSTS[0]).put(ORDER_HOSTS[1]))
                                .put("strategy", "FROM_HEAD"))
                        .put("partner", partner(partnerId));
                return StubServer.Reply.ok(collection(r, "init-event", init));
            case "GET supported-bus-passes":
                JSONArray passes = new JSONArray();
                for (String[] p : busPasses) {
                    passes.put(new JSONObject().put("payChannelId", p[0]).put("name", p[1]));
                }
                return StubServer.Reply.ok(new JSONObject().put("busPasses", passes)
                        .put("defaultBusPassIndex", defaultBusPassIndex));
            case "POST order":
                long money;
                try {
                    money = Long.parseLong(r.param("money"));
                } catch (NumberFormatException e) {
                    money = 0;
                }
                if (money <= 0 || partnerId == null || r.param("payChannelId") == null) {
                    return StubServer.Reply.error(400, "order refused");
                }
                StoredOrder o = new StoredOrder();
                o.id = String.format("NEN%08d", orders.size() + 1);
                o.host = r.host;
                o.partnerId = partnerId;
                o.channel = r.param("payChannelId");
                o.summary = r.param("orderSummary");
                o.description = r.param("orderDetailDescription");
                o.reserved = r.param("partnerReservedData");
                o.notifyUrl = r.param("notifyUrl");
                o.money = money;
                o.terminalNo = "0A1B2C3D4E5F";
                o.platTrans = String.format("%06d", orders.size() + 1) + new SimpleDateFormat("yyMMddHHmmss").format(o.created);
                orders.put(o.id, o);
                return StubServer.Reply.ok(collection(r, "order", payOrder(o)));
            case "GET coupon":
                long[] coupon = coupons.get(r.param("activationKey"));
                if (coupon == null) {
                    return StubServer.Reply.error(404, "no such coupon");
                }
                return StubServer.Reply.ok(new JSONObject().put("code", r.param("activationKey"))
                        .put("amount", String.valueOf(coupon[0])).put("isUsable", coupon[1] == 0));
            case "PUT order/add-coupon":
                StoredOrder order = orders.get(r.param("orderId"));
                long[] c = coupons.get(r.param("couponActivationKey"));
                if (order == null || c == null) {
                    return StubServer.Reply.error(404, "no such order or coupon");
                }
                if (c[1] != 0) {
                    return StubServer.Reply.error(409, "coupon used");
                }
                c[1] = 1;
                order.coupon = r.param("couponActivationKey");
                order.money = Math.max(0, order.money - c[0]);
                return StubServer.Reply.ok(payOrder(order));
            default:
                return StubServer.Reply.error(404, "no such endpoint");
        }
    }

    private static JSONObject partner(String partnerId) throws Exception {
        return new JSONObject().put("id", partnerId).put("token", "token-" + StubServer.md5(partnerId + SALT).substring(0, 12));
    }

    private static JSONObject collection(StubServer.Request r, String name, JSONObject data) throws Exception {
        String href = "http://" + r.host + PREFIX + name;
        return new JSONObject().put("collection", new JSONObject().put("href", href)
                .put("items", new JSONArray().put(new JSONObject().put("href", href + "/" + data.optString("id")).put("data", data)))
                .put("error", new JSONObject().put("code", "0").put("message", "")));
    }

    private JSONObject payOrder(StoredOrder o) throws Exception {
        JSONObject context;
        String name;
        if (o.channel.equals("LING_NAN_TONG")) {
            name = "岭南通";
            context = new JSONObject().put("orderId", o.id).put("amount", o.money)
                    .put("terminalNo", o.terminalNo).put("platTrans", o.platTrans);
        } else {
            name = "银行卡";
            SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss");
            Map<String, String> fields = new TreeMap<>();
            fields.put("merchantCode", "M" + o.partnerId);
            fields.put("outUserId", o.partnerId);
            fields.put("nonceStr", StubServer.md5(o.id + o.created.getTime()).substring(0, 16));
            fields.put("outOrderId", o.id);
            fields.put("orderCreateTime", time.format(o.created));
            fields.put("totalAmount", String.valueOf(o.money));
            fields.put("lastPayTime", time.format(new Date(o.created.getTime() + 5 * 60 * 1000)));
            fields.put("payNotifyUrl", nonNull(o.notifyUrl));
            fields.put("goodsName", nonNull(o.summary));
            fields.put("goodsExplain", nonNull(o.description));
            fields.put("sign", StubServer.sign(fields, SALT));
            context = new JSONObject(fields).put("totalAmount", o.money);
        }
        return new JSONObject().put("id", o.id).put("partner", partner(o.partnerId))
                .put("payChannelContext", new JSONObject().put("id", "ctx-" + o.id)
                        .put("payChannel", new JSONObject().put("payChannelId", o.channel).put("name", name))
                        .put("createOrderContext", context))
                .put("orderSummary", nonNull(o.summary)).put("orderDetailDescription", nonNull(o.description))
                .put("partnerReservedData", nonNull(o.reserved))
                .put("paymentType", o.channel.equals("LING_NAN_TONG") ? "BUS_PASS" : "BANK_CARD")
                .put("money", String.valueOf(o.money)).put("currencyType", "RMB").put("payTimeout", "300000")
                .put("notifyUrl", nonNull(o.notifyUrl));
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
