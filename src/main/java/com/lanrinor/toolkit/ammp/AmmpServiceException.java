package com.lanrinor.toolkit.ammp;

/**
 * A <code>AmmpServiceException</code> represents some exception/problem that
 * occurred on the server/service side. The reason this is a runtime exception
 * is because in most cases there is not a lot that a caller can do at runtime
 * to recover from the error (e.g. a 500). It also means callers do not have to
 * special case the handling of service errors whether it is a 404 or a 500
 * response.
 * 
 */
public class AmmpServiceException extends AmmpClientException {

	/**
	 * This is solely a semantic separation between observable
	 * <code>AmmpClientException</code> types thrown by the client.
	 * @param message
	 * @param throwable
	 * @param builder
	 */
	AmmpServiceException(final String message, final Throwable throwable,
			final Builder builder) {
		// Created by AmmpClientException.Builder.build() when the status is 500 or above. The
		// package-private constructor keeps other packages from creating it directly.
		super(message, throwable, builder);
	};

}
