package stubserver;

import static stubserver.StubServer.check;
import static stubserver.StubServer.html;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.png;
import static stubserver.StubServer.randomHex;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;

/**
 * Loan endpoints of the server stand-in (not the real service): the apply form's reference data
 * (organisations, courses, terms, areas, banks: data.json), profile and ID photos, bank card binding,
 * withholding authorisation, applications and their review, agreements, bills, trial, tokens, trades,
 * and the H5 pages (contract, withholding authorisation, checkout).
 * The checkout is a billing stand-in: it answers unpaid, and no HTTP path pays. Only a test may pay a
 * trade, by code: {@code LoanApi.of(server).trades.get(tradeNo).status = "SUCCESS"}; the bills it
 * covers are marked paid when the app next reads them.
 */
public class LoanApi {
    /** Overdue fine per day on the bill's principal; service fee on the principal prepaid. */
    static final double FINE_RATE = 0.001, FEE_RATE = 0.01;
    static final long DAY = 86400000L;
    static final String[] DURATION = {"", "年", "月", "日"};
    static final String PROFILE = "residentProvince,residentCity,residentArea,residentDetail,company,monthSalary,"
            + "companyProvince,companyCity,companyArea,companyAddressDetail,qqNum,emergencyContactName,"
            + "emergencyRelationMobile,stationProvince,stationCity,stationArea,emergencyRelation";

    /** Every application, oldest first. */
    public final List<Loan> loans = new ArrayList<>();
    /** Trades by tradeNo; status "NOT_PAID" until a test sets "SUCCESS" (or another status). */
    public final Map<String, Trade> trades = new LinkedHashMap<>();
    /** One-use tokens: "TYPE:token" -> the member it was given to. */
    final Map<String, Member> tokens = new HashMap<>();
    final StubServer s;

    public static class Loan {
        public final String applyId = randomHex(8);
        public Member member;
        public String organizeName, curriculaName, durationType, recoName, recoMobile;
        /** "auditing" (in review), "audit_fail", or "fundout_success" once approved. */
        public String status = "auditing", agreementId, verifyCode;
        public double amount;
        public int term;
        /** The bills fall due one a month from approvedAt. */
        public long applyTime = System.currentTimeMillis(), approvedAt;
        /** The bills paid, by number (1..term). */
        public final Set<Integer> paid = new TreeSet<>();
    }

    public static class Trade {
        public final String tradeNo = randomHex(10);
        public String status = "NOT_PAID", tradeFinishTime, resultMessage;
        public final Loan loan;
        public final List<Integer> bills;
        public final double amount;
        boolean settled;

        Trade(Loan loan, List<Integer> bills, double amount) {
            this.loan = loan;
            this.bills = bills;
            this.amount = amount;
        }
    }

    LoanApi(StubServer s) {
        this.s = s;
    }

    public static LoanApi of(StubServer s) {
        return (LoanApi) s.store.get("loans");
    }

    public static void install(StubServer s) {
        LoanApi api = new LoanApi(s);
        s.store.put("loans", api);
        api.referenceData();
        api.profile();
        api.bankCard();
        api.applications();
        api.payments();
    }

    void referenceData() {
        JsonObject d = s.data;
        s.route("/api/ex/basedata/getOrganization", r -> {
            List<Object> items = new ArrayList<>();
            for (JsonElement e : d.getAsJsonArray("organizations")) {
                items.add(map("organizeId", text(e, "organizeId"), "organizeName", text(e, "organizeName")));
            }
            return ok(map("items", items));
        });
        // The app asks for the courses without naming an organisation: all of them.
        s.route("/api/ex/basedata/getCurriculum", r -> ok(map("items", d.get("courses"))));
        s.route("/api/ex/basedata/getDueTime", r -> ok(map("items", d.get("dueTimes"))));
        s.route("/api/ex/areaList", r -> ok(areas(d.get("areas"), 1)));
        for (JsonElement bank : d.getAsJsonArray("banks")) {
            Color color = new Color(Integer.parseInt(text(bank, "color"), 16));
            s.page("/static/bank/" + text(bank, "code") + ".png", r -> png(StubServer.shapePng(64, 64, Color.WHITE, color)));
        }
        s.route("/api/bank/support", r -> {
            List<Object> banks = new ArrayList<>();
            for (JsonElement e : d.getAsJsonArray("banks")) {
                banks.add(map("code", text(e, "code"), "name", text(e, "name"), "supportSign", text(e, "supportSign"),
                        "logoUrl", s.base() + "/static/bank/" + text(e, "code") + ".png", "isSgs", "0"));
            }
            return ok(banks);
        });
    }

