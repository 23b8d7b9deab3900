package com.zenvero.zqr.viewpager;

/**
 * Every 1.5 seconds until the activity is destroyed, wakes the poll task if running was cleared
 * since the last tick.
 */
final class RefreshTickThread extends Thread
{
    final ViewPagerActivity activity;

    RefreshTickThread(ViewPagerActivity viewpageractivity)
    {
        super();
        activity = viewpageractivity;
    }

    public final void run()
    {
        while(!activity.paused) 
        {
            try
            {
                Thread.sleep(1500L);
            }
            catch(InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
            synchronized(activity.pollTask)
            {
                if(!activity.running)
                {
                    activity.pollTask.paused = true;
                    activity.pollTask.notifyAll();
                }
            }
            // Re-armed after each check, so a wake needs running to be cleared again within the
            // next interval.
            activity.running = true;
        }
    }
}
