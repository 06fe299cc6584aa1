// Stand-in for Google's ads library, which is not on Maven Central: a plain banner view that
// fetches no ad and shows only the background its layout gives it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Never throws, unlike the real one without size and unit id.
	 */
	public void loadAd(AdRequest request) {
	}
}
