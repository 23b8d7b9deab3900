/*
 * Receives on the main thread the outcome that ProfileUpdateTask posts as a "result" string in the
 * message Bundle. It cancels profile.progressDialog, then either toasts success and finishes
 * Profile, or shows an alert whose text depends on the code.
 */
package com.zenvero.earn.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenvero.zqr.R;

final class ProfileHandler extends Handler {
  final Profile profile;

  public ProfileHandler(Profile profile) {
    this.profile = profile;
  }

  // 此消息处理器处理profile更新的结果
  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    Bundle data = msg.getData();
    // ProfileUpdateTask puts "result" into the bundle before sending, as "fail", "ok" or the
    // server status as text.
    String result = data.getString("result");
    profile.progressDialog.cancel();
    if (result.equals("ok")) {
      Toast toast = Toast.makeText(profile, "恭喜，账户信息更新成功！", Toast.LENGTH_SHORT);
      toast.show();
      profile.finish();

    } else {
      // The network-error text is the default and stays for "fail" and for any status other than
      // -1 to -4, such as "500".
      String error = profile.getResources().getString(R.string.toast_network_error);

      if (result.equals("-1")) {
        error = "帐户电话绑定限制，请通过客服邮箱申请!";
      } else if (result.equals("-2")) {
        error = "帐户QQ绑定限制，请通过客服邮箱申请!";
      } else if (result.equals("-3")) {
        error = "帐户支付宝绑定限制，请通过客服邮箱申请!";
      } else if (result.equals("-4")) {
        error = "修改账户请到客服邮箱:service@support.example申请：在个人帐户页面，拍照一张，需看清玩转赚钱ID及手机轮廓。";
      }
      new AlertDialog.Builder(profile).setTitle("提示").setMessage(error)
          .setNegativeButton("确定", null)
          .show();
    }
  }
}
