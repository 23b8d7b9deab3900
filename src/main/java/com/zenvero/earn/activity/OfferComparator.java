/*
 * Orders offers by numeric cateSort, ascending, and rewrites cateSort along the way. An offer that
 * is installed, or whose package file exists, gets "100", or "99" when apkDao has a status "6"
 * record for it. Both arguments are checked on every compare, so one sort touches each offer many
 * times.
 */
package com.zenvero.earn.activity;

import java.util.Comparator;

import com.zenvero.zqr.api.CategoryInfo;

final class OfferComparator implements Comparator {
	final MakeMoney makeMoney;

	OfferComparator(MakeMoney makemoney) {
      makeMoney=makemoney;
	}

	public final int compare(Object firstObj, Object secondObj) {
		CategoryInfo first = (CategoryInfo) firstObj;
		CategoryInfo second = (CategoryInfo) secondObj;
		if (makeMoney.appSettings.isPackageInstalled(first.getCatePkgName()) || makeMoney.appSettings.isPackageFileExists(first.getCatePkgPath())) {
			first.setCateSort("100");
			boolean needsMoreUse = makeMoney.apkDao.hasPkgWithStatus(first.getCatePkgName(), "6");
			if (needsMoreUse)
				first.setCateSort("99");
		}
		if (makeMoney.appSettings.isPackageInstalled(second.getCatePkgName()) || makeMoney.appSettings.isPackageFileExists(second.getCatePkgPath())) {
			second.setCateSort("100");
			boolean needsMoreUse = makeMoney.apkDao.hasPkgWithStatus(second.getCatePkgName(), "6");
			if (needsMoreUse)
				second.setCateSort("99");
		}
		// Ascending subtraction: a 99 row comes before a 100 row (99 - 100 = -1). Integer.valueOf
		// throws NumberFormatException if a cateSort is not numeric.
		return Integer.valueOf(first.getCateSort()).intValue()
				- Integer.valueOf(second.getCateSort()).intValue();

	}

}
