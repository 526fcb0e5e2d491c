/*
 * Entry point for binding the notice screen. Each bind returns a fresh unbinder holding the list
 * view lookup.
 */
package com.caldalor.sales.ui.notice;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityNotice_ViewBinder
        implements ViewBinder<ActivityNotice> {
    @Override
    public Unbinder bind(Finder finder, ActivityNotice target, Object source) {
        return new ActivityNoticeUnbinder<>(target, finder, source);
    }
}
