/*
 * Tests how the {code, resultMsg, system, data} envelope is read on two paths, the model path
 * through SimpleWhich and the net2 path through JsonResponseHandler. Probe turns one parse into a
 * pipe-joined line, so each envelope case is checked with a single string comparison. The handler
 * test feeds canned bodies straight into onSuccess and onFailure, and then reads the collected
 * callbacks in order. The need-login cases check that the session is cleared and the login screen
 * is started. The last test goes through SalesApi to the stub server and to an unreachable port.
 */
package com.caldalor.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.caldalor.sales.application.MyApplication;
import com.caldalor.sales.model.base.ModelApi;
import com.caldalor.sales.model.base.SimpleWhich;
import com.caldalor.sales.model.bean.BaseBean;
import com.caldalor.sales.model.bean.NoticeBean;
import com.caldalor.sales.model.bean.NoticeDetailBean;
import com.caldalor.sales.model.bean.ResultBean;
import com.caldalor.sales.model.bean.UpdateBean;
import com.caldalor.sales.model.item.Model_Notice;
import com.caldalor.sales.net2.HttpCallback;
import com.caldalor.sales.net2.JsonResponseHandler;
import com.caldalor.sales.net2.SalesApi;
import com.caldalor.sales.ui.login.ActivityLogin;
import com.caldalor.yyfqandroid.error.ErrorCallback;
import com.caldalor.yyfqandroid.user.UserInfo;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 响应信封 {code, resultMsg, system, data}: 模型一侧 (SimpleWhich, BaseModel) 与 net2 一侧 (JsonResponseHandler) */
public class ResponseEnvelopeTest extends AppTestBase {

    /** 读出信封的 SimpleWhich: 成功标志|消息|data 中第一条公告的标题|system.sessionId */
    static class Probe extends SimpleWhich {
        Probe() {
            super(null);
        }

        /**
         * initJson must run first. After it, getBean maps data onto a NoticeBean and getSystem
         * maps system onto RespSystem. A missing part gives null, which prints as "null", so
         * "true|好||S1" means success, a message, an empty title and a session id.
         */
        String read(String json) {
            initJson(json);
            NoticeBean bean = (NoticeBean) getBean(new TypeToken<NoticeBean>() {});
            BaseBean.RespSystem sys = (BaseBean.RespSystem) getSystem(new TypeToken<BaseBean.RespSystem>() {});
            return getResultSuccess() + "|" + getResultMsg() + "|"
                    + (bean == null ? null : bean.noticeInfoList.get(0).title) + "|" + (sys == null ? null : sys.getSessionId());
        }

        /**
         * The three methods below only satisfy the abstract base class, and read() does not call
         * them.
         */
        public void handleResponseJson(ModelApi.RequestTask task, String response) {
        }

        public void handleResponseError(ModelApi.RequestTask task, ErrorCallback.ErrorCode error) {
        }

        public Map<String, Object> listParams(ModelApi.RequestTask task) {
            return null;
        }

        public int which() {
            return 0;
        }
    }

    @Test
    public void simpleWhichReadsCodeMessageDataAndSystem() {
        // 字符串字段的 null 读作 "", 数字读作其文字
        assertEquals("true|好||S1", new Probe().read("{\"code\":0,\"resultMsg\":\"好\",\"system\":{\"sessionId\":\"S1\"},"
                + "\"data\":{\"noticeInfoList\":[{\"title\":null}]}}"));
        // The numeric title 12 is read as the text "12". A missing resultMsg gives "", and without
        // system the session slot is null.
        assertEquals("true||12|null", new Probe().read("{\"code\":0,\"data\":{\"noticeInfoList\":[{\"title\":12}]}}"));
        // Any code other than 0 counts as failure, and with no data the bean is null.
        assertEquals("false|公告不存在|null|null", new Probe().read("{\"code\":1,\"resultMsg\":\"公告不存在\"}"));
        // A non-numeric code and a body that is not JSON both read as failure with empty fields,
        // without throwing.
        assertEquals("false||null|null", new Probe().read("{\"code\":\"x\"}"));
        assertEquals("false||null|null", new Probe().read("<html>"));
    }

