/*
 * Gson TypeToken subclass that names PagedData<QuestionDetail> as the runtime type for
 * RoomListCallback's parsing and keeps a reference to that callback.
 */
package com.evrovan.preciousmetal.ui.service.play;

import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.model.PagedData;
import com.evrovan.preciousmetal.model.QuestionDetail;

class RoomResultTypeToken extends TypeToken<PagedData<QuestionDetail>> {
    final RoomListCallback owner;
    
    RoomResultTypeToken(RoomListCallback owner) {
        this.owner = owner;
    }
}
