/*
 * Ties the seek bar to the player. During a drag it previews the target time and blocks timer
 * updates. On release it seeks to the chosen fraction of the duration and clears the flag.
 */
package com.dorvinia.subfm.Sub.check.activity;

import android.widget.SeekBar;

import com.dorvinia.subfm.App;

final class SeekListener
  implements SeekBar.OnSeekBarChangeListener
{
  final PlayControlActivity owner;

  SeekListener(PlayControlActivity owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    if (fromUser)
    {
      int duration = App.getPlayer().getDuration();
      // Uses integer steps: a duration of 185000 at progress 40 gives 185 * 40 / 100 = 74.
      this.owner.updateTimeText(duration / 1000 * progress / 100, duration / 1000);
    }
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar)
  {
    this.owner.seeking = true;
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar)
  {
    float fraction = seekBar.getProgress() / 100.0F;
    App.getPlayer().seekTo((int)(fraction * App.getPlayer().getDuration()));
    this.owner.seeking = false;
  }
}
