/*
 * Shows radio categories downloaded from a server and opens MainActivity with the one the user
 * picks. onCreate hides the list, shows the progress bar, requests a banner ad and starts
 * CategoryLoader. The loader fetches a '|'-separated list of names on a background thread and
 * fills the activity's categories field. On success onPostExecute fades out the loader views,
 * shows the list and calls setupListView. On failure it shows the no-internet notice and schedules
 * a fresh loader five seconds later, for as long as the activity reference still resolves.
 */
package com.talvovan.radio;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import c.a.a.a.d_2;

import com.applicious.worldradiofm.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talvovan.radio.application.AppState;
import com.talvovan.radio.util.AdManager;
import com.talvovan.radio.util.RadioCategoriesListAdapter;
import com.talvovan.radio.util.RadioCategory;

import app.transition.ActivityTransitions;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

public class CategoryActivity extends AppCompatActivity {
   /**
    * Written by the loader's background thread and later read on the main thread by setupListView
    * and the click listener; the loader replaces the whole list rather than appending to it.
    */
   private ArrayList<RadioCategory> categories;
   @BindView(R.id.textViewNoInternet)
   TextView noInternet;
   @BindView(R.id.pbLoader)
   ProgressBar pbLoader;
   @BindView(R.id.toolbar_player)
   ImageView toolbarPlayer;
   @BindView(R.id.toolbar)
   Toolbar toolbar;
   @BindView(R.id.toolbar_title)
   TextView toolbarTitle;
   @BindView(R.id.listview)
   ListView listView;
   @BindView(R.id.adView)
   AdView mAdView;

