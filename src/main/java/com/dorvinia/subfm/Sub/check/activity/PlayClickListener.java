/*
 * Handles the play button. With a playlist and a current program loaded, it toggles play and pause
 * on the player. Otherwise it starts the first stored program of the current radio.
 */
package com.dorvinia.subfm.Sub.check.activity;

import android.view.View;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.audioengine.playback.PlaybackController;

final class PlayClickListener
  implements View.OnClickListener
{
  final PlayControlActivity owner;

  PlayClickListener(PlayControlActivity owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
    if ((PlaybackController.getInstance().getPlaylistId() != 0L) && (PlaybackController.getInstance().getCurrentProgram() != null))
    {
      App.getPlayer().playOrPause();
    }
    else
    {
      PlayControlActivity.playCurrentRadio();
    }
  }
}
