package app;

import android.net.ConnectivityManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.module.radio.activity.MainActivity;

import org.junit.Test;

import app.drawable.DrawableIds;
import app.drawable.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checks favourites across the two pager tabs. Hearts tapped on the station list turn on, and
 * those stations show up on the Favorites tab in the order they were tapped. Un-hearting a row
 * there removes it, and tapping a favourite plays it. Back on the Stations tab, only the heart
 * removed on the Favorites tab has turned off.
 */
public class FavoritesTest extends AppTestCase {

    private int heart(RecyclerView list, int position) throws InterruptedException {
        ImageView icon = row(list, position).findViewById(ViewIds.iv_favorite);
        // Icons are compared by the resource id the drawable was created from, as recorded by its
        // shadow.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void heartsSaveStationsThatTheFavouritesTabListsRemovesAndPlays() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, true);
        MainActivity activity = launch();
        RecyclerView stations = list();
        assertEquals(DrawableIds.ic_favorite_off, heart(stations, 1));
        // Positions 1 and 3 become favourites. Position 1 (Chicago Rock Radio) is the one the
        // Favorites tab removes later.
        row(stations, 1).findViewById(ViewIds.iv_favorite).performClick();
        row(stations, 3).findViewById(ViewIds.iv_favorite).performClick();
        idle(100);
        assertEquals(DrawableIds.ic_favorite_on, heart(stations, 1));
        assertEquals(DrawableIds.ic_favorite_on, heart(stations, 3));

        ViewPager pager = activity.findViewById(ViewIds.vp_container);
        pager.setCurrentItem(1);
        idle(100);
        // list() now returns the Favorites list because it reads the pager's current item.
        RecyclerView favorites = list();
        assertEquals(2, favorites.getAdapter().getItemCount());
        assertEquals("Chicago Rock Radio", rowName(favorites, 0));
        assertEquals("Austin Blues Public Radio", rowName(favorites, 1));

        row(favorites, 0).findViewById(ViewIds.iv_favorite).performClick();
        idle(100);
        assertEquals(1, favorites.getAdapter().getItemCount());
        assertEquals("Austin Blues Public Radio", rowName(favorites, 0));

        row(favorites, 0).performClick();
        await("the favourite to play", () -> service().getPlayState() == 1002);
        assertEquals("Austin Blues Public Radio", playerText(ViewIds.tv_name));

        pager.setCurrentItem(0);
        idle(100);
        // The stations list kept from the first tab reflects the removal made on the Favorites
        // tab.
        assertEquals(DrawableIds.ic_favorite_off, heart(stations, 1));
        assertEquals(DrawableIds.ic_favorite_on, heart(stations, 3));
    }
}
