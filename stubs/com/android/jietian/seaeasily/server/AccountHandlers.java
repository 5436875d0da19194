// Stand-in for the app's backend server: sign-in, registration and account paths (graph code, SMS
// code, check code, login, register, third-party login, confirm member, roles, exit), the chart
// licence path (always refused) and the payment paths (always unpaid).
package com.android.jietian.seaeasily.server;

import static com.android.jietian.seaeasily.server.StandInServer.done;
import static com.android.jietian.seaeasily.server.StandInServer.fail;
import static com.android.jietian.seaeasily.server.StandInServer.ok;
import static com.android.jietian.seaeasily.server.StandInServer.state;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.jietian.seaeasily.server.StandInServer.Handler;
import com.android.jietian.seaeasily.server.StandInServer.Req;
import com.android.jietian.seaeasily.server.StandInState.Account;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Map;

import javax.imageio.ImageIO;

final class AccountHandlers {

    private static final String DIGITS = "0123456789";
    private static final String ALNUM = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";

    private AccountHandlers() {
    }

    static void register(Map<String, Handler> h) {
        h.put("app/getGraphCode", AccountHandlers::graphCode);
        h.put("app/getVercode1_0", AccountHandlers::smsCodeByGraph);
        h.put("app/beforeGetVercode", AccountHandlers::beforeVerCode);
        h.put("app/getVercode2_0", AccountHandlers::smsCodeBySign);
        h.put("app/checkSmsVercode", AccountHandlers::checkSmsCode);
        h.put("app/register", AccountHandlers::register);
        h.put("app/login", AccountHandlers::login);
        h.put("app/login1_0", AccountHandlers::passwordLogin);
        h.put("app/weixinLogin", AccountHandlers::thirdLogin);
        h.put("app/qqLogin", AccountHandlers::thirdLogin);
        h.put("app/confirmMember", AccountHandlers::confirmMember);
        h.put("app/getMemberInfo", r -> ok(member(r.account())));
        h.put("member/getRoles", AccountHandlers::roles);
        h.put("member/selectRole", AccountHandlers::selectRole);
        h.put("app/selectRole", AccountHandlers::selectRole);
        h.put("app/exitApp", AccountHandlers::exit);
        h.put("app/integralLogin", r -> {
            r.account();
            JSONObject o = new JSONObject(true);
            o.put("success", false);
            o.put("url", "");
            return o;
        });
        // The chart licence server: no key is ever issued.
        h.put("yima/getAuthorizationCode", r -> fail(1, "unlicensed"));
        // Billing: every order stays unpaid.
        h.put("pay/*", r -> {
            r.account();
            JSONObject order = done(false, "unpaid");
            order.put("data", null);
            order.put("orderInfo", null);
            return ok(order);
        });
    }

    private static Object graphCode(Req r) throws Exception {
        String phone = r.p("phone");
        if (phone.isEmpty()) {
            return fail(1, "手机号不能为空");
        }
        String code = state.randomString(4, DIGITS);
        state.graphCodes.put(phone, code);
        JSONObject o = new JSONObject();
        o.put("imgData", Base64.getEncoder().encodeToString(drawDigits(code)));
        return ok(o);
    }

    private static Object smsCodeByGraph(Req r) {
        String phone = r.p("phone");
        String graph = state.graphCodes.get(phone);
        if (graph == null || !graph.equalsIgnoreCase(r.p("graphCode"))) {
            return fail(1, "图形验证码错误");
        }
        state.graphCodes.remove(phone);
        return ok(issueSmsCode(phone));
    }

    private static Object beforeVerCode(Req r) {
        String phone = r.p("phone");
        if (phone.isEmpty()) {
            return fail(1, "手机号不能为空");
        }
        // 16-char key, 8-char payload and 16-char IV, as the screens split it.
        String code = state.randomString(40, ALNUM);
        state.signCodes.put(phone, code);
        Account a = state.accounts.get(phone);
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("isRegistered", a != null ? "1" : "0");
        o.put("havePassword", a != null && a.password != null && !a.password.isEmpty());
        return ok(o);
    }

    private static Object smsCodeBySign(Req r) {
        String phone = r.p("phone");
        if (state.signCodes.remove(phone) == null || r.p("signCode").isEmpty()) {
            return fail(1, "请先获取验证码签名");
        }
        return ok(issueSmsCode(phone));
    }

    /** The SMS code a phone must then give; HttpResult&lt;String&gt; carries it back as its result. */
    private static String issueSmsCode(String phone) {
        // This stub sends no text message: the code is only kept in state.smsCodes and returned to
        // the caller, where an SMS service would deliver it to the phone.
        String code = state.randomString(6, DIGITS);
        state.smsCodes.put(phone, code);
        return code;
    }

    private static boolean smsCodeMatches(String phone, String code) {
        String held = state.smsCodes.get(phone);
        return held != null && !code.isEmpty() && held.equals(code);
    }

    private static Object checkSmsCode(Req r) {
        if (!smsCodeMatches(r.p("phone"), r.p("vercode"))) {
            return fail(1, "验证码错误");
        }
        JSONObject o = done(true, "验证成功");
        o.put("code", 0);
        return ok(o);
    }

