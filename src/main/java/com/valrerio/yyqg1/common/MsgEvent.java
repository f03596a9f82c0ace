/*
 * Immutable event carrying an int type and an untyped payload. Receivers choose by type and cast
 * the payload to match.
 */
package com.valrerio.yyqg1.common;

/**
 * 
 * ClassName: MsgEvent 
 * @Description: EventBus消息（类型见MyConstants.EVENTBUS_TYPE_*）
 */
public class MsgEvent {

	private int mType;
	private Object mData;

	public MsgEvent(int type, Object data) {
		this.mType = type;
		this.mData = data;
	}

	public int getmType() {
		return mType;
	}

	public Object getmData() {
		return mData;
	}
}
