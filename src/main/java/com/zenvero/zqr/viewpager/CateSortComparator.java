/*
 * A raw Comparator over CategoryInfo: each argument is cast, so any other type throws
 * ClassCastException. Non-null cateSort values go through Integer.parseInt, so they must be
 * numeric strings.
 */
package com.zenvero.zqr.viewpager;

import com.zenvero.zqr.api.CategoryInfo;

import java.util.Comparator;

final class CateSortComparator
    implements Comparator
{
    CateSortComparator()
    {
    }

    public final int compare(Object obj, Object obj1)
    {
        int i = 0;
        CategoryInfo categoryinfo = (CategoryInfo)obj;
        CategoryInfo categoryinfo1 = (CategoryInfo)obj1;
        // If either sort value is null, the items compare as equal. Otherwise the order is
        // ascending: "3" against "5" gives -2.
        if(categoryinfo.getCateSort() != null && categoryinfo1.getCateSort() != null)
        {
            i = Integer.parseInt(categoryinfo.getCateSort()) - Integer.parseInt(categoryinfo1.getCateSort());
        }
        return i;
    }
}
