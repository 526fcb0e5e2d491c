/*
 * Binds the five notice-row views into the fields of an AdapterNotice.ViewHolder through a
 * ButterKnife Finder, and clears them again on unbind. The constructor looks each view up by id in
 * the given source, and unbind may run only once.
 */
package com.caldalor.sales.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.caldalor.sales.R;

public class NoticeHolderUnbinder<T extends AdapterNotice.ViewHolder> implements Unbinder {
    protected T holder;

    public NoticeHolderUnbinder(T holder, Finder listener, Object source) {
        this.holder = holder;
        // Each lookup is required: a missing view makes ButterKnife fail, naming the field given
        // in the string.
        holder.img_notice_dot = listener.findRequiredViewAsType(source, R.id.img_notice_dot, "field 'img_notice_dot'", ImageView.class);
        holder.tv_notice_title = listener.findRequiredViewAsType(source, R.id.tv_notice_title, "field 'tv_notice_title'", TextView.class);
        holder.tv_notice_publishtime = listener.findRequiredViewAsType(source, R.id.tv_notice_publishtime, "field 'tv_notice_publishtime'", TextView.class);
        holder.tv_notice_month = listener.findRequiredViewAsType(source, R.id.tv_notice_month, "field 'tv_notice_month'", TextView.class);
        holder.tv_notice_day = listener.findRequiredViewAsType(source, R.id.tv_notice_day, "field 'tv_notice_day'", TextView.class);
    }

    @Override
    public void unbind() {
        T holder = this.holder;
        // A second unbind finds holder already null and throws.
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        holder.img_notice_dot = null;
        holder.tv_notice_title = null;
        holder.tv_notice_publishtime = null;
        holder.tv_notice_month = null;
        holder.tv_notice_day = null;
        this.holder = null;
    }
}
