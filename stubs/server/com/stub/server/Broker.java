/*
 * The push side of the stand-in server: a real MQTT broker (Moquette, from Maven Central) on a free
 * port of 127.0.0.1, whose host and port it puts in the system properties quaranex.mqtt.host and
 * quaranex.mqtt.port (read by the app's com.rentenia.push.PushService), and a client of its own
 * (Paho) that publishes the server's messages. The app subscribes to bigplayer/<its mac> and
 * bigplayer/system; a message for a user goes to the topic of the mac that the user's requests
 * carried (seen), or to bigplayer/system when that is not known (the app keeps only those whose
 * tid is its user).
 */
package com.stub.server;

import io.moquette.broker.Server;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class Broker {

	/** The broker of the server started last in this JVM. */
	static Broker running = null;

	private final Server server = new Server();
	private final MqttClient client;
	private final int port;
	/** uid -> mac of the device that the user's latest request came from */
	private final Map<String, String> macs = new HashMap<String, String>();

	public Broker() throws Exception {
		Properties p = new Properties();
		p.setProperty("host", "127.0.0.1");
		ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		port = free.getLocalPort();
		free.close();
		p.setProperty("port", String.valueOf(port));
		p.setProperty("websocket_port", "disabled");
		p.setProperty("allow_anonymous", "true");
		p.setProperty("persistence_enabled", "false");
		p.setProperty("telemetry_enabled", "false");
		server.startServer(p);
		System.setProperty("quaranex.mqtt.host", "127.0.0.1");
		System.setProperty("quaranex.mqtt.port", String.valueOf(port));
		client = new MqttClient(url(), "stub-server", new MemoryPersistence());
		MqttConnectOptions options = new MqttConnectOptions();
		options.setCleanSession(true);
		// the broker binds its port in the background: wait for it
		for (int i = 0; !client.isConnected(); i++) {
			try {
				client.connect(options);
			} catch (MqttException e) {
				if (i == 50) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
		running = this;
	}

	public String url() {
		return "tcp://127.0.0.1:" + port;
	}

	/** Remembers the mac that a signed-in user's request carries. */
	public synchronized void seen(Request req) {
		String mac = req.get("mac", req.get("macAddress", ""));
		String uid = req.get("uid", req.get("fid", ""));
		if (mac.length() > 0 && uid.length() > 0 && !"0".equals(uid)) {
			macs.put(uid, mac);
		}
	}

	/** The topic that reaches the user's device. */
	public synchronized String topic(String uid) {
		String mac = macs.get(uid);
		return "bigplayer/" + (mac == null ? "system" : mac);
	}

	/** Sends a message (the JSON of one push, with its tid) to its user. */
	public void push(String json, String tid) throws Exception {
		client.publish(topic(tid), json.getBytes("UTF-8"), 0, false);
	}
}
