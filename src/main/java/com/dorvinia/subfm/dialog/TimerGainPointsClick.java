/*
 * Handler for the timer dialog's next button. It starts the gain-points activity from the stored
 * context and then dismisses the dialog, so the dialog closes after the launch request.
 */
package com.dorvinia.subfm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dorvinia.subfm.Sub.activitis.GainPointsActivity;

final class TimerGainPointsClick implements View.OnClickListener {

   final Context context;
   final Dialog dialog;

   TimerGainPointsClick(Context context, Dialog dialog) {
      this.context = context;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View v) {
      context.startActivity(GainPointsActivity.createIntent(context));
      dialog.dismiss();
   }

}
