/*
 * Posted when the player stops or pauses: shows the button as stopped and disables seeking and the
 * progress timer.
 */
package com.dorvinia.subfm.Sub.check.activity;

final class StoppedRunnable
  implements Runnable
{
  final PlayControlActivity owner;

  StoppedRunnable(PlayControlActivity owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    this.owner.updatePlayButton(false);
    this.owner.setControlsEnabled(false);
  }
}
