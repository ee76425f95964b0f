/*
 * Item listener for DialogFactory's list dialog; it dismisses the dialog on any row tap and
 * reports real items to the listener by index.
 */
package com.dorvinia.subfm.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

final class ListItemClick implements AdapterView.OnItemClickListener {
   final Dialog dialog;
   final DialogInterface.OnClickListener listener;
   final String[] items;

   ListItemClick(Dialog dialog, DialogInterface.OnClickListener listener, String[] items) {
      this.dialog = dialog;
      this.listener = listener;
      this.items = items;
   }
   
   @Override
   public final void onItemClick(AdapterView<?> parent, View view,int position, long id) {
      // Dismissal comes first, so the listener runs with the dialog already closed.
      this.dialog.dismiss();
      if(this.listener != null) {
         // Rows at or past items.length are the added cancel entry; with two items, position 2
         // only dismisses.
         if(position < this.items.length) {
            this.listener.onClick(this.dialog, position);
         }
      }
   }
}
