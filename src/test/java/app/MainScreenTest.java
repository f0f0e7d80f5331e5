package app;

import android.app.NotificationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.module.radio.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import app.drawable.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Checks the main screen after launch: its tabs, toolbar menu items, player bar, record button,
 * banner, the notice notification channel and the bound PlayerService. It then checks the first
 * page of 20 stations and the paging that follows as the list is scrolled to its end, up to 55
 * stations in all. An EventBus subscriber records the loading indicator's visibility when a Bundle
 * with state 1011 arrives.
 */
public class MainScreenTest extends AppTestCase {

    private Integer spinnerWhenLoaded;

    /**
     * Priority 1 delivers the event to this subscriber before subscribers of default priority, so
     * the indicator is read before they react.
     */
    @Subscribe(priority = 1)
    public void onEvent(Bundle msg) {
        if (msg.getInt("KEYS_BUNDLE_STATE") == 1011) {
            spinnerWhenLoaded = main.get().findViewById(ViewIds.spin_kit).getVisibility();
        }
    }

    @Test
    public void startShowsTheMainScreenAndScrollingLoadsTheNextPage() throws Exception {
        MainActivity activity = launch();

        TabLayout tabs = activity.findViewById(ViewIds.tl_tabs);
        assertEquals("Stations", tabs.getTabAt(0).getText());
        assertEquals("Favorites", tabs.getTabAt(1).getText());
        Menu menu = ((Toolbar) activity.findViewById(ViewIds.toolbar)).getMenu();
        assertNotNull(menu.findItem(ViewIds.menu_search));
        assertNotNull(menu.findItem(ViewIds.menu_recorded));
        assertNotNull(menu.findItem(ViewIds.menu_settings));
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.rl_player).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.fab_recording).getVisibility());
        assertNotNull(activity.findViewById(ViewIds.ad_banner));
        assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel("notice"));
        assertNotNull("PlayerService is bound", activity.getServiceBinder());

        RecyclerView list = list();
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("Boston Jazz FM", rowName(list, 0));
        assertEquals("Dallas Soul Sound", rowName(list, 19));

        // Registered only around the second page's load, so spinnerWhenLoaded holds the visibility
        // seen during that load.
        EventBus.getDefault().register(this);
        list.scrollToPosition(19);
        await("the second page", () -> list.getAdapter().getItemCount() == 40);
        assertEquals("Boston Folk FM", rowName(list, 20));
        assertEquals("the loading indicator shows while a page loads", Integer.valueOf(View.VISIBLE), spinnerWhenLoaded);
        assertEquals(View.GONE, activity.findViewById(ViewIds.spin_kit).getVisibility());
        EventBus.getDefault().unregister(this);

        // the last page holds the rest, and the end of the list asks for no more
        for (int i = 0; i < 3; i++) {
            // Each pass scrolls to the current last row to ask for another page. Only one page of
            // 15 remains (40 to 55), so passes after it show that the end of the list asks for no
            // more.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            idle(500);
        }
        assertEquals(55, list.getAdapter().getItemCount());
    }
}
