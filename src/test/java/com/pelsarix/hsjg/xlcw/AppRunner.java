package com.pelsarix.hsjg.xlcw;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs each test in a sandbox of its own, so that every test boots the app with fresh statics, as
 * a new process would (the app's singletons live for the process). The server stand-in stays
 * outside the sandboxes: one server for all the tests.
 */
public class AppRunner extends RobolectricTestRunner {
    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /**
     * Classes in the "server." package are loaded once, outside every sandbox, so StubServer's
     * statics (its log and queued failures) carry from one test into the next.
     */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // the class list is part of the sandbox cache key: one name per test gives each its own
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("server.")
                .doNotAcquireClass("sandbox." + method.getDeclaringClass().getName() + "." + method.getName())
                .build();
    }
}
