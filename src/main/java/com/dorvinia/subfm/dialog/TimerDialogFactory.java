/*
 * Builds the full-screen transparent timer dialog and fills its labels. The cancel button closes
 * it and the next button opens the gain-points screen, and the dialog is returned without being
 * shown.
 */
package com.dorvinia.subfm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dorvinia.subfm.R;
import com.dorvinia.subfm.util.DeviceUtils;

public final class TimerDialogFactory {
   public static final Dialog createTimerDialog(Context context) {
      Dialog dialog = new Dialog(context, R.style.dialog_notitle_full_transclent);
      dialog.setContentView(R.layout.dialog_timer_view);
      // The ads label text is set only when DeviceUtils reports the device is not ad-free;
      // otherwise the layout's own text stays.
      if (!DeviceUtils.isAdFree()) {
         ((TextView) dialog.findViewById(R.id.ads_icon)).setText(R.string.dialog_ads_text);
      }
      ((TextView) dialog.findViewById(R.id.gain_points)).setText("30");
      dialog.findViewById(R.id.cancel_btn).setOnClickListener(new TimerDismissClick(dialog));
      dialog.findViewById(R.id.next_btn).setOnClickListener(new TimerGainPointsClick(context, dialog));
      return dialog;
   }
}
