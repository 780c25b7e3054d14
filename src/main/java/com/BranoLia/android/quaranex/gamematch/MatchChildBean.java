package com.BranoLia.android.quaranex.gamematch;

/**
 * 一个游戏的子游戏(同一游戏的其他渠道包)，MatchTableBean 按子游戏 id 存着
 */
public class MatchChildBean {
}
