/*
 * Binds ReplyItem records to mine_guoxin_message_item rows with formatted, link-clickable content,
 * the formatted time and an optional image grid. Content is cut to five lines unless the item's
 * isFullText flag is set. The more button flips that flag on the item and calls
 * notifyDataSetChanged, so the list rebinds and getView applies the new line limit and button
 * text. Because the flag lives on the data and not on the view, the expanded state survives row
 * recycling.
 */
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
 * 国信消息列表：内容（超过5行时可展开、收起）、时间和图片
 */
public class ReplyListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ReplyItem> items;

    public ReplyListAdapter(Context context, List<ReplyItem> items) {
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
        ReplyTextHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mine_guoxin_message_item, parent, false);
            holder = new ReplyTextHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ReplyTextHolder) convertView.getTag();
        }
        final ReplyItem item = items.get(position);
        holder.content.setText(ContentFormatter.format(context, item.Content));
        // LinkMovementMethod makes clickable spans in the formatted content respond to taps.
        holder.content.setMovementMethod(LinkMovementMethod.getInstance());
        // Integer.MAX_VALUE in effect removes the limit; otherwise at most five lines show.
        holder.content.setMaxLines(item.isFullText ? Integer.MAX_VALUE : 5);
        holder.moreButton.setText(item.isFullText ? R.string.desc_shrinkup : R.string.desc_spread);
        // The listener captures this bind's item, and a new one is set on each bind, so a recycled
        // row toggles its current item.
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.isFullText = !item.isFullText;
                notifyDataSetChanged();
            }
        });
        // 布局完成后才知道行数
        holder.content.post(new ReplyLineCheckRunnable(this, holder));
        holder.time.setText(DateUtil.formatDateTime(item.CreatedTime));
        // Both branches set visibility because a recycled row may still carry another item's grid.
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

    static class ReplyTextHolder {
        @ViewInject(R.id.tv_reply_content)
        TextView content;
        @ViewInject(R.id.tv_reply_more)
        TextView moreButton;
        @ViewInject(R.id.tv_reply_time)
        TextView time;
        @ViewInject(R.id.gv_reply_imgs)
        GridView imageGrid;

        ReplyTextHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }
}
