/*
 * Starts sharing of the program now playing by handing a share-parameter provider, built from the
 * settings activity and the current track id, to the platform manager's login flow, which runs
 * from there.
 */
package com.dorvinia.subfm.Sub.activitis;

import android.view.View;

import com.dorvinia.subfm.audioengine.playback.PlaybackController;
import com.dorvinia.subfm.model.ProgramItem;
import com.dorvinia.subfm.share.ShareParamsProvider;
import com.dorvinia.subfm.thirdparty.PlatformManagerHolder;

/**
 * 分享：选择平台、登录并分享当前节目（没有节目时 trackId 为 0）；分享成功得积分
 */
final class ShareClickListener implements View.OnClickListener {
	final SubSettingActivity activity;

	ShareClickListener(SubSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ProgramItem program = PlaybackController.getInstance().getCurrentProgram();
		long trackId = program != null ? program.id : 0L;
		PlatformManagerHolder.getManager().login(activity, new ShareParamsProvider(activity, trackId));
	}
}
