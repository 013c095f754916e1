package com.elterel.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** Starts the program: runs {@link AppSession} with JUnit as the runner and reports only its failures. */
public class Start {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppSession.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
