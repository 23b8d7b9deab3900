/*
 * Size-bounded LRU of bitmaps for MemoryCache, where each entry costs its pixel bytes. Whatever
 * leaves it, by eviction, removal or replacement, is handed to the shared soft-reference map
 * MemoryCache.softCache as a second tier.
 */
package com.zenvero.download.utils;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

/**
 * 
 * 辅助工具－BitmapLru缓存
 * 
 */
final class BitmapLruCache
      extends android.support.v4.util.LruCache
{

   BitmapLruCache(MemoryCache memorycache, int i)
   {
      // i is the byte budget; MemoryCache passes a quarter of the app's memory class.
      super(i);
      cache = memorycache;
   }

   protected final void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue)
   {
      Bitmap bitmap = (Bitmap)oldValue;
      if(bitmap != null)
      {
         // Runs for explicit removals as well as evictions, so the remove-then-put in
         // MemoryCache.get also leaves a soft copy here.
         MemoryCache.softCache.put(key, new SoftReference(bitmap));
      }
   }

   protected final int sizeOf(Object key, Object value)
   {
      Bitmap bitmap = (Bitmap)value;
      if(bitmap != null)
         return bitmap.getRowBytes() * bitmap.getHeight();
      else
         return 0;
   }

   final MemoryCache cache;
}
