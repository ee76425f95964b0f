package com.dorvinia.subfm.Sub.check.activity;

final class RefreshRunnable
  implements Runnable
{
  final SubCheckActivity activity;

  RefreshRunnable(SubCheckActivity paramSubCheckActivity)
  {
    this.activity = paramSubCheckActivity;
  }

  @Override
  public final void run()
  {
    this.activity.listView.startRefresh();
  }
}
