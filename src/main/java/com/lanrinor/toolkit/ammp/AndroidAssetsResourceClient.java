package com.lanrinor.toolkit.ammp;

import com.lanrinor.toolkit.util.Preconditions;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;

/**
 * Class that has implementations of adapters for the service endpoint that have
 * for URIs of the pattern "/ammp/assets/1/*".
 */
class AndroidAssetsResourceClient {

	/*
	 * common values
	 */
	private static final String ASSETS_RESOURCE_PATH = "/ammp/assets/1/";
	private static final String UTF8 = "UTF-8";

	/*
	 * the base client that will do all of the heavy lifting. not perfect
	 * abstraction/design without being able to use generics.
	 */
	final AndroidResourceClient baseClient;

	/**
	 * Instantiates a new resource interactor.
	 * 
	 * @param baseClient
	 *            the base client to be used when executing HTTP calls
	 */
	AndroidAssetsResourceClient(final AndroidResourceClient baseClient) {
		// A null base client is rejected here at construction rather than on the first request.
		this.baseClient = Preconditions.checkNotNull(baseClient);
	}

	/**
	 * <p>Polls for any egressed payloads on the service.</p>
	 * <p>The resource path is the assets path followed by the communicating
	 * asset identifier.</p>
	 * <p>All HTTP POST commands are done with <code>Connection: close</code> to help alleviate the strain 
	 * on the listening server caused by many open sockets build up.</p>
	 * 
	 * @return the response from the HTTP service
	 */
	HttpResponse poll() {

		// The base URI is followed directly by the path. For example, identity "dev1" gives
		// "<base>/ammp/assets/1/dev1", so a base ending in "/" would produce a double slash.
		final String uri = new StringBuilder(baseClient.uri())
				.append(ASSETS_RESOURCE_PATH)
				.append(baseClient.identity()).toString();

		// A poll sends no body. The asset is identified by the path and, when a token is set, by
		// the Authorization header.
		final HttpEntityEnclosingRequestBase post = new HttpPost(uri);

		return baseClient.request(post);
	}

	/**
	 * <p>Creates a new registration on the service.</p>
	 * <p>All HTTP POST commands are done with <code>Connection: close</code> to help alleviate the strain 
	 * on the listening server caused by many open sockets build up.</p>
	 * 
	 * @param registration
	 *            the registration data for the controller
	 * @return the response from the HTTP service
	 */
	HttpResponse register(final Registration registration) {
		final byte[] entity = registration.toJson().toString().getBytes();

		// Registration posts to the collection path without the asset identity. The identity
		// travels only in the Authorization header, when a token is set.
		final String uri = new StringBuilder(baseClient.uri())
				.append(ASSETS_RESOURCE_PATH).toString();

		final HttpEntityEnclosingRequestBase post = new HttpPost(uri);
		post.setHeader("Content-Type", ContentType.APPLICATION_JSON.toString());
		post.setEntity(new ByteArrayEntity(entity));

		return baseClient.request(post);
	}

}
