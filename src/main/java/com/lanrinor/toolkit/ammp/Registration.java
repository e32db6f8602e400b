/*
 * Pairs an asset with an optional ping rate and writes the pair as a JSON object for registration.
 */
package com.lanrinor.toolkit.ammp;

import com.lanrinor.toolkit.util.Preconditions;
import com.lanrinor.toolkit.util.json.JSONException;
import com.lanrinor.toolkit.util.json.JSONObject;
import com.lanrinor.toolkit.util.json.JSONSerializer;

public class Registration implements JSONSerializer {
    private final CommunicatingAsset asset;
    private final Integer pingRate;

    Registration(final CommunicatingAsset asset) {
        this(asset, null);
    }

    Registration(final CommunicatingAsset asset, final Integer pingRate) {
        // The asset is required; a null ping rate means none is given.
        this.asset = Preconditions.checkNotNull(asset);
        this.pingRate = pingRate;
    }

    public CommunicatingAsset asset() {
        return this.asset;
    }

    public Integer pingRate() {
        return this.pingRate;
    }

    @Override
    public JSONObject toJson() {
        // Resulting shape: {"id":{"mn":model,"sn":serial,"tn":tenant},"p":pingRate}; tenant and
        // ping rate go through putOpt because either may be null.
        final JSONObject registration = new JSONObject();
        final JSONObject assetObj = new JSONObject();
        try {
            registration.put("id", assetObj);
            assetObj.put("mn", this.asset.modelNumber());
            assetObj.put("sn", this.asset.serialNumber());
            assetObj.putOpt("tn", this.asset.tenantId());
            registration.putOpt("p", this.pingRate);
        } catch (final JSONException ex) {
            ex.printStackTrace(System.err);
        }
        return registration;
    }

}
