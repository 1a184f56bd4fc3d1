/*
 * List adapter for the line-change dialog. Each row shows a ChartSeries name with its speed label,
 * its URL coloured by delay, and a check mark when the row position equals dialog.selectedIndex.
 * The constructor seeds that index from the series flagged as selected. A redraw through
 * notifyDataSetChanged picks up any later value of the index.
 */
package com.midalin.tradev2.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.chart.model.ChartSeries;

import java.util.List;

class LineAdapter extends BaseAdapter {
    final LineChangeDialog dialog;
    public LineAdapter(LineChangeDialog dialog, List lines) {

        this.dialog = dialog;
        this.lines = lines;
        // If several series are flagged, the last one wins; if none is, selectedIndex keeps its
        // earlier value, which is -1 for a new dialog.
        for (int index = 0; index < lines.size(); index++) {
            if (((ChartSeries) lines.get(index)).isSelected()) {
                dialog.selectedIndex = index;
            }
        }
    }

    List lines;

    @Override
    public int getCount() {
        return lines.size();
    }

    /**
     * Rows are drawn from the position alone, so the item and id lookups return fixed values.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LineViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; its children are cached in a
        // LineViewHolder on the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(Main.getInstance()).inflate(
                    R.layout.midalin_v2_change_line_item, null);
            ImageView checkBox = (ImageView) convertView
                    .findViewById(R.id.checkBox);
            TextView speedText = (TextView) convertView
                    .findViewById(R.id.speed_text);
            TextView urlText = (TextView) convertView.findViewById(R.id.url);

            viewHolder = new LineViewHolder(this, checkBox, speedText, urlText);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LineViewHolder) convertView.getTag();
        }

        viewHolder.speedText.setText(((ChartSeries) lines.get(position)).getName()
                + ((ChartSeries) lines.get(position)).getSpeedLabel());
        // Unchecked rows use INVISIBLE rather than GONE, so the mark keeps its space and the text
        // stays aligned across rows.
        if (position == dialog.selectedIndex) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.checkBox
                    .setBackgroundResource(R.drawable.midalin_v2_check2);
        } else {
            viewHolder.checkBox.setVisibility(View.INVISIBLE);
        }
        viewHolder.urlText.setText(((ChartSeries) lines.get(position)).getUrl());
        // Delay bands are: under 200 green, 200 to 999 orange, and 1000 or more red. For example,
        // a delay of 450 fails the first test and passes the second, so it is shown in orange.
        if (((ChartSeries) lines.get(position)).getDelay() < 200) {

            viewHolder.urlText.setTextColor(Color.GREEN);

        } else if (((ChartSeries) lines.get(position)).getDelay() < 1000) {

            viewHolder.urlText.setTextColor(Main.getInstance().getResources()
                    .getColor(R.color.midalin_v2_orange));
        } else {

            viewHolder.urlText.setTextColor(Color.RED);
        }
        return convertView;
    }

}
