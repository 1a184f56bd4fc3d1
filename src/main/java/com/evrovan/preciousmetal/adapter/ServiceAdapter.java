/*
 * Feeds a Gallery of staff entries as an endless carousel. A non-empty list reports
 * Integer.MAX_VALUE items, and getView maps each position back onto the list with modulo. The item
 * at selectedPosition is drawn larger with a red name and, when bound, a status label, and
 * setSelectedPosition redraws only when the selection changes. Thumbnails load from a URL
 * rewritten by buildThumbUrl.
 */
package com.evrovan.preciousmetal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.model.StaffItem;
import com.evrovan.preciousmetal.util.DensityUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class ServiceAdapter extends BaseAdapter {
	
	private Context context;
	private List<StaffItem> items;
	private int  selectedPosition;
	
	public ServiceAdapter(Context context,List<StaffItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// An empty list reports a count of 0, so getView's modulo never divides by a zero size.
		return items.size()>0?Integer.MAX_VALUE:items.size();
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
		ServiceViewHolder holder;
		if (convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.service_item, parent, false);
			holder = new ServiceViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ServiceViewHolder) convertView.getTag();
		}
		// Example: with 3 staff, position 7 shows items.get(1).
		StaffItem item = items.get(position%items.size());
		holder.playName.setText(item.Name);
		Glide.with(context).load(buildThumbUrl(item.ImageUrlApp)).into(holder.thumbImage);
		// selectedPosition is compared with the raw, unwrapped position and starts at 0. Sizes are
		// set in both branches because recycled views keep their previous layout params. The
		// selected item gets a 120dp cell and 70dp thumbnail, the others 80dp and 48dp.
		if (selectedPosition == position){
			android.widget.Gallery.LayoutParams params = new Gallery.LayoutParams(DensityUtil.dip2px(context, 120.0F),DensityUtil.dip2px(context, 120.0F));
			convertView.setLayoutParams(params);
			holder.playName.setTextColor(context.getResources().getColor(R.color.red));
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 70.0F), DensityUtil.dip2px(context, 70.0F));
			holder.thumbImage.setLayoutParams(params2);
			if ("1".equals(item.CustomerId)){
				holder.bindStatus.setText("已绑定");
				holder.bindStatus.setVisibility(View.VISIBLE);
			}else{
				holder.bindStatus.setVisibility(View.INVISIBLE);
			}
		}else{
			holder.bindStatus.setVisibility(View.INVISIBLE);
			holder.playName.setTextColor(context.getResources().getColor(R.color.gray));
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 48.0F), DensityUtil.dip2px(context, 48.0F));
			holder.thumbImage.setLayoutParams(params2);
			android.widget.Gallery.LayoutParams params = new Gallery.LayoutParams(DensityUtil.dip2px(context, 80.0F), DensityUtil.dip2px(context, 80.0F));
			convertView.setLayoutParams(params);
		}
		return convertView;
	}
	
	
	public void setSelectedPosition(int selectedPosition) {
		if (this.selectedPosition != selectedPosition){
				this.selectedPosition = selectedPosition;
				notifyDataSetChanged();
		}
	}


	/**
	 * Prefixes the file name after the last '/' with M_ unless it already has it, so "a/b/x.png"
	 * becomes "a/b/M_x.png". A null URL becomes "", a URL with no '/' is returned unchanged, and
	 * one ending in '/' gets nothing appended.
	 */
	public String buildThumbUrl(String playImg){
		if (playImg == null){
			playImg = "";
		}else{
			int index = playImg.lastIndexOf("/");
			if (index != -1){
				StringBuilder builder = new StringBuilder(playImg.substring(0,index+1));
				String head = playImg.substring(index+1, playImg.length());
				builder.append((head == null || head.length() == 0)?"":(head.startsWith("M_")?"":"M_")).append(head);
				playImg = builder.toString();
			}
		}
		return playImg;
	}
	
	static class ServiceViewHolder{
		
		@ViewInject(R.id.iv_play_img)
		ImageView  thumbImage;
		@ViewInject(R.id.tv_bind_status)
		TextView  bindStatus;
		@ViewInject(R.id.tv_play_name)
		TextView  playName;
		ServiceViewHolder(View view){
			ViewUtils.inject(this, view);
		}
	}
}
