/*
 * Background check behind a sign-in. The thread sleeps for the trial length, then scans running
 * processes for either the process_name from the adapter's shared uri or the offer's package. A
 * match reports through SignReporter and posts what 0 on success or what 1 on refusal; no match
 * posts what 2. Every result goes to the adapter's resultHandler with arg1 set to the row
 * position, so UI work happens there rather than on this thread.
 */
package com.zenvero.reward.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Message;

import com.zenvero.zqr.api.CategoryInfo;
import com.zenvero.zqr.api.Message2;
import com.zenvero.zqr.api.SignReporter;

import java.util.List;

// Waits for the trial time, then checks whether the app is still running and reports the sign-in.
final class SignInVerifyThread extends Thread {
    final SignInAdapter owner;
    private final String delay;
    private final CategoryInfo offer;
    private final Message2 request;
    private final int position;

    SignInVerifyThread(SignInAdapter adapter, String delayText, CategoryInfo offerInfo, Message2 requestMessage, int pos) {
        owner = adapter;
        delay = delayText;
        offer = offerInfo;
        request = requestMessage;
        position = pos;
    }

    @Override
    public final void run() {
        try {
            // delay is in whole seconds; for example, "45" sleeps 45000 ms. Null or empty falls
            // back to 30 seconds. Non-numeric text throws NumberFormatException, which ends the
            // thread with no message posted.
            if (delay != null && !"".equals(delay)) {
                sleep(Long.valueOf(delay).longValue() * 1000L);
            } else {
                sleep(30000L);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) SignInAdapter.context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        String targetProcess = owner.uri.getQueryParameter("process_name");
        int index = 0;
        while (index < runningAppProcesses.size()) {
            if (!runningAppProcesses.get(index).processName.equals(targetProcess) && !runningAppProcesses.get(index).processName.equals(offer.getCatePkgName())) {
                index++;
            } else {
                if (new SignReporter(SignInAdapter.context).reportPackage(request)) {
                    Message message = new Message();
                    message.arg1 = this.position;
                    message.what = 0;
                    owner.resultHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.arg1 = this.position;
                    message.what = 1;
                    owner.resultHandler.sendMessage(message);
                }
                return;
            }
        }

        Message message = new Message();
        message.arg1 = this.position;
        message.what = 2;
        owner.resultHandler.sendMessage(message);
    }


}
