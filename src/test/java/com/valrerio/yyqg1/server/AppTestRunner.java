package com.valrerio.yyqg1.server;

import com.valrerio.yyqg1.AppTestLifecycle;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs the app under Robolectric against one backend stand-in for the whole JVM: the server starts
 * on a free loopback port before any app class loads, the server setting points at it, and the
 * server's package is shared with the sandbox so that tests reach the same instance.
 */
public class AppTestRunner extends RobolectricTestRunner {
	public static final StandInServer SERVER = new StandInServer();

	static {
		try {
			System.setProperty(StandInServer.PROPERTY, SERVER.start());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected Class<? extends TestLifecycle> getTestLifecycleClass() {
		return AppTestLifecycle.class;
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("com.valrerio.yyqg1.server").build();
	}
}
