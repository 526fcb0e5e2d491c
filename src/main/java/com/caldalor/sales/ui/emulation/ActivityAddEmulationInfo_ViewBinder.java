/*
 * ButterKnife entry for ActivityAddEmulationInfo. Each bind call returns a new
 * AddEmulationInfoUnbinder for the given target, finder and source, and that unbinder does the
 * binding.
 */
package com.caldalor.sales.ui.emulation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife.bind 按类名找到此类, 由 AddEmulationInfoUnbinder 绑定视图和三个点击方法。
 */
public final class ActivityAddEmulationInfo_ViewBinder implements ViewBinder<ActivityAddEmulationInfo> {
    @Override
    public Unbinder bind(Finder finder, ActivityAddEmulationInfo target, Object source) {
        return new AddEmulationInfoUnbinder<>(target, finder, source);
    }
}
