/*
 * Shows a list of maps as rows, with the "text" value on the left and the "tail" value on the
 * right, and reuses rows through a holder kept in the view tag.
 */
package com.midalin.tradev2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalin.tradev2.R;

import java.util.List;
import java.util.Map;

public class TextTailAdapter extends BaseAdapter{

	private  LayoutInflater inflater;
	private List items;
	
	public TextTailAdapter(Context context,List items){
		// Stored as given, with no null check. Each element must be a Map whose text and tail
		// values are non-null, since toString is called on them.
		this.items=items;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the boxed position itself, not the list element.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		TitleViewHolder viewHolder = null;
		if(arg1==null){
			viewHolder=new TitleViewHolder (this);
			arg1=inflater.inflate(R.layout.midalin_v2_new_metal_item_with_devider, null);
			viewHolder.attributeView=(TextView)arg1.findViewById(R.id.display);
			viewHolder.contentView=(TextView)arg1.findViewById(R.id.rightdisplay);
			arg1.setTag(viewHolder);
			// The id is set only at first inflation, so a recycled row keeps the position it was
			// created for.
			arg1.setId(arg0);
		}else{
			viewHolder=(TitleViewHolder)arg1.getTag();
		}
		viewHolder.attributeView.setText(((Map)items.get(arg0)).get("text").toString());
		viewHolder.contentView.setText(((Map)items.get(arg0)).get("tail").toString());
		return arg1;
	}

}
