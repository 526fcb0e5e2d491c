/*
 * Butter Knife binding holder for ActivityImage. The constructor looks up the required img_show
 * ImageView in the source and assigns it to the activity; unbind clears that field and the target,
 * and a second call throws IllegalStateException.
 */
package com.caldalor.sales.ui.main;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;

public class ActivityImageUnbinder<T extends ActivityImage> implements Unbinder {
	protected T target;

	public ActivityImageUnbinder(T target, Finder finder, Object source) {
		this.target = target;

		target.img_show = finder.findRequiredViewAsType(source, R.id.img_show, "field 'img_show'", ImageView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.img_show = null;
		this.target = null;
	}
}
