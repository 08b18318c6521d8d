/*
 * Part of the plain stand-in for the app's backend server (see StandInServer), written from the app's requests:
 * account (codes, register, login, passwords, WeChat/Alipay sign-in and binding), profile, notices and the
 * app-wide items (version, backgrounds, home ad, work time, feedback).
 */
package com.lc.suyuncustomer.server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Locale;

class AccountApi extends Api {

    AccountApi(StandInServer s) {
        super(s);
    }

    @Override
    void install() {
        // ------------------------------------------------------------------ codes, register, login
        s.on("register/random_str", r -> {
            String chars = "abcdefghjkmnpqrstuvwxyz23456789";
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                b.append(chars.charAt(RANDOM.nextInt(chars.length())));
            }
            list("captchas").add(b.toString());
            return ok("获取成功").fluentPut("data", b.toString());
        });
        s.on("Register/memberGetCode", r -> {
            String mobile = r.s("mobile");
            if (!isMobile(mobile)) {
                return fail("400", "请输入正确的手机号");
            }
            if (r.fields.containsKey("random")) { // registration (the bank-card form sends no captcha)
                if (!list("captchas").contains(r.s("random"))) {
                    return fail("400", "图形验证码错误");
                }
                if (memberByMobile(mobile) != null) {
                    return fail("400", "该手机号已注册");
                }
            }
            return codeReply(mobile);
        });
        s.on("Register/checkMemberGetCode", r -> {
            String mobile = r.s("mobile");
            if (memberByMobile(mobile) != null) {
                return fail("400", "该手机号已注册");
            }
            if (!codeOk(mobile, r.s("code"))) {
                return fail("400", "验证码错误");
            }
            return ok("验证成功").fluentPut("data", new JSONObject(true).fluentPut("mobile", mobile));
        });
        s.on("Register/memberRegister", r -> {
            JSONObject m = register(r);
            return m.containsKey("code") ? m : ok("注册成功");
        });
        s.on("Login/memberLogin", r -> {
            JSONObject m = memberByMobile(r.s("mobile"));
            if (m == null) {
                return fail("400", "该手机号未注册");
            }
            if (r.s("password").isEmpty() || !r.s("password").equals(str(m, "password"))) {
                return fail("400", "账号或密码错误");
            }
            return ok("登录成功").fluentPut("data", pick(m, "user_id", "mobile"));
        });
        s.on("Password/senderForgetCode", r -> {
            if (!isMobile(r.s("mobile"))) {
                return fail("400", "请输入正确的手机号");
            }
            if (memberByMobile(r.s("mobile")) == null) {
                return fail("400", "该手机号未注册");
            }
            return codeReply(r.s("mobile"));
        });
        s.on("Password/senderFindPassword", r -> {
            JSONObject m = memberByMobile(r.s("mobile"));
            if (m == null) {
                return fail("400", "该手机号未注册");
            }
            return setPassword(m, r);
        });
        s.on("Password/senderEditPasswordCode", r -> {
            JSONObject m = member(r.s("user_id"));
            if (m == null) {
                return fail("400", "用户不存在");
            }
            if (!r.s("mobile").equals(str(m, "mobile"))) {
                return fail("400", "请输入当前账号绑定的手机号");
            }
            return codeReply(r.s("mobile"));
        });
        s.on("Password/senderEditPassword", r -> {
            JSONObject m = member(r.s("user_id"));
            if (m == null || !r.s("mobile").equals(str(m, "mobile"))) {
                return fail("400", "请输入当前账号绑定的手机号");
            }
            return setPassword(m, r);
        });
        s.on("Member_change/memberChangeCode", r -> {
            JSONObject m = member(r.s("user_id"));
            if (m == null) {
                return fail("400", "用户不存在");
            }
            if (!r.s("old_mobile").equals(str(m, "mobile"))) {
                return fail("400", "原手机号不正确");
            }
            if (!isMobile(r.s("mobile"))) {
                return fail("400", "请输入正确的新手机号");
            }
            if (memberByMobile(r.s("mobile")) != null) {
                return fail("400", "该手机号已注册");
            }
            return codeReply(r.s("mobile"));
        });
        s.on("Member_change/memberChangeMobile", r -> {
            JSONObject m = member(r.s("user_id"));
            if (m == null || !r.s("old_mobile").equals(str(m, "mobile"))) {
                return fail("400", "原手机号不正确");
            }
            if (memberByMobile(r.s("mobile")) != null) {
                return fail("400", "该手机号已注册");
            }
            if (!codeOk(r.s("mobile"), r.s("code"))) {
                return fail("400", "验证码错误");
            }
            m.put("mobile", r.s("mobile"));
            return ok("修改成功").fluentPut("data", pick(m, "user_id", "mobile"));
        });
        s.on("Third_way/memberGetCode", r -> {
            if (!isMobile(r.s("mobile"))) {
                return fail("400", "请输入正确的手机号");
            }
            JSONObject d = codeReply(r.s("mobile"));
            d.getJSONObject("data").put("user_id", r.s("user_id"));
            return d;
        });

