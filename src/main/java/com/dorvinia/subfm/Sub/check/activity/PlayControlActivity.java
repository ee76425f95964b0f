/*
 * Base screen for playback controls that listens to the player, the playback controller and radio
 * info results, and drives the buttons, subtitle, time text and a 0 to 100 seek bar from them.
 * Subclasses must set the view fields after calling super.onCreate and then call initControls.
 * Until then initialized is false and view updates are skipped, because listeners are already
 * registered and callbacks may arrive first. Player state changes are posted to the application
 * handler as small runnables. A radio info reply with rcode 0 triggers a program sync for that
 * radio.
 */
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
  /**
   * Ticks through ProgressTickListener, which refreshes the time and seek bar and restarts this
   * timer itself; setControlsEnabled and onDestroy start and stop it.
   */
  ProgressTimer progressTimer = new ProgressTimer(new ProgressTickListener(this), false);
  protected SeekBar seekBar;
  protected TextView subtitleText;
  protected TextView timeText;
  protected TextView titleText;

  /**
   * False until initControls runs; guards view access because the view fields are null before the
   * subclass sets them.
   */
  protected boolean initialized = false;

  /**
   * True while the user drags the seek bar, so timer ticks do not overwrite the thumb or the time
   * text.
   */
  protected boolean seeking = false;

  final void updateSeekProgress(float fraction)
  {
    if (!this.seeking)
    {
      // Clamps to 0..1 and scales to the bar's max of 100; for example, 0.374 gives 37 and 1.2
      // gives 100.
      this.seekBar.setProgress((int)(Math.min(1.0F, Math.max(0.0F, fraction)) * 100.0F));
    }
  }

  final void updateTimeText(int position, int duration)
  {
    // Negative positions are ignored. The text is the position and the duration joined by a colon.
    if ((position >= 0) && (!this.seeking))
    {
      Logger.debug("XYZ curTime :" + position);
      String positionText = StringUtils.formatTime(position);
      String durationText = StringUtils.formatTime(duration);
      Logger.debug("XYZ playPosStr :" + positionText);
      this.timeText.setText(positionText + ":" + durationText);
    }
  }

  // Starts the first stored program of the current radio; without programs the radio info is requested instead.
  static void playCurrentRadio()
  {
    long radioId = App.getDataCenter().albumCache.getFirstRadioId();
    long programId;
    if (radioId != 0L)
    {
      List programs = App.getDataCenter().trackStore.getPrograms(radioId);
      if (programs.size() > 0)
      {
        programId = ((ProgramItem)programs.get(0)).id;
      }
      else
      {
        programId = 0L;
        loadCurrentRadioInfo();
      }
    }
    else
    {
      programId = 0L;
    }
    // Plays only when both a radio and a program were found. With no stored programs, the info
    // request sent above can lead to a sync through onSceneResult instead.
    if ((radioId > 0L) && (programId > 0L))
      PlaybackController.play(PlaybackController.TYPE_RADIO, radioId, programId);
  }

  final void setControlsEnabled(boolean enabled)
  {
    // Enabling starts the timer with a first delay of 10, after which each tick reschedules at
    // 1000; disabling stops it.
    if (this.initialized)
    {
      this.seekBar.setEnabled(enabled);
      if (enabled)
        this.progressTimer.start(10L);
      else
        this.progressTimer.stop();
    }
  }

  static void loadCurrentRadioInfo()
  {
    long radioId = App.getDataCenter().albumCache.getFirstRadioId();
    // Requests info only for a radio already cached with type 0, passing its radioStamp.
    if (radioId > 0L)
    {
      int defaultStamp = 0;
      Album album = App.getDataCenter().albumCache.getRadio(radioId);
      if ((album != null) && (album.type == 0))
      {
        int stamp = album != null ? album.radioStamp : defaultStamp;
        App.getSceneQueue().send(new RadioInfoScene(radioId, stamp));
      }
    }
  }

  @Override
  public final void onBufferingEvent(String url, int percent)
  {
  }

  @Override
  public final void onPlayItemChanged(boolean changed, long playlistId, ProgramItem item)
  {
    updatePlayInfo(changed, item);
  }

  @Override
  public final void onPlayerError(String url, int code)
  {
  }

  @Override
  public final void onPlayerStateChanged(String url, int state, long position, boolean changed)
  {
    // Preparing and buffering show the button as playing but freeze seeking. Stop and pause show
    // it as stopped. Only the playing state enables seeking and the timer.
    switch (state)
    {
    case PlayerManager.STATE_PREPARING:
    case PlayerManager.STATE_BUFFERING:
      Logger.info("mediaPlayer state notify playing");
      LizhiFMApplication.handler.post(new PlayingRunnable(this));
      break;
    case PlayerManager.STATE_STOPPED:
    case PlayerManager.STATE_PAUSED:
      Logger.info("mediaPlayer state notify stop");
      LizhiFMApplication.handler.post(new StoppedRunnable(this));
      break;
    case PlayerManager.STATE_PLAYING:
      Logger.info("mediaPlayer state notify playing");
      LizhiFMApplication.handler.post(new PreparedRunnable(this));
      break;
    default:
      break;
    }
  }

  @Override
  public final void onProgramChanged(PlayingProgramData data, boolean changed)
  {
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
        // Results with another error type, or a code of 249 or more, are dropped with no retry.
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
            if (radioId > 0L)
            {
              Album album = App.getDataCenter().albumCache.getRadio(radioId);
              int stamp = album != null ? album.programStamp : 0;
              // Follows a successful info reply with a sync for the same radio, passing its cached
              // programStamp, or 0 when the album is not cached.
              App.getSceneQueue().send(new RadioSyncScene(radioId, 0, 30, stamp));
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
  public final void updatePlayInfo(boolean changed, ProgramItem item)
  {
    if (this.initialized)
    {
      // The skip buttons follow whether the controller can move forward or back; a null item
      // clears the subtitle.
      this.nextButton.setEnabled(PlaybackController.canSkip(true));
      this.prevButton.setEnabled(PlaybackController.canSkip(false));
      this.subtitleText.setText(item != null ? item.title : "");
    }
  }

  /**
   * Subclasses set the button look for playing or stopped, and must check initialized themselves.
   */
  abstract void updatePlayButton(boolean playing);

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Listeners are registered before the subclass views exist, which is why the initialized guard
    // is needed.
    PlayerManager.getInstance().addListener(this);
    PlaybackController.addListener(this);
    App.getSceneQueue().addListener(RadioInfoScene.TYPE, this);
    loadCurrentRadioInfo();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    PlayerManager.getInstance().removeListener(this);
    PlaybackController.removeListener(this);
    App.getSceneQueue().removeListener(RadioInfoScene.TYPE, this);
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
    int state = App.getPlayer().getState();
    boolean playing;
    // Preparing and buffering count as playing here, so seeking and the timer start enabled in
    // those states.
    if ((state != PlayerManager.STATE_PLAYING) && (state != PlayerManager.STATE_BUFFERING) && (state != PlayerManager.STATE_PREPARING))
      playing = false;
    else
      playing = true;
    updatePlayButton(playing);
    setControlsEnabled(playing);
    PlaybackController.getInstance();
    // Fills the skip buttons and subtitle from the current program now, instead of waiting for the
    // next change callback.
    updatePlayInfo(true, PlaybackController.getInstance().getCurrentProgram());
  }
}
