/*
 * Shows a list of KeyValue items in a themed dialog, marking the row at selectedIndex with a
 * highlight color and a check icon. The constructor builds the ListView and adapter at once. A row
 * tap goes to ListItemClickListener, which dismisses the dialog and reports the position. The
 * title of the row whose key equals one fixed string instead gets a click that opens
 * SMASettingActivity. setSelectedIndex moves the mark by redrawing the rows.
 */
package com.evrovan.preciousmetal.customview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.model.KeyValue;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

@SuppressLint("NewApi")
public class ListSelectDialog extends Dialog{
	
	public interface OnItemSelectedListener{
		public void onItemSelected(int position);
	}

	private Context context;
	private List<KeyValue> items;
	OnItemSelectedListener listener;
	private int selectedIndex;
	private ItemAdapter adapter;
	
	/**
	 * An index outside 0..size-1, such as -1, leaves every row unmarked. The adapter reads items
	 * lazily, so items must not be null when the list first lays out.
	 */
	public ListSelectDialog(Context context, List<KeyValue> items, OnItemSelectedListener listener, int selectIndex){
        super(context, R.style.ListDialogTheme);
        this.context = context;
        this.listener = listener;
        this.items = items;
        this.selectedIndex = selectIndex;
        initView();
	}

	private void initView() {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mView = LayoutInflater.from(context).inflate(R.layout.listview, null);
		ListView mListView = (ListView)mView.findViewById(R.id.mListView);
		adapter = new ItemAdapter();
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new ListItemClickListener(this));
		setContentView(mView);
	}

	public void setSelectedIndex(int index){
		this.selectedIndex = index;
		// notifyDataSetChanged makes the list call getView again, and getView is where the mark is
		// applied.
		adapter.notifyDataSetChanged();
	}

	class ItemAdapter extends BaseAdapter{
		final ListSelectDialog dialog = ListSelectDialog.this;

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
			ItemViewHolder holder;
			if(null == convertView){
				convertView = LayoutInflater.from(context).inflate(R.layout.list_dialog_item,parent,false);
				holder = new ItemViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (ItemViewHolder) convertView.getTag();
			}
			/**
			 * 如果当前被选中，改变被选中的项的背景色和ImageView
			 * 如果不是被选中项，恢复原来的背景和可见性
			 */
			if(position == selectedIndex){
				// Rows are recycled, so both branches reset the background and the icon; otherwise
				// a reused row would keep an old mark.
				holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.nav_title_bg));
				holder.checkedIcon.setVisibility(View.VISIBLE);
			}else{
				// setBackground exists only from API 16, so older devices use
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= 16) {
					holder.itemLayout.setBackground(context.getResources().getDrawable(R.drawable.listview_item_selector));
				} else {
					holder.itemLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.listview_item_selector));
				}
				holder.checkedIcon.setVisibility(View.INVISIBLE);
			}
			holder.titleView.setText(items.get(position).key);
			if(items.get(position).key.equals("均匀线")){
				// For this key, a tap on the title opens settings instead of selecting the row,
				// since the title's own listener takes the touch.
				holder.titleView.setOnClickListener(new ListSettingClickListener(this));
			}else{
				holder.titleView.setOnClickListener(null);
				// setOnClickListener marks a view clickable even when given null, so clickable is
				// cleared here; a clickable title would take the touch and the row's item click
				// would not fire.
				holder.titleView.setClickable(false);
			}
			return convertView;
		}
	}

	static class ItemViewHolder {
		@ViewInject(R.id.tv_listdialog_item)
		TextView titleView;
		@ViewInject(R.id.iv_listdialog_selected)
		ImageView checkedIcon;
		@ViewInject(R.id.rl_listdialog)
		RelativeLayout itemLayout;

		ItemViewHolder(View v){
			ViewUtils.inject(this, v);
		}
	}
}
