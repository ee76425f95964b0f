// Stand-in for the program upload server (the "upload socket" of status.UploadSocketMgr): listens on 127.0.0.1
// (free port) and speaks the project's framing (net.connection.RequestPacket / ResponsePacket: 4 big-endian ints
// bodyLength, cmd, seq, flags, then the body). It answers the no-op (cmd 32512, seq 32767) and the start (4097),
// part (4098) and commit (4099) commands laid out in status.UploadManager's class comment, writing the bytes it
// receives to a file per upload id in the directory it is given. Upload ids and the validity time come from
// catalog.json "upload"; everything else from the request.
package standin;

import com.dorvinia.subfm.net.connection.RequestPacket;
import com.dorvinia.subfm.net.connection.ResponsePacket;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class UploadStandIn {
	public static final int CMD_NOOP = 32512;
	public static final int CMD_START = 4097;
	public static final int CMD_PART = 4098;
	public static final int CMD_COMMIT = 4099;

	private final File dir;
	private final long validForMs;
	private long nextUploadId;
	private ServerSocket server;
	private final List<Socket> open = Collections.synchronizedList(new ArrayList<Socket>());
	/** upload id given to each upload name at its start */
	public final Map<String, Long> uploadIds = Collections.synchronizedMap(new HashMap<String, Long>());
	private final Map<Long, Integer> received = new HashMap<Long, Integer>();
	private final Map<Long, Integer> totals = new HashMap<Long, Integer>();
	/** every command read, in order: "cmd", "cmd uploadId" (start, commit) or "cmd uploadId offset" (part) */
	public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	/** upload ids committed with all their bytes */
	public final List<Long> committed = Collections.synchronizedList(new ArrayList<Long>());
	/** when > 0, the connection is cut (without an answer) at that part command; counts down to 0 */
	public volatile int cutAtPart;

	public UploadStandIn(File dir) throws Exception {
		this.dir = dir;
		JSONObject upload = HttpStandIn.loadCatalog().getJSONObject("upload");
		this.validForMs = upload.getLong("validForMs");
		this.nextUploadId = upload.getLong("firstUploadId");
	}

	public UploadStandIn start() throws IOException {
		return start(0);
	}

	/** starts on 127.0.0.1 at port (0: a free one), e.g. again on the port of a stopped run */
	public UploadStandIn start(int port) throws IOException {
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 10);
		Thread t = new Thread(this::acceptLoop, "upload-standin");
		t.setDaemon(true);
		t.start();
		return this;
	}

	public int port() {
		return server.getLocalPort();
	}

	/** the server goes down: no more connections, and the open ones are cut */
	public void stop() throws IOException {
		server.close();
		synchronized (open) {
			for (Socket s : open) {
				s.close();
			}
			open.clear();
		}
	}

	/** the file the bytes of an upload id are written to */
	public File file(long uploadId) {
		return new File(dir, "upload-" + uploadId + ".bin");
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				final Socket s = server.accept();
				open.add(s);
				Thread t = new Thread(() -> serve(s), "upload-standin-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			while (true) {
				ResponsePacket p = new ResponsePacket();
				if (!p.read(in)) {
					break;
				}
				byte[] answer = answer(p.header.cmd, p.body);
				if (answer == null) {
					break;
				}
				s.getOutputStream().write(new RequestPacket(p.header.seq, p.header.cmd, answer, false).toBytes());
				s.getOutputStream().flush();
			}
		} catch (IOException e) {
			// connection closed by the app
		} finally {
			open.remove(s);
			try {
				s.close();
			} catch (IOException e) {
				// closing anyway
			}
		}
	}

	/** @return the answer body, or null to cut the connection */
	private synchronized byte[] answer(int cmd, byte[] body) throws IOException {
		DataInputStream b = new DataInputStream(new ByteArrayInputStream(body));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		if (cmd == CMD_NOOP) {
			log.add("" + cmd);
		} else if (cmd == CMD_START) {
			b.readUTF(); // session key
			b.readLong(); // program id
			b.readLong(); // radio id
			String name = b.readUTF();
			b.readUTF(); // format
			int total = b.readInt();
			long id = nextUploadId++;
			received.put(id, 0);
			uploadIds.put(name, id);
			totals.put(id, total);
			file(id).delete();
			log.add(cmd + " " + id);
			out.writeInt(0);
			out.writeLong(id);
			out.writeLong(validForMs);
		} else if (cmd == CMD_PART) {
			long id = b.readLong();
			int offset = b.readInt();
			int len = b.readInt();
			byte[] data = new byte[len];
			b.readFully(data);
			log.add(cmd + " " + id + " " + offset);
			if (cutAtPart > 0 && --cutAtPart == 0) {
				return null;
			}
			Integer have = received.get(id);
			if (have == null || offset > have) {
				out.writeInt(1); // unknown upload or a gap
				out.writeInt(have == null ? 0 : have);
			} else {
				RandomAccessFile f = new RandomAccessFile(file(id), "rw");
				f.seek(offset);
				f.write(data);
				f.close();
				received.put(id, Math.max(have, offset + len));
				out.writeInt(0);
				out.writeInt(received.get(id));
			}
		} else if (cmd == CMD_COMMIT) {
			long id = b.readLong();
			int total = b.readInt();
			log.add(cmd + " " + id);
			boolean whole = received.containsKey(id) && received.get(id) == total && totals.get(id) == total;
			if (whole) {
				committed.add(id);
			}
			out.writeInt(whole ? 0 : 2);
		} else {
			log.add("" + cmd);
			out.writeInt(-1);
		}
		out.flush();
		return bytes.toByteArray();
	}
}
