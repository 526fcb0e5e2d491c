package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/**
 * 模块 ymoneyLine: 现金线索工单。workOrders 的 status 0 新任务 (ownerId 为空, 待领取), 1 处理中,
 * 2 已关闭, 3 已失效; 领取记下领取人并转为处理中, 更新状态按 taskEndCodes (一级结束码 → 状态) 改状态并记一条日志。
 * finishOrders 为成单, 按合同号指向现金合同 (data/contracts.json), 负责人、客户与借款额都取自合同。
 * 列表按 pageNo/pageSize 分页, month 按分配/激活时间的月份, searchValue 查姓名或手机号。
 */
class TaskModule {

    private static final String[] TASK = {"id", "bizNo", "customerName", "customerMobile", "agentId", "agentName",
            "createTime", "invalidTime", "endCode1", "endCode2", "saEndCode1", "saEndCode2", "remark"};
    private static final String[] EXT = {"createAt", "gender", "intentionLine", "zhimaCredit", "remark"};
    private static final String[] LOG = {"createTime", "saEndCode1", "saEndCode2", "remark"};
    private static final String[] ORDER = {"activeTime", "agentId", "agentName", "customerName", "customerMobile",
            "customerIdCard", "loanAmount", "contractNo", "customerId"};

    /** 新任务 (未被领取) */
    public JsonObject queryWorkOrderNewList(Call c) {
        return page(c, c.srv.list("workOrders"), "createTime", TASK, o -> o.get("status").getAsInt() == 0 && Call.s(o, "ownerId").isEmpty());
    }

    /** 我的任务: status 1/2/3 */
    public JsonObject queryWorkOrderList(Call c) {
        String uid = Call.s(c.user(), "userId"), status = c.str("status");
        return page(c, c.srv.list("workOrders"), "createTime", TASK, o -> uid.equals(Call.s(o, "ownerId"))
                && status.equals(Call.s(o, "status")) && matches(c, o, "createTime"));
    }

    /** 我的成单 */
    public JsonObject myFinishOrder(Call c) {
        String uid = Call.s(c.user(), "userId");
        JsonArray orders = new JsonArray();
        for (JsonElement e : c.srv.list("finishOrders")) orders.add(order(c.srv, e.getAsJsonObject()));
        return page(c, orders, "activeTime", ORDER, o -> uid.equals(Call.s(o, "ownerId")) && matches(c, o, "activeTime"));
    }

    public JsonObject queryWorkOrderDetail(Call c) {
        JsonObject o = task(c), d = copy(o, TASK), ext = new JsonObject();
        JsonArray logs = new JsonArray();
        if (o.has("workOrderExt")) ext = copy(o.getAsJsonObject("workOrderExt"), EXT);
        if (o.has("workOrderLogList")) for (JsonElement e : o.getAsJsonArray("workOrderLogList")) logs.add(copy(e.getAsJsonObject(), LOG));
        d.add("workOrderExt", ext);
        d.add("workOrderLogList", logs);
        return d;
    }

    /** 领取新任务, 24小时内需联系客户 */
    public JsonObject getWorkOrder(Call c) {
        JsonObject o = c.srv.find("workOrders", "id", c.str("workOrderId"));
        if (o == null || o.get("status").getAsInt() != 0 || !Call.s(o, "ownerId").isEmpty()) throw new Call.Fail("该任务已被领取");
        o.addProperty("ownerId", Call.s(c.user(), "userId"));
        o.addProperty("status", 1);
        o.addProperty("invalidTime", now(24 * 3600 * 1000L));
        c.msg = "领取成功,请在24小时内联系客户";
        return null;
    }

    /** 提交结束码: 一级结束码决定任务是否关闭, 并记一条跟进日志 */
    public JsonObject updateStatus(Call c) {
        JsonObject o = task(c), codes = c.srv.data().getAsJsonObject("taskEndCodes");
        String code1 = c.str("endCode1"), code2 = c.str("endCode2");
        if (o.get("status").getAsInt() != 1) throw new Call.Fail("任务不在处理中,不能更新");
        if (!codes.has(code1) || code2.isEmpty()) throw new Call.Fail("请选择结束码");
        JsonObject log = new JsonObject();
        log.addProperty("createTime", now(0));
        log.addProperty("saEndCode1", code1);
        log.addProperty("saEndCode2", code2);
        log.addProperty("remark", c.str("remark"));
        if (!o.has("workOrderLogList")) o.add("workOrderLogList", new JsonArray());
        o.getAsJsonArray("workOrderLogList").add(log);
        for (String k : new String[]{"endCode1", "saEndCode1"}) o.addProperty(k, code1);
        for (String k : new String[]{"endCode2", "saEndCode2"}) o.addProperty(k, code2);
        o.add("status", codes.get(code1));
        c.msg = "提交成功";
        return null;
    }

    /** 本人的任务, 或尚未领取的新任务 */
    private static JsonObject task(Call c) {
        JsonObject o = c.srv.find("workOrders", "id", c.str("workOrderId"));
        String owner = o == null ? null : Call.s(o, "ownerId");
        if (owner == null || !owner.isEmpty() && !owner.equals(Call.s(c.user(), "userId"))) throw new Call.Fail("任务不存在");
        return o;
    }

    /** 成单连同其合同的负责人、客户和借款额 */
    private static JsonObject order(StubServer srv, JsonObject o) {
        JsonObject b = srv.find("businessContracts", "contractNo", Call.s(o, "contractNo")), r = o.deepCopy();
        JsonObject cu = srv.find("contractCustomers", "customerId", Call.s(b, "customerId"));
        r.addProperty("ownerId", Call.s(b, "ownerId"));
        r.addProperty("customerId", Call.s(b, "customerId"));
        r.addProperty("customerName", Call.s(cu, "userName"));
        r.addProperty("customerMobile", Call.s(cu, "mobile"));
        r.addProperty("customerIdCard", Call.s(cu, "idcard"));
        r.addProperty("loanAmount", String.format("%.2f", ContractModule.amount(b)));
        return r;
    }

    /** 月份 (按 timeKey 的月) 与关键字 (姓名或手机号) 过滤 */
    private static boolean matches(Call c, JsonObject o, String timeKey) {
        String month = c.str("month"), key = c.str("searchValue"), time = Call.s(o, timeKey);
        return (month.isEmpty() || time.length() > 7 && Integer.parseInt(time.substring(5, 7)) == c.num("month", 0))
                && (key.isEmpty() || Call.s(o, "customerName").contains(key) || Call.s(o, "customerMobile").contains(key));
    }

    /** 按 timeKey 倒序取第 pageNo 页: {list, totalCount, pageNo, pageSize} */
    private static JsonObject page(Call c, JsonArray all, String timeKey, String[] keys, Predicate<JsonObject> filter) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : all) if (filter.test(e.getAsJsonObject())) rows.add(e.getAsJsonObject());
        rows.sort((a, b) -> Call.s(b, timeKey).compareTo(Call.s(a, timeKey)));
        int no = Math.max(c.num("pageNo", 1), 1), size = c.num("pageSize", 10);
        JsonArray list = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(rows.size(), no * size); i++) list.add(copy(rows.get(i), keys));
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.addProperty("totalCount", rows.size());
        d.addProperty("pageNo", no);
        d.addProperty("pageSize", size);
        return d;
    }

    /** 只取给出的字段, 缺的记为空串 */
    private static JsonObject copy(JsonObject o, String[] keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) r.addProperty(k, Call.s(o, k));
        return r;
    }

    private static String now(long plusMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + plusMillis));
    }
}
