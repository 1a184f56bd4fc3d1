package com.evrovan.preciousmetal.ui.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.Gallery;
import android.widget.ListView;

import com.evrovan.preciousmetal.AppLauncher;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.TestApp;
import com.evrovan.preciousmetal.customview.ExpandListView;
import com.evrovan.preciousmetal.model.UserInfo;
import com.evrovan.preciousmetal.util.UserPrefs;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Supplier;

import stubs.StubServers;

/** Drives the app from its start to a room's detail screen: rooms tab, logged-in user, tap on a room. */
public class RoomFlow {
    /** Logs the user in as the chat login leaves it (the saved user). */
    public static void logIn(String id, String nickName) {
        UserInfo user = new UserInfo();
        user.ID = id;
        user.NickName = nickName;
        UserPrefs.getInstance().setLoginUser(new Gson().toJson(user));
    }

    /** Starts the app with this user logged in (saved from an earlier run), on the rooms tab with its rooms loaded. */
    public static Activity startOnRoomsTab(String userId, String nickName) throws Exception {
        StubServers.startAll();
        logIn(userId, nickName);
        Activity main = AppLauncher.launch().get();
        main.findViewById(R.id.rb_main_rooms).performClick();
        Gallery gallery = main.findViewById(R.id.gl_service_rooms);
        TestApp.waitUntil(() -> gallery.getChildCount() > 0);
        return main;
    }

    /** Taps the room at this gallery position and opens the detail screen that the tap starts. */
    public static ServiceDetailActivity openRoom(Activity main, int position) {
        Gallery gallery = main.findViewById(R.id.gl_service_rooms);
        gallery.setSelection(position);
        gallery.performItemClick(gallery.getSelectedView(), position, position);
        return Robolectric.buildActivity(ServiceDetailActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
    }

    public static ServiceDetailActivity openRoom(String userId, String nickName, int position) throws Exception {
        return openRoom(startOnRoomsTab(userId, nickName), position);
    }

    /** The detail screen's fragment of this type (a tab page, or a page's child). */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(android.support.v4.app.FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** The list of a fragment of the detail screen (its ExpandListView). */
    public static ListView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
    }

    /** Scrolls a list to its end and stops there, as a user's fling does: the list asks for the next page. */
    public static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 2); // the last row; the "loading more" footer below it is not selectable
        shadowOf(Looper.getMainLooper()).idle();
        ((ExpandListView) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Loads the next pages until the list holds all of them, then once more: the server has no more. */
    public static void pageToTheEnd(ListView list, Supplier<List<?>> items, int all) throws Exception {
        TestApp.waitUntil(() -> {
            scrollToEnd(list);
            return items.get().size() == all;
        });
        TestApp.waitUntil(() -> {
            scrollToEnd(list);
            return "没有更多数据了".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(all, items.get().size());
    }

    /** The pull-to-refresh listener that the screen registered on this layout. */
    public static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) listener.get(layout);
    }
}
