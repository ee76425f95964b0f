/*
 * Turns an HTTP response into a Keyword for the given listener. On status 200 the body is read
 * into a string and passed on with that status. Any other status is passed on with a null body. A
 * 200 reply without an entity produces no call. SearchThread uses it for searches built by
 * SearchUrlBuilder.
 */
package com.dorvinia.subfm.Sub.ondemand;

import com.dorvinia.subfm.Sub.ads.Keyword;
import com.dorvinia.subfm.Sub.ads.KeywordCallback;
import com.dorvinia.subfm.util.ResponseCallback;
import com.dorvinia.subfm.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;

public final class SearchResponseHandler implements ResponseCallback {

	final KeywordCallback listener;
	
	public SearchResponseHandler(KeywordCallback listener) {
		this.listener = listener;
	}

	@Override
	public final void onResponse(HttpResponse response) throws IOException {
		final StatusLine statusLine = response.getStatusLine();
		if (statusLine.getStatusCode() == 200) {
			if (response.getEntity() != null) {
				final InputStream isInputStream = response.getEntity().getContent();
				final String body = StreamUtils.readString(isInputStream);
				// The listener is only null-checked on the success path.
				if(listener != null){
		             listener.onKeyword(new Keyword(statusLine.getStatusCode(), body));
				}
			}
		} else {
			listener.onKeyword(new Keyword(statusLine.getStatusCode(), null));
		}
	}

}
