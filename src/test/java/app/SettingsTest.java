/*
 * Robolectric tests of the settings screen opened from the main screen's menu: the sleep timer,
 * the Wi-Fi-only switch, the privacy policy link and the theme choice. openSettings builds the
 * SettingActivity from the intent that the main activity started and keeps its controller in
 * screens, so a later step can recreate it. setTimer drives the time picker dialog. pass moves the
 * main looper's virtual clock forward one second at a time. The theme test also checks that the
 * choice is stored and applied on the next launch.
 */
package app;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import com.module.radio.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.config.SettingsPrefs;
import app.dialogs.ChoiceDialogFragment;
import app.dialogs.TimePickerDialogFragment;
import app.drawable.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestCase {

    private SettingActivity openSettings() throws Exception {
        menu(main.get(), ViewIds.menu_settings);
        // Robolectric only records the intent that the menu click starts. The activity is built
        // and set up from that recorded intent.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        // The last entry in screens is what the theme test recreates, so it must be the most
        // recently opened settings screen.
        screens.add(controller);
        return controller.get();
    }

    private void setTimer(SettingActivity settings, int hour, int minute) throws InterruptedException {
        // Clicking the timer switch is what shows the picker, which is found under the tag
        // "TAG_DIALOG_TIMEPICKER".
        settings.findViewById(ViewIds.sc_timer).performClick();
        idle(100);
        TimePickerDialogFragment picker = (TimePickerDialogFragment) settings.getSupportFragmentManager().findFragmentByTag("TAG_DIALOG_TIMEPICKER");
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        TimePicker timePicker = dialog.findViewById(ViewIds.timepicker);
        timePicker.setHour(hour);
        timePicker.setMinute(minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    /** Lets virtual time pass on the main looper, a second at a time. */
    private void pass(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds; i++) {
            // idleFor advances the virtual clock by one second and runs the tasks due in it.
            // Stepping second by second lets each tick of the countdown run in turn, so pass(65)
            // is 65 such steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            idle(20);
        }
    }

    @Test
    public void theSleepTimerCountsDownOnTheMainScreenThenStopsPlaybackAndClosesTheApp() throws Exception {
        // Wi-Fi is reported as connected before playing starts. The other test shows that the
        // Wi-Fi-only switch starts checked.
        network(ConnectivityManager.TYPE_WIFI, true);
        launch();
        play(0);
        SettingActivity settings = openSettings();

        setTimer(settings, 0, 0);
        // A time of 0:00 is refused with a toast.
        assertEquals("Choose a time longer than zero.", ShadowToast.getTextOfLatestToast());
        // After the refused time, the switch is clicked once more and the timer must read as off.
        settings.findViewById(ViewIds.sc_timer).performClick();
        assertFalse(SettingsPrefs.isTimerOn(settings));

        setTimer(settings, 0, 1);
        assertTrue(SettingsPrefs.isTimerOn(settings));
        pass(5);
        TextView countdown = main.get().findViewById(ViewIds.tv_timer);
        assertEquals(View.VISIBLE, main.get().findViewById(ViewIds.rl_timer).getVisibility());
        // With a one-minute timer, 5 seconds have passed, so 60 - 5 = 55 gives "0:55". The pattern
        // accepts 0:50 to 0:59.
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("0:5\\d"));

        settings.findViewById(ViewIds.sc_timer).performClick();
        // The timer is switched off and 70 seconds pass, which is longer than its minute, yet the
        // main screen must stay open.
        pass(70);
        assertFalse("a timer turned off doesn't stop the app", main.get().isFinishing());

        setTimer(settings, 0, 1);
        // After 65 seconds on a new one-minute timer, both screens must be finishing.
        pass(65);
        await("the app to close", () -> main.get().isFinishing() && settings.isFinishing());
        assertEquals(1000, service().getPlayState());
    }

    @Test
    public void settingsKeepWifiOnlyAndApplyTheThemeAtOnceAndAtTheNextStart() throws Exception {
        launch();
        SettingActivity settings = openSettings();
        assertEquals("1.0.0", ((TextView) settings.findViewById(ViewIds.tv_version)).getText().toString());

        SwitchCompat wifi = settings.findViewById(ViewIds.sc_wifi);
        // The Wi-Fi-only switch starts checked, and one click both unchecks it and stores false in
        // SettingsPrefs.
        assertTrue(wifi.isChecked());
        wifi.performClick();
        assertFalse(SettingsPrefs.isWifiOnly(settings));

        settings.findViewById(ViewIds.ll_policy).performClick();
        // The policy row starts an ACTION_VIEW intent, which Robolectric records instead of
        // opening.
        Intent policy = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://policy.example/privacy_policy.html", policy.getDataString());

        settings.findViewById(ViewIds.ll_theme).performClick();
        idle(100);
        ChoiceDialogFragment themes = (ChoiceDialogFragment) settings.getSupportFragmentManager().findFragmentByTag("TAG_DIALOG_THEME_SELECTION");
        ListView choices = ((AlertDialog) themes.getDialog()).getListView();
        // There are three theme choices. Choosing item 1 must switch to night mode at once and
        // store 1.
        assertEquals(3, choices.getCount());
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        idle(100);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(1, SettingsPrefs.getTheme(settings));

        SettingActivity again = openSettings();
        // A fresh settings screen must read the stored values back: Wi-Fi-only off and the theme
        // shown as "Night".
        assertFalse(((SwitchCompat) again.findViewById(ViewIds.sc_wifi)).isChecked());
        assertEquals("Night", ((TextView) again.findViewById(ViewIds.settings_tv_theme)).getText().toString());

        // the dialog still applies a theme after the screen is recreated under it, as on rotation
        again.findViewById(ViewIds.ll_theme).performClick();
        idle(100);
        // Recreating the screen while the theme dialog is open must restore the dialog fragment
        // under the same tag, so it is looked up again on the new activity.
        again = (SettingActivity) screens.get(screens.size() - 1).recreate().get();
        themes = (ChoiceDialogFragment) again.getSupportFragmentManager().findFragmentByTag("TAG_DIALOG_THEME_SELECTION");
        choices = ((AlertDialog) themes.getDialog()).getListView();
        // A choice made in the restored dialog must still be stored, here as 0.
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        idle(100);
        assertEquals(0, SettingsPrefs.getTheme(again));

        // Night mode is forced on by hand before the next launch. Starting the app must replace it
        // with the stored theme 0, which is MODE_NIGHT_NO.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        launch();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }
}
