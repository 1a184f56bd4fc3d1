/*
 * Binds CommentItem records to chat_comment_item rows: a circular avatar loaded by Glide, the
 * name, the formatted time and content, an optional quoted reply and an optional image grid. Each
 * row has a reply button whose click goes, with the row position, to the OnReplyClickListener
 * given to setOnReplyClickListener. Views are reused through the CommentViewHolder stored in the
 * view's tag.
 */
package com.evrovan.preciousmetal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.customview.GlideCircleTransformation;
import com.evrovan.preciousmetal.model.CommentItem;
import com.evrovan.preciousmetal.util.ContentFormatter;
import com.evrovan.preciousmetal.util.DateUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 直播间发言列表：发言人、时间、内容、所回复的发言，每条带一个回复按钮
 */
public class CommentAdapter extends BaseAdapter {

	/** 点击某条发言的回复按钮 */
	public interface OnReplyClickListener {
		/**
		 * position indexes the same list that was passed to the constructor, at the row whose
		 * reply button was tapped.
		 */
		void onReplyClick(int position);
	}

	private Context context;
	private List<CommentItem> items;
	/**
	 * May stay null, in which case reply clicks are ignored.
	 */
	private OnReplyClickListener replyClickListener;

	public CommentAdapter(Context context, List<CommentItem> items) {
		this.context = context;
		this.items = items;
	}

	public void setOnReplyClickListener(OnReplyClickListener listener) {
		this.replyClickListener = listener;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.chat_comment_item, parent, false);
			holder = new CommentViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		CommentItem item = items.get(position);
		// Glide shows the normal default avatar while loading and the error avatar if the load
		// fails. The circle transformation is applied to the loaded image.
		Glide.with(context).load(item.UserPic).transform(new GlideCircleTransformation(context)).error(R.mipmap.default_error_avatar).placeholder(R.mipmap.default_normal_avatar).into(holder.avatar);
		holder.name.setText(item.UserName);
		holder.time.setText(DateUtil.formatDateTime(item.CreatedTime));
		holder.content.setText(ContentFormatter.format(context, item.Content));
		// Only comments with a reply user name show the quote line. For name A and reply text hi
		// it reads @A：hi and goes through ContentFormatter like the main text.
		if (TextUtils.isEmpty(item.ReplyUserName)) {
			holder.replyContent.setVisibility(View.GONE);
		} else {
			holder.replyContent.setVisibility(View.VISIBLE);
			holder.replyContent.setText(ContentFormatter.format(context, "@" + item.ReplyUserName + "：" + item.ReplyContent));
		}
		if (item.Imgs != null && item.Imgs.size() > 0) {
			holder.imageGrid.setVisibility(View.VISIBLE);
			ImageGridAdapter adapter = new ImageGridAdapter(context, item.Imgs);
			holder.imageGrid.setOnItemClickListener(adapter);
			holder.imageGrid.setAdapter(adapter);
		} else {
			holder.imageGrid.setVisibility(View.GONE);
		}
		// A new listener is set on every bind, so a recycled row reports its current position and
		// not the one it was created for. The listener field is read at click time, so setting it
		// later still takes effect.
		holder.reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (replyClickListener != null) {
					replyClickListener.onReplyClick(position);
				}
			}
		});
		return convertView;
	}

	static class CommentViewHolder {

		@ViewInject(R.id.iv_comment_avatar)
		ImageView avatar;
		@ViewInject(R.id.tv_comment_name)
		TextView name;
		@ViewInject(R.id.tv_comment_time)
		TextView time;
		@ViewInject(R.id.tv_comment_content)
		TextView content;
		@ViewInject(R.id.tv_comment_reply_content)
		TextView replyContent;
		@ViewInject(R.id.gv_comment_imgs)
		GridView imageGrid;
		@ViewInject(R.id.tv_comment_reply)
		TextView reply;

		CommentViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
}
