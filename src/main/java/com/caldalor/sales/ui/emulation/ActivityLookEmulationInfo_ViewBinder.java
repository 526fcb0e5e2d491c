/*
 * Supplies ButterKnife with the binder for the change viewer. bind forwards target, finder and
 * source to LookEmulationInfoUnbinder and returns it so the bound views can be released later.
 */
package com.caldalor.sales.ui.emulation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife.bind 按类名找到此类, 由 LookEmulationInfoUnbinder 绑定查看页的视图。
 */
public final class ActivityLookEmulationInfo_ViewBinder implements ViewBinder<ActivityLookEmulationInfo> {
    @Override
    public Unbinder bind(Finder finder, ActivityLookEmulationInfo target, Object source) {
        return new LookEmulationInfoUnbinder<>(target, finder, source);
    }
}
