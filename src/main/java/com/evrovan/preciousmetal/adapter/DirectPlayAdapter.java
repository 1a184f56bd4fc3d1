/*
 * Binds a live-session feed with two kinds of entry. Type "1" rows show an answer with the
 * questions it answers nested beneath it, and Type "2" rows show a staff post. Both kinds share
 * one row layout and holder: getView switches which fields fill it and the color of the main text,
 * and adds an image grid when the entry has images.
 */
package com.evrovan.preciousmetal.adapter;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.model.AskerItem;
import com.evrovan.preciousmetal.model.QuestionDetail;
import com.evrovan.preciousmetal.customview.GlideCircleTransformation;
import com.evrovan.preciousmetal.util.ContentFormatter;
import com.evrovan.preciousmetal.util.DateUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class DirectPlayAdapter extends BaseAdapter {
	
	private Context context;
	private List<QuestionDetail> items;
	
	public DirectPlayAdapter(Context context,List<QuestionDetail> items) {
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
		DirectPlayViewHolder holder;
		if (convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.direct_play_list_item,parent,false);
			holder = new DirectPlayViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (DirectPlayViewHolder) convertView.getTag();
		}
		QuestionDetail item = items.get(position);
		// Type "1" is an answer entry. The nested container is cleared first because a recycled
		// row still holds the question views added on its last bind.
		if ("1".equals(item.Type)){
			holder.replyContainer.setVisibility(View.VISIBLE);
			holder.replyContainer.removeAllViews();
			Glide.with(context).load(item.AnswerPic).transform(new GlideCircleTransformation(context)).error(R.mipmap.default_error_avatar).placeholder(R.mipmap.default_normal_avatar).into(holder.avatar);
			holder.name.setText(item.AnswerName);
			holder.time.setText(DateUtil.formatDateTime(item.AnswerTime));
			CharSequence  replyContent = ContentFormatter.format(context, item.Answer);
			holder.content.setText(replyContent);
			// Answer text is gray and staff posts are red, so the color is set on every bind.
			holder.content.setTextColor(context.getResources().getColor(R.color.gray));
			// Uses AskerList when it is non-empty. Otherwise it builds a single AskerItem from the
			// entry's own nickname, question and time, so every answer shows at least one
			// question. Example: AskerList null and NickName "a" give one nested row reading "@a".
			List<AskerItem> askerList = new ArrayList<AskerItem>();
			if (item.AskerList != null && item.AskerList.size() > 0){
				askerList = item.AskerList;
			}else{
				AskerItem  asker = new AskerItem(item.NickName, item.Question,item.CreatedTime);
				askerList.add(asker);
			}
			for(AskerItem askerItem : askerList){
				// One play_reply_list_item view is inflated per asker on every bind, with no
				// recycling. LinkMovementMethod makes links in the formatted question clickable.
				View view = LayoutInflater.from(context).inflate(R.layout.play_reply_list_item, parent, false);
				TextView   nickname = (TextView) view.findViewById(R.id.tv_ask_nickname);
				TextView   asktime = (TextView) view.findViewById(R.id.tv_ask_time);
				TextView   content = (TextView) view.findViewById(R.id.tv_ask_content);
				asktime.setText(DateUtil.formatDateTime(askerItem.CreatedTime));
				nickname.setText("@"+askerItem.NickName);
				content.setText(ContentFormatter.format(context, askerItem.Question));
				content.setMovementMethod(LinkMovementMethod.getInstance());
				holder.replyContainer.addView(view);
			}
		}else if("2".equals(item.Type)){
			// A staff post has no nested questions, so the container is hidden.
			holder.replyContainer.setVisibility(View.GONE);
			Glide.with(context).load(item.StaffPic).transform(new GlideCircleTransformation(context)).error(R.mipmap.default_error_avatar).placeholder(R.mipmap.default_normal_avatar).into(holder.avatar);
			holder.name.setText(item.Teacher);
			holder.time.setText(DateUtil.formatDateTime(item.CreatedTime));
			CharSequence  teacherContent = ContentFormatter.format(context, item.Content);
			holder.content.setText(teacherContent);
			holder.content.setTextColor(context.getResources().getColor(R.color.red));
		}
		// Only a null image list hides the grid. An empty non-null list still shows it, with a
		// zero-item adapter.
		if (item.Imgs == null){
			holder.imageGrid.setVisibility(View.GONE);
		}else{
			holder.imageGrid.setVisibility(View.VISIBLE);
			ImageGridAdapter adapter = new ImageGridAdapter(context, item.Imgs);
			holder.imageGrid.setOnItemClickListener(adapter);
			holder.imageGrid.setAdapter(adapter);
		}
		return convertView;
	}
	
	
	/**
	 * Holds the views shared by both row kinds, filled by xUtils from the ViewInject ids.
	 * replyContainer receives the nested question rows.
	 */
	static class DirectPlayViewHolder{
		
		@ViewInject(R.id.in_direct_avatar)
		ImageView  avatar;
		@ViewInject(R.id.tv_directrepte_name)
		TextView  name;
		@ViewInject(R.id.tv_directrep_time)
		TextView  time;
		@ViewInject(R.id.tv_directrep_content)
		TextView  content;
		@ViewInject(R.id.gv_directrep_imgs)
		GridView  imageGrid;
		@ViewInject(R.id.ll_reply_content)
		LinearLayout   replyContainer;
		DirectPlayViewHolder(View view){
			ViewUtils.inject(this, view);
		}
	}
}
