/*
 * Turns an HTTP response into a Keyword for the album search. On status 200 the body is read into
 * a string and passed on with that status. Any other status is passed on with a null body. A 200
 * reply without an entity produces no call.
 */
package com.dorvinia.subfm.Sub.search;

import com.dorvinia.subfm.Sub.ads.Keyword;
import com.dorvinia.subfm.Sub.ads.KeywordCallback;
import com.dorvinia.subfm.util.ResponseCallback;
import com.dorvinia.subfm.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;

final class XimaResponseHandler implements ResponseCallback {
	final KeywordCallback callback;
	
	XimaResponseHandler(final KeywordCallback clb) {
		this.callback = clb;
	}
	
	@Override
	public final void onResponse(final HttpResponse response) throws IOException {
		final StatusLine statusLine = response.getStatusLine();
		if (statusLine.getStatusCode() == 200) {
			if (response.getEntity() != null) {
				final InputStream isInputStream = response.getEntity().getContent();
				final String body = StreamUtils.readString(isInputStream);
				
				// The callback is only null-checked on the success path.
				if (this.callback != null) {
					this.callback.onKeyword(new Keyword(statusLine.getStatusCode(), body));
				}
			}
		} else {
			this.callback.onKeyword(new Keyword(statusLine.getStatusCode(), null));
		}
	}
}
