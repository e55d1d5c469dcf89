package com.dropbox.mfsdk.request;

import java.util.ArrayList;

/**
 * The publisher's hosts that HostProbe tries when the cache holds none.
 */
class HostList extends ArrayList<String> {
    HostList() {
        add(RemoteRequestUrl.baseUrl);
    }
}