    /** 服务器说会话失效 (needLogin "1"), 此时没有页面: 清掉登录信息, 从应用打开登录页, 观察者收到服务器的消息 */
    @Test
    public void modelSeesNeedLoginFromServer() throws Exception {
        // An empty activity stack leaves no page to start the login screen from. The model path
        // must therefore start it through the application.
        com.caldalor.yyfqandroid.app.BaseActivity.getActivityStack().clear();
        UserInfo.getInstance().clearKeepingAccount();
        // The session id "expired" is one the stub server rejects. The notice request therefore
        // comes back with needLogin set.
        UserInfo.getInstance().saveUserInfo("U1004", "张伟", "", "expired", "13800000004", 0);
        final String[] got = new String[1];
        Model_Notice model = (Model_Notice) MyApplication.getInstance().getModel().getModel(ModelApi.ModelType.MODEL_NOTICE);
        model.attach(new Model_Notice.Notice_Observer() {
            public void getNoticeListSuccess(NoticeBean noticeBean) {
                got[0] = "success";
            }

            public void getNoticeListFail(String msg) {
                got[0] = msg;
            }

            public void getNoticeSuccess(NoticeDetailBean noticeDetailBean) {
            }

            public void getNoticeFail(String msg) {
            }

            public void onResult(ModelApi api, ErrorCallback.ErrorCode error) {
            }
        });
        model.getNoticeList(0, 10);
        waitFor(() -> got[0] != null);
        // The failure callback receives the server's message, and the session has been cleared.
        assertEquals("登录已失效,请重新登录", got[0]);
        assertEquals("", UserInfo.getInstance().getSessionId());
        assertEquals(ActivityLogin.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void jsonHandlerSortsSuccessFailureAndNeedLogin() throws Exception {
        // Callbacks append to got in the order they fire, so each index below maps to one of the
        // bodies fed in.
        final List<Object> got = new ArrayList<>();
        HttpCallback<NoticeBean> notices = new HttpCallback<NoticeBean>() {
            public void onParsed(NoticeBean data) {
                got.add("parsed");
            }

            public void onSuccess(NoticeBean data) {
                got.add(data);
            }

            public void onFailure(BaseBean bean) {
                got.add(bean.getCode() + ":" + bean.getResultMsg());
            }
        };
        HttpCallback<BaseBean> envelope = new HttpCallback<BaseBean>() {
            public void onSuccess(BaseBean data) {
                got.add("ok " + ((ResultBean) data).getResultMsg());
            }

            public void onFailure(BaseBean bean) {
                got.add("fail " + bean.getResultMsg());
            }
        };
        // The handler holds its callback through a WeakReference. The local variable notices keeps
        // the callback reachable while the test runs.
        JsonResponseHandler h = new JsonResponseHandler(new WeakReference<HttpCallback>(notices));
        // A successful body with data produces onParsed and then onSuccess with the bean, at got
        // indexes 0 and 1.
        h.onSuccess(200, null, "{\"code\":0,\"data\":{\"noticeInfoList\":[{\"noticeId\":\"N1\"}]}}");
        // Code 0 without data still counts as success and delivers null (index 2).
        h.onSuccess(200, null, "{\"code\":0,\"resultMsg\":\"无数据\"}");
        // A business failure reaches onFailure with the server's code and message, here 1 and its
        // message.
        h.onSuccess(200, null, "{\"code\":1,\"resultMsg\":\"公告不存在\"}");
        // A data field of the wrong shape is reported as -2 with no message, and so is the
        // non-JSON body on the next line.
        h.onSuccess(200, null, "{\"code\":0,\"data\":{\"noticeInfoList\":\"N1\"}}");
        h.onSuccess(200, null, "<html>");
        // An HTTP failure is reported as -1.
        h.onFailure(500, null, "", null);
        // A callback typed BaseBean receives the whole envelope as a ResultBean, so it sees
        // resultMsg on success as well.
        JsonResponseHandler whole = new JsonResponseHandler(new WeakReference<HttpCallback>(envelope));
        whole.onSuccess(200, null, "{\"code\":0,\"resultMsg\":\"已提交\"}");
        whole.onSuccess(200, null, "{\"code\":1,\"resultMsg\":\"已过期\"}");
        // The results are posted to the main looper and are delivered only when it idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("parsed", got.get(0));
        assertEquals("N1", ((NoticeBean) got.get(1)).noticeInfoList.get(0).noticeId);
        assertNull(got.get(2));
        assertEquals("[1:公告不存在, -2:null, -2:null, -1:null, ok 已提交, fail 已过期]",
                got.subList(3, got.size()).toString());

        // 需要重新登录: 回调不再收到结果, 清掉会话并带着服务器消息打开登录页
        got.clear();
        // A non-empty session makes its clearing observable.
        UserInfo.getInstance().saveUserInfo("U1004", "张伟", "", "S1", "13800000004", 0);
        // needLogin "1" inside system overrides the normal failure path. No callback fires, and
        // the message travels to the login screen as the content extra.
        h.onSuccess(200, null, "{\"code\":1,\"resultMsg\":\"请重新登录\",\"system\":{\"needLogin\":\"1\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(got.isEmpty());
        assertEquals("", UserInfo.getInstance().getSessionId());
        Intent login = nextStarted();
        assertEquals(ActivityLogin.class.getName(), login.getComponent().getClassName());
        assertEquals("请重新登录", login.getStringExtra("content"));
    }

    /** net2 整条路径: SalesApi 经真实签名发到替身服务器, 连不上时回 -1 */
    @Test
    public void salesApiReachesServerOrReportsTransportFailure() throws Exception {
        final Object[] got = new Object[1];
        HttpCallback<UpdateBean> cb = new HttpCallback<UpdateBean>() {
            public void onSuccess(UpdateBean data) {
                got[0] = data;
            }

            public void onFailure(BaseBean bean) {
                got[0] = bean.getCode();
            }
        };
        // checkUpdate signs the request and sends it to the stub server. UpdateBean carries the
        // version the server returns.
        SalesApi.getInstance().checkUpdate(MyApplication.getInstance(), cb);
        waitFor(() -> got[0] != null);
        assertEquals("1.1.0", ((UpdateBean) got[0]).getAppVersion());

        String url = System.getProperty("sales.server");
        // With the server unreachable, onFailure receives a BaseBean with code -1.
        System.setProperty("sales.server", "http://127.0.0.1:1");
        try {
            got[0] = null;
            SalesApi.getInstance().checkUpdate(MyApplication.getInstance(), cb);
            waitFor(() -> got[0] != null);
            assertEquals(-1, got[0]);
        } finally {
            System.setProperty("sales.server", url);
        }
    }
}
