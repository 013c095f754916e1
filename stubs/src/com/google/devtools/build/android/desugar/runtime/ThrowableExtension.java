// Stand-in for the desugar runtime's ThrowableExtension
// (com.google.devtools.build.android.desugar.runtime), which no registry serves: on Java 8+
// the throwable's own printStackTrace does the work.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