        // ------------------------------------------------------------------ WeChat
        s.on("Third_we_login/accessToken", r -> { // path chosen for the missing PostAccessToken
            if (r.s("code").isEmpty()) {
                return fail("400", "授权失败");
            }
            return ok("授权成功").fluentPut("data", new JSONObject(true)
                    .fluentPut("openid", "wx_openid_" + r.s("code")).fluentPut("unionid", "wx_unionid_" + r.s("code")));
        });
        s.on("Third_we_login/memberWeChatLogin", r -> {
            JSONObject m = byWechat(r.s("openid"), r.s("unionid"));
            if (m != null) {
                return ok("登录成功").fluentPut("data", pick(m, "user_id", "mobile"));
            }
            if (r.s("openid").isEmpty()) {
                return fail("400", "授权失败");
            }
            return fail("201", "请绑定手机号").fluentPut("data", new JSONObject(true)
                    .fluentPut("openid", r.s("openid")).fluentPut("unionid", r.s("unionid")));
        });
        s.on("Third_we_login/senderWeChatCode", r -> {
            JSONObject d = new JSONObject(true).fluentPut("openid", r.s("openid")).fluentPut("unionid", r.s("unionid"))
                    .fluentPut("mobile", r.s("mobile"));
            if (!isMobile(r.s("mobile"))) {
                return fail("400", "请输入正确的手机号");
            }
            issueCode(r.s("mobile"));
            return ok("验证码已发送").fluentPut("data", d);
        });
        s.on("Third_we_login/checkSendWeChatMobileCode", r -> {
            JSONObject d = new JSONObject(true).fluentPut("openid", r.s("openid")).fluentPut("unionid", r.s("unionid"))
                    .fluentPut("mobile", r.s("mobile")).fluentPut("user_id", "").fluentPut("if_bind", "0")
                    .fluentPut("type", "1").fluentPut("status", "0");
            if (!codeOk(r.s("mobile"), r.s("code"))) {
                return fail("400", "验证码错误");
            }
            JSONObject m = memberByMobile(r.s("mobile"));
            if (m == null) {
                return fail("201", "请设置登录密码").fluentPut("data", d);
            }
            if (byWechat(r.s("openid"), r.s("unionid")) != null && byWechat(r.s("openid"), r.s("unionid")) != m) {
                return fail("400", "该微信已绑定其他账号").fluentPut("data", d);
            }
            m.put("wechat_openid", r.s("openid"));
            m.put("wechat_unionid", r.s("unionid"));
            d.put("user_id", str(m, "user_id"));
            d.put("if_bind", "1");
            d.put("status", "1");
            return ok("绑定成功").fluentPut("data", d);
        });
        s.on("Third_we_login/memberRegister", r -> {
            if (r.s("openid").isEmpty()) {
                return fail("400", "授权信息缺失");
            }
            if (byWechat(r.s("openid"), r.s("unionid")) != null) {
                return fail("400", "该微信已绑定其他账号");
            }
            JSONObject m = register(r);
            if (m.containsKey("code")) {
                return m;
            }
            m.put("wechat_openid", r.s("openid"));
            m.put("wechat_unionid", r.s("unionid"));
            return ok("注册成功").fluentPut("data", pick(m, "user_id", "mobile"));
        });

