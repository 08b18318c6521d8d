/*
 * Part of the plain stand-in for the app's backend server (see StandInServer), written from the app's requests:
 * freight and valuables orders (prices, submit, lists, detail, cancel, markup, tracking, rating), city express
 * orders, other-service orders and payments (payment page, balance, coupons, cash on delivery, the UnionPay
 * steps, which stay unpaid until a test settles them).
 */
package com.lc.suyuncustomer.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

class OrderApi extends Api {

    OrderApi(StandInServer s) {
        super(s);
    }

    // ---------------------------------------------------------------------------------------- shared

    static String def(JSONObject o, String key, String dflt) {
        String v = str(o, key);
        return v.isEmpty() ? dflt : v;
    }

    /** Order numbers for seed orders that have none. */
    private void ensureNumbers() {
        for (Object o : list("freight_orders")) {
            JSONObject j = (JSONObject) o;
            if (str(j, "order_number").isEmpty()) {
                j.put("order_number", "HY" + str(j, "create_time").replaceAll("\\D", "") + str(j, "order_id"));
            }
        }
        for (Object o : list("express_orders")) {
            JSONObject j = (JSONObject) o;
            if (str(j, "order_number").isEmpty()) {
                j.put("order_number", "KD" + str(j, "create_time").replaceAll("\\D", "") + str(j, "id"));
            }
        }
        for (Object o : list("other_orders")) {
            JSONObject j = (JSONObject) o;
            if (str(j, "order_number").isEmpty()) {
                j.put("order_number", "QT" + str(j, "create_time").replaceAll("\\D", "") + str(j, "id"));
            }
        }
    }

    JSONObject freight(String id) {
        ensureNumbers();
        return find("freight_orders", "order_id", id);
    }

    JSONObject express(String id) {
        ensureNumbers();
        return find("express_orders", "id", id);
    }

    JSONObject other(String id) {
        ensureNumbers();
        return find("other_orders", "id", id);
    }

    /** The order a payment screen means: payType "1" freight, "4" valuables, "2" city express, "3" other service. */
    JSONObject byPayType(String payType, String id) {
        switch (payType) {
            case "1":
            case "4":
                return freight(id);
            case "2":
                return express(id);
            case "3":
                return other(id);
            default:
                return null;
        }
    }

    static String kindOf(JSONObject o) {
        if (o.containsKey("order_id")) {
            return str(o, "type").equals("1") ? "4" : "1";
        }
        return o.containsKey("service_name") ? "3" : "2";
    }

