package com.lanrinor.toolkit.ammp;

import com.lanrinor.toolkit.ammp.domain.FileUpload;
import com.lanrinor.toolkit.ammp.domain.PackageStatus;
import com.lanrinor.toolkit.ammp.domain.Transmission;
import com.lanrinor.toolkit.util.Preconditions;

import java.io.IOException;

/**
 * This class provides a way to exchange information with the AMMP Harmony
 * service endpoint in a straight-forward and developer-friendly manner. This
 * class makes it straight-forward to exchange information with the AMMP Harmony
 * service endpoint via AMMP client library method calls without having to be
 * concerned with creating socket connections or managing the lifecycle of those
 * connections. Obviously, the AMMP service that this class interacts with must
 * comply with the AMMP standard. The AMMP Harmony services are just one of many
 * possible implementations of this service specification.
 */
public abstract class AmmpClient {

	/*
	 * the name of the Java HTTP client class
	 */
	private static final String HTTPCLIENT_CLASSNAME = "com.oracle.httpclient.HttpClient";

	/**
	 * Instantiates a new instance of the <code>AmmpClient</code> class. The
	 * returned instance augments/supports the Apache HTTP client library to
	 * make it straight-forward to exchange AMMP data with an AMMP-compliant
	 * cloud service.
	 * 
	 * 
	 * @param endpoint
	 *            the endpoint information for the AMMP-compliant service with
	 *            which this <code>CommunicatingAsset</code> will exchange data
	 * @param asset
	 *            the identity and credential of the AMMP-compliance asset that
	 *            is exchanging data with the service
	 * @return a valid instance of an implementation of the
	 *         <code>AmmpClient</code> class
	 */
	public static AmmpClient getInstance(final Endpoint endpoint,
			final CommunicatingAsset asset) {
		// Both arguments are checked here so the Android client can read the proxy, timeout, URI
		// and identity settings without null checks of its own.
		Preconditions.checkNotNull(endpoint, "arg <endpoint> cannot be null");
		Preconditions.checkNotNull(asset, "arg <asset> cannot be null");

		// Every call returns a new AndroidAmmpClient. Each one builds its own HTTP client from
		// this endpoint, so instances never share connections or settings. Callers see only the
		// abstract type.
		return new AndroidAmmpClient(endpoint, asset);
	}

	/**
	 * Registers the controller with the AMMP environment and returns any egress
	 * data that may be ready for the controller to process.
	 * 
	 * @return the result of the registration
	 * @see com.lanrinor.toolkit.ammp.AmmpResult
	 */
	public abstract AmmpResult register();

	/**
	 * Registers the controller with the AMMP environment and returns any egress
	 * data that may be ready for the controller to process.
	 * 
	 * @param pingRate
	 *            the rate at which the asset is willing to support polling.
	 * @return the result of the registration
	 * @see com.lanrinor.toolkit.ammp.AmmpResult
	 */
	public abstract AmmpResult register(int pingRate);

	/**
	 * Send data to the AMMP environment.
	 * 
	 * @param transmission
	 *            the transmission being sent to the AMMP service
	 * @return the results from this send operation
	 */
	public abstract AmmpResult send(Transmission transmission);

	/**
	 * Poll the AMMP service for pending egress (configuration, data request,
	 * instruction set) operations for this controller.
	 * 
	 * @return the results from this poll operation
	 */
	public abstract AmmpResult poll();

	/**
	 * Uploads a file to the AMMP-compliant cloud service.
	 * 
	 * @param upload
	 *            the file upload that is to be sent to the AMMP service
	 * @return the results from this upload operation
	 * @throws IOException
	 * @see com.lanrinor.toolkit.ammp.AmmpResult
	 */
	public abstract AmmpResult upload(FileUpload upload) throws IOException;

	/**
	 * Downloads a package file from the AMMP-compliant cloud service.
	 * 
	 * @param download
	 * @return the downloaded file
	 * @see com.lanrinor.toolkit.ammp.FileDownload
	 */
	public abstract FileDownload downloadPackageFile(
			PackageInstruction download);

	/**
	 * Updates a package's status with the AMMP-compliant cloud service.
	 * 
	 * @param status
	 * @return the results from this update operation
	 */
	public abstract AmmpResult updatePackageStatus(PackageStatus status);

}
