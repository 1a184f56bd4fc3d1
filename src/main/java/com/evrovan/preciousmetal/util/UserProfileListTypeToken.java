/*
 * Captures the generic type List<UserProfile> for Gson, which JsonUtil.parseFirstTableItem uses to
 * parse the "Table" array.
 */
package com.evrovan.preciousmetal.util;

import com.google.gson.reflect.TypeToken;
import com.evrovan.preciousmetal.model.UserProfile;

import java.util.List;

final class UserProfileListTypeToken extends TypeToken<List<UserProfile>> {
}
