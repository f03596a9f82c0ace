/*
 * Declares two empty-view setters: a public one and an internal variant.
 */
package com.android.pc.ioc.pullrefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyView(View emptyView);

	public void setEmptyViewInternal(View emptyView);
}
