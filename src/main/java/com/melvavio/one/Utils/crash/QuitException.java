/*
 * Marker exception that uninstall throws on the main thread so the crash-catching loop returns.
 */
package com.melvavio.one.Utils.crash;

final class QuitException extends RuntimeException {
    public QuitException(String detailMessage) {
        super(detailMessage);
    }
}
