/*
 * The reply is split into a State with code and msg and a raw JsonElement, so data of any shape
 * can be handed on. A field missing from the reply is left null, including state.
 */
package com.melvavio.one.lib.network.http.protocol;

import com.google.gson.JsonElement;

/**
 * Reply of the server: {state:{code,msg}, data:<json>}.
 */
public class ResponseData {

    private State state;

    private JsonElement data;

    public State getState() {
        return state;
    }

    /**
     * The data part as JSON text, for the callers to parse into their beans.
     */
    public String getData() {
        // toString gives compact JSON text. For example, data {"a":1} gives {"a":1}, and data "x"
        // keeps its quotes as "x". An absent or JSON-null data part gives null.
        return data == null || data.isJsonNull() ? null : data.toString();
    }

    public static class State {

        private int code;

        private String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