        // ------------------------------------------------------------------ Alipay
        s.on("Third_ali_login/memberAliLogin", r -> {
            JSONObject m = byAli(r.s("alipay_user_id"));
            if (m != null) {
                return ok("登录成功").fluentPut("data", pick(m, "user_id", "mobile"));
            }
            if (r.s("alipay_user_id").isEmpty()) {
                return fail("400", "授权失败");
            }
            return fail("201", "请绑定手机号").fluentPut("data", new JSONObject(true)
                    .fluentPut("alipay_user_id", r.s("alipay_user_id")).fluentPut("alipay_open_id", r.s("alipay_open_id")));
        });
        s.on("Third_ali_login/senderAlipayCode", r -> {
            JSONObject d = new JSONObject(true).fluentPut("alipay_user_id", r.s("alipay_user_id"))
                    .fluentPut("alipay_open_id", r.s("alipay_open_id")).fluentPut("mobile", r.s("mobile"));
            if (!isMobile(r.s("mobile"))) {
                return fail("400", "请输入正确的手机号");
            }
            issueCode(r.s("mobile"));
            return ok("验证码已发送").fluentPut("data", d);
        });
        s.on("Third_ali_login/checkSendAliMobileCode", r -> {
            JSONObject d = new JSONObject(true).fluentPut("alipay_user_id", r.s("alipay_user_id"))
                    .fluentPut("alipay_open_id", r.s("alipay_open_id")).fluentPut("mobile", r.s("mobile")).fluentPut("user_id", "");
            if (!codeOk(r.s("mobile"), r.s("code"))) {
                return fail("400", "验证码错误");
            }
            JSONObject m = memberByMobile(r.s("mobile"));
            if (m == null) {
                return fail("201", "请设置登录密码").fluentPut("data", d);
            }
            JSONObject other = byAli(r.s("alipay_user_id"));
            if (other != null && other != m) {
                return fail("400", "该支付宝已绑定其他账号").fluentPut("data", d);
            }
            m.put("alipay_user_id", r.s("alipay_user_id"));
            m.put("alipay_open_id", r.s("alipay_open_id"));
            d.put("user_id", str(m, "user_id"));
            return ok("绑定成功").fluentPut("data", d);
        });
        s.on("Third_ali_login/memberRegister", r -> {
            if (r.s("alipay_user_id").isEmpty()) {
                return fail("400", "授权信息缺失");
            }
            if (byAli(r.s("alipay_user_id")) != null) {
                return fail("400", "该支付宝已绑定其他账号");
            }
            JSONObject m = register(r);
            if (m.containsKey("code")) {
                return m;
            }
            m.put("alipay_user_id", r.s("alipay_user_id"));
            m.put("alipay_open_id", r.s("alipay_open_id"));
            return ok("注册成功").fluentPut("data", pick(m, "user_id", "mobile"));
        });

