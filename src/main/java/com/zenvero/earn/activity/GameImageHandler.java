/*
 * Sets the bitmap from message.obj as the activity's title icon, but only for messages whose what
 * is 0 and only once the title icon view exists.
 */
package com.zenvero.earn.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class GameImageHandler extends Handler {
GameImageHandler(GameActivity gameActivity) {
	this.activity = gameActivity;
}
final GameActivity activity;
@Override
public void handleMessage(Message message) {
	Bitmap bitmap = (Bitmap) message.obj;
	if (message.what == 0 && activity.titleIcon != null) {
		activity.titleIcon.setImageBitmap(bitmap);
	}
}
}
