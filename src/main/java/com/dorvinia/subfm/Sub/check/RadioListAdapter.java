/*
 * Feeds a list view with rows built from radio ids. The ids sit in a public list that the owning
 * activity fills and then announces with notifyDataSetChanged. Each row looks up its album in the
 * shared cache when it is drawn. Row views are inflated once, their child views are cached in a
 * holder stored as the view tag, and the row is rebound on reuse.
 */
package com.dorvinia.subfm.Sub.check;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lib.image.loader.RemoteImageLoader;
import com.dorvinia.subfm.App;
import com.dorvinia.subfm.model.Album;
import com.dorvinia.subfm.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class RadioListAdapter
  extends BaseAdapter
{
  private Context context;
  /**
   * Radio ids in display order. Callers add to this list directly, so every change needs
   * notifyDataSetChanged before the list shows it.
   */
  public List<Long> items = new ArrayList();

  public RadioListAdapter(Context context)
  {
    this.context = context;
  }

  @Override
  public final int getCount()
  {
    return this.items.size();
  }

  @Override
  public final Object getItem(int position)
  {
    // Out-of-range positions give null instead of throwing.
    if ((position < 0) || (position >= this.items.size()))
      return null;
    return this.items.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    // Out-of-range positions give 0 instead of throwing.
    if ((position < 0) || (position >= this.items.size()))
      return 0L;
    return this.items.get(position).longValue();
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder;
    // Inflates only when the list offers no recycled row; otherwise the holder saved in the tag is
    // reused.
    if (convertView == null)
    {
      convertView = LayoutInflater.from(this.context).inflate(2130903042, null);
      holder = new ViewHolder(this);
      holder.cover = ((ImageView)convertView.findViewById(2131230751));
      holder.title = ((TextView)convertView.findViewById(2131230752));
      holder.count = ((TextView)convertView.findViewById(2131230753));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)convertView.getTag();
    }
    long radioId = getItemId(position);
    Album album = App.getDataCenter().albumCache.getRadio(radioId);
    // When the cache has no album for the id, the row is returned without being rebound.
    if (album != null)
    {
      holder.title.setText(album.name);
      holder.count.setText(String.format(holder.adapter.context.getResources().getString(2131296264), new Object[] { Integer.valueOf(album.programs) }));
      // Resets the cover to the placeholder first, so a recycled row does not keep the previous
      // cover while the remote image loads or when this album has no thumbnail.
      holder.cover.setImageDrawable(holder.adapter.context.getResources().getDrawable(2130837681));
      if ((album.cover != null) && (album.cover.thumb != null) && (!StringUtils.isEmpty(album.cover.thumb.file)))
        RemoteImageLoader.getInstance().display(album.cover.thumb.file, holder.cover);
    }
    return convertView;
  }
}
