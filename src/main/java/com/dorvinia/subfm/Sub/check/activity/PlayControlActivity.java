package com.dorvinia.subfm.Sub.check.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.LizhiFMApplication;
import com.dorvinia.subfm.activities.BaseActivity;
import com.dorvinia.subfm.audioengine.PlayerListener;
import com.dorvinia.subfm.audioengine.PlayerManager;
import com.dorvinia.subfm.audioengine.playback.PlaybackController;
import com.dorvinia.subfm.audioengine.playback.PlayerStateListener;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.common.util.ProgressTimer;
import com.dorvinia.subfm.model.Album;
import com.dorvinia.subfm.model.PlayingProgramData;
import com.dorvinia.subfm.model.ProgramItem;
import com.dorvinia.subfm.network.Scene;
import com.dorvinia.subfm.network.SceneListener;
import com.dorvinia.subfm.request.ProgramItemRequest;
import com.dorvinia.subfm.network.response.ITResponse;
import com.dorvinia.subfm.network.scene.RadioInfoScene;
import com.dorvinia.subfm.network.scene.RadioSyncScene;
import com.dorvinia.subfm.protocol.SceneResponse;
import com.dorvinia.subfm.util.StringUtils;

import java.util.List;

public abstract class PlayControlActivity extends BaseActivity
  implements PlayerListener, PlayerStateListener, SceneListener
{
  protected Button nextButton;
  protected Button playButton;
  protected Button prevButton;
  ProgressTimer progressTimer = new ProgressTimer(new ProgressTickListener(this), false);
  protected SeekBar seekBar;
  protected TextView subtitleText;
  protected TextView timeText;
  protected TextView titleText;

  protected boolean initialized = false;

  protected boolean seeking = false;

  final void updateSeekProgress(float paramFloat)
  {
    if (!this.seeking)
    {
      int i = (int)(Math.min(1.0F, Math.max(0.0F, paramFloat)) * 100.0F);
      this.seekBar.setProgress(i);
    }
  }

  final void updateTimeText(int paramInt1, int paramInt2)
  {
    if ((paramInt1 >= 0) && (!this.seeking))
    {
      Logger.debug("XYZ curTime :" + paramInt1);
      String str1 = StringUtils.formatTime((long)paramInt1);
      String str2 = StringUtils.formatTime((long)paramInt2);
      Logger.debug("XYZ playPosStr :" + str1);
      this.timeText.setText(str1 + ":" + str2);
    }
  }

  // Starts the first stored program of the current radio; without programs the radio info is requested instead.
  static void playCurrentRadio()
  {
    long l1 = App.getDataCenter().albumCache.getFirstRadioId();
    long l2;
    if (l1 != 0L)
    {
      List localList = App.getDataCenter().trackStore.getPrograms(l1);
      if (localList.size() > 0)
      {
        l2 = ((ProgramItem)localList.get(0)).id;
      }
      else
      {
        l2 = 0L;
        loadCurrentRadioInfo();
      }
    }
    else
    {
      l2 = 0L;
    }
    if ((l1 > 0L) && (l2 > 0L))
      PlaybackController.play(0, l1, l2);
  }

  final void setControlsEnabled(boolean paramBoolean)
  {
    if (this.initialized)
    {
      this.seekBar.setEnabled(paramBoolean);
      if (paramBoolean)
        this.progressTimer.start(10L);
      else
        this.progressTimer.stop();
    }
  }

  static void loadCurrentRadioInfo()
  {
    long l = App.getDataCenter().albumCache.getFirstRadioId();
    if (l > 0L)
    {
      int i = 0;
      Album localAlbum = App.getDataCenter().albumCache.getRadio(l);
      if ((localAlbum != null) && (localAlbum.type == 0))
      {
        int j = localAlbum != null ? localAlbum.radioStamp : i;
        RadioInfoScene localRadioInfoScene = new RadioInfoScene(l, j);
        App.getSceneQueue().send(localRadioInfoScene);
      }
    }
  }

  @Override
  public final void onBufferingEvent(String paramString, int paramInt)
  {
  }

  @Override
  public final void onPlayItemChanged(boolean paramBoolean, long paramLong, ProgramItem paramProgramItem)
  {
    updatePlayInfo(paramBoolean, paramProgramItem);
  }

  @Override
  public final void onPlayerError(String paramString, int paramInt)
  {
  }

  @Override
  public final void onPlayerStateChanged(String paramString, int paramInt, long paramLong, boolean paramBoolean)
  {
    switch (paramInt)
    {
    case 0:
    case 2:
      Logger.info("mediaPlayer state notify playing");
      LizhiFMApplication.handler.post(new PlayingRunnable(this));
      break;
    case 1:
    case 4:
      Logger.info("mediaPlayer state notify stop");
      LizhiFMApplication.handler.post(new StoppedRunnable(this));
      break;
    case 3:
      Logger.info("mediaPlayer state notify playing");
      LizhiFMApplication.handler.post(new PreparedRunnable(this));
      break;
    default:
      break;
    }
  }

  @Override
  public final void onProgramChanged(PlayingProgramData paramPlayingProgramData, boolean paramBoolean)
  {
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
        long l = ((ProgramItemRequest)localRadioInfoScene.transaction.getRequest()).itemId;
        if ((localResponse != null) && (localResponse.hasRcode()))
        {
          switch (localResponse.rcode)
          {
          case 0:
            if (l > 0L)
            {
              Album localAlbum = App.getDataCenter().albumCache.getRadio(l);
              int i = localAlbum != null ? localAlbum.programStamp : 0;
              RadioSyncScene localRadioSyncScene = new RadioSyncScene(l, 0, 30, i);
              App.getSceneQueue().send(localRadioSyncScene);
            }
            Logger.debug("XYZ REQUEST_GROUP_INFO back");
            break;
          default:
            break;
          }
        }
        break;
      }
      default:
        break;
      }
    }
  }

  @Override
  public final void updatePlayInfo(boolean paramBoolean, ProgramItem paramProgramItem)
  {
    if (this.initialized)
    {
      this.nextButton.setEnabled(PlaybackController.canSkip(true));
      this.prevButton.setEnabled(PlaybackController.canSkip(false));
      this.subtitleText.setText(paramProgramItem != null ? paramProgramItem.title : "");
    }
  }

  abstract void updatePlayButton(boolean paramBoolean);

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    PlayerManager.getInstance().addListener(this);
    PlaybackController.addListener(this);
    App.getSceneQueue().addListener(54, this);
    loadCurrentRadioInfo();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    PlayerManager.getInstance().removeListener(this);
    PlaybackController.removeListener(this);
    App.getSceneQueue().removeListener(54, this);
    this.progressTimer.stop();
  }

  protected final void initControls()
  {
    this.initialized = true;
    if (this.initialized)
    {
      this.prevButton.setOnClickListener(new PrevClickListener(this));
      this.playButton.setOnClickListener(new PlayClickListener(this));
      this.nextButton.setOnClickListener(new NextClickListener(this));
      this.seekBar.setMax(100);
      this.seekBar.setOnSeekBarChangeListener(new SeekListener(this));
    }
    int i = App.getPlayer().getState();
    boolean bool;
    if ((i != 3) && (i != 2) && (i != 0))
      bool = false;
    else
      bool = true;
    updatePlayButton(bool);
    setControlsEnabled(bool);
    PlaybackController.getInstance();
    updatePlayInfo(true, PlaybackController.getInstance().getCurrentProgram());
  }
}
