/*
 * Requests paged article lists and comment lists from the site API. Each getListNN method passes a
 * fixed column id, the digits in its name, to fetchList. fetchList builds the id, page and
 * page-size query and issues the GET through RestClientHolder. getComments sends only an article
 * id, and no method here adds a ver key.
 */
package com.evrovan.preciousmetal.common.api;

import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.network.RestClientHolder;

import java.util.HashMap;

public class ForumApi {

    // 按栏目id分页获取文章列表
    private static void fetchList(String tag, int page, String id, ResponseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        // The int page is converted to text and pz fixes the requested page size at 20.
        map.put("p", String.valueOf(page));
        map.put("pz", "20");
        RestClientHolder.getInstance().get(tag, "http://www.platform.example/api.php/ajax/shihualist", map, callback);
    }

    /**
     * Sends column id 54 as a string; the other getListNN wrappers differ only in this id.
     */
    public static void getList54(String tag, int page, ResponseCallback callback) {
        fetchList(tag, page, "54", callback);
    }

    public static void getList55(String tag, int page, ResponseCallback callback) {
        fetchList(tag, page, "55", callback);
    }

    public static void getList58(String tag, int page, ResponseCallback callback) {
        fetchList(tag, page, "58", callback);
    }

    public static void getList57(String tag, int page, ResponseCallback callback) {
        fetchList(tag, page, "57", callback);
    }

    public static void getList59(String tag, int page, ResponseCallback callback) {
        fetchList(tag, page, "59", callback);
    }

    public static void getList150(String tag, int page, ResponseCallback callback) {
        fetchList(tag, page, "150", callback);
    }

    public static void getList154(String tag, int page, ResponseCallback callback) {
        fetchList(tag, page, "154", callback);
    }

    public static void getList152(String tag, int page, ResponseCallback callback) {
        fetchList(tag, page, "152", callback);
    }

    public static void getList153(String tag, int page, ResponseCallback callback) {
        fetchList(tag, page, "153", callback);
    }

    // 文章评论列表
    public static void getComments(String tag, String id, ResponseCallback callback) {
        // Sends only the article id, with no paging, size or ver parameters.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        RestClientHolder.getInstance().get(tag, "http://www.platform.example/api.php/ajax/comment", map, callback);
    }
}
