/*
 * Holds a success flag and a message, both fixed by the constructor and then only readable, since
 * the class has no setters.
 */
package com.caldalor.sales.common;

public class StatusMessage {

    private boolean success;
    private String message;

    public StatusMessage(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

}
