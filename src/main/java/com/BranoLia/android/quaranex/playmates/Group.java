package com.BranoLia.android.quaranex.playmates;

/**
 * 我的伙伴页面“群组”一栏中的一个群（该栏没有数据来源，列表只被清空和计数）
 */
public class Group {
}
