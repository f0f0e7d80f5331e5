/*
 * Shows saved favorite stations as RecyclerView rows with name, hashtag tags, a Picasso-loaded
 * favicon and a remove icon. onBindViewHolder fills a row from the StationData at that position
 * and tags both the row and its icon with that object. FavoriteHolder then passes the tapped view
 * and the tagged item to the ItemClickListener, if one is set. The selected id, compared without
 * case, marks the one row drawn as playing.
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

import com.module.radio.data.BaseData;
import com.module.radio.data.StationData;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.FavoriteHolder> {


    /**
     * Every entry must be a StationData, since binding casts it; the list reference is kept as
     * given, so changes to it show only after the adapter is notified.
     */
    private ArrayList<BaseData> items;
    private ItemClickListener listener;
    /**
     * Starts empty, which no row matches, because rows with a null or empty id are never marked.
     */
    private String selectedId = "";


    public class FavoriteHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final RelativeLayout itemLayout;
        public final ImageView playingIcon;
        public final ImageView faviconView;
        public final ImageView favoriteIcon;
        public final TextView nameText;
        public final TextView tagsText;


        public FavoriteHolder(View itemView) {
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
                // Row and remove icon carry the same StationData, so the listener tells them apart
                // by the view passed in.
                listener.onItemClick(view, (BaseData) view.getTag());
            }
        }
    }


    public FavoritesAdapter(ArrayList<BaseData> items) {
        this.items = items;
    }


    public String getSelectedId() {
        return selectedId;
    }


    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(FavoriteHolder holder, int position) {
        StationData data = (StationData) items.get(position);
        // A null entry returns early, leaving the recycled row showing whatever it last held.
        if (data == null) {
            return;
        }
        String id = data.getid();
        if (id != null && id.length() > 0) {
            // Matching ignores case, so "AB12" selects a row with id "ab12"; the other branches
            // paint colour 0, which is transparent, so a recycled row drops an old highlight.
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
        holder.favoriteIcon.setImageResource(DrawableIds.ic_favorite_remove);

        // "rock,pop" becomes " #rock #pop"; a null or empty tag string shows no tags.
        String[] tags = TextUtils.isEmpty(data.gettags()) ? new String[0] : data.gettags().split(",");
        StringBuilder sb = new StringBuilder();
        // A string of only commas such as ",," splits to no parts, so the next branch shows it
        // whole as " #,,".
        if (tags != null && tags.length > 0) {
            for (int i = 0, l = tags.length; i < l; i++) {
                sb.append(" #").append(tags[i]);
            }
        } else if (!TextUtils.isEmpty(data.gettags())) {
            sb.append(" #").append(data.gettags());
        }
        holder.tagsText.setText(sb.toString());

        try {
            RequestCreator picasso = Picasso.get().load(data.getfavicon());
            picasso.placeholder(DrawableIds.ic_placeholder);
            picasso.error(DrawableIds.ic_error);
            picasso.fit();
            // The row's Context becomes the Picasso request tag, so requests can be paused or
            // cancelled together by it.
            picasso.tag(holder.faviconView.getContext());
            picasso.into(holder.faviconView);
        } catch (IllegalArgumentException ex) {
            // Picasso throws IllegalArgumentException for a path it rejects; the row then shows
            // the error icon.
            holder.faviconView.setImageResource(DrawableIds.ic_error);
        }
    }


    @Override
    public FavoriteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.recyclerview_item_favorites, parent, false);
        return new FavoriteHolder(view);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    public void setItems(ArrayList<BaseData> items) {
        // Replaces the list reference only; the caller must notify the adapter for rows to be
        // rebound.
        this.items = items;
    }


    public void setSelectedId(String selectedId) {
        // The playing mark moves only when rows are rebound after the caller notifies the adapter.
        this.selectedId = selectedId;
    }


}