    /** Registers a phone, or sets a new password for a held one (the reset screens use it too). */
    private static Object register(Req r) {
        String phone = r.p("phone");
        String password = r.p("password");
        if (phone.isEmpty() || password.isEmpty()) {
            return fail(1, "手机号和密码不能为空");
        }
        if (!smsCodeMatches(phone, r.p("vercode"))) {
            return fail(1, "验证码错误");
        }
        state.smsCodes.remove(phone);
        Account a = state.account(phone);
        a.password = password;
        return ok(userInfo(state.signIn(a)));
    }

    private static Object login(Req r) {
        String phone = r.p("phone");
        if (!smsCodeMatches(phone, r.p("vercode"))) {
            return fail(1, "验证码错误");
        }
        state.smsCodes.remove(phone);
        return ok(userInfo(state.signIn(state.account(phone))));
    }

    private static Object passwordLogin(Req r) {
        Account a = state.accounts.get(r.p("phone"));
        if (a == null || a.password == null || !a.password.equals(r.p("password"))) {
            return fail(1, "用户名或密码不正确");
        }
        return ok(userInfo(state.signIn(a)));
    }

    /**
     * WeChat/QQ login: an openId bound to an account signs in; an unbound one with a phone (and,
     * when given, that phone's SMS code) is bound to it; an unbound one without a phone answers
     * type 2, asking the app to bind a phone.
     */
    private static Object thirdLogin(Req r) {
        String key = r.path + ":" + r.p("openId");
        if (r.p("openId").isEmpty()) {
            return fail(1, "openId不能为空");
        }
        Account a = state.openIds.get(key);
        JSONObject o;
        if (a == null && r.p("phone").isEmpty()) {
            o = done(false, "请绑定手机号");
            o.put("type", 2);
            return ok(o);
        }
        if (a == null) {
            String phone = r.p("phone");
            if (r.params.containsKey("vercode") && !smsCodeMatches(phone, r.p("vercode"))) {
                o = done(false, "验证码错误");
                o.put("type", 1);
                return ok(o);
            }
            state.smsCodes.remove(phone);
            a = state.account(phone);
            a.nickname = r.p("nickname");
            state.openIds.put(key, a);
        }
        o = userInfo(state.signIn(a));
        o.putAll(done(true, "登录成功"));
        o.put("type", 0);
        return ok(o);
    }

    private static Object confirmMember(Req r) {
        boolean held = state.accounts.containsKey(r.p("phone"));
        return ok(done(held, held ? "已注册" : "未注册"));
    }

    private static Object roles(Req r) {
        r.account();
        JSONObject o = new JSONObject();
        o.put("roles", StandInData.copy(state.data.getJSONArray("roles")));
        return ok(o);
    }

    private static Object selectRole(Req r) {
        Account a = r.account();
        JSONObject role = findRole(state.data.getJSONArray("roles"), r.p("roleId"));
        if (role == null) {
            return fail(1, "角色不存在");
        }
        a.roleId = role.getString("id");
        a.role = role.getString("name");
        JSONObject o = done(true, "设置成功");
        JSONObject m = member(a);
        m.put("token", a.token);
        o.put("member", m);
        return ok(o);
    }

    private static JSONObject findRole(JSONArray roles, String id) {
        for (int i = 0; roles != null && i < roles.size(); i++) {
            JSONObject role = roles.getJSONObject(i);
            if (id.equals(role.getString("id"))) {
                return role;
            }
            JSONObject child = findRole(role.getJSONArray("childrens"), id);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private static Object exit(Req r) {
        state.signOut(r.account());
        return ok(done(true, "退出成功"));
    }

    static JSONObject member(Account a) {
        JSONObject m = new JSONObject(true);
        m.put("id", a.id);
        m.put("phone", a.phone);
        m.put("role", a.role);
        m.put("roleId", a.roleId);
        m.put("nickname", a.nickname);
        return m;
    }

    private static JSONObject userInfo(Account a) {
        JSONObject o = new JSONObject(true);
        o.put("token", a.token);
        o.put("secret", a.secret);
        o.put("member", member(a));
        return o;
    }

    /** The graph code drawn as seven-segment digits (no fonts needed), as PNG. */
    private static byte[] drawDigits(String code) throws Exception {
        // segments a..g as x, y, w, h on a 20x36 cell
        int[][] seg = {{3, 2, 14, 3}, {16, 4, 3, 14}, {16, 19, 3, 14}, {3, 31, 14, 3}, {1, 19, 3, 14}, {1, 4, 3, 14}, {3, 17, 14, 3}};
        String[] on = {"abcdef", "bc", "abged", "abgcd", "fgbc", "afgcd", "afgedc", "abc", "abcdefg", "abcdfg"};
        BufferedImage img = new BufferedImage(24 * code.length() + 8, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new Color(0x1F4E79));
        for (int i = 0; i < code.length(); i++) {
            for (char s : on[code.charAt(i) - '0'].toCharArray()) {
                int[] q = seg[s - 'a'];
                g.fillRect(4 + 24 * i + q[0], 2 + q[1], q[2], q[3]);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
