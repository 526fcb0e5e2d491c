package com.caldalor.sales;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric 自带的 TabHost 影子把页签放在 TabHost 里而不是 TabWidget 里;
 * 这两个空影子替下它, 让 TabHost 和 TabSpec 按 Android 的真实代码运行 (robolectric.properties 里登记)
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
