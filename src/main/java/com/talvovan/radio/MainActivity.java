/*
 * Shows the radio stations of the selected category in a list, fetched as JSON from a server by a
 * background StationsLoader that tries again five seconds after each failure. After a load,
 * refreshList fills listItems with either all stations or only the favorite ones, mixes in the
 * native ads that loadNativeAds fetched, and gives the mixed list to a new adapter. A row click is
 * mapped back to the station's index in the underlying list and starts PlayerActivity, and that
 * activity's result reloads the favorites. EventBus messages and onResume keep the animated
 * now-playing icon in the toolbar in step with the player.
 */
package com.talvovan.radio;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.applicious.worldradiofm.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talvovan.radio.application.AppState;
import com.talvovan.radio.player.RadioPlayer;
import com.talvovan.radio.util.AdManager;
import com.talvovan.radio.util.ConsentManager;
import com.talvovan.radio.util.RadioStation;
import com.talvovan.radio.util.RadioStationsListAdapter;
import com.squareup.picasso.Picasso;

import app.transition.ActivityTransitions;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity implements RadioStationsListAdapter.OnItemClickListener {

    @BindView(R.id.listview)
    RecyclerView listView;
    @BindView(R.id.textViewNoInternet)
    TextView noInternet;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.textViewSelectedCategory)
    TextView selectedCategory;
    @BindView(R.id.imageViewSelectedCategory)
    ImageView selectedCategoryImage;
    @BindView(R.id.pbLoader)
    ProgressBar pbLoader;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_player)
    ImageView toolbarPlayer;

    public static Handler handler;
    public static Runnable refreshRunnable;

    private ArrayList<RadioStation> stations;
    /**
     * Favorite subset of stations, rebuilt on each favorites refresh; indexes passed to the player
     * refer to this list when favoritesOnly is set.
     */
    private ArrayList<RadioStation> favoriteStations;
    /**
     * Favorites store, queried with isFavorite and getFavorites and reloaded after the player
     * returns with RESULT_OK.
     */
    private ConsentManager favorites;
    private boolean favoritesOnly = false;
    /**
     * Station matched by name against the player's station; it is sent to the player when the
     * toolbar icon is pressed.
     */
    private RadioStation currentStation;
    private Menu optionsMenu;
    private AnimationDrawable playingAnimation;
    private List<NativeAd> nativeAds = new ArrayList<>();
    /**
     * Rows shown by the adapter, mixing RadioStation and NativeAd objects, so positions here do
     * not match indexes in stations or favoriteStations.
     */
    private List<Object> listItems = new ArrayList<>();
    private AdLoader nativeAdLoader;

    /**
     * Updates the toolbar now playing icon to reflect the state of the player.
     */
    private void updateNowPlaying() {
        // The icon is shown only while the player exists, is playing and has a station; in every
        // other case the animation stops and the icon is hidden.
        if (RadioPlayer.getPlayer() != null && RadioPlayer.getPlayer().isPlaying() && RadioPlayer.getPlayer().station != null) {
            for (RadioStation station : this.stations) {
                // Matching is by name, and the loop does not stop at a match, so the last station
                // with that name wins.
                if (station.getName().contentEquals(RadioPlayer.getPlayer().station.getName())) {
                    this.currentStation = station;
                }
            }
            // With no match now or earlier, the icon is left as it was.
            if (this.currentStation == null) {
                return;
            }
            this.toolbarPlayer.setVisibility(View.VISIBLE);
            this.playingAnimation.start();
        } else {
            this.playingAnimation.stop();
            this.toolbarPlayer.setVisibility(View.GONE);
        }
    }

    private void insertAds() {

        // Ads are only inserted when at least one ad has loaded and some stations exist.
        if (nativeAds.size() <= 0 || stations.size() == 0) {
            return;
        }

        // Worked example: 25 list items and 5 ads give offset 25/5+1 = 6 and maxAds 25/10+1 = 3.
        // Ads go in at indexes 0, 6 and 12 of the growing list, so five stations sit between ads,
        // and the loop stops after the third ad.
        int offset = (listItems.size() / nativeAds.size()) + 1;
        // At most one ad for every ten list items
        int maxAds = (listItems.size() / 10) + 1;
        int index = 0;
        int inserted = 0;

        for (NativeAd ad : nativeAds) {
            listItems.add(index, ad);
            index = index + offset;
            if (++inserted >= maxAds) {
                break;
            }
        }
    }

    private void loadNativeAds() {

        AdRequest.Builder builder = new AdRequest.Builder();
        // Requests up to five native ads. The listeners fire once per loaded ad or failure, and
        // they only rebuild the list after the loader has stopped loading, so the list is
        // refreshed once rather than once per ad.
        nativeAdLoader = new AdLoader.Builder(this, getString(R.string.admob_native_id))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        nativeAds.add(ad);
                        if (!nativeAdLoader.isLoading()) {
                            insertAds();
                            // refreshList clears and rebuilds listItems and then inserts the ads
                            // itself.
                            refreshList(favoritesOnly);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        if (!nativeAdLoader.isLoading()) {
                            insertAds();
                            refreshList(favoritesOnly);
                        }
                    }
                })
                .build();
        nativeAdLoader.loadAds(builder.build(), 5);
    }

    private void pickCountry() {
        Intent i = new Intent(this, CategoryActivity.class);
        // Clearing the task makes CategoryActivity the only activity left, and finish() removes
        // this one as well.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        ActivityTransitions.applyExitTransition(this);
        finish();
    }

    private void openDeveloperPage() {
        // Spaces in the developer id are replaced with '+' so the id fits in the query string.
        Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id="
                + getResources().getString(R.string.developer_id).replaceAll(" ", "+"));

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If no activity handles the first intent, the same link is opened again without the
            // extra flags.
            startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" +
                            "developer?id=" + getResources().getString(R.string.developer_id).replaceAll(" ", "+"))));
        }
    }

    /**
     * Launches the player activity.
     *
     * @param stationSelected - The station index in the stations list to be played.
     */
    private void openPlayer(int stationSelected, boolean playing) {

        Intent i = new Intent(this, PlayerActivity.class);
        i.putExtra("favorites", favoritesOnly);
        i.putExtra("stationSelected", stationSelected);
        // When opened from the now-playing icon, only the current station is sent and
        // stationSelected is 0. Otherwise the list that the index refers to is sent: the favorites
        // when favoritesOnly is set, else all stations.
        if (playing) {
            i.putExtra("current", currentStation);
        } else {
            if (favoritesOnly) {
                i.putExtra("stations", favoriteStations);
            } else {
                i.putExtra("stations", this.stations);
            }
        }
        startActivityForResult(i, 0);
        ActivityTransitions.applyEnterTransition(this);
    }

    private void rateApp() {
        // Tries the Play Store market: scheme first and falls back to the web URL if nothing
        // handles it.
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }
    }

    private void updateTitleAndMenu() {

        // Requires optionsMenu, which is set in onCreateOptionsMenu; the menu offers whichever of
        // "all" and "favorites" is not being shown.
        if (favoritesOnly) {
            toolbarTitle.setText(getString(R.string.app_name) + " - " + getString(R.string.favorites));
            optionsMenu.findItem(R.id.action_all).setVisible(true);
            optionsMenu.findItem(R.id.action_fav).setVisible(false);
        } else {
            toolbarTitle.setText(getString(R.string.app_name));
            optionsMenu.findItem(R.id.action_all).setVisible(false);
            optionsMenu.findItem(R.id.action_fav).setVisible(true);
        }
    }

    /**
     * Refreshes the list to show either all the stations or favorite ones.
     *
     * @param favoritesOnly - Should the list show only favorite stations or not.
     */
    public void refreshList(boolean favoritesOnly) {

        if (!favoritesOnly) {

            listItems.clear();
            listItems.addAll(this.stations);

            // Ads are only mixed in once the ad loader has finished; while it is still loading,
            // the ad listeners call this method again later.
            if (!nativeAdLoader.isLoading()) {
                insertAds();
            }

            // A new adapter is built on each refresh instead of updating the old one.
            RadioStationsListAdapter adapter = new RadioStationsListAdapter(listItems);
            adapter.setOnItemClickListener(this);
            listView.setAdapter(adapter);

            this.favoritesOnly = false;
        } else {
            // Favorites can only be filtered once the station list exists.
            if (this.stations == null) {
                Toast.makeText(this, getString(R.string.no_stations_error), Toast.LENGTH_SHORT).show();
                return;
            }
            // With no favorites at all, a message is shown and the full list is shown instead, so
            // favoritesOnly ends up false.
            if (this.favorites.getFavorites().size() == 0) {
                Toast.makeText(this, getString(R.string.no_favorites_error), Toast.LENGTH_SHORT).show();
                refreshList(false);
                return;
            }
            this.favoriteStations = new ArrayList<>();
            // Keeps the order of the full station list and selects stations by name through the
            // favorites store.
            for (RadioStation station : this.stations) {
                if (this.favorites.isFavorite(station.getName())) {
                    this.favoriteStations.add(station);
                }
            }
            listItems.clear();
            listItems.addAll(favoriteStations);

            if (!nativeAdLoader.isLoading()) {
                insertAds();
            }

            RadioStationsListAdapter adapter = new RadioStationsListAdapter(listItems);
            adapter.setOnItemClickListener(this);
            listView.setAdapter(adapter);

            this.favoritesOnly = true;
        }

        c.a.a.a.d_2.h(listView).e().d(1000L).t();
        updateTitleAndMenu();
    }

    /**
     * Opens the info activity.
     */
    public void openAbout() {
        Intent i = new Intent(this, InfoActivity.class);
        startActivityForResult(i, 1);
        ActivityTransitions.applyEnterTransition(this);
    }

    /**
     * Fired when pressing the currently playing button.
     */
    @OnClick(R.id.toolbar_player_button)
    public void onPlayerClicked() {

        // Ignored until the stations have loaded.
        if (stations == null || stations.size() == 0) {
            return;
        }
        openPlayer(0, true);
    }

    @Override
    public void onItemClick(View view, int position) {

        // position is a row in listItems, so ad rows are skipped and a station row is found again
        // in the underlying list by identity to get the index that PlayerActivity expects.
        Object item = listItems.get(position);
        if (item instanceof NativeAd) {
            return;
        }

        RadioStation clickedItem = (RadioStation) item;
        if (this.favoritesOnly) {
            for (int x = 0; x < favoriteStations.size(); x++) {
                if (favoriteStations.get(x) == clickedItem) {
                    openPlayer(x, false);
                    return;
                }
            }
        } else {
            for (int x = 0; x < this.stations.size(); x++) {
                if (this.stations.get(x) == clickedItem) {
                    openPlayer(x, false);
                    return;
                }
            }
        }
        // Reached only if the clicked station is not found in the list; it opens the player at
        // index 0.
        openPlayer(0, false);
    }

    /**
     * Fired when returning from the player or the info activity. Needed for updating the favorites
     * list after favorites changes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Only RESULT_OK from the player reloads the favorites, and the visible list is
                // rebuilt only in favorites mode so removed favorites drop out.
                if (resultCode != RESULT_OK) {
                    break;
                }
                this.favorites.reload();
                if (this.favoritesOnly) {
                    refreshList(true);
                }
            // Case 0 falls through to here, so both request codes apply the return transition.
            case 1:
                ActivityTransitions.applyReturnTransition(this);
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Inject the controls
        ButterKnife.bind(this);
        setSupportActionBar(this.toolbar);
        ActivityTransitions.applyExitTransition(this);

        // Init the state vars
        this.stations = new ArrayList<>();

        // Init the UI
        this.listView.setVisibility(View.GONE);
        this.pbLoader.setVisibility(View.VISIBLE);
        this.noInternet.setVisibility(View.GONE);
        this.toolbarPlayer.setVisibility(View.GONE);
        this.toolbarPlayer.setBackgroundResource(R.drawable.now_playing);
        // The now-playing background must be an AnimationDrawable for this cast; updateNowPlaying
        // starts and stops it.
        this.playingAnimation = (AnimationDrawable) this.toolbarPlayer.getBackground();

        // Init the favorites
        this.favoritesOnly = false;
        // The true argument is passed to the ConsentManager constructor as given.
        this.favorites = new ConsentManager(this, true);

        // Check if initialized
        if (RadioPlayer.instance == null) {
            // RadioPlayer is created once per process, and the activity connects here and
            // disconnects in onDestroy.
            RadioPlayer.initialize(getApplicationContext());
        }

        RadioPlayer.instance.connect();

        AdManager.initializeAds(this);

        // Init the list view
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        this.listView.setLayoutManager(layoutManager);
        // Load the list
        (new StationsLoader(this)).execute();

        loadNativeAds();

        setSupportActionBar(this.toolbar);

        toolbarTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font.ttf"));
        toolbarTitle.setTextColor(ContextCompat.getColor(this, android.R.color.white));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);

            ColorDrawable colorDrawable
                    = new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary));
            actionBar.setBackgroundDrawable(colorDrawable);
        }
        // The category header shows the launcher icon while the image loads and if it fails to
        // load.
        Picasso.get()
                .load(AppState.category.getImageUrl())
                .fit()
                .centerInside()
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(selectedCategoryImage);

        selectedCategory.setText(AppState.category.getName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Kept so updateTitleAndMenu can switch item visibility later.
        optionsMenu = menu;
        updateTitleAndMenu();
        return true;
    }

    @Override
    protected void onDestroy() {

        RadioPlayer.instance.disconnect();
        // Each loaded native ad is destroyed along with the activity.
        for (NativeAd ad : nativeAds) {
            ad.destroy();
        }

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String message) {
        updateNowPlaying();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_pick_country:
                pickCountry();
                break;
            case R.id.action_all:
                refreshList(false);
                break;
            case R.id.action_fav:
                refreshList(true);
                break;
            case R.id.action_rate:
                rateApp();
                break;

            case R.id.action_more:
                openDeveloperPage();
                break;

            case R.id.action_about:
                openAbout();
                break;
        }
        // Returns true for every item, including ids not handled above.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        updateNowPlaying();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registration is limited to the visible period: it starts in onStart and ends in onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {

        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    /**
     * Controls the async loading of the radio stations list.
     */
    static class StationsLoader extends AsyncTask<Void, Void, Void> {
        /**
         * A weak reference keeps the task from holding the activity. Each step checks or
         * dereferences it, and a cleared reference inside doInBackground throws, which ends up in
         * loadError.
         */
        private WeakReference<MainActivity> activityRef;
        private Exception loadError;

        /**
         * Constructs a stations loader for the provided activity.
         *
         * @param activity - The main application activity.
         */
        StationsLoader(MainActivity activity) {
            activityRef =  new WeakReference<>(activity);
        }

        /**
         * Fired when the loading has failed. Waits 5 seconds and retries loading the stations.
         */
        private void retryLoad() {
            // Stops the retry chain once the activity has been collected.
            if (activityRef.get() == null) {
                return;
            }
            // The no-internet message is revealed only on the first failure; later retries find it
            // already visible.
            if (activityRef.get().noInternet != null && activityRef.get().noInternet.getVisibility() == View.GONE) {
                activityRef.get().noInternet.setVisibility(View.VISIBLE);
                c.a.a.a.d_2.h(activityRef.get().noInternet).e().d(500L).t();
            }
            // Created on the main thread from onPostExecute, so the retry loader is also started
            // from the main thread five seconds later.
            final Handler handle = new Handler();
            handle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    (new StationsLoader(activityRef.get())).execute();
                }
            }, 5000);
        }

        @Override
        protected Void doInBackground(Void... params) {
            String url;
            InputStream is = null;
            Reader reader = null;
            try {
                // Spaces in the path become %20; for example, a category named "Top Hits" becomes
                // "Top%20Hits" in both the list URL and each station's file URL.
                String category = (activityRef.get().getString(R.string.server_folder_name)+"/"
                        + AppState.category.getName()).replaceAll(" ", "%20");
                url = "https://stations.example/androidradio/" + category + "/stations.json";
                is = new URL(url).openStream();
                reader = new InputStreamReader(is);
                // Lenient parsing accepts slightly malformed JSON in stations.json.
                Gson g = new GsonBuilder()
                        .setLenient()
                        .create();

                // Replaces the activity's station list directly from this background thread, and
                // each station's playable URL is built from the same category folder plus its file
                // name.
                activityRef.get().stations = g.fromJson(reader, new TypeToken<List<RadioStation>>() {}.getType());
                for (RadioStation station : activityRef.get().stations) {
                    station.setFileUrl("https://stations.example/androidradio/" +
                            category + "/" + station.getFileName());
                }
            } catch (Exception e) {
                // Any failure, whether network, parse or a cleared activity, is kept and handled
                // on the main thread in onPostExecute.
                this.loadError = e;
            } finally {
                // The stream and the reader are each closed separately, and close errors are
                // ignored so the result is still reported.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        // Ignored
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        // Ignored
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            if (this.loadError != null) {
                // Messages can be null, so only non-null ones are logged before retrying.
                if (this.loadError.getMessage() != null) {
                    Log.d("MAIN", "failed: " + this.loadError.getMessage());
                }
                retryLoad();
            } else {
                if (activityRef.get() == null) {
                    return;
                }
                // If a failure had shown the no-internet message, it is hidden together with the
                // progress bar; otherwise only the progress bar is hidden.
                if (activityRef.get().noInternet != null && activityRef.get().noInternet.getVisibility() == View.VISIBLE) {
                    c.a.a.a.d_2.h(activityRef.get().noInternet).b(activityRef.get().pbLoader).f().k(new c.a.a.a.c_2() {
                        @Override
                        public void a() {
                            if (activityRef.get() == null) {
                                return;
                            }
                            activityRef.get().pbLoader.setVisibility(View.GONE);
                            activityRef.get().noInternet.setVisibility(View.GONE);
                        }
                    }).d(500L).t();
                } else {
                    c.a.a.a.d_2.h(activityRef.get().pbLoader).f().k(new c.a.a.a.c_2() {
                        @Override
                        public void a() {
                            if (activityRef.get() == null) {
                                return;
                            }
                            activityRef.get().pbLoader.setVisibility(View.GONE);
                            activityRef.get().noInternet.setVisibility(View.GONE);
                        }
                    }).d(500L).t();
                }
                // Once the list is shown, the full list is built and the now-playing icon is
                // synced with the newly loaded stations.
                activityRef.get().listView.setVisibility(View.VISIBLE);
                activityRef.get().updateNowPlaying();
                activityRef.get().refreshList(false);
            }
        }
    }
}
