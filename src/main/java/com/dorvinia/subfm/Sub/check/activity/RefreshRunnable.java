/*
 * Starts the list's pull-down refresh; SubCheckActivity.onCreate posts it with a delay.
 */
package com.dorvinia.subfm.Sub.check.activity;

final class RefreshRunnable
  implements Runnable
{
  final SubCheckActivity activity;

  RefreshRunnable(SubCheckActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.listView.startRefresh();
  }
}
