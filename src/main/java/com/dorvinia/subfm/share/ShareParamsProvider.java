package com.dorvinia.subfm.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;

import com.dorvinia.subfm.Sub.data.SubConfig;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.model.Album;
import com.dorvinia.subfm.model.ProgramItem;
import com.dorvinia.subfm.model.User;
import com.dorvinia.subfm.thirdparty.LoginCallback;
import com.dorvinia.subfm.util.StringUtils;
import com.dorvinia.subfm.util.database.SessionStore;

import java.util.HashMap;

public final class ShareParamsProvider implements LoginCallback
{
	private Context context;
	public long trackId;

	private HashMap shareParams;

	private View shareView;
	private EditText textInput;

	@Override
	public final HashMap getParams(int paramInt)
	{
		String str17;
		if (shareParams.isEmpty())
		{
			if (trackId > 0L)
			{
				ProgramItem localProgramItem = com.dorvinia.subfm.App.getDataCenter().trackStore.getProgram(trackId);
				if (localProgramItem != null)
				{
					String str1 = StringUtils.nullToEmpty(localProgramItem.title);
					String str2 = "";
					if (localProgramItem.ownerId > 0L)
					{
						SessionStore localSessionStore2 = com.dorvinia.subfm.App.getDataCenter().session;
						if ((localSessionStore2.isUidSet()) && (localProgramItem.ownerId == localSessionStore2.uid))
							str2 = StringUtils.nullToEmpty((String)localSessionStore2.get(2));
						else
						{
							User localUser2 = com.dorvinia.subfm.App.getDataCenter().userCache.getUser(localProgramItem.ownerId);
							if (localUser2 != null)
								str2 = StringUtils.nullToEmpty(localUser2.name);
						}
					}
					String str3 = "";
					String str4 = "";
					String str5;
					String str14;
					if (localProgramItem.albumId > 0L)
					{
						Album localAlbum = com.dorvinia.subfm.App.getDataCenter().albumCache.getRadio(localProgramItem.albumId);
						if (localAlbum != null)
						{
							str5 = StringUtils.nullToEmpty(localAlbum.name);
							str3 = StringUtils.nullToEmpty(localAlbum.waveband);
							if ((localAlbum.cover != null) && (localAlbum.cover.thumb != null))
								str14 = StringUtils.nullToEmpty(localAlbum.cover.thumb.file);
							else
								str14 = "";
							str4 = localAlbum.intro;
						}
						else
						{
							str5 = "";
							str14 = "";
						}
					}
					else
					{
						str5 = "";
						str14 = "";
					}
					String.format(context.getString(2131296407), new Object[] { str2 });
					String.format(context.getString(2131296408), new Object[] { str1 });
					SessionStore localSessionStore3 = com.dorvinia.subfm.App.getDataCenter().session;
					if ((localSessionStore3.isUidSet()) && (localProgramItem.ownerId == localSessionStore3.uid))
					{
						Object[] arrayOfObject5 = new Object[3];
						arrayOfObject5[0] = str1;
						arrayOfObject5[1] = ("FM" + str3 + " " + str5);
						arrayOfObject5[2] = "";
						str17 = context.getString(2131296467, arrayOfObject5);
					}
					else
					{
						Object[] arrayOfObject = new Object[4];
						arrayOfObject[0] = str2;
						arrayOfObject[1] = str1;
						arrayOfObject[2] = ("FM" + str3 + " " + str5);
						arrayOfObject[3] = "";
						str17 = context.getString(2131296468, arrayOfObject);
					}
					this.shareParams.put("SHARE_TYPE", "audio");
					this.shareParams.put("title", localProgramItem.title);
					this.shareParams.put("titleUrl", localProgramItem.shareUrl);
					this.shareParams.put("comment", str5);
					this.shareParams.put("text", str17);
					this.shareParams.put("imageUrl", str14);
					HashMap localHashMap = this.shareParams;
					Object[] arrayOfObject4 = new Object[3];
					arrayOfObject4[0] = str3;
					arrayOfObject4[1] = String.valueOf(trackId);
					arrayOfObject4[2] = String.valueOf(SubConfig.getMaxCount());
					String str16 = String.format("http://app.radioshare.example/%s/%s?app=%s", arrayOfObject4);
					Logger.log("YK" + str16);
					localHashMap.put("url", str16);
					String str11;
					if ((localProgramItem.audio != null) && (localProgramItem.audio.lowBand != null))
						str11 = StringUtils.nullToEmpty(localProgramItem.audio.lowBand.file);
					else
						str11 = "";
					this.shareParams.put("musicUrl", str11);
					String str12;
					if ((localProgramItem.audio != null) && (localProgramItem.audio.highBand != null))
						str12 = StringUtils.nullToEmpty(localProgramItem.audio.highBand.file);
					else
						str12 = "";
					this.shareParams.put("musicUrlHigh", str12);
					this.shareParams.put("musicTitle", localProgramItem.title);
					this.shareParams.put("musicAuthor", str2);
					HashMap localHashMap2 = this.shareParams;
					if (StringUtils.isEmpty(str4))
						str4 = String.format(context.getString(2131296466), new Object[] { str5, str2 });
					localHashMap2.put("radioIntro", str4);
					this.shareParams.put("site", context.getString(2131296256));
					this.shareParams.put("siteUrl", context.getString(2131296474));
				}
			}
		}
		else if (this.textInput != null)
		{
			String str16 = this.textInput.getText().toString();
			this.shareParams.put("text", str16);
		}
		HashMap localHashMap1 = new HashMap(this.shareParams);
		if (paramInt == 1)
			localHashMap1.remove("imageUrl");
		return localHashMap1;
	}

	public ShareParamsProvider(Context paramContext, long paramLong)
	{
		this.context = paramContext;
		this.trackId = paramLong;
		this.shareParams = new HashMap();
	}

	@Override
	public final void finish()
	{
		this.context = null;
		if (this.shareView != null)
		{
			ViewParent localViewParent = this.shareView.getParent();
			if (localViewParent != null)
				try
				{
					((ViewGroup)localViewParent).removeView(this.shareView);
				}
				catch (Exception localException)
				{
					Logger.logException(localException);
				}
		}
		if (this.shareParams != null)
			this.shareParams.clear();
	}
}
