/*
 * Opens the first room as a logged-in user, switches to its chat tab and checks what the list
 * shows, its paging and the input panel below it. openChat is the shared setup: it fills the room
 * and chat fields, so each test calls it before anything else. The first test only reads messages.
 * The second sends three: a plain one, a reply, and one for each refused input that never leaves
 * the device. The name order makes the reading test run before the sending one.
 */
package com.evrovan.preciousmetal.ui.service.play;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.TestApp;
import com.evrovan.preciousmetal.model.CommentItem;
import com.evrovan.preciousmetal.ui.service.RoomFlow;
import com.evrovan.preciousmetal.ui.service.ServiceDetailActivity;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A room's chat tab (messages, private ones left out, load more), sending and replying. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the server keeps what the second sends
public class ChatTabTest {
    @After
    public void tearDown() throws Exception {
        TestApp.clearStatics();
    }

    /**
     * Set only by openChat; both stay null until a test calls it.
     */
    private ServiceDetailActivity room;
    private ChatListFragment chat;

    private void openChat() throws Exception {
        room = RoomFlow.openRoom("10001", "张伟", 0);
        room.findViewById(R.id.rb_room_chat).performClick();
        chat = RoomFlow.fragment(room.getSupportFragmentManager(), ChatListFragment.class);
        // The fragment loads its first page asynchronously and its items list may still be null,
        // so both the null check and the size check are needed.
        TestApp.waitUntil(() -> chat.items != null && chat.items.size() > 0);
        // The shared input panel must be visible while the chat tab is shown, or the send tests
        // below could not type.
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_room_input).getVisibility());
    }

    @Test
    public void chatTabListsMessagesWithoutOthersPrivateOnesAndLoadsMore() throws Exception {
        openChat();
        List<CommentItem> items = chat.items;
        // the newest 20: a private reply to another user is left out, the one to this user stays
        assertEquals(19, items.size());
        // The private message addressed to this user is the newest, so it sits first.
        assertEquals("悄悄话给张伟", items.get(0).Content);
        assertEquals("第22条发言", items.get(1).Content);
        // The counter is the server's total of 24, which includes the hidden private message. The
        // list shows 20 − 1 = 19 rows after the first page and 24 − 1 = 23 rows once all pages are
        // in.
        assertEquals("发言(24)", ((TextView) room.findViewById(R.id.rb_room_chat)).getText().toString());

        RoomFlow.pageToTheEnd(RoomFlow.list(chat), () -> chat.items, 23);
        // items is the list the fragment appends to, so the rows added by paging show up in it;
        // the oldest message ends up at index 22.
        assertEquals("第1条发言", items.get(22).Content);
    }

    @Test
    public void sendRefusesEmptyAndLongTextThenSendsAndReplies() throws Exception {
        openChat();
        EditText input = room.findViewById(R.id.et_room_input);
        View send = room.findViewById(R.id.tv_room_send);
        // With an empty input nothing is sent; the toast is awaited because it may show after the
        // click returns.
        send.performClick();
        TestApp.waitUntil(() -> "发送内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // new char[201] holds 201 NUL characters; replacing them gives 201 characters, one over
        // the 200 limit.
        input.setText(new String(new char[201]).replace('\0', '银'));
        send.performClick();
        TestApp.waitUntil(() -> "发送内容最多为200个字符".equals(ShadowToast.getTextOfLatestToast()));

        // Spaces and an ampersand check that the text comes back from the server exactly as it was
        // typed.
        input.setText("大家好 & 早上好");
        send.performClick();
        TestApp.waitUntil(() -> "大家好 & 早上好".equals(chat.items.get(0).Content));
        assertEquals("张伟", chat.items.get(0).UserName);
        // After a successful send the input is cleared.
        assertEquals("", input.getText().toString());

        // reply to a message: the reply button puts the input panel in reply mode
        int target = 2;
        // Taken before replying, because the reply's own row pushes this message from index 2 to
        // 3.
        CommentItem replied = chat.items.get(target);
        ListView list = RoomFlow.list(chat);
        // getView builds a fresh row for position 2 whose reply button puts the shared input into
        // reply mode; the row need not be on screen.
        list.getAdapter().getView(target, null, list).findViewById(R.id.tv_comment_reply).performClick();
        assertEquals("回复:" + replied.UserName, input.getHint().toString());
        input.setText("同意");
        send.performClick();
        TestApp.waitUntil(() -> "同意".equals(chat.items.get(0).Content));
        // The sent reply carries the replied message's content and user name.
        assertEquals(replied.Content, chat.items.get(0).ReplyContent);
        assertEquals(replied.UserName, chat.items.get(0).ReplyUserName);

        // touching the list leaves reply mode
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_comment_reply).performClick();
        assertEquals("回复:张伟", input.getHint().toString());
        // A single ACTION_DOWN on the list leaves reply mode: the hint returns to its default text
        // and replyId is reset to "0".
        list.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals("说点什么…", input.getHint().toString());
        assertEquals("0", chat.replyId);
    }
}
