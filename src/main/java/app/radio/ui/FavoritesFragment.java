/*
 * Shows the favorite stations from RadioDatabase in a RecyclerView and turns taps on them into
 * playback or removal. A row tap must pass three checks: the station is not already selected, the
 * device is connected, and the Wi-Fi-only setting allows it. If it passes, playStation resolves
 * the stream URL with StationUrlTask and toggles the PlayerService bound by MainActivity. With
 * Wi-Fi-only set and no Wi-Fi, the station waits in pendingStation until the dialog's positive
 * button plays it. The adapter is static and rebuilt in each onCreateView, so refreshList and
 * filterList act on the latest one and skip the adapter before one exists.
 */
package app.radio.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.drawable.AppResources;
import app.drawable.LayoutRes;
import app.drawable.ViewIds;
import c.b.a.adapter.FavoritesAdapter;
import app.callbacks.ItemCallback;
import app.callbacks.ItemClickListener;
import app.config.SettingsPrefs;
import app.dialogs.MessageDialogFragment;
import app.network.StationUrlTask;
import app.storage.RadioDatabase;
import app.util.AppLogger;
import app.util.NetworkUtils;

import com.module.radio.activity.MainActivity;
import com.module.radio.data.BaseData;
import com.module.radio.data.PlayableData;
import com.module.radio.data.PlayerUIData;
import com.module.radio.data.StationData;
import com.module.radio.service.PlayerService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FavoritesFragment extends Fragment implements View.OnClickListener {

    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static volatile FavoritesFragment instance;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Static, so it is shared across views; each onCreateView replaces it, and the click listener,
     * refreshList and filterList all read it.
     */
    private static FavoritesAdapter favoritesAdapter;
    /**
     * refreshList clears and refills this same list object rather than assigning a new one.
     */
    private ArrayList<BaseData> favorites = new ArrayList<BaseData>();
    /**
     * Station tapped while the Wi-Fi-only check failed; onDialogButton plays it only on the
     * positive button, and it is never cleared afterwards.
     */
    private StationData pendingStation;

    /**
     * Double-checked creation: the volatile field lets the unlocked first check see a fully built
     * instance, and the lock, taken on RadioDatabase.class, stops two threads from each creating
     * one.
     */
    public static FavoritesFragment getInstance() {
        if (instance == null) {
            synchronized (RadioDatabase.class) {
                if (instance == null)
                    instance = new FavoritesFragment();
            }
        }
        return instance;
    }

    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View v, BaseData item) {
            if (v.getId() == ViewIds.rl_item) {
                if (item == null) return;
                StationData stationItem = (StationData) item;
                // skip the station that is already selected
                String prevId = stationItem.getid();
                // Ids compare ignoring case, so a tap on a row with id "ABC" while "abc" is
                // selected returns without replaying.
                if (prevId != null && prevId.length() > 0 && favoritesAdapter != null) {
                    String id = favoritesAdapter.getSelectedId();
                    if (id != null && id.length() > 0) {
                        if (prevId.equalsIgnoreCase(id))
                            return;
                    }
                }
                if (!NetworkUtils.isConnected(FavoritesFragment.this.getContext())) {
                    Toast.makeText(FavoritesFragment.this.getContext(), AppResources.msg_not_connected_internet,  Toast.LENGTH_SHORT).show();
                    return;
                }
                // In Wi-Fi-only mode on another network, the station is stored and the user is
                // asked first instead of playing.
                if (SettingsPrefs.isWifiOnly(FavoritesFragment.this.getContext()) && !NetworkUtils.isWifi(FavoritesFragment.this.getContext())) {
                    pendingStation = stationItem;
                    showMobileDialog();
                    return;
                }
                playStation(stationItem);
            } else if (v.getId() == ViewIds.iv_favorite) {
                if (item == null) return;
                // Deletes the station by id, then reloads everything from the database so the row
                // disappears.
                RadioDatabase.getInstance().deleteStation(((StationData)item).getid());
                refreshList();
            }
        }
    };

    private void showMobileDialog() {
        // A dialog already showing under this tag is reused, so only one appears; either way the
        // listener below is set again so it reaches this fragment.
        MessageDialogFragment dialogFrag = (MessageDialogFragment)getFragmentManager().findFragmentByTag("TAG_DIALOG_CONNECT_BY_MOBILE");
        if (dialogFrag == null) {
            dialogFrag = MessageDialogFragment.newInstanceWithMessage(AppResources.title_info, getString(AppResources.msg_not_connected_by_wifi), AppResources.dlgbtn_ok, AppResources.dlgbtn_cancel, false);
            dialogFrag.show(getFragmentManager(), "TAG_DIALOG_CONNECT_BY_MOBILE");
        }
        dialogFrag.setClickListener(new DialogClickListener(FavoritesFragment.this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The list is reloaded from the database even before a view exists; only the adapter update
     * waits for onCreateView.
     */
    public void refreshList() {
        favorites.clear();
        favorites.addAll(RadioDatabase.getInstance().getFavoriteStations());
        if (favoritesAdapter != null) {
            favoritesAdapter.setItems(favorites);
            favoritesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks the row with this id as selected and redraws; does nothing before onCreateView has
     * built the adapter.
     */
    public void filterList(String id) {
        if (favoritesAdapter != null) {
            favoritesAdapter.setSelectedId(id);
            favoritesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(LayoutRes.layout_fragment_stations, container, false);
        recyclerView = view.findViewById(ViewIds.recycler_view);
        recyclerView.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The listener must be attached here, since each view gets a new adapter and the old one's
        // listener is not carried over.
        favoritesAdapter = new FavoritesAdapter(favorites);
        favoritesAdapter.setListener(itemClickListener);
        recyclerView.setAdapter(favoritesAdapter);
        return view;
    }

    /**
     * Copies the station into a fresh PlayerUIData, then asks StationUrlTask for a playable URL by
     * station id before playing.
     */
    private void playStation(final StationData stationItem) {
        final PlayerUIData data = new PlayerUIData();
        data.setid(stationItem.getid());
        data.setname(stationItem.getname());
        data.seturl(stationItem.geturl());
        data.setfavicon(stationItem.getfavicon());
        new StationUrlTask(new ItemCallback() {
            @Override
            public void onItemLoaded(BaseData baseData) {
                // A null result ends the tap with no playback; a non-null one replaces the stored
                // URL with the resolved one.
                if (baseData != null) {
                    AppLogger.logInfo(baseData.toString());
                    PlayableData playableData = (PlayableData)baseData;
                    String url = playableData.geturl();
                    data.seturl(url);
                    // A fragment that has left its activity before the task returns ignores the
                    // tap. With no bound service, the tap is ignored and nothing is recorded as
                    // played.
                    if (!(FavoritesFragment.this.getActivity() instanceof MainActivity)) return;
                    PlayerService.LocalBinder binder = ((MainActivity) FavoritesFragment.this.getActivity()).getServiceBinder();
                    if (binder != null) {
                        // The player is toggled first, then the station is recorded as played,
                        // only when a binder exists.
                        binder.getService().toggle(data);
                        RadioDatabase.getInstance().updatePlayed(data);
                    }
                }
            }
            @Override
            public void onItemError(String errMsg) {
                // On error, playback is still tried with the station's own stored URL, because
                // data's URL was never replaced.
                if (!(FavoritesFragment.this.getActivity() instanceof MainActivity)) return;
                PlayerService.LocalBinder binder = ((MainActivity) FavoritesFragment.this.getActivity()).getServiceBinder();
                if (binder != null) {
                    binder.getService().toggle(data);
                    RadioDatabase.getInstance().updatePlayed(data);
                }
            }
        }).execute(stationItem.getid());
    }

    /**
     * Only the positive button plays the waiting station; every button press, cancel included,
     * closes the dialog.
     */
    private void onDialogButton(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (pendingStation != null) {
                playStation(pendingStation);
            }
        }
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Holds the fragment weakly so the dialog does not keep it alive; if the fragment is already
     * gone, the press does nothing and the dialog is not dismissed here.
     */
    private static class DialogClickListener implements DialogInterface.OnClickListener {
        WeakReference<FavoritesFragment> fragmentRef;

        DialogClickListener(FavoritesFragment f) {
            fragmentRef = new WeakReference<>(f);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            FavoritesFragment f = fragmentRef.get();
            if (f != null) {
                f.onDialogButton(dialog, which);
            }
        }
    }
}
