/*
 * Common response envelope: a numeric result code, a message, and a RespSystem block with session
 * details. isSuccess and isNeedLogin turn these values into checks.
 */
package com.caldalor.sales.model.bean;

public class BaseBean {

    /**
     * Session block of a response; isNeedLogin reads needLogin as a flag.
     */
    public static class RespSystem {

        private int needLogin;
        private String sessionId;
        private String version;
        private String userId;
        private int redirect;

        public int getNeedLogin() {
            return needLogin;
        }

        public void setNeedLogin(int needLogin) {
            this.needLogin = needLogin;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getRedirect() {
            return redirect;
        }

        public void setRedirect(int redirect) {
            this.redirect = redirect;
        }
    }

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    private String resultMsg;

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    private RespSystem system;

    public RespSystem getSystem() {
        return system;
    }

    public void setSystem(RespSystem system) {
        this.system = system;
    }

    /**
     * Only code 0 counts as success. An int field defaults to 0, so a bean whose code was never
     * set also reports success.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    /**
     * A missing system block returns false instead of throwing. Any needLogin value other than 1,
     * such as 0 or 2, means no login is needed.
     */
    public boolean isNeedLogin() {
        return system != null && system.getNeedLogin() == 1;
    }
}
