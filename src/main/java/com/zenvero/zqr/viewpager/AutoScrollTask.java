/*
 * A java.util.TimerTask that steps the activity's gallery forward. Each run stores the selected
 * position plus one in activity.tick and sends it to selectionHandler, which applies the selection
 * on the handler's thread. Because paused starts true, a run goes straight to the step. While
 * paused is false, run waits on this task's monitor.
 */
package com.zenvero.zqr.viewpager;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

/**
 * Each run moves the gallery one item forward by posting position plus one to selectionHandler as
 * message 1.
 */
public final class AutoScrollTask extends TimerTask
{
    final ViewPagerActivity activity;
    /**
     * Read under this task's monitor in run. To release a waiting run, a writer must set this to
     * true and then call notify or notifyAll on this task.
     */
    public volatile boolean paused;

    public AutoScrollTask(ViewPagerActivity viewpageractivity)
    {
        super();
        paused = true;
        activity = viewpageractivity;
    }

    public final void run()
    {
        // Blocks until the flag is set and this task is notified
        synchronized(this)
        {
            while(!paused)
            {
                try
                {
                    // The sleep holds the monitor, so a thread that wants to notify this task can
                    // be held for up to 100 ms.
                    Thread.sleep(100L);
                    wait();
                }
                catch(InterruptedException interruptedexception)
                {
                    // The loop checks paused again, so an interrupt alone never ends the wait.
                    Thread.interrupted();
                }
            }
        }
        try
        {
            // For example, with item 3 selected, tick becomes 4 and the gallery is later asked to
            // select 4.
            activity.tick = 1 + activity.gallery.getSelectedItemPosition();
            System.out.println((new StringBuilder(String.valueOf(activity.tick))).toString());
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("pos", activity.tick);
            message.setData(bundle);
            message.what = 1;
            activity.selectionHandler.sendMessage(message);
        }
        catch(Exception exception)
        {
            // Catching here stops the exception from leaving run, which would cancel the owning
            // Timer.
            exception.printStackTrace();
        }
    }
}
