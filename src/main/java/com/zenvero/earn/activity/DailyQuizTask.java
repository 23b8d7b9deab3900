/*
 * Fetches prize information for a DailyQuiz off the UI thread with PrizeQuery. Once the result
 * comes back, it hides the quiz's progress layout and shows its scroll view.
 */
package com.zenvero.earn.activity;

import android.os.AsyncTask;
import android.view.View;

import com.zenvero.zqr.api.PrizeInfo;
import com.zenvero.zqr.api.PrizeQuery;

final class DailyQuizTask extends AsyncTask {
    final DailyQuiz quiz;
    
    DailyQuizTask(DailyQuiz _quiz) {
    	quiz = _quiz;
    }

	@Override
	protected final Object doInBackground(Object... params) {
		PrizeQuery query = new PrizeQuery(quiz);
		return query.fetchPrize();
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		PrizeInfo info = (PrizeInfo) result;
		if(!info.equals(null) && !info.equals("")){
			quiz.progressLayout.setVisibility(View.GONE);
			quiz.scrollView.setVisibility(View.VISIBLE);
		}
	}
	
}
