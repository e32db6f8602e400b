/*
 * Starts a JDK HttpServer on a free local port before each test and stops it after. Its one
 * handler saves the method, raw path, Authorization header and UTF-8 body of each request, then
 * answers with the status, content type, length and bytes the test has set. Each test makes client
 * calls and compares the saved request with the exact text the client must send, or checks the
 * parsed result or the AmmpClientException thrown. The fields keep their values between calls
 * within a test, so later steps change only what differs.
 */
package com.lanrinor.toolkit.ammp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.lanrinor.toolkit.ammp.domain.Alarm;
import com.lanrinor.toolkit.ammp.domain.CoordinateLocation;
import com.lanrinor.toolkit.ammp.domain.DataItemSet;
import com.lanrinor.toolkit.ammp.domain.Event;
import com.lanrinor.toolkit.ammp.domain.FileUpload;
import com.lanrinor.toolkit.ammp.domain.PackageStatus;
import com.lanrinor.toolkit.ammp.domain.Transmission;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs each client call against an HTTP server on 127.0.0.1 that records the last request and
 * gives the reply set by the test.
 */
public class AmmpClientTest {
	/**
	 * The identity for model "Pump A", serial "42" and tn "t1" as it arrives in raw paths and in
	 * the Basic credentials, with the space percent-encoded.
	 */
	private static final String IDENTITY = "Pump%20A@t1!42";
	/**
	 * Holds one package p7 of priority 2 with one instruction f1, one send request for temp, and
	 * one set request with two items and time 5000.
	 */
	private static final String EGRESS = "{\"packages\":[{\"id\":\"p7\",\"priority\":2,"
			+ "\"instructions\":[{\"id\":\"f1\",\"fn\":\"a.bin\",\"fp\":\"/opt\"}]}],"
			+ "\"send\":[{\"items\":[\"temp\"]}],\"set\":[{\"items\":{\"mode\":\"eco\",\"level\":3},\"time\":5000}]}";

