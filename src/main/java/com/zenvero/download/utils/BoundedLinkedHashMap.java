/*
 * Access-ordered map capped at 15 entries: any insert that would make a 16th drops the least
 * recently read or written entry.
 */
package com.zenvero.download.utils;

import java.util.LinkedHashMap;

/**
 * 
 * 辅助工具－BoundedLinkedHashMap
 * 
 */
final class BoundedLinkedHashMap
      extends LinkedHashMap
{

   BoundedLinkedHashMap(MemoryCache memorycache)
   {
      super(15, 0.75F, true);
      cache = memorycache;
   }

   protected final boolean removeEldestEntry(java.util.Map.Entry entry)
   {
      return size() > 15;
   }

   final MemoryCache cache;
}
