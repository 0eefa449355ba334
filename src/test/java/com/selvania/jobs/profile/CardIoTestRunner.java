package com.selvania.jobs.profile;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * card.io's classes are Java 7 class files without stack map frames, which the JVM refuses
 * ("Expecting a stackmap frame"); instrumented, they are rewritten with frames.
 */
public class CardIoTestRunner extends RobolectricTestRunner {
    public CardIoTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .addInstrumentedPackage("io.card.payment")
                .build();
    }
}
