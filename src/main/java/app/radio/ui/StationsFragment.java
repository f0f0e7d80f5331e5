/*
 * Lists stations in a RecyclerView, loading pages of them from StationsLoader as the list scrolls,
 * and swaps in a second adapter to show StationSearchTask results. Each of the two static adapters
 * built in onCreateView owns one list: stationsAdapter shows stations and searchAdapter shows
 * searchResults. The searching flag decides which adapter is attached and which one gets redraw
 * calls. A row tap must pass selected, connected and Wi-Fi-only checks; playStation then resolves
 * the stream URL and toggles the PlayerService bound by MainActivity. A favorite-icon tap saves
 * the station to RadioDatabase. search and refreshAdapter use recyclerView and the adapters
 * directly, so onCreateView must have run before either is called.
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
import c.b.a.adapter.StationsAdapter;
import app.callbacks.DataCallback;
import app.callbacks.ItemCallback;
import app.callbacks.ItemClickListener;
import app.callbacks.PagingScrollListener;
import app.config.SettingsPrefs;
import app.dialogs.MessageDialogFragment;
import app.network.StationSearchTask;
import app.network.StationUrlTask;
import app.stations.StationsLoader;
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

public class StationsFragment extends Fragment implements View.OnClickListener {

    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static volatile StationsFragment instance;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Static and replaced on each onCreateView; shows the paged stations list.
     */
    private static StationsAdapter stationsAdapter;
    /**
     * Static and replaced on each onCreateView; built detached and attached only while searching.
     */
    private static StationsAdapter searchAdapter;
    /**
     * Every loaded page is appended here; onCreateView clears it before requesting page 0 again.
     */
    private ArrayList<BaseData> stations = new ArrayList<BaseData>();
    /**
     * Cleared whenever search starts a query or leaves search mode, then filled by the current
     * query's callback.
     */
    private ArrayList<BaseData> searchResults = new ArrayList<BaseData>();
    private StationData pendingStation;
    /**
     * True while searchAdapter is attached; chooses which adapter receives redraw calls.
     */
    private boolean searching = false;
    /** The callback of the latest search; only its results are shown. */
    private DataCallback searchCallback;

    /**
     * Double-checked creation: the volatile field makes the unlocked check see a finished
     * instance, and the lock on RadioDatabase.class stops two threads from each creating one.
     */
    public static StationsFragment getInstance() {
        if (instance == null) {
            synchronized (RadioDatabase.class) {
                if (instance == null)
                    instance = new StationsFragment();
            }
        }
        return instance;
    }

    /**
     * One listener serves the first page and every later scroll page, appending each to stations.
     * Errors are ignored, so a failed page is simply missing.
     */
    private DataCallback pageListener = new DataCallback() {
        @Override
        public void onDataLoaded(ArrayList<BaseData> list) {
            stations.addAll(list);
            if (searching) {
                if (searchAdapter != null) {
                    searchAdapter.notifyDataSetChanged();
                }
            } else {
                if (stationsAdapter != null) {
                    stationsAdapter.notifyDataSetChanged();
                }
            }
        }
        @Override
        public void onDataError(String errMsg) {
        }
    };

    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View v, BaseData item) {
            if (v.getId() == ViewIds.rl_item) {
                if (item == null) return;
                StationData stationItem = (StationData) item;
                // skip the station that is already selected
                String prevId = stationItem.getid();
                // filterList sets the same id on both adapters, so checking stationsAdapter's
                // selection also covers taps on search rows.
                if (prevId != null && prevId.length() > 0 && stationsAdapter != null) {
                    String id = stationsAdapter.getSelectedId();
                    if (id != null && id.length() > 0) {
                        // Ids compare ignoring case, so "ABC" matches a selected "abc" and the tap
                        // is dropped.
                        if (prevId.equalsIgnoreCase(id))
                            return;
                    }
                }
                if (!NetworkUtils.isConnected(StationsFragment.this.getContext())) {
                    Toast.makeText(StationsFragment.this.getContext(), AppResources.msg_not_connected_internet,  Toast.LENGTH_SHORT).show();
                    return;
                }
                // In Wi-Fi-only mode on another network, the station is stored and the user is
                // asked first instead of playing.
                if (SettingsPrefs.isWifiOnly(StationsFragment.this.getContext()) && !NetworkUtils.isWifi(StationsFragment.this.getContext())) {
                    pendingStation = stationItem;
                    showMobileDialog();
                    return;
                }
                playStation(stationItem);

            } else if (v.getId() == ViewIds.iv_favorite) {
                if (item == null) return;
                // Saves the station as a favorite, then redraws whichever list is on screen.
                RadioDatabase.getInstance().saveStation((StationData)item);
                if (searching) {
                    if (searchAdapter != null) {
                        searchAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (stationsAdapter != null) {
                        stationsAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    private void showMobileDialog() {
        // A dialog already showing under this tag is reused, so only one appears; the listener is
        // set on it again in both cases.
        MessageDialogFragment dialogFrag = (MessageDialogFragment)getFragmentManager().findFragmentByTag("TAG_DIALOG_CONNECT_BY_MOBILE");
        if (dialogFrag == null) {
            dialogFrag = MessageDialogFragment.newInstanceWithMessage(AppResources.title_info, getString(AppResources.msg_not_connected_by_wifi), AppResources.dlgbtn_ok, AppResources.dlgbtn_cancel, false);
            dialogFrag.show(getFragmentManager(), "TAG_DIALOG_CONNECT_BY_MOBILE");
        }
        dialogFrag.setClickListener(new DialogClickListener(StationsFragment.this));
    }

    /**
     * Uses the adapters without null checks, so call it only after onCreateView has built both.
     */
    public void refreshAdapter() {
        if (searching) {
            searchAdapter.notifyDataSetChanged();
        } else {
            stationsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Non-empty text starts a new search; null or empty text leaves search mode and shows the
     * paged list again.
     */
    public void search(String text) {
        if (text != null && text.length() > 0) {
            searching = true;
            searchResults.clear();
            // The search adapter is attached right away, already emptied, so stale results never
            // show while the new query runs.
            recyclerView.setAdapter(searchAdapter);
            // Storing the new callback in searchCallback makes every earlier search's callback
            // stale, so its results are dropped when they arrive.
            StationSearchTask task = new StationSearchTask(searchCallback = new DataCallback() {
                @Override
                public void onDataLoaded(ArrayList<BaseData> list) {
                    // Results of an earlier query that arrive late are dropped.
                    if (this != searchCallback) return;
                    searchResults.addAll(list);
                    if (searching) {
                        if (searchAdapter != null) {
                            searchAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (stationsAdapter != null) {
                            stationsAdapter.notifyDataSetChanged();
                        }
                    }
                }
                @Override
                public void onDataError(String errMsg) {
                }
            });
            task.execute(text);
        } else {
            searching = false;
            searchResults.clear();
            // The paged stations list is shown again unchanged, keeping every page already loaded.
            recyclerView.setAdapter(stationsAdapter);
            if (searching) {
                if (searchAdapter != null) {
                    searchAdapter.notifyDataSetChanged();
                }
            } else {
                if (stationsAdapter != null) {
                    stationsAdapter.notifyDataSetChanged();
                }
            }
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

        // Each new view builds fresh adapters around the same two lists, replacing the static
        // ones.
        stationsAdapter = new StationsAdapter(stations);
        stationsAdapter.setListener(itemClickListener);
        recyclerView.setAdapter(stationsAdapter);

        // Built here but left detached; search attaches it when a query starts.
        searchAdapter = new StationsAdapter(searchResults);
        searchAdapter.setListener(itemClickListener);

        // add paging listener
        recyclerView.setOnScrollListener(new PagingScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                AppLogger.logInfo("[onLoadMore] PAGE = " + page);
                new StationsLoader(pageListener).execute("stations.json", String.valueOf(page));
            }
        });
        // load the first page
        stations.clear();
        // Because stations was just emptied, a recreated view starts again from page 0 instead of
        // appending to the old pages.
        new StationsLoader(pageListener).execute("stations.json", String.valueOf(0));
        return view;
    }

    /**
     * Setting the id on both adapters keeps the highlight when the user switches between search
     * results and the full list; only the attached adapter is redrawn now.
     */
    public void filterList(String id) {
        if (searchAdapter != null) {
            searchAdapter.setSelectedId(id);
        }
        if (stationsAdapter != null) {
            stationsAdapter.setSelectedId(id);
        }
        if (searching) {
            if (searchAdapter != null) {
                searchAdapter.notifyDataSetChanged();
            }
        } else {
            if (stationsAdapter != null) {
                stationsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Copies the station into a fresh PlayerUIData and asks StationUrlTask for a playable URL by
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
                // A null result ends the tap with no playback; otherwise the resolved URL replaces
                // the stored one.
                if (baseData != null) {
                    AppLogger.logInfo(baseData.toString());
                    PlayableData playableData = (PlayableData)baseData;
                    String url = playableData.geturl();
                    data.seturl(url);
                    // A fragment that has left its activity before the task returns ignores the
                    // tap. With no bound service, the tap is ignored and nothing is recorded as
                    // played.
                    if (!(StationsFragment.this.getActivity() instanceof MainActivity)) return;
                    PlayerService.LocalBinder binder = ((MainActivity) StationsFragment.this.getActivity()).getServiceBinder();
                    if (binder != null) {
                        // The player is toggled before the station is recorded as played, and both
                        // happen only when a binder exists.
                        binder.getService().toggle(data);
                        RadioDatabase.getInstance().updatePlayed(data);
                    }
                }
            }
            @Override
            public void onItemError(String errMsg) {
                // On error, playback is still tried with the station's stored URL, since data's
                // URL was never replaced.
                if (!(StationsFragment.this.getActivity() instanceof MainActivity)) return;
                PlayerService.LocalBinder binder = ((MainActivity) StationsFragment.this.getActivity()).getServiceBinder();
                if (binder != null) {
                    binder.getService().toggle(data);
                    RadioDatabase.getInstance().updatePlayed(data);
                }
            }
        }).execute(stationItem.getid());
    }

    /**
     * Only the positive button plays the waiting station; every button press closes the dialog.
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
     * Holds the fragment weakly so the dialog does not keep it alive; once the fragment is gone, a
     * press does nothing and the dialog is not dismissed here.
     */
    private static class DialogClickListener implements DialogInterface.OnClickListener {
        WeakReference<StationsFragment> fragmentRef;

        DialogClickListener(StationsFragment f) {
            fragmentRef = new WeakReference<>(f);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            StationsFragment f = fragmentRef.get();
            if (f != null) {
                f.onDialogButton(dialog, which);
            }
        }
    }
}
