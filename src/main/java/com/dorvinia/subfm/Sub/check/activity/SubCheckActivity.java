package com.dorvinia.subfm.Sub.check.activity;

import android.os.Bundle;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.AppIntents;
import com.dorvinia.subfm.LizhiFMApplication;
import com.dorvinia.subfm.Sub.check.RadioListAdapter;
import com.dorvinia.subfm.Sub.ads.Keyword;
import com.dorvinia.subfm.Sub.ads.KeywordCallback;
import com.dorvinia.subfm.Sub.ads.UpdateChecker;
import com.dorvinia.subfm.Sub.search.SearchTaskStarter;
import com.dorvinia.subfm.Sub.views.SubTitleView;
import com.dorvinia.subfm.activities.BaseActivity;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.model.Album;
import com.dorvinia.subfm.model.SearchItem;
import com.dorvinia.subfm.network.Scene;
import com.dorvinia.subfm.network.SceneListener;
import com.dorvinia.subfm.request.ProgramItemRequest;
import com.dorvinia.subfm.network.response.ITResponse;
import com.dorvinia.subfm.network.scene.RadioInfoScene;
import com.dorvinia.subfm.network.scene.RadioSyncScene;
import com.dorvinia.subfm.protocol.SceneResponse;
import com.dorvinia.subfm.views.ListRefreshListener;
import com.dorvinia.subfm.views.PullUpRefreshPullDownLoadingListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class SubCheckActivity extends BaseActivity
  implements KeywordCallback, SceneListener, ListRefreshListener
{
  RadioListAdapter adapter;
  private boolean hasMoreData = true;
  PullUpRefreshPullDownLoadingListView listView;
  private int page;
  private Queue<SearchItem> pendingQueue;
  private boolean searching;
  private SubTitleView titleBar;

  private static void loadRadioInfo(long paramLong)
  {
    if (paramLong > 0L)
    {
      int i = 0;
      Album localAlbum = App.getDataCenter().albumCache.getRadio(paramLong);
      if ((localAlbum != null) && (localAlbum.type == 0))
      {
        int j = localAlbum != null ? localAlbum.radioStamp : i;
        RadioInfoScene localRadioInfoScene = new RadioInfoScene(paramLong, j);
        App.getSceneQueue().send(localRadioInfoScene);
      }
    }
  }

  // Pages through the stored radios first, then works off the queued searches one at a time.
  private void loadNextPage()
  {
    if (this.hasMoreData)
    {
      Logger.debug("XYZ loadDataByPage mIsHasMoreData = true");
      List<Long> localList1 = App.getDataCenter().albumCache.getRadioIds(this.page, 15);
      RadioListAdapter localAdapter = this.adapter;
      for (Long localLong : localList1)
      {
        long l1 = localLong.longValue();
        localAdapter.items.add(Long.valueOf(l1));
      }
      localAdapter.notifyDataSetChanged();
      for (Long localLong : localList1)
      {
        loadRadioInfo(localLong.longValue());
      }
      if (localList1.size() < 15)
      {
        this.hasMoreData = false;
        Logger.debug("XYZ loadDataByPage mIsHasMoreData = false");
      }
      else
      {
        this.hasMoreData = true;
      }
      this.page = this.adapter.getCount();
    }
    else
    {
      if (this.searching)
      {
        Logger.debug("XYZ loadDataByPage mIsRequestingSearchingData = true");
        return;
      }
      SearchItem localSearchItem = (SearchItem)this.pendingQueue.poll();
      Logger.debug("XYZ loadDataByPage poll Quene" + this.pendingQueue.size());
      if ((localSearchItem != null) && (localSearchItem != null))
      {
        Logger.debug("XYZ sendPlatSearchRequest");
        this.searching = true;
        SearchTaskStarter.start(localSearchItem, this);
      }
    }
    int i;
    if ((!this.hasMoreData) && (this.pendingQueue.isEmpty()) && (!this.searching))
    {
      Logger.debug("XYZ isHasLoadAllData = true");
      i = 1;
    }
    else
    {
      i = 0;
    }
    if (i != 0)
    {
      this.listView.setPullLoadEnable(false);
      Logger.debug("XYZ HasLoadAllData");
    }
    else
    {
      this.listView.setPullLoadEnable(true);
    }
  }

  @Override
  public final void onKeyword(Keyword paramKeyword)
  {
    this.searching = false;
    if (paramKeyword.status == 200)
    {
      this.hasMoreData = true;
      loadNextPage();
    }
  }

  @Override
  public final void onLoadMore()
  {
    loadNextPage();
  }

  @Override
  public final void onRefresh()
  {
    List<Long> localList = App.getDataCenter().albumCache.getRadioIds(0, 12);
    if (localList.size() == 0)
    {
      this.listView.stopRefresh();
    }
    else
    {
      for (Long localLong : localList)
      {
        long l1 = localLong.longValue();
        Album localAlbum = App.getDataCenter().albumCache.getRadio(l1);
        int i = App.getDataCenter().trackStore.getPrograms(l1).size();
        if (localAlbum != null)
        {
          int j = localAlbum.programStamp;
          RadioSyncScene localRadioSyncScene = new RadioSyncScene(l1, i, 10, j);
          App.getSceneQueue().send(localRadioSyncScene);
        }
      }
    }
    for (Long localLong : this.adapter.items)
    {
      loadRadioInfo(localLong.longValue());
    }
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    App.getSceneQueue().addListener(54, this);
    App.getSceneQueue().addListener(55, this);
    setContentView(2130903040);
    this.titleBar = ((SubTitleView)findViewById(2131230736));
    this.titleBar.setTitle(getResources().getString(2131296266));
    this.listView = ((PullUpRefreshPullDownLoadingListView)findViewById(2131230737));
    this.listView.setXListViewListener(this);
    this.listView.setPullLoadEnable(false);
    this.adapter = new RadioListAdapter(this);
    this.listView.setAdapter(this.adapter);
    this.listView.setOnItemClickListener(new RadioItemClickListener(this));
    LizhiFMApplication.handler.postDelayed(new RefreshRunnable(this), 500L);
    List localList = App.getDataCenter().installStore.loadPlatSearches();
    this.pendingQueue = new LinkedList(localList);
    loadNextPage();
    new UpdateChecker(this, false).check();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    App.getSceneQueue().removeListener(54, this);
    App.getSceneQueue().removeListener(55, this);
  }

  @Override
  public final void onSceneResult(int paramInt1, int paramInt2, String paramString, Scene paramScene)
  {
    if (paramScene != null)
    {
      switch (paramScene.getType())
      {
      case 54:
      {
        if (((paramInt1 != 0) && (paramInt1 != 4)) || (paramInt2 >= 249))
          break;
        RadioInfoScene localRadioInfoScene = (RadioInfoScene)paramScene;
        SceneResponse localResponse = ((ITResponse)localRadioInfoScene.transaction.getResponse()).result;
        long l1 = ((ProgramItemRequest)localRadioInfoScene.transaction.getRequest()).itemId;
        if ((localResponse != null) && (localResponse.hasRcode()))
        {
          switch (localResponse.rcode)
          {
          case 0:
            App.getRadioDispatcher().dispatch(Album.load(l1), (Object)null);
            break;
          default:
            break;
          }
        }
        break;
      }
      case 55:
      {
        AppIntents.appContext.getSharedPreferences(AppIntents.getPreferencesName(), 0).edit().putLong("sub_home_radio_list_last_refresh_time", System.currentTimeMillis()).commit();
        long l2 = AppIntents.appContext.getSharedPreferences(AppIntents.getPreferencesName(), 0).getLong("sub_home_radio_list_last_refresh_time", 0L);
        Date localDate = new Date(l2);
        String str = new SimpleDateFormat("HH:mm").format(localDate);
        this.listView.setRefreshTime(str);
        this.listView.stopRefresh();
        break;
      }
      default:
        break;
      }
    }
  }
}
