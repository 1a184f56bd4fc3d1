/*
 * Puts the panel back into normal query mode when the left half of the mode bar is clicked, and
 * does nothing if it is already there. It empties the list, swaps the bar background, hides the
 * expiry date row, resets the publish range fields and labels to today and clears the search box.
 */
package com.midalin.tradev2.control.publicinfo;

import android.view.View;

import com.midalin.tradev2.R;
import com.midalin.tradev2.util.CommonUtils;

import java.util.ArrayList;

//切换到普通查询模式
class BuildLeftClickListener implements View.OnClickListener {

    final PublicInfoPanel owner;
    BuildLeftClickListener(final PublicInfoPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (!owner.normalMode) {
            // Request code 0 makes updateList clear the list without the empty-list toast.
            owner.updateList(new ArrayList(), 0);
            owner.normalMode = true;
            owner.buildBar.setBackgroundResource(R.drawable.midalin_v2_buildleft);
            owner.loseBar.setVisibility(View.GONE);
            owner.startYear = owner.curYear;
            owner.endYear = owner.curYear;
            owner.startMonth = owner.curMonth;
            owner.endMonth = owner.curMonth;
            owner.startDay = owner.curDay;
            owner.endDay = owner.curDay;
            owner.startBtn.setText(owner.curYear + "/" + CommonUtils.formatMonthDay(owner.curMonth + 1, owner.curDay));
            owner.endBtn.setText(owner.curYear + "/" + CommonUtils.formatMonthDay(owner.curMonth + 1, owner.curDay));
            owner.searchInput.setText("");
            owner.searchInput.setHint("输入信息");
        }
    }
}
