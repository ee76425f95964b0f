/*
 * Click handler that forwards the tap to an optional listener with the stored dialog and the value
 * 0, without dismissing. The dialog is passed along as given and is not touched here.
 */
package com.dorvinia.subfm.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

public final class ListenerZeroClick implements View.OnClickListener {

   final DialogInterface.OnClickListener listener;
   final Dialog                          dialog;

   public ListenerZeroClick(final DialogInterface.OnClickListener listener, Dialog dialog) {
      this.listener = listener;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View v) {
      if(listener != null) {
         listener.onClick(dialog, 0);
      }
   }
}
