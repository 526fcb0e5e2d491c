/*
 * Butter Knife entry point for ActivityImage: bind returns an ActivityImageUnbinder, which does
 * the view lookup when it is constructed.
 */
package com.caldalor.sales.ui.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ActivityImage_ViewBinder implements ViewBinder<ActivityImage> {
	@Override
	public Unbinder bind(Finder finder, ActivityImage target, Object source) {
		return new ActivityImageUnbinder<>(target, finder, source);
	}
}
