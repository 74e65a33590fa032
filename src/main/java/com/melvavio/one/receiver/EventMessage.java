/*
 * An immutable pair of an int type and an optional message; the account tests expect type 1 when
 * an official user's session was replaced.
 */
package com.melvavio.one.receiver;

/**
 * EventBus event: a numbered notice with an optional message.
 */
public class EventMessage {

    private int type;

    private String message;

    public EventMessage(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
