package com.valrerio.yyqg1.inteface;

/**
 * 
 * ClassName: UnUpdateListener 
 * @Description: 版本未更新监听
 */
public interface UnUpdateListener{

	public void onClick(boolean isExit, int id);
	
}