	private HttpServer server;
	private int status = 200;
	private String contentType;
	private byte[] reply = new byte[0];
	/** When set, the length sent in place of the reply's own: 0 sends it chunked. */
	private Long replyLength;
	/**
	 * Each request overwrites these, so a check sees only the last call.
	 */
	private String method;
	private String path;
	private String auth;
	private String body;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port; client() reads it back from getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			method = exchange.getRequestMethod();
			path = exchange.getRequestURI().getRawPath();
			auth = exchange.getRequestHeaders().getFirst("Authorization");
			body = new String(readAll(exchange.getRequestBody()), "UTF-8");
			if (contentType != null) {
				exchange.getResponseHeaders().set("Content-Type", contentType);
			}
			// A length of -1 sends no body. A set replyLength overrides the real length: 0 sends
			// chunked, and a larger number leaves the body short.
			exchange.sendResponseHeaders(status, replyLength != null ? replyLength : reply.length == 0 ? -1 : reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private AmmpClient client() {
		// Each call builds a new client, so the calls in a test do not share connections unless a
		// test keeps one client.
		return AmmpClient.getInstance(new Endpoint(Endpoint.HTTP, "127.0.0.1", server.getAddress().getPort()),
				new CommunicatingAsset("Pump A", "42", "t1").withToken("secret"));
	}

	private static byte[] readAll(final InputStream in) throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	@Test
	public void registerPostsIdentityAndPingRateWithBasicAuth() {
		final AmmpResult result = client().register(30);
		assertEquals("POST", method);
		assertEquals("/ammp/assets/1/", path);
		assertEquals("Basic " + Base64.getEncoder().encodeToString((IDENTITY + ":secret").getBytes()), auth);
		// The id object comes before p, and the member order inside id is fixed as well.
		assertEquals("{\"id\":{\"mn\":\"Pump A\",\"sn\":\"42\",\"tn\":\"t1\"},\"p\":30}", body);
		assertFalse(result.hasEgress());
	}

	@Test
	public void sendPostsTheTransmission() {
		final DataItemSet.Builder builder = new DataItemSet.Builder("temp", 21.5).acquisitionTime(new Date(1000));
		final Transmission transmission = new Transmission()
				.add(builder.build())
				.add(new Alarm.Builder("hot", 500).cause("sensor", "over").build())
				.add(new Event.Builder("boot", "started").priority(5).build())
				.add(new CoordinateLocation.Builder(1.5, -2.5).altitude(3).build());
		// Added after build, so the body must show only temp; a built set does not follow later
		// changes to its builder.
		builder.addDataItem("later", 1);
		client().send(transmission);
		assertEquals("POST /ammp/data/1/" + IDENTITY, method + " " + path);
		// Date(1000) is sent as t 1000. An entry without a priority gets dp 1, the event's
		// priority 5 gives dp 5, and altitude 3 is written as 3.0.
		assertEquals("{\"data\":[{\"di\":{\"temp\":21.5},\"dp\":1,\"t\":1000}],"
				+ "\"alarms\":[{\"n\":\"hot\",\"sv\":500,\"cn\":\"sensor\",\"cr\":\"over\",\"dp\":1}],"
				+ "\"events\":[{\"n\":\"boot\",\"d\":\"started\",\"dp\":5}],"
				+ "\"locations\":[{\"lat\":1.5,\"lon\":-2.5,\"alt\":3.0,\"dp\":1}]}", body);
	}

	@Test
	public void pollParsesEgressOnlyWithItsContentType() throws IOException {
		reply = EGRESS.getBytes("UTF-8");
		contentType = "application/vnd.ammp.egress.1+json";
		final AmmpResult result = client().poll();
		assertEquals("POST /ammp/assets/1/" + IDENTITY, method + " " + path);
		assertTrue(result.hasEgress());
		final EgressNotification egress = result.egressNotification();
		final Package pack = egress.packages().get(0);
		assertEquals("p7", pack.id());
		assertEquals(2, pack.priority());
		assertEquals("f1", pack.instructions().get(0).id());
		assertEquals("a.bin", pack.instructions().get(0).filename());
		assertEquals(Arrays.asList("temp"), egress.sendRequests().get(0).dataItems());
		final SetDataItemsRequest set = egress.setRequests().get(0);
		assertEquals("{mode=eco, level=3}", set.dataItems().toString());
		assertEquals(new Date(5000), set.time());

		// 1000 euro signs take 3000 bytes in UTF-8, and they must come back unchanged through the
		// reply and the parser.
		final StringBuilder note = new StringBuilder();
		for (int i = 0; i < 1000; i++) {
			note.append('\u20ac');
		}
		reply = ("{\"set\":[{\"items\":{\"note\":\"" + note + "\"}}]}").getBytes("UTF-8");
		assertEquals(note.toString(), client().poll().egressNotification().setRequests().get(0).dataItems().get("note"));

		// The header promises 100 bytes but only 8 arrive. The client reports the short reply with
		// statusCode 0, because no whole HTTP reply was read.
		replyLength = 100L;
		reply = "{\"set\":[".getBytes("UTF-8");
		assertEquals(0, assertThrows(AmmpClientException.class, () -> client().poll()).statusCode());

		replyLength = null;
		// The same truncated body is sent again, but with plain application/json it is not read as
		// egress, so the call succeeds without egress.
		contentType = "application/json";
		assertFalse(client().poll().hasEgress());
	}

	@Test
	public void uploadPostsHintAndFileAsMultipart() throws IOException {
		final File file = File.createTempFile("upload", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), "file content".getBytes("UTF-8"));
		client().upload(new FileUpload(file, "logs"));
		assertEquals("POST /ammp/files/1/" + IDENTITY, method + " " + path);
		// The hint part and its value logs must come before the file part, which carries the temp
		// file's name, and the file's text must follow that part.
		final int hint = body.indexOf("name=\"hint\"");
		final int part = body.indexOf("name=\"file\"; filename=\"" + file.getName() + "\"");
		assertTrue(body, 0 < hint && hint < body.indexOf("logs") && body.indexOf("logs") < part);
		assertTrue(body, body.indexOf("file content") > part);
	}

