/*
 * Orders CategoryInfo objects by downSort parsed as integers, largest first. Unlike
 * CateSortComparator it has no null check, so both values must be numeric strings.
 */
package com.zenvero.zqr.viewpager;

import com.zenvero.zqr.api.CategoryInfo;

import java.util.Comparator;

final class DownSortComparator
    implements Comparator
{
    DownSortComparator()
    {
    }

    public final int compare(Object obj, Object obj1)
    {
        // The operands are swapped for descending order, so downSort "5" sorts before "3".
        return Integer.parseInt(((CategoryInfo)obj1).getDownSort()) - Integer.parseInt(((CategoryInfo)obj).getDownSort());
    }
}
