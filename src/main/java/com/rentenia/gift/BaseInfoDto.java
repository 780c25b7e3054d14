package com.rentenia.gift;

/**
 * 列表中可显示的一项信息的基类，礼包详情的领取玩家为其子类 PlayerDto。
 */
public class BaseInfoDto {
}
