/*
 * Checks that the ID card scanning SDK refuses every key tried and that border detection returns
 * nothing afterwards. An anonymous subclass creates the SDK, and one instance is initialised four
 * times before release.
 */
package com.caldalor.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.caldalor.sales.application.MyApplication;
import com.pelrofen.idcardscan.sdk.SDK;

import org.junit.Test;

/** 身份证识别 SDK: 没有页面使用它; 授权检查照旧, 替身 (授权服务器、识别引擎) 一律拒绝 */
public class IdCardSdkTest extends AppTestBase {

    @Test
    public void everyKeyIsRefusedAndTheEngineStaysOff() {
        Context ctx = MyApplication.getInstance();
        SDK sdk = new SDK() {
        };
        // A null key is refused with the app-key error.
        assertEquals(SDK.ERROR_APP_KEY, sdk.initIDCardScan(ctx, null));
        // 离线授权码 (26位以上) 由识别引擎校验: 引擎拒绝
        assertEquals(SDK.ERROR_APP_KEY, sdk.initIDCardScan(ctx, "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123"));
        // 开放平台 key 先在线授权: 请求到了替身服务器, 没有这个接口, 得不到有效期, 按过期拒绝; 答复照常存下
        assertEquals(SDK.ERROR_EXPIRED, sdk.initIDCardScan(ctx, "demo-app-key"));
        // The online answer is kept in the IDCardScanSDK preferences under AUTHINFO.
        assertTrue(ctx.getSharedPreferences("IDCardScanSDK", 0).getString("AUTHINFO", "").contains("接口不存在"));
        // 存下的答复再次本地校验仍不通过, 又去在线授权, 仍被拒绝
        assertEquals(SDK.ERROR_EXPIRED, sdk.initIDCardScan(ctx, "demo-app-key"));
        // With no accepted key, detection over a full 640×480 frame returns null.
        assertNull(sdk.detectBorder(new byte[640 * 480 * 3 / 2], 640, 480, 0, 0, 640, 480));
        sdk.release();
    }
}
