/*
 * Skips playback back to the previous item when the prev button is tapped; the stored owner is not
 * used by the click.
 */
package com.dorvinia.subfm.Sub.check.activity;

import android.view.View;

import com.dorvinia.subfm.audioengine.playback.PlaybackController;

final class PrevClickListener
  implements View.OnClickListener
{
  final PlayControlActivity owner;

  PrevClickListener(PlayControlActivity owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
    PlaybackController.skip(false);
  }
}
