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
    * Skips until count bytes have passed. When the inner skip makes no progress, reading one byte
    * tells end of stream apart from a stall.
    */
   public final long skip(long count)
      throws IOException
   {
      long skipped = 0L;
      long step;
      for(; skipped < count; skipped += step)
      {
         step = in.skip(count - skipped);
         if(step == 0L)
            if(read() < 0)
               return skipped;
            else
               step = 1L;
      }

      return skipped;
   }
}
