/*
 * Home list of radios. It shows stored radios page by page, then runs queued searches one at a
 * time, and each successful search reopens paging so newly stored radios appear. Pull-down refresh
 * sends a sync for each cached radio plus info requests for every listed one. Each sync result
 * stamps and shows the refresh time and ends the refresh. Info replies with rcode 0 load the album
 * and hand it to the radio dispatcher.
 */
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
  /**
   * True while the last store page was full; once false, loads switch to the search queue.
   */
  private boolean hasMoreData = true;
  PullUpRefreshPullDownLoadingListView listView;
  /**
   * Offset for the next store page, reset to the adapter's item count after each page.
   */
  private int page;
  /**
   * Stored searches still to run, built in onCreate before the first load reads it.
   */
  private Queue<SearchItem> pendingQueue;
  /**
   * Set while a search runs, so further loads do not start another; cleared in onKeyword.
   */
  private boolean searching;
  private SubTitleView titleBar;

  private static void loadRadioInfo(long radioId)
  {
    if (radioId > 0L)
    {
      int defaultStamp = 0;
      Album album = App.getDataCenter().albumCache.getRadio(radioId);
      // Same rule as the play screen: only cached radios of type 0 are requested, with their
      // radioStamp.
      if ((album != null) && (album.type == 0))
      {
        int stamp = album != null ? album.radioStamp : defaultStamp;
        App.getSceneQueue().send(new RadioInfoScene(radioId, stamp));
      }
    }
  }

  // Pages through the stored radios first, then works off the queued searches one at a time.
  private void loadNextPage()
  {
    if (this.hasMoreData)
    {
      Logger.debug("XYZ loadDataByPage mIsHasMoreData = true");
      // Pages of 15: with 22 stored radios, the first call adds 15 and sets page to 15, and the
      // second adds 7, clears hasMoreData and sets page to 22.
      List<Long> radioIds = App.getDataCenter().albumCache.getRadioIds(this.page, 15);
      for (Long radioId : radioIds)
      {
        long id = radioId.longValue();
        this.adapter.items.add(Long.valueOf(id));
      }
      // Notifies before requesting info, so the rows show at once from what the cache holds.
      this.adapter.notifyDataSetChanged();
      for (Long radioId : radioIds)
      {
        loadRadioInfo(radioId.longValue());
      }
      if (radioIds.size() < 15)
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
      // Starts one search per load; its result arrives in onKeyword.
      SearchItem search = this.pendingQueue.poll();
      Logger.debug("XYZ loadDataByPage poll Quene" + this.pendingQueue.size());
      if ((search != null) && (search != null))
      {
        Logger.debug("XYZ sendPlatSearchRequest");
        this.searching = true;
        SearchTaskStarter.start(search, this);
      }
    }
    int loadedAll;
    // Pull-up loading stays on while the store may have more, searches are queued, or one is
    // running.
    if ((!this.hasMoreData) && (this.pendingQueue.isEmpty()) && (!this.searching))
    {
      Logger.debug("XYZ isHasLoadAllData = true");
      loadedAll = 1;
    }
    else
    {
      loadedAll = 0;
    }
    if (loadedAll != 0)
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
  public final void onKeyword(Keyword result)
  {
    this.searching = false;
    // A 200 status reopens paging, so the next load reads the store again; any other status leaves
    // loads on the queue.
    if (result.status == 200)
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
    // Syncs only the first 12 radios. An empty store ends the refresh here, since no sync result
    // will arrive to stop it.
    List<Long> radioIds = App.getDataCenter().albumCache.getRadioIds(0, 12);
    if (radioIds.size() == 0)
    {
      this.listView.stopRefresh();
    }
    else
    {
      for (Long radioId : radioIds)
      {
        long id = radioId.longValue();
        Album album = App.getDataCenter().albumCache.getRadio(id);
        int programCount = App.getDataCenter().trackStore.getPrograms(id).size();
        // Each cached radio is synced with its stored program count, 10 and its programStamp;
        // radios missing from the cache are skipped.
        if (album != null)
        {
          int stamp = album.programStamp;
          App.getSceneQueue().send(new RadioSyncScene(id, programCount, 10, stamp));
        }
      }
    }
    for (Long radioId : this.adapter.items)
    {
      loadRadioInfo(radioId.longValue());
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Registers for results before the first load and refresh send their requests.
    App.getSceneQueue().addListener(RadioInfoScene.TYPE, this);
    App.getSceneQueue().addListener(RadioSyncScene.TYPE, this);
    setContentView(2130903040);
    this.titleBar = ((SubTitleView)findViewById(2131230736));
    this.titleBar.setTitle(getResources().getString(2131296266));
    this.listView = ((PullUpRefreshPullDownLoadingListView)findViewById(2131230737));
    this.listView.setXListViewListener(this);
    this.listView.setPullLoadEnable(false);
    this.adapter = new RadioListAdapter(this);
    this.listView.setAdapter(this.adapter);
    this.listView.setOnItemClickListener(new RadioItemClickListener(this));
    // The refresh starts 500 after creation, through RefreshRunnable on the application handler.
    LizhiFMApplication.handler.postDelayed(new RefreshRunnable(this), 500L);
    // The queue must exist before loadNextPage, which reads it to decide whether everything is
    // loaded.
    this.pendingQueue = new LinkedList(App.getDataCenter().platSearchStore.loadPlatSearches());
    loadNextPage();
    new UpdateChecker(this, false).check();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    App.getSceneQueue().removeListener(RadioInfoScene.TYPE, this);
    App.getSceneQueue().removeListener(RadioSyncScene.TYPE, this);
  }

  @Override
  public final void onSceneResult(int errType, int errCode, String errMsg, Scene scene)
  {
    if (scene != null)
    {
      switch (scene.getType())
      {
      case RadioInfoScene.TYPE:
      {
        if (((errType != 0) && (errType != 4)) || (errCode >= 249))
          break;
        RadioInfoScene radioInfoScene = (RadioInfoScene)scene;
        SceneResponse response = ((ITResponse)radioInfoScene.transaction.getResponse()).result;
        long radioId = ((ProgramItemRequest)radioInfoScene.transaction.getRequest()).itemId;
        if ((response != null) && (response.hasRcode()))
        {
          switch (response.rcode)
          {
          case 0:
            // Reloads the album for the replied id and passes it to the radio dispatcher with a
            // null second argument.
            App.getRadioDispatcher().dispatch(Album.load(radioId), null);
            break;
          default:
            break;
          }
        }
        break;
      }
      case RadioSyncScene.TYPE:
      {
        // Any sync result, failed or not, stores the current time and reads it back for display as
        // HH:mm, for example 14:05.
        AppIntents.appContext.getSharedPreferences(AppIntents.getPreferencesName(), 0).edit().putLong("sub_home_radio_list_last_refresh_time", System.currentTimeMillis()).commit();
        long refreshTime = AppIntents.appContext.getSharedPreferences(AppIntents.getPreferencesName(), 0).getLong("sub_home_radio_list_last_refresh_time", 0L);
        Date date = new Date(refreshTime);
        String time = new SimpleDateFormat("HH:mm").format(date);
        this.listView.setRefreshTime(time);
        this.listView.stopRefresh();
        break;
      }
      default:
        break;
      }
    }
  }
}
