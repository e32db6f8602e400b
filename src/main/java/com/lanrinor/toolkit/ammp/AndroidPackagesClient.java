package com.lanrinor.toolkit.ammp;

import com.lanrinor.toolkit.ammp.domain.PackageStatus;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;

/**
 * Downloads package files and reports package status through the shared base client.
 */
class AndroidPackagesClient {

	/*
	 * common values
	 */
	private static final String PACKAGES_RESOURCE_PATH = "/ammp/packages/1/";
	private static final String UTF8 = "UTF-8";

	/*
	 * the base client that will do all of the heavy lifting. not perfect
	 * abstraction/design without being able to use generics.
	 */
	private final AndroidResourceClient baseClient;

	/**
	 * Instantiates a new packages resource.
	 * 
	 * @param baseClient
	 *            the base client to be used when executing HTTP calls
	 */
	AndroidPackagesClient(final AndroidResourceClient baseClient) {
		this.baseClient = baseClient;
	}

	/*
	 * Downloads a package file via a GET call. The caller will have to
	 * pull out the relevant parts from the returned response.
	 */
	HttpResponse downloadPackageFile(final PackageInstruction download) {

		// For example, package id "p7" and identity "dev1" give
		// "<base>/ammp/packages/1/files/dev1/p7".
		final String uri = new StringBuilder(baseClient.uri())
				.append(PACKAGES_RESOURCE_PATH)
				.append("files").append("/")
				.append(baseClient.identity()).append("/")
				.append(download.id()).toString();

		final HttpRequestBase get = new HttpGet(uri);

		return baseClient.request(get);
	}

	/*
	 * Updates a package status via a PUT call. The caller will have to
	 * pull out the relevant parts from the returned response.
	 */
	HttpResponse updatePackageStatus(final PackageStatus status) {

		final byte[] entity = status.toJson().toString().getBytes();

		// The order differs from the download path: package id first, then "status", then the
		// identity. For example: "<base>/ammp/packages/1/p7/status/dev1".
		final String uri = new StringBuilder(baseClient.uri())
				.append(PACKAGES_RESOURCE_PATH)
				.append(status.packageId()).append("/")
				.append("status").append("/") 
				.append(baseClient.identity()).toString();

		final HttpEntityEnclosingRequestBase put = new HttpPut(uri);
		put.setHeader("Content-Type", ContentType.APPLICATION_JSON.toString());
		put.setEntity(new ByteArrayEntity(entity));

		return baseClient.request(put);
	}


}
