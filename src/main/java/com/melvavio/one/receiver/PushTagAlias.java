/*
 * The deleted flag is public and can change later; url, gameIds, sourceTag and deleteAllowed are
 * fixed by the constructor, and gameIds is kept as the very list passed in.
 */
package com.melvavio.one.receiver;

import java.util.List;

/**
 * EventBus event: a download task was deleted.
 */
public class PushTagAlias {

    public boolean deleted;

    private String url;

    private List<String> gameIds;

    private String sourceTag;

    private boolean deleteAllowed;

    public PushTagAlias(boolean deleted, String url, List<String> gameIds, String sourceTag, boolean deleteAllowed) {
        this.deleted = deleted;
        this.url = url;
        this.gameIds = gameIds;
        this.sourceTag = sourceTag;
        this.deleteAllowed = deleteAllowed;
    }
}
