package com.engine.listener;

/**
 * Holder of the plain no-argument callback.
 */
public class JustListener {

    public interface JustaListener {
        void listen();
    }
}
