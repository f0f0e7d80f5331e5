/*
 * Lists recorded audio files in a RecyclerView and tracks which rows are checked for multi-select.
 * Check states live in a SparseBooleanArray keyed by adapter position, separate from the file
 * list. onBindViewHolder shows a checkbox with that state only while selection mode is on. Leaving
 * selection mode clears every check, and the select-all helpers walk positions 0 to size minus
 * one.
 */
package c.b.a.adapter;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.drawable.LayoutRes;
import app.drawable.ViewIds;
import app.util.AppUtils;
import app.util.StringUtils;

import com.module.radio.data.FileData;

import java.util.ArrayList;

public class RecordedAdapter extends RecyclerView.Adapter<RecordedAdapter.RecordedHolder> {


    private ArrayList<FileData> items;
    /**
     * Keys are adapter positions; a position never put reads as false.
     */
    protected SparseBooleanArray checkedStates = new SparseBooleanArray();
    private boolean selectionMode = false;


    public class RecordedHolder extends RecyclerView.ViewHolder {

        public final TextView iconText;
        public final TextView nameText;
        public final TextView durationText;
        public final TextView sizeText;
        public final CheckBox selectBox;


        public RecordedHolder(View itemView) {
            super(itemView);
            selectBox = itemView.findViewById(ViewIds.cb_selected);
            iconText = itemView.findViewById(ViewIds.tv_icon);
            nameText = itemView.findViewById(ViewIds.tv_name);
            sizeText = itemView.findViewById(ViewIds.tv_size);
            durationText = itemView.findViewById(ViewIds.tv_duration);
        }

    }


    public RecordedAdapter(ArrayList<FileData> items) {
        this.items = items;
    }


    @Override
    public void onBindViewHolder(RecordedHolder holder, int position) {
        FileData data = items.get(position);
        if (data == null) {
            return;
        }

        if (selectionMode) {
            holder.selectBox.setVisibility(View.VISIBLE);
            // A visible checkbox reflects new states only once the row is rebound after the
            // adapter is notified.
            holder.selectBox.setChecked(isChecked(position));
        } else {
            holder.selectBox.setVisibility(View.GONE);
        }
        // Only the exact extension "mp3" labels the row MP3; any other result, null included,
        // labels it TS.
        if ("mp3".equals(StringUtils.getExtension(data.getname()))) {
            holder.iconText.setText("MP3");
        } else {
            holder.iconText.setText("TS");
        }
        holder.nameText.setText(StringUtils.removeExtension(data.getname()));
        // A non-numeric duration shows no duration.
        try {
            // Long.parseLong also throws NumberFormatException for a null duration, so that case
            // clears the text too.
            holder.durationText.setText(AppUtils.formatDuration(Long.parseLong(data.getduration())));
        } catch (NumberFormatException ex) {
            holder.durationText.setText("");
        }
        holder.sizeText.setText(AppUtils.formatSize(data.getsize()));
    }


    public FileData getItem(int position) {
        try {
            return items.get(position);
        } catch (Throwable ex) {
            return null;
        }
    }


    public boolean isChecked(int position) {
        if (checkedStates != null) {
            return checkedStates.get(position);
        }
        return false;
    }


    public void removeItem(int position) {
        // A position at or past the end of the list is ignored.
        if (items != null && items.size() > position) {
            items.remove(position);
        }
    }


    public void clearSelection() {
        if (checkedStates != null) {
            checkedStates.clear();
        }
    }


    public SparseBooleanArray getCheckedStates() {
        return checkedStates;
    }


    public boolean isSelectionMode() {
        return selectionMode;
    }


    public boolean isAllSelected() {
        if (checkedStates != null && items != null) {
            // An empty list skips the loop and counts as all selected.
            for (int i = 0, l = items.size(); i < l; i++) {
                if (!checkedStates.get(i)) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }


    public void setAllSelected(boolean isSelected) {
        if (checkedStates != null && items != null) {
            for (int i = 0, l = items.size(); i < l; i++) {
                // Only positions 0 to size minus one are written; any keys above that stay as they
                // were.
                checkedStates.put(i, isSelected);
            }
        }
    }


    @Override
    public RecordedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.recyclerview_item_recorded, parent, false);
        return new RecordedHolder(v);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    public void setSelectionMode(boolean isSelectionModeOn) {
        this.selectionMode = isSelectionModeOn;
        // Turning the mode off drops every check, so boxes start unchecked when it is next turned
        // on unless setChecked was called meanwhile.
        if (!this.selectionMode) {
            clearSelection();
        }
    }


    public void setChecked(int position, boolean isChecked) {
        if (checkedStates != null) {
            checkedStates.put(position, isChecked);
        }
    }


}
