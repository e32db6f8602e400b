package com.lanrinor.toolkit.ammp;

import com.lanrinor.toolkit.util.json.JSONArray;
import com.lanrinor.toolkit.util.json.JSONException;
import com.lanrinor.toolkit.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An instance of this class may be returned when making a method call against
 * an instance of an <code>AmmpClient</code>. The <code>AmmpEgressNotification</code>
 * class parses JSON response payloads and provides a Java object
 * abstraction for the operations and other data included in those payloads
 * where applicable.  No error checking is done to ensure that the JSON being sent
 * fits within the service specification.  Callers should parse and verify that
 * egressed operations exist before trying to interact with them.
 * 
 */
public class AmmpEgressNotification implements EgressNotification {
	
	/**
	 * Each list is null when its key was absent or the body did not parse. The accessors return an
	 * empty list in that case, so callers never see null.
	 */
	private final List<Package> packages;
	private final List<SendDataItemsRequest> sendRequests;
	private final List<SetDataItemsRequest> setRequests;

	/**
	 * Used for 200 replies without the egress content type, and for empty bodies.
	 */
	static AmmpEgressNotification createEmptyEgressNotification() {
		return new AmmpEgressNotification();
	}

	static AmmpEgressNotification createEgressNotificationFromResponse(
			final String responseBody) {
		return new AmmpEgressNotification(responseBody);
	}

	/*
	 * Creates an instance of this class with the given lists
	 */
	private AmmpEgressNotification(List<Package> packages,
			List<SendDataItemsRequest> sendRequests,
			List<SetDataItemsRequest> setRequests) {
		this.packages = packages;
		this.sendRequests = sendRequests;
		this.setRequests = setRequests;
	}

	/*
	 * Creates an empty egress notification
	 */
	private AmmpEgressNotification() {
		this(null, null, null);
	}

	/*
	 * Creates an egress notification by parsing the given JSON response body
	 */
	private AmmpEgressNotification(String responseBody) {
		// local variables so final variables can be set last
		List<Package> localPackages = null;
		List<SendDataItemsRequest> localSendRequests = null;
		List<SetDataItemsRequest> localSetRequests = null;
		// A root body that is not valid JSON is logged and leaves all three lists null. The
		// notification then reads as empty instead of throwing.
		try {
			// root-level object
			JSONObject response = new JSONObject(responseBody);

			// parse passed-in packages
			if (response.has("packages")) {
				// The keys are optional and independent. A body holding only "set" yields only set
				// requests.
				localPackages = parsePackages(response.getJSONArray("packages"));
			}
			// parse passed-in sends
			if (response.has("send")) {
				localSendRequests = parseSendRequests(response
						.getJSONArray("send"));
			}
			// parse passed-in sets
			if (response.has("set")) {
				localSetRequests = parseSetRequests(response.getJSONArray("set"));
			}

		} catch (JSONException ex) {
			ex.printStackTrace(System.err);
		}
		// now do the final assignments
		this.packages = localPackages;
		this.sendRequests = localSendRequests;
		this.setRequests = localSetRequests;
	}

	/**
	 * A bad element is logged and skipped, so the list can be shorter than the array. For example,
	 * three entries with one malformed give two packages.
	 */
	private List<Package> parsePackages(JSONArray packages) {
		List<Package> egressPackages = new ArrayList<Package>();
		for (int i = 0; i < packages.length(); i++) {
			try {
				egressPackages.add(Package.fromJson(packages.getJSONObject(i)));
			} catch (JSONException ex) {
				ex.printStackTrace(System.err);
				// continue processing other packages
			}
		}
		return egressPackages;
	}

	private List<SendDataItemsRequest> parseSendRequests(JSONArray sends) {
		List<SendDataItemsRequest> egressSends = new ArrayList<SendDataItemsRequest>();
		for (int i = 0; i < sends.length(); i++) {
			try {
				egressSends.add(SendDataItemsRequest.fromJson(sends
						.getJSONObject(i)));
			} catch (JSONException ex) {
				ex.printStackTrace(System.err);
				// continue processing other sends
			}
		}
		return egressSends;
	}

	private List<SetDataItemsRequest> parseSetRequests(JSONArray sets) {
		List<SetDataItemsRequest> egressSets = new ArrayList<SetDataItemsRequest>();
		for (int i = 0; i < sets.length(); i++) {
			try {
				egressSets
						.add(SetDataItemsRequest.fromJson(sets.getJSONObject(i)));
			} catch (JSONException ex) {
				ex.printStackTrace(System.err);
				// continue processing other sets
			}
		}
		return egressSets;
	}

	/**
	 * Returns a list of AMMP packages sent with the egress notification.
	 * Will not return <code>null</code> so no checking is necessary.
	 * @return
	 */
	@Override
	public List<Package> packages() {
		if (packages != null) {
			// This returns the stored list itself, so changes a caller makes show up in later
			// calls.
			return packages;
		}
		// A new list is made on each call, so anything added to it is not kept.
		return new ArrayList<Package>();
	}

	/**
	 * Returns a list of SendDataItemsRequests sent with the egress notification. Will
	 * not return <code>null</code> so no checking is necessary.
	 * @return
	 */
	@Override
	public List<SendDataItemsRequest> sendRequests() {
		if (sendRequests != null) {
			return sendRequests;
		}
		return new ArrayList<SendDataItemsRequest>();
	}

	/**
	 * Returns a list of SetDataItemsRequests sent with the egress notification. Will
	 * not return <code>null</code> so no checking is necessary.
	 * @return
	 */
	@Override
	public List<SetDataItemsRequest> setRequests() {
		if (setRequests != null) {
			return setRequests;
		}
		return new ArrayList<SetDataItemsRequest>();
	}

	/**
	 * Returns <code>true</code> if this egress notification contains something
	 * that can/should be processed, <code>false</code> otherwise.
	 * @return
	 */
	@Override
	public boolean isAvailable() {
		// An empty array such as "packages": [] counts as nothing to process, the same as an
		// absent key.
		boolean packsExist = packages != null && packages.size() > 0;
		boolean sendsExist = sendRequests != null && sendRequests.size() > 0;
		boolean setsExist = setRequests != null && setRequests.size() > 0;

		return packsExist || sendsExist || setsExist;
	}

}
