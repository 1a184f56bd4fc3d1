/*
 * Binds news items to collapsible rows whose body text is clipped to five lines until the user
 * taps the more button. The expanded state lives on the NewsItem itself (isFullText), so it
 * survives row recycling. Each row gets one ContentToggleListener when inflated, stored as a keyed
 * view tag and repositioned on every bind. A posted ThemeLineCheckRunnable decides after layout
 * whether the more button is needed.
 */
package com.evrovan.preciousmetal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.model.NewsItem;
import com.evrovan.preciousmetal.util.ContentFormatter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

@SuppressLint("NewApi")
public class ThemeListAdapter extends BaseAdapter {
	
	private Context context;
	private List<NewsItem> items;
	
	public ThemeListAdapter(Context context,List<NewsItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}


	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThemeViewHolder holder;
		ContentToggleListener  listener;
		if (convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.theme_list_item, parent, false);
			holder = new ThemeViewHolder(convertView);
			listener = new ContentToggleListener(holder.content);
			holder.moreButton.setOnClickListener(listener);
			// The listener is stored under the button's id as the tag key, beside the holder in
			// the plain tag slot, so a recycled row can fetch both.
			convertView.setTag(holder.moreButton.getId(), listener);
			convertView.setTag(holder);
		}else{
			holder = (ThemeViewHolder) convertView.getTag();
			listener = (ContentToggleListener) convertView.getTag(holder.moreButton.getId());
		}
		NewsItem item = items.get(position);
		holder.title.setText(item.Title);
		bindContent(holder, item);
		if (item.Imgs != null && item.Imgs.size() > 0){
			holder.imageGrid.setVisibility(View.VISIBLE);
			ImageGridAdapter adapter = new ImageGridAdapter(context, item.Imgs);
			holder.imageGrid.setOnItemClickListener(adapter);
			holder.imageGrid.setAdapter(adapter);
		}else{
			holder.imageGrid.setVisibility(View.GONE);
		}
		// The reused listener must be pointed at this row's position, or a tap would toggle the
		// item last bound to the view.
		listener.setPosition(position);
		return convertView;
	}

	public void bindContent(ThemeViewHolder holder, NewsItem item) {
		// Empty or null Contents is passed through as is, which avoids calling trim on null.
		// Otherwise surrounding whitespace is trimmed before formatting.
		CharSequence text = ContentFormatter.format(context,TextUtils.isEmpty(item.Contents)?item.Contents:item.Contents.trim());
		holder.content.setText(text);
		holder.content.setMovementMethod(LinkMovementMethod.getInstance());
		// The line count is only known after layout, so the check is posted rather than run here.
		// Max lines then follow the item's own isFullText, so the collapsed state matches the
		// data.
		holder.content.post(new ThemeLineCheckRunnable(this, holder));
		if (item.isFullText){
			holder.content.setMaxLines(Integer.MAX_VALUE);
			holder.moreButton.setText(context.getString(R.string.desc_shrinkup));
		}else{
			holder.content.setMaxLines(5);
			holder.moreButton.setText(context.getString(R.string.desc_spread));
		}
	}
	
	class ContentToggleListener implements View.OnClickListener{
		
		TextView contentView;
		int position;
		public ContentToggleListener(TextView view){
			this.contentView = view;
		}
		public void setPosition(int position) {
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_theme_contentmore: // 查看更多
				// Flips the item's isFullText and updates the button text and the content's max
				// lines to match. Switching on the clicked id makes a click from any other view do
				// nothing.
				NewsItem item = items.get(position);
				TextView textView = (TextView) v;
				if (item.isFullText){
					//当前为全文展示状态,点击收缩,展示出五行
					textView.setText(context.getString(R.string.desc_spread));
					contentView.setMaxLines(5);
				}else{
					//当前为收缩状态,点击展开,则全文展示
					textView.setText(context.getString(R.string.desc_shrinkup));
					contentView.setMaxLines(Integer.MAX_VALUE);
				}
				item.isFullText = !item.isFullText;
				break;
			default:
				break;
			}
		}
	}
	
	static class ThemeViewHolder{
		
		@ViewInject(R.id.tv_theme_name)
		TextView  title;
		@ViewInject(R.id.tv_theme_content)
		TextView  content;
		@ViewInject(R.id.tv_theme_contentmore)
		TextView  moreButton;
		@ViewInject(R.id.gv_them_imgs)
		GridView  imageGrid;
		ThemeViewHolder(View view){
			ViewUtils.inject(this, view);
		}
	}
}
