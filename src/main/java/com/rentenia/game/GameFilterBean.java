package com.rentenia.game;

import com.rentenia.discuss.DiscussLabelEntity;

/**
 * 游戏筛选标签，与讨论组标签同样取自 ITag：id 是标签 id，labelId/labelName 是标签所属分类，state 表示是否已选。
 */
public class GameFilterBean extends DiscussLabelEntity {
}