    static int status(JSONObject o, String key) {
        try {
            return Integer.parseInt(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    double paidMarkups(JSONObject o) {
        double sum = 0;
        for (JSONObject m : where("markups", m -> str(m, "order_id").equals(str(o, "order_id")) && str(m, "paid").equals("1"))) {
            sum += num(str(m, "amount"));
        }
        return sum;
    }

    /** What is still to be paid on an order (0 = nothing). */
    double due(JSONObject o) {
        String kind = kindOf(o);
        if (kind.equals("1") || kind.equals("4")) {
            int st = status(o, "order_status");
            double markup = str(o, "if_add").equals("1") && str(o, "oa_status").equals("1") ? num(str(o, "jpay_amount")) - paidMarkups(o) : 0;
            if (st == 1) {
                return num(str(o, "price"));
            }
            if (st >= 4 && st <= 9 && str(o, "if_hdfk").equals("1") && !str(o, "hdfk_pay").equals("1")) {
                return num(str(o, "price")) + markup;
            }
            return st >= 4 && st <= 9 ? Math.max(0, markup) : 0;
        }
        if (kind.equals("2")) {
            return !str(o, "order_status").equals("1") && !str(o, "status").equals("6") ? num(str(o, "total_price")) : 0;
        }
        return str(o, "order_status").equals("1") && str(o, "check_status").equals("1") ? num(str(o, "pay_amount")) : 0;
    }

    String memberOf(JSONObject o) {
        return str(o, "member_id");
    }

    /** A usable coupon of the order's member, or an error text. */
    Object coupon(JSONObject o, String ticketId, double amount) {
        if (ticketId.isEmpty() || ticketId.equals("0") || ticketId.equals("null")) {
            return null;
        }
        JSONObject c = find("coupons", "id", ticketId);
        if (c == null || !str(c, "member_id").equals(memberOf(o)) || !WalletApi.couponStatus(c).equals("1")) {
            return "优惠券不可用";
        }
        if (amount < num(str(c, "full_money"))) {
            return "未达到优惠券使用金额";
        }
        return c;
    }

    void useCoupon(JSONObject o, JSONObject c) {
        if (c == null) {
            return;
        }
        c.put("status", "2");
        c.put("use_time", now());
        o.put("ticket_id", str(c, "id"));
        o.put("ticket_money", money(num(str(c, "reduce_money"))));
    }

    /** Marks what is due on the order as paid with that pay_type (§2.5 order codes). */
    void markPaid(JSONObject o, String payType) {
        String kind = kindOf(o);
        if (kind.equals("1") || kind.equals("4")) {
            int st = status(o, "order_status");
            if (st == 1) {
                o.put("order_status", "5");
                o.put("pay_type", payType);
                o.put("pay_ts", String.valueOf(epoch()));
                o.put("if_hdfk", "0");
                o.put("hdfk_pay", "0");
            } else if (str(o, "if_hdfk").equals("1") && !str(o, "hdfk_pay").equals("1")) {
                o.put("hdfk_pay", "1");
                o.put("pay_type", payType);
            }
            for (JSONObject m : where("markups", m -> str(m, "order_id").equals(str(o, "order_id")) && !str(m, "paid").equals("1"))) {
                m.put("paid", "1");
                m.put("pay_type", payType);
            }
            if (str(o, "if_add").equals("1")) {
                o.put("oa_status", "5");
            }
        } else if (kind.equals("2")) {
            o.put("order_status", "1");
            o.put("pay_type", payType);
        } else {
            o.put("order_status", "4");
            o.put("pay_type", payType);
        }
    }

    static String ledgerType(String kind) {
        switch (kind) {
            case "1":
                return "4";
            case "4":
                return "8";
            case "2":
                return "3";
            default:
                return "5";
        }
    }

    /** A payment started through Unionpay/pay or jia_pay becomes paid (tests only, see StandInServer). */
    boolean settle(String orderNum) {
        JSONObject p = find("payments", "order_num", orderNum);
        if (p == null || str(p, "status").equals("TRADE_SUCCESS")) {
            return false;
        }
        p.put("status", "TRADE_SUCCESS");
        String payType = payTypeOf(str(p, "payway"));
        switch (str(p, "kind")) {
            case "recharge": {
                JSONObject c = find("recharges", "order_number", orderNum);
                c.put("paid", "1");
                ledger(member(str(c, "member_id")), "1", num(str(c, "order_money")));
                return true;
            }
            case "markup": {
                JSONObject m = find("markups", "order_num", orderNum);
                m.put("paid", "1");
                m.put("pay_type", payType);
                JSONObject o = freight(str(m, "order_id"));
                if (where("markups", x -> str(x, "order_id").equals(str(o, "order_id")) && !str(x, "paid").equals("1")).isEmpty()) {
                    o.put("oa_status", "5");
                }
                return true;
            }
            default: {
                JSONObject o = findByNumber(orderNum);
                if (o == null) {
                    return false;
                }
                Object c = coupon(o, str(o, "pending_ticket"), due(o));
                useCoupon(o, c instanceof JSONObject ? (JSONObject) c : null);
                o.remove("pending_ticket");
                markPaid(o, payType);
                return true;
            }
        }
    }

    static String payTypeOf(String payway) {
        switch (payway) {
            case "97":
                return "1";
            case "98":
                return "2";
            default:
                return "6";
        }
    }

    JSONObject findByNumber(String orderNum) {
        ensureNumbers();
        for (String l : new String[]{"freight_orders", "express_orders", "other_orders"}) {
            JSONObject o = find(l, "order_number", orderNum);
            if (o != null) {
                return o;
            }
        }
        return null;
    }

    JSONArray pics(StandInServer.Req r, int max) {
        JSONArray a = new JSONArray();
        for (int i = 0; i < max; i++) {
            File f = r.files.get("pic_arr" + i);
            if (f != null) {
                a.add(s.fileUrl(f));
            }
        }
        return a;
    }

    JSONArray labels(String type) {
        List<JSONObject> l = where("labels", x -> str(x, "type").equals(type));
        l.sort((a, b) -> Integer.compare(status(a, "orders"), status(b, "orders")));
        JSONArray a = new JSONArray();
        for (JSONObject x : l) {
            a.add(pick(x, "id", "type", "label_name", "orders"));
        }
        return a;
    }

    String labelText(String ids) {
        List<String> names = new ArrayList<>();
        for (String id : ids.split(",")) {
            JSONObject l = find("labels", "id", id.trim());
            if (l != null) {
                names.add(str(l, "label_name"));
            }
        }
        return String.join("，", names);
    }

    // ---------------------------------------------------------------------------------------- freight rows

    String carTypeName(JSONObject o) {
        if (str(o, "type").equals("1")) {
            return "贵重物品";
        }
        return def(o, "car_type", str(find("car_types", "car_type_id", str(o, "car_type_id")), "car_type"));
    }

    JSONObject freightRow(JSONObject o) {
        JSONObject r = pick(o, "member_id", "order_id", "order_number", "order_status", "create_time", "price", "appoint_time",
                "order_type", "ticket_id");
        r.put("pay_type", def(o, "pay_type", "0"));
        r.put("if_hdfk", def(o, "if_hdfk", "0"));
        r.put("hdfk_pay", def(o, "hdfk_pay", "0"));
        r.put("if_add", def(o, "if_add", "0"));
        r.put("oa_status", def(o, "oa_status", "0"));
        r.put("multiple", def(o, "multiple", "1.0"));
        r.put("car_type", carTypeName(o));
        r.put("pay_amount", def(o, "price", "0.00"));
        r.put("jpay_amount", def(o, "jpay_amount", "0.00"));
        r.put("driver_id", def(o, "driver_id", "0"));
        r.put("total_price", money(num(str(o, "price")) + num(str(o, "jpay_amount"))));
        r.put("order_type", def(o, "order_type", "1"));
        r.put("value_service_price", def(o, "value_service_price", "0.00"));
        r.put("freight", def(o, "freight", def(o, "price", "0.00")));
        r.put("manage_price", def(o, "manage_price", "0.00"));
        r.put("address", o.getJSONArray("address") == null ? new JSONArray() : o.getJSONArray("address"));
        return r;
    }

    JSONObject freightDetail(JSONObject o) {
        JSONObject r = freightRow(o);
        JSONObject m = member(str(o, "member_id"));
        r.put("car_type_id", str(o, "car_type_id"));
        r.put("user_name", def(o, "user_name", str(m, "user_name")));
        r.put("phone", def(o, "phone", str(m, "mobile")));
        r.put("fh_member_user_name", def(o, "member_user_name", str(m, "user_name")));
        r.put("fh_member_user_phone", def(o, "member_user_phone", str(m, "mobile")));
        r.put("extra_need", def(o, "extra_need", "无"));
        r.put("content", def(o, "content", "无"));
        r.put("service_tel", serviceTel());
        r.put("kilometre", def(o, "kilometre", "0.00"));
        r.put("ticket_money", def(o, "ticket_money", "0.00"));
        r.put("good_value", def(o, "good_value", "0"));
        JSONObject d = find("drivers", "carry_id", str(o, "driver_id"));
        r.put("carry_head_img", str(d, "head_img"));
        r.put("carry_name", str(d, "user_name"));
        r.put("mobile", str(d, "mobile"));
        r.put("car_number", def(d, "car_number", "0"));
        r.put("level", str(d, "level"));
        r.put("fraction", def(d, "fraction", "0"));
        r.put("carry_lat", d == null ? 0.0 : num(str(d, "latitude")));
        r.put("carry_lon", d == null ? 0.0 : num(str(d, "longitude")));
        for (String k : new String[]{"pic_arr", "load_pic_arr", "arrive_pic_arr"}) {
            r.put(k, o.getJSONArray(k) == null ? new JSONArray() : o.getJSONArray(k));
        }
        return r;
    }

    static boolean inGroup(String filter, int st, int[][] groups) {
        int g;
        try {
            g = Integer.parseInt(filter);
        } catch (NumberFormatException e) {
            return false;
        }
        if (g < 0 || g >= groups.length) {
            return false;
        }
        return Arrays.stream(groups[g]).anyMatch(x -> x == st);
    }

    // ---------------------------------------------------------------------------------------- express rows

    JSONObject expressRow(JSONObject o) {
        JSONObject r = pick(o, "id", "member_id", "order_number", "send_address", "receive_address", "appoint_time", "total_price", "status");
        r.put("order_status", def(o, "order_status", "0"));
        r.put("if_express", def(o, "if_express", "0"));
        r.put("is_four", def(o, "is_four", "0"));
        return r;
    }

    JSONObject expressDetail(JSONObject o) {
        JSONObject r = pick(o, "id", "send_name", "send_phone", "send_area_id", "send_street_id", "send_address", "receive_name",
                "receive_area_id", "receive_street_id", "receive_phone", "receive_address", "appoint_time", "status", "good_weight");
        r.put("receive_street_text", streetName(str(o, "receive_street_id")));
        r.put("pay_amount", def(o, "total_price", "0.00"));
        r.put("express_number", def(o, "express_number", "0"));
        r.put("good_length", def(o, "good_length", "0"));
        r.put("good_width", def(o, "good_width", "0"));
        r.put("good_height", def(o, "good_height", "0"));
        r.put("order_status", def(o, "order_status", "0"));
        r.put("if_express", def(o, "if_express", "0"));
        JSONObject c = find("couriers", "id", str(o, "sender_id"));
        r.put("sender_id", c == null ? "0" : str(c, "id"));
        r.put("sender_name", str(c, "user_name"));
        r.put("sender_mobile", str(c, "mobile"));
        r.put("level", str(c, "level"));
        r.put("fraction", def(c, "fraction", "0"));
        r.put("send_area", areaName(str(o, "send_area_id")));
        r.put("send_street", streetName(str(o, "send_street_id")));
        r.put("receive_area", areaName(str(o, "receive_area_id")));
        r.put("receive_street", streetName(str(o, "receive_street_id")));
        r.put("pic_arr", o.getJSONArray("pic_arr") == null ? new JSONArray() : o.getJSONArray("pic_arr"));
        return r;
    }

    JSONObject expressFormula(JSONObject f, StandInServer.Req r, boolean withMoney) {
        if (find("areas", "area_id", r.s("send_area_id")) == null) {
            return fail("400", "请选择寄件区域");
        }
        if (find("areas", "area_id", r.s("receive_area_id")) == null) {
            return fail("400", "请选择收件区域");
        }
        JSONObject d = pick(f, "id", "type", "describe");
        for (String k : new String[]{"start_money", "start_weight", "over_weight", "over_money"}) {
            d.put(k, num(str(f, k)));
        }
        if (withMoney) {
            double w = num(r.s("weight"));
            if (!isNumber(r.s("weight")) || w <= 0) {
                return fail("400", "请输入正确的物品重量");
            }
            double over = Math.max(0, w - num(str(f, "start_weight")));
            double steps = Math.ceil(over / Math.max(0.01, num(str(f, "over_weight"))));
            double money = num(str(f, "start_money")) + steps * num(str(f, "over_money"));
            if (!r.s("send_area_id").equals(r.s("receive_area_id"))) {
                money += num(str(f, "cross_area_money"));
            }
            d.put("money", Math.round(money * 100) / 100.0);
        }
        return ok("获取成功").fluentPut("data", d);
    }

    // ---------------------------------------------------------------------------------------- endpoints

    @Override
    void install() {
        installFreight();
        installExpress();
        installOther();
        installPay();
    }

    private void installFreight() {
        s.on("Member_home/carLength", r -> {
            JSONArray a = new JSONArray();
            for (Object o : list("car_types")) {
                a.add(pick((JSONObject) o, "car_type_id", "car_type", "picturl", "dead_weight", "introduce", "end_length",
                        "car_width", "car_height", "carry_cargo", "car_length_id"));
            }
            return ok("获取成功").fluentPut("data", a);
        });
        s.on("Member_home/priceFormula", r -> {
            JSONObject f = find("price_formulas", "car_type_id", r.s("car_type_id"));
            if (f == null) {
                return fail("400", "请选择车型");
            }
            return ok("获取成功").fluentPut("data", formula(f));
        });
        s.on("Member_home/valuablesFormula", r -> ok("获取成功").fluentPut("data", formula(s.db.getJSONObject("valuables_formula"))));
        s.on("Member_home/premium", r -> {
            if (!isNumber(r.s("good_value")) || num(r.s("good_value")) <= 0) {
                return fail("400", "请输入正确的物品价值");
            }
            double p = Math.max(num(str(config(), "premium_min")), num(r.s("good_value")) * num(str(config(), "premium_rate")));
            return ok("获取成功").fluentPut("premium", money(p));
        });
        s.on("Member_home/priceDetail", r -> {
            JSONObject f = r.s("type").equals("1") ? s.db.getJSONObject("valuables_formula")
                    : find("price_formulas", "car_type_id", r.s("car_type_id"));
            if (f == null) {
                return fail("400", "请选择车型");
            }
            JSONObject d = formula(f);
            d.put("type", r.s("type"));
            d.put("car_type_id", r.s("type").equals("1") ? "" : str(f, "car_type_id"));
            d.put("start_weight", str(f, "start_weight"));
            d.put("over_weight", str(f, "over_weight"));
            d.put("price", money(num(r.s("price"))));
            return ok("获取成功").fluentPut("data", d);
        });
        s.on("Member_home/cityFreight", r -> {
            JSONObject m = member(r.s("member_id"));
            if (m == null) {
                return fail("400", "请先登录");
            }
            boolean vip = r.s("type").equals("1");
            if (!vip && !r.s("type").equals("2")) {
                return fail("400", "订单类型错误");
            }
            JSONArray address;
            try {
                address = JSON.parseArray(r.raw("address"));
            } catch (Exception e) {
                address = null;
            }
            if (address == null || address.size() < 2) {
                return fail("400", "请选择出发地和目的地");
            }
            if (!r.s("appoint_time").matches("\\d+")) {
                return fail("400", "请选择用车时间");
            }
            if (r.s("user_name").isEmpty()) {
                return fail("400", "请输入联系人姓名");
            }
            if (!isMobile(r.s("phone"))) {
                return fail("400", "请输入正确的联系电话");
            }
            if (!vip && find("car_types", "car_type_id", r.s("car_type_id")) == null) {
                return fail("400", "请选择车型");
            }
            if (num(r.s("pay_amount")) <= 0) {
                return fail("400", "订单金额错误");
            }
            JSONArray pics = pics(r, 3);
            if (vip && pics.isEmpty()) {
                return fail("400", "请上传物品照片");
            }
            if (!r.s("driver_id").isEmpty() && find("drivers", "carry_id", r.s("driver_id")) == null) {
                return fail("400", "司机不存在");
            }
            JSONArray points = new JSONArray();
            for (Object p : address) {
                JSONObject j = (JSONObject) p;
                points.add(new JSONObject(true).fluentPut("address", str(j, "address"))
                        .fluentPut("longitude", str(j, "longitude")).fluentPut("latitude", str(j, "latitude")));
            }
            String id = nextId("freight_orders", "order_id");
            JSONObject o = new JSONObject(true);
            o.put("order_id", id);
            o.put("order_number", orderNumber("HY", id));
            o.put("member_id", str(m, "user_id"));
            o.put("type", r.s("type"));
            o.put("order_type", or(r.s("order_type"), "1"));
            o.put("order_status", "1");
            o.put("create_time", now());
            o.put("appoint_time", displayTime(r.s("appoint_time")));
            o.put("car_type_id", vip ? "" : r.s("car_type_id"));
            o.put("car_length_id", vip ? "" : r.s("car_length_id"));
            o.put("kilometre", money(num(r.s("kilometre"))));
            o.put("address", points);
            o.put("start_longitude", r.s("start_longitude"));
            o.put("start_latitude", r.s("start_latitude"));
            o.put("user_name", r.s("user_name"));
            o.put("phone", r.s("phone"));
            o.put("member_user_name", r.s("member_user_name"));
            o.put("member_user_phone", r.s("member_user_phone"));
            o.put("extra_need", or(r.s("extra_need"), "无"));
            o.put("content", or(r.s("content"), "无"));
            o.put("pic_arr", pics);
            o.put("driver_id", r.s("driver_id").isEmpty() ? "0" : r.s("driver_id"));
            o.put("price", money(num(r.s("pay_amount"))));
            if (vip) {
                boolean insured = r.s("if_protect").equals("1");
                o.put("freight", money(num(r.s("freight"))));
                o.put("good_value", insured ? r.s("good_value") : "0");
                o.put("if_protect", insured ? "1" : "0");
                o.put("value_service_price", insured ? money(num(r.s("pay_amount")) - num(r.s("freight"))) : "0.00");
            } else {
                o.put("freight", money(num(r.s("pay_amount"))));
                o.put("value_service_price", "0.00");
            }
            o.put("pay_type", "0");
            o.put("if_hdfk", "0");
            o.put("hdfk_pay", "0");
            o.put("if_add", "0");
            o.put("oa_status", "0");
            o.put("multiple", "1.0");
            o.put("jpay_amount", "0.00");
            list("freight_orders").add(o);
            return ok("下单成功").fluentPut("order_id", id);
        });
        int[][] groups = {{4, 5, 6, 7}, {8, 9}, {2, 3, 10, 11}};
        s.on("Member_orders/transportation_orderList", r -> {
            ensureNumbers();
            String uid = r.s("user_id");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : newestFirst("freight_orders", o -> uid.equals(str(o, "member_id")) && str(o, "type").equals(r.s("type"))
                    && !str(o, "hidden").equals("1") && inGroup(r.s("order_status"), status(o, "order_status"), groups))) {
                out.add(freightRow(o));
            }
            return ok("获取成功").fluentPut("data", page(out, r.page()));
        });
        s.on("Member_orders/transportation_complete", r -> {
            JSONObject o = freight(r.s("order_id"));
            if (o == null) {
                return fail("400", "订单不存在");
            }
            return ok("获取成功").fluentPut("data", freightDetail(o));
        });
        s.on("Member_orders/transportCancel", r -> {
            JSONObject o = freight(r.s("order_id"));
            if (o == null) {
                return fail("400", "订单不存在").fluentPut("service_tel", serviceTel());
            }
            int st = status(o, "order_status");
            if (st == 7 || st == 8 || st == 9) {
                return fail("400", "司机已装车，无法取消，请联系客服").fluentPut("service_tel", serviceTel());
            }
            if (st != 1 && st != 4 && st != 5 && st != 6) {
                return fail("401", "订单已取消").fluentPut("service_tel", serviceTel());
            }
            boolean prepaid = (st == 5 || st == 6) && !str(o, "if_hdfk").equals("1");
            double refundPrice = prepaid ? num(str(o, "price")) - num(str(o, "ticket_money")) : 0;
            double refundAdd = paidMarkups(o);
            JSONObject paidMarkup = where("markups", m -> str(m, "order_id").equals(str(o, "order_id")) && str(m, "paid").equals("1"))
                    .stream().findFirst().orElse(null);
            double toWallet = (str(o, "pay_type").equals("3") ? refundPrice : 0);
            for (JSONObject m : where("markups", m -> str(m, "order_id").equals(str(o, "order_id")) && str(m, "paid").equals("1")
                    && str(m, "pay_type").equals("3"))) {
                toWallet += num(str(m, "amount"));
            }
            if (toWallet > 0) { // balance payments go back to the balance; the others back the way they came
                ledger(member(str(o, "member_id")), "6", toWallet);
            }
            o.put("order_status", "2");
            JSONObject refund = new JSONObject(true);
            refund.put("refund", money(refundPrice + refundAdd));
            refund.put("order_number", str(o, "order_number"));
            refund.put("oa_number", str(paidMarkup, "order_num"));
            refund.put("total_price", money(num(str(o, "price")) + num(str(o, "jpay_amount"))));
            refund.put("refund_addprice", money(refundAdd));
            refund.put("refund_price", money(refundPrice));
            return ok("取消成功").fluentPut("refund", refund);
        });
        s.on("Member_orders/DriverDelete", r -> {
            JSONObject o = freight(r.s("order_id"));
            if (o == null || !str(o, "member_id").equals(r.s("member_id")) || str(o, "hidden").equals("1")) {
                return fail("400", "订单不存在");
            }
            int st = status(o, "order_status");
            if (st != 2 && st != 3 && st != 9 && st != 10 && st != 11) {
                return fail("400", "订单未完成，无法删除");
            }
            o.put("hidden", "1");
            return ok("删除成功");
        });
        s.on("Member_home/waitReceipt", r -> {
            JSONObject o = freight(r.s("order_id"));
            if (o == null) {
                return fail("400", "订单不存在");
            }
            long paidAt = str(o, "pay_ts").isEmpty() ? epoch() : Long.parseLong(str(o, "pay_ts"));
            JSONObject d = new JSONObject(true);
            d.put("id", str(o, "order_id"));
            d.put("create_time", str(o, "create_time"));
            d.put("pay_time", displayTime(String.valueOf(paidAt)));
            d.put("if_add", def(o, "if_add", "0"));
            d.put("pay_amount", str(o, "if_add").equals("1") ? def(o, "jpay_amount", "0.00") : def(o, "price", "0.00"));
            d.put("service_tel", serviceTel());
            d.put("second", String.valueOf(Math.max(0, epoch() - paidAt)));
            d.put("address", o.getJSONArray("address"));
            return ok("获取成功").fluentPut("data", d);
        });
        s.on("driver_index/Driver_order", r -> {
            JSONObject o = freight(r.s("id"));
            if (o == null) {
                return fail("400", "订单不存在");
            }
            return ok("获取成功").fluentPut("order_status", status(o, "order_status"));
        });
        s.on("Member_home/addMoneyPage", r -> { // path chosen for the missing PostAddMoneyPage
            JSONObject o = freight(r.s("id"));
            if (o == null) {
                return fail("400", "订单不存在");
            }
            if (status(o, "order_status") != 4 && status(o, "order_status") != 5) {
                return fail("400", "司机已接单，无需加价");
            }
            return ok("获取成功").fluentPut("data", new JSONObject(true)
                    .fluentPut("min", Math.max(num(str(config(), "markup_min")), num(def(o, "multiple", "1.0"))))
                    .fluentPut("max", num(str(config(), "markup_max"))));
        });
        s.on("Member_home/addMoney", r -> { // path chosen for the missing PostAddMoney
            JSONObject o = freight(r.s("order_id"));
            if (o == null) {
                return fail("400", "订单不存在");
            }
            if (status(o, "order_status") != 4 && status(o, "order_status") != 5) {
                return fail("400", "司机已接单，无需加价");
            }
            double current = num(def(o, "multiple", "1.0"));
            double mul = num(r.s("multiple"));
            if (mul <= current + 1e-9 || mul > num(str(config(), "markup_max")) + 1e-9) {
                return fail("400", "请选择正确的加价倍数");
            }
            double amount = num(str(o, "price")) * (mul - current);
            String id = nextId("markups", "id");
            JSONObject mk = new JSONObject(true);
            mk.put("id", id);
            mk.put("order_id", str(o, "order_id"));
            mk.put("order_num", orderNumber("JJ", id));
            mk.put("multiple", String.valueOf(mul));
            mk.put("amount", money(amount));
            mk.put("paid", "0");
            list("markups").add(mk);
            o.put("if_add", "1");
            o.put("multiple", String.valueOf(mul));
            o.put("jpay_amount", money(num(str(o, "jpay_amount")) + amount));
            o.put("oa_status", "1");
            return ok("加价成功").fluentPut("data", new JSONObject(true).fluentPut("order_num", str(mk, "order_num"))
                    .fluentPut("pay_amount", str(mk, "amount")).fluentPut("id", str(o, "order_id")).fluentPut("type", "1"));
        });
        s.on("Member_home/editAddMoney", r -> {
            JSONObject o = freight(r.s("order_id"));
            if (o == null) {
                return fail("400", "订单不存在");
            }
            if (status(o, "order_status") != 4 && status(o, "order_status") != 5) {
                return fail("400", "司机已接单，无法修改加价");
            }
            List<JSONObject> open = where("markups", m -> str(m, "order_id").equals(str(o, "order_id")) && !str(m, "paid").equals("1"));
            double mul = num(r.s("multiple"));
            double paid = paidMarkups(o);
            double total = num(str(o, "price")) * (mul - 1);
            if (open.isEmpty()) {
                return fail("400", "暂无可修改的加价");
            }
            if (mul < 1 + 1e-9 || mul > num(str(config(), "markup_max")) + 1e-9 || total < paid) {
                return fail("400", "请选择正确的加价倍数");
            }
            JSONObject last = open.get(open.size() - 1);
            for (JSONObject m : open) {
                if (m != last) {
                    list("markups").remove(m);
                }
            }
            last.put("amount", money(total - paid));
            last.put("multiple", String.valueOf(mul));
            o.put("multiple", String.valueOf(mul));
            o.put("jpay_amount", money(total));
            return ok("修改成功").fluentPut("pay_amount", str(o, "jpay_amount"));
        });
        s.on("Carry_location/driverLocation", r -> {
            JSONObject o = freight(r.s("order_id"));
            if (o == null) {
                return fail("400", "订单不存在");
            }
            JSONObject d = find("drivers", "carry_id", str(o, "driver_id"));
            if (d == null) {
                return fail("400", "司机暂未接单");
            }
            JSONObject loc = new JSONObject(true).fluentPut("location_id", str(o, "order_id")).fluentPut("carry_id", str(d, "carry_id"))
                    .fluentPut("longitude", num(str(d, "longitude"))).fluentPut("latitude", num(str(d, "latitude")));
            return ok("获取成功").fluentPut("data", new JSONObject(true).fluentPut("list", loc)
                    .fluentPut("order_status", str(o, "order_status")));
        });
        s.on("Member_orders/transport_appraise_page", r -> {
            JSONObject o = freight(r.s("order_id"));
            if (o == null) {
                return fail("400", "订单不存在");
            }
            JSONObject d = find("drivers", "carry_id", str(o, "driver_id"));
            if (d == null) {
                return fail("400", "该订单没有司机");
            }
            JSONObject info = pick(d, "fraction", "user_name", "head_img", "car_number", "car_type", "end_length", "car_width", "car_height");
            info.put("num", str(d, "all_order"));
            return ok("获取成功").fluentPut("data", info).fluentPut("label", labels("1"));
        });
        s.on("Member_orders/transport_appraise", r -> {
            JSONObject o = freight(r.s("order_id"));
            if (o == null) {
                return fail("400", "订单不存在");
            }
            if (status(o, "order_status") != 8) {
                return fail("400", status(o, "order_status") == 9 ? "该订单已评价" : "订单未完成，不能评价");
            }
            if (due(o) > 0) {
                return fail("400", "请先完成支付");
            }
            if (!r.s("star").matches("[1-5]")) {
                return fail("400", "请选择评分");
            }
            o.put("order_status", "9");
            o.put("fraction", r.s("star"));
            o.put("label_id", r.s("label_id"));
            JSONObject d = find("drivers", "carry_id", str(o, "driver_id"));
            if (d != null) {
                if (d.getJSONArray("reviews") == null) {
                    d.put("reviews", new JSONArray());
                }
                d.getJSONArray("reviews").add(new JSONObject(true).fluentPut("star", r.s("star"))
                        .fluentPut("content", or(labelText(r.s("label_id")), "好评")));
            }
            return ok("评价成功");
        });
    }

    private JSONObject formula(JSONObject f) {
        JSONObject d = pick(f, "id", "title", "car_type_id", "describe", "start_money", "start_kilometre", "over_kilometre", "over_money");
        for (String k : new String[]{"two_end", "two_price", "two_star", "three_price", "three_star"}) {
            d.put(k, num(str(f, k)));
        }
        return d;
    }

    private void installExpress() {
        s.on("Member_home/expressFormulaNew", r -> expressFormula(s.db.getJSONObject("express_formula"), r, true));
        s.on("Member_home/expressFormula", r -> expressFormula(s.db.getJSONObject("express_formula"), r, false));
        s.on("Member_home/fourExpressFormula", r -> // path chosen for the missing FourExpressPost
                expressFormula(s.db.getJSONObject("four_express_formula"), r, true));
        s.on("Member_home/cityExpress", r -> {
            JSONObject m = member(r.s("member_id"));
            if (m == null) {
                return fail("400", "请先登录");
            }
            String[][] checks = {{"send_name", "请输入寄件人姓名"}, {"send_address", "请输入寄件人详细地址"},
                    {"receive_name", "请输入收件人姓名"}, {"receive_address", "请输入收件人详细地址"}};
            for (String[] c : checks) {
                if (r.s(c[0]).isEmpty()) {
                    return fail("400", c[1]);
                }
            }
            if (!isMobile(r.s("send_phone"))) {
                return fail("400", "请输入正确的寄件人电话");
            }
            if (!isMobile(r.s("receive_phone"))) {
                return fail("400", "请输入正确的收件人电话");
            }
            if (find("areas", "area_id", r.s("send_area_id")) == null) {
                return fail("400", "请选择寄件区域");
            }
            if (find("areas", "area_id", r.s("receive_area_id")) == null) {
                return fail("400", "请选择收件区域");
            }
            if (!isNumber(r.s("good_weight")) || num(r.s("good_weight")) <= 0) {
                return fail("400", "请输入正确的物品重量");
            }
            if (!r.s("appoint_time").matches("\\d+")) {
                return fail("400", "请选择取件时间");
            }
            if (num(r.s("pay_amount")) <= 0) {
                return fail("400", "订单金额错误");
            }
            if (!r.s("sender_id").isEmpty() && find("couriers", "id", r.s("sender_id")) == null) {
                return fail("400", "快递员不存在");
            }
            String id = nextId("express_orders", "id");
            JSONObject o = new JSONObject(true);
            o.put("id", id);
            o.put("order_number", orderNumber("KD", id));
            o.put("member_id", str(m, "user_id"));
            o.put("status", "1");
            o.put("order_status", "0");
            o.put("if_express", "0");
            o.put("is_four", r.s("is_four").equals("1") ? "1" : "0");
            o.put("sender_id", r.s("sender_id").isEmpty() ? "0" : r.s("sender_id"));
            o.put("express_number", "0");
            for (String k : new String[]{"send_name", "send_phone", "send_area_id", "send_street_id", "send_address", "receive_name",
                    "receive_phone", "receive_area_id", "receive_street_id", "receive_address", "good_weight", "remark", "baojia"}) {
                o.put(k, r.s(k));
            }
            for (String k : new String[]{"good_length", "good_width", "good_height"}) {
                o.put(k, r.s(k).isEmpty() ? "0" : r.s(k));
            }
            o.put("baojia_money", r.s("baojia_money").isEmpty() ? "" : money(num(r.s("baojia_money"))));
            o.put("order_money", r.s("order_money").isEmpty() ? "" : money(num(r.s("order_money"))));
            o.put("total_price", money(num(r.s("pay_amount"))));
            o.put("pay_type", "0");
            o.put("create_time", now());
            o.put("appoint_time", displayTime(r.s("appoint_time")));
            o.put("pic_arr", pics(r, 4));
            JSONArray log = new JSONArray();
            log.add(new JSONObject(true).fluentPut("sender_status_name", "已下单").fluentPut("content", "订单已提交，等待快递员取件")
                    .fluentPut("create_time", now()));
            o.put("logistic", log);
            list("express_orders").add(o);
            return ok("下单成功").fluentPut("order_id", id);
        });
        int[][] groups = {{}, {1}, {2, 3}, {4, 5}, {6}};
        s.on("Member_orders/expresslist", r -> {
            ensureNumbers();
            String uid = r.s("user_id");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : newestFirst("express_orders", o -> uid.equals(str(o, "member_id")) && !str(o, "hidden").equals("1")
                    && inGroup(r.s("status"), status(o, "status"), groups))) {
                out.add(expressRow(o));
            }
            return ok("获取成功").fluentPut("data", page(out, r.page()));
        });
        s.on("Member_orders/expressdetails", r -> {
            JSONObject o = express(r.s("order_id"));
            return o == null ? fail("400", "订单不存在") : ok("获取成功").fluentPut("data", expressDetail(o));
        });
        s.on("Member_orders/expressCancel", r -> {
            JSONObject o = express(r.s("order_id"));
            if (o == null) {
                return fail("400", "订单不存在");
            }
            if (!str(o, "status").equals("1")) {
                return fail("400", str(o, "status").equals("6") ? "订单已取消" : "快递员已取件，无法取消");
            }
            if (str(o, "order_status").equals("1") && str(o, "pay_type").equals("3")) {
                ledger(member(str(o, "member_id")), "6", num(str(o, "total_price")));
            }
            o.put("status", "6");
            return ok("取消成功");
        });
        s.on("Member_orders/confirm", r -> {
            JSONObject o = express(r.s("order_id"));
            if (o == null) {
                return fail("400", "订单不存在");
            }
            if (!str(o, "status").equals("3")) {
                return fail("400", "订单不在运送中");
            }
            o.put("status", "4");
            return ok("确认成功");
        });
        s.on("Member_orders/SenderDelete", r -> {
            JSONObject o = express(r.s("order_id"));
            if (o == null || !str(o, "member_id").equals(r.s("member_id")) || str(o, "hidden").equals("1")) {
                return fail("400", "订单不存在");
            }
            if (!Arrays.asList("4", "5", "6").contains(str(o, "status"))) {
                return fail("400", "订单未完成，无法删除");
            }
            o.put("hidden", "1");
            return ok("删除成功");
        });
        s.on("Member_orders/logisticsMessage", r -> {
            JSONObject o = express(r.s("order_id"));
            if (o == null) {
                return fail("400", "订单不存在");
            }
                JSONObject c = find("couriers", "id", str(o, "sender_id"));
            JSONObject area = find("areas", "area_id", str(o, "send_area_id"));
            JSONObject d = pick(o, "id", "send_name", "send_phone", "receive_name", "receive_phone");
            d.put("send_address", areaName(str(o, "send_area_id")) + streetName(str(o, "send_street_id")) + str(o, "send_address"));
            d.put("receive_address", areaName(str(o, "receive_area_id")) + streetName(str(o, "receive_street_id")) + str(o, "receive_address"));
            d.put("longitude", def(c, "longitude", def(area, "longitude", "0")));
            d.put("latitude", def(c, "latitude", def(area, "latitude", "0")));
            JSONArray log = new JSONArray();
            JSONArray src = o.getJSONArray("logistic") == null ? new JSONArray() : o.getJSONArray("logistic");
            for (int i = src.size() - 1; i >= 0; i--) {
                JSONObject e = src.getJSONObject(i);
                String t = str(e, "create_time");
                log.add(new JSONObject(true).fluentPut("id", String.valueOf(i + 1))
                        .fluentPut("sender_status_name", str(e, "sender_status_name")).fluentPut("create_time", t)
                        .fluentPut("content", str(e, "content")).fluentPut("user_name", str(c, "user_name"))
                        .fluentPut("phone", str(c, "phone"))
                        .fluentPut("date", t.length() >= 10 ? t.substring(5, 10) : t)
                        .fluentPut("time", t.length() >= 16 ? t.substring(11, 16) : ""));
            }
            return ok("获取成功").fluentPut("data", d).fluentPut("logistic", log);
        });
        s.on("carry_location/downLocation", r -> {
            JSONObject c = find("couriers", "id", r.s("carry_id"));
            if (c == null) {
                return fail("400", "暂无快递员位置");
            }
            return ok("获取成功").fluentPut("data", new JSONObject(true).fluentPut("location_id", str(c, "id"))
                    .fluentPut("carry_id", str(c, "id")).fluentPut("longitude", num(str(c, "longitude")))
                    .fluentPut("latitude", num(str(c, "latitude"))));
        });
        s.on("Member_orders/express_appraise_page", r -> {
            JSONObject o = express(r.s("order_id"));
            if (o == null) {
                return fail("400", "订单不存在");
            }
            JSONObject c = find("couriers", "id", str(o, "sender_id"));
            if (c == null) {
                return fail("400", "该订单没有快递员");
            }
            return ok("获取成功").fluentPut("data", pick(c, "num", "fraction", "id", "user_name", "head_img"))
                    .fluentPut("label", labels("2"));
        });
        s.on("Member_orders/express_appraise", r -> {
            JSONObject o = express(r.s("order_id"));
            if (o == null) {
                return fail("400", "订单不存在");
            }
            if (!str(o, "status").equals("4")) {
                return fail("400", str(o, "status").equals("5") ? "该订单已评价" : "订单未完成，不能评价");
            }
            if (!r.s("star").matches("[1-5]")) {
                return fail("400", "请选择评分");
            }
            o.put("status", "5");
            o.put("star", r.s("star"));
            o.put("label_id", r.s("label_id"));
            return ok("评价成功");
        });
    }

    private void installOther() {
        s.on("Member_home/services_page", r -> {
            JSONArray a = new JSONArray();
            for (Object o : list("services")) {
                if (str((JSONObject) o, "status").equals("1")) {
                    a.add(pick((JSONObject) o, "id", "service_name", "status"));
                }
            }
            return ok("获取成功").fluentPut("service", a);
        });
        s.on("Member_home/otherServices", r -> {
            JSONObject m = member(r.s("user_id"));
            if (m == null) {
                return fail("400", "请先登录");
            }
            if (r.s("service_name").isEmpty() || r.s("service_name").equals("null")
                    || where("services", x -> str(x, "service_name").equals(r.s("service_name"))).isEmpty()) {
                return fail("400", "请选择服务类型");
            }
            if (r.s("user_name").isEmpty()) {
                return fail("400", "请输入联系人");
            }
            if (!isMobile(r.s("phone"))) {
                return fail("400", "请输入正确的联系电话");
            }
            if (r.s("address").isEmpty()) {
                return fail("400", "请输入服务地址");
            }
            String id = nextId("other_orders", "id");
            JSONObject o = new JSONObject(true);
            o.put("id", id);
            o.put("order_number", orderNumber("QT", id));
            o.put("member_id", str(m, "user_id"));
            for (String k : new String[]{"service_name", "user_name", "phone", "address", "content"}) {
                o.put(k, r.s(k));
            }
            o.put("order_status", "1");
            o.put("check_status", "0");
            o.put("pay_amount", "0.00");
            o.put("create_time", now());
            list("other_orders").add(o);
            return ok("提交成功，请等待平台报价");
        });
        int[][] groups = {{}, {1, 4, 5}, {6}, {2, 3}};
        s.on("Member_orders/otherlist", r -> {
            ensureNumbers();
            String uid = r.s("member_id");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : newestFirst("other_orders", o -> uid.equals(str(o, "member_id")) && !str(o, "hidden").equals("1")
                    && inGroup(r.s("order_status"), status(o, "order_status"), groups))) {
                out.add(pick(o, "id", "member_id", "service_name", "user_name", "phone", "address", "content", "order_number",
                        "order_status", "pay_amount", "check_status"));
            }
            return ok("获取成功").fluentPut("data", page(out, r.page()));
        });
        s.on("Member_orders/otherdetails", r -> {
            JSONObject o = other(r.s("order_id"));
            return o == null ? fail("400", "订单不存在") : ok("获取成功").fluentPut("data", pick(o, "id", "member_id", "service_name",
                    "user_name", "phone", "address", "content", "order_status", "pay_amount", "check_status"));
        });
        s.on("Member_orders/otherCancel", r -> {
            JSONObject o = other(r.s("order_id"));
            if (o == null) {
                return fail("400", "订单不存在");
            }
            if (!str(o, "order_status").equals("1")) {
                return fail("400", "订单当前状态不能取消");
            }
            o.put("order_status", "2");
            return ok("取消成功");
        });
        s.on("member_orders/ServiceDelete", r -> {
            JSONObject o = other(r.s("order_id"));
            if (o == null || !str(o, "member_id").equals(r.s("member_id")) || str(o, "hidden").equals("1")) {
                return fail("400", "订单不存在");
            }
            if (!Arrays.asList("2", "3", "6").contains(str(o, "order_status"))) {
                return fail("400", "订单未完成，无法删除");
            }
            o.put("hidden", "1");
            return ok("删除成功");
        });
    }

