/*
 * Binds TeacherItem messages into list rows showing an avatar, the teacher's name, the time and
 * HTML-built content. The content ends with the current keyword in a highlight colour. Rows are
 * recycled through a ViewHolder plus one SpreadClickListener per row view, and that listener's
 * position is reset on each bind. Long content is capped at five lines with a toggle, and the
 * expanded state is kept on the item's isFullText flag.
 */
package com.evrovan.preciousmetal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.customview.GlideCircleTransformation;
import com.evrovan.preciousmetal.model.TeacherItem;
import com.evrovan.preciousmetal.util.DateUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

@SuppressLint("NewApi")
public class MessageListAdapter extends BaseAdapter {
	private List<TeacherItem> items;
	public Context context;
	/**
	 * It is appended to every row's content on its own line and is read only when a row is bound,
	 * so rows already drawn keep the value they were bound with.
	 */
	private String keyword;
	/**
	 * Read once at construction from the red colour resource and written into the font tag of each
	 * row.
	 */
	private int highlightColor;

	public MessageListAdapter(Context context, List<TeacherItem> items) {
		this.context = context;
		this.items = items;
		this.highlightColor=context.getResources().getColor(R.color.red);
	}
	
	public void setKeyword(String keyword) {
		this.keyword = keyword;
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
		SpreadClickListener spreadClickListener = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mine_immde_suggest_item, parent, false);
			holder = new ViewHolder(convertView);
			spreadClickListener = new SpreadClickListener(holder.content);
			holder.more.setOnClickListener(spreadClickListener);
			convertView.setTag(holder);
			// Keyed by the toggle's id, so a recycled row gets its listener back alongside the
			// holder.
			convertView.setTag(holder.more.getId(), spreadClickListener);
		} else {
			holder = (ViewHolder) convertView.getTag();
			spreadClickListener = (SpreadClickListener) convertView.getTag(holder.more.getId());
		}
		// Points the row's listener at the item now bound, so a tap toggles this item and not the
		// row's previous one.
		spreadClickListener.setPosition(position);
		TeacherItem item = items.get(position);
		Glide.with(context).load(item.TeacherPic).transform(new BitmapTransformation[]{new GlideCircleTransformation(context)}).error(R.mipmap.default_error_avatar).placeholder(R.mipmap.default_normal_avatar).into(holder.avatar);
		holder.teacherName.setText(item.Teacher);
		holder.time.setText(DateUtil.formatDateTime(item.CreatedTime));
		bindContent(holder, item);
		return convertView;
	}

	public void bindContent(ViewHolder holder, TeacherItem item) {
		// The keyword follows a line break inside a font tag. For example, Content "abc" with
		// keyword "gold" renders abc, then gold on the next line in the highlight colour.
		holder.content.setText(Html.fromHtml(item.Content+"<br/><font color="+highlightColor+">"+keyword+"</font>"));
		// This check reads the line count as it stands now, before the posted re-check below.
		if (holder.content.getLineCount() > 5) {
			holder.more.setVisibility(View.VISIBLE);
			holder.content.setMaxLines(5);
			holder.more.setText(context.getString(R.string.desc_spread));
		} else {
			holder.content.setMaxLines(Integer.MAX_VALUE);
			holder.more.setVisibility(View.GONE);
		}
		// A new row has no layout yet and its line count reads 0, so the check runs again once it
		// is laid out.
		holder.content.post(new Runnable() {
			@Override
			public void run() {
				holder.more.setVisibility(holder.content.getLineCount() > 5 ? View.VISIBLE : View.GONE);
			}
		});
		// Applied last, so the item's saved expand state decides the max lines and label that the
		// row finally shows.
		if (item.isFullText) {
			holder.content.setMaxLines(Integer.MAX_VALUE);
			holder.more.setText(context.getString(R.string.desc_shrinkup));
		} else {
			holder.content.setMaxLines(5);
			holder.more.setText(context.getString(R.string.desc_spread));
		}
	}
	
	static class ViewHolder {
		@ViewInject(R.id.in_img_avatar)
		ImageView avatar;
		@ViewInject(R.id.tv_sugteacher_name)
		TextView teacherName;
		@ViewInject(R.id.tv_suggest_content)
		TextView content;
		@ViewInject(R.id.tv_sugtext_more)
		TextView more;
		@ViewInject(R.id.tv_suggest_time)
		TextView time;

		ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
	
	
	
	/**
	 * Per-row toggle handler; its position is updated on every bind, and textView stays the row's
	 * content view.
	 */
	class SpreadClickListener implements View.OnClickListener {
		TextView textView;
		int position;

		public SpreadClickListener(TextView textView) {
			super();
			this.textView = textView;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Flips isFullText and switches between 5 lines with the expand label and unlimited
			// lines with the collapse label.
			switch (v.getId()) {
			case R.id.tv_sugtext_more:
				TeacherItem item = items.get(position);
				TextView btnSpread = (TextView) v;
				if (item.isFullText) {
					btnSpread.setText(context.getString(R.string.desc_spread));
					textView.setMaxLines(5);
				} else {
					btnSpread.setText(context.getString(R.string.desc_shrinkup));
					textView.setMaxLines(Integer.MAX_VALUE);
				}
				item.isFullText = !item.isFullText;
				break;
			}
		}
	}
}
