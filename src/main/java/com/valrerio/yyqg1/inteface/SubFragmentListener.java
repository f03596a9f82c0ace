/*
 * Callback that hands a support-library Fragment to whoever implements it.
 */
package com.valrerio.yyqg1.inteface;

import android.support.v4.app.Fragment;

/**
 * 
 * ClassName: SubFragmentListener 
 * @Description: Fragment监听
 *
 */
public interface SubFragmentListener{
    public void setNewFragment(Fragment fragment);
}
