/*
 * Runs every call of the AMMP client library once against an AMMP service, such as the stand-in
 * in stubs/AmmpService.java, and prints what each call returned:
 *     java -cp "target/classes:target/dependency/*" example/AmmpExample.java HOST PORT MODEL SERIAL TOKEN FILE
 */
import com.lanrinor.toolkit.ammp.AmmpClient;
import com.lanrinor.toolkit.ammp.AmmpClientException;
import com.lanrinor.toolkit.ammp.AmmpResult;
import com.lanrinor.toolkit.ammp.CommunicatingAsset;
import com.lanrinor.toolkit.ammp.EgressNotification;
import com.lanrinor.toolkit.ammp.Endpoint;
import com.lanrinor.toolkit.ammp.FileDownload;
import com.lanrinor.toolkit.ammp.Package;
import com.lanrinor.toolkit.ammp.PackageInstruction;
import com.lanrinor.toolkit.ammp.SendDataItemsRequest;
import com.lanrinor.toolkit.ammp.SetDataItemsRequest;
import com.lanrinor.toolkit.ammp.domain.Alarm;
import com.lanrinor.toolkit.ammp.domain.CoordinateLocation;
import com.lanrinor.toolkit.ammp.domain.DataItemSet;
import com.lanrinor.toolkit.ammp.domain.Event;
import com.lanrinor.toolkit.ammp.domain.FileUpload;
import com.lanrinor.toolkit.ammp.domain.PackageStatus;
import com.lanrinor.toolkit.ammp.domain.Transmission;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class AmmpExample {

	public static void main(final String[] args) throws IOException {
		if (args.length != 6) {
			System.err.println("usage: AmmpExample HOST PORT MODEL SERIAL TOKEN FILE");
			System.exit(2);
		}
		// Integer.parseInt throws NumberFormatException on a non-numeric port, so a bad PORT ends
		// the program before any connection is made.
		final Endpoint endpoint = new Endpoint(Endpoint.HTTP, args[0], Integer.parseInt(args[1]));
		// MODEL and SERIAL form the asset's identity, and TOKEN is sent in the Basic Authorization
		// header.
		final CommunicatingAsset asset = new CommunicatingAsset(args[2], args[3]).withToken(args[4]);
		final AmmpClient client = AmmpClient.getInstance(endpoint, asset);
		try {
			// The number goes into the register body as the p member; the test shows 30 sent as
			// "p":30.
			print("register", client.register(60));

			// All four entries go in one POST body, grouped under data, alarms, events and
			// locations. Entries without a priority are sent with dp 1.
			final Transmission transmission = new Transmission()
					.add(new DataItemSet.Builder("temperature", 21.5).addDataItem("running", true)
							.acquisitionTime(new Date()).build())
					.add(new Alarm.Builder("overheat", 500).cause("sensor", "above limit").build())
					.add(new Event.Builder("boot", "controller started").build())
					.add(new CoordinateLocation.Builder(59.91, 10.75).altitude(12).build());
			print("send", client.send(transmission));

			final AmmpResult poll = client.poll();
			print("poll", poll);
			// Each package is marked started, then its files are downloaded, then it is marked
			// success, so the service sees the status change on both sides of the downloads.
			for (final Package pack : poll.egressNotification().packages()) {
				print("package " + pack.id() + " started", client.updatePackageStatus(PackageStatus.started(pack.id())));
				for (final PackageInstruction instruction : pack.instructions()) {
					final FileDownload download = client.downloadPackageFile(instruction);
					// The content stream is closed without being read; only the id and the size
					// are printed. The size is 0 when the service sends the file chunked.
					download.content().close();
					System.out.println("downloaded file " + download.id() + ": " + download.size() + " bytes");
				}
				print("package " + pack.id() + " success", client.updatePackageStatus(PackageStatus.success(pack.id())));
			}

			// Reads the file named by FILE and posts it as a multipart body after a hint part
			// holding "example upload".
			print("upload", client.upload(new FileUpload(new File(args[5]), "example upload")));
		} catch (final AmmpClientException ex) {
			System.out.println("call failed:\n" + ex.getMessage());
		}
	}

	/**
	 * Prints whether the result has egress, then every package, send request and set request in
	 * the notification through their toString.
	 */
	private static void print(final String call, final AmmpResult result) {
		System.out.println(call + ": " + (result.hasEgress() ? "egress" : "no egress"));
		final EgressNotification egress = result.egressNotification();
		for (final Package pack : egress.packages()) {
			System.out.println("package\n" + pack);
		}
		for (final SendDataItemsRequest send : egress.sendRequests()) {
			System.out.println("send request\n" + send);
		}
		for (final SetDataItemsRequest set : egress.setRequests()) {
			System.out.println("set request\n" + set);
		}
	}
}
