/*
 * Shows the about screen with a toolbar, an animated icon and two buttons. One button opens an
 * email chooser addressed to the contact address; the other opens the privacy page in a browser.
 * Up navigation and the back key both go through closeActivity, so the return transition plays
 * either way. The generated binding wires the click handlers.
 */
package com.talvovan.radio;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import c.a.a.a.d_2;

import com.applicious.worldradiofm.R;

import app.transition.ActivityTransitions;

public class InfoActivity extends AppCompatActivity {
   @BindView(R.id.icon)
   ImageView icon;
   @BindView(R.id.toolbar)
   Toolbar toolbar;
   @BindView(R.id.toolbar_title)
   TextView toolbarTitle;

   /**
    * The transition is applied before finish, so the activity closes with the return animation
    * rather than the default one.
    */
   private void closeActivity() {
      ActivityTransitions.applyReturnTransition(this);
      this.finish();
   }

   @Override
   public boolean onSupportNavigateUp() {
      this.closeActivity();
      // Returning true tells the framework that the up event was handled.
      return true;
   }

   @Override
   public void onBackPressed() {
      this.closeActivity();
   }

   @OnClick(R.id.button_contact)
   public void onContactClicked() {
      Intent intent = new Intent(Intent.ACTION_SEND);
      // EXTRA_EMAIL takes an array of addresses; here it holds the single contact address from
      // resources.
      intent.putExtra(Intent.EXTRA_EMAIL, new String[]{this.getResources().getString(R.string.contact_email)});
      // The message/rfc822 type limits the chooser to apps that handle email.
      intent.setType("message/rfc822");
      this.startActivity(Intent.createChooser(intent, this.getResources().getString(R.string.about_choose_email)));
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_info);
      ButterKnife.bind(this);
      ActivityTransitions.applyEnterTransition(this);
      this.setSupportActionBar(this.toolbar);
      this.toolbarTitle.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/font.ttf"));
      this.toolbarTitle.setTextColor(ContextCompat.getColor(this, android.R.color.white));
      ActionBar actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         // Shows the up arrow; tapping it calls onSupportNavigateUp.
         actionBar.setDisplayHomeAsUpEnabled(true);
         actionBar.setDisplayShowTitleEnabled(false);
         actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)));
      }

      d_2.h(this.icon).v().o(-1).d(5000L).t();
   }

   @OnClick(R.id.button_privacy)
   public void onPrivacyClicked() {
      this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps-privacy.example/home")));
   }
}
