package com.rentenia.swipe;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
