/*
 * Shows NewsArticle entries as list rows of title and date, recycling inflated rows through a
 * ViewHolder kept in the view's tag.
 */
package com.evrovan.preciousmetal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.model.NewsArticle;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class NewsAdapter extends BaseAdapter {
	private List<NewsArticle> items;
	private Context context;

	public NewsAdapter(Context context, List<NewsArticle> items) {
		this.items = items;
		this.context = context;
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
		ViewHolder holder = null;
		// Only a new row is inflated and injected; a recycled row reuses the holder stored in its
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.news_list_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 填充数据
		NewsArticle article = items.get(position);
		// adddate is shown as given, without any date formatting.
		holder.time.setText(article.adddate);
		holder.title.setText(article.title);
		return convertView;

	}

	static class ViewHolder {
		@ViewInject(R.id.tv_new_title)
		TextView title;
		@ViewInject(R.id.tv_new_time)
		TextView time;

		public ViewHolder(View converView) {
			ViewUtils.inject(this, converView);
		}
	}

}
