/*
 * Gson TypeToken subclass that captures ResultList<TeacherItem>, so the generic type survives
 * erasure when a reply is parsed.
 */
package com.evrovan.preciousmetal.ui.mine;

import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.model.ResultList;
import com.evrovan.preciousmetal.model.TeacherItem;

class ImmedSuggestTypeToken extends TypeToken<ResultList<TeacherItem>> {

    final ImmedSuggestActivity activity;

    ImmedSuggestTypeToken(ImmedSuggestActivity activity) {
        this.activity = activity;
    }
}
