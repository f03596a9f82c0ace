package com.valrerio.yyqg1.inteface;

/**
 * 
 * ClassName: UnUpdateListener 
 * @Description: 版本未更新监听
 */
public abstract interface UnUpdateListener{

	/**
	 * Interfaces are implicitly abstract, so the abstract modifier adds nothing.
	 */
	public void onClick(boolean isExit, int id);
	
}
