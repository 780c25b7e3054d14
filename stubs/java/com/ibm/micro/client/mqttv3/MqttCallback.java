/*
 * Stand-in for the IBM MQTT client's callback (com.ibm.micro.client.mqttv3.MqttCallback); MqttClient
 * hands Eclipse Paho's events on to it.
 */
package com.ibm.micro.client.mqttv3;

public interface MqttCallback {
	void connectionLost(Throwable cause);

	void deliveryComplete(MqttDeliveryToken token);

	void messageArrived(MqttTopic topic, MqttMessage message) throws Exception;
}
