/*
 * Tracks tasks by request id in a map guarded by the instance lock. Tasks with the same id replace
 * each other in the map, so clear() reaches only the last one added.
 */
package com.midalin.tradev2.http;

import java.util.HashMap;

/**
 * 记录进行中的请求，注销时统一取消。
 */
public class SessionManager {

    private static SessionManager instance;

    private HashMap<String, RequestTask> tasks = new HashMap<String, RequestTask>();

    /**
     * Synchronized so that two threads calling it at the same moment still get one instance.
     */
    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public synchronized void add(RequestTask task) {
        tasks.put(task.getRequestId(), task);
    }

    public synchronized void remove(RequestTask task) {
        tasks.remove(task.getRequestId());
    }

    /**
     * 取消全部进行中的请求，其回调不再处理结果。
     */
    public synchronized void clear() {
        for (RequestTask task : tasks.values()) {
            task.setCancelled(true);
        }
        tasks.clear();
    }
}
