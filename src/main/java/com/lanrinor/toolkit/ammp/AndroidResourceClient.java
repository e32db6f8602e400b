/*
 * Wraps one shared HTTP client, base URI and asset for the resource clients, which build request
 * URIs from uri() and identity() and pass requests to request(). That method adds headers,
 * executes the request and hands back any response with status below 500, which the caller must
 * close. A status of 500 or more closes the response and throws an AmmpServiceException. If
 * execution fails, it throws an AmmpClientException with status 0.
 */
package com.lanrinor.toolkit.ammp;

import com.lanrinor.toolkit.util.Base64;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.HttpClientUtils;

class AndroidResourceClient {

	private final HttpClient httpClient;
	private final CommunicatingAsset asset;
	private final String uri;

	AndroidResourceClient(final HttpClient httpClient, final String uri,
			final CommunicatingAsset asset) {
		this.httpClient = httpClient;
		this.uri = uri;
		this.asset = asset;
	}

	protected HttpClient httpClient() {
		return httpClient;
	}

	protected String uri() {
		return uri;
	}

	protected String identity() {
		return asset.identity();
	}

	protected CommunicatingAsset asset() {
		return this.asset;
	}

	/*
	 * Executes the passed-in request using the configured HTTP client.
	 */
	protected HttpResponse request(final HttpRequestBase request) {
		request.setHeader("Connection", "close");
		// Without a token no Authorization header is sent.
		if (this.asset.token() != null) {
			request.setHeader("Authorization", createAuthHeader());
		}

		HttpResponse response = null;
		try {
			response = httpClient.execute(request);
		} catch (IOException ex) {
			ex.printStackTrace(System.err);
		}

		// Null only when execute threw an IOException.
		if (response != null) {
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode < 500) {
				// statuses below 500 are handed back to the caller
				return response;
			} else {
				// Closed here because the caller never receives this response.
				HttpClientUtils.closeQuietly(response);
				throw new AmmpClientException.Builder("AMMP fatal service error <" + statusCode + ">", statusCode).build();
			}
		} else {
			throw new AmmpClientException.Builder("AMMP service error. No response obtained.", 0).build();
			
		}

	}

	protected String createAuthHeader() {
		// For identity "a1" and token "t", the header is "Basic " followed by the Base64 of
		// "a1:t".
		String authString = identity() + ":" + this.asset.token();
		return "Basic " + Base64.encode(authString);
	}

}
