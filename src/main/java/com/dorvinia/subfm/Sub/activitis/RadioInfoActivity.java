/*
 * Shows one radio's programs and pages through them as the list scrolls. Each page is fetched from
 * one of three sources chosen by radio type, and the fetch ends in onKeyword for types 1 and 2 or
 * in onSceneResult for the synced type. After each result, reload reads the list back from the
 * local track store. The fields page, loading and morePages tie these steps together:
 * requestPrograms sets loading, the callbacks clear it and judge whether another page exists, and
 * loadNextPage advances only when both allow it. The scene listener is registered in onCreate and
 * removed in onDestroy.
 */
package com.dorvinia.subfm.Sub.activitis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.R;
import com.dorvinia.subfm.Sub.ads.Keyword;
import com.dorvinia.subfm.Sub.ads.KeywordCallback;
import com.dorvinia.subfm.Sub.check.activity.SubCheckPlayControlTemplate1Activity;
import com.dorvinia.subfm.Sub.ondemand.ProgramGroupFetchThread;
import com.dorvinia.subfm.Sub.search.AlbumTracksThread;
import com.dorvinia.subfm.Sub.views.SubTitleView;
import com.dorvinia.subfm.activities.BaseActivity;
import com.dorvinia.subfm.audioengine.playback.PlaybackController;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.model.Album;
import com.dorvinia.subfm.model.ProgramItem;
import com.dorvinia.subfm.network.Scene;
import com.dorvinia.subfm.network.SceneListener;
import com.dorvinia.subfm.network.scene.RadioSyncScene;
import com.dorvinia.subfm.util.IntentBuilder;

import java.util.List;

/**
 * 电台页：一个电台的节目。喜马拉雅（type 1）由 AlbumTracksThread、蜻蜓（type 2）由 ProgramGroupFetchThread 取得，
 * 自有电台（type 0）来自节目库，由 RadioSyncScene 同步；点击节目播放并打开播放界面
 */
public class RadioInfoActivity extends BaseActivity implements KeywordCallback, SceneListener {
	static final String EXTRA_RADIO_ID = "radio_id";
	static final String EXTRA_RADIO_TYPE = "radio_type";

	long radioId;
	int radioType;
	RadioProgramAdapter adapter;
	View emptyView;
	/** the page of programs asked for last (1 = first), whether it is under way, whether a full page came back */
	int page = 1;
	boolean loading;
	boolean morePages;

	public static Intent intentFor(Context context, long radioId, int radioType) {
		Intent intent = new IntentBuilder(context, RadioInfoActivity.class).intent;
		intent.putExtra(EXTRA_RADIO_ID, radioId);
		intent.putExtra(EXTRA_RADIO_TYPE, radioType);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing id defaults to 0, which requestPrograms treats as nothing to fetch.
		radioId = getIntent().getLongExtra(EXTRA_RADIO_ID, 0L);
		radioType = getIntent().getIntExtra(EXTRA_RADIO_TYPE, 0);
		setContentView(R.layout.activity_fminfo);

		// The cached album supplies the title and, for the synced type, the program stamp sent
		// with the sync.
		Album album = radioId > 0L ? App.getDataCenter().albumCache.getRadio(radioId) : null;
		SubTitleView titleView = (SubTitleView) findViewById(R.id.fm_info_header);
		titleView.setTitle(album != null && album.name != null ? album.name : getString(R.string.radio_info_title));
		titleView.setLeftButtonOnClickListener(new BackClickListener(this));

		emptyView = findViewById(R.id.fm_info_empty);
		adapter = new RadioProgramAdapter(this);
		ListView listView = (ListView) findViewById(R.id.fm_info_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ProgramItemClickListener(this));
		listView.setOnScrollListener(new ProgramListScrollListener(this));

		// Registered before the first request, so the sync result reaches this activity.
		App.getSceneQueue().addListener(RadioSyncScene.TYPE, this);
		// Shows whatever the track store already holds before any answer arrives.
		reload();
		requestPrograms(album);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.getSceneQueue().removeListener(RadioSyncScene.TYPE, this);
	}

	/** 向节目来源请求第 page 页节目 */
	final void requestPrograms(Album album) {
		if (radioId <= 0L) {
			return;
		}
		// Set before the fetch starts, so scroll events during the request do not start another
		// one.
		loading = true;
		switch (radioType) {
		case 1:
			new AlbumTracksThread(radioId, page, this).start();
			break;
		case 2:
			new ProgramGroupFetchThread(radioId, page, this).start();
			break;
		default:
			int stamp = album != null ? album.programStamp : 0;
			// Pages of 30 by offset: page 1 asks for offset 0 and page 3 for offset 60, each with
			// a count of 30.
			App.getSceneQueue().send(new RadioSyncScene(radioId, (page - 1) * 30, 30, stamp));
			break;
		}
	}

	/** 列表滚到底：上一页是满的就请求下一页 */
	final void loadNextPage() {
		// morePages starts false, so no second page is requested until a callback has judged the
		// first one full.
		if (!loading && morePages) {
			page++;
			requestPrograms(App.getDataCenter().albumCache.getRadio(radioId));
		}
	}

	/** 从节目库重新读出这个电台的节目 */
	final void reload() {
		List<ProgramItem> programs = App.getDataCenter().trackStore.getPrograms(radioId);
		adapter.setPrograms(programs);
		emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	/** 播放节目并打开播放界面 */
	final void playProgram(ProgramItem program) {
		// Plays by radio id and program id, then opens the play screen straight after the request.
		PlaybackController.play(PlaybackController.TYPE_RADIO, radioId, program.id);
		startActivity(new Intent(this, SubCheckPlayControlTemplate1Activity.class));
	}

	@Override
	public final void onKeyword(Keyword result) {
		Logger.debug("RadioInfoActivity radio %s programs: %s", radioId, result);
		loading = false;
		// For types 1 and 2, a result with status 200 and a count of 15 or more counts as full;
		// e.g. 15 allows another page, 14 stops paging.
		morePages = result.status == 200 && result.count >= 15;
		if (!isFinishing()) {
			reload();
		}
	}

	@Override
	public final void onSceneResult(int errType, int errCode, String errMsg, Scene scene) {
		// Ignores other scene types and any result that arrives after the activity is finishing.
		if (scene == null || scene.getType() != RadioSyncScene.TYPE || isFinishing()) {
			return;
		}
		loading = false;
		// Reloads first, because the full-page test counts the rows now in the store; e.g. on page
		// 2 with no error, 60 or more rows allow another page.
		reload();
		morePages = errType == 0 && adapter.getCount() >= page * 30;
	}
}
