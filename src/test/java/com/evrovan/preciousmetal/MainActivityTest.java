package com.evrovan.preciousmetal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioGroup;

import com.evrovan.preciousmetal.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherOpensMainScreenWithTabBar() throws Exception {
        Activity activity = AppLauncher.launch().get();
        assertTrue(activity instanceof MainActivity);
        assertTrue(activity.findViewById(R.id.main_tab_bar) instanceof RadioGroup);
        assertEquals("MainActivity", ((MainActivity) activity).getPageName());
    }
}
