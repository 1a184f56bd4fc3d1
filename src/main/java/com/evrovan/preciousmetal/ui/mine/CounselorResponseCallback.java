package com.evrovan.preciousmetal.ui.mine;

import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.model.ResultList;
import com.evrovan.preciousmetal.model.QuestionItem;

/**
 * Carries the generic type ResultList<QuestionItem> so Gson can parse list responses.
 */
class CounselorResponseCallback extends TypeToken<ResultList<QuestionItem>> {

    final CounselorReplyActivity activity;

    CounselorResponseCallback(CounselorReplyActivity activity) {
        this.activity = activity;
    }
}
