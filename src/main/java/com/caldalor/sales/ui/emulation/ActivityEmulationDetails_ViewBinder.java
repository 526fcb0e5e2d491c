/*
 * Supplies ButterKnife with the binder for the competitor details screen. bind does no binding
 * itself: it hands target, finder and source to EmulationDetailsUnbinder and returns that object
 * as the Unbinder.
 */
package com.caldalor.sales.ui.emulation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife.bind 按类名找到此类, 由 EmulationDetailsUnbinder 绑定详情页的五个视图。
 */
public final class ActivityEmulationDetails_ViewBinder implements ViewBinder<ActivityEmulationDetails> {
    @Override
    public Unbinder bind(Finder finder, ActivityEmulationDetails target, Object source) {
        return new EmulationDetailsUnbinder<>(target, finder, source);
    }
}
