/*
 * Pager of images taken from the CategoryInfo in the cate extra, opening at the index given in the
 * size extra. The page indicator is sized to the image count and kept in step with the pager
 * through onPageSelected. ImagePagerAdapter is built with this activity and reads its fields.
 */
package com.zenvero.earn.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.zenvero.zqr.R;
import com.zenvero.reward.adapter.PageIndicatorView;
import com.zenvero.zqr.api.CategoryInfo;

public class ViewPagerImgActivity extends BaseActivity implements OnPageChangeListener {

	ViewPager viewPager;

	PageIndicatorView pageIndicator;

	CategoryInfo category;

	String[] imageUrls;

	int currentPosition = 0;

	@Override
	public final void onPageSelected(int position) {
		pageIndicator.setCurrentPage(position);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpagerimg);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pageIndicator = (PageIndicatorView) findViewById(R.id.pageview);
		category = (CategoryInfo) getIntent().getSerializableExtra("cate");
		currentPosition = getIntent().getIntExtra("size", 0);
		// The invite subtitle holds URLs separated by '|', which is escaped because split takes a
		// regex; e.g. "a|b|c" gives three pages, and a string without '|' gives one page.
		if (category.getInviteSubtitle().contains("|"))
			imageUrls = category.getInviteSubtitle().split("\\|");
		else
			imageUrls = new String[] { category.getInviteSubtitle() };
		pageIndicator.setPageCount(imageUrls.length);
		pageIndicator.setCurrentPage(currentPosition);

		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(new ImagePagerAdapter(this));
		viewPager.setCurrentItem(currentPosition);
	}

}
