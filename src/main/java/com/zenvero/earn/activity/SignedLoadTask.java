/*
 * Loads page texts through SignService.sign(1). onPreExecute shows progressLayout and hides
 * contentLayout, and onPostExecute swaps them back after filling up to four text views from the
 * returned map.
 */
package com.zenvero.earn.activity;

import android.os.AsyncTask;
import android.view.View;

import com.zenvero.zqr.api.SignService;

import java.util.HashMap;

final class SignedLoadTask extends AsyncTask {
  final SignedActivity activity;

  SignedLoadTask(SignedActivity activity) {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object... url) {
    SignService signService = new SignService(activity);
    HashMap<String, Object> result = signService.sign(1);
    return result;
  }

  @Override
  protected final void onPostExecute(Object result) {
    HashMap<String, Object> map = (HashMap<String, Object>) result;

    // Each key is optional; a missing one leaves that view's earlier text, and present values are
    // cast to CharSequence.
    if (map.containsKey("title1")) {
      activity.title1View.setText((CharSequence) map.get("title1"));
    }
    if (map.containsKey("title2")) {
      activity.title2View.setText((CharSequence) map.get("title2"));
    }
    if (map.containsKey("info1")) {
      activity.info1View.setText((CharSequence) map.get("info1"));
    }
    if (map.containsKey("info2")) {
      activity.info2View.setText((CharSequence) map.get("info2"));
    }
    // The layouts swap back even for an empty map, so the content appears with whatever text it
    // already had.
    activity.progressLayout.setVisibility(View.GONE);
    activity.contentLayout.setVisibility(View.VISIBLE);
  }

  @Override
  protected final void onPreExecute() {
    activity.progressLayout.setVisibility(View.VISIBLE);
    activity.contentLayout.setVisibility(View.GONE);
  }
}
