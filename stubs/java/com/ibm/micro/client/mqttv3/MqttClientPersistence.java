/*
 * Stand-in for the IBM MQTT client's message store (com.ibm.micro.client.mqttv3.MqttClientPersistence):
 * the same contract as Eclipse Paho's store, which is handed the store as it is.
 */
package com.ibm.micro.client.mqttv3;

public interface MqttClientPersistence extends org.eclipse.paho.client.mqttv3.MqttClientPersistence {
}
