/*
 * Click listener that closes the given BaskInSingle by calling its finish() on any click.
 */
package com.zenvero.earn.activity;

import android.view.View;

final class BaskFinishListener implements View.OnClickListener {
	final BaskInSingle single;
	
	BaskFinishListener(BaskInSingle _single) {
		single = _single;
	}
	
    @Override
    public final void onClick(View v) {
    	single.finish();
    }
}
