/*
 * Holds a target File and a delay value; resetDelay sets the delay to 1000 milliseconds.
 */
package com.zenvero.zqr.api;

import java.io.File;

public final class FileTarget
{
  private int delayMillis = 0;
  private File file;

  public final void resetDelay()
  {
    this.delayMillis = 1000;
  }

  public final void setFile(File file)
  {
    this.file = file;
  }

  public final File getFile()
  {
    return this.file;
  }
}
