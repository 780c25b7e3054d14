/*
 * Stand-in for the IBM MQTT client's connect options (com.ibm.micro.client.mqttv3.MqttConnectOptions):
 * Eclipse Paho's options (user name, password, keep-alive, clean session).
 */
package com.ibm.micro.client.mqttv3;

public class MqttConnectOptions extends org.eclipse.paho.client.mqttv3.MqttConnectOptions {
}
