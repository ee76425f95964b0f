/*
 * Builds the settings screen for the sub-app: seven SettingsButton rows plus a title bar whose
 * back button and row clicks are handled by small listener classes that each receive this
 * activity. The timer row is driven by TimerManager, which calls onTimerTick once this activity is
 * registered in onCreate, and is unregistered again in onDestroy. Each onResume shows the cached
 * bonus points from App.bonusPoints at once, starts a PointsRefreshThread, and shows the download
 * path on the cache row.
 */
package com.dorvinia.subfm.Sub.activitis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.R;
import com.dorvinia.subfm.Sub.ads.UpdateChecker;
import com.dorvinia.subfm.Sub.views.SubPlayProgressView;
import com.dorvinia.subfm.Sub.views.SubTitleView;
import com.dorvinia.subfm.activities.BaseActivity;
import com.dorvinia.subfm.dialog.OpenGainPointsClick;
import com.dorvinia.subfm.util.IntentBuilder;
import com.dorvinia.subfm.util.TimerListener;
import com.dorvinia.subfm.util.TimerManager;
import com.dorvinia.subfm.views.ButtonStyle;
import com.dorvinia.subfm.views.SettingsButton;

public class SubSettingActivity extends BaseActivity implements TimerListener {
	private SubTitleView titleView; //标题
	private SubPlayProgressView playProgressView; //播放进度条
	private SettingsButton bonusButton;
	private SettingsButton shareButton;
	private SettingsButton timerButton;
	SettingsButton updateButton;
	private SettingsButton clearCacheButton;
	private SettingsButton feedbackButton;
	private SettingsButton aboutButton;
	UpdateChecker updateChecker;
	Handler handler = new SettingsHandler(this);

	/**
	 * Gives callers a ready Intent so they start this screen without naming the class themselves.
	 */
	public final static Intent createIntent(Context context) {
		return new IntentBuilder(context, SubSettingActivity.class).intent;
	}
	
	/**
	 * Zero or negative means no timer is running, so the row shows the "unknown" string instead of
	 * a clock. Otherwise it shows minutes and seconds. For example, 125000 ms gives 125000 / 60000
	 * = 2 minutes and (125000 / 1000) % 60 = 5 seconds, which shows as "02:05".
	 */
	private void updateTimerText(long remainingTimeInMillis) {
		if ( remainingTimeInMillis <= 0L ) {
			timerButton.setButtonText(getResources().getString(R.string.settings_timer_unknown));
		} else {
			// Minutes are not reduced modulo 60, so an hour or more shows as 60:00 and up rather
			// than rolling over.
			long minutes = remainingTimeInMillis / (60 * 1000L);
			long seconds = (remainingTimeInMillis / 1000L) % 60;
			
			String text = String.format("%02d:%02d", minutes, seconds);
			timerButton.setButtonText(text);
		}
	}
	
	@Override
	public final void onTimerTick(long remainingTimeInMillis) {
		updateTimerText(remainingTimeInMillis);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_layout_settings);
		
		// Paired with the unregister in onDestroy. Without that pairing, the manager would keep
		// calling into this activity after it is gone.
		TimerManager.getInstance().register(this);
		
		playProgressView	= (SubPlayProgressView) findViewById(R.id.playProgressView);
		titleView			= (SubTitleView) findViewById(R.id.titleView);
		bonusButton			= SettingsButton.create(this, R.id.bonusPointButton, ButtonStyle.PRIMARY);
		shareButton			= SettingsButton.create(this, R.id.shareButton, ButtonStyle.SECONDARY);
		timerButton			= SettingsButton.create(this, R.id.timerButton, ButtonStyle.PRIMARY);
		updateButton		= SettingsButton.create(this, R.id.updateButton, ButtonStyle.PRIMARY);
		clearCacheButton	= SettingsButton.create(this, R.id.cleanDownloadButton, ButtonStyle.SECONDARY);
		feedbackButton		= SettingsButton.create(this, R.id.feedbackButton, ButtonStyle.PRIMARY);
		aboutButton 		= SettingsButton.create(this, R.id.aboutButton, ButtonStyle.SECONDARY);
		
		bonusButton.			setButtonTitle(R.string.settings_button_points);
		shareButton.			setButtonTitle(R.string.settings_button_share);
		timerButton.			setButtonTitle(R.string.settings_button_timer);
		updateButton.			setButtonTitle(R.string.settings_button_update);
		clearCacheButton.		setButtonTitle(R.string.settings_button_clean_cache);
		feedbackButton.			setButtonTitle(R.string.settings_button_feedback);
		aboutButton.			setButtonTitle(R.string.settings_button_about);
		
		titleView.setLeftButtonOnClickListener(new BackClickListener(this));
		shareButton.setOnClickListener(new ShareClickListener(this));
		timerButton.setOnClickListener(new TimerClickListener(this));
		updateButton.setOnClickListener(new UpdateClickListener(this));
		clearCacheButton.setOnClickListener(new ClearCacheClickListener(this));
		feedbackButton.setOnClickListener(new FeedbackClickListener(this));
		aboutButton.setOnClickListener(new AboutClickListener(this));
		bonusButton.setOnClickListener(new OpenGainPointsClick(this));
		
		// Shows the "unknown" text until the first tick reports a positive remaining time.
		updateTimerText(0L);
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		TimerManager.getInstance().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Shows the last cached value at once, so the row is not blank while the refresh thread
		// runs.
		int points = App.bonusPoints;
		bonusButton.setButtonText(String.valueOf(points));
		
		// A new thread is started on every resume, not just the first one.
		PointsRefreshThread pointsRefreshThread = new PointsRefreshThread(this);
		pointsRefreshThread.start();
		
		// Read again on each resume, so a path changed elsewhere shows up on return to this
		// screen.
		clearCacheButton.setMiddleText(App.getDataCenter().getDownloadPath());
		
	}
}
