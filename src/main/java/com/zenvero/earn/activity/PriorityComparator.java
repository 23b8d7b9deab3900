/*
 * Orders CategoryInfo objects in ascending order of their numeric cateSort strings, e.g. "2"
 * before "10"; a value that is not an integer throws NumberFormatException.
 */
package com.zenvero.earn.activity;

import com.zenvero.zqr.api.CategoryInfo;

import java.util.Comparator;

final class PriorityComparator implements Comparator {
final GameListActivity activity;
PriorityComparator(GameListActivity gameListActivity) {
	activity=gameListActivity;
}
@Override
public int compare(Object lhs, Object rhs) {
	
	CategoryInfo left = (CategoryInfo) lhs;
	CategoryInfo right = (CategoryInfo) rhs;
	
	return Integer.valueOf(left.getCateSort()) - Integer.valueOf(right.getCateSort());
}
}
