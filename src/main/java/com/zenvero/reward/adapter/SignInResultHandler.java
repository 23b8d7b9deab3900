/*
 * Receiving end of the timed sign-in. SignInVerifyThread posts one result per row, and this
 * handler shows the matching toast, drops the package from the shared trialGames set and redraws
 * the list.
 */
package com.zenvero.reward.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenvero.zqr.api.CategoryInfo;

// Receives the sign-in verification result; arg1 is the item position, what is 0 (signed), 1 (already signed today) or 2 (app not running).
final class SignInResultHandler extends Handler {
    final SignInAdapter owner;

    SignInResultHandler(SignInAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // arg1 indexes owner.items, so the list must keep the same order and size while a
                // trial is running.
                Toast.makeText(SignInAdapter.context, ((CategoryInfo) owner.items.get(message.arg1)).getCateName() + "签到成功！", Toast.LENGTH_SHORT).show();
                if (SignInAdapter.trialGames.contains(((CategoryInfo) owner.items.get(message.arg1)).getCatePkgName())) {
                    SignInAdapter.trialGames.remove(((CategoryInfo) owner.items.get(message.arg1)).getCatePkgName());
                }
                ((CategoryInfo) owner.items.get(message.arg1)).setCateSort("100");
                break;
            case 1:
                if (SignInAdapter.trialGames.contains(((CategoryInfo) owner.items.get(message.arg1)).getCatePkgName())) {
                    SignInAdapter.trialGames.remove(((CategoryInfo) owner.items.get(message.arg1)).getCatePkgName());
                }
                owner.notifyDataSetChanged();
                Toast.makeText(SignInAdapter.context, "每天只能签到一次，谢谢合作！", Toast.LENGTH_SHORT).show();
                // This case returns because it has already redrawn the list, before its toast is
                // shown.
                return;
            case 2:
                if (SignInAdapter.trialGames.contains(((CategoryInfo) owner.items.get(message.arg1)).getCatePkgName())) {
                    SignInAdapter.trialGames.remove(((CategoryInfo) owner.items.get(message.arg1)).getCatePkgName());
                }
                break;
            default:
                return;
        }
        owner.notifyDataSetChanged();
    }
}
