/*
 * Holds the four text views of one TrustQueryAdapter row, so a recycled row is rebound without new
 * lookups.
 */
package com.midalin.tradev2.adapter;

import android.widget.TextView;

class TrustQueryHolder {

	TextView line1Left;
	TextView line1Right;
	TextView line2Left;
	TextView line2Right;
	final TrustQueryAdapter adapter;

	TrustQueryHolder(TrustQueryAdapter adapter) {
		this.adapter = adapter;
	}
}
