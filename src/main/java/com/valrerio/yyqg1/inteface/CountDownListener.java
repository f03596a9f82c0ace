/*
 * Callback that reports a countdown's state as one of the two int constants declared here.
 */
package com.valrerio.yyqg1.inteface;

/**
 * 
 * ClassName: CountDownListener 
 * @Description: 开奖倒计时监听
 *
 */
public interface CountDownListener {
    public static final int COUNT_DOWNING = 1, COUNT_DOWNEND = 2;
    public void setCountDown(int isEnd);
}
