/*
 * Checks the app's APIInteractorImpl against a local stub server for two calls: registering a push
 * token and downloading a file. Each test starts the server, builds the interactor on the
 * application context and the static URL, fires the call, and then polls with waitUntil, because
 * results arrive asynchronously, either in the server's records or through the listener.
 */
package garnodex.app;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import garnodex.app.APIdata.APIInteractor;
import garnodex.app.APIdata.APIInteractorImpl;
import garnodex.app.utils.ApplicationUtils;
import okhttp3.ResponseBody;
import stubserver.ApiServer;

/** The API calls no screen uses, through the app's own APIInteractorImpl. */
@RunWith(RobolectricTestRunner.class)
public class APIInteractorTest {

    private ApiServer server;
    private APIInteractorImpl api;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        api = new APIInteractorImpl(RuntimeEnvironment.getApplication(), ApplicationUtils.generateStaticURL());
    }

    @Test
    public void registerDeviceForPushRecordsTheToken() {
        api.registerDeviceForPush("token-abc", "2");
        // registerDeviceForPush gives nothing back, so the test polls the server's recorded token
        // requests instead of waiting on a callback.
        TestSupport.waitUntil(() -> !server.getDeviceTokens().isEmpty());
        assertEquals("token-abc", server.getDeviceTokens().get(0).get("device_token"));
        assertEquals("2", server.getDeviceTokens().get(0).get("business_app_user_id"));
    }

    @Test
    public void downloadFileFromServerGivesTheFileOrNotFound() throws Exception {
        // A one-slot array lets the anonymous listener store a result that the test thread can
        // read; null means no answer yet.
        String[] got = new String[1];
        APIInteractor.OnFileFoundListener listener = new APIInteractor.OnFileFoundListener() {
            @Override
            public void onFileFound(ResponseBody responseBody) {
                try {
                    got[0] = responseBody.string();
                } catch (IOException e) {
                    got[0] = e.toString();
                }
            }

            @Override
            public void onFailed(String message) {
                got[0] = message;
            }
        };
        api.downloadFileFromServer(listener, "files/terms.txt");
        TestSupport.waitUntil(() -> got[0] != null);
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/server/files/terms.txt")), StandardCharsets.UTF_8), got[0]);
        // Cleared so that the second wait ends only on the answer for the missing file, which
        // arrives through onFailed.
        got[0] = null;
        api.downloadFileFromServer(listener, "files/missing.txt");
        TestSupport.waitUntil(() -> got[0] != null);
        assertEquals("File was not found", got[0]);
    }
}
