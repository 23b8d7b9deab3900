package com.zenvero.reward.adapter;

import android.content.DialogInterface;

/**
 * Negative-button handler for the download-again dialog; it does nothing, so cancelling leaves the
 * row and counters unchanged.
 */
final class CancelClickListener implements DialogInterface.OnClickListener{
	
	final ButtonClickListener outer;
	
	CancelClickListener(ButtonClickListener outer){
        this.outer = outer;
    }

	public final void onClick(DialogInterface dialog, int which) {
    }
}
