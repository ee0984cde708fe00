package com.hg.housekeeper;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that leaves the shop stand-in (package {@code standin}) to the JVM's own class
 * loader, so there is one server and one store per JVM however many sandboxes the tests use.
 */
public class ShopStandInRunner extends RobolectricTestRunner {

    public ShopStandInRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Classes under standin. come from the JVM's own loader, so ShopServer's static state is
        // shared by every sandbox. The trailing dot limits this to that package and its
        // subpackages.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin.")
                .build();
    }
}
