/*
 * Checked exception built from either a message or a cause; each constructor rejects a null
 * argument after the superclass call.
 */
package com.valraro.qdance.data.entity.exception;

import kotlin.jvm.internal.Intrinsics;

public final class MapperException extends Exception {
    public MapperException(String message) {
        super(message);
        Intrinsics.checkParameterIsNotNull(message, "message");
    }

    public MapperException(Throwable cause) {
        super(cause);
        Intrinsics.checkParameterIsNotNull(cause, "cause");
    }
}
