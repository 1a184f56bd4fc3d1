/*
 * Public holder for a label view and a content view, tied at construction to the TextTailAdapter
 * that uses it.
 */
package com.midalin.tradev2.adapter;

import android.widget.TextView;

public class TitleViewHolder {

	public TextView attributeView;
	public TextView contentView;

	final TextTailAdapter owner;

	public TitleViewHolder(TextTailAdapter owner) {
		this.owner = owner;
	}

}
