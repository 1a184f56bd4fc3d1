/*
 * Opens a notice when a list row is clicked by requesting its content. Column 0 of the row is the
 * notice id and column 2 is the notice type. Both go to the requester chosen by
 * NoticeManager.hasNewAnnouncement, along with the isVisable value for the current mode. The
 * panel's own NoticeManager instance takes a parameter map, and the shared control.publicinfo
 * manager takes positional arguments.
 */
package com.midalin.tradev2.control.publicinfo;

import android.view.View;
import android.widget.AdapterView;

import com.midalin.tradev2.notice.NoticeManager;

import java.util.HashMap;
import java.util.Map;

class NoticeItemClickListener implements AdapterView.OnItemClickListener {

    final PublicInfoPanel owner;
    NoticeItemClickListener(final PublicInfoPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(final AdapterView parents, final View v,
                            final int position, final long id) {
        // The id is stored on the panel rather than passed on, because both detail builders read
        // noticeId when they store the entry through PublicInfoDao.
        owner.noticeId = (String) owner.adapter.getRow(position).get(0);
        // isVisable is "1" in normal mode and "2" in expiry mode, matching the query type.
        // hasNewAnnouncement selects the NoticeManager request over control.publicinfo.NoticeManager with request
        // code 102.
        if (owner.normalMode) {
            if (NoticeManager.hasNewAnnouncement) {
                Map params = new HashMap();
                params.put("noticeid", owner.noticeId);
                params.put("isVisable", "1");
                params.put("noticetype", owner.adapter.getRow(position).get(2));
                // This goes through the panel's own requester instance, not a shared one.
                owner.requester.queryNoticeContent(params);
            } else {
                com.midalin.tradev2.control.publicinfo.NoticeManager.getInstance().requestNoticeContent(owner.noticeId, "1", (String)owner.adapter.getRow(position).get(2), 102);
            }
        } else {
            if (NoticeManager.hasNewAnnouncement) {
                Map params = new HashMap();
                params.put("noticeid", owner.noticeId);
                params.put("isVisable", "2");
                params.put("noticetype", owner.adapter.getRow(position).get(2));
                owner.requester.queryNoticeContent(params);
            } else {
                // The expiry-mode branch matches the one above except for isVisable "2".
                com.midalin.tradev2.control.publicinfo.NoticeManager.getInstance().requestNoticeContent(owner.noticeId, "2", (String)owner.adapter.getRow(position).get(2), 102);
            }
        }
    }

}
