package com.caldalor.sales.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Contact list with pinned letter sections.
 */
public class ContactListView extends PinnedSectionListView {

    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
