/*
 * Orders Message2 objects newest first by comparing their time strings with a Collator in reverse.
 * Messages with either of two fixed titles are compared using one fixed timestamp string in place
 * of their own time.
 */
package com.zenvero.earn.activity;

import com.zenvero.zqr.api.Message2;

import java.text.Collator;
import java.util.Comparator;

final class DateComparator implements Comparator {
private final Collator collator = Collator.getInstance();
@Override
public int compare(Object lhs, Object rhs) {	
	String ln = ((Message2) lhs).getTime(); //  左
	String rn = ((Message2) rhs).getTime(); // 右
	
	String time1 = ( ((Message2) lhs).getTitle().equals("新手教程") ||  ((Message2) lhs).getTitle().equals("好友推荐") ) ? "2020-12-30 12:12:12" : ln;
	String time2 = ( ((Message2) rhs).getTitle().equals("新手教程") ||  ((Message2) rhs).getTitle().equals("好友推荐") ) ? "2020-12-30 12:12:12" : rn;
	
	return collator.compare(time2, time1);
}
}