   /**
    * The clear-task flags make MainActivity the root of a new task, so pressing back there does
    * not return to this list.
    */
   private void openMainActivity() {
      Intent intent = new Intent(this, MainActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      this.startActivity(intent);
      ActivityTransitions.applyExitTransition(this);
      this.finish();
   }

   public void setupListView() {
      this.listView.setAdapter(new RadioCategoriesListAdapter(this, this.categories));
      this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The chosen category is passed on through the static AppState field, not as an intent
            // extra.
            AppState.category = CategoryActivity.this.categories.get(position);
            CategoryActivity.this.openMainActivity();
         }
      });
      d_2.h(this.listView).e().d(1000L).t();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_category);
      ButterKnife.bind(this);
      this.setSupportActionBar(this.toolbar);
      ActivityTransitions.applyExitTransition(this);
      this.categories = new ArrayList<>();
      // Start with only the progress bar showing; onPostExecute later swaps it for the list.
      this.listView.setVisibility(View.GONE);
      this.pbLoader.setVisibility(View.VISIBLE);
      this.noInternet.setVisibility(View.GONE);
      this.toolbarPlayer.setVisibility(View.GONE);
      this.toolbarPlayer.setBackgroundResource(R.drawable.now_playing);
      Bundle extras = new Bundle();
      String npa;
      // The banner is requested either way; only the personalization flag depends on
      // AdManager.adsEnabled.
      if (AdManager.adsEnabled) {
         npa = "0";
      } else {
         npa = "1";
      }

      // "npa" = "1" asks AdMob for non-personalized ads
      extras.putString("npa", npa);
      AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
      this.mAdView.loadAd(request);
      new CategoryActivity.CategoryLoader(this).execute();
      this.setSupportActionBar(this.toolbar);
      this.toolbarTitle.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/font.ttf"));
      this.toolbarTitle.setTextColor(ContextCompat.getColor(this, android.R.color.white));
      String title = this.getText(R.string.app_name) + " - " + this.getText(R.string.categoriesTitle);
      this.toolbarTitle.setText(title);
      ActionBar actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         actionBar.setDisplayHomeAsUpEnabled(false);
         actionBar.setDisplayShowTitleEnabled(false);
         actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)));
      }

   }

   @Override
   protected void onDestroy() {
      // Destroying the banner before super.onDestroy releases the ad view while the activity still
      // exists.
      if (this.mAdView != null) {
         this.mAdView.destroy();
      }

      super.onDestroy();
   }

   /**
    * Static, so it keeps no implicit reference to the activity; every access goes through
    * activityRef, which returns null once the activity has been collected.
    */
   static class CategoryLoader extends AsyncTask<Void, Void, Void> {
      private WeakReference<CategoryActivity> activityRef;
      /**
       * Set by doInBackground on a connection or parse failure; onPostExecute uses it to choose
       * between retrying and showing the list.
       */
      private Exception error;

      CategoryLoader(CategoryActivity activity) {
         this.activityRef = new WeakReference<>(activity);
      }

      private String convertStreamToString(InputStream stream) {
         // The \A delimiter matches only the start of input, so the single token is the whole
         // stream; an empty stream has no token and yields "".
         Scanner scanner = new Scanner(stream).useDelimiter("\\A");
         String text;
         if (scanner.hasNext()) {
            text = scanner.next();
         } else {
            text = "";
         }

         return text;
      }

      // shows the no-internet notice and retries the download after five seconds
      private void executeJsonParseErrorDelayed() {
         if (this.activityRef.get() != null) {
            // The notice animates in only while it is still GONE, so repeated failures
            // don't replay the animation.
            if (this.activityRef.get().noInternet != null && this.activityRef.get().noInternet.getVisibility() == View.GONE) {
               this.activityRef.get().noInternet.setVisibility(View.VISIBLE);
               d_2.h(this.activityRef.get().noInternet).e().d(500L).t();
            }

            // onPostExecute runs this on the main thread, so the Handler posts to the main looper
            // and the retry is started from the main thread, as AsyncTask requires.
            new Handler().postDelayed(new Runnable() {
               @Override
               public void run() {
                  // Each retry needs a new task, because an AsyncTask instance can be executed
                  // only once.
                  new CategoryActivity.CategoryLoader(CategoryLoader.this.activityRef.get()).execute();
               }
            }, 5000L);
         }
      }

      @Override
      protected Void doInBackground(Void... params) {
         InputStream stream = null;
         try {
            String folder;
            try {
               // Spaces in the folder name become %20 so that the URL path stays valid.
               folder = this.activityRef.get().getString(R.string.server_folder_name).replaceAll(" ", "%20");
               HttpURLConnection connection = (HttpURLConnection) new URL("https://radio-server.example/androidradio/"
                       + folder + "/categorieslist.php").openConnection();
               connection.setRequestMethod("GET");
               connection.connect();
               stream = connection.getInputStream();
            } catch (Exception e) {
               // A connection failure records the error and returns at once; finally still closes
               // the stream if one was opened.
               this.error = e;
               return null;
            }

            try {
               // the server answers with the category names separated by '|'
               String[] names = this.convertStreamToString(stream).split("\\|");
               // A fresh list each run means a retry never appends to a list left over from an
               // earlier attempt.
               this.activityRef.get().categories = new ArrayList<>();
               for (String name : names) {
                  RadioCategory category = new RadioCategory();
                  category.setName(name);
                  // The icon URL is built from the folder and the raw name, then every space
                  // becomes %20; for example, the name "Top Hits" gives
                  // .../<folder>/Top%20Hits/category.png.
                  category.setIcon(("https://radio-server.example/androidradio/" + folder + "/" + name + "/category.png")
                          .replaceAll(" ", "%20"));
                  this.activityRef.get().categories.add(category);
               }
            } catch (Exception e) {
               // A parse failure keeps any categories already added but still marks the run as
               // failed, so onPostExecute retries instead of showing a partial list.
               this.error = e;
            }

            return null;
         } finally {
            if (stream != null) {
               try {
                  stream.close();
               } catch (IOException ignored) {
               }
            }
         }
      }

      @Override
      protected void onPostExecute(Void result) {
         // Any recorded error leads to the delayed retry; the list is shown only after a run with
         // no error.
         if (this.error != null) {
            if (this.error.getMessage() != null) {
               Log.d("CATEGORIES", "failed: " + this.error.getMessage());
            }

            this.executeJsonParseErrorDelayed();
         } else {
            if (this.activityRef.get() == null) {
               return;
            }

            c.a.a.a.c_2 listener;
            c.a.a.a.a_2 animator;
            // If the notice is still showing from an earlier failure, it is faded out together
            // with the progress bar; both listeners hide both views once the animation ends.
            if (this.activityRef.get().noInternet != null && this.activityRef.get().noInternet.getVisibility() == View.VISIBLE) {
               animator = d_2.h(this.activityRef.get().noInternet).b(this.activityRef.get().pbLoader).f();
               listener = new c.a.a.a.c_2() {
                  @Override
                  public void a() {
                     if (CategoryLoader.this.activityRef.get() != null) {
                        CategoryLoader.this.activityRef.get().pbLoader.setVisibility(View.GONE);
                        CategoryLoader.this.activityRef.get().noInternet.setVisibility(View.GONE);
                     }

                  }
               };
            } else {
               animator = d_2.h(this.activityRef.get().pbLoader).f();
               listener = new c.a.a.a.c_2() {
                  @Override
                  public void a() {
                     if (CategoryLoader.this.activityRef.get() != null) {
                        CategoryLoader.this.activityRef.get().pbLoader.setVisibility(View.GONE);
                        CategoryLoader.this.activityRef.get().noInternet.setVisibility(View.GONE);
                     }

                  }
               };
            }

            animator.k(listener).d(500L).t();
            // The list becomes visible at once while the loader views fade; setupListView then
            // attaches the adapter and the click handling.
            this.activityRef.get().listView.setVisibility(View.VISIBLE);
            this.activityRef.get().setupListView();
         }

      }
   }
}
