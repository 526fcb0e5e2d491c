/*
 * Gives ButterKnife the binder for the competitor list screen. bind only constructs
 * EmulationInfoUnbinder with the target, finder and source, and returns it for later unbinding.
 */
package com.caldalor.sales.ui.emulation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife.bind 按类名 (页面类名 + _ViewBinder) 找到此类, 由 EmulationInfoUnbinder 绑定 lv_emulation_info。
 */
public final class ActivityEmulationInfo_ViewBinder implements ViewBinder<ActivityEmulationInfo> {
    @Override
    public Unbinder bind(Finder finder, ActivityEmulationInfo target, Object source) {
        return new EmulationInfoUnbinder<>(target, finder, source);
    }
}
