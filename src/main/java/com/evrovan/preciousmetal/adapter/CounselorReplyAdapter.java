/*
 * Binds answered questions to rows that show the counselor's reply above the original question,
 * its asker and any attached images. getView inflates a row once and caches its views in a
 * ReplyViewHolder filled by xUtils injection. It then refills every field on each call, so
 * recycled rows don't keep stale data.
 */
package com.evrovan.preciousmetal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.model.QuestionItem;
import com.evrovan.preciousmetal.customview.GlideCircleTransformation;
import com.evrovan.preciousmetal.util.ContentFormatter;
import com.evrovan.preciousmetal.util.DateUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class CounselorReplyAdapter extends BaseAdapter {
	
	private Context context;
	private List<QuestionItem> items;
	
	public CounselorReplyAdapter(Context context,List<QuestionItem> items) {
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
		ReplyViewHolder  holder;
		// A recycled row already carries its holder as its tag, so views are looked up only when a
		// row is first inflated.
		if (convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.mine_counselor_reply_item, parent, false);
			holder = new ReplyViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ReplyViewHolder) convertView.getTag();
		}
		QuestionItem item = items.get(position);
		// The avatar is the asker's picture cropped to a circle. The default avatar shows while it
		// loads and the error avatar if the load fails.
		Glide.with(context).load(item.AskerPic).transform(new GlideCircleTransformation(context)).error(R.mipmap.default_error_avatar).placeholder(R.mipmap.default_normal_avatar).into(holder.avatar);
		holder.replyName.setText(item.AnswerName);
		holder.replyTime.setText(DateUtil.formatDateTime(item.AnswerTime));
		holder.replyContent.setText(ContentFormatter.format(context, item.Answer));
		holder.askNickname.setText("@" + item.NickName);
		holder.askTime.setText(DateUtil.formatDateTime(item.CreatedTime));
		holder.askContent.setText(ContentFormatter.format(context, item.Question));
		// A new ImageGridAdapter, which also serves as the grid's click listener, is built on each
		// bind. The grid is hidden for a null or empty image list so a reused row doesn't show the
		// previous item's images.
		if (item.Imgs != null && item.Imgs.size() > 0){
			holder.imageGrid.setVisibility(View.VISIBLE);
			ImageGridAdapter adapter = new ImageGridAdapter(context, item.Imgs);
			holder.imageGrid.setOnItemClickListener(adapter);
			holder.imageGrid.setAdapter(adapter);
		}else{
			holder.imageGrid.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	
	static class ReplyViewHolder{
		
		@ViewInject(R.id.in_img_avatar)
		ImageView  avatar;
		@ViewInject(R.id.tv_replyteacher_name)
		TextView  replyName;
		@ViewInject(R.id.tv_reply_time)
		TextView  replyTime;
		@ViewInject(R.id.tv_reply_content)
		TextView  replyContent;
		@ViewInject(R.id.tv_ask_time)
		TextView  askTime;
		@ViewInject(R.id.tv_ask_nickname)
		TextView  askNickname;
		@ViewInject(R.id.tv_ask_content)
		TextView  askContent;
		@ViewInject(R.id.gv_reply_imgs)
		GridView  imageGrid;
		ReplyViewHolder(View view){
			ViewUtils.inject(this, view);
		}
	}
}
