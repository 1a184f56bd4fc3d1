package com.evrovan.preciousmetal.ui.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.TestApp;
import com.evrovan.preciousmetal.model.StaffItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Binding and unbinding a room from its detail screen, and the result back on the rooms tab. */
@RunWith(RobolectricTestRunner.class)
public class BindRoomTest {
    @After
    public void tearDown() throws Exception {
        TestApp.clearStatics();
    }

    @Test
    public void unbindWithinTheWaitIsRefused() throws Exception {
        // lina bound room 1 two days ago; the server allows an unbind 7 days after binding
        ServiceDetailActivity room = RoomFlow.openRoom("10002", "李娜", 0);
        TextView bind = room.findViewById(R.id.tv_room_bind);
        assertEquals("解绑", bind.getText().toString());
        bind.performClick();
        TestApp.waitUntil(() -> "剩余5天可以解绑".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("解绑", bind.getText().toString());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(room).getResultCode());
    }

    @Test
    public void unbindAndBindGoBackToTheRoomsTabAndAnUnbindOfAnotherRoomFails() throws Exception {
        Activity main = RoomFlow.startOnRoomsTab("10001", "张伟");
        ServiceDetailActivity room = RoomFlow.openRoom(main, 0);
        TextView bind = room.findViewById(R.id.tv_room_bind);
        bind.performClick();
        TestApp.waitUntil(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("绑定", bind.getText().toString());
        ShadowActivity result = shadowOf(room);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertEquals("0", ((StaffItem) result.getResultIntent().getSerializableExtra("intent_extra_room")).CustomerId);

        // the rooms tab takes the room back
        ServiceFragment tab = RoomFlow.fragment(((FragmentActivity) main).getSupportFragmentManager(),
                ServiceFragment.class);
        // on a device the intent's room is a copy; here the list holds the same object, so give it its own
        StaffItem listed = new StaffItem();
        listed.ID = "1";
        listed.CustomerId = "1";
        tab.serviceList.set(0, listed);
        shadowOf(main).receiveResult(room.getIntent(), result.getResultCode(), result.getResultIntent());
        assertEquals("0", tab.serviceList.get(0).CustomerId);

        bind.performClick();
        TestApp.waitUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("解绑", bind.getText().toString());
        assertEquals("1", ((StaffItem) result.getResultIntent().getSerializableExtra("intent_extra_room")).CustomerId);

        // binding another room moves the binding there: unbinding the first one is then refused
        TextView bindOther = RoomFlow.openRoom(main, 1).findViewById(R.id.tv_room_bind);
        bindOther.performClick();
        TestApp.waitUntil(() -> "解绑".equals(bindOther.getText().toString()));
        bind.performClick();
        TestApp.waitUntil(() -> "解除绑定失败：您未绑定该直播间".equals(ShadowToast.getTextOfLatestToast()));
    }
}
