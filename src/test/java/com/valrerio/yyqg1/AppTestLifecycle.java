package com.valrerio.yyqg1;

import com.valrerio.yyqg1.activity.MainActivity;
import com.valrerio.yyqg1.application.App;
import com.valrerio.yyqg1.entity.UserEntity;

import org.robolectric.DefaultTestLifecycle;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

/** Each test starts as a new install: nobody logged in, no state kept in the app's statics. */
public class AppTestLifecycle extends DefaultTestLifecycle {
	@Override
	public void beforeTest(Method method) {
		UserEntity.m_userEntity = null;
		ReflectionHelpers.setStaticField(App.class, "mUserPreferences", null);
		ReflectionHelpers.setStaticField(MainActivity.class, "isExit", false);
		super.beforeTest(method);
	}
}
