/*
 * Builds the query that fetches the user's own messages and sends it as a GET through
 * RestClientHolder, with the result delivered to the callback. The caller supplies type, startId,
 * roleId, uid and islater; count is fixed at 20 and no ver key is added.
 */
package com.evrovan.preciousmetal.common.api;

import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.network.RestClientHolder;

import java.util.HashMap;

public class MessageApi {

    // 获取我的消息
    public static void getMyMessages(String tag, String type, String startId, String roleId, String uid,
                                     String isLater, ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "getmymessages");
        map.put("src", "mobile");
        map.put("type", type);
        map.put("startid", startId);
        map.put("roleid", roleId);
        map.put("islater", isLater);
        map.put("uid", uid);
        map.put("count", "20");
        RestClientHolder.getInstance().get(tag, "https://v.platform.example/Ajax/clientAjax.aspx?", map, callback);
    }
}
