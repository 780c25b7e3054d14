package com.rentenia.statistics;

/******************************
 * 
 * 事件id
 * 
 *******************************/
public class EventId {
}
