/*
 * Runs the app's search and track threads against HttpStandIn and checks what they store and
 * report. Every thread reports through callback, which appends each Keyword to results, so tests
 * wait on the list's size and read status and count by position. search fills a SearchItem for a
 * platform (1 or 2 here) and a keyword, with page size 10, and waits for one new answer. titles
 * reads an album's stored program titles from trackStore. Some tests edit the server's catalog
 * before a request to shape its answers.
 */
package com.dorvinia.subfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorvinia.subfm.Sub.ads.Keyword;
import com.dorvinia.subfm.Sub.ads.KeywordCallback;
import com.dorvinia.subfm.Sub.ondemand.ProgramGroupFetchThread;
import com.dorvinia.subfm.Sub.search.AlbumTracksThread;
import com.dorvinia.subfm.Sub.search.SearchTaskStarter;
import com.dorvinia.subfm.model.Album;
import com.dorvinia.subfm.model.ProgramItem;
import com.dorvinia.subfm.model.SearchItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.HttpStandIn;

/** The search and track threads of the app against the HTTP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpSearchTest {
	HttpStandIn server;
	final List<Keyword> results = new ArrayList<Keyword>();
	/**
	 * Threads call this method reference; tests read results only after Waits has seen its size
	 * grow.
	 */
	final KeywordCallback callback = results::add;

	@Before
	public void startServer() throws Exception {
		server = new HttpStandIn().start();
		// Touches the data center before any thread runs; the return value is not used.
		App.getDataCenter();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void search(int platform, String keyword) {
		SearchItem item = new SearchItem();
		item.platform = platform;
		item.keyword = keyword;
		item.pageSize = 10;
		// before is taken before the thread starts, so the wait ends on this call's answer even
		// when earlier answers are already in results.
		int before = results.size();
		SearchTaskStarter.start(item, callback);
		Waits.until("search answer", () -> results.size() > before);
	}

	private static List<String> titles(long albumId) {
		List<String> out = new ArrayList<String>();
		for (ProgramItem p : App.getDataCenter().trackStore.getPrograms(albumId)) {
			out.add(p.title);
		}
		return out;
	}

	@Test
	public void keywordSearchesStoreTheAlbumsFound() {
		search(1, "钓鱼技巧");
		search(2, "钓鱼技巧");
		assertEquals(200, results.get(0).status);
		assertEquals(200, results.get(1).status);
		Album xima = App.getDataCenter().albumCache.getRadio(1002);
		assertEquals("海钓钓鱼技巧实战", xima.name);
		assertEquals(1, xima.type);
		assertEquals("http://cover.fmstatic.example/xima/1002.jpg", xima.cover.thumb.file);
		Album qt = App.getDataCenter().albumCache.getRadio(2001);
		assertEquals("路亚钓鱼技巧电台", qt.name);
		assertEquals(2, qt.type);
		assertNull("no match, not stored", App.getDataCenter().albumCache.getRadio(1003));
		assertNull(App.getDataCenter().albumCache.getRadio(2002));
	}

	@Test
	public void trackThreadsStoreTheProgramsOfAnAlbumPageByPage() {
		// Track threads take an album or channel id and a page number; page 1 of album 1001 stores
		// three titles, in order.
		new AlbumTracksThread(1001, 1, callback).start();
		Waits.until("xima tracks", () -> results.size() == 1);
		assertEquals(3, results.get(0).count);
		assertEquals(List.of("选竿与选线", "打窝的学问", "夜钓要点"), titles(1001));

		new ProgramGroupFetchThread(2001, 1, callback).start();
		Waits.until("qingting programs", () -> results.size() == 2);
		assertEquals(List.of("米诺的用法", "亮片与铅头钩"), titles(2001));
		ProgramItem first = App.getDataCenter().trackStore.getPrograms(2001).get(0);
		assertEquals("http://od.qingting.fm/qt/200101_64.m4a", first.audio.highBand.file);

		// a page past the end adds nothing and keeps page 1
		new AlbumTracksThread(1001, 2, callback).start();
		Waits.until("xima page 2", () -> results.size() == 3);
		// The empty page reports count 0, and the store still holds the three titles from page 1.
		assertEquals(0, results.get(2).count);
		assertEquals(3, titles(1001).size());
	}

	@Test
	public void keywordsWithSpacesFindTheirAlbums() throws Exception {
		// Copies a catalog entry, gives it a new id and a title containing a space, and appends
		// it, so the search must carry the space in a form the server still matches.
		server.catalog.getJSONArray("xima").put(new JSONObject(server.catalog.getJSONArray("xima").getJSONObject(2).toString()).put("id", 1009).put("title", "家常 菜谱"));
		server.catalog.getJSONArray("qingting").put(new JSONObject(server.catalog.getJSONArray("qingting").getJSONObject(1).toString()).put("id", 2009).put("title", "城市 夜话"));
		search(1, "家常 菜谱");
		search(2, "城市 夜话");
		assertEquals(200, results.get(0).status);
		assertEquals(200, results.get(1).status);
		assertEquals("家常 菜谱", App.getDataCenter().albumCache.getRadio(1009).name);
		assertEquals("城市 夜话", App.getDataCenter().albumCache.getRadio(2009).name);
	}

	@Test
	public void longAnswersSentChunkedReachTheCallbacks() throws Exception {
		String intro = "简介".repeat(3000); // over 8 KB: the stand-in sends it with no Content-Length
		// The same long text goes into album intros and into the first track and program titles,
		// so both the search answers and the track answers arrive chunked.
		server.catalog.getJSONArray("xima").getJSONObject(1).put("intro", intro);
		server.catalog.getJSONArray("qingting").getJSONObject(0).put("description", intro);
		server.catalog.getJSONArray("xima").getJSONObject(0).getJSONArray("tracks").getJSONObject(0).put("title", intro);
		server.catalog.getJSONArray("qingting").getJSONObject(0).getJSONArray("programs").getJSONObject(0).put("title", intro);
		search(1, "海钓");
		search(2, "路亚");
		assertEquals(intro, App.getDataCenter().albumCache.getRadio(1002).intro);
		assertEquals(intro, App.getDataCenter().albumCache.getRadio(2001).intro);
		new AlbumTracksThread(1001, 1, callback).start();
		Waits.until("xima tracks", () -> results.size() == 3);
		new ProgramGroupFetchThread(2001, 1, callback).start();
		Waits.until("qingting programs", () -> results.size() == 4);
		assertEquals(intro, titles(1001).get(0));
		assertEquals(intro, titles(2001).get(0));
	}

	@Test
	public void httpErrorsAndDeadServersReachTheCallbackAsFailures() throws Exception {
		server.deadHosts.add("mobile.ximalaya.com");
		search(1, "钓鱼技巧");
		// A dead host reaches the callback as status 503, and the unknown channel 9999 gives 404.
		assertEquals(503, results.get(0).status);
		new AlbumTracksThread(1001, 1, callback).start();
		Waits.until("tracks failure", () -> results.size() == 2);
		assertEquals(503, results.get(1).status);
		new ProgramGroupFetchThread(9999, 1, callback).start();
		Waits.until("unknown channel", () -> results.size() == 3);
		assertEquals(404, results.get(2).status);

		String port = System.getProperty("http.proxyPort");
		server.stop();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		search(2, "钓鱼技巧");
		assertEquals("connection refused", 400, results.get(3).status);
		server.start();
	}
}
