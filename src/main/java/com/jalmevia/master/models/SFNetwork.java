/*
 * A network as Gson reads it: nid and name carry @Expose, networkInfo does not and is filled
 * through setNetworkInfo. A Gson that excludes unexposed fields skips networkInfo; the plain Gson
 * in SFPreferences does not.
 */
package com.jalmevia.master.models;

import com.google.gson.annotations.Expose;

public class SFNetwork {

    @Expose
    private String nid;

    @Expose
    private String name;

    private SFNetworkInfo networkInfo;

    public String getNid() {
        return nid;
    }

    public String getName() {
        return name;
    }

    public SFNetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    public void setNetworkInfo(SFNetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }
}
