/*
 * Click handler that starts the activity built by GainPointsActivity.createIntent from the stored
 * activity. It holds no dialog, so any open dialog stays up.
 */
package com.dorvinia.subfm.dialog;

import android.view.View;

import com.dorvinia.subfm.Sub.activitis.GainPointsActivity;
import com.dorvinia.subfm.activities.BaseActivity;

public final class OpenGainPointsClick implements View.OnClickListener {

   final BaseActivity activity;
   public OpenGainPointsClick(BaseActivity activity) {
      this.activity = activity;
   }
   @Override
   public final void onClick(View v) {
      activity.startActivity(GainPointsActivity.createIntent(activity));
   }
   
}