        // ------------------------------------------------------------------ profile
        s.on("Member_mine/my", r -> {
            JSONObject m = member(r.s("user_id"));
            if (m == null) {
                return fail("400", "用户不存在");
            }
            JSONObject d = pick(m, "user_id", "mobile", "head_img", "user_name");
            JSONObject ref = find("members", "myrecode", str(m, "recode"));
            d.put("recom", ref == null ? "" : str(ref, "user_name"));
            d.put("recom_number", ref == null ? "" : str(ref, "mobile"));
            return ok("获取成功").fluentPut("service_tel", serviceTel()).fluentPut("data", d);
        });
        s.on("Member_mine/index", r -> {
            JSONObject m = member(r.s("user_id"));
            if (m == null) {
                return fail("400", "用户不存在");
            }
            JSONObject d = pick(m, "user_id", "mobile", "head_img", "user_name", "birthday", "register_city_name", "sex",
                    "myrecode", "recode");
            d.put("wechat", str(m, "wechat_openid").isEmpty() ? "0" : "1");
            d.put("alipay", str(m, "alipay_user_id").isEmpty() ? "0" : "1");
            return ok("获取成功").fluentPut("data", d);
        });
        s.on("Member_mine/username_update", r -> {
            JSONObject m = member(r.s("user_id"));
            if (m == null) {
                return fail("400", "用户不存在");
            }
            if (r.s("user_name").isEmpty()) {
                return fail("400", "请输入昵称");
            }
            m.put("user_name", r.s("user_name"));
            return ok("修改成功").fluentPut("user_id", str(m, "user_id")).fluentPut("user_name", str(m, "user_name"));
        });
        s.on("Member_mine/birthday_update", r -> {
            JSONObject m = member(r.s("user_id"));
            if (m == null) {
                return fail("400", "用户不存在");
            }
            if (!r.s("birthday").matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
                return fail("400", "请选择生日");
            }
            m.put("birthday", r.s("birthday"));
            return ok("修改成功").fluentPut("user_id", str(m, "user_id")).fluentPut("birthday", str(m, "birthday"));
        });
        s.on("Member_mine/sex_update", r -> {
            JSONObject m = member(r.s("user_id"));
            if (m == null) {
                return fail("400", "用户不存在");
            }
            if (!r.s("sex").equals("1") && !r.s("sex").equals("2")) {
                return fail("400", "请选择性别");
            }
            m.put("sex", r.s("sex"));
            return ok("修改成功");
        });
        s.on("Member_mine/headimg_update", r -> {
            JSONObject m = member(r.s("user_id"));
            if (m == null) {
                return fail("400", "用户不存在");
            }
            if (!r.files.containsKey("head_img")) {
                return fail("400", "请选择头像");
            }
            m.put("head_img", s.fileUrl(r.files.get("head_img")));
            return ok("修改成功").fluentPut("user_id", str(m, "user_id")).fluentPut("head_img", str(m, "head_img"));
        });
        s.on("Member_mine/update_city", r -> {
            JSONObject m = member(r.s("user_id"));
            if (m == null) {
                return fail("400", "用户不存在");
            }
            if (r.s("register_city_name").isEmpty()) {
                return fail("400", "请选择城市");
            }
            m.put("register_city_name", r.s("register_city_name"));
            return ok("修改成功");
        });
        s.on("Driver_mine/edit_code", r -> {
            JSONObject m = member(r.s("user_id"));
            if (m == null) {
                return fail("400", "用户不存在");
            }
            if (!str(m, "recode").isEmpty()) {
                return fail("400", "您已填写过推荐人");
            }
            if (r.s("recode").isEmpty()) {
                return fail("400", "请输入推荐码");
            }
            if (r.s("recode").equalsIgnoreCase(str(m, "myrecode"))) {
                return fail("400", "不能填写自己的推荐码");
            }
            JSONObject ref = findCode(r.s("recode"));
            if (ref == null) {
                return fail("400", "推荐码不存在");
            }
            m.put("recode", str(ref, "myrecode"));
            return ok("提交成功");
        });
        s.on("Relieve/Relieve", r -> {
            JSONObject m = member(r.s("user_id"));
            if (m == null) {
                return fail("400", "用户不存在");
            }
            if (r.s("re_type").equals("1")) {
                if (str(m, "wechat_openid").isEmpty()) {
                    return fail("400", "未绑定微信");
                }
                m.put("wechat_openid", "");
                m.put("wechat_unionid", "");
            } else if (r.s("re_type").equals("2")) {
                if (str(m, "alipay_user_id").isEmpty()) {
                    return fail("400", "未绑定支付宝");
                }
                m.put("alipay_user_id", "");
                m.put("alipay_open_id", "");
            } else {
                return fail("400", "解绑类型错误");
            }
            return ok("解绑成功");
        });
        s.on("Binding/wechat", r -> {
            JSONObject m = member(r.s("user_id"));
            if (m == null) {
                return fail("400", "用户不存在");
            }
            if (r.s("openid").isEmpty()) {
                return fail("400", "授权失败");
            }
            JSONObject other = byWechat(r.s("openid"), r.s("unionid"));
            if (other != null && other != m) {
                return fail("400", "该微信已绑定其他账号");
            }
            m.put("wechat_openid", r.s("openid"));
            m.put("wechat_unionid", r.s("unionid"));
            return ok("绑定成功");
        });
        s.on("Binding/ali", r -> {
            JSONObject m = member(r.s("user_id"));
            if (m == null) {
                return fail("400", "用户不存在");
            }
            if (r.s("alipay_user_id").isEmpty()) {
                return fail("400", "授权失败");
            }
            JSONObject other = byAli(r.s("alipay_user_id"));
            if (other != null && other != m) {
                return fail("400", "该支付宝已绑定其他账号");
            }
            m.put("alipay_user_id", r.s("alipay_user_id"));
            m.put("alipay_open_id", r.s("alipay_open_id"));
            return ok("绑定成功");
        });
        s.on("Feed_back/memberFeed", r -> {
            if (member(r.s("user_id")) == null) {
                return fail("400", "请先登录");
            }
            if (r.s("content").isEmpty()) {
                return fail("400", "请输入反馈内容");
            }
            list("feedback").add(new JSONObject(true).fluentPut("member_id", r.s("user_id"))
                    .fluentPut("content", r.s("content")).fluentPut("time", now()));
            return ok("提交成功，感谢您的反馈");
        });

