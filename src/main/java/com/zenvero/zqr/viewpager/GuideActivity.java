/*
 * Inflates three guide layouts into a list and gives the ViewPager a GuidePagerAdapter over them
 * plus a GuidePageChangeListener. The third page's start button is wired to FinishClickListener.
 */
package com.zenvero.zqr.viewpager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.zenvero.zqr.R;

import java.util.ArrayList;

/**
 * 引导页：左右滑动的几页说明，最后一页的按钮关闭引导
 */
public class GuideActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		LayoutInflater inflater = LayoutInflater.from(this);
		ArrayList pages = new ArrayList();
		pages.add(inflater.inflate(R.layout.guide_page1, null));
		pages.add(inflater.inflate(R.layout.guide_page2, null));
		// The last page is kept in its own variable so its button can be found on the page itself,
		// which inflate with a null parent leaves outside the activity's view tree.
		View lastPage = inflater.inflate(R.layout.guide_page3, null);
		pages.add(lastPage);
		lastPage.findViewById(R.id.btn_guide_start).setOnClickListener(
				new FinishClickListener(this));
		ViewPager viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		viewPager.setAdapter(new GuidePagerAdapter(this, pages));
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}
}
