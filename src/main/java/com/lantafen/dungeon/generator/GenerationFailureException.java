package com.lantafen.dungeon.generator;

/**
 * Simple class extending RuntimeException.
 */
public class GenerationFailureException extends RuntimeException {

    /**
     * Base constructor.
     */
    public GenerationFailureException() {
    }

    /**
     * Constructor with message display.
     *
     * @param message
     */
    public GenerationFailureException(String message) {
        // Stored as the detail message that getMessage() returns.
        super(message);
    }

}
