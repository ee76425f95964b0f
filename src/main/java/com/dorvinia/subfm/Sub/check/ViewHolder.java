/*
 * Holds one row's cover, title and count views, plus the adapter whose context getView uses for
 * resources.
 */
package com.dorvinia.subfm.Sub.check;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder
{
  public ImageView cover;
  public TextView count;
  public TextView title;
  final RadioListAdapter adapter;

  ViewHolder(RadioListAdapter adapter)
  {
    this.adapter = adapter;
  }
}
