package com.lanrinor.toolkit.ammp;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpResponse;

/**
 * An instance of this class may be returned when making a method call against
 * an instance of an <code>AmmpClient</code>. The <code>AmmpResult</code> will
 * provide an <code>EgressNotification</code> if the calling process had a 200
 * response code and the response had a content type indicating that it had an
 * <code>EgressNotification</code> inside. <code>AmmpClient</code>
 * implementations should only provide the abstraction that is appropriate for
 * the various processing contexts (e.g. Java, Android) in which their
 * implementations run. This allows callers to treat results somewhat uniformly
 * whether they are calling against an <code>AmmpClient</code> implemented in
 * the Android processing context or some other processing context.
 * 
 */
public class AmmpResult {

	/*
	 * common values
	 */
	private static final String UTF8 = "UTF-8";

	/**
	 * Never null. Both constructors set it, and a response without egress data gets an empty
	 * notification.
	 */
	private final EgressNotification egressNotification;

	static AmmpResult emptyAmmpResult() {
		return new AmmpResult();
	}

	/**
	 * Reads the whole entity as UTF-8 text. The caller still closes the response afterwards. A
	 * failure to get or read the entity throws an AmmpClientException.
	 */
	static AmmpResult egressAmmpResult(final HttpResponse response) {
		InputStream is = null;
		final StringBuilder result = new StringBuilder();

		try {
			is = response.getEntity().getContent();
			// The reader decodes across reads, so a character split between two reads stays whole.
			final Reader reader = new InputStreamReader(is, UTF8);
			char[] data = new char[1024];
			int charsRead;
			try {
				while ((charsRead = reader.read(data)) != -1) {
					result.append(data, 0, charsRead);
				}
			} catch (IOException ex) {
				throw new AmmpClientException("reading the egress data failed", ex);
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException ex) {
						ex.printStackTrace(System.err);
					}
				}
			}

			// An empty body gives an empty result instead of being handed to the JSON parser.
			if (result.length() == 0) {
				return new AmmpResult();
			}

		} catch (IOException ex) {
			throw new AmmpClientException("reading the egress data failed", ex);
		} catch (IllegalStateException ex) {
			throw new AmmpClientException("reading the egress data failed", ex);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ex) {
					ex.printStackTrace(System.err);
				}
			}
		}

		// A malformed body does not throw here. The notification logs the JSON error and stays
		// empty.
		return new AmmpResult(result.toString());
	}

	private AmmpResult() {
		this.egressNotification = AmmpEgressNotification
				.createEmptyEgressNotification();
	}

	private AmmpResult(final String responseBody) {
		this.egressNotification = AmmpEgressNotification
				.createEgressNotificationFromResponse(responseBody);
	}

	/**
	 * Checks to see whether this result has an attached
	 * <code>EgressNotification</code>.
	 * 
	 * @return
	 */
	public boolean hasEgress() {
		// This is false for a 200 reply whose packages, sends and sets are all empty.
		return egressNotification.isAvailable();
	}

	/**
	 * Returns the <code>EgressNotification</code> of this result. If the
	 * response carried no egress data, the returned notification is empty.
	 * 
	 * @return
	 */
	public EgressNotification egressNotification() {
		return egressNotification;
	}

}
