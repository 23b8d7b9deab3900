/*
 * Fetches a message string through MessageFetcher on a background thread and returns it as the
 * task result; the main-thread completion step has an empty body.
 */
package com.zenvero.earn.activity;

import android.os.AsyncTask;

import com.zenvero.zqr.api.MessageFetcher;

final class RecommendTask extends AsyncTask {
  final RecommendActivity activity;

  RecommendTask(RecommendActivity activity) {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    MessageFetcher fetcher = new MessageFetcher(activity);
    String notice = fetcher.fetchMessage();
    return notice;
  }

  @Override
  protected final void onPostExecute(Object result) {

  }

}
