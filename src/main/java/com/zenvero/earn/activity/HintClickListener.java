/*
 * Shows a short toast telling the user that tapping outside the window closes it.
 */
package com.zenvero.earn.activity;

import android.view.View;
import android.widget.Toast;

final class HintClickListener implements View.OnClickListener {
final AgainRegister activity;
HintClickListener(AgainRegister againRegister) {
	activity=againRegister;
}
@Override
public void onClick(View v) {
	Toast.makeText(activity.getApplicationContext(), "提示：点击窗口外部关闭窗口！",
         Toast.LENGTH_SHORT).show();		
	}
}
