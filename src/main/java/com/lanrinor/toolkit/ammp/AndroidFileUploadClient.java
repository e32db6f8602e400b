package com.lanrinor.toolkit.ammp;

import com.lanrinor.toolkit.ammp.domain.FileUpload;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Uploads files as a multipart POST to "/ammp/files/1/<identity>" through the shared base client.
 */
class AndroidFileUploadClient {

	/*
	 * common values
	 */
	private static final String FILES_RESOURCE_PATH = "/ammp/files/1/";
	private static final String UTF8 = "UTF-8";

	/*
	 * the base client that will do all of the heavy lifting. not perfect
	 * abstraction/design without being able to use generics.
	 */
	private final AndroidResourceClient baseClient;

	/**
	 * Instantiates a new file upload resource.
	 * 
	 * @param baseClient
	 *            the base client to be used when executing HTTP calls
	 */
	AndroidFileUploadClient(final AndroidResourceClient baseClient) {
		this.baseClient = baseClient;
	}

	/*
	 * Upload a file to the service endpoint.
	 */
	HttpResponse upload(final FileUpload upload) throws IOException {

		final String uri = new StringBuilder(baseClient.uri())
				.append(FILES_RESOURCE_PATH)
				.append(baseClient.identity()).toString();

		// No Content-Type is set by hand. The multipart entity supplies its own, including the
		// part boundary.
		final HttpEntityEnclosingRequestBase post = new HttpPost(uri);

		final MultipartEntityBuilder mpEntityBuilder = MultipartEntityBuilder
				.create();

		// The "hint" part is left out when the hint is null. The "file" part is always sent, after
		// any hint.
		if (upload.hint() != null) {
			mpEntityBuilder.addPart("hint", new StringBody(upload.hint(),
					ContentType.TEXT_PLAIN));
		}
		mpEntityBuilder.addPart("file",
				new FileBody(upload.file()));

		final HttpEntity mpEntity = mpEntityBuilder.build();
		post.setEntity(mpEntity);

		return baseClient.request(post);

	}

}
