/*
 * Click handler that reports the tap to an optional listener with the value 1 and then dismisses
 * the dialog. After that it records an analytics event through UmsAgent with the given context,
 * whether or not a listener was supplied.
 */
package com.dorvinia.subfm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.wbtech.ums.UmsAgent;

public final class CancelTimerAdClick implements View.OnClickListener{
   final DialogInterface.OnClickListener listener;
   final Dialog dialog;
   final Context context;
   public CancelTimerAdClick(DialogInterface.OnClickListener listener, Dialog dialog, Context context) {
      this.listener = listener;
      this.dialog = dialog;
      this.context = context;
   }
   @Override
   public final void onClick(View v) {
      if(listener != null) {
         listener.onClick(dialog, 1);
      }
      this.dialog.dismiss();
      UmsAgent.onEvent(context, "click_cancle_timer_dialog_ad");
   }
}
