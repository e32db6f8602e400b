/*
 * Exposes one notification's packages, send requests and set requests, plus an availability flag.
 */
package com.lanrinor.toolkit.ammp;

import java.util.List;

public interface EgressNotification {
    List<Package> packages();
    List<SendDataItemsRequest> sendRequests();
    List<SetDataItemsRequest> setRequests();
    boolean isAvailable();
}