        // ------------------------------------------------------------------ notices
        s.on("Member_message/message_list", r -> {
            String uid = r.s("user_id");
            List<JSONObject> rows = newestFirst("messages", m -> uid.equals(str(m, "member_id")));
            List<JSONObject> out = new java.util.ArrayList<>();
            for (JSONObject m : rows) {
                out.add(pick(m, "message_id", "message_type", "type", "member_id", "title", "describe", "create_time",
                        "content", "message", "order_id", "url"));
            }
            return ok("获取成功").fluentPut("data", page(out, r.page()));
        });
        s.on("member_message/delMessage", r -> {
            JSONObject m = find("messages", "message_id", r.s("message_id"));
            if (m == null || !r.s("member_id").equals(str(m, "member_id"))) {
                return fail("400", "消息不存在");
            }
            list("messages").remove(m);
            return ok("删除成功");
        });
        s.on("del_order/emptyMemberMessage", r -> {
            String uid = r.s("member_id");
            List<JSONObject> mine = where("messages", m -> uid.equals(str(m, "member_id")));
            if (mine.isEmpty()) {
                return fail("400", "暂无消息");
            }
            list("messages").removeAll(mine);
            return ok("清空成功");
        });

        // ------------------------------------------------------------------ app-wide items
        s.on("Version_up/memberVersion", r -> {
            if (num(r.s("version")) < num(str(config(), "latest_version"))) {
                return ok("检测到新版本");
            }
            return fail("400", "已是最新版本");
        });
        s.on("App_login/member", r -> ok("获取成功").fluentPut("data",
                new JSONObject(true).fluentPut("loginimg", str(config(), "loginimg"))));
        s.on("app_login/memberindex", r -> ok("获取成功").fluentPut("data", pick(config().getJSONObject("home"),
                "driver", "sender", "other", "expensive", "driver_gif", "sender_gif", "other_gif", "expensive_gif")));
        s.on("advert/indexadvert", r -> {
            JSONObject ad = config().getJSONObject("advert");
            if (ad == null || str(ad, "advert").isEmpty()) {
                return fail("400", "暂无广告");
            }
            return ok("获取成功").fluentPut("data", pick(ad, "advert", "title", "url"));
        });
        s.on("confirm/index", r -> ok("获取成功").fluentPut("data", str(config(), "is_open")));
        s.on("Work_time/works", r -> ok("获取成功").fluentPut("data", new JSONObject(true).fluentPut("work_time",
                pick(config().getJSONObject("work_time"), "title", "start_time", "end_time", "describe"))));
        s.on("index/info", r -> {
            if (member(r.s("user_id")) == null) {
                return fail("400", "用户不存在");
            }
            return ok("获取成功").fluentPut("info", str(config(), "extra_info")).fluentPut("memory", str(config(), "extra_memory"));
        });
    }

    /** The code goes to the phone by SMS only; the reply does not carry it, the checking request sends it back. */
    private JSONObject codeReply(String mobile) {
        issueCode(mobile);
        return ok("验证码已发送").fluentPut("data", new JSONObject(true).fluentPut("mobile", mobile));
    }

    private JSONObject setPassword(JSONObject m, StandInServer.Req r) {
        if (!codeOk(r.s("mobile"), r.s("code"))) {
            return fail("400", "验证码错误");
        }
        if (r.s("password").isEmpty() || !r.s("password").equals(r.s("password_confirm"))) {
            return fail("400", "两次输入的密码不一致");
        }
        m.put("password", r.s("password"));
        return ok("修改成功");
    }

    /** Creates a member from a registration request, or returns a failure reply (which has a "code"). */
    private JSONObject register(StandInServer.Req r) {
        String mobile = r.s("mobile");
        if (!isMobile(mobile)) {
            return fail("400", "请输入正确的手机号");
        }
        if (memberByMobile(mobile) != null) {
            return fail("400", "该手机号已注册");
        }
        if (r.s("password").isEmpty() || !r.s("password").equals(r.s("password_confirm"))) {
            return fail("400", "两次输入的密码不一致");
        }
        JSONObject ref = null;
        if (!r.s("recode").isEmpty()) {
            ref = findCode(r.s("recode"));
            if (ref == null) {
                return fail("400", "推荐码不存在");
            }
        }
        String id = nextId("members", "user_id");
        JSONObject m = new JSONObject(true);
        m.put("user_id", id);
        m.put("mobile", mobile);
        m.put("password", r.s("password"));
        m.put("user_name", "");
        m.put("head_img", "");
        m.put("sex", "");
        m.put("birthday", "");
        m.put("register_city_name", r.s("register_city_name"));
        m.put("myrecode", String.format(Locale.ROOT, "SY%04d", 1000 + Integer.parseInt(id)));
        m.put("recode", ref == null ? "" : str(ref, "myrecode"));
        m.put("wallet", "0.00");
        m.put("create_time", now());
        list("members").add(m);
        return m;
    }

    private JSONObject findCode(String code) {
        for (Object o : list("members")) {
            if (str((JSONObject) o, "myrecode").equalsIgnoreCase(code)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private JSONObject byWechat(String openid, String unionid) {
        for (Object o : list("members")) {
            JSONObject m = (JSONObject) o;
            if ((!openid.isEmpty() && openid.equals(str(m, "wechat_openid")))
                    || (!unionid.isEmpty() && unionid.equals(str(m, "wechat_unionid")))) {
                return m;
            }
        }
        return null;
    }

    private JSONObject byAli(String alipayUserId) {
        return find("members", "alipay_user_id", alipayUserId);
    }
}
