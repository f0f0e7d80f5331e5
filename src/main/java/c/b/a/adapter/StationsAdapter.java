/*
 * Shows radio stations in a RecyclerView, marking the playing one and whether each is saved as a
 * favorite. onBindViewHolder fills a row from its StationData and asks the RadioDatabase singleton
 * on every bind whether that id is stored. It also builds hashtag text from the comma-separated
 * tags and loads the favicon through Picasso. The row and its favorite icon both carry the
 * StationData as their tag, so StationHolder hands the tapped view and that item to the
 * ItemClickListener, if set.
 */
package c.b.a.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.drawable.ColorRes;
import app.drawable.DrawableIds;
import app.drawable.LayoutRes;
import app.drawable.ViewIds;
import app.callbacks.ItemClickListener;
import app.storage.RadioDatabase;

import com.module.radio.data.BaseData;
import com.module.radio.data.StationData;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class StationsAdapter extends RecyclerView.Adapter<StationsAdapter.StationHolder> {


    /**
     * Each entry must be a StationData, as binding casts it; the list reference is kept as given.
     */
    private ArrayList<BaseData> items;
    private ItemClickListener listener;
    /**
     * Empty by default, which matches no row, since rows with a null or empty id are never marked.
     */
    private String selectedId = "";


    public class StationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final RelativeLayout itemLayout;
        public final ImageView playingIcon;
        public final ImageView faviconView;
        public final ImageView favoriteIcon;
        public final TextView nameText;
        public final TextView tagsText;


        public StationHolder(View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(ViewIds.rl_item);
            playingIcon = itemView.findViewById(ViewIds.iv_playing);
            faviconView = itemView.findViewById(ViewIds.iv_favicon);
            nameText = itemView.findViewById(ViewIds.tv_name);
            tagsText = itemView.findViewById(ViewIds.tv_tags);
            favoriteIcon = itemView.findViewById(ViewIds.iv_favorite);
            itemLayout.setOnClickListener(this);
            favoriteIcon.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The tapped view tells a row tap from a favorite-icon tap; the item is the one
                // tagged during binding.
                listener.onItemClick(view, (BaseData) view.getTag());
            }
        }

    }


    public StationsAdapter(ArrayList<BaseData> items) {
        this.items = items;
    }


    public String getSelectedId() {
        return selectedId;
    }


    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(StationHolder holder, int position) {
        StationData data = (StationData) items.get(position);
        if (data == null) {
            // A null entry returns early and leaves the recycled row as it was.
            return;
        }
        String id = data.getid();
        if (id != null && id.length() > 0) {
            // Matching ignores case; non-matching branches set colour 0, transparent, so recycled
            // rows lose an old highlight.
            if (id.equalsIgnoreCase(selectedId)) {
                holder.playingIcon.setVisibility(View.VISIBLE);
                holder.itemLayout.setBackgroundColor(ResourcesCompat.getColor(holder.itemLayout.getResources(), ColorRes.bg_selected, null));
            } else {
                holder.playingIcon.setVisibility(View.GONE);
                holder.itemLayout.setBackgroundColor(0);
            }
        } else {
            holder.playingIcon.setVisibility(View.GONE);
            holder.itemLayout.setBackgroundColor(0);
        }

        holder.itemLayout.setTag(data);
        holder.favoriteIcon.setTag(data);
        holder.nameText.setText(data.getname());

        // The icon shows the database state at bind time, so a favorite change appears only after
        // the row is rebound.
        if (RadioDatabase.getInstance().hasStation(data.getid())) {
            holder.favoriteIcon.setImageResource(DrawableIds.ic_favorite_on);
        } else {
            holder.favoriteIcon.setImageResource(DrawableIds.ic_favorite_off);
        }

        // A null or empty tag string shows no tags; for "jazz,live" the text is " #jazz #live".
        String[] tags = TextUtils.isEmpty(data.gettags()) ? new String[0] : data.gettags().split(",");
        StringBuilder sb = new StringBuilder();
        if (tags != null && tags.length > 0) {
            for (int i = 0, l = tags.length; i < l; i++) {
                sb.append(" #").append(tags[i]);
            }
        } else {
            String tag = data.gettags();
            // Reached when the split gives no parts; a tag string of only commas, such as ",", is
            // shown whole as " #,".
            if (tag != null && tag.length() > 0) {
                sb.append(" #").append(tag);
            }
        }
        holder.tagsText.setText(sb.toString());

        // A null or empty favicon URL skips Picasso and shows the error icon directly.
        if (data.getfavicon() != null && data.getfavicon().length() > 0) {
            try {
                RequestCreator picasso = Picasso.get().load(data.getfavicon());
                picasso.placeholder(DrawableIds.ic_placeholder);
                picasso.error(DrawableIds.ic_error);
                picasso.fit();
                // The row's Context is the Picasso request tag, so requests can be paused or
                // cancelled together.
                picasso.tag(holder.faviconView.getContext());
                picasso.into(holder.faviconView);
            } catch (IllegalArgumentException ex) {
                holder.faviconView.setImageResource(DrawableIds.ic_error);
            }
        } else {
            holder.faviconView.setImageResource(DrawableIds.ic_error);
        }
    }


    @Override
    public StationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.recyclerview_item_stations, parent, false);
        return new StationHolder(v);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    public void setSelectedId(String selectedId) {
        // Only stores the id; rows change once the caller notifies the adapter.
        this.selectedId = selectedId;
    }


}
