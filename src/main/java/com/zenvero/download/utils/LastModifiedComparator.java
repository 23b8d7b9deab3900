/*
 * Orders files by modification time, oldest first, for ImageFileCache's trimming.
 */
package com.zenvero.download.utils;

import java.io.File;
import java.util.Comparator;

/**
 * 
 * 辅助工具－LastModifiedComparator
 * 
 */
final class LastModifiedComparator
      implements Comparator
{

   public final int compare(Object object, Object object1)
   {
      File file = (File)object;
      File file1 = (File)object1;
      // Files modified in the same millisecond compare equal, and Arrays.sort is stable, so they
      // keep their listed order.
      if(file.lastModified() > file1.lastModified())
         return 1;
      return file.lastModified() == file1.lastModified() ? 0 : -1;
   }

   LastModifiedComparator(ImageFileCache imagefilecache)
   {
      cache = imagefilecache;
   }

   final ImageFileCache cache;
}
