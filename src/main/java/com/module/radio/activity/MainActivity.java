/*
 * onCreate builds the two-tab pager, wires the player bar and record button to onClick, shows the
 * last played station, then starts and binds PlayerService. onClick reaches the service only
 * through serviceBinder, so clicks do nothing until the binding connects. onEvent, run on the main
 * thread, turns each state Bundle into view changes: the spinner, the player bar and toggle, the
 * marked row in both lists, the record button, the timer countdown, and the last-played record in
 * RadioDatabase. The recording field is shared by onClick and onEvent so that a recording is
 * finished once.
 */
package com.module.radio.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.config.AppConstants;
import app.config.SettingsPrefs;
import app.dialogs.InputDialogFragment;
import app.drawable.AppResources;
import app.drawable.DrawableIds;
import app.drawable.LayoutRes;
import app.drawable.MenuIds;
import app.drawable.ViewIds;
import app.radio.player.RadioPlayer;
import app.radio.ui.FavoritesFragment;
import app.radio.ui.StationsFragment;
import app.storage.RadioDatabase;
import app.util.AdBanner;
import app.util.AppUtils;
import app.util.NotificationUtils;
import c.b.a.adapter.PagerAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.module.radio.data.PlayerUIData;
import com.module.radio.service.PlayerService;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * Main screen: the stations and favourites tabs, the player bar, the record button, the sleep
 * timer's countdown and the ad banner. It starts and binds PlayerService and follows the state
 * Bundles the service and the loaders post.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set when the binding connects and cleared when it drops; onClick returns early while it is
     * null, and the 1030 and 1032 cases of onEvent skip finishing then.
     */
    private PlayerService.LocalBinder serviceBinder;
    private AdBanner adBanner;
    /**
     * Read once in onCreate; the toggle button plays it when the service has no current station.
     */
    private PlayerUIData lastPlayed;
    /**
     * Set by 1031 events, cleared by 1030 or 1032 events and by the record button.
     */
    private boolean recording;

    private ViewPager viewPager;
    private View loadingView;
    private View timerLayout;
    private TextView timerText;
    private ImageView faviconView;
    private TextView nameText;
    private TextView descriptionText;
    private Button toggleButton;
    private FloatingActionButton recordButton;

    /**
     * Binding callbacks run on the main thread, as do onClick and onEvent, so serviceBinder is
     * read and written on one thread.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceBinder = (PlayerService.LocalBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBinder = null;
        }
    };

    public PlayerService.LocalBinder getServiceBinder() {
        return serviceBinder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate and setContentView, so the views are built with the chosen
        // theme setting already set.
        AppUtils.setNightMode(SettingsPrefs.getTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_main);
        setupToolbar(ViewIds.toolbar);

        // Notification channels exist only from Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtils.createNotificationChannel(this);
        }

        ArrayList<Fragment> fragments = new ArrayList<>();
        // The fragments come from getInstance, the same calls the page listener and onEvent use to
        // reach them.
        fragments.add(StationsFragment.getInstance());
        fragments.add(FavoritesFragment.getInstance());
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(AppResources.label_stations));
        titles.add(getString(AppResources.label_favorites));
        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager(), fragments);
        pagerAdapter.setTitles(titles);

        viewPager = findViewById(ViewIds.vp_container);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each tab shows what the other changed in the favourites.
                if (position == 1) {
                    // Position 1 is FavoritesFragment, as it was added second.
                    FavoritesFragment.getInstance().refreshList();
                } else {
                    StationsFragment.getInstance().refreshAdapter();
                }
            }
        });
        ((TabLayout) findViewById(ViewIds.tl_tabs)).setupWithViewPager(viewPager);
        // The favourites list is loaded once now, since onPageSelected fires only on a page
        // change.
        FavoritesFragment.getInstance().refreshList();

        loadingView = findViewById(ViewIds.spin_kit);
        timerLayout = findViewById(ViewIds.rl_timer);
        timerText = findViewById(ViewIds.tv_timer);
        faviconView = findViewById(ViewIds.iv_favicon);
        nameText = findViewById(ViewIds.tv_name);
        descriptionText = findViewById(ViewIds.tv_description);
        toggleButton = findViewById(ViewIds.ibt_toggle);
        toggleButton.setOnClickListener(this);
        findViewById(ViewIds.ibt_stop).setOnClickListener(this);
        recordButton = findViewById(ViewIds.fab_recording);
        recordButton.setOnClickListener(this);

        // The station played last is ready in the player bar, and the toggle button plays it.
        lastPlayed = RadioDatabase.getInstance().getLastPlayed();
        if (lastPlayed != null) {
            showStation(lastPlayed);
        }

        adBanner = new AdBanner(this, (RelativeLayout) findViewById(ViewIds.ad_banner));

        Intent intent = new Intent(this, PlayerService.class);
        // Started as well as bound, so the service keeps running after unbindService in onDestroy.
        startService(intent);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adBanner.resume();
        // Only hides: the row becomes visible again only through a 1040 event.
        if (!SettingsPrefs.isTimerOn(this)) {
            timerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        adBanner.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unbinding here leaves the started service running.
        unbindService(connection);
        adBanner.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.menu_main_option, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == ViewIds.menu_search) {
            showSearchDialog();
        } else if (id == ViewIds.menu_recorded) {
            startActivity(new Intent(this, RecordedActivity.class));
        } else if (id == ViewIds.menu_settings) {
            startActivity(new Intent(this, SettingActivity.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void showSearchDialog() {
        InputDialogFragment dialog = InputDialogFragment.newInstance(AppResources.title_search, "",
                AppResources.label_search_hint, 0, AppResources.dlgbtn_ok, AppResources.dlgbtn_cancel, true);
        dialog.setListener(new InputDialogFragment.InputListener() {
            @Override
            public void onInputConfirmed(DialogInterface dialog, int which, String text) {
                // Any other button clears the search and brings the browse list back.
                viewPager.setCurrentItem(0);
                StationsFragment.getInstance().search(which == DialogInterface.BUTTON_POSITIVE ? text : null);
            }
        });
        dialog.show(getSupportFragmentManager(), "TAG_DIALOG_SEARCH");
    }

    @Override
    public void onClick(View v) {
        if (serviceBinder == null) {
            return;
        }
        PlayerService service = serviceBinder.getService();
        int id = v.getId();
        if (id == ViewIds.ibt_toggle) {
            // With a current station the button pauses or resumes it; otherwise it starts
            // lastPlayed, and with neither it does nothing.
            if (service.getCurrentData() != null) {
                service.togglePlayback();
            } else if (lastPlayed != null) {
                service.toggle(lastPlayed);
            }
        } else if (id == ViewIds.ibt_stop) {
            service.stopPlayback();
        } else if (id == ViewIds.fab_recording) {
            // Stopping needs no playing state or permission check.
            if (recording) {
                // finished here, so the 1032 that it posts needn't finish it again
                recording = false;
                service.finishRecording();
            } else if (service.getPlayState() == RadioPlayer.STATE_PLAYING) {
                if (hasStoragePermissions()) {
                    service.updateRecordingState();
                } else {
                    // Request code 1; the answer comes back in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, AppConstants.STORAGE_PERMISSIONS, 1);
                }
            }
        }
    }

    private boolean hasStoragePermissions() {
        // Every permission in the list must be granted; a single missing one gives false.
        for (String permission : AppConstants.STORAGE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any request code is accepted; the repeated click checks again, so recording starts only
        // if all permissions are now held and the station still plays.
        if (hasStoragePermissions()) {
            onClick(recordButton);
        }
    }

    private void showStation(PlayerUIData data) {
        nameText.setText(data.getname());
        descriptionText.setText(data.gettitle());
        // A null or empty favicon URL shows the error icon without a network load.
        if (data.getfavicon() != null && data.getfavicon().length() > 0) {
            Picasso.get().load(data.getfavicon()).placeholder(DrawableIds.ic_placeholder).error(DrawableIds.ic_error).into(faviconView);
        } else {
            faviconView.setImageResource(DrawableIds.ic_error);
        }
    }

    private void showToggle(boolean playing) {
        // Shows pause while playing and play otherwise, in both the background and the label.
        toggleButton.setBackgroundResource(playing ? DrawableIds.background_pause_selector : DrawableIds.background_play_selector);
        toggleButton.setText(playing ? AppResources.label_pause : AppResources.label_play);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Bundle msg) {
        int state = msg.getInt("KEYS_BUNDLE_STATE");
        // Null when the post carries no station; the STATE_PLAYING and 1020 cases use it
        // unchecked, so those posts need one.
        PlayerUIData data = msg.getParcelable("KEYS_BUNDLE_PARCELABLE");
        switch (state) {
            case 1010:
                // 1010 shows the loading spinner and 1011 hides it.
                loadingView.setVisibility(View.VISIBLE);
                break;
            case 1011:
                loadingView.setVisibility(View.GONE);
                break;
            case RadioPlayer.STATE_PREPARING:
            case RadioPlayer.STATE_PAUSED:
                // Without data the bar keeps the station it already shows.
                if (data != null) {
                    showStation(data);
                }
                showToggle(false);
                break;
            case RadioPlayer.STATE_PLAYING:
                showStation(data);
                showToggle(true);
                // Both lists mark the row with the playing station's id.
                StationsFragment.getInstance().filterList(data.getid());
                FavoritesFragment.getInstance().filterList(data.getid());
                // The first play inserts the last-played record; every later one updates it.
                if (RadioDatabase.getInstance().getLastPlayed() == null) {
                    RadioDatabase.getInstance().insertPlayed(data);
                } else {
                    RadioDatabase.getInstance().updatePlayed(data);
                }
                break;
            case 1020:
                // 1020 replaces only the description text with the data's title.
                descriptionText.setText(data.gettitle());
                break;
            case 1030:
            case 1032:
                // Finishes a recording the service ended while the flag was still set; after the
                // record button ends one the flag is already false, so finishRecording is not
                // called twice.
                if (recording && serviceBinder != null) {
                    serviceBinder.getService().finishRecording();
                }
                recording = false;
                // The record button shows the record icon again whichever way recording ended.
                recordButton.setImageResource(DrawableIds.ic_recording);
                break;
            case 1031:
                recording = true;
                // The icon turns to stop, and the next tap finishes the recording.
                recordButton.setImageResource(DrawableIds.ic_stop_recording);
                break;
            case 1040:
                timerLayout.setVisibility(View.VISIBLE);
                // The time arrives in seconds and is turned into ms: 90 becomes 90000.
                timerText.setText(AppUtils.formatDuration(msg.getInt("KEYS_BUNDLE_TIME") * 1000L));
                break;
            case 1041:
                // 1041 finishes this activity and every one below it in the task.
                finishAffinity();
                break;
            default:
                // stopped, finished or failed: nothing plays and no row is marked
                showToggle(false);
                StationsFragment.getInstance().filterList("");
                FavoritesFragment.getInstance().filterList("");
                break;
        }
    }
}
