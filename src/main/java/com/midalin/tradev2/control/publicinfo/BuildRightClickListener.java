/*
 * Puts the panel into expiry-query mode when the right half of the mode bar is clicked; the
 * normalMode guard makes repeated clicks do nothing. It empties the list, shows the expiry date
 * row, resets both the publish and the expiry ranges to today in fields and button labels, and
 * clears the search box.
 */
package com.midalin.tradev2.control.publicinfo;

import android.view.View;

import com.midalin.tradev2.R;
import com.midalin.tradev2.util.CommonUtils;

import java.util.ArrayList;

class BuildRightClickListener implements View.OnClickListener {
    final PublicInfoPanel owner;
    BuildRightClickListener(final PublicInfoPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.normalMode) {
            // Request code 0 clears the list silently, with no empty-list toast.
            owner.updateList(new ArrayList(), 0);
            owner.normalMode = false;
            owner.buildBar.setBackgroundResource(R.drawable.midalin_v2_buildright);
            owner.loseBar.setVisibility(View.VISIBLE);
            owner.startYear = owner.curYear;
            owner.endYear = owner.curYear;
            owner.startMonth = owner.curMonth;
            owner.endMonth = owner.curMonth;
            owner.startDay = owner.curDay;
            owner.endDay = owner.curDay;
            // The expiry range is reset here too, because only expiry mode sends it with the
            // query.
            owner.loseStartYear = owner.curYear;
            owner.loseEndYear = owner.curYear;
            owner.loseStartMonth= owner.curMonth;
            owner.loseEndMonth = owner.curMonth;
            owner.loseStartDay = owner.curDay;
            owner.loseEndDay = owner.curDay;
            owner.startBtn.setText(owner.curYear + "/" + CommonUtils.formatMonthDay(owner.curMonth + 1, owner.curDay));
            owner.endBtn.setText(owner.curYear + "/" + CommonUtils.formatMonthDay(owner.curMonth + 1, owner.curDay));

            owner.startLoseBtn.setText(owner.curYear + "/" + CommonUtils.formatMonthDay(owner.curMonth + 1, owner.curDay));
            owner.endLoseBtn.setText(owner.curYear + "/" + CommonUtils.formatMonthDay(owner.curMonth + 1, owner.curDay));
            owner.searchInput.setText("");
            owner.searchInput.setHint("输入信息");
        }
    }
}
