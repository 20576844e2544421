package com.jalmevia.master.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SFModule {

    /**
     * Read from the JSON key module_name.
     */
    @Expose
    @SerializedName("module_name")
    private String moduleName;

    /** The module's api_params object as JSON text; not exposed to Gson, it is set by hand. */
    private String apiParams;

    public String getModuleName() {
        return moduleName;
    }

    public String getApiParams() {
        return apiParams;
    }

    public void setApiParams(String apiParams) {
        this.apiParams = apiParams;
    }
}
