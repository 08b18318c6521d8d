/*
 * Part of the plain stand-in for the app's backend server (see StandInServer), written from the app's requests:
 * wallet, recharge, withdrawal, bank cards, referrals, coupons, favourite drivers, couriers, districts and
 * streets, saved addresses and routes.
 */
package com.lc.suyuncustomer.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class WalletApi extends Api {

    WalletApi(StandInServer s) {
        super(s);
    }

    /** The coupon's status as the lists see it: an unused coupon past its end date counts as expired ("3"). */
    static String couponStatus(JSONObject c) {
        String st = str(c, "status");
        if (st.equals("1") && str(c, "end_time").compareTo(today()) < 0) {
            return "3";
        }
        return st;
    }

    @Override
    void install() {
        // ------------------------------------------------------------------ wallet
        s.on("Member_mine/my_wallet", r -> {
            JSONObject m = member(r.s("user_id"));
            if (m == null) {
                return fail("400", "用户不存在");
            }
            return ok("获取成功").fluentPut("myrecode", str(m, "myrecode")).fluentPut("wallet", str(m, "wallet"));
        });
        s.on("Member_withdraw/withdraw_list", r -> {
            String uid = r.s("member_id");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject l : newestFirst("ledger", l -> uid.equals(str(l, "member_id")))) {
                out.add(pick(l, "member_id", "price_type", "order_money", "create_time"));
            }
            return ok("获取成功").fluentPut("data", page(out, r.page()));
        });
        s.on("Member_home/recharge", r -> {
            JSONObject m = member(r.s("member_id"));
            if (m == null) {
                return fail("400", "用户不存在");
            }
            if (!isNumber(r.s("order_money")) || num(r.s("order_money")) <= 0) {
                return fail("400", "请输入正确的充值金额");
            }
            if (!r.s("pay_type").matches("[123]")) {
                return fail("400", "请选择支付方式");
            }
            String id = nextId("recharges", "id");
            JSONObject c = new JSONObject(true);
            c.put("id", id);
            c.put("member_id", str(m, "user_id"));
            c.put("pay_type", r.s("pay_type"));
            c.put("order_number", orderNumber("CZ", id));
            c.put("order_money", money(num(r.s("order_money"))));
            c.put("paid", "0");
            list("recharges").add(c);
            return ok("下单成功").fluentPut("data", pick(c, "member_id", "pay_type", "order_number", "order_money"));
        });
        s.on("Carry_Cash/member", r -> {
            JSONObject m = member(r.s("user_id"));
            JSONObject d = new JSONObject(true).fluentPut("user_id", r.s("user_id"));
            if (m == null) {
                return fail("400", "用户不存在").fluentPut("data", d);
            }
            double amount = num(r.s("order_money"));
            if (!isNumber(r.s("order_money")) || amount <= 0) {
                return fail("400", "请输入正确的提现金额").fluentPut("data", d);
            }
            if (amount > num(str(m, "wallet")) + 1e-9) {
                return fail("400", "余额不足").fluentPut("data", d);
            }
            String payType = r.s("pay_type");
            if (payType.equals("1") && str(m, "cash_openid").isEmpty()) {
                return fail("401", "请先绑定微信").fluentPut("data", d);
            }
            if (payType.equals("2") && str(m, "cash_alipay_user_id").isEmpty()) {
                return fail("402", "请先绑定支付宝").fluentPut("data", d);
            }
            if (payType.equals("2") && str(m, "ali_account").isEmpty()) {
                return fail("403", "请填写支付宝账号").fluentPut("data", d);
            }
            if (payType.equals("3") && where("bank_cards", b -> str(b, "carry_id").equals(str(m, "user_id"))).isEmpty()) {
                return fail("400", "请先添加银行卡").fluentPut("data", d);
            }
            // a bank withdrawal goes to the card it names (bank_number, one of the member's cards)
            String card = r.s("bank_number");
            if (payType.equals("3") && where("bank_cards", b -> str(b, "carry_id").equals(str(m, "user_id"))
                    && str(b, "bank_number").equals(card)).isEmpty()) {
                return fail("400", "请选择银行卡").fluentPut("data", d);
            }
            if (!payType.matches("[123]")) {
                return fail("400", "请选择提现方式").fluentPut("data", d);
            }
            ledger(m, "2", -amount);
            JSONObject w = new JSONObject(true);
            w.put("id", nextId("withdrawals", "id"));
            w.put("carry_id", str(m, "user_id"));
            w.put("pay_type", payType);
            w.put("order_money", money(amount));
            w.put("agree_time", now());
            if (payType.equals("3")) {
                w.put("bank_number", card);
            }
            list("withdrawals").add(w);
            return ok("提现申请已提交").fluentPut("data", d);
        });
        s.on("carry_cash/cashBindWeiXin", r -> {
            JSONObject m = member(r.s("user_id"));
            JSONObject d = new JSONObject(true).fluentPut("user_id", r.s("user_id"));
            if (m == null) {
                return fail("400", "用户不存在").fluentPut("data", d);
            }
            if (r.s("openid").isEmpty()) {
                return fail("400", "授权失败").fluentPut("data", d);
            }
            m.put("cash_openid", r.s("openid"));
            m.put("cash_unionid", r.s("unionid"));
            return ok("绑定成功").fluentPut("data", d);
        });
        s.on("carry_cash/cashBindAli", r -> {
            JSONObject m = member(r.s("user_id"));
            JSONObject d = new JSONObject(true).fluentPut("user_id", r.s("user_id"));
            if (m == null) {
                return fail("400", "用户不存在").fluentPut("data", d);
            }
            if (r.s("alipay_user_id").isEmpty()) {
                return fail("400", "授权失败").fluentPut("data", d);
            }
            m.put("cash_alipay_user_id", r.s("alipay_user_id"));
            m.put("cash_alipay_open_id", r.s("alipay_open_id"));
            return ok("绑定成功").fluentPut("data", d);
        });
        s.on("carry_cash/addAliAccount", r -> { // path chosen for the missing PostAddAliAccount
            JSONObject m = member(r.s("user_id"));
            if (m == null) {
                return fail("400", "用户不存在");
            }
            if (r.s("ali_account").isEmpty()) {
                return fail("400", "请输入支付宝账号");
            }
            m.put("ali_account", r.s("ali_account"));
            return ok("保存成功").fluentPut("data", new JSONObject(true).fluentPut("user_id", str(m, "user_id")));
        });
        s.on("carry_cash/member_cashDetail", r -> {
            String uid = r.s("user_id");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject w : newestFirst("withdrawals", w -> uid.equals(str(w, "carry_id")))) {
                out.add(pick(w, "id", "carry_id", "pay_type", "order_money", "agree_time"));
            }
            return ok("获取成功").fluentPut("data", page(out, r.page()));
        });

        // ------------------------------------------------------------------ bank cards
        s.on("bank/index", r -> {
            String uid = r.s("carry_id");
            JSONArray a = new JSONArray();
            for (JSONObject b : where("bank_cards", b -> uid.equals(str(b, "carry_id")) && str(b, "type").equals(r.s("type")))) {
                a.add(pick(b, "id", "bank_number", "name"));
            }
            return ok("获取成功").fluentPut("data", a);
        });
        s.on("bank/add", r -> {
            if (member(r.s("carry_id")) == null) {
                return fail("400", "用户不存在");
            }
            if (r.s("name").isEmpty()) {
                return fail("400", "请输入持卡人姓名");
            }
            if (!isMobile(r.s("phone"))) {
                return fail("400", "请输入正确的手机号");
            }
            if (!codeOk(r.s("phone"), r.s("code"))) {
                return fail("400", "验证码错误");
            }
            String number = r.s("bank_number").replace(" ", "");
            if (!number.matches("\\d{12,19}")) {
                return fail("400", "请输入正确的银行卡号");
            }
            if (!r.s("id_card").matches("\\d{17}[\\dXx]")) {
                return fail("400", "请输入正确的身份证号");
            }
            if (!where("bank_cards", b -> str(b, "carry_id").equals(r.s("carry_id")) && str(b, "bank_number").equals(number)).isEmpty()) {
                return fail("400", "该银行卡已添加");
            }
            JSONObject b = new JSONObject(true);
            b.put("id", nextId("bank_cards", "id"));
            b.put("carry_id", r.s("carry_id"));
            b.put("type", r.s("type").isEmpty() ? "1" : r.s("type"));
            b.put("name", r.s("name"));
            b.put("phone", r.s("phone"));
            b.put("bank_number", number);
            b.put("id_card", r.s("id_card"));
            list("bank_cards").add(b);
            return ok("添加成功");
        });
        s.on("bank/del", r -> {
            int n = 0;
            for (String id : r.s("ids").split(",")) {
                JSONObject b = find("bank_cards", "id", id.trim());
                if (b != null) {
                    list("bank_cards").remove(b);
                    n++;
                }
            }
            return n == 0 ? fail("400", "请选择要删除的银行卡") : ok("删除成功");
        });

        // ------------------------------------------------------------------ referrals
        s.on("Driver_mine/recom", r -> {
            JSONObject m = member(r.s("user_id"));
            if (m == null) {
                return fail("400", "用户不存在");
            }
            String code = str(m, "myrecode");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : newestFirst("members", p -> code.equalsIgnoreCase(str(p, "recode")))) {
                JSONObject row = pick(p, "create_time", "mobile", "user_name", "myrecode");
                row.put("type", "1");
                out.add(row);
            }
            return ok("获取成功").fluentPut("data", page(out, r.page()));
        });
        s.on("Driver_mine/recom_detail", r -> {
            JSONObject from = find("members", "myrecode", r.s("myrecode"));
            JSONObject me = find("members", "myrecode", r.s("recode"));
            List<JSONObject> out = new ArrayList<>();
            if (from != null && me != null) {
                for (JSONObject w : newestFirst("rewards", w -> str(w, "member_id").equals(str(me, "user_id"))
                        && str(w, "from_member_id").equals(str(from, "user_id")))) {
                    out.add(pick(w, "create_time", "price", "type"));
                }
            }
            return ok("获取成功").fluentPut("data", page(out, r.page()));
        });
        s.on("Driver_mine/ranking", r -> {
            JSONObject me = find("members", "myrecode", r.s("myrecode"));
            if (me == null) {
                return fail("400", "推荐码不存在");
            }
            Map<String, Double> sum = new HashMap<>();
            for (Object o : list("rewards")) {
                JSONObject w = (JSONObject) o;
                sum.merge(str(w, "member_id"), num(str(w, "price")), Double::sum);
            }
            List<JSONObject> earners = where("members", m -> sum.containsKey(str(m, "user_id")));
            earners.sort((a, b) -> Double.compare(sum.get(str(b, "user_id")), sum.get(str(a, "user_id"))));
            JSONArray rows = new JSONArray();
            for (JSONObject m : earners) {
                JSONObject row = new JSONObject(true);
                JSONObject ref = find("members", "myrecode", str(m, "recode"));
                row.put("dirver_recode", "");
                row.put("member_recode", str(m, "myrecode"));
                row.put("name", str(m, "user_name"));
                row.put("price", money(sum.get(str(m, "user_id"))));
                row.put("recom_name", ref == null ? "" : str(ref, "user_name"));
                row.put("head_img", str(m, "head_img"));
                row.put("mobile", str(m, "mobile"));
                row.put("tuijian_sum", String.valueOf(where("members", p -> str(m, "myrecode").equalsIgnoreCase(str(p, "recode"))).size()));
                rows.add(row);
            }
            int rank = earners.indexOf(me);
            JSONObject d = new JSONObject(true);
            d.put("myprice", money(sum.getOrDefault(str(me, "user_id"), 0.0)));
            d.put("ranking", rank < 0 ? "未上榜" : String.valueOf(rank + 1));
            d.put("head_img", str(me, "head_img"));
            d.put("ranking_list", rows);
            return ok("获取成功").fluentPut("data", d);
        });

        // ------------------------------------------------------------------ coupons
        s.on("Member_mine/ticket", r -> {
            String uid = r.s("user_id");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : newestFirst("coupons", c -> uid.equals(str(c, "member_id")) && couponStatus(c).equals(r.s("status")))) {
                JSONObject row = pick(c, "id", "type", "member_id", "full_money", "reduce_money", "start_time", "end_time",
                        "create_time", "use_time");
                row.put("status", couponStatus(c));
                out.add(row);
            }
            return ok("获取成功").fluentPut("ticket", page(out, r.page()));
        });

        s.page("Member_mine/integral", r -> { // the offers tab (IntegralFragment): the member's usable coupons
            JSONObject m = member(r.s("user_id"));
            if (m == null) {
                return new String[]{"优惠", "<p>请先登录</p>"};
            }
            StringBuilder b = new StringBuilder("<p>" + or(str(m, "user_name"), str(m, "mobile")) + " 的可用优惠券</p><ul>");
            List<JSONObject> usable = newestFirst("coupons", c -> str(c, "member_id").equals(str(m, "user_id")) && couponStatus(c).equals("1"));
            for (JSONObject c : usable) {
                b.append("<li>满").append(str(c, "full_money")).append("元减").append(str(c, "reduce_money")).append("元，有效期至")
                        .append(str(c, "end_time")).append("</li>");
            }
            if (usable.isEmpty()) {
                b.append("<li>暂无可用优惠券</li>");
            }
            return new String[]{"优惠", b.append("</ul>").toString()};
        });

        // ------------------------------------------------------------------ drivers and couriers
        s.on("Member_mine/my_driver", r -> {
            String uid = r.s("user_id");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : newestFirst("collections", c -> uid.equals(str(c, "member_id")))) {
                JSONObject d = find("drivers", "carry_id", str(c, "carry_id"));
                if (d == null) {
                    continue;
                }
                JSONObject row = pick(d, "carry_id", "user_name", "mobile", "car_type", "head_img", "level", "car_type_id",
                        "if_open", "level_img");
                row.put("member_id", uid);
                row.put("id", str(d, "carry_id"));
                row.put("type", "1");
                row.put("cteate_time", str(c, "cteate_time"));
                out.add(row);
            }
            return ok("获取成功").fluentPut("data", page(out, r.page()));
        });
        s.on("Member_mine/collect", r -> {
            if (member(r.s("user_id")) == null) {
                return fail("400", "请先登录");
            }
            if (!isMobile(r.s("mobile"))) {
                return fail("400", "请输入正确的司机手机号");
            }
            JSONObject d = find("drivers", "mobile", r.s("mobile"));
            if (d == null) {
                return fail("400", "该司机不存在");
            }
            if (!where("collections", c -> str(c, "member_id").equals(r.s("user_id"))
                    && str(c, "carry_id").equals(str(d, "carry_id"))).isEmpty()) {
                return fail("400", "该司机已在我的司机中");
            }
            list("collections").add(new JSONObject(true).fluentPut("member_id", r.s("user_id"))
                    .fluentPut("carry_id", str(d, "carry_id")).fluentPut("cteate_time", now()));
            return ok("添加成功");
        });
        s.on("Member_mine/delCollect", r -> {
            List<JSONObject> c = where("collections", x -> str(x, "member_id").equals(r.s("member_id"))
                    && str(x, "carry_id").equals(r.s("carry_id")));
            if (c.isEmpty()) {
                return fail("400", "该司机不在我的司机中");
            }
            list("collections").removeAll(c);
            return ok("删除成功");
        });
        s.on("Member_mine/driver_home_page", r -> {
            JSONObject d = find("drivers", "carry_id", r.s("carry_id"));
            if (d == null) {
                return fail("400", "司机不存在");
            }
            JSONObject info = pick(d, "user_name", "level", "level_img", "head_img", "car_number", "car_type", "end_length",
                    "car_width", "car_height", "fraction", "good_rate", "all_order");
            info.put("id", str(d, "carry_id"));
            info.put("num", str(d, "all_order"));
            List<JSONObject> reviews = new ArrayList<>();
            JSONArray rv = d.getJSONArray("reviews");
            if (rv != null) {
                for (Object o : rv) {
                    reviews.add(pick((JSONObject) o, "star", "content"));
                }
            }
            Collections.reverse(reviews);
            return ok("获取成功").fluentPut("data", info).fluentPut("appraise", page(reviews, r.page()));
        });
        s.on("Member_home/searchCourier", r -> {
            if (!isMobile(r.s("mobile"))) {
                return fail("400", "请输入正确的快递员手机号");
            }
            JSONObject c = find("couriers", "mobile", r.s("mobile"));
            if (c == null) {
                return fail("400", "未找到该快递员");
            }
            if (!r.s("area_id").isEmpty() && !r.s("area_id").equals(str(c, "area_id"))) {
                return fail("400", "该快递员不负责寄件人所在区域");
            }
            return ok("获取成功").fluentPut("data", pick(c, "id", "mobile", "user_name", "phone", "job_number"));
        });

        // ------------------------------------------------------------------ districts and streets
        s.on("Member_home/cityExpressArea", r -> {
            JSONArray a = new JSONArray();
            for (Object o : list("areas")) {
                if (str((JSONObject) o, "area_name").contains(r.s("str"))) {
                    a.add(pick((JSONObject) o, "area_id", "area_name"));
                }
            }
            return ok("获取成功").fluentPut("data", a);
        });
        s.on("Member_home/cityExpressStreet", r -> {
            if (find("areas", "area_id", r.s("street_id")) == null) {
                return fail("400", "请先选择区域");
            }
            JSONArray a = new JSONArray();
            for (JSONObject st : where("streets", st -> str(st, "area_id").equals(r.s("street_id"))
                    && str(st, "zone_street_name").contains(r.s("search_name")))) {
                a.add(pick(st, "id", "zone_street_name"));
            }
            return ok("获取成功").fluentPut("data", a);
        });

        // ------------------------------------------------------------------ sender–receiver pairs
        s.on("Member_address/sender_addressList", r -> {
            String uid = r.s("user_id");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : newestFirst("sender_addresses", a -> uid.equals(str(a, "member_id")))) {
                out.add(pairRow(a));
            }
            return ok("获取成功").fluentPut("data", page(out, r.page()));
        });
        s.on("Member_address/sender_delAddress", r -> {
            JSONObject a = find("sender_addresses", "id", r.s("address_id"));
            if (a == null || !str(a, "member_id").equals(r.s("user_id"))) {
                return fail("400", "地址不存在");
            }
            list("sender_addresses").remove(a);
            return ok("删除成功");
        });
        s.on("Member_address/sender_addAddress", r -> { // path chosen for the missing PostAddSenderAddress
            if (member(r.s("member_id")) == null) {
                return fail("400", "请先登录");
            }
            String err = checkPair(r);
            if (err != null) {
                return fail("400", err);
            }
            JSONObject a;
            if (r.s("id").isEmpty()) {
                a = new JSONObject(true);
                a.put("id", nextId("sender_addresses", "id"));
                a.put("member_id", r.s("member_id"));
                list("sender_addresses").add(a);
            } else {
                a = find("sender_addresses", "id", r.s("id"));
                if (a == null || !str(a, "member_id").equals(r.s("member_id"))) {
                    return fail("400", "地址不存在");
                }
            }
            for (String k : new String[]{"send_name", "send_phone", "send_area_id", "send_street_id", "send_address",
                    "receive_name", "receive_phone", "receive_area_id", "receive_address"}) {
                a.put(k, r.s(k));
            }
            JSONObject street = find("streets", "id", r.s("receive_street_id"));
            if (street == null) { // an edit left as loaded sends the receiver street by its text only
                List<JSONObject> named = where("streets", st -> str(st, "area_id").equals(r.s("receive_area_id"))
                        && str(st, "zone_street_name").equals(r.s("receive_street_text")));
                street = named.isEmpty() ? null : named.get(0);
            }
            a.put("receive_street_id", street == null ? "" : str(street, "id"));
            a.put("receive_street_text", street == null ? "" : str(street, "zone_street_name"));
            return ok(r.s("id").isEmpty() ? "添加成功" : "修改成功");
        });
        s.on("Member_address/sender_addressPage", r -> { // path chosen for the missing PostAddressPage
            JSONObject a = find("sender_addresses", "id", r.s("address_id"));
            if (a == null) {
                return fail("400", "地址不存在");
            }
            JSONObject row = pairRow(a);
            row.put("send_area", str(row, "send_area_name"));
            row.put("send_street", str(row, "send_street_name"));
            row.put("receive_area", str(row, "receive_area_name"));
            row.put("receive_street_text", str(row, "receive_street_name"));
            return ok("获取成功").fluentPut("data", row);
        });

        // ------------------------------------------------------------------ freight routes
        s.on("Member_address/addressList", r -> {
            String uid = r.s("user_id");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : newestFirst("routes", a -> uid.equals(str(a, "member_id")))) {
                JSONObject row = pick(a, "id", "type", "member_id", "order_id");
                row.put("address", a.getJSONArray("address"));
                out.add(row);
            }
            return ok("获取成功").fluentPut("data", page(out, r.page()));
        });
        s.on("Member_address/delAddress", r -> {
            JSONObject a = find("routes", "id", r.s("address_id"));
            if (a == null || !str(a, "member_id").equals(r.s("user_id"))) {
                return fail("400", "路线不存在");
            }
            list("routes").remove(a);
            return ok("删除成功");
        });
        s.on("Member_address/historicalAddress", r -> {
            String uid = r.s("user_id");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : newestFirst("freight_orders", o -> uid.equals(str(o, "member_id"))
                    && !str(o, "history_hidden").equals("1") && !str(o, "order_status").equals("1"))) {
                out.add(new JSONObject(true).fluentPut("id", str(o, "order_id")).fluentPut("address", o.getJSONArray("address")));
            }
            return ok("获取成功").fluentPut("data", page(out, r.page()));
        });
        s.on("Member_address/delHistoricalAddress", r -> {
            JSONObject o = find("freight_orders", "order_id", r.s("id"));
            if (o == null || !str(o, "member_id").equals(r.s("user_id")) || str(o, "history_hidden").equals("1")) {
                return fail("400", "地址不存在");
            }
            o.put("history_hidden", "1");
            return ok("删除成功");
        });
        s.on("Member_address/addAddress", r -> {
            JSONObject o = find("freight_orders", "order_id", r.s("order_id"));
            if (o == null || !str(o, "member_id").equals(r.s("member_id"))) {
                return fail("400", "地址不存在");
            }
            if (!where("routes", a -> str(a, "member_id").equals(r.s("member_id"))
                    && String.valueOf(a.get("address")).equals(String.valueOf(o.get("address")))).isEmpty()) {
                return fail("400", "该路线已是常用路线");
            }
            JSONObject a = new JSONObject(true);
            a.put("id", nextId("routes", "id"));
            a.put("type", "1");
            a.put("member_id", r.s("member_id"));
            a.put("order_id", str(o, "order_id"));
            a.put("address", o.getJSONArray("address"));
            list("routes").add(a);
            return ok("设置成功");
        });

        // ------------------------------------------------------------------ last used
        s.on("index/lastSendAddress", r -> {
            List<JSONObject> mine = newestFirst("express_orders", o -> str(o, "member_id").equals(r.s("user_id")));
            if (mine.isEmpty()) {
                return fail("400", "暂无寄件记录");
            }
            JSONObject o = mine.get(0);
            JSONObject d = pick(o, "send_name", "send_phone", "send_area_id", "send_street_id", "send_address", "sender_id");
            d.put("send_area", areaName(str(o, "send_area_id")));
            d.put("send_street", streetName(str(o, "send_street_id")));
            JSONObject c = find("couriers", "id", str(o, "sender_id"));
            d.put("sender_user_name", c == null ? "" : str(c, "user_name"));
            if (c == null) {
                d.put("sender_id", "");
            }
            return ok("获取成功").fluentPut("data", d);
        });
        s.on("index/lastDriverAddress", r -> {
            List<JSONObject> mine = newestFirst("freight_orders", o -> str(o, "member_id").equals(r.s("user_id"))
                    && str(o, "type").equals(r.s("type")));
            if (mine.isEmpty()) {
                return fail("400", "暂无下单记录");
            }
            JSONObject o = mine.get(0);
            JSONObject m = member(r.s("user_id"));
            JSONObject d = new JSONObject(true);
            d.put("member_user_name", or(str(o, "member_user_name"), str(m, "user_name")));
            d.put("member_user_phone", or(str(o, "member_user_phone"), str(m, "mobile")));
            d.put("user_name", or(str(o, "user_name"), str(m, "user_name")));
            d.put("phone", or(str(o, "phone"), str(m, "mobile")));
            JSONObject driver = find("drivers", "carry_id", str(o, "driver_id"));
            d.put("driver_id", driver == null ? "" : str(driver, "carry_id"));
            d.put("driver_user_name", driver == null ? "" : str(driver, "user_name"));
            return ok("获取成功").fluentPut("data", d);
        });
    }

    private JSONObject pairRow(JSONObject a) {
        JSONObject row = pick(a, "id", "send_name", "send_phone", "send_area_id", "send_street_id", "send_address",
                "receive_name", "receive_phone", "receive_area_id", "receive_street_id", "receive_address");
        row.put("send_area_name", areaName(str(a, "send_area_id")));
        row.put("send_street_name", streetName(str(a, "send_street_id")));
        row.put("receive_area_name", areaName(str(a, "receive_area_id")));
        row.put("receive_street_name", streetName(str(a, "receive_street_id")));
        row.put("send_new", "大庆市" + str(row, "send_area_name") + str(row, "send_street_name") + str(a, "send_address"));
        row.put("receive_new", "大庆市" + str(row, "receive_area_name") + str(row, "receive_street_name") + str(a, "receive_address"));
        return row;
    }

    private String checkPair(StandInServer.Req r) {
        if (r.s("send_name").isEmpty()) {
            return "请输入寄件人姓名";
        }
        if (!isMobile(r.s("send_phone"))) {
            return "请输入正确的寄件人电话";
        }
        if (find("areas", "area_id", r.s("send_area_id")) == null) {
            return "请选择寄件人区域";
        }
        if (r.s("send_address").isEmpty()) {
            return "请输入寄件人详细地址";
        }
        if (r.s("receive_name").isEmpty()) {
            return "请输入收件人姓名";
        }
        if (!isMobile(r.s("receive_phone"))) {
            return "请输入正确的收件人电话";
        }
        if (find("areas", "area_id", r.s("receive_area_id")) == null) {
            return "请选择收件人区域";
        }
        if (r.s("receive_address").isEmpty()) {
            return "请输入收件人详细地址";
        }
        return null;
    }
}
