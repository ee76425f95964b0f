/*
 * Posted when the player prepares or buffers: shows the button as playing and disables seeking and
 * the progress timer.
 */
package com.dorvinia.subfm.Sub.check.activity;

final class PlayingRunnable
  implements Runnable
{
  final PlayControlActivity owner;

  PlayingRunnable(PlayControlActivity owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    this.owner.updatePlayButton(true);
    this.owner.setControlsEnabled(false);
  }
}
