/*
 * STAND-IN SERVER (test/run support, not app code).
 * Stands in for the FM server at the other end of the app's long link (net.connection.Connection).
 * Same framing as net.connection.RequestPacket/ResponsePacket: four big-endian ints
 * (bodyLength, cmd, seq, flags; flags bit 0 = needs an answer) and the protobuf body.
 * Requests are read with the project's own protocol classes (protocol.*Message.parseFrom);
 * answers are protocol.SceneResponse computed from stubs/data/catalog.json "radios" and the request:
 *   op 1  device sign-in (UpdateMessage): issues a new session, its key and the server time;
 *   54    radio info (ProgramItemMessage, target "id@id", type = info version the client holds):
 *         the radio, or only rcode 0 when the client's version is current; rcode 1 for an unknown radio;
 *   55    radio programs (ProgramInfoMessage, target "id@id"): the radio and its programs from
 *         position pageIndex, at most pageSize;
 *   5     heartbeat: echoed with an empty body.
 * Usage: FmStandIn fm = new FmStandIn().start().pointApp(); ... fm.stop();
 */
package standin;

import com.dorvinia.subfm.LizhiFMApplication;
import com.dorvinia.subfm.protocol.AudioProto;
import com.dorvinia.subfm.protocol.BatchMessage;
import com.dorvinia.subfm.protocol.ConfigMessage;
import com.dorvinia.subfm.protocol.PhotoProto;
import com.dorvinia.subfm.protocol.ProgramInfoMessage;
import com.dorvinia.subfm.protocol.ProgramItemMessage;
import com.dorvinia.subfm.protocol.ProgramProto;
import com.dorvinia.subfm.protocol.RadioProto;
import com.dorvinia.subfm.protocol.SceneResponse;
import com.dorvinia.subfm.protocol.SyncSceneMessage;
import com.dorvinia.subfm.protocol.UpdateMessage;
import com.dorvinia.subfm.protocol.WatcherReportMessage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FmStandIn {
	public static final int OP_SIGN_IN = 1, HEARTBEAT = 5, RADIO_INFO = 54, RADIO_SYNC = 55;

	public final JSONObject catalog;
	/** "cmd/seq" of every packet read, in order (heartbeats included) */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** the parsed body of every packet read, in order (null for a heartbeat) */
	public final List<Object> messages = Collections.synchronizedList(new ArrayList<Object>());
	/** the sessions issued for op 1, in order */
	public final List<String> sessions = Collections.synchronizedList(new ArrayList<String>());
	/** commands that are read but never answered (a server that hangs) */
	public final Set<Integer> silent = ConcurrentHashMap.newKeySet();
	private final List<Socket> sockets = Collections.synchronizedList(new ArrayList<Socket>());
	private ServerSocket server;

	public FmStandIn() throws Exception {
		catalog = HttpStandIn.loadCatalog();
	}

	/** listens on 127.0.0.1 with a free port */
	public FmStandIn start() throws IOException {
		server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket s = server.accept();
					sockets.add(s);
					Thread t = new Thread(() -> serve(s), "FmStandIn-conn");
					t.setDaemon(true);
					t.start();
				} catch (IOException e) {
					return;
				}
			}
		}, "FmStandIn-accept");
		accept.setDaemon(true);
		accept.start();
		return this;
	}

	public int port() {
		return server.getLocalPort();
	}

	/** makes the app's FM server setting point here (LizhiFMApplication.instance.serverHost/serverPorts) */
	public FmStandIn pointApp() {
		LizhiFMApplication.instance.serverHost = "127.0.0.1";
		LizhiFMApplication.instance.serverPorts = new int[] { port() };
		return this;
	}

	/** closes the listening socket and every open link */
	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
		}
		synchronized (sockets) {
			for (Socket s : sockets) {
				try {
					s.close();
				} catch (IOException e) {
				}
			}
			sockets.clear();
		}
	}

	private void serve(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			while (true) {
				int len = in.readInt(), cmd = in.readInt(), seq = in.readInt(), flags = in.readInt();
				if (len < 0 || len > (8 << 20)) {
					throw new IOException("bad length " + len);
				}
				byte[] body = new byte[len];
				in.readFully(body);
				requests.add(cmd + "/" + seq);
				byte[] answer;
				try {
					messages.add(parse(cmd, body));
					answer = answer(cmd, body);
				} catch (Exception e) {
					answer = new SceneResponse().setRcode(2).toByteArray(); // unreadable request
				}
				if (silent.contains(Integer.valueOf(cmd))) {
					continue;
				}
				synchronized (out) {
					out.writeInt(answer.length);
					out.writeInt(cmd);
					out.writeInt(seq);
					out.writeInt(0);
					out.write(answer);
					out.flush();
				}
			}
		} catch (IOException e) {
			// link closed
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	/** the request message of a command, read with the project's protocol classes */
	public static Object parse(int cmd, byte[] body) throws IOException {
		switch (cmd) {
		case OP_SIGN_IN:
			return UpdateMessage.parseFrom(body);
		case RADIO_INFO:
			return ProgramItemMessage.parseFrom(body);
		case RADIO_SYNC:
			return ProgramInfoMessage.parseFrom(body);
		case HEARTBEAT:
			return null;
		default:
			throw new IOException("unknown cmd " + cmd);
		}
	}

	/** a request message of any kind the project defines (the ops of the other requests are not in the code) */
	public static Object parse(Class<?> kind, byte[] body) throws IOException {
		if (kind == UpdateMessage.class) return UpdateMessage.parseFrom(body);
		if (kind == ProgramItemMessage.class) return ProgramItemMessage.parseFrom(body);
		if (kind == ProgramInfoMessage.class) return ProgramInfoMessage.parseFrom(body);
		if (kind == ConfigMessage.class) return ConfigMessage.parseFrom(body);
		if (kind == SyncSceneMessage.class) return SyncSceneMessage.parseFrom(body);
		if (kind == BatchMessage.class) return BatchMessage.parseFrom(body);
		if (kind == WatcherReportMessage.class) return WatcherReportMessage.parseFrom(body);
		throw new IOException("unknown message " + kind);
	}

	private byte[] answer(int cmd, byte[] body) throws Exception {
		SceneResponse r = new SceneResponse();
		switch (cmd) {
		case OP_SIGN_IN: {
			UpdateMessage m = UpdateMessage.parseFrom(body);
			String device = m.head != null ? m.head.deviceId : "";
			if (device == null || device.isEmpty()) {
				return r.setRcode(1).toByteArray(); // no device, no session
			}
			r.session = "fm-" + (sessions.size() + 1) + "-" + Integer.toHexString(device.hashCode());
			r.sessionKey = MessageDigest.getInstance("MD5").digest((r.session + m.brand + m.model).getBytes(StandardCharsets.UTF_8));
			r.serverTime = System.currentTimeMillis() / 1000L;
			sessions.add(r.session);
			return r.setRcode(0).toByteArray();
		}
		case HEARTBEAT:
			return new byte[0];
		case RADIO_INFO: {
			ProgramItemMessage m = ProgramItemMessage.parseFrom(body);
			JSONObject radio = radio(m.target);
			if (radio == null) {
				return r.setRcode(1).toByteArray();
			}
			if (m.type != radio.getInt("infoVersion")) {
				r.radio = radioProto(radio);
			}
			return r.setRcode(0).toByteArray();
		}
		case RADIO_SYNC: {
			ProgramInfoMessage m = ProgramInfoMessage.parseFrom(body);
			JSONObject radio = radio(m.target);
			if (radio == null) {
				return r.setRcode(1).toByteArray();
			}
			r.radio = radioProto(radio);
			JSONArray programs = radio.getJSONArray("programs");
			for (int i = Math.max(0, m.pageIndex); i < programs.length() && i < m.pageIndex + m.pageSize; i++) {
				r.programs.add(programProto(programs.getJSONObject(i), radio.getLong("id")));
			}
			return r.setRcode(0).toByteArray();
		}
		default:
			return r.setRcode(1).toByteArray();
		}
	}

	/** the catalog radio of a target "id@id", or null */
	private JSONObject radio(String target) throws Exception {
		if (target == null || !target.endsWith("@id")) {
			return null;
		}
		long id;
		try {
			id = Long.parseLong(target.substring(0, target.length() - 3));
		} catch (NumberFormatException e) {
			return null;
		}
		JSONArray radios = catalog.getJSONArray("radios");
		for (int i = 0; i < radios.length(); i++) {
			if (radios.getJSONObject(i).getLong("id") == id) {
				return radios.getJSONObject(i);
			}
		}
		return null;
	}

	private static RadioProto radioProto(JSONObject radio) throws Exception {
		RadioProto p = new RadioProto();
		p.id = radio.getLong("id");
		p.name = radio.getString("name");
		p.intro = radio.optString("intro");
		p.waveband = radio.optString("band");
		p.cover = new PhotoProto();
		p.cover.url = radio.optString("cover");
		p.programs = radio.getJSONArray("programs").length();
		p.radioStamp = radio.getInt("infoVersion");
		p.programStamp = radio.getInt("programVersion");
		p.type = 0;
		return p;
	}

	private static ProgramProto programProto(JSONObject program, long radioId) throws Exception {
		ProgramProto p = new ProgramProto();
		p.id = program.getLong("id");
		p.radioId = radioId;
		p.title = program.getString("name");
		p.duration = program.getInt("duration");
		p.highBand = audio(p.id, 64, program.getInt("size"));
		p.lowBand = audio(p.id, 32, program.getInt("size"));
		return p;
	}

	private static AudioProto audio(long id, int rate, int size) {
		AudioProto a = new AudioProto();
		a.file = "http://audio.fmstatic.example/fm/" + id + "_" + rate + ".mp3";
		a.format = "mp3";
		a.bitRate = rate;
		a.size = size;
		return a;
	}
}
