package com.lanrinor.toolkit.ammp;

import com.lanrinor.toolkit.ammp.domain.Transmission;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;

/**
 * Posts data transmissions as JSON to "/ammp/data/1/<identity>" through the shared base client.
 */
class AndroidDataResourceClient {

	/*
	 * common values
	 */
	private static final String DATA_RESOURCE_PATH = "/ammp/data/1/";
	private static final String UTF8 = "UTF-8";

	/*
	 * the base client that will do all of the heavy lifting. not perfect
	 * abstraction/design without being able to use generics.
	 */
	private final AndroidResourceClient baseClient;

	/**
	 * Instantiates a new resource interactor.
	 * 
	 * @param baseClient
	 *            the base client to be used when executing HTTP calls
	 */
	AndroidDataResourceClient(final AndroidResourceClient baseClient) {
		this.baseClient = baseClient;
	}

	/*
	 * Send data to the service endpoint.
	 */
	HttpResponse send(final Transmission tranmission) {
		final byte[] entity = tranmission.toJson().toString().getBytes();

		// For example, identity "dev1" gives "<base>/ammp/data/1/dev1".
		final String uri = new StringBuilder(baseClient.uri())
				.append(DATA_RESOURCE_PATH)
				.append(baseClient.identity()).toString();

		final HttpEntityEnclosingRequestBase post = new HttpPost(uri);
		post.setHeader("Content-Type", ContentType.APPLICATION_JSON.toString());
		post.setEntity(new ByteArrayEntity(entity));

		return baseClient.request(post);
	}
}
