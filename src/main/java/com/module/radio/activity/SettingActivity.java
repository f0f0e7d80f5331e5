/*
 * Settings screen that loads stored preferences into its switches and labels and writes user
 * changes back through SettingsPrefs. Turning the timer switch on opens a time picker. The
 * picker's result stores a minute count and sends a TIMER_START intent to PlayerService, while
 * turning the switch off sends TIMER_STOP. The theme row opens a single-choice dialog whose index
 * is saved and applied as night mode. Both dialogs are fragments found by tag, and onCreate
 * rebinds them after recreation through listeners that hold the activity only weakly.
 */
package com.module.radio.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;

import app.drawable.AppResources;
import app.drawable.LayoutRes;
import app.drawable.ViewIds;
import app.config.SettingsPrefs;
import app.dialogs.ChoiceDialogFragment;
import app.dialogs.TimePickerDialogFragment;
import app.util.AppLogger;
import app.util.AppUtils;

import com.module.radio.service.PlayerService;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click and checked-change listener, telling sources apart by view id for rows and
 * by reference for the two switches.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Kept as fields so onCheckedChanged can compare the event source by identity, and so
     * onTimerSet and applyTheme can update the labels later.
     */
    private SwitchCompat wifiSwitch;
    private SwitchCompat timerSwitch;
    private TextView     timerText;
    private TextView     versionText;
    private TextView     themeText;

    @Override
    public void onActivityResult(int request_code, int result_code, Intent data) {
        super.onActivityResult(request_code, result_code, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Identity comparison works because these are the same instances stored in onCreate.
        if (buttonView == wifiSwitch) {
            SettingsPrefs.setWifiOnly(this, isChecked);
        } else if (buttonView == timerSwitch) {
            // The flag is saved before the picker appears, so it is already true while the picker
            // is open.
            SettingsPrefs.setTimerOn(this, isChecked);
            if (isChecked) {
                showTimePicker();
            } else {
                // Resets the label to the plain description and asks PlayerService, through an
                // action intent, to stop its timer.
                timerText.setText(AppResources.label_timer_desc);
                Intent intent = new Intent(this, PlayerService.class);
                intent.setAction("com.module.radio.TIMER_STOP");
                startService(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.ll_policy) {
            // Any failure to start the viewer, such as no app handling ACTION_VIEW, is swallowed,
            // so the tap simply does nothing.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy_policy.html")));
            } catch (Exception e) {
            }
        } else if (v.getId() == ViewIds.ll_theme) {
            showThemeDialog();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    public void onCreate(Bundle saved_instance_state) {
        super.onCreate(saved_instance_state);

        // The layout must be set before setupToolbar and the findViewById calls below, which look
        // views up in it.
        setContentView(LayoutRes.activity_setting);
        setupToolbar(ViewIds.toolbar);

        ActionBar bar = getSupportActionBar();
        // The title and up button are skipped when no action bar is available.
        if (bar != null) {
            bar.setTitle(AppResources.menu_label_settings);
            bar.setDisplayHomeAsUpEnabled(true);
        }

        boolean wifi_onoff = SettingsPrefs.isWifiOnly(this);
        wifiSwitch = findViewById(ViewIds.sc_wifi);
        // setChecked runs before the listener is attached, so restoring the saved state writes no
        // preference and opens no picker.
        wifiSwitch.setChecked(wifi_onoff);
        wifiSwitch.setOnCheckedChangeListener(this);

        boolean timer_onoff = SettingsPrefs.isTimerOn(this);
        timerSwitch = findViewById(ViewIds.sc_timer);
        timerSwitch.setChecked(timer_onoff);
        timerSwitch.setOnCheckedChangeListener(this);

        timerText = findViewById(ViewIds.tv_timer);
        if (timer_onoff) {
            // With the timer on, the stored duration is inserted into the format string, and
            // Html.fromHtml renders any markup the format carries.
            timerText.setText(Html.fromHtml(
                    String.format(getString(AppResources.format_timer_desc), AppUtils.formatDurationLabeled(this
                            , SettingsPrefs.getTimerTime(this)))));
        } else {
            timerText.setText(AppResources.label_timer_desc);
        }

        findViewById(ViewIds.ll_policy).setOnClickListener(this);
        findViewById(ViewIds.ll_theme).setOnClickListener(this);

        themeText = findViewById(ViewIds.settings_tv_theme);
        int theme = SettingsPrefs.getTheme(this);
        // Stored theme 0 is light, 1 is night and 2 is system default, matching the choice indices
        // in showThemeDialog. For 2 on API 28 or lower, or for any other value, the label keeps
        // its layout text.
        if (theme == 0) {
            themeText.setText(AppResources.label_theme_light);
        } else if (theme == 1) {
            themeText.setText(AppResources.label_theme_night);
        } else if (theme == 2) {
            if (Build.VERSION.SDK_INT > 28) {
                themeText.setText(AppResources.label_theme_system_default);
            }
        }

        versionText = findViewById(ViewIds.tv_version);
        versionText.setText(AppUtils.getVersionName(this));

        // Dialogs restored after recreation report to this new activity.
        ChoiceDialogFragment theme_frag = (ChoiceDialogFragment) getSupportFragmentManager().findFragmentByTag(
                "TAG_DIALOG_THEME_SELECTION");
        if (theme_frag != null) {
            // Each listener wraps a single activity instance, so a restored fragment gets a new
            // one pointing at this activity.
            theme_frag.setListener(new ThemeSelectionListener(this));
        }
        TimePickerDialogFragment timer_frag = (TimePickerDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("TAG_DIALOG_TIMEPICKER");
        if (timer_frag != null) {
            timer_frag.setListener(new TimePickerListener(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(Bundle msg) {
        if (msg != null) {
            int state = msg.getInt("KEYS_BUNDLE_STATE");
            AppLogger.logInfo("[onEvent] SETTING STATE = " + state);
            if (state == 1041) {
                finishAffinity();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void applyTheme(int theme) {
        // Persists the index, applies it app-wide through AppUtils.setNightMode, then updates the
        // label with the same mapping used in onCreate.
        SettingsPrefs.setTheme(this, theme);
        AppUtils.setNightMode(theme);

        if (theme == 0) {
            themeText.setText(AppResources.label_theme_light);
        } else if (theme == 1) {
            themeText.setText(AppResources.label_theme_night);
        } else if (theme == 2) {
            if (Build.VERSION.SDK_INT > 28) {
                themeText.setText(AppResources.label_theme_system_default);
            }
        }
    }

    /**
     * Receives the picker result through TimePickerListener. A positive button with a nonzero time
     * replaces the stored minute count, and the rest runs for every button.
     */
    private void onTimerSet(DialogInterface dialog, int which, int hour, int minute) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Example: hour 1 and minute 30 give 90. Hour 0 and minute 0 give 0, which shows a
            // toast and leaves the stored time unchanged.
            int new_time = (hour * 60) + minute;
            if (new_time > 0) {
                SettingsPrefs.setTimerTime(this, new_time);
            } else {
                Toast.makeText(this, AppResources.msg_invalid_timer_time, Toast.LENGTH_SHORT).show();
            }
        }

        // Because this runs for every button, the label and the TIMER_START request both use
        // whatever time is stored, whether new or previous.
        timerText.setText(Html.fromHtml(String.format(getString(AppResources.format_timer_desc)
                , AppUtils.formatDurationLabeled(this, SettingsPrefs.getTimerTime(this)))));

        Intent intent = new Intent(this, PlayerService.class);
        intent.setAction("com.module.radio.TIMER_START");
        startService(intent);

        // This method closes the dialog itself, since TimePickerListener only forwards the result.
        dialog.dismiss();
    }

    private void showThemeDialog() {
        ChoiceDialogFragment dialog_frag = (ChoiceDialogFragment) getSupportFragmentManager().findFragmentByTag(
                "TAG_DIALOG_THEME_SELECTION");

        // A dialog is built only when none is attached under the tag, so repeated taps or a
        // restored dialog don't stack a second copy.
        if (dialog_frag == null) {
            String[] choices;
            // System default is offered only above API 28, so older devices get a two-entry list
            // covering indices 0 and 1.
            if (Build.VERSION.SDK_INT > 28) {
                choices = new String[3];
                choices[0] = getString(AppResources.label_theme_light);
                choices[1] = getString(AppResources.label_theme_night);
                choices[2] = getString(AppResources.label_theme_system_default);
            } else {
                choices = new String[2];
                choices[0] = getString(AppResources.label_theme_light);
                choices[1] = getString(AppResources.label_theme_night);
            }

            // The stored theme is passed as the preselected index.
            int theme = SettingsPrefs.getTheme(this);
            dialog_frag = ChoiceDialogFragment.newSingleChoiceInstance(
                    AppResources.label_theme, choices, theme);

            dialog_frag.setListener(new ThemeSelectionListener(this));
            dialog_frag.show(getSupportFragmentManager(), "TAG_DIALOG_THEME_SELECTION");
        }
    }

    private void showTimePicker() {
        TimePickerDialogFragment dialog_frag = (TimePickerDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("TAG_DIALOG_TIMEPICKER");

        if (dialog_frag == null) {
            // The stored minute count is split for the picker: 90 becomes hour 1 and minute 30.
            int timer_time = SettingsPrefs.getTimerTime(this);
            dialog_frag = TimePickerDialogFragment.newInstance(
                    timer_time / 60, timer_time % 60, AppResources.dlgbtn_ok, AppResources.dlgbtn_cancel);

            dialog_frag.show(getSupportFragmentManager(), "TAG_DIALOG_TIMEPICKER");
        }

        // Set outside the if, so an already showing picker also reports to this activity.
        dialog_frag.setListener(new TimePickerListener(this));
    }

    /* inner class ************************************************/

    private static class ThemeSelectionListener implements DialogInterface.OnClickListener {

        /**
         * Held weakly so that the dialog fragment keeping this listener doesn't keep a finished
         * activity alive.
         */
        WeakReference<SettingActivity> activityRef;

        ThemeSelectionListener(SettingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The dialog is closed first. The chosen row index is then passed unchanged as the
            // theme value, but only if the activity still exists.
            dialog.dismiss();
            SettingActivity activity = activityRef.get();
            if (activity != null) {
                activity.applyTheme(which);
            }
        }
    }

    private static class TimePickerListener implements TimePickerDialogFragment.TimeSetListener {

        WeakReference<SettingActivity> activityRef;

        TimePickerListener(SettingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onTimeSet(DialogInterface dlg, int which, int hourOfDay, int minute) {
            // If the activity has been collected, nothing is forwarded, including the dismiss that
            // onTimerSet would perform.
            SettingActivity activity = activityRef.get();
            if (activity != null) {
                activity.onTimerSet(dlg, which, hourOfDay, minute);
            }
        }
    }
}