    /** The province / city / district tree of data.json ({name: {name: [name]}}) as AreaListRes items. */
    static List<Object> areas(JsonElement tree, int level) {
        List<Object> list = new ArrayList<>();
        if (tree.isJsonArray()) {
            for (JsonElement e : tree.getAsJsonArray()) list.add(map("districtName", e.getAsString(), "districtLevel", "" + level));
        } else {
            for (Map.Entry<String, JsonElement> e : tree.getAsJsonObject().entrySet()) {
                list.add(map("districtName", e.getKey(), "districtLevel", "" + level, "subAreas", areas(e.getValue(), level + 1)));
            }
        }
        return list;
    }

    void profile() {
        s.route("/api/credit/fd/queryUserInfo", r -> ok(r.member.profile.isEmpty() ? null : r.member.profile));
        s.route("/api/credit/fd/saveUserInfo", r -> {
            String salt = s.salt(r.need("saltId"));
            String name = StubServer.decrypt(r.need("realName"), salt), certNo = StubServer.decrypt(r.need("certNo"), salt);
            check(name.matches("[\\u4e00-\\u9fa5]{2,15}"), "请输入正确姓名");
            check(certNo.matches("\\d{17}[\\dXx]"), "请输入正确身份证号");
            check(r.need("monthSalary").matches("\\d+(\\.\\d{1,2})?"), "请输入正确月收入");
            String entry = r.p("entryTime"), entryTime = null;
            if (entry != null && !entry.isEmpty()) { // empty: no entry date picked
                try {
                    // "2015-3-1" or "2015-03-01" from the form; read back as epoch milliseconds
                    String[] ymd = entry.split("-");
                    LocalDate day = LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
                    entryTime = "" + day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
                } catch (RuntimeException badDate) {
                    throw StubServer.refuse("入职时间格式错误");
                }
            }
            Map<String, String> p = r.member.profile;
            String batchId = r.p("batchId") != null ? r.p("batchId") : p.getOrDefault("batchId", randomHex(8));
            for (String key : PROFILE.split(",")) p.put(key, r.p(key));
            p.put("realName", name);
            p.put("certNo", certNo.toUpperCase());
            p.put("batchId", batchId);
            p.put("entryTime", entryTime);
            return StubServer.okBody(map());
        });
        s.route("/api/credit/fd/uploadICImg", r -> {
            String type = r.need("imgType");
            check(type.matches("[123]"), "图片类型错误");
            java.awt.image.BufferedImage image = null;
            try {
                image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(r.need("file"))));
            } catch (IllegalArgumentException e) {
                // not base64
            }
            check(image != null, "图片格式错误");
            r.member.idImages.put(type, StubServer.toPng(image));
            return ok(map("imgType", type));
        });
        s.route("/api/credit/fd/submitImgUrl", r -> {
            check(r.member.idImages.size() == 3, "请上传全部照片");
            r.member.ext.put("photosSubmitted", true);
            return ok(map());
        });
        s.page("/api/credit/fd/downloadICImg", r -> {
            byte[] image = r.member.idImages.get(r.p("imgType"));
            if (image != null) return png(image);
            StubServer.Reply none = html("404", "<p>图片不存在</p>");
            none.status = 404;
            return none;
        });
    }

    void bankCard() {
        s.route("/api/bankcard/bind", r -> {
            String salt = s.salt(r.need("saltId"));
            String cardNo = StubServer.decrypt(r.need("cardNo"), salt), mobile = StubServer.decrypt(r.need("mobile"), salt);
            JsonElement bank = null;
            for (JsonElement e : s.data.getAsJsonArray("banks")) {
                if (text(e, "code").equals(r.p("bankCode")) && "1".equals(text(e, "supportSign"))) bank = e;
            }
            check(bank != null, "暂不支持该银行");
            check(cardNo.matches("\\d{12,19}"), "请输入正确的银行卡号");
            check(mobile.matches("1\\d{10}"), "请输入正确的手机号");
            return ok(sendBindSms(r, map("bankCode", text(bank, "code"), "bankName", text(bank, "name"),
                    "cardNo", cardNo, "mobile", mobile)));
        });
        s.route("/api/bankcard/bind/resendSms", r -> {
            s.checkCaptcha(r);
            return ok(sendBindSms(r, pendingCard(r)));
        });
        s.route("/api/bankcard/bindAdvance", r -> {
            Map<String, String> card = pendingCard(r);
            check(card.get("token").equals(r.p("token")), "绑卡信息已失效,请重新获取验证码");
            check(s.checkSms(r.session, "bindCard", r.need("verifyCode")).equals(card.get("mobile")), "短信验证码错误");
            r.session.ext.remove("bindCard");
            card.remove("token");
            card.put("cardId", randomHex(8));
            Member m = r.member;
            m.bankCard = card;
            m.withHodingAuth = false;
            m.addMessage("银行卡绑定成功", "您已绑定" + card.get("bankName") + "尾号" + lastFour(card) + "的银行卡。");
            return ok(map("cardId", card.get("cardId")));
        });
        s.route("/api/member/my/withHodingAuthBank", r -> {
            check(r.member.bankCard != null, "请先绑定银行卡");
            String token = randomHex(16);
            tokens.put("WITHHOLD:" + token, r.member);
            return ok(s.gatewayForm("/h5/withhold", map("token", token)));
        });
        // The bank's page: agree, and set the pay password (or confirm it when one is set).
        s.page("/h5/withhold", r -> {
            String token = r.need("token"), pwd = r.p("pwd"), error = "";
            Member m = tokens.get("WITHHOLD:" + token);
            if (m == null) return html("委托代扣授权", "<p>页面已失效</p>");
            if (r.p("agree") != null) {
                error = m.payPwd != null ? (m.checkPayPwd(pwd) ? null : "支付密码错误")
                        : pwd == null || !pwd.matches("\\d{6}") ? "支付密码须为6位数字"
                        : !pwd.equals(r.p("pwd2")) ? "两次输入的密码不一致" : null;
            }
            if (error == null) {
                if (m.payPwd == null) m.setPayPwd(pwd);
                m.withHodingAuth = true;
                tokens.remove("WITHHOLD:" + token);
                m.addMessage("委托代扣已开通", "您已授权" + m.bankCard.get("bankName") + "尾号" + lastFour(m.bankCard) + "的银行卡按期代扣分期还款。");
                return StubServer.redirect(s.returnUrl() + "?result=success");
            }
            return html("委托代扣授权", "<form method=\"post\" action=\"" + s.base() + "/h5/withhold\">"
                    + "<input type=\"hidden\" name=\"token\" value=\"" + token + "\"/><p>" + error + "</p>"
                    + "<p>" + m.bankCard.get("bankName") + " 尾号" + lastFour(m.bankCard) + "</p>"
                    + "<p><input type=\"checkbox\" name=\"agree\" value=\"1\"/>授权本行按分期账单从此卡代扣还款</p>"
                    + "<p>支付密码 <input type=\"password\" name=\"pwd\" maxlength=\"6\"/></p>"
                    + (m.payPwd == null ? "<p>确认密码 <input type=\"password\" name=\"pwd2\" maxlength=\"6\"/></p>" : "")
                    + "<button type=\"submit\">确认授权</button></form>");
        });
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> pendingCard(StubServer.Request r) {
        Map<String, String> card = (Map<String, String>) r.session.ext.get("bindCard");
        check(card != null, "请先填写银行卡信息");
        return card;
    }

    /** Sends the bank card's SMS code to its mobile; the token names this sending. */
    String sendBindSms(StubServer.Request r, Map<String, String> card) {
        card.put("token", randomHex(16));
        r.session.ext.put("bindCard", card);
        s.sendSms(r.session, card.get("mobile"), "bindCard");
        return card.get("token");
    }

    void applications() {
        s.route("/api/credit/fd/checkUserInfo", r -> {
            Member m = r.member;
            Map<String, String> card = m.bankCard;
            // 1 marks a step not done
            return ok(map("isVerify", flag(!m.profile.containsKey("realName")), "isBindCard", flag(card == null),
                    "isSetPayPwd", flag(m.payPwd == null), "isUploadPhoto", flag(!m.ext.containsKey("photosSubmitted")),
                    "isWithHodingAuth", flag(!m.withHodingAuth),
                    "cardInfo", card == null ? null : map("bankName", card.get("bankName"), "lastCardNo", lastFour(card))));
        });
        s.route("/api/credit/fd/apply", r -> {
            Member m = r.member;
            Loan l = new Loan();
            l.organizeName = name(s.data.getAsJsonArray("organizations"), "organizeId", r.need("organizeId"), "organizeName");
            l.curriculaName = name(s.data.getAsJsonArray("courses"), "curriculaId", r.need("curriculaId"), "curriculaName");
            check(l.organizeName != null && l.curriculaName != null, "请选择教育机构和产品分类");
            check(r.need("amount").matches("\\d+(\\.\\d{1,2})?"), "请填写正确的分期金额");
            l.amount = Double.parseDouble(r.p("amount"));
            check(l.amount >= 1000 && l.amount <= 20000, "申请分期金额范围1000-20000元");
            check(r.need("dueTime").matches("\\d{1,3}") && terms(l.amount).contains(Integer.parseInt(r.p("dueTime"))), "请选择分期期限");
            l.term = Integer.parseInt(r.p("dueTime"));
            String type = r.p("durationType");
            l.durationType = type != null && type.matches("[123]") ? DURATION[Integer.parseInt(type)] : DURATION[2];
            String salary = m.profile.get("monthSalary");
            check(salary != null, "请先完善个人资料");
            l.member = m;
            l.recoName = r.p("recoName");
            l.recoMobile = r.p("recoMobile");
            loans.add(l);
            String what = l.organizeName + "-" + l.curriculaName + "分期" + money(l.amount) + "元,共" + l.term + "期";
            m.addMessage("分期申请已提交", "您申请的" + what + ",已进入审核。");
            // The review: a monthly repayment up to half the monthly salary passes, above the whole
            // salary fails, and what lies between stays in review for a person to decide.
            double monthly = round(l.amount / l.term), income = Double.parseDouble(salary);
            if (monthly <= income / 2) {
                l.status = "fundout_success";
                l.agreementId = randomHex(8);
                l.verifyCode = StubServer.randomDigits(6);
                l.approvedAt = System.currentTimeMillis();
                m.addMessage("分期申请已通过", "您申请的" + what + "已审核通过,每月还款" + money(monthly) + "元,核验码" + l.verifyCode + "。");
            } else if (monthly > income) {
                l.status = "audit_fail";
                m.addMessage("分期申请未通过", "您申请的" + what + "未通过审核,您可以完善资料后重新申请。");
            }
            return ok(map("amount", money(l.amount), "applyTime", time(l.applyTime, "yyyy-MM-dd HH:mm"),
                    "dueTime", "" + l.term, "repaymentAmount", money(monthly)));
        });
        s.route("/api/credit/fd/getApplyList", r -> {
            List<Object> mine = new ArrayList<>();
            for (int i = loans.size() - 1; i >= 0; i--) {
                if (loans.get(i).member == r.member) mine.add(item(loans.get(i)));
            }
            int size = Math.max(1, number(r.p("pageSize"), 20)), last = Math.max(1, (mine.size() + size - 1) / size);
            int page = Math.min(Math.max(1, number(r.p("page"), 1)), last);
            return ok(map("paginator", map("page", page, "lastPage", last),
                    "items", mine.subList((page - 1) * size, Math.min(mine.size(), page * size))));
        });
        s.route("/api/credit/fd/getLoanDetail", r -> {
            Loan l = null;
            for (Loan each : loans) {
                if (each.member == r.member && each.applyId.equals(r.p("applyId"))) l = each;
            }
            check(l != null, "分期申请不存在");
            settle();
            Map<String, Object> d = item(l);
            d.put("repaymentAmount", money(round(l.amount / l.term)));
            d.put("orgDurationType", "" + l.term);
            d.put("perName", l.member.profile.get("realName"));
            if (l.agreementId != null) {
                double[] due = outstanding(l, System.currentTimeMillis());
                d.put("verifyCode", l.verifyCode);
                d.put("loanContract", s.base() + "/h5/contract?agreementId=" + l.agreementId);
                d.put("totalCount", "" + l.term);
                d.put("payOffCount", "" + l.paid.size());
                d.put("overdueCount", "" + (int) due[2]);
                d.put("prepaymentFlag", "1");
                d.put("prepaymentTag", due[3] == 0 ? "1" : "0");
            }
            return ok(d);
        });
        s.page("/h5/contract", r -> {
            // The browser's address carries the token joined with "%26": agreementId=A&token=T.
            String a = r.need("agreementId"), token = r.p("token");
            if (a.contains("&token=")) {
                token = a.substring(a.indexOf("&token=") + 7);
                a = a.substring(0, a.indexOf("&token="));
            }
            Loan l = agreement(null, a);
            if (l == null || token != null && tokens.remove("SESSION:" + token) != l.member) {
                return html("借款合同", "<p>合同不存在或链接已失效</p>");
            }
            Map<String, String> p = l.member.profile;
            String cert = p.get("certNo");
            return html("借款合同", "<p>合同编号:" + l.agreementId + "</p><p>借款人:" + p.get("realName") + "(身份证号 "
                    + cert.substring(0, 4) + "**********" + cert.substring(14) + ")</p><p>借款人向出借人申请分期借款人民币"
                    + money(l.amount) + "元,专项用于支付" + l.organizeName + "的" + l.curriculaName + "费用,由出借人直接支付给该机构。</p><p>借款自"
                    + time(l.approvedAt, "yyyy年MM月dd日") + "起分" + l.term + "期,每月还款" + money(round(l.amount / l.term))
                    + "元,到期日为借款日的次月同日。逾期的,按逾期本金每日" + money(FINE_RATE * 100) + "%计收滞纳金;提前还款的,按剩余本金的"
                    + money(FEE_RATE * 100) + "%收取服务费。</p><p>借款人授权出借人从其绑定的银行卡按期代扣还款。</p>");
        });
    }

    void payments() {
        s.route("/api/credit/fd/repaymentPlan", r -> {
            Loan l = agreement(r.member, r.p("agreementId"));
            settle();
            long now = System.currentTimeMillis();
            List<Object> items = new ArrayList<>();
            for (int i = 1; i <= l.term; i++) {
                double[] b = bill(l, i, now);
                items.add(map("billId", l.agreementId + "-" + i, "curriculaName", l.curriculaName, "organizeName", l.organizeName,
                        "amount", money(b[0] + b[1]), "overdueFine", money(b[1]), "repaymentTime", time((long) b[2], "yyyy-MM-dd"),
                        "repaymentTimeUnit", (long) b[2], "status", l.paid.contains(i) ? "0" : b[2] < now ? "1" : "2"));
            }
            double[] due = outstanding(l, now);
            return ok(map("perName", l.member.profile.get("realName"), "overdueCount", "" + (int) due[2],
                    "payOffCount", "" + l.paid.size(), "totalCount", "" + l.term, "serverTime", now, "items", items));
        });
        s.route("/api/loan/trial", r -> {
            Loan l = agreement(r.member, r.p("agreementId"));
            settle();
            double[] due = outstanding(l, System.currentTimeMillis());
            check(due[3] > 0, "没有待还的账单");
            double fee = round(due[0] * FEE_RATE);
            return ok(map("totalAmount", money(due[0] + due[1] + fee), "interestAmount", "0.00", "overdueCount", "" + (int) due[2],
                    "repaymentCount", "" + (int) due[3], "overdueFineAmount", money(due[1]), "penaltyAmount", money(fee),
                    "principleAmount", money(due[0]), "benefitInterestAmount", "0.00"));
        });
        s.route("/api/loan/prepayment", r -> {
            Loan l = agreement(r.member, r.p("agreementId"));
            settle();
            double[] due = outstanding(l, System.currentTimeMillis());
            check(due[3] > 0, "没有待还的账单");
            List<Integer> bills = new ArrayList<>();
            for (int i = 1; i <= l.term; i++) {
                if (!l.paid.contains(i)) bills.add(i);
            }
            return trade(new Trade(l, bills, due[0] + due[1] + round(due[0] * FEE_RATE)));
        });
        s.route("/api/token", r -> {
            String type = r.need("type"), token = randomHex(16);
            check(type.equals("SESSION") || type.equals("REPAYMENT"), "令牌类型错误");
            tokens.put(type + ":" + token, r.member);
            return ok(token);
        });
        s.route("/api/loan/my/repayment4Front", r -> {
            check(tokens.remove("REPAYMENT:" + r.need("token")) == r.member, "支付令牌已失效,请重试");
            String billId = r.need("billId");
            Loan l = agreement(r.member, billId.substring(0, Math.max(0, billId.lastIndexOf('-'))));
            settle();
            int i = number(billId.substring(billId.lastIndexOf('-') + 1), 0);
            check(i >= 1 && i <= l.term && !l.paid.contains(i), "账单不存在或已还清");
            double[] b = bill(l, i, System.currentTimeMillis());
            return trade(new Trade(l, List.of(i), b[0] + b[1]));
        });
        s.route("/api/trade/my/detail", r -> {
            Trade t = trades.get(r.need("tradeNo"));
            check(t != null && t.loan.member == r.member, "交易不存在");
            settle();
            return ok(map("status", t.status, "tradeFinishTime", t.tradeFinishTime, "resultMessage", t.resultMessage));
        });
        // The checkout: a billing stand-in that takes no payment.
        s.page("/h5/checkout", r -> {
            Trade t = trades.get(r.p("tradeNo"));
            if (t == null) return html("收银台", "<p>交易不存在</p>");
            if ("NOT_PAID".equals(t.status)) t.resultMessage = "未支付:收银台为测试替身,不受理付款";
            return StubServer.redirect(s.returnUrl());
        });
    }

    StubServer.Reply trade(Trade t) {
        trades.put(t.tradeNo, t);
        return ok(map("formContent", s.gatewayForm("/h5/checkout", map("tradeNo", t.tradeNo)), "tradeNo", t.tradeNo));
    }

    /** Marks paid the bills of the trades a test has set to "SUCCESS". */
    void settle() {
        for (Trade t : trades.values()) {
            if (!t.settled && "SUCCESS".equals(t.status)) {
                t.settled = true;
                t.loan.paid.addAll(t.bills);
                if (t.tradeFinishTime == null) t.tradeFinishTime = time(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                t.loan.member.addMessage("还款成功", "您已还款" + money(t.amount) + "元(" + t.loan.organizeName + "-" + t.loan.curriculaName + ")。");
            }
        }
    }

    /** The approved loan of this agreement (any member's when member is null); refuses when none. */
    Loan agreement(Member member, String agreementId) {
        for (Loan l : loans) {
            if (l.agreementId != null && l.agreementId.equals(agreementId) && (member == null || l.member == member)) return l;
        }
        if (member == null) return null;
        throw StubServer.refuse("分期协议不存在");
    }

    /** Bill i (1..term): {principal, overdue fine, due time in ms}. The last bill takes the rounding. */
    static double[] bill(Loan l, int i, long now) {
        double part = round(l.amount / l.term), principal = i < l.term ? part : round(l.amount - part * (l.term - 1));
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(l.approvedAt);
        due.add(Calendar.MONTH, i);
        long at = due.getTimeInMillis(), days = (now - at + DAY - 1) / DAY;
        return new double[]{principal, !l.paid.contains(i) && at < now ? round(principal * FINE_RATE * days) : 0, at};
    }

    /** {principal unpaid, fines, overdue bills, unpaid bills}. */
    static double[] outstanding(Loan l, long now) {
        double[] sum = new double[4];
        for (int i = 1; i <= l.term; i++) {
            if (l.paid.contains(i)) continue;
            double[] b = bill(l, i, now);
            sum[0] += b[0];
            sum[1] += b[1];
            sum[2] += b[2] < now ? 1 : 0;
            sum[3]++;
        }
        return sum;
    }

    static Map<String, Object> item(Loan l) {
        return map("organizeName", l.organizeName, "applyId", l.applyId, "status", l.status, "curriculaName", l.curriculaName,
                "applyTime", time(l.applyTime, "yyyy-MM-dd HH:mm"), "dueTime", "" + l.term, "amount", money(l.amount),
                "durationType", l.durationType, "agreementId", l.agreementId);
    }

    /** The terms of the first strategy whose amount range holds the amount (as DueTimeRes.getStrategy). */
    List<Integer> terms(double amount) {
        List<Integer> terms = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("dueTimes")) {
            JsonObject o = e.getAsJsonObject();
            if (amount >= o.get("startAmount").getAsDouble() && amount <= o.get("endAmount").getAsDouble()) {
                for (JsonElement t : o.getAsJsonArray("dueTimes")) terms.add(t.getAsInt());
                break;
            }
        }
        return terms;
    }

    static String name(Iterable<JsonElement> list, String idKey, String id, String nameKey) {
        for (JsonElement e : list) {
            if (text(e, idKey).equals(id)) return text(e, nameKey);
        }
        return null;
    }

    static String text(JsonElement o, String key) {
        return o.getAsJsonObject().get(key).getAsString();
    }

    static String lastFour(Map<String, String> card) {
        return card.get("cardNo").substring(card.get("cardNo").length() - 4);
    }

    static int flag(boolean notDone) {
        return notDone ? 1 : 0;
    }

    static int number(String text, int otherwise) {
        return text != null && text.matches("\\d{1,6}") ? Integer.parseInt(text) : otherwise;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static String time(long ms, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(ms));
    }
}
