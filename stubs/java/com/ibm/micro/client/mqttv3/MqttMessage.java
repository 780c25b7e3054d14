/*
 * Stand-in for the IBM MQTT client's message (com.ibm.micro.client.mqttv3.MqttMessage): Eclipse
 * Paho's message (payload and quality of service).
 */
package com.ibm.micro.client.mqttv3;

public class MqttMessage extends org.eclipse.paho.client.mqttv3.MqttMessage {
	public MqttMessage(byte[] payload) {
		super(payload);
	}
}
