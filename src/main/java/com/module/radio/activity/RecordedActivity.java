/*
 * onCreate wires a RecyclerView over the files list and fills it with loadFiles, which reads the
 * recordings folder, sorts it and records each file's name, path, size and duration. Selection
 * state lives in the adapter: startSelection turns it on and opens the action mode, whose
 * destruction turns it off, and deleteChecked reads the adapter's checks by index of files. After
 * deleting, the action mode ends and loadFiles rereads the folder, so the list shows what remains
 * on disk.
 */
package com.module.radio.activity;

import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.RecyclerTouchListener;
import app.dialogs.MessageDialogFragment;
import app.drawable.AppResources;
import app.drawable.LayoutRes;
import app.drawable.MenuIds;
import app.drawable.ViewIds;
import app.recording.Recorder;
import app.util.MediaStoreUtils;
import c.b.a.adapter.RecordedAdapter;

import com.module.radio.data.FileData;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the files of the recordings folder. A long press starts selection mode, in which taps
 * check rows and the action mode selects all, deletes the checked files or cancels.
 */
public class RecordedActivity extends BaseActivity implements RecyclerTouchListener.ClickListener {

    /**
     * Refilled in place by loadFiles; deleteChecked pairs each index here with adapter.isChecked
     * of the same index.
     */
    private final ArrayList<FileData> files = new ArrayList<>();
    private RecordedAdapter adapter;
    private TextView emptyText;
    /**
     * Non-null only while the selection action mode is shown; startSelection checks it so a second
     * one is not started.
     */
    private ActionMode actionMode;

    private final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(MenuIds.menu_actionmode_option, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // false: the menu is not changed after creation.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int id = item.getItemId();
            // Flips the adapter's all-selected state and redraws every row.
            if (id == ViewIds.menu_recorded) {
                adapter.setAllSelected(!adapter.isAllSelected());
                adapter.notifyDataSetChanged();
            } else if (id == ViewIds.menu_delete) {
                confirmDelete();
            } else if (id == ViewIds.menu_cancel) {
                mode.finish();
            }
            // Every item counts as handled, including unknown ones.
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs however the mode ends, by cancel, after a delete or by back, and leaves
            // selection mode.
            actionMode = null;
            adapter.setSelectionMode(false);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_recorded);
        setupToolbar(ViewIds.toolbar);

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle(AppResources.menu_label_recorded);
            bar.setDisplayHomeAsUpEnabled(true);
        }

        RecyclerView recyclerView = findViewById(ViewIds.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecordedAdapter(files);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, this));
        emptyText = findViewById(ViewIds.tv_empty);

        loadFiles();
    }

    private void loadFiles() {
        files.clear();
        // listFiles gives null when the folder is missing or unreadable, and the list then stays
        // empty.
        File[] list = new File(Recorder.getRecordDir()).listFiles();
        if (list != null) {
            // File sorts by path name, so rows come in name order within the folder.
            Arrays.sort(list);
            for (File file : list) {
                // Subfolders are skipped.
                if (file.isFile()) {
                    FileData data = new FileData();
                    data.setname(file.getName());
                    data.setfilepath(file.getAbsolutePath());
                    data.setsize(file.length());
                    data.setduration(readDuration(file));
                    files.add(data);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The empty text shows only when no file was found.
        emptyText.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The duration in ms as text, or null where the file can't be read.
     */
    private static String readDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception e) {
            // Any failure to read the file gives null rather than an exception.
            return null;
        } finally {
            try {
                // release runs in every case, and an error from it is ignored so the result still
                // returns.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.menu_recorded_option, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.menu_delete) {
            startSelection();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void startSelection() {
        // When selection mode is already on, only the rows are redrawn.
        if (actionMode == null) {
            adapter.setSelectionMode(true);
            actionMode = startSupportActionMode(actionModeCallback);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Outside selection mode a tap does nothing.
        if (adapter.isSelectionMode()) {
            adapter.setChecked(position, !adapter.isChecked(position));
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // The pressed row is checked before selection mode starts, so it shows checked at once.
        adapter.setChecked(position, true);
        startSelection();
    }

    private void confirmDelete() {
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(AppResources.title_info,
                AppResources.msg_delete_recordings, AppResources.dlgbtn_ok, AppResources.dlgbtn_cancel, true);
        dialog.setClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any other button only dismisses.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    deleteChecked();
                }
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "TAG_DIALOG_DELETE");
    }

    private void deleteChecked() {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            // A path is kept only when the row is checked and the delete succeeded; a file that
            // could not be deleted reappears after the reload.
            if (adapter.isChecked(i) && new File(files.get(i).getfilepath()).delete()) {
                paths.add(files.get(i).getfilepath());
            }
        }
        if (!paths.isEmpty()) {
            // The media store is told only about removed files, and not at all when none was
            // removed.
            MediaStoreUtils.deleteMediaByPaths(this, paths.toArray(new String[0]));
        }
        if (actionMode != null) {
            // Ending the mode runs onDestroyActionMode, which leaves selection mode.
            actionMode.finish();
        }
        loadFiles();
    }

    @Subscribe
    public void onEvent(Bundle msg) {
        // The sleep timer closes the whole app.
        if (msg.getInt("KEYS_BUNDLE_STATE") == 1041) {
            // finishAffinity closes this screen and those below it in the task.
            finishAffinity();
        }
    }
}
