// Account endpoints of the server stand-in: version check, salt, captcha, SMS, register, login,
// passwords, phone change, messages, avatar, invite and share material, protocol pages.
package stubserver;

import static stubserver.StubServer.check;
import static stubserver.StubServer.html;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.png;
import static stubserver.StubServer.refuse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import unnamed.CryptoUtil;

class AccountApi {
    private static final String PHONE = "1\\d{10}";

    static void install(StubServer s) {
        s.route("/api/ex/site/appVersionCheck", r -> {
            JsonObject v = s.data.getAsJsonObject("version");
            String app = r.need("version"), current = v.get("current").getAsString();
            Map<String, Object> d = map("currentVersion", current, "version", app, "platform", r.p("platform"),
                    "updateTitle", v.get("updateTitle").getAsString(), "updateDetail", v.get("updateDetail").getAsString(),
                    "updateUrl", s.base() + v.get("updateUrl").getAsString(), "bgImg", null);
            boolean older = compareVersions(app, current) < 0;
            boolean forced = compareVersions(app, v.get("minSupported").getAsString()) < 0;
            d.put("updateType", older ? (forced ? "2" : "1") : null);
            return ok(d);
        });
        s.route("/api/ex/encrypt/salt", r -> {
            String saltId = StubServer.randomHex(8), salt = StubServer.randomHex(8);
            s.salts.put(saltId, salt);
            return ok(map("saltId", saltId, "salt", salt));
        });
        StubServer.Handler captcha = r -> {
            r.session.captcha = StubServer.randomDigits(4);
            return png(captchaPng(r.session.captcha));
        };
        s.page("/api/ex/captcha/image", captcha);
        s.route("/api/ex/sms/send", r -> {
            String role = s.smsRole(r.need("busiType")), phone = r.p("loginName");
            s.checkCaptcha(r);
            if (role.equals("changePhone") || role.equals("newPhone")) r.loggedIn();
            if (role.equals("changePhone")) phone = r.member.phone;
            check(phone != null && phone.matches(PHONE), "手机号格式错误");
            switch (role) {
                case "findPwd":
                    check(s.memberByPhone(phone) != null, "该用户不存在");
                    break;
                case "register":
                case "newPhone":
                    check(s.memberByPhone(phone) == null, "该手机号已注册");
                    break;
                case "changePhone":
                    break;
                default:
                    throw refuse("业务类型错误");
            }
            s.sendSms(r.session, phone, role);
            return ok(map());
        });
        s.route("/api/ex/member/register", r -> {
            String phone = s.checkSms(r.session, "register", r.need("smsCode"));
            String salt = s.salt(r.need("saltId")), psw = r.need("psw");
            check(s.memberByPhone(phone) == null, "该手机号已注册");
            Member m = new Member("M" + (100001 + s.members.size()), phone);
            m.pwdHash = psw;
            m.pwdSalt = salt;
            m.inviteCode = StubServer.randomHex(3).toUpperCase();
            s.members.put(m.id, m);
            m.addMessage("注册成功", "欢迎加入,您的账号" + phone + "已注册成功。");
            s.login(r, m);
            return ok(map());
        });
        s.route("/api/ex/member/login", r -> {
            Member m = s.memberByPhone(r.need("loginName"));
            String plain = StubServer.decrypt(r.need("psw"), s.salt(r.need("saltId")));
            check(m != null && CryptoUtil.hashPassword(plain, m.pwdSalt).equals(m.pwdHash), "用户名或密码错误");
            s.login(r, m);
            return ok(map("mobile", m.phone, "bindPhone", "1", "upgradeMember", "0"));
        });
        // ForgetPwdPresenter reads "0" as no such account
        s.route("/api/ex/member/name/exist", r -> ok(s.memberByPhone(r.need("loginName")) != null ? "1" : "0"));
        s.route("/api/ex/member/person/password/find", r -> {
            r.session.verified.put("findPwd", s.checkSms(r.session, "findPwd", r.need("smsCode")));
            return ok(map());
        });
        s.route("/api/ex/member/password/new", r -> {
            Member m = s.memberByPhone(r.session.verified.get("findPwd"));
            check(m != null, "请先验证短信验证码");
            String salt = s.salt(r.need("saltId"));
            m.pwdHash = r.need("pwd");
            m.pwdSalt = salt;
            r.session.verified.remove("findPwd");
            m.addMessage("登录密码已重置", "您的登录密码已通过短信验证重置。");
            return ok(map());
        });
        s.route("/api/member/logout", r -> {
            r.session.member = null;
            return ok(map());
        });
        s.route("/api/message/my/savePushMsgToken", r -> {
            r.member.pushToken = r.p("token");
            return ok(map());
        });
        s.route("/api/message/my/query", r -> queryMessages(r));
        s.route("/api/message/my/tagRead", r -> {
            String id = r.need("noticeId");
            Member.Message found = null;
            for (Member.Message m : r.member.messages) if (m.id.equals(id)) found = m;
            check(found != null, "消息不存在");
            found.read = true;
            return ok(map());
        });
        s.route("/api/message/my/tagReadAll", r -> {
            for (Member.Message m : r.member.messages) m.read = true;
            return ok(map());
        });
        StubServer.Handler upload = r -> {
            BufferedImage image = null;
            try {
                image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(r.need("file"))));
            } catch (IllegalArgumentException e) {
                // not base64
            }
            check(image != null, "图片格式错误");
            r.member.avatar = StubServer.toPng(image);
            return ok(map());
        };
        s.route("/api/member/uploadMemberImg", upload);
        StubServer.Handler avatar = r -> png(r.member.avatar != null ? r.member.avatar
                : StubServer.shapePng(96, 96, new Color(0xDDDDDD), new Color(0x8899AA)));
        s.route("/api/member/downloadMemberImg", avatar);
        s.page("/api/member/downloadMemberImg", avatar);

        s.route("/api/member/resetLoginName/verifyLoginName", r -> {
            String phone = s.checkSms(r.session, "changePhone", r.need("smsCode"));
            check(phone.equals(r.member.phone), "短信验证码错误");
            r.session.verified.put("changePhone", phone);
            return ok(map());
        });
        s.route("/api/member/resetLoginName/doReset", r -> {
            Member m = r.member;
            check(m.phone.equals(r.session.verified.get("changePhone")), "请先验证原手机号");
            String phone = s.checkSms(r.session, "newPhone", r.need("smsCode"));
            check(s.memberByPhone(phone) == null, "该手机号已注册");
            m.addMessage("手机号已更换", "您的登录手机号已由" + m.phone + "更换为" + phone + "。");
            m.phone = phone;
            r.session.verified.remove("changePhone");
            r.session.member = null;
            return ok(map());
        });
        s.route("/api/member/pay/isPwdSet", r -> ok(r.member.payPwd != null ? 1 : 0));
        s.route("/api/member/pay/updatePsw", r -> {
            String token = StubServer.randomHex(16);
            s.store.put("payPwd:" + token, r.member);
            return ok(s.gatewayForm("/h5/payPwd", map("token", token)));
        });
        s.page("/h5/payPwd", r -> {
            String token = r.need("token"), pwd = r.p("pwd");
            Member m = (Member) s.store.get("payPwd:" + token);
            if (m == null) return html("支付密码", "<p>页面已失效</p>");
            String error = pwd == null ? "" : !pwd.matches("\\d{6}") ? "支付密码须为6位数字"
                    : !pwd.equals(r.p("pwd2")) ? "两次输入的密码不一致" : null;
            if (error != null) {
                return html("设置支付密码", "<form method=\"post\" action=\"" + s.base() + "/h5/payPwd\">"
                        + "<input type=\"hidden\" name=\"token\" value=\"" + token + "\"/><p>" + error + "</p>"
                        + "<p>支付密码 <input type=\"password\" name=\"pwd\" maxlength=\"6\"/></p>"
                        + "<p>确认密码 <input type=\"password\" name=\"pwd2\" maxlength=\"6\"/></p>"
                        + "<button type=\"submit\">确定</button></form>");
            }
            m.setPayPwd(pwd);
            s.store.remove("payPwd:" + token);
            m.addMessage("支付密码已设置", "您的支付密码已重新设置。");
            return StubServer.redirect(s.returnUrl() + "?result=success");
        });
        s.page("/h5/return", r -> html("完成", "<p>操作已完成</p>"));
        s.route("/api/member/my/resetLoginPwd", r -> {
            Member m = r.member;
            String salt = s.salt(r.need("saltId"));
            String old = StubServer.decrypt(r.need("oldPwd"), salt);
            check(CryptoUtil.hashPassword(old, m.pwdSalt).equals(m.pwdHash), "原登录密码错误");
            m.pwdHash = r.need("newPwd");
            m.pwdSalt = salt;
            m.addMessage("登录密码已修改", "您的登录密码已修改。");
            return ok(map());
        });

        s.route("/api/member/shareMaterialList", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.data.getAsJsonArray("share")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.addProperty("shareUrl", inviteLink(s, r.member));
                item.addProperty("shareIcon", s.base() + "/static/share.png");
                item.addProperty("shareResultIcon", s.base() + "/static/share.png");
                list.add(item);
            }
            return ok(list);
        });
        s.route("/api/member/getQcCodeContent", r -> ok(map("content", inviteLink(s, r.member))));
        s.page("/static/share.png", r -> png(StubServer.shapePng(120, 120, new Color(0x2E7D32), Color.WHITE)));
        for (Map.Entry<String, JsonElement> e : s.data.getAsJsonObject("pages").entrySet()) {
            JsonObject p = e.getValue().getAsJsonObject();
            s.page(e.getKey(), r -> html(p.get("title").getAsString(), "<p>" + p.get("text").getAsString() + "</p>"));
        }
    }

    /** One page of the member's messages, newest first; status UN_READ or READED filters. */
    private static StubServer.Reply queryMessages(StubServer.Request r) {
        int page, size;
        try {
            page = Math.max(1, Integer.parseInt(r.need("page")));
            size = Math.max(1, Integer.parseInt(r.need("pageSize")));
        } catch (NumberFormatException e) {
            throw refuse("参数错误: page");
        }
        String status = r.p("status");
        List<Map<String, Object>> all = new ArrayList<>();
        List<Member.Message> messages = r.member.messages;
        for (int i = messages.size() - 1; i >= 0; i--) {
            Member.Message m = messages.get(i);
            String state = m.read ? "READED" : "UN_READ";
            if (status != null && !status.isEmpty() && !status.equals(state)) continue;
            all.add(map("id", m.id, "title", m.title, "content", m.content, "gmtCreate", String.valueOf(m.gmtCreate),
                    "operateStatus", state, "contentSummary", m.content.length() > 20 ? m.content.substring(0, 20) + "…" : m.content));
        }
        int items = all.size(), lastPage = items == 0 ? 1 : (items - 1) / size + 1;
        long from = Math.min((long) (page - 1) * size, items);
        return ok(map("paginator", map("itemsPerPage", size, "lastPage", lastPage, "page", page, "items", items),
                "items", all.subList((int) from, (int) Math.min(from + size, items))));
    }

    /** Empty for a member without an invite code. */
    private static String inviteLink(StubServer s, Member m) {
        if (m.inviteCode == null) return "";
        return s.base() + s.data.get("inviteUrl").getAsString() + "?inviteCode=" + m.inviteCode;
    }

    /** Compares dotted versions part by part as numbers. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A PNG of the digits with a few noise lines. */
    private static byte[] captchaPng(String digits) {
        BufferedImage image = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, 120, 44);
        g.setStroke(new BasicStroke(1.5f));
        for (int i = 0; i < 5; i++) {
            g.setColor(new Color(StubServer.RANDOM.nextInt(0xFFFFFF)));
            g.drawLine(StubServer.RANDOM.nextInt(120), StubServer.RANDOM.nextInt(44), StubServer.RANDOM.nextInt(120), StubServer.RANDOM.nextInt(44));
        }
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 30));
        for (int i = 0; i < digits.length(); i++) {
            g.setColor(new Color(StubServer.RANDOM.nextInt(0x808080)));
            g.drawString(digits.substring(i, i + 1), 10 + i * 26, 32 + StubServer.RANDOM.nextInt(7) - 3);
        }
        g.dispose();
        return StubServer.toPng(image);
    }
}
