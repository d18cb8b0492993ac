package run;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A server on 127.0.0.1 for the tests of the web calls, answering GET and HEAD as a file server does:
 * /text, /png (the given bytes), /chunked (the text with no length given) and 404 for the rest.
 */
public class WebServer {
	public final HttpServer server;
	public final AtomicInteger hits = new AtomicInteger();

	public WebServer(final byte[] png) throws IOException {
		// Port 0 lets the system pick a free port; url reads it back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			hits.incrementAndGet();
			InputStream in = exchange.getRequestBody();
			// The request body is read to its end before any reply.
			while (in.read() >= 0) {
			}
			String path = exchange.getRequestURI().getPath();
			String method = exchange.getRequestMethod();
			byte[] body = path.matches("/(text|chunked)") ? "hello\nworld".getBytes("UTF-8") : path.equals("/png") ? png : null;
			if (!method.equals("GET") && !method.equals("HEAD"))
				exchange.sendResponseHeaders(405, -1);
			else if (body != null && method.equals("HEAD")) {
				// A HEAD reply is sent with length -1 and so carries no body, which is why its
				// length goes into the header by hand.
				exchange.getResponseHeaders().set("Content-length", "" + body.length);
				exchange.sendResponseHeaders(200, -1);
			} else
				exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1
						: path.equals("/chunked") ? 0 : body.length);
			OutputStream out = exchange.getResponseBody();
			if (body != null && method.equals("GET"))
				out.write(body);
			out.close();
		});
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}
}
