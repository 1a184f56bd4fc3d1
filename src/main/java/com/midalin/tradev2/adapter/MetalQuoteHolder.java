/*
 * Keeps the seven views of one quote row so MetalQuoteAdapter can rebind a recycled row without
 * searching its view tree again.
 */
package com.midalin.tradev2.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MetalQuoteHolder {

		TextView buyView;
		TextView sellView;
		TextView highView;
		TextView lowView;
		ImageView buyIcon;
		ImageView sellIcon;
		TextView name;
		final MetalQuoteAdapter adapter;

		MetalQuoteHolder(MetalQuoteAdapter adapter) {
			this.adapter = adapter;
		}
}
