package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 模块 MContractInfo (商户电子协议: 列表/申请/重发), businessContract (业务合同: 产品与状态, 列表, 详情,
 * 逾期详情, 改客户手机号), collectionContract (催收提醒: 列表, 详情, 延期, 反馈)。数据在 data/contracts.json:
 * 合同日期记为距今天数 (daysAgo), 金额、还款计划由合同数据算出; 客户、门店、员工按编号关联。
 */
class ContractModule {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final String[] RELATIONS = {"父母", "配偶", "子女", "兄弟姐妹", "朋友", "同事", "其他"};
    private static final Pattern PHONE = Pattern.compile("^1([36789][0-9]|4[57]|5[0-35-9])\\d{8}$");

    // ---------- 商户电子协议 ----------

    /** status 为状态 (缺省全部), orderType 1 签约时间从近到远, 2 从远到近, 缺省为最新生成的在前; pageNum 从1起 */
    public JsonObject queryContractInfoList(Call c) {
        String status = c.str("status"), order = c.str("orderType");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : c.srv.list("agreements")) {
            JsonObject a = e.getAsJsonObject();
            if (Call.s(a, "oaId").equals(c.str("oaId")) && (status.isEmpty() || Call.s(a, "status").equals(status))) rows.add(0, a);
        }
        if (!order.isEmpty()) rows.sort(Comparator.comparing(a -> Call.s(a, "signDate")));
        if ("1".equals(order)) Collections.reverse(rows);
        int size = c.num("pageSize", 10), from = (c.num("pageNum", 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(rows.size(), from + size); i++) {
            JsonObject a = rows.get(i), row = new JsonObject();
            for (String k : new String[]{"contractNumber", "contractType", "signDate", "status"}) row.addProperty(k, Call.s(a, k));
            JsonObject m = c.srv.find("merchants", "merchantId", Call.s(a, "merchantId"));
            row.addProperty("merchantName", Call.s(m, "merchantName"));
            page.add(row);
        }
        JsonObject d = new JsonObject();
        d.addProperty("totalNum", String.valueOf(rows.size()));
        if (page.size() > 0 || from == 0) d.add("contractInfos", page);
        return d;
    }

    /** 生成一份新协议 (状态 0 已生成), 发到申请人的OA邮箱 */
    public JsonObject applyContract(Call c) {
        String mail = mail(c);
        JsonArray list = c.srv.list("agreements");
        String today = LocalDate.now().format(DAY);
        JsonObject a = new JsonObject();
        a.addProperty("contractNumber", "XY" + today.replace("-", "") + String.format("%02d", list.size() + 1));
        a.addProperty("oaId", c.str("oaId"));
        a.addProperty("merchantId", "");
        a.addProperty("contractType", c.str("contractType"));
        a.addProperty("signDate", today);
        a.addProperty("status", "0");
        a.addProperty("sendTimes", 1);
        list.add(a);
        return sent(a, mail);
    }

    /** 把本人的协议再发一次到邮箱 (已归档的不再发送), 记下发送次数 */
    public JsonObject sendContract(Call c) {
        String mail = mail(c);
        JsonObject a = c.srv.find("agreements", "contractNumber", c.str("contractNumber"));
        if (a == null || !Call.s(a, "oaId").equals(c.str("oaId"))) throw new Call.Fail("协议不存在");
        if ("6".equals(Call.s(a, "status"))) throw new Call.Fail("协议已归档,无需重新发送");
        a.addProperty("sendTimes", a.get("sendTimes").getAsInt() + 1);
        return sent(a, mail);
    }

    private static String mail(Call c) {
        String mail = Call.s(c.srv.find("users", "userId", c.str("oaId")), "companyMail");
        if (mail.isEmpty()) throw new Call.Fail("未找到OA预留邮箱,请联系OA");
        return mail;
    }

    private static JsonObject sent(JsonObject a, String mail) {
        JsonObject d = new JsonObject();
        d.addProperty("contractNumber", Call.s(a, "contractNumber"));
        d.addProperty("oaEmail", mail);
        return d;
    }

    // ---------- 业务合同 ----------

    public JsonArray initProduct(Call c) {
        return c.srv.list("contractProducts");
    }

