/*
 * Gson type token for a paged list of TeacherItem rows; owner only keeps the NoticeListFragment
 * that created it.
 */
package com.evrovan.preciousmetal.ui.service.play;

import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.model.PagedData;
import com.evrovan.preciousmetal.model.TeacherItem;

class AdvicePageType extends TypeToken<PagedData<TeacherItem>> {
    final NoticeListFragment owner;

    AdvicePageType(NoticeListFragment noticeListFragment) {
        this.owner = noticeListFragment;
    }
}
