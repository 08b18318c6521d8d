/*
 * Part of the plain stand-in for the app's backend server (see StandInServer), written from the app's requests:
 * the helpers its endpoint groups share (replies, paging, look-ups, money and time formats).
 */
package com.lc.suyuncustomer.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.function.Predicate;

abstract class Api {

    static final int PER_PAGE = 10;
    static final Random RANDOM = new Random();

    final StandInServer s;

    Api(StandInServer s) {
        this.s = s;
    }

    abstract void install();

    // ------------------------------------------------------------------------------------------ replies

    static JSONObject ok(String message) {
        JSONObject o = new JSONObject(true);
        o.put("code", "200");
        o.put("message", message);
        return o;
    }

    static JSONObject fail(String code, String message) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("message", message);
        return o;
    }

    /** Laravel-style page of rows (newest first is up to the caller). */
    static JSONObject page(List<JSONObject> rows, int page) {
        JSONObject p = new JSONObject(true);
        int total = rows.size();
        p.put("total", total);
        p.put("per_page", PER_PAGE);
        p.put("current_page", page);
        p.put("last_page", Math.max(1, (total + PER_PAGE - 1) / PER_PAGE));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(total, page * PER_PAGE); i++) {
            data.add(rows.get(i));
        }
        p.put("data", data);
        return p;
    }

    /** A copy of the given keys of o, each a non-null string ("" when absent). */
    static JSONObject pick(JSONObject o, String... keys) {
        JSONObject r = new JSONObject(true);
        for (String k : keys) {
            r.put(k, str(o, k));
        }
        return r;
    }

    static String or(String v, String dflt) {
        return v == null || v.isEmpty() ? dflt : v;
    }

    static String str(JSONObject o, String key) {
        Object v = o == null ? null : o.get(key);
        return v == null ? "" : v.toString();
    }

    // ------------------------------------------------------------------------------------------ state

    JSONArray list(String name) {
        return s.list(name);
    }

    JSONObject config() {
        return s.db.getJSONObject("config");
    }

    String serviceTel() {
        return str(config(), "service_tel");
    }

    JSONObject find(String list, String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (Object o : list(list)) {
            JSONObject j = (JSONObject) o;
            if (value.equals(str(j, key))) {
                return j;
            }
        }
        return null;
    }

    List<JSONObject> where(String list, Predicate<JSONObject> p) {
        List<JSONObject> r = new ArrayList<>();
        for (Object o : list(list)) {
            if (p.test((JSONObject) o)) {
                r.add((JSONObject) o);
            }
        }
        return r;
    }

    /** Rows of a list matching p, last added first. */
    List<JSONObject> newestFirst(String list, Predicate<JSONObject> p) {
        List<JSONObject> r = where(list, p);
        Collections.reverse(r);
        return r;
    }

    String nextId(String list, String key) {
        long max = 0;
        for (Object o : list(list)) {
            try {
                max = Math.max(max, Long.parseLong(str((JSONObject) o, key)));
            } catch (NumberFormatException ignored) {
                // ids are numeric in this stand-in
            }
        }
        return String.valueOf(max + 1);
    }

    JSONObject member(String id) {
        return find("members", "user_id", id);
    }

    JSONObject memberByMobile(String mobile) {
        return find("members", "mobile", mobile);
    }

    String areaName(String id) {
        return str(find("areas", "area_id", id), "area_name");
    }

    String streetName(String id) {
        return str(find("streets", "id", id), "zone_street_name");
    }

    /** Adds amount (may be negative) to the member's wallet and writes a ledger row. */
    void ledger(JSONObject m, String priceType, double amount) {
        m.put("wallet", money(num(str(m, "wallet")) + amount));
        JSONObject row = new JSONObject(true);
        row.put("member_id", str(m, "user_id"));
        row.put("price_type", priceType);
        row.put("order_money", money(Math.abs(amount)));
        row.put("create_time", now());
        list("ledger").add(row);
    }

    String issueCode(String mobile) {
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        s.smsCodes.put(mobile, code);
        return code;
    }

    boolean codeOk(String mobile, String code) {
        return !code.isEmpty() && code.equals(s.smsCodes.get(mobile));
    }

    // ------------------------------------------------------------------------------------------ formats

    static boolean isMobile(String m) {
        return m.matches("1\\d{10}");
    }

    static double num(String v) {
        if (v == null) {
            return 0;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("-?\\d+(\\.\\d+)?").matcher(v);
        return m.find() ? Double.parseDouble(m.group()) : 0;
    }

    static boolean isNumber(String v) {
        return v != null && v.trim().matches("\\d+(\\.\\d+)?");
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", Math.round(v * 100) / 100.0);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    static long epoch() {
        return System.currentTimeMillis() / 1000;
    }

    /** Unix seconds → "yyyy-MM-dd HH:mm"; anything else is kept as sent. */
    static String displayTime(String seconds) {
        if (!seconds.matches("\\d{9,11}")) {
            return seconds;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(Long.parseLong(seconds) * 1000));
    }

    static String orderNumber(String prefix, String id) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + id;
    }
}
