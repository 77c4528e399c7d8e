/*
 * Stand-in for the publisher SDK's callback type (com.leiting.sdk.callback), not served by any
 * registry.
 */
package com.leiting.sdk.callback;

public interface Callable<T> {
    void call(T value);
}