    private void installPay() {
        s.on("Member_home/payment_page", r -> {
            JSONObject o = byPayType(r.s("type"), r.s("order_id"));
            if (o == null) {
                return fail("400", "订单不存在");
            }
            double due = due(o);
            if (due <= 0) {
                return fail("400", "该订单无需支付");
            }
            JSONObject m = member(memberOf(o));
            boolean vip = kindOf(o).equals("4");
            boolean firstPay = vip && status(o, "order_status") == 1;
            JSONObject d = new JSONObject(true);
            d.put("id", r.s("order_id"));
            d.put("member_id", memberOf(o));
            d.put("pay_amount", money(due));
            d.put("freight", firstPay ? def(o, "freight", "0.00") : "");
            d.put("value_service_price", firstPay ? def(o, "value_service_price", "0.00") : "");
            d.put("wallet", def(m, "wallet", "0.00"));
            d.put("o_status", str(o, o.containsKey("order_id") ? "order_status" : o.containsKey("service_name") ? "order_status" : "status"));
            d.put("kilometre", def(o, "kilometre", "0.00"));
            d.put("order_number", str(o, "order_number"));
            return ok("获取成功").fluentPut("data", d);
        });
        s.on("Member_home/selectCoupons", r -> {
            JSONObject o = byPayType(r.s("type"), r.s("order_id"));
            if (o == null) {
                return fail("400", "订单不存在");
            }
            double due = due(o);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : newestFirst("coupons", c -> str(c, "member_id").equals(memberOf(o)) && str(c, "status").equals("1"))) {
                JSONObject row = pick(c, "id", "type", "member_id", "full_money", "reduce_money", "start_time", "end_time");
                row.put("overtime", WalletApi.couponStatus(c).equals("1") ? "1" : "0");
                row.put("full", due >= num(str(c, "full_money")) ? "1" : "0");
                out.add(row);
            }
            return ok("获取成功").fluentPut("data", page(out, r.page()));
        });
        s.on("Member_home/walletPayment", r -> {
            JSONObject o = byPayType(r.s("type"), r.s("order_id"));
            if (o == null) {
                return fail("400", "订单不存在").fluentPut("driver_id", "0");
            }
            double due = due(o);
            if (due <= 0) {
                return fail("400", "该订单无需支付").fluentPut("driver_id", "0");
            }
            Object c = coupon(o, r.s("ticket_id"), due);
            if (c instanceof String) {
                return fail("400", (String) c).fluentPut("driver_id", "0");
            }
            double pay = Math.max(0, due - (c == null ? 0 : num(str((JSONObject) c, "reduce_money"))));
            JSONObject m = member(memberOf(o));
            if (num(str(m, "wallet")) + 1e-9 < pay) {
                return fail("400", "余额不足").fluentPut("driver_id", "0");
            }
            useCoupon(o, (JSONObject) c);
            ledger(m, ledgerType(kindOf(o)), -pay);
            markPaid(o, "3");
            return ok("支付成功").fluentPut("driver_id", def(o, "driver_id", "0"));
        });
        s.on("Member_home/GotoPay", r -> {
            String type = r.s("payment_type").equals("3") ? "4" : r.s("payment_type");
            JSONObject o = byPayType(type, r.s("order_id"));
            if (o == null) {
                return fail("400", "订单不存在");
            }
            if (!r.s("pay_type").matches("[126]")) {
                return fail("400", "请选择支付方式");
            }
            double due = due(o);
            if (due <= 0) {
                return fail("400", "该订单无需支付");
            }
            Object c = coupon(o, r.s("ticket_id"), due);
            if (c instanceof String) {
                return fail("400", (String) c);
            }
            o.put("pending_ticket", c == null ? "" : str((JSONObject) c, "id"));
            double pay = Math.max(0, due - (c == null ? 0 : num(str((JSONObject) c, "reduce_money"))));
            return ok("获取成功").fluentPut("data", new JSONObject(true).fluentPut("id", r.s("order_id"))
                    .fluentPut("order_number", str(o, "order_number")).fluentPut("total_price", money(pay))
                    .fluentPut("driver_id", def(o, "driver_id", "0")));
        });
        s.on("Member_home/otherGotoPay", r -> {
            JSONObject o = other(r.s("order_id"));
            if (o == null) {
                return fail("400", "订单不存在");
            }
            if (!r.s("pay_type").matches("[126]")) {
                return fail("400", "请选择支付方式");
            }
            if (due(o) <= 0) {
                return fail("400", "该订单无需支付");
            }
            return ok("获取成功").fluentPut("data", new JSONObject(true).fluentPut("id", str(o, "id"))
                    .fluentPut("order_number", str(o, "order_number")).fluentPut("pay_amount", money(due(o))));
        });
        s.on("Member_home/cashOnDelivery", r -> {
            JSONObject o = freight(r.s("order_id"));
            JSONObject d = new JSONObject(true).fluentPut("driver_id", o == null ? "0" : def(o, "driver_id", "0"));
            if (o == null) {
                return fail("400", "订单不存在").fluentPut("data", d);
            }
            if (!str(o, "type").equals("2") || status(o, "order_status") != 1) {
                return fail("400", "该订单不能选择货到付款").fluentPut("data", d);
            }
            Object c = coupon(o, r.s("ticket_id"), num(str(o, "price")));
            if (c instanceof String) {
                return fail("400", (String) c).fluentPut("data", d);
            }
            useCoupon(o, (JSONObject) c);
            o.put("order_status", "4");
            o.put("if_hdfk", "1");
            o.put("hdfk_pay", "0");
            o.put("pay_type", "5");
            o.put("pay_ts", String.valueOf(epoch()));
            return ok("下单成功").fluentPut("data", d);
        });
        s.on("Unionpay/pay", r -> {
            ensureNumbers();
            String num = r.s("order_num");
            String kind;
            double amount;
            JSONObject rc = find("recharges", "order_number", num);
            if (rc != null) {
                if (str(rc, "paid").equals("1")) {
                    return fail("400", "订单已支付");
                }
                kind = "recharge";
                amount = num(str(rc, "order_money"));
            } else {
                JSONObject o = findByNumber(num);
                if (o == null) {
                    return fail("400", "订单不存在");
                }
                if (due(o) <= 0) {
                    return fail("400", "该订单无需支付");
                }
                kind = "order";
                amount = num(r.s("price"));
            }
            return ok("下单成功").fluentPut("data", startPayment(num, kind, r.s("payway"), amount));
        });
        s.on("Unionpay/jia_pay", r -> { // id: the order whose open markup is paid (the id addMoney answers)
            List<JSONObject> open = where("markups", m -> str(m, "order_id").equals(r.s("id")) && !str(m, "paid").equals("1"));
            JSONObject mk = open.isEmpty() ? null : open.get(open.size() - 1);
            if (mk == null) {
                return fail("400", "加价订单不存在");
            }
            if (str(mk, "paid").equals("1")) {
                return fail("400", "加价已支付");
            }
            return ok("下单成功").fluentPut("data", startPayment(str(mk, "order_num"), "markup", r.s("payway"), num(str(mk, "amount"))));
        });
        s.on("Unionpay/is_pay", r -> {
            JSONObject p = find("payments", "order_num", r.s("order_num"));
            if (p == null) {
                return fail("400", "").fluentPut("data", new JSONObject(true).fluentPut("status", "NO_PAYMENT"));
            }
            if (!str(p, "status").equals("TRADE_SUCCESS")) {
                return fail("400", "").fluentPut("data", new JSONObject(true).fluentPut("status", str(p, "status")));
            }
            return ok("").fluentPut("data", new JSONObject(true).fluentPut("status", "TRADE_SUCCESS"));
        });
        s.on("Wxpay/wxpaypost", r -> {
            if (num(r.s("total_fee")) <= 0) {
                return fail("400", "金额错误");
            }
            String nonce = Long.toHexString(RANDOM.nextLong());
            // The prepay id, app id, partner id and sign are made up here, the sign being only the
            // hex hash code of the nonce, and nothing is sent to WeChat Pay, whose app payment
            // needs a prepay id issued by WeChat and a sign computed over the request parameters
            // with the merchant key.
            return ok("获取成功").fluentPut("data", new JSONObject(true).fluentPut("appid", "wx_standin")
                    .fluentPut("noncestr", nonce).fluentPut("partnerid", "standin")
                    .fluentPut("prepayid", "prepay_" + r.s("order_number") + "_" + nonce)
                    .fluentPut("timestamp", String.valueOf(epoch())).fluentPut("sign", Integer.toHexString(nonce.hashCode())));
        });
        s.on("Pay_out_line/outLine", r -> {
            JSONObject o = express(r.s("order_id"));
            if (o == null) {
                return fail("400", "订单不存在");
            }
            if (due(o) <= 0) {
                return fail("400", "该订单无需支付");
            }
            markPaid(o, "5");
            return ok("已选择线下支付");
        });
        s.on("Member_orders/rollbackCancelled", r -> {
            JSONObject o = null;
            for (Object x : list("freight_orders")) {
                JSONObject j = (JSONObject) x;
                if (str(j, "order_id").equals(r.s("order_id")) && str(j, "type").equals(r.s("type"))) {
                    o = j;
                }
            }
            if (o == null) {
                o = freight(r.s("order_id"));
            }
            if (o == null) {
                return fail("400", "订单不存在").fluentPut("service_tel", serviceTel());
            }
            if (status(o, "order_status") != 1) {
                return fail("400", "订单已支付，如需取消请联系客服").fluentPut("service_tel", serviceTel());
            }
            o.put("order_status", "2");
            return ok("订单已取消");
        });
    }

    private JSONObject startPayment(String orderNum, String kind, String payway, double amount) {
        JSONObject old = find("payments", "order_num", orderNum);
        if (old != null) {
            list("payments").remove(old);
        }
        String id = nextId("payments", "id");
        JSONObject p = new JSONObject(true);
        p.put("id", id);
        p.put("order_num", orderNum);
        p.put("kind", kind);
        p.put("payway", payway);
        p.put("amount", money(amount));
        p.put("status", "WAIT_BUYER_PAY");
        list("payments").add(p);
        JSONObject d = new JSONObject(true);
        d.put("merOrderId", orderNum);
        d.put("totalAmount", String.valueOf(Math.round(amount * 100)));
        d.put("payway", payway);
        d.put("qrtype", "app");
        d.put("tn", String.format(Locale.ROOT, "%021d", Long.parseLong(id) * 1000003L));
        return d;
    }
}
