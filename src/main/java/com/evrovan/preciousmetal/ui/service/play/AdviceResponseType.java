/*
 * Gson type token for a DataWrapper of TeacherItem, built by LiveAdviceCallback to parse its
 * response; owner records that callback.
 */
package com.evrovan.preciousmetal.ui.service.play;

import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.model.DataWrapper;
import com.evrovan.preciousmetal.model.TeacherItem;

class AdviceResponseType extends TypeToken<DataWrapper<TeacherItem>> {
    final LiveAdviceCallback owner;

    AdviceResponseType(LiveAdviceCallback liveAdviceCallback) {
        this.owner = liveAdviceCallback;
    }
}