    /**
     * 当前用户的合同, 按产品 productCode、状态 status、关键字 searchKey (客户名/合同号/订单号)、
     * 日期 startTime..endTime (yyyyMMdd, 含两端) 筛选, 新的在前; offset 为页号 (从0起), total 为每页条数
     */
    public JsonObject getBusinessContractInfoList(Call c) {
        String uid = Call.s(c.user(), "userId"), key = c.str("searchKey"), from = c.str("startTime"), to = c.str("endTime");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : c.srv.list("businessContracts")) {
            JsonObject b = e.getAsJsonObject(), cu = customer(c, b);
            String day = date(b, 0).replace("-", "");
            if (!Call.s(b, "ownerId").equals(uid) || !Call.s(b, "productCode").equals(c.str("productCode"))
                    || !c.str("status").isEmpty() && !Call.s(b, "statusCode").equals(c.str("status"))
                    || !from.isEmpty() && day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0
                    || !key.isEmpty() && !(Call.s(cu, "userName") + "|" + Call.s(b, "contractNo") + "|" + Call.s(b, "orderId")).contains(key)) continue;
            rows.add(b);
        }
        rows.sort(Comparator.comparingInt(b -> b.get("daysAgo").getAsInt()));
        int size = c.num("total", 10), start = c.num("offset", 0) * size;
        JsonArray list = new JsonArray();
        for (int i = Math.max(start, 0); i < Math.min(rows.size(), start + size); i++) {
            JsonObject b = rows.get(i), row = new JsonObject();
            row.addProperty("contractNo", Call.s(b, "contractNo"));
            row.addProperty("contractTime", date(b, 0));
            row.addProperty("orderId", Call.s(b, "orderId"));
            row.addProperty("orderTime", date(b, 0));
            row.addProperty("customerName", Call.s(customer(c, b), "userName"));
            row.addProperty("customerId", Call.s(b, "customerId"));
            row.addProperty("businessSum", (int) amount(b));
            row.addProperty("creditAmount", b.has("creditAmount") ? b.get("creditAmount").getAsInt() : 0);
            JsonObject r = b.getAsJsonObject("repayment");
            row.addProperty("tipMsg", r != null ? "已逾期" + r.get("overdueDays").getAsInt() + "天" : Call.s(b, "tipMsg"));
            row.addProperty("vipFlag", b.get("vipFlag").getAsInt());
            row.addProperty("insFlag", b.get("insFlag").getAsInt());
            row.addProperty("contractStatusCode", b.get("statusCode").getAsInt());
            row.addProperty("contractStatus", statusName(c, b));
            row.addProperty("productType", is3C(b) ? 1 : 2);
            row.addProperty("businessType", is3C(b) ? "消费分期" : "现金分期");
            row.addProperty("isActive", active(b) ? "1" : "0");
            list.add(row);
        }
        JsonObject d = new JsonObject();
        d.addProperty("allCount", rows.size());
        d.addProperty("currentCount", list.size());
        d.add("businessContractInfoList", list);
        return d;
    }

    /** 合同详情: 按合同号 (无合同号时按订单号) 查, 不论是谁的合同 */
    public JsonObject getBusinessContractDetail(Call c) {
        JsonObject b = c.srv.find("businessContracts", "contractNo", c.str("contractNo"));
        if (b == null && c.str("contractNo").isEmpty()) b = c.srv.find("businessContracts", "orderId", c.str("orderId"));
        return detail(c, b, false);
    }

    /** 逾期合同详情: 另带还款情况 */
    public JsonObject getOverdueBContractDetail(Call c) {
        return detail(c, c.srv.find("businessContracts", "contractNo", c.str("contractNo")), true);
    }

    /** 修改客户手机号 (userId 为客户编号) */
    public JsonObject modifyUserPhone(Call c) {
        JsonObject cu = c.srv.find("contractCustomers", "customerId", c.str("userId"));
        if (cu == null) throw new Call.Fail("客户不存在");
        if (!PHONE.matcher(c.str("phone")).matches()) throw new Call.Fail("手机号码格式不正确");
        cu.addProperty("mobile", c.str("phone"));
        c.msg = "手机号修改成功";
        return null;
    }

    private JsonObject detail(Call c, JsonObject b, boolean overdue) {
        if (b == null) throw new Call.Fail("合同不存在");
        JsonObject cu = customer(c, b), x = new JsonObject(), info = new JsonObject();
        JsonObject outlet = c.srv.find("outlets", "outletId", Call.s(b, "outletId"));
        double amount = amount(b);
        int periods = b.get("periods").getAsInt();
        x.addProperty("contractNo", Call.s(b, "contractNo"));
        x.addProperty("contractStatus", Call.s(b, "statusCode"));
        x.addProperty("isActive", active(b) ? 1 : 0);
        x.addProperty("customerID", Call.s(b, "customerId"));
        x.addProperty("customerName", Call.s(cu, "userName"));
        x.addProperty("salesName", Call.s(outlet, "outletName"));
        x.addProperty("recommendStore", Call.s(outlet, "outletName"));
        x.addProperty("inputDate", date(b, 0));
        x.addProperty("orderTime", date(b, 0));
        x.addProperty("passTime", date(b, 0));
        x.addProperty("agreementTime", active(b) ? date(b, -1) : "");
        x.addProperty("loanTime", active(b) ? date(b, -1) : "");
        x.addProperty("activateTime", active(b) ? date(b, -1) : "");
        x.addProperty("commodityPrice", b.has("commodityPrice") ? b.get("commodityPrice").getAsDouble() : 0);
        x.addProperty("downPaymentSum", b.has("downPayment") ? b.get("downPayment").getAsDouble() : 0);
        x.addProperty("amountLimit", amount);
        x.addProperty("creditAmount", b.has("creditAmount") ? b.get("creditAmount").getAsDouble() : 0);
        x.addProperty("periods", periods);
        x.addProperty("monthRepayment", monthly(b));
        x.addProperty("paymentDate", "每月" + LocalDate.now().minusDays(b.get("daysAgo").getAsInt()).getDayOfMonth() + "日");
        x.addProperty("type", Call.s(b, "goodsType"));
        x.addProperty("brand", Call.s(b, "brand"));
        x.addProperty("modelNum", Call.s(b, "modelNum"));
        x.addProperty("img", "");
        x.addProperty("vipFlag", b.get("vipFlag").getAsInt());
        x.addProperty("insFlag", b.get("insFlag").getAsInt());
        x.addProperty("serverManagerName", Call.s(c.srv.find("users", "userId", Call.s(b, "serviceManagerId")), "name"));
        x.addProperty("clientManagerName", Call.s(c.srv.find("users", "userId", Call.s(b, "ownerId")), "name"));
        x.addProperty("salerManagerName", Call.s(b, "salerManagerName"));
        info.add("businessContractDetail", x);
        info.add("businessContractDetailFlag", b.get("flags"));
        JsonObject ci = new JsonObject();
        for (String k : new String[]{"userName", "sex", "mobile", "qq", "companyName", "companyAddress", "officePhone",
                "homeAddress", "familyPhone", "emergencyContact", "emergencyContactPhone", "secondContact", "secondContactPhone"}) {
            ci.addProperty(k, Call.s(cu, k));
        }
        for (String k : new String[]{"occupation", "industry", "emergencyContactType", "secondContactType"}) ci.add(k, cu.get(k));
        ci.addProperty("userId", Call.s(b, "customerId"));
        ci.addProperty("position", "");
        info.add("custInfo", ci);
        JsonObject r = b.getAsJsonObject("repayment");
        if (overdue && r != null) {
            JsonObject p = new JsonObject(), owner = c.srv.find("users", "userId", Call.s(b, "ownerId"));
            JsonObject sm = c.srv.find("users", "userId", Call.s(b, "serviceManagerId"));
            int paid = r.get("paidTerms").getAsInt(), late = r.get("overdueTerms").getAsInt();
            p.addProperty("contractNo", Call.s(b, "contractNo"));
            p.addProperty("principle", amount);
            p.addProperty("term", periods);
            p.addProperty("phaseAmount", monthly(b));
            p.addProperty("lastestPayterm", paid + late);
            p.addProperty("lastestFinishterm", paid);
            p.addProperty("lastestFinishdate", paid == 0 ? "" : due(b, paid));
            p.addProperty("totalAmountOwed", owed(b));
            p.addProperty("currentOverdueTerm", late);
            p.addProperty("currentOverdueDays", r.get("overdueDays").getAsInt());
            p.addProperty("previousOverdueTerm", Call.s(r, "previousOverdueTerm"));
            p.addProperty("previousOverdueDays", Call.s(r, "previousOverdueDays"));
            p.addProperty("clientMId", Call.s(owner, "userId"));
            p.addProperty("clientMCode", Call.s(owner, "userCodeNo"));
            p.addProperty("clientMName", Call.s(owner, "name"));
            p.addProperty("serviceMCode", Call.s(sm, "userCodeNo"));
            p.addProperty("serviceMName", Call.s(sm, "name"));
            p.addProperty("servicemod", "");
            info.add("repaymentDto", p);
        }
        return info;
    }

    // ---------- 催收提醒 ----------

    /** 当前用户的催收提醒, 新的在前; offset 为条目偏移, pageSize 为每页条数 */
    public JsonObject list(Call c) {
        String uid = Call.s(c.user(), "userId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : c.srv.list("collectionReminders")) {
            if (Call.s(e.getAsJsonObject(), "ownerId").equals(uid)) rows.add(e.getAsJsonObject());
        }
        rows.sort((a, b) -> Call.s(b, "createTime").compareTo(Call.s(a, "createTime")));
        int from = c.num("offset", 0), size = c.num("pageSize", 10);
        JsonArray list = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(rows.size(), from + size); i++) {
            JsonObject m = rows.get(i), b = contract(c, m), cu = customer(c, b), row = new JsonObject();
            row.addProperty("remindId", Call.s(m, "remindId"));
            row.addProperty("createTime", Call.s(m, "createTime"));
            row.addProperty("contractId", Call.s(b, "contractNo"));
            row.addProperty("loanAmount", amount(b));
            row.addProperty("customerName", Call.s(cu, "userName"));
            row.addProperty("customerMobole", Call.s(cu, "mobile"));
            list.add(row);
        }
        JsonObject d = new JsonObject();
        d.addProperty("count", rows.size());
        d.add("salerRemindList", list);
        return d;
    }

    /** 案件详情: 合同、客户、门店、还款情况及逾期各期计划 */
    public JsonObject detail(Call c) {
        JsonObject m = reminder(c), b = contract(c, m), cu = customer(c, b), r = b.getAsJsonObject("repayment");
        JsonObject outlet = c.srv.find("outlets", "outletId", Call.s(b, "outletId"));
        JsonObject d = new JsonObject(), ct = new JsonObject(), ci = new JsonObject(), o = new JsonObject(), p = new JsonObject();
        d.addProperty("currentRepayStatus", m.get("currentRepayStatus").getAsInt());
        ct.addProperty("contractId", Call.s(b, "contractNo"));
        ct.addProperty("outletCityName", "杭州市");
        ct.addProperty("contractAmount", amount(b));
        ct.addProperty("contractPeriods", b.get("periods").getAsInt());
        ct.addProperty("contractLoanChannel", Call.s(b, "loanChannel"));
        ct.addProperty("productPrice", b.has("commodityPrice") ? b.get("commodityPrice").getAsDouble() : 0);
        ct.addProperty("productModel", Call.s(b, "modelNum"));
        ct.addProperty("contractDownPayment", b.has("downPayment") ? b.get("downPayment").getAsDouble() : 0);
        ct.addProperty("productBrand", Call.s(b, "brand"));
        d.add("contract", ct);
        String[][] keys = {{"customerName", "userName"}, {"customerIdcard", "idcard"}, {"customerMobile", "mobile"},
                {"customerQq", "qq"}, {"customerCompany", "companyName"}, {"customerOfficePhone", "officePhone"},
                {"customerCompanyAddress", "companyAddress"}, {"customerHomeAddress", "homeAddress"},
                {"customerEmergencyContact", "emergencyContact"}, {"customerEmergencyContactPhone", "emergencyContactPhone"},
                {"customerSecondContact", "secondContact"}, {"customerSecondContactPhone", "secondContactPhone"}};
        for (String[] k : keys) ci.addProperty(k[0], Call.s(cu, k[1]));
        ci.addProperty("customerEmergencyContactType", RELATIONS[cu.get("emergencyContactType").getAsInt() - 1]);
        ci.addProperty("customerSecondContactType", RELATIONS[cu.get("secondContactType").getAsInt() - 1]);
        d.add("customer", ci);
        o.addProperty("outletName", Call.s(outlet, "outletName"));
        o.addProperty("outletAddress", Call.s(outlet, "address"));
        d.add("outlet", o);
        // 每期本金 = 贷款额/期数, 利息 = 月还款额 - 本金; 逾期费按逾期天数每天0.5元
        double month = monthly(b), principal = round(amount(b) / b.get("periods").getAsInt()), interest = round(month - principal);
        int periods = b.get("periods").getAsInt(), paid = r.get("paidTerms").getAsInt(), late = r.get("overdueTerms").getAsInt();
        p.addProperty("totalSumPaid", round(month * paid));
        p.addProperty("principalPaid", round(principal * paid));
        p.addProperty("interestPaid", round(interest * paid));
        p.addProperty("restTotalSum", round(month * (periods - paid)));
        p.addProperty("restPrincipal", round(principal * (periods - paid)));
        p.addProperty("restInterest", round(interest * (periods - paid)));
        p.addProperty("restOverduePayment", fee(r));
        p.addProperty("restOverduePaymentPaid", 0);
        p.addProperty("advanceSum", 0);
        JsonArray plan = new JsonArray();
        for (int t = paid + 1; t <= paid + late; t++) {
            JsonObject s = new JsonObject();
            s.addProperty("currentPeriod", t);
            s.addProperty("payDate", due(b, t));
            s.addProperty("needAmount", month);
            s.addProperty("payPrincipalAmt", principal);
            s.addProperty("payInteAmt", interest);
            s.addProperty("payedBalance", 0);
            s.addProperty("normalBalance", month);
            s.addProperty("vipServiceFee", b.get("vipFlag").getAsInt() == 1 ? 20 : 0);
            s.addProperty("premium", b.get("insFlag").getAsInt() == 1 ? 10 : 0);
            s.addProperty("compInsuranceFee", 0);
            s.addProperty("overdueFee", t == paid + 1 ? fee(r) : 0);
            s.addProperty("actualFee", 0);
            s.addProperty("actualAccountDate", "");
            plan.add(s);
        }
        p.add("scheduleList", plan);
        d.add("repayMent", p);
        return d;
    }

    /** 申请延期: 记下申请, 之后该案件不能再延期 */
    public JsonObject delay(Call c) {
        JsonObject m = reminder(c);
        if (m.get("currentRepayStatus").getAsInt() != 0) throw new Call.Fail("该案件当前不能延期");
        m.addProperty("currentRepayStatus", 2);
        m.addProperty("delayBy", Call.s(c.user(), "userId"));
        c.msg = "延期申请已提交";
        return null;
    }

    /** 催收反馈: code 为结果 (1起), amount 为还款金额, remark 备注, 都记在案件上 */
    public JsonObject feedback(Call c) {
        JsonObject m = reminder(c);
        int code = c.num("code", 0);
        if (code < 1 || code > 6) throw new Call.Fail("请选择催收结果");
        try {
            if (Double.parseDouble(c.str("amount")) < 0) throw new NumberFormatException();
        } catch (NumberFormatException e) {
            throw new Call.Fail("还款金额格式不正确");
        }
        if (!m.has("feedbacks")) m.add("feedbacks", new JsonArray());
        JsonObject f = new JsonObject();
        f.addProperty("code", code);
        f.addProperty("amount", c.str("amount"));
        f.addProperty("remark", c.str("remark"));
        f.addProperty("oaId", Call.s(c.user(), "userId"));
        f.addProperty("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        m.getAsJsonArray("feedbacks").add(f);
        c.msg = "反馈已提交";
        return null;
    }

    private static JsonObject reminder(Call c) {
        JsonObject m = c.srv.find("collectionReminders", "remindId", c.str("caseId"));
        if (m == null || !Call.s(m, "ownerId").equals(Call.s(c.user(), "userId"))) throw new Call.Fail("催收案件不存在");
        return m;
    }

    // ---------- 合同数据的推算 ----------

    /**
     * 逾期报表用: 有还款情况 (repayment) 的业务合同即逾期合同, 每份一行: 合同号、客户、负责人、
     * 产品类型 (0 现金, 1 POS)、欠款总额与当前逾期天数, 与逾期详情的还款情况同样算出
     */
    static List<JsonObject> overdueContracts(StubServer srv) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : srv.list("businessContracts")) {
            JsonObject b = e.getAsJsonObject(), r = b.getAsJsonObject("repayment"), row = new JsonObject();
            if (r == null) continue;
            row.addProperty("contractNo", Call.s(b, "contractNo"));
            row.addProperty("customerId", Call.s(b, "customerId"));
            row.addProperty("customerName", Call.s(srv.find("contractCustomers", "customerId", Call.s(b, "customerId")), "userName"));
            row.addProperty("ownerId", Call.s(b, "ownerId"));
            row.addProperty("productType", is3C(b) ? 1 : 0);
            row.addProperty("totalAmountOwed", owed(b));
            row.addProperty("currentOverdueDays", r.get("overdueDays").getAsInt());
            rows.add(row);
        }
        return rows;
    }

    private static JsonObject contract(Call c, JsonObject reminder) {
        return c.srv.find("businessContracts", "contractNo", Call.s(reminder, "contractNo"));
    }

    private static JsonObject customer(Call c, JsonObject b) {
        return c.srv.find("contractCustomers", "customerId", Call.s(b, "customerId"));
    }

    private static boolean is3C(JsonObject b) {
        return "3C".equals(Call.s(b, "productCode"));
    }

    /** 3C 达到 3020 (已激活) 及以后, 现金 11 (已激活) 及以后 */
    private static boolean active(JsonObject b) {
        int s = b.get("statusCode").getAsInt();
        return is3C(b) ? s >= 3020 : s >= 11;
    }

    private static String statusName(Call c, JsonObject b) {
        for (JsonElement p : c.srv.list("contractProducts")) {
            if (!Call.s(p.getAsJsonObject(), "productCode").equals(Call.s(b, "productCode"))) continue;
            for (JsonElement s : p.getAsJsonObject().getAsJsonArray("codeList")) {
                if (Call.s(s.getAsJsonObject(), "statusCode").equals(Call.s(b, "statusCode"))) return Call.s(s.getAsJsonObject(), "statusName");
            }
        }
        return "";
    }

    /** 贷款金额: 3C 为商品价减首付, 现金为借款额 */
    static double amount(JsonObject b) {
        return is3C(b) ? b.get("commodityPrice").getAsDouble() - b.get("downPayment").getAsDouble() : b.get("loanAmount").getAsDouble();
    }

    /** 月还款额: 月费率0.8%等额 */
    private static double monthly(JsonObject b) {
        int n = b.get("periods").getAsInt();
        return round(amount(b) * (1 + 0.008 * n) / n);
    }

    /** 欠款总额: 逾期各期的月还款额加逾期费 */
    private static double owed(JsonObject b) {
        JsonObject r = b.getAsJsonObject("repayment");
        return round(monthly(b) * r.get("overdueTerms").getAsInt() + fee(r));
    }

    private static double fee(JsonObject r) {
        return round(r.get("overdueDays").getAsInt() * 0.5);
    }

    /** 合同日 (距今 daysAgo 天) 之后 plusDays 天; 负数表示合同日次日 */
    private static String date(JsonObject b, int plusDays) {
        return LocalDate.now().minusDays(b.get("daysAgo").getAsInt()).plusDays(plusDays < 0 ? 1 : plusDays).format(DAY);
    }

    /** 第 term 期应还日: 合同日后 term 个月 */
    private static String due(JsonObject b, int term) {
        return LocalDate.now().minusDays(b.get("daysAgo").getAsInt()).plusMonths(term).format(DAY);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
