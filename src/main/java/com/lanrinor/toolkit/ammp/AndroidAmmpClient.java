package com.lanrinor.toolkit.ammp;

import com.lanrinor.toolkit.ammp.domain.FileUpload;
import com.lanrinor.toolkit.ammp.domain.PackageStatus;
import com.lanrinor.toolkit.ammp.domain.Transmission;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * An implementation of the ammp client that works in an Android processing
 * context.
 * 
 */
public class AndroidAmmpClient extends AmmpClient {

	/*
	 * content-type header value for egressed data
	 */
	private static final String EGRESS_CONTENT_TYPE = "application/vnd.ammp.egress.1+json";

	private final AndroidAssetsResourceClient assetsResourceClient;
	private final AndroidDataResourceClient dataResourceClient;
	private final AndroidFileUploadClient fileUploadClient;
	private final AndroidPackagesClient packagesClient;

	/**
	 * Package-private. Instances come from AmmpClient.getInstance, which has already rejected null
	 * arguments.
	 */
	AndroidAmmpClient(final Endpoint endpoint, final CommunicatingAsset asset) {

		final HttpClientBuilder clientBuilder = HttpClientBuilder.create();

		// A proxy is used only when a host is given. A proxy port without a host is ignored.
		if (endpoint.proxyHost() != null) {
			final HttpHost proxy = createProxyHost(endpoint.proxyHost(),
					endpoint.proxyPort());
			clientBuilder.setProxy(proxy);
		}
		// Only the connect timeout is set. Other request timeouts keep the library defaults.
		if(endpoint.timeout() != null){
		    final RequestConfig config = RequestConfig.custom().setConnectTimeout(endpoint.timeout()).build();
		    clientBuilder.setDefaultRequestConfig(config);
		}
		
		
		/*
		 * Notice constructor is intended to be package protected and clients
		 * should not be able to construct instances outside of this Android
		 * client library.
		 */
		final HttpClient httpClient = clientBuilder.build();

		/*
		 * build up the base client and create specialized clients that share
		 * the same base client instance to make HTTP calls. The base client
		 * must be created for each instance of the client because it contains
		 * the endpoint URI/communicating Asset identifier pair
		 */
		final AndroidResourceClient baseClient = new AndroidResourceClient(
				httpClient, endpoint.endpoint(), asset);
		// All four clients share one base client, so they use the same HTTP client, endpoint URI
		// and asset credentials.
		this.assetsResourceClient = new AndroidAssetsResourceClient(baseClient);
		this.dataResourceClient = new AndroidDataResourceClient(baseClient);
		this.fileUploadClient = new AndroidFileUploadClient(baseClient);
		this.packagesClient = new AndroidPackagesClient(baseClient);
	}

	@Override
	public AmmpResult register() {
		final Registration registration = new Registration(assetsResourceClient.baseClient.asset());
		final HttpResponse response = assetsResourceClient.register(registration);
		return handleResponse(response);
	}

	@Override
	public AmmpResult register(final int pingRate) {
		final Registration registration = new Registration(assetsResourceClient.baseClient.asset(),
				pingRate);
		final HttpResponse response = assetsResourceClient.register(registration);
		return handleResponse(response);
	}

	@Override
	public AmmpResult send(final Transmission transmission) {
		final HttpResponse response = dataResourceClient.send(transmission);
		return handleResponse(response);
	}

	@Override
	public AmmpResult poll() {
		final HttpResponse response = assetsResourceClient.poll();
		return handleResponse(response);
	}

	@Override
	public AmmpResult upload(final FileUpload upload) throws IOException {
		final HttpResponse response = fileUploadClient.upload(upload);
		return handleResponse(response);
	}

	@Override
	public FileDownload downloadPackageFile(final PackageInstruction download) {
		final HttpResponse response = packagesClient
				.downloadPackageFile(download);
		// Any status other than 200, or a failure reading the body, closes the response and ends
		// in an AmmpClientException that carries that status. On 200 the response is left open,
		// because FileDownload reads from its content stream. A reply without a length, such as
		// a chunked one, gives size 0.
		final int rc = response.getStatusLine().getStatusCode();
		try {
			if (rc == 200) {
				final Header length = response.getFirstHeader("Content-Length");
				return new FileDownload(download.id(), response.getEntity()
						.getContent(), length == null ? 0L : Long.parseLong(length.getValue()));
			}
		} catch (IOException ex) {
			ex.printStackTrace(System.err);
		} catch (IllegalStateException ex) {
			ex.printStackTrace(System.err);
		}
		HttpClientUtils.closeQuietly(response);
		throw new AmmpClientException.Builder("download failed", rc).build();
	}

	@Override
	public AmmpResult updatePackageStatus(final PackageStatus status) {
		HttpResponse response = packagesClient.updatePackageStatus(status);
		return handleResponse(response);
	}

	// SUPPORTING METHODS

	private HttpHost createProxyHost(final String proxyHost,
			final Integer proxyPort) {
		// Without a port, HttpHost uses the default port of its scheme.
		if (proxyPort != null) {
			return new HttpHost(proxyHost, proxyPort);
		} else {
			return new HttpHost(proxyHost);
		}
	}

	/*
	 * Handles the post-call processing for calls to the AMMP service endpoint.
	 * In particular: processing the egressed data (if applicable).
	 */
	private AmmpResult handleResponse(final HttpResponse response) {
		// The result must be built before closing, because egressAmmpResult reads the entity
		// stream and closing the response releases it. A status that throws closes it too.
		try {
			return createAmmpResult(response);
		} finally {
			HttpClientUtils.closeQuietly(response);
		}
	}

	/*
	 * Creates a method result from the given HTTP response. The actual
	 * processing logic is put in this method because we don't want to close the
	 * response from each individual branch of the logic.
	 */
	private AmmpResult createAmmpResult(final HttpResponse response) {
		String contentType = null;
		if (response.containsHeader("Content-Type")) {
			contentType = response.getFirstHeader("Content-Type").getValue();
		}
		int responseCode = response.getStatusLine().getStatusCode();

		// Only 200 yields a result. Any other status below 500, such as 204 or 404, throws with
		// origin CLIENT. Statuses of 500 and above were already thrown by
		// AndroidResourceClient.request.
		if (responseCode == 200) {
			// The content type must match exactly. A value carrying extra parameters gets an empty
			// result.
			if (EGRESS_CONTENT_TYPE.equals(contentType)) {
				return AmmpResult.egressAmmpResult(response);
			} else {
				return AmmpResult.emptyAmmpResult();
			}
		} else if (responseCode == 401) {
			throw new AmmpClientException.Builder("unauthorized", responseCode)
					.build();
		} else {
			throw new AmmpClientException.Builder("Unexpected Response",
					responseCode).build();
		}
	}

}
