package com.android.pc.ioc.viewpagerindicator;

/**
 * Pairs each page index with an icon resource id.
 */
public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);

	// From PagerAdapter
	int getCount();
}
