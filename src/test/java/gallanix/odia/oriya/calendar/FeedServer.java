package gallanix.odia.oriya.calendar;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * The local feed server that dev_feeds_url points at: answers &lt;feeds path&gt;NAME with the JSON put
 * under NAME, 404 otherwise; plus the waits the tests share.
 */
public class FeedServer {

	/**
	 * One server per JVM, because binding the dev_feeds_url port a second time would fail.
	 */
	private static FeedServer instance;

	public final Map<String, String> feeds = new ConcurrentHashMap<>();
	public final List<String> requests = new CopyOnWriteArrayList<>();

	private FeedServer(Context context) throws IOException {
		URI base = URI.create(context.getString(R.string.dev_feeds_url));
		HttpServer server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
		server.createContext(base.getPath(), exchange -> {
			// The request path after the base path, such as "holidays.json", used as the feed
			// name.
			String name = exchange.getRequestURI().getPath().substring(base.getPath().length());
			// Every request is recorded, including those that got a 404, so tests can assert what
			// was fetched.
			requests.add(name);
			String body = feeds.get(name);
			byte[] bytes = body == null ? new byte[0] : body.getBytes(UTF_8);
			// A length of -1 sends no body, which the 404 needs; writing the empty array
			// afterwards adds nothing.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
	}

	/** The running server, emptied. */
	public static synchronized FeedServer start() throws IOException {
		if (instance == null) {
			instance = new FeedServer(RuntimeEnvironment.getApplication());
		}
		// Clearing on every start keeps one test's feeds and requests from reaching the next,
		// while the server keeps running.
		instance.feeds.clear();
		instance.requests.clear();
		return instance;
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of a 20 ms sleep give about 10 s. The condition is checked once more after
		// the last round.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	/** The last activity that the app started, forgetting any others. */
	public static Intent nextStarted() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Clearing here leaves no older start for the next call to return.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return intent;
	}
}
