/*
 * Orders Message2 objects by their type string with a Collator, except that a message with one
 * fixed title is compared as if its type were "iv".
 */
package com.zenvero.earn.activity;

import com.zenvero.zqr.api.Message2;

import java.text.Collator;
import java.util.Comparator;

final class  NameComparator implements Comparator {
	private final Collator collator = Collator.getInstance();
	
	@Override
	public int compare(Object lhs, Object rhs) {
		String ln = ((Message2) lhs).getType(); // 左
		String rn = ((Message2) rhs).getType(); // 右
		
		String type1 = ((Message2) lhs).getTitle().equals("新手教程") ? "iv" : ln;
		String type2 = ((Message2) rhs).getTitle().equals("新手教程") ? "iv" : rn;
	
		return collator.compare(type1, type2);
	}
}