	@Test(timeout = 10000)
	public void downloadGivesContentAndSizeOrThrows() throws IOException {
		final PackageInstruction instruction = new PackageInstruction("f1", "down", "a.bin", "/opt");
		reply = "abc".getBytes("UTF-8");
		final FileDownload download = client().downloadPackageFile(instruction);
		assertEquals("GET /ammp/packages/1/files/" + IDENTITY + "/f1", method + " " + path);
		assertEquals("f1", download.id());
		assertEquals(3, download.size());
		assertEquals("abc", new String(readAll(download.content()), "UTF-8"));

		// A chunked reply has no length, so size reports 0 while the content is still read in
		// full.
		replyLength = 0L;
		final FileDownload chunked = client().downloadPackageFile(instruction);
		assertEquals(0, chunked.size());
		assertEquals("abc", new String(readAll(chunked.content()), "UTF-8"));

		replyLength = null;
		status = 404;
		reply = "missing".getBytes();
		final AmmpClient client = client();
		// more calls than the two connections that one client keeps for a host
		for (int i = 0; i < 3; i++) {
			// With three calls on one client, the test fails by its timeout if a failed download
			// holds on to its connection.
			assertEquals(404, assertThrows(AmmpClientException.class,
					() -> client.downloadPackageFile(instruction)).statusCode());
		}
	}

	@Test
	public void updatePackageStatusPutsStatusAndError() {
		client().updatePackageStatus(PackageStatus.failed("p7", 9));
		assertEquals("PUT /ammp/packages/1/p7/status/" + IDENTITY, method + " " + path);
		// failed gives st 3 with err 9; started gives st 1 and leaves err out, since its errorCode
		// is null.
		assertEquals("{\"st\":3,\"err\":9}", body);
		client().updatePackageStatus(PackageStatus.started("p7"));
		assertEquals("{\"st\":1}", body);
		assertNull(PackageStatus.started("p7").errorCode());
	}

	@Test(timeout = 10000)
	public void errorsCarryStatusAndOrigin() {
		// Three 401 replies on one client, under the timeout, each give a CLIENT-origin error
		// whose message reads unauthorized.
		status = 401;
		reply = "denied".getBytes();
		final AmmpClient client = client();
		AmmpClientException ex = null;
		for (int i = 0; i < 3; i++) {
			ex = assertThrows(AmmpClientException.class, () -> client.poll());
		}
		assertTrue(ex.getMessage().contains("Error Message: unauthorized"));
		assertEquals(AmmpClientException.ErrorOrigin.CLIENT, ex.origin());

		// The register overload without a ping rate still treats 204 as unexpected and keeps the
		// status in the exception.
		status = 204;
		reply = new byte[0];
		ex = assertThrows(AmmpClientException.class, () -> client().register());
		assertTrue(ex.getMessage().contains("Error Message: Unexpected Response"));
		assertEquals(204, ex.statusCode());

		// A 503 gives the AmmpServiceException subtype with SERVICE origin.
		status = 503;
		ex = assertThrows(AmmpServiceException.class, () -> client().poll());
		assertEquals(AmmpClientException.ErrorOrigin.SERVICE, ex.origin());
		assertEquals(503, ex.statusCode());

		final AmmpClient closed = client();
		// With the server stopped there is no HTTP reply at all, so statusCode is 0.
		server.stop(0);
		assertEquals(0, assertThrows(AmmpClientException.class, () -> closed.poll()).statusCode());
	}

	@Test
	public void clientReachesTheServiceThroughItsProxy() {
		// The .invalid name never resolves, so the call can only succeed by going to the proxy at
		// the test server's port.
		final Endpoint endpoint = new Endpoint(Endpoint.HTTP, "ammp.invalid")
				.withProxy("127.0.0.1", server.getAddress().getPort()).withTimeout(5000);
		final CommunicatingAsset asset = new CommunicatingAsset("m", "s");
		AmmpClient.getInstance(endpoint, asset).poll();
		// With no tn and no token, the identity is just m!s and no Authorization header is sent.
		assertEquals("POST /ammp/assets/1/m!s", method + " " + path);
		assertEquals(null, auth);
		assertThrows(NullPointerException.class, () -> AmmpClient.getInstance(null, asset));
		assertThrows(NullPointerException.class, () -> AmmpClient.getInstance(endpoint, null));
		// Proxy ports 0 and 70000 are both refused when the proxy is set, before any call is made.
		assertThrows(IllegalArgumentException.class, () -> endpoint.withProxy("proxy", 0));
		assertThrows(IllegalArgumentException.class, () -> endpoint.withProxy("proxy", 70000));
	}
}
