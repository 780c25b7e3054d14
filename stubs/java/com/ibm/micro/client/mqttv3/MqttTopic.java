/*
 * Stand-in for the IBM MQTT client's topic (com.ibm.micro.client.mqttv3.MqttTopic): hands on to
 * Eclipse Paho's topic.
 */
package com.ibm.micro.client.mqttv3;

public class MqttTopic {
	private final org.eclipse.paho.client.mqttv3.MqttTopic topic;

	MqttTopic(org.eclipse.paho.client.mqttv3.MqttTopic topic) {
		this.topic = topic;
	}

	public String getName() {
		return topic.getName();
	}

	public MqttDeliveryToken publish(MqttMessage message) throws MqttException {
		try {
			return new MqttDeliveryToken(topic.publish(message));
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttException(e);
		}
	}
}
