/*
 * Tints every top-level menu item's icon with one colour; items without an icon are left as they
 * are.
 */
package app.util;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.graphics.drawable.DrawableCompat;

public class MenuTinter
{

    public static void tintMenuIcons(Menu menu, int color)
    {
        for (int i = 0; i < menu.size(); i++)
        {
            MenuItem mi = menu.getItem(i);
            tintIcon(color, mi);
        }
    }

    private static void tintIcon(int color, MenuItem mi)
    {
        Drawable icon = mi.getIcon();
        if (icon != null)
        {
            Drawable wrap = DrawableCompat.wrap(icon);
            // mutate gives the icon its own state so the tint does not spread to other drawables
            // loaded from the same resource.
            icon.mutate();
            DrawableCompat.setTint(wrap, color);
            mi.setIcon(wrap);
        }
    }
}
