/*
 * Stand-in for the IBM MQTT client's error (com.ibm.micro.client.mqttv3.MqttException): wraps the
 * error of Eclipse Paho, which does the work.
 */
package com.ibm.micro.client.mqttv3;

public class MqttException extends Exception {
	public MqttException(Throwable cause) {
		super(cause);
	}
}
