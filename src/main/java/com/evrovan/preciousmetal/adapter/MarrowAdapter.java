/*
 * Binds MarrowItem records into list rows that show either an answered question (Type "1") or a
 * plain post (Type "2"). Each row has a bracketed title, avatar, time, formatted text and an
 * optional image grid. Rows are recycled through a ViewHolder, and each row view keeps one
 * SpreadClickListener whose position is reset on every bind. Long text starts collapsed to five
 * lines, and a posted MarrowExpandTask decides after layout whether the expand toggle shows. The
 * expanded state lives in the item's isFullText flag, so it survives recycling.
 */
package com.evrovan.preciousmetal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.customview.GlideCircleTransformation;
import com.evrovan.preciousmetal.model.MarrowItem;
import com.evrovan.preciousmetal.util.ContentFormatter;
import com.evrovan.preciousmetal.util.DateUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

@SuppressLint("NewApi")
public class MarrowAdapter extends BaseAdapter {
	private Context context;
	private List<MarrowItem> items;

	public MarrowAdapter(Context context, List<MarrowItem> items) {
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
		ViewHolder holder = null;
		SpreadClickListener spreadClickListener = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.marrow_list_item, parent, false);
			holder = new ViewHolder(convertView);
			spreadClickListener = new SpreadClickListener(holder.content);
			holder.more.setOnClickListener(spreadClickListener);
			// The listener is stored as a tag keyed by the title's id, beside the holder in the
			// plain tag, so a recycled row gets both back in the else branch.
			convertView.setTag(holder.title.getId(), spreadClickListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			spreadClickListener = (SpreadClickListener) convertView.getTag(holder.title.getId());
		}
		// This is reset on every bind, because a recycled row's toggle would otherwise flip the
		// item that row showed before.
		spreadClickListener.setPosition(position);
		MarrowItem item = items.get(position);
		holder.title.setText("【"+ item.MarrowTitle+"】");
		// For Type "1" the answer is the main text in gray, and the reply block quotes the asker's
		// nickname, time and question. For Type "2" the reply block is hidden and the post's
		// content is shown in red under the teacher's name and picture.
		if("1".equals(item.Type)){
			holder.replyLayout.setVisibility(View.VISIBLE);
			holder.content.setTextColor(context.getResources().getColor(R.color.gray));
			holder.teacherName.setText(item.AnswerName);
			holder.time.setText(DateUtil.formatDateTime(item.AnswerTime));
			bindContent(holder, item,item.Answer);
			
			//解答
			Glide.with(context).load(item.AnswerPic).transform(new BitmapTransformation[]{new GlideCircleTransformation(context)}).error(R.mipmap.default_error_avatar).placeholder(R.mipmap.default_normal_avatar).into(holder.avatar);
			holder.askNickname.setText("@"+item.NickName);
			holder.askTime.setText(DateUtil.formatDateTime(item.CreatedTime));
			holder.askContent.setText(ContentFormatter.format(context, item.Question));
			// LinkMovementMethod makes links in the formatted question respond to taps.
			holder.askContent.setMovementMethod(LinkMovementMethod.getInstance());
		}else if ("2".equals(item.Type)) { 
			holder.replyLayout.setVisibility(View.GONE);
			holder.content.setTextColor(context.getResources().getColor(R.color.red));
			holder.teacherName.setText(item.Teacher);
			Glide.with(context).load(item.StaffPic).transform(new BitmapTransformation[]{new GlideCircleTransformation(context)}).error(R.mipmap.default_error_avatar).placeholder(R.mipmap.default_normal_avatar).into(holder.avatar);
			holder.time.setText(DateUtil.formatDateTime(item.CreatedTime));
			bindContent(holder, item,item.Content);
		}
		if(null!=item.Imgs&&item.Imgs.size()>0){
			holder.gridImgs.setVisibility(View.VISIBLE);
			// A fresh ImageGridAdapter per bind serves as both the grid's adapter and its item
			// click listener.
			ImageGridAdapter imgGridAdapter=new ImageGridAdapter(context,item.Imgs);
			holder.gridImgs.setOnItemClickListener(imgGridAdapter);
			holder.gridImgs.setAdapter(imgGridAdapter);
		}else {
			holder.gridImgs.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * Sets the formatted text, then posts MarrowExpandTask so the line count is read after the row
	 * has been laid out. The max lines and toggle label follow isFullText: for example, false
	 * gives 5 lines and the expand label, and true gives unlimited lines and the collapse label.
	 */
	public void bindContent(ViewHolder holder, MarrowItem item,String content) {
		holder.content.setText(ContentFormatter.format(context, content));
		holder.content.setMovementMethod(LinkMovementMethod.getInstance());
		holder.content.post(new MarrowExpandTask(this, holder));
		if (item.isFullText) {
			holder.content.setMaxLines(Integer.MAX_VALUE);
			holder.more.setText(context.getString(R.string.desc_shrinkup));
		} else {
			holder.content.setMaxLines(5);
			holder.more.setText(context.getString(R.string.desc_spread));
		}
	}
		
	static class ViewHolder {
		@ViewInject(R.id.tv_marror_tittle)
		TextView title;
		@ViewInject(R.id.tv_marror_content)
		TextView content;
		@ViewInject(R.id.tv_sugtext_more)
		TextView more; 
		@ViewInject(R.id.in_img_avatar)
		ImageView avatar;
		@ViewInject(R.id.tv_replyteacher_name)
		TextView teacherName;
		@ViewInject(R.id.tv_reply_time)
		TextView time;
		@ViewInject(R.id.tv_ask_time)
		TextView askTime;
		@ViewInject(R.id.tv_ask_nickname)
		TextView askNickname;
		@ViewInject(R.id.tv_ask_content)
		TextView askContent;
		@ViewInject(R.id.gv_reply_imgs)
		GridView gridImgs;
		@ViewInject(R.id.rl_reply_content)
		RelativeLayout replyLayout;
		
		ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
	
	/**
	 * There is one per row view: textView is that row's content view and position is the item
	 * currently bound.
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
			// Only the toggle id is handled. With isFullText false, the label becomes the collapse
			// text, max lines become unlimited and the flag turns true. A second click restores 5
			// lines and the expand label.
			switch (v.getId()) {
			case R.id.tv_sugtext_more:
				MarrowItem item = items.get(position);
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
