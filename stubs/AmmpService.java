/*
 * A stand-in for the AMMP service, not a rebuild of it: it answers the client library's calls in
 * the plainest way, so that the example can run on this machine. Start it with
 *     java stubs/AmmpService.java PORT DIR [TOKEN]
 * It listens on 127.0.0.1:PORT and prints every request. Register and poll get DIR/egress.json
 * when it exists; a package file download gets DIR/<file id>. With TOKEN given, a request whose
 * Basic credentials do not carry that token gets 401.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;

public class AmmpService {
	private static final String EGRESS_CONTENT_TYPE = "application/vnd.ammp.egress.1+json";

	public static void main(final String[] args) throws IOException {
		final int port = Integer.parseInt(args[0]);
		final Path dir = Paths.get(args[1]);
		final String token = args.length > 2 ? args[2] : null;
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				answer(exchange, dir, token);
			} finally {
				exchange.close();
			}
		});
		server.start();
		System.out.println("AMMP stand-in listening on 127.0.0.1:" + port);
	}

	private static void answer(final HttpExchange exchange, final Path dir, final String token) throws IOException {
		final String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath();
		System.out.println(request);
		System.out.println(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		if (token != null && !carriesToken(exchange.getRequestHeaders().getFirst("Authorization"), token)) {
			reply(exchange, 401, null, null);
		} else if (request.matches("POST /ammp/assets/1/[^/]*")) {
			final Path egress = dir.resolve("egress.json");
			if (Files.isRegularFile(egress)) {
				reply(exchange, 200, EGRESS_CONTENT_TYPE, Files.readAllBytes(egress));
			} else {
				reply(exchange, 200, null, null);
			}
		} else if (request.matches("POST /ammp/(data|files)/1/[^/]+|PUT /ammp/packages/1/[^/]+/status/[^/]+")) {
			reply(exchange, 200, null, null);
		} else if (request.matches("GET /ammp/packages/1/files/[^/]+/[^/]+")) {
			final Path file = dir.resolve(request.substring(request.lastIndexOf('/') + 1));
			if (Files.isRegularFile(file)) {
				reply(exchange, 200, "application/octet-stream", Files.readAllBytes(file));
			} else {
				reply(exchange, 404, null, null);
			}
		} else {
			reply(exchange, 404, null, null);
		}
	}

	/*
	 * Basic credentials are Base64 of "identity:token".
	 */
	private static boolean carriesToken(final String header, final String token) {
		if (header == null || !header.startsWith("Basic ")) {
			return false;
		}
		try {
			final byte[] credentials = Base64.getDecoder().decode(header.substring("Basic ".length()));
			return new String(credentials, StandardCharsets.UTF_8).endsWith(":" + token);
		} catch (final IllegalArgumentException ex) {
			return false;
		}
	}

	private static void reply(final HttpExchange exchange, final int status, final String contentType,
			final byte[] content) throws IOException {
		if (contentType != null) {
			exchange.getResponseHeaders().set("Content-Type", contentType);
		}
		exchange.sendResponseHeaders(status, content == null ? -1 : content.length);
		if (content != null) {
			exchange.getResponseBody().write(content);
		}
	}
}
