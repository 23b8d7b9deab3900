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
      super(i);
      cache = memorycache;
   }

   /**
    * Keeps a non-null value reachable through MemoryCache.softCache as a SoftReference.
    */
   protected final void entryRemoved(boolean evicted, Object obj, Object obj2, Object newValue)
   {
      String s = (String)obj;
      Bitmap bitmap = (Bitmap)obj2;
      if(bitmap != null)
      {
         MemoryCache.softCache.put(s, new SoftReference(bitmap));
      }
   }

   /**
    * Returns the bitmap's pixel bytes. A 100×100 ARGB_8888 bitmap has 400 bytes per row, 40,000 in
    * all. Null counts as 0.
    */
   protected final int sizeOf(Object key, Object obj)
   {
      Bitmap bitmap = (Bitmap)obj;
      if(bitmap != null)
         return bitmap.getRowBytes() * bitmap.getHeight();
      else
         return 0;
   }

   final MemoryCache cache;
}
