/*
 * Entry point for binding the notice detail screen. Each bind call makes a new unbinder, which
 * looks up the views at once.
 */
package com.caldalor.sales.ui.notice;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityNoticeDetail_ViewBinder
        implements ViewBinder<ActivityNoticeDetail> {
    @Override
    public Unbinder bind(Finder finder, ActivityNoticeDetail target, Object source) {
        return new ActivityNoticeDetailUnbinder<>(target, finder, source);
    }
}
