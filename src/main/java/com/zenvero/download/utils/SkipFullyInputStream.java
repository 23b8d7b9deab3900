package com.zenvero.download.utils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * 辅助工具－SkipFullyInputStream
 * 
 */
final class SkipFullyInputStream
      extends FilterInputStream
{

   public SkipFullyInputStream(InputStream inputstream)
   {
      super(inputstream);
   }

   /**
    * Skips until l bytes have passed. When the inner skip makes no progress, reading one byte
    * tells end of stream apart from a stall.
    */
   public final long skip(long l)
      throws IOException
   {
      long l1 = 0L;
      long l2;
      for(; l1 < l; l1 += l2)
      {
         l2 = in.skip(l - l1);
         if(l2 == 0L)
            if(read() < 0)
               return l1;
            else
               l2 = 1L;
      }

      return l1;
   }
}
