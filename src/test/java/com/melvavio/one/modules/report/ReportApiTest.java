/*
 * Sends one video play report through ReportApi as a guest and checks both what the callback
 * receives and the record the stub server kept. Host starts a new process before the test, with
 * the stub server already running.
 */
package com.melvavio.one.modules.report;

import com.google.gson.JsonObject;
import com.melvavio.one.Steps;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.stub.host.Host;
import com.melvavio.stub.server.Store;
import com.melvavio.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportApiTest {

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        Host.newProcess();
    }

    @Test
    public void aPlayReportIsRecordedForTheUserAndAnsweredSucc() {
        final AccountApi api = new AccountApi(this);
        Steps.guest();

        // Slot 0 takes the response code and slot 1 the flag. An error fills only slot 0, so the
        // wait below also ends on failure and the assertions then report it.
        final Object[] got = new Object[2];
        new ReportApi(this).report(ReportApi.REPORT_TYPE_VIDEO, "{\"seconds\":30,\"videoId\":101}", new ResultCallback<Boolean>() {
            @Override
            public void onData(int code, Boolean succ) {
                got[0] = code;
                got[1] = succ;
            }

            @Override
            public void onError(int code, String mesage) {
                got[0] = code;
            }
        });
        Host.await(() -> got[0] != null);

        assertEquals(200, got[0]);
        assertTrue((Boolean) got[1]);
        Store store = StubServer.store();
        JsonObject last;
        // The newest entry of the store's report list is taken while holding the store's monitor,
        // and it is expected to be the report just answered.
        synchronized (store) {
            List<JsonObject> reports = store.reports;
            last = reports.get(reports.size() - 1);
        }
        assertEquals(api.getUserId(), last.get("userId").getAsInt());
        // REPORT_TYPE_VIDEO is expected to be stored as type 1. The report data stays the exact
        // JSON text that was sent, not a parsed object.
        assertEquals(1, last.get("type").getAsInt());
        assertEquals("{\"seconds\":30,\"videoId\":101}", last.get("reportData").getAsString());
        assertTrue(last.get("succ").getAsBoolean());
    }
}
