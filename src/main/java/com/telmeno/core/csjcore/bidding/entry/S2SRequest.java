package com.telmeno.core.csjcore.bidding.entry;

import java.util.List;

/** The body of a server-to-server bid request. */
public class S2SRequest {
    public String sdkToken;
    public List<String> adsLots;
}
