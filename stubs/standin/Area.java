// Stand-in for the app's servers: the base of one area of calls (courses, customers, the evaluation server, ...),
// with its own seed file beside shop.json and its own state.
package standin;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One area of the stand-in's calls. {@link ShopCalls} asks each area in turn for the calls that its
 * own switch doesn't answer; an area answers null for a path that isn't its own.
 */
public abstract class Area {

    /** A call that is refused before it is answered (no or stale login): its reply. */
    static final class Refusal extends RuntimeException {
        final Object reply;

        Refusal(Object reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }

    protected final ShopStore store;

    Area(ShopStore store) {
        this.store = store;
    }

    /** Reloads the area's seed and drops what its calls wrote; every reset calls it. */
    abstract void load();

    /** The reply to a call, or null when the call is not this area's. */
    abstract Object answer(Request request);

    /** The employee whose login the call's Token names; refuses the call when there is none. */
    protected ShopStore.Employee signedIn(Request request) {
        return store.signedIn(request.token);
    }

    /** Reads a seed file of stubs/standin (or {@code standin.dir}) into the given type. */
    protected static <T> T seed(String file, Class<T> type) {
        File seed = new File(ShopStore.seedFile().getParentFile(), file);
        try (Reader reader = new InputStreamReader(Files.newInputStream(seed.toPath()), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, type);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the stand-in's seed " + seed.getAbsolutePath(), e);
        }
    }

    protected static Object ok(Object data) {
        return ShopServer.reply(ShopCalls.OK, "", data);
    }

    protected static Object fail(int code, String msg) {
        return ShopServer.reply(code, msg, null);
    }

    /** A map of the keys and values given in turn, in that order. */
    protected static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
