/*
 * Base class for tests that run the whole app. A class-level hook starts the shared HTTP server
 * once. Before each launch, each test hooks the script bridge and points the app's API at that
 * server, and afterwards it detaches the game's event receiver. Subclasses then call act and read
 * the collected replies.
 */
package standin;

import app.core.GameSdk;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.sdk.game.event.BaseReceiver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app as the start does, against the backend stand-in: the game's script goes in through
 * act("{...}"), its replies are collected. Statics of the app live as long as the test class.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    // -Dstandin.port moves the server and the app's api_url, so that runs can go side by side.
    static final int PORT = Integer.getInteger("standin.port", BackendServer.PORT);
    protected static BackendServer server;
    protected final Start host = new Start();
    protected final List<JSONObject> replies = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // The null check keeps a single server for every test class that shares this static field,
        // and no hook here stops it.
        if (server == null) {
            server = BackendServer.start(PORT);
        }
    }

    @Before
    public void launch() throws Exception {
        CocosJavascriptJavaBridge.scriptSide = s -> {
            try {
                // The script call must hold one quoted JSON argument. For x('{"fc":"Login"}'), the
                // text between the first (' and the last ') is {"fc":"Login"}, with \' turned back
                // into '. A reply that is not JSON fails the test through the RuntimeException.
                replies.add(new JSONObject(s.substring(s.indexOf("('") + 2, s.lastIndexOf("')")).replace("\\'", "'")));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        };
        // This is set before launch, so the app's first Init already goes to the local server on
        // PORT.
        GameSdk.getInstance().getConfig().setApiUrl("http://127.0.0.1:" + PORT);
        host.launch();
    }

    // The game's receiver of this test's AppActivity leaves with it, as it would with the process.
    @After
    public void detachGame() throws Exception {
        // AAins is read as a static field of the class named by Start.GAME. gameSDKEventReceiver
        // is private, hence setAccessible. A null instance or receiver would throw here.
        Object game = Class.forName(Start.GAME).getField("AAins").get(null);
        java.lang.reflect.Field f = game.getClass().getDeclaredField("gameSDKEventReceiver");
        f.setAccessible(true);
        ((BaseReceiver) f.get(game)).detach();
    }

    protected void act(String... lines) throws Exception {
        for (String line : lines) {
            host.act(line);
        }
    }

    // The last reply for that fc, or null.
    protected JSONObject reply(String fc) {
        // The search runs from the newest reply back, so when an fc repeats, the latest reply
        // wins.
        for (int i = replies.size() - 1; i >= 0; i--) {
            if (fc.equals(replies.get(i).optString("fc"))) {
                return replies.get(i);
            }
        }
        return null;
    }
}
