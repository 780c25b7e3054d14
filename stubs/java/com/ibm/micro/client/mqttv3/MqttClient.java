/*
 * Stand-in for the IBM MQTT client (com.ibm.micro.client.mqttv3.MqttClient): a thin adapter on the
 * Eclipse Paho client, which connects to the broker and does the work.
 */
package com.ibm.micro.client.mqttv3;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;

public class MqttClient {
	private final org.eclipse.paho.client.mqttv3.MqttClient client;

	/** A null persistence keeps messages in memory. */
	public MqttClient(String serverURI, String clientId, MqttClientPersistence persistence) throws MqttException {
		try {
			client = new org.eclipse.paho.client.mqttv3.MqttClient(serverURI, clientId, persistence);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e);
		}
	}

	public void connect(MqttConnectOptions options) throws MqttException {
		try {
			client.connect(options);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e);
		}
	}

	public boolean isConnected() {
		return client.isConnected();
	}

	public void subscribe(String[] topicFilters, int[] qos) throws MqttException {
		try {
			client.subscribe(topicFilters, qos);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e);
		}
	}

	public MqttTopic getTopic(String topic) {
		return new MqttTopic(client.getTopic(topic));
	}

	public void disconnect() throws MqttException {
		try {
			client.disconnect();
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e);
		}
	}

	public void setCallback(final MqttCallback callback) {
		if (callback == null) {
			client.setCallback(null);
			return;
		}
		client.setCallback(new org.eclipse.paho.client.mqttv3.MqttCallback() {
			@Override
			public void connectionLost(Throwable cause) {
				callback.connectionLost(cause);
			}

			@Override
			public void messageArrived(String topic, org.eclipse.paho.client.mqttv3.MqttMessage message) throws Exception {
				MqttMessage arrived = new MqttMessage(message.getPayload());
				arrived.setQos(message.getQos());
				callback.messageArrived(getTopic(topic), arrived);
			}

			@Override
			public void deliveryComplete(IMqttDeliveryToken token) {
				callback.deliveryComplete(new MqttDeliveryToken(token));
			}
		});
	}
}
