package com.evrovan.preciousmetal.adapter;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.model.ReplyItem;
import com.evrovan.preciousmetal.util.ContentFormatter;
import com.evrovan.preciousmetal.util.DateUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 国信消息列表：内容、时间和图片
 */
public class GuoXinMessageAdapter extends BaseAdapter {
    private final Context context;
    private final List<ReplyItem> items;

    public GuoXinMessageAdapter(Context context, List<ReplyItem> items) {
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
        MessageHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mine_guoxin_message_item, parent, false);
            holder = new MessageHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MessageHolder) convertView.getTag();
        }
        ReplyItem item = items.get(position);
        holder.content.setText(ContentFormatter.format(context, item.Content));
        holder.content.setMovementMethod(LinkMovementMethod.getInstance());
        holder.time.setText(DateUtil.formatDateTime(item.CreatedTime));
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

    static class MessageHolder {
        @ViewInject(R.id.tv_reply_content)
        TextView content;
        @ViewInject(R.id.tv_reply_time)
        TextView time;
        @ViewInject(R.id.gv_reply_imgs)
        GridView imageGrid;

        MessageHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }
}
