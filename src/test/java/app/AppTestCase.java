/*
 * Base class for the app's Robolectric tests. Each test gets a fresh AndroidHost and launches
 * MainActivity through launch(), then drives and reads the screen through helpers that find lists,
 * rows and player-bar text by view id. await and idle both run the host through runUntil: await
 * fails with the player state in its message when it times out, and idle only lets time pass.
 * After every test, main and any controllers a subclass added to screens are shut down together.
 */
package app;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.radio.activity.MainActivity;
import com.module.radio.service.PlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import app.drawable.ViewIds;
import stubs.AndroidHost;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user would, with the stand-ins of stubs/, and reads its screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected AndroidHost host;
    protected ActivityController<MainActivity> main;
    /**
     * Extra activity controllers a test starts itself; stopHost shuts them down together with
     * main.
     */
    protected final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startHost() throws Exception {
        host = new AndroidHost();
    }

    @After
    public void stopHost() {
        // main is added last and nulls are filtered out, so a test that never launched passes no
        // null controller to shutdown.
        screens.add(main);
        host.shutdown(screens.stream().filter(s -> s != null).toArray(ActivityController[]::new));
    }

    protected MainActivity launch() throws Exception {
        main = host.launch();
        // Returns only once the current page's list has a row, so callers can read rows right
        // away.
        await("the first page of stations", () -> list().getAdapter().getItemCount() > 0);
        return main.get();
    }

    protected void await(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        // runUntil returns false on timeout, which fails the assertion. The state is read only
        // while the host holds a service; otherwise the message shows "-".
        assertTrue("timed out waiting for " + what + " (player state " + (host.service == null ? "-" : service().getPlayState()) + ")",
                host.runUntil(condition, 15000));
    }

    protected void idle(long ms) throws InterruptedException {
        // A condition that never holds makes runUntil wait the full ms while the host keeps
        // running.
        host.runUntil(() -> false, ms);
    }

    /** Picks an item of a screen's toolbar menu. */
    protected void menu(android.app.Activity activity, int id) throws InterruptedException {
        ((androidx.appcompat.widget.Toolbar) activity.findViewById(ViewIds.toolbar)).getMenu().performIdentifierAction(id, 0);
        // Gives the menu action 100 ms to take effect before the caller checks it.
        idle(100);
    }

    protected PlayerService service() {
        // Requires host.service to be non-null.
        return host.service.get();
    }

    protected RecyclerView list() {
        return list(main.get().findViewById(ViewIds.vp_container));
    }

    /** The list on the page of the pager that shows, or in the given view. */
    protected RecyclerView list(View parent) {
        // For a ViewPager, the list comes from the current page's fragment view. A plain lookup by
        // id from the pager could find the list of a different page.
        if (parent instanceof androidx.viewpager.widget.ViewPager) {
            androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) parent;
            return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter())
                    .getItem(pager.getCurrentItem()).getView().findViewById(ViewIds.recycler_view);
        }
        return parent.findViewById(ViewIds.recycler_view);
    }

    protected View row(RecyclerView list, int position) throws InterruptedException {
        // Scrolls and idles 50 ms first so the row gets laid out. findViewHolderForAdapterPosition
        // returns null for a position that has no attached holder.
        list.scrollToPosition(position);
        idle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected String rowName(RecyclerView list, int position) throws InterruptedException {
        return ((TextView) row(list, position).findViewById(ViewIds.tv_name)).getText().toString();
    }

    protected String playerText(int id) {
        return ((TextView) main.get().findViewById(ViewIds.rl_player).findViewById(id)).getText().toString();
    }

    protected void network(int type, boolean connected) {
        ConnectivityManager manager = host.app.getSystemService(ConnectivityManager.class);
        // A null active network models no connection at all. type is a ConnectivityManager TYPE_
        // constant. No connectivity broadcast is sent here, so callers that need the app to react
        // send one themselves.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Taps a station row and waits until the service plays it. */
    protected void play(int position) throws InterruptedException {
        row(list(), position).performClick();
        // 1002 is the state the tests treat as playing; in that state the toggle reads Pause.
        await("the station to play", () -> service().getPlayState() == 1002);
    }
}
