/*
 * Builds each test's Robolectric sandbox from a copy of the default instrumentation configuration
 * whose acquire rule also takes every javax.microedition.lcdui class.
 */
package com.talriro.androiddistrict;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric never loads javax.* classes into its sandbox, so the lcdui stand-ins in stubs/ would
 * link against Android classes outside it. This runner has the sandbox load them too, as the app's
 * own class loader does on a device. Each test gets a sandbox of its own, so the game's statics
 * start fresh as in a new app process.
 */
public class LcduiTestRunner extends RobolectricTestRunner {
    public LcduiTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /**
     * The configuration is rebuilt from the builder's fields because shouldAcquire can only be
     * changed in a subclass. Every other setting is carried over from the default one.
     */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder b =
                new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods,
                b.instrumentedPackages, b.instrumentedClasses, b.classesToNotAcquire,
                b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
                b.classesToNotInstrumentRegex) {
            @Override
            public boolean shouldAcquire(String name) {
                // Names under javax.microedition.lcdui are acquired; everything else falls back to
                // the default rule.
                return name.startsWith("javax.microedition.lcdui.") || super.shouldAcquire(name);
            }

            @Override
            public boolean equals(Object o) {
                // With identity equality, two configurations never compare equal, so no lookup
                // that matches configurations by equals can hand a test another test's sandbox.
                return o == this;
            }

            @Override
            public int hashCode() {
                // The hash follows the identity equals so the pair stays consistent.
                return System.identityHashCode(this);
            }
        };
    }
}
