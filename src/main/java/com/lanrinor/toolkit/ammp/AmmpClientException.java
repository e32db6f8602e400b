package com.lanrinor.toolkit.ammp;

/**
 * A <code>AmmpClientException</code> represents some exception/problem that
 * occurred while exchanging data with the AMMP service. The reason this is a
 * runtime exception is because in most cases there is not a lot that a caller
 * can do at runtime to recover from the error. It also means callers do not
 * have to special case the handling of errors whether it is a 404 or a 500
 * response.
 * 
 */
public class AmmpClientException extends RuntimeException {

	/**
	 * CLIENT covers every status below 500, including 0, which is used when no response was
	 * obtained. SERVICE covers 500 and above.
	 */
	enum ErrorOrigin {
		CLIENT, SERVICE;
	}

	/**
	 * This is boxed so the message-only constructors can leave it null. Exceptions made by the
	 * builder always carry a status.
	 */
	protected final Integer statusCode;
	protected final ErrorOrigin origin;
	protected final String serviceName;

	public static class Builder {

		private final String message;
		private final Throwable throwable;
		private final int statusCode;

		private String errorCode;
		private ErrorOrigin origin;
		private String serviceName;

		public Builder(final String message, final int statusCode) {
			this.message = message;
			this.throwable = null;
			this.statusCode = statusCode;
			// The origin is fixed by the status alone. For example, 503 gives SERVICE and build()
			// returns an AmmpServiceException, while 401 or 404 gives CLIENT.
			if (statusCode >= 500) {
				this.origin = ErrorOrigin.SERVICE;
			} else {
				this.origin = ErrorOrigin.CLIENT;
			}
		}

		public Builder(final String message, final Throwable throwable,
				final int statusCode) {
			this.message = message;
			this.throwable = throwable;
			this.statusCode = statusCode;
			if (statusCode >= 500) {
				this.origin = ErrorOrigin.SERVICE;
			} else {
				this.origin = ErrorOrigin.CLIENT;
			}
		}

		/**
		 * Create a new instance of AmmpClientException, or of
		 * AmmpServiceException when the origin is the service.
		 * 
		 * @return the new exception
		 */
		public AmmpClientException build() {
			// Choosing the subclass here lets callers catch AmmpServiceException apart from other
			// client errors.
			switch (this.origin) {
			case SERVICE:
				return new AmmpServiceException(this.message, this.throwable,
						this);
			case CLIENT:
				return new AmmpClientException(this.message, this.throwable,
						this);
			default:
				throw new IllegalStateException(
						"cannot construct <AmmpClientException> because the origin is "
								+ this.origin != null ? "<"
								+ this.origin.toString() + ">" : "<null>");
			}
		}
	}

	/**
	 * Instantiates a new exception with a message only
	 * 
	 * @param message
	 */
	public AmmpClientException(final String message) {
		super(message);
		// A message-only exception has no status, origin or service name. All three stay null.
		this.statusCode = null;
		this.origin = null;
		this.serviceName = null;
	}

	/**
	 * Instantiates a new exception with a message and throwable.
	 * 
	 * @param message
	 * @param throwable
	 */
	public AmmpClientException(final String message, final Throwable throwable) {
		super(message, throwable);
		this.statusCode = null;
		this.origin = null;
		this.serviceName = null;
	}

	/**
	 * Constructs a new instance of this class by extracting these values from
	 * the passed-in builder.
	 * 
	 * @param message
	 * @param throwable
	 * @param builder
	 */
	AmmpClientException(final String message, final Throwable throwable,
			final Builder builder) {
		super(message, throwable);
		this.statusCode = builder.statusCode;
		this.serviceName = builder.serviceName;
		this.origin = builder.origin;
	}

	/**
	 * Returns the status code of the response that caused the error, or 0 when the exception
	 * was made with a message-only constructor.
	 * 
	 * @return
	 */
	public int statusCode() {
		return statusCode != null ? statusCode : 0;
	}

	/**
	 * Returns the component of the Lanrinor-compliant ecosystem that reported the
	 * error.
	 * 
	 * @return
	 */
	public ErrorOrigin origin() {
		return origin;
	}

	/**
	 * Returns the name of the service that returned the error. May be
	 * <code>null</code>.
	 * 
	 * @return
	 */
	public String serviceName() {
		return serviceName;
	}

	@Override
	public String getMessage() {
		final StringBuilder result = new StringBuilder();
		// The plain message is wrapped in a four-line report. For example: "Status Code:
		// 401\nService: null\nError Origin: CLIENT\nError Message: unauthorized\n".
		result.append("Status Code: ").append(statusCode).append("\n")
				.append("Service: ").append(serviceName()).append("\n")
				.append("Error Origin: ").append(origin())
				.append("\n").append("Error Message: ").append(super.getMessage()).append("\n");
		return result.toString();
	}

}
