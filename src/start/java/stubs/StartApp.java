/*
 * Launches MainActivity through AndroidHost and waits until the station list has rows. It then
 * prints the tab titles, every station row and the player bar's name as text, draws the window's
 * decor view into a bitmap and writes it to target/main-screen.png. Native graphics mode lets
 * drawing produce real pixels, and the w400dp-h760dp qualifier fixes the screen size the picture
 * takes.
 */
package stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.module.radio.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import app.drawable.ViewIds;

/**
 * The README's start command (mvn test -Pstart): starts the app from the launcher under
 * Robolectric with the stand-ins of stubs/, lets it load, prints what the main screen shows and
 * saves a picture of it as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        AndroidHost host = new AndroidHost();
        ActivityController<MainActivity> controller = host.launch();
        MainActivity activity = controller.get();
        RecyclerView list = activity.findViewById(ViewIds.recycler_view);
        // Waits up to 10000 ms for an adapter with at least one row. The null check comes first
        // because the adapter may still be unset right after launch.
        host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000);
        // A condition that never holds makes runUntil just keep the host running for 300 ms, so
        // pending work settles before anything is read or drawn.
        host.runUntil(() -> false, 300);

        StringBuilder screen = new StringBuilder("Main screen\n");
        TabLayout tabs = activity.findViewById(ViewIds.tl_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            screen.append("  tab: ").append(tabs.getTabAt(i).getText()).append('\n');
        }
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binds a fresh view holder of view type 0 for each position instead of reading
            // attached rows, so rows that lie off screen are printed too.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            // Name and tags are appended with no separator between them.
            screen.append("  row ").append(i + 1).append(": ").append(((TextView) row.itemView.findViewById(ViewIds.tv_name)).getText())
                    .append(((TextView) row.itemView.findViewById(ViewIds.tv_tags)).getText()).append('\n');
        }
        screen.append("  player bar: ").append(((TextView) activity.findViewById(ViewIds.rl_player).findViewById(ViewIds.tv_name)).getText()).append('\n');
        System.out.print(screen);

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and createBitmap throws if either side
        // is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/main-screen.png");
        // Shuts the activity down through the host once the picture is written.
        host.shutdown(controller);
    }
}
