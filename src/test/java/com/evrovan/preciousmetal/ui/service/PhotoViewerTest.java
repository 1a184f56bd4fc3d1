/*
 * Opens a room through `RoomFlow` and waits for its live-post list to hold more than one post. It
 * then builds the newest post's row straight from the adapter and taps that post's second picture.
 * The photo viewer is built from the recorded intent, and its "n/N" counter must follow the pager.
 */
package com.evrovan.preciousmetal.ui.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.TestApp;
import com.evrovan.preciousmetal.ui.service.play.DirectPlayFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tapping a live post's picture opens the photo viewer with its "n/N" counter. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    @After
    public void tearDown() throws Exception {
        TestApp.clearStatics();
    }

    @Test
    public void tappingAPostsPictureOpensTheViewer() throws Exception {
        ServiceDetailActivity room = RoomFlow.openRoom("10001", "张伟", 0);
        DirectPlayFragment play = RoomFlow.fragment(room.getSupportFragmentManager(), DirectPlayFragment.class);
        ListView list = play.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
        TestApp.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // the newest post carries two pictures
        View post = list.getAdapter().getView(0, null, list);
        GridView pictures = post.findViewById(R.id.gv_directrep_imgs);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        // Position 1 is the second of the two pictures, so the viewer opens on it and reads 2/2.
        pictures.performItemClick(null, 1, 1);

        Intent started = shadowOf(room).getNextStartedActivity();
        assertEquals(ViewPagerPhotoActivity.class.getName(), started.getComponent().getClassName());
        ViewPagerPhotoActivity viewer = Robolectric.buildActivity(ViewPagerPhotoActivity.class, started).setup().get();
        TextView counter = viewer.findViewById(R.id.tv_photo_indicator);
        assertEquals("2/2", counter.getText().toString());
        ((ViewPager) viewer.findViewById(R.id.photo_pager)).setCurrentItem(0);
        // Moving the pager back to page 0 updates the counter to match.
        assertEquals("1/2", counter.getText().toString());
    }
}
