/*
 * Checks rules of the helper library under Robolectric with its BaseApplication: login data saved
 * to and cleared from shared preferences, page cache files overwritten by key, status code
 * mapping, ID card validation, MD5 and string helpers. The UserInfo singleton is reset by
 * reflection before each test so every test starts from a fresh instance.
 */
package com.caldalor.yyfqandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caldalor.yyfqandroid.app.BaseApplication;
import com.caldalor.yyfqandroid.data.Md5Utils;
import com.caldalor.yyfqandroid.error.ErrorCallback.ErrorCode;
import com.caldalor.yyfqandroid.file.PageCache;
import com.caldalor.yyfqandroid.user.UserInfo;
import com.caldalor.yyfqandroid.util.ErrorUtils;
import com.caldalor.yyfqandroid.util.IdcardValidator;
import com.caldalor.yyfqandroid.util.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/** 辅助库的规则: 登录信息的保存与清除、页面缓存、错误码、校验与摘要 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LibraryRulesTest {

    /** UserInfo 是进程内单例, 每个测试的 Application 不同: 先丢掉旧的 */
    @Before
    public void dropUserInfo() throws Exception {
        // Nulling the static instance field makes the next getInstance() build a new object tied
        // to this test's application.
        java.lang.reflect.Field f = UserInfo.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void userInfoKeepsLoginAndClearKeepsOnlyAccount() {
        UserInfo info = UserInfo.getInstance();
        // The arguments are user id, name, token, session id, account and an int flag.
        info.saveUserInfo("U1", "张三", "T1", "S1", "13800000004", 1);
        info.setUserJob(4);
        assertEquals("S1", info.getSessionId());
        // The session is also persisted in the sp_userinfo preferences under session_id.
        assertEquals("S1", BaseApplication.getInstance().getSharedPreferences("sp_userinfo", 0)
                .getString("session_id", null));

        // Clearing empties session, uid and job, but the account remains.
        info.clearKeepingAccount();
        assertEquals("", info.getSessionId());
        assertEquals("", info.getUid());
        assertEquals(0, info.getUserJob());
        assertEquals("13800000004", info.getAccount());
    }

    @Test
    public void pageCacheWritesAndOverwritesByKey() throws Exception {
        PageCache.writePage(BaseApplication.getInstance(), "第一页", "notice");
        // A second write under the same key replaces the first.
        PageCache.writePage(BaseApplication.getInstance(), "第二页", "notice");
        File dir = new File(android.os.Environment.getExternalStorageDirectory(),
                BaseApplication.mAppName + "/pageCache");
        File cached = new File(dir, "notice");
        // The page may sit under external storage in the app name's folder or in the cache dir,
        // and the test accepts either location.
        if (!cached.exists()) {
            cached = new File(BaseApplication.getInstance().getCacheDir(), "pageCache/notice");
        }
        assertEquals("第二页", new String(Files.readAllBytes(cached.toPath()), "UTF-8"));
    }

    @Test
    public void everyStatusCodeIsTimeout() {
        // Both a client error and a server error map to ERR_TIMEOUT.
        assertEquals(ErrorCode.ERR_TIMEOUT, ErrorUtils.ErrorHandler.getErrorFromStatusCode(404));
        assertEquals(ErrorCode.ERR_TIMEOUT, ErrorUtils.ErrorHandler.getErrorFromStatusCode(500));
    }

    @Test
    public void idcardValidatorChecksAreaDateAndCheckDigit() {
        IdcardValidator validator = new IdcardValidator();
        assertTrue(validator.isValid("330106199209030050"));
        // A lowercase x is accepted as the check digit.
        assertTrue(validator.isValid("11010519491231002x"));
        // Changing only the last digit fails the check digit.
        assertFalse(validator.isValid("330106199209030051"));
        // An unknown area prefix fails; a month of 13 and a 17-character string fail below.
        assertFalse(validator.isValid("990106199209030050"));
        assertFalse(validator.isValid("330106199213030050"));
        assertFalse(validator.isValid("33010619920903005"));
        // A failed check leaves a non-empty error message.
        assertFalse(validator.getErrorInfo().isEmpty());
    }

    @Test
    public void md5AndStringRules() {
        // getPwd returns the lowercase hex MD5 digest.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", Md5Utils.getPwd("123456"));
        assertEquals("138****5678", StringUtils.maskMobile("13812345678"));
        // A number too short to mask is returned unchanged.
        assertEquals("123", StringUtils.maskMobile("123"));
        assertTrue(StringUtils.isValidMobile("13812345678"));
        assertFalse(StringUtils.isValidMobile("23812345678"));
        // isNumeric passes Chinese characters, letters and digits, and rejects a hyphen and the
        // empty string.
        assertTrue(StringUtils.isNumeric("意见12ab"));
        assertFalse(StringUtils.isNumeric("意见-1"));
        assertFalse(StringUtils.isNumeric(""));
        assertEquals("", StringUtils.clean(null));
    }
}
