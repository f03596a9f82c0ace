/*
 * Callback that fills a SwipeMenu with its items when asked to.
 */
package com.valrerio.yyqg1.view.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
