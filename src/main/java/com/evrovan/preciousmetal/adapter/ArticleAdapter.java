/*
 * Binds a list of ArticleItem records to rows inflated from article_list_item. Each row shows the
 * title, the formatted creation time, the formatted content and, only when the item has images, a
 * nested image grid. Rows are recycled through the ArticleViewHolder kept in the view's tag, so
 * getView inflates and injects views only when the list gives it no view to reuse.
 */
package com.evrovan.preciousmetal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.model.ArticleItem;
import com.evrovan.preciousmetal.util.ContentFormatter;
import com.evrovan.preciousmetal.util.DateUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 直播间公告列表：标题、时间、内容和图片
 */
public class ArticleAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list is stored as given and read on every call, so a caller that changes it must then
	 * notify the adapter.
	 */
	private List<ArticleItem> items;

	public ArticleAdapter(Context context, List<ArticleItem> items) {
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
		// Row ids are just positions, so an id changes when items are inserted or removed before
		// that row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArticleViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.article_list_item, parent, false);
			holder = new ArticleViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ArticleViewHolder) convertView.getTag();
		}
		ArticleItem item = items.get(position);
		holder.title.setText(item.Title);
		holder.time.setText(DateUtil.formatDateTime(item.CreatedTime));
		holder.content.setText(ContentFormatter.format(context, item.Contents));
		// A recycled row may still show an earlier item's grid, so both branches set visibility. A
		// new ImageGridAdapter is built on each bind and also serves as the grid's click listener.
		if (item.Imgs != null && item.Imgs.size() > 0) {
			holder.imageGrid.setVisibility(View.VISIBLE);
			ImageGridAdapter adapter = new ImageGridAdapter(context, item.Imgs);
			holder.imageGrid.setOnItemClickListener(adapter);
			holder.imageGrid.setAdapter(adapter);
		} else {
			holder.imageGrid.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ArticleViewHolder {

		@ViewInject(R.id.tv_article_title)
		TextView title;
		@ViewInject(R.id.tv_article_time)
		TextView time;
		@ViewInject(R.id.tv_article_content)
		TextView content;
		@ViewInject(R.id.gv_article_imgs)
		GridView imageGrid;

		ArticleViewHolder(View view) {
			// ViewUtils fills each annotated field with the child of view that has the matching
			// id.
			ViewUtils.inject(this, view);
		}
	}
}
