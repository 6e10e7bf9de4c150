// Stand-in for the payment-sign server at sign.example, which can't be reached from here: HTTPS on
// 127.0.0.1:443 (root only) with the JVM's key store, signing UC orders with its own key.
package sign;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

// Start it inside a Robolectric test: there TLS is Conscrypt's, as SunJSSE's fails beside it.
public class SignServer {
	public static final String API_KEY = "stand-in-api-key";

	public static void start() throws Exception {
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/api/sign/sign/platform/UC", exchange -> {
			Map<String, String> form = new HashMap<>();
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
				String[] field = pair.split("=", 2);
				form.put(field[0], field.length > 1 ? field[1] : "");
			}
			String reply = null, order = form.get("order_id"), notifyUrl = "https://sign.example/api/notify/UC";
			for (String key : new String[] {"order_id", "package_id", "amount"}) {
				if (reply == null && form.getOrDefault(key, "").isEmpty()) reply = "{\"success\":false,\"message\":\"" + key + "\"}";
			}
			if (reply == null) {
				String text = "accountId=" + form.get("channel_userid") + "amount=" + form.get("amount") + "callbackInfo=" + order
						+ "cpOrderId=" + order + "notifyUrl=" + notifyUrl + API_KEY;
				try {
					String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))));
					reply = "{\"success\":true,\"notifyurl\":\"" + notifyUrl + "\",\"message\":\"" + sign + "\"}";
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
			byte[] body = reply.getBytes(UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}
}
