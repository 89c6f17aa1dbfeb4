/*
 * Stand-in for ViewPagerIndicator's IconPagerAdapter: the app used a modified copy of that library
 * (CirclePageIndicator.setAutoScroll), which no registry serves.
 */
package com.viewpagerindicator;

public interface IconPagerAdapter {

	int getIconResId(int index);

	int getCount();
}
