package com.rentenia.statistics;

/******************************
 * 
 * 页面id
 * 
 *******************************/
public class PageId {
}
