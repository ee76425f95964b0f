/*
 * Supplies the share parameter map for one track. On the first getParams call it gathers the
 * program, its author and its album from the data center and fills shareParams, which later calls
 * reuse. Each call returns a copy, so callers can change it without touching the cache. finish
 * releases the context, detaches the share view and clears the map; getParams relies on that
 * context to format its strings.
 */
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

	/**
	 * Cache of computed parameters. While it stays empty, getParams tries to build it again on the
	 * next call.
	 */
	private HashMap shareParams;

	private View shareView;
	private EditText textInput;

	@Override
	public final HashMap getParams(int platformId)
	{
		String text;
		// The map is built only once. If trackId is not positive or the program is not stored, it
		// stays empty and an empty copy is returned.
		if (shareParams.isEmpty())
		{
			if (trackId > 0L)
			{
				ProgramItem program = com.dorvinia.subfm.App.getDataCenter().trackStore.getProgram(trackId);
				if (program != null)
				{
					String title = StringUtils.nullToEmpty(program.title);
					String author = "";
					if (program.ownerId > 0L)
					{
						SessionStore session = com.dorvinia.subfm.App.getDataCenter().session;
						// For the user's own program, the author name comes from session slot 2;
						// otherwise it comes from the user cache, and an unknown owner gives an
						// empty author.
						if ((session.isUidSet()) && (program.ownerId == session.uid))
							author = StringUtils.nullToEmpty((String)session.get(2));
						else
						{
							User user = com.dorvinia.subfm.App.getDataCenter().userCache.getUser(program.ownerId);
							if (user != null)
								author = StringUtils.nullToEmpty(user.name);
						}
					}
					String waveband = "";
					String intro = "";
					String radioName;
					String imageUrl;
					if (program.albumId > 0L)
					{
						Album album = com.dorvinia.subfm.App.getDataCenter().albumCache.getRadio(program.albumId);
						if (album != null)
						{
							radioName = StringUtils.nullToEmpty(album.name);
							waveband = StringUtils.nullToEmpty(album.waveband);
							if ((album.cover != null) && (album.cover.thumb != null))
								imageUrl = StringUtils.nullToEmpty(album.cover.thumb.file);
							else
								imageUrl = "";
							intro = album.intro;
						}
						else
						{
							radioName = "";
							imageUrl = "";
						}
					}
					else
					{
						radioName = "";
						imageUrl = "";
					}
					String.format(context.getString(2131296407), new Object[] { author });
					String.format(context.getString(2131296408), new Object[] { title });
					SessionStore session = com.dorvinia.subfm.App.getDataCenter().session;
					// Own programs use a three-argument template without the author; others use a
					// four-argument one that names the author first. Waveband "97.4" and radio
					// "City" give "FM97.4 City"; with no album the argument is "FM ".
					if ((session.isUidSet()) && (program.ownerId == session.uid))
					{
						Object[] args = new Object[3];
						args[0] = title;
						args[1] = ("FM" + waveband + " " + radioName);
						args[2] = "";
						text = context.getString(2131296467, args);
					}
					else
					{
						Object[] args = new Object[4];
						args[0] = author;
						args[1] = title;
						args[2] = ("FM" + waveband + " " + radioName);
						args[3] = "";
						text = context.getString(2131296468, args);
					}
					this.shareParams.put("SHARE_TYPE", "audio");
					this.shareParams.put("title", program.title);
					this.shareParams.put("titleUrl", program.shareUrl);
					this.shareParams.put("comment", radioName);
					this.shareParams.put("text", text);
					this.shareParams.put("imageUrl", imageUrl);
					Object[] urlArgs = new Object[3];
					urlArgs[0] = waveband;
					urlArgs[1] = String.valueOf(trackId);
					urlArgs[2] = String.valueOf(SubConfig.getMaxCount());
					String url = String.format("http://app.radioshare.example/%s/%s?app=%s", urlArgs);
					Logger.log("YK" + url);
					this.shareParams.put("url", url);
					String musicUrl;
					if ((program.audio != null) && (program.audio.lowBand != null))
						musicUrl = StringUtils.nullToEmpty(program.audio.lowBand.file);
					else
						musicUrl = "";
					this.shareParams.put("musicUrl", musicUrl);
					String musicUrlHigh;
					if ((program.audio != null) && (program.audio.highBand != null))
						musicUrlHigh = StringUtils.nullToEmpty(program.audio.highBand.file);
					else
						musicUrlHigh = "";
					this.shareParams.put("musicUrlHigh", musicUrlHigh);
					this.shareParams.put("musicTitle", program.title);
					this.shareParams.put("musicAuthor", author);
					// An album without an intro, or no album at all, gets a fallback intro
					// formatted from the radio name and author.
					if (StringUtils.isEmpty(intro))
						intro = String.format(context.getString(2131296466), new Object[] { radioName, author });
					this.shareParams.put("radioIntro", intro);
					this.shareParams.put("site", context.getString(2131296256));
					this.shareParams.put("siteUrl", context.getString(2131296474));
				}
			}
		}
		else if (this.textInput != null)
		{
			// Once the map is built, only the text is refreshed, taken from the edit box when one
			// is attached.
			this.shareParams.put("text", this.textInput.getText().toString());
		}
		// The copy means removing imageUrl below does not drop it from the cache; platform 1 never
		// receives an image URL.
		HashMap params = new HashMap(this.shareParams);
		if (platformId == 1)
			params.remove("imageUrl");
		return params;
	}

	public ShareParamsProvider(Context context, long trackId)
	{
		this.context = context;
		this.trackId = trackId;
		this.shareParams = new HashMap();
	}

	@Override
	public final void finish()
	{
		this.context = null;
		// removeView may throw; the error is logged and the map is still cleared.
		if (this.shareView != null)
		{
			ViewParent parent = this.shareView.getParent();
			if (parent != null)
				try
				{
					((ViewGroup)parent).removeView(this.shareView);
				}
				catch (Exception e)
				{
					Logger.logException(e);
				}
		}
		if (this.shareParams != null)
			this.shareParams.clear();
	}
}
