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
  public List<Long> items = new ArrayList();

  public RadioListAdapter(Context paramContext)
  {
    this.context = paramContext;
  }

  @Override
  public final int getCount()
  {
    return this.items.size();
  }

  @Override
  public final Object getItem(int paramInt)
  {
    if ((paramInt < 0) || (paramInt >= this.items.size()))
      return null;
    return this.items.get(paramInt);
  }

  @Override
  public final long getItemId(int paramInt)
  {
    if ((paramInt < 0) || (paramInt >= this.items.size()))
      return 0L;
    return ((Long)this.items.get(paramInt)).longValue();
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ViewHolder localViewHolder;
    if (paramView == null)
    {
      paramView = LayoutInflater.from(this.context).inflate(2130903042, null);
      localViewHolder = new ViewHolder(this);
      localViewHolder.cover = ((ImageView)paramView.findViewById(2131230751));
      localViewHolder.title = ((TextView)paramView.findViewById(2131230752));
      localViewHolder.count = ((TextView)paramView.findViewById(2131230753));
      paramView.setTag(localViewHolder);
    }
    else
    {
      localViewHolder = (ViewHolder)paramView.getTag();
    }
    long l = getItemId(paramInt);
    Album localAlbum = App.getDataCenter().albumCache.getRadio(l);
    if (localAlbum != null)
    {
      localViewHolder.title.setText(localAlbum.name);
      localViewHolder.count.setText(String.format(localViewHolder.adapter.context.getResources().getString(2131296264), new Object[] { Integer.valueOf(localAlbum.programs) }));
      localViewHolder.cover.setImageDrawable(localViewHolder.adapter.context.getResources().getDrawable(2130837681));
      if ((localAlbum.cover != null) && (localAlbum.cover.thumb != null) && (!StringUtils.isEmpty(localAlbum.cover.thumb.file)))
        RemoteImageLoader.getInstance().display(localAlbum.cover.thumb.file, localViewHolder.cover);
    }
    return paramView;
  }
}
