/*
 * Handles a tap on a row's sign-in button. It builds a Message2 from the offer's sort value, its
 * package and the adid from the download URL. Then it either starts the timed sign-in through
 * SignInAdapter.startSignIn or, if the package is gone, shows a reinstall dialog served by
 * InstallDialogClickListener and CancelDialogClickListener. Adding the package to trialGames and
 * relabelling the button mark the trial as running until SignInResultHandler removes the package.
 */
package com.zenvero.reward.adapter;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.zenvero.zqr.api.CategoryInfo;
import com.zenvero.zqr.api.Message2;
import com.zenvero.download.utils.ApkManager;

final class SignInClickListener implements View.OnClickListener {
    final SignInAdapter owner;
    private final CategoryInfo offer;
    private final int position;
    private final Button button;

    SignInClickListener(SignInAdapter adapter, CategoryInfo offerInfo, int pos, Button buttonView) {
        owner = adapter;
        offer = offerInfo;
        position = pos;
        button = buttonView;
    }

    @Override
    public final void onClick(View view) {
        Message2 message;
        AlertDialog.Builder builder;
        // Any other label, such as the one set below once a trial starts, makes the tap do
        // nothing.
        if (((Button) view).getText().equals("签到")) {
            ApkManager apkManager = ApkManager.getInstance(SignInAdapter.context);
            message = new Message2();
            message.setContent(offer.getCateSort());
            message.setPkgName(offer.getCatePkgName());
            Uri uri = Uri.parse(offer.getCateDownUrl());
            String adid = uri.getQueryParameter("adid");
            // review_time is only used in the toast text. It reads as "null" there when the URL
            // lacks it.
            String reviewTime = uri.getQueryParameter("review_time");
            message.setExtraInfo(adid);
            if (apkManager.isPackageInstalled(message.getPkgName())) {
                SignInAdapter.showExperienceToast(SignInAdapter.context, "[" + offer.getCateName() + "]签到" + reviewTime + "秒后获得奖励");
                SignInAdapter.startSignIn(owner, position, offer, apkManager, message);
                SignInAdapter.trialGames.add(offer.getCatePkgName());
                button.setText("体验不够");
                return;
            }
            // The app was uninstalled: offer to reinstall it before signing in.
            builder = new AlertDialog.Builder(SignInAdapter.context);
            builder.setTitle("重新安装应用").setMessage("抱歉，您已经卸载了该应用，如需参与签到，需要重新安装该应用").setPositiveButton("立即安装", new InstallDialogClickListener(this, button, offer)).setNegativeButton("取消", new CancelDialogClickListener(this)).create();
            builder.show();
        }
    }

}
