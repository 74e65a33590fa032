package com.melvavio.one.modules.operation;

import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.stub.host.Host;
import com.melvavio.stub.server.Store;
import com.melvavio.stub.server.StubServer;

/** The guest of the freshly installed app. */
final class Guest {

    private Guest() {
    }

    /** The device's guest, as the splash screen makes it through /app/setup. */
    static Store.User guest() {
        new AccountApi(new Object()).initSetup(null);
        Host.await(() -> new AccountApi(null).getUserId() != -1);
        return StubServer.store().user(new AccountApi(null).getUserId());
    }
}
