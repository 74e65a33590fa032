package com.melvavio.one.receiver;

/**
 * EventBus event with no content.
 */
public class EmptyMarker {
}
