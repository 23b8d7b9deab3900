/*
 * Pairs an OfferView with a Bundle of extras; it has just these two fields and no methods.
 */
package com.zenvero.earn.activity;

import android.os.Bundle;

final class OfferViewState {
	final OfferView offerView;
	private final Bundle extras;

	OfferViewState(OfferView offerview, Bundle bundle) {
		offerView=offerview;
		extras = bundle;
	}

}
