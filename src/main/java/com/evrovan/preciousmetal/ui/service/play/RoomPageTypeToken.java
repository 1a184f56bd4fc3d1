/*
 * Gson TypeToken subclass that names DataWrapper<QuestionDetail> as the runtime type to parse and
 * keeps a reference to its LiveResponseCallback.
 */
package com.evrovan.preciousmetal.ui.service.play;

import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.model.DataWrapper;
import com.evrovan.preciousmetal.model.QuestionDetail;

class RoomPageTypeToken extends TypeToken<DataWrapper<QuestionDetail>> {
    final LiveResponseCallback owner;
    
    RoomPageTypeToken(LiveResponseCallback owner) {
        this.owner = owner;
    }
}
