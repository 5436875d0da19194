// Stand-in for the shipboard AIS Wi-Fi box (an HF2211 serial-to-Wi-Fi module behind an AIS
// receiver with GPS), a device that cannot be had here. It is a small TCP server on 127.0.0.1
// (port 18081 by default). Each client that connects (and sends its "start" line) gets the
// NMEA/AIS sentences of a small data file, one per CRLF line, framed as
// "deviceNum=<n>&sign=<HEX>&", where HEX is the AES/CBC/NoPadding cipher (key and IV the 16-char
// key, text padded with '0' to 16 bytes, upper-case hex) of "content<sentence>deviceNum<n>".
// After the data the connection stays open until stop().
package device.aiswifi;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AisWifiBox {
	public static final int DEFAULT_PORT = 18081;
	/** Data file on the class path: one sentence a line, '#' starts a comment. */
	public static final String DEFAULT_DATA = "/device/aiswifi/ais_box.nmea";
	public static final String DEVICE_NUM = "HF2211A0001";
	private static final String KEY = "YOUR_16_CHAR_KEY";

	private static AisWifiBox running;

	private final ServerSocket server;
	private final List<String> sentences;
	private final List<Socket> clients = new ArrayList<>();
	private volatile boolean stopped;

	private AisWifiBox(int port, List<String> sentences) throws IOException {
		this.sentences = sentences;
		server = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(this::acceptLoop, "ais-wifi-box");
		t.setDaemon(true);
		t.start();
	}

	public static synchronized void start() throws IOException {
		start(DEFAULT_PORT, null);
	}

	/**
	 * @param dataFile a file of sentences, or null for the default data on the class path
	 */
	public static synchronized void start(int port, File dataFile) throws IOException {
		stop();
		InputStream in = dataFile != null ? new FileInputStream(dataFile)
				: AisWifiBox.class.getResourceAsStream(DEFAULT_DATA);
		if (in == null) {
			throw new IOException("no AIS box data " + DEFAULT_DATA);
		}
		running = new AisWifiBox(port, readSentences(in));
	}

	public static synchronized void stop() {
		if (running != null) {
			running.close();
			running = null;
		}
	}

	public static synchronized int getPort() {
		return running == null ? -1 : running.server.getLocalPort();
	}

	/** The line the box sends for one sentence. */
	public static String frame(String sentence) {
		String plain = "content" + sentence + "deviceNum" + DEVICE_NUM;
		return "deviceNum=" + DEVICE_NUM + "&sign=" + encrypt(plain) + "&";
	}

	private static List<String> readSentences(InputStream in) throws IOException {
		List<String> list = new ArrayList<>();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.US_ASCII))) {
			String line;
			while ((line = r.readLine()) != null) {
				line = line.trim();
				if (!line.isEmpty() && !line.startsWith("#")) {
					list.add(line);
				}
			}
		}
		return list;
	}

	private static String encrypt(String plain) {
		try {
			StringBuilder text = new StringBuilder(plain);
			while (text.length() % 16 != 0) {
				text.append('0');
			}
			byte[] key = KEY.getBytes(StandardCharsets.UTF_8);
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
			byte[] enc = cipher.doFinal(text.toString().getBytes(StandardCharsets.US_ASCII));
			StringBuilder hex = new StringBuilder();
			for (byte b : enc) {
				hex.append(String.format("%02X", b & 0xFF));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private void acceptLoop() {
		while (!stopped) {
			try {
				final Socket s = server.accept();
				synchronized (clients) {
					clients.add(s);
				}
				Thread t = new Thread(() -> serve(s), "ais-wifi-box-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket s) {
		try {
			InputStream in = s.getInputStream();
			// The app writes "start" once connected; the box waits briefly for it.
			s.setSoTimeout(3000);
			try {
				new BufferedReader(new InputStreamReader(in, StandardCharsets.US_ASCII)).readLine();
			} catch (SocketTimeoutException ignored) {
			}
			OutputStream out = s.getOutputStream();
			for (String sentence : sentences) {
				if (stopped) {
					return;
				}
				out.write((frame(sentence) + "\r\n").getBytes(StandardCharsets.US_ASCII));
				out.flush();
				Thread.sleep(50);
			}
			s.setSoTimeout(0);
			while (!stopped && in.read() >= 0) {
				// keep the link open until the app or stop() closes it
			}
		} catch (IOException | InterruptedException ignored) {
		} finally {
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
	}

	private void close() {
		stopped = true;
		try {
			server.close();
		} catch (IOException ignored) {
		}
		synchronized (clients) {
			for (Socket s : clients) {
				try {
					s.close();
				} catch (IOException ignored) {
				}
			}
			clients.clear();
		}
	}
}
