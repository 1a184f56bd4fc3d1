/*
 * Binds TopicItem entries into rows of two kinds. Question rows (Type "1") show either the answer
 * with the question quoted, or the unanswered question itself. Other rows show a post with an
 * optional quoted reply and, when rejected, the close reason. Rows are recycled through a
 * ViewHolder and a per-row SpreadClickListener whose position is reset each bind. Long text starts
 * at five lines, and MySayExpandTask, posted after the text is set, shows the toggle only past
 * five lines; the item's isFullText flag keeps the expanded state across recycling.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.customview.GlideCircleTransformation;
import com.evrovan.preciousmetal.model.TopicItem;
import com.evrovan.preciousmetal.util.ContentFormatter;
import com.evrovan.preciousmetal.util.DateUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

@SuppressLint("NewApi")
public class MySayAdapter extends BaseAdapter {
	private Context context;
	private List<TopicItem> items;

	public MySayAdapter(Context context, List<TopicItem> items) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.mysay_list_item, parent, false);
			holder = new ViewHolder(convertView);
			spreadClickListener = new SpreadClickListener(holder.content);
			holder.more.setOnClickListener(spreadClickListener);
			convertView.setTag(holder);
			// The listener is kept as a tag keyed by the toggle's id, next to the holder in the
			// plain tag, so the else branch can recover both.
			convertView.setTag(holder.more.getId(), spreadClickListener);
		} else {
			holder = (ViewHolder) convertView.getTag();
			spreadClickListener = (SpreadClickListener) convertView.getTag(holder.more.getId());
		}
		// Reset on each bind, so a recycled row's toggle acts on this item.
		spreadClickListener.setPosition(position);
		TopicItem item = items.get(position);
		
		// Question rows never show the rejection panel.
		if(!TextUtils.isEmpty(item.Type)&&"1".equals(item.Type)){
			holder.noPassLayout.setVisibility(View.GONE);
			// An empty AnswerID or "0" means there is no answer yet, and the row then shows the
			// asker's picture, nickname and question as its main text.
			if(!TextUtils.isEmpty(item.AnswerID)&&!"0".equals(item.AnswerID)){
				holder.replyLayout.setVisibility(View.VISIBLE);
				Glide.with(context).load(item.AnswerPic).transform(new BitmapTransformation[]{new GlideCircleTransformation(context)}).error(R.mipmap.default_error_avatar).placeholder(R.mipmap.default_normal_avatar).into(holder.avatar);
				holder.teacherName.setText(item.AnswerName);
				bindContent(holder, item,item.Answer);
				
				holder.askNickname.setText("@"+item.NickName);
				holder.askTime.setText(DateUtil.formatDateTime(item.CreatedTime));
				holder.askContent.setText(ContentFormatter.format(context, item.Question));
				holder.askContent.setMovementMethod(LinkMovementMethod.getInstance());
			}else{
				holder.replyLayout.setVisibility(View.GONE);
				Glide.with(context).load(item.AskerPic).transform(new BitmapTransformation[]{new GlideCircleTransformation(context)}).error(R.mipmap.default_error_avatar).placeholder(R.mipmap.default_normal_avatar).into(holder.avatar);
				holder.teacherName.setText(item.NickName);
				bindContent(holder, item,item.Question);
			}
			// This fixed value is treated as an unset audit time. For example, AuditTime1
			// "0001-01-01 00:00:00" or an empty AuditTime1 both show CreatedTime instead.
			if(!TextUtils.isEmpty(item.AuditTime1)&&!TextUtils.equals(item.AuditTime1, "0001-01-01 00:00:00")){
				holder.time.setText(DateUtil.formatDateTime(item.AuditTime1));
			}else {
				holder.time.setText(DateUtil.formatDateTime(item.CreatedTime));
			} 
		}else {
			// The rejection panel shows only when AuditStatus is "2" and a close reason exists.
			// Otherwise the reason is cleared, so a recycled row does not keep an earlier item's
			// text.
			if(!"2".equals(item.AuditStatus)||TextUtils.isEmpty(item.CloseReason)){
				holder.noPassLayout.setVisibility(View.GONE);
				holder.closeReason.setText("");
				holder.closeReason.setMovementMethod(LinkMovementMethod.getInstance());
			}else{
				holder.noPassLayout.setVisibility(View.VISIBLE);
				holder.closeReason.setText(ContentFormatter.format(context, item.CloseReason));
				holder.closeReason.setMovementMethod(LinkMovementMethod.getInstance());
			}
			
			Glide.with(context).load(item.UserPic).transform(new BitmapTransformation[]{new GlideCircleTransformation(context)}).error(R.mipmap.default_error_avatar).placeholder(R.mipmap.default_normal_avatar).into(holder.avatar);
			holder.teacherName.setText(item.UserName);
			holder.time.setText(DateUtil.formatDateTime(item.CreatedTime));
			bindContent(holder, item, item.Content);
			// ReplyTo "0" means the post replies to nobody, so the quoted block is hidden. Any
			// other value shows the replied-to user's name, audit time and content.
			if("0".equals(item.ReplyTo)){
				holder.replyLayout.setVisibility(View.GONE);
			}else {
				holder.replyLayout.setVisibility(View.VISIBLE);
				holder.askNickname.setText("@"+item.ReplyUserName);
				holder.askTime.setText(DateUtil.formatDateTime(item.ReplyAuditTime));
				holder.askContent.setText(ContentFormatter.format(context, item.ReplyContent));
				holder.askContent.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
		if(null!=item.Imgs&&item.Imgs.size()>0){
			holder.gridImgs.setVisibility(View.VISIBLE);
			// A new ImageGridAdapter per bind acts as both the adapter and the click listener for
			// the grid.
			ImageGridAdapter imgGridAdapter=new ImageGridAdapter(context,item.Imgs);
			holder.gridImgs.setOnItemClickListener(imgGridAdapter);
			holder.gridImgs.setAdapter(imgGridAdapter);
		}else {
			holder.gridImgs.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Non-empty content is trimmed before formatting, and null or empty content passes through
	 * unchanged. The expand check is posted so it reads the line count after layout. Max lines and
	 * label follow isFullText: for example, true gives unlimited lines and the collapse label.
	 */
	public void bindContent(ViewHolder holder, TopicItem item,String content) {
		final String content2=TextUtils.isEmpty(content)?content:content.trim();
		holder.content.setText(ContentFormatter.format(context, content2));
		holder.content.setMovementMethod(LinkMovementMethod.getInstance());
		holder.content.post(new MySayExpandTask(this, holder));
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
		@ViewInject(R.id.tv_replyteacher_name)
		TextView teacherName;
		@ViewInject(R.id.tv_mysay_content)
		TextView content;
		@ViewInject(R.id.tv_sugtext_more)
		TextView more;
		@ViewInject(R.id.tv_reply_time)
		TextView time;
		@ViewInject(R.id.tv_ask_time)
		TextView askTime;
		@ViewInject(R.id.tv_ask_nickname)
		TextView askNickname;
		@ViewInject(R.id.tv_ask_content)
		TextView askContent;
		@ViewInject(R.id.rl_reply_content)
		RelativeLayout replyLayout;
		@ViewInject(R.id.gv_reply_imgs)
		GridView gridImgs;
		@ViewInject(R.id.tv_close_reason)
		TextView closeReason;
		@ViewInject(R.id.ll_no_pass)
		LinearLayout noPassLayout;
		
		ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
	
	/**
	 * There is one per row view, tied to that row's content view, and position names the item now
	 * shown.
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
			// Only the toggle id is handled. With isFullText false, the row gets unlimited lines
			// and the collapse label and the flag becomes true; when it is true, a click reverses
			// this to 5 lines.
			switch (v.getId()) {
			case R.id.tv_sugtext_more:
				TopicItem item = items.get(position);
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
