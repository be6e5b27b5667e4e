/*
 * Shows the consent screen: a text with a privacy-policy link appended and a button that records
 * consent through ConsentManager. After recording consent it replaces the task with
 * CategoryActivity. The generated binding routes button clicks to onClicked.
 */
package com.talvovan.radio;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.applicious.worldradiofm.R;
import com.talvovan.radio.util.ConsentManager;

import app.transition.ActivityTransitions;

public class ConsentActivity extends AppCompatActivity {
   private ConsentManager consentManager;
   @BindView(R.id.consentButton)
   Button consent;
   @BindView(R.id.textLink)
   TextView tLink;

   private void openCategoryActivity() {
      Intent intent = new Intent(this.getApplicationContext(), CategoryActivity.class);
      // Clearing the task removes this screen, so pressing back from the category list cannot
      // return to it.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      this.startActivity(intent);
      ActivityTransitions.applyExitTransition(this);
      this.finish();
   }

   @OnClick(R.id.consentButton)
   public void onClicked() {
      // Consent is stored before navigating, so it is already recorded by the time
      // CategoryActivity starts.
      this.consentManager.acceptConsent();
      this.openCategoryActivity();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_consent);
      ButterKnife.bind(this);
      this.consentManager = new ConsentManager(this, false);
      ActivityTransitions.applyExitTransition(this);
      this.tLink.setClickable(true);
      // LinkMovementMethod makes the anchor in the HTML text respond to taps.
      this.tLink.setMovementMethod(LinkMovementMethod.getInstance());
      // The layout's existing text is kept and the lowercased policy label is appended to it as a
      // link.
      String html = this.tLink.getText() + " <a href='https://apps-privacy.example/home'>" + this.getString(R.string.gdpr_privacy_policy).toLowerCase() + "</a>";
      this.tLink.setText(Html.fromHtml(html));
   }
}
