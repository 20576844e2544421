/*
 * Holds a network's modules; getModules returns null until setModules is given a list.
 */
package com.jalmevia.master.models;

import java.util.List;

public class SFNetworkInfo {

    private List<SFModule> modules;

    public List<SFModule> getModules() {
        return modules;
    }

    public void setModules(List<SFModule> modules) {
        this.modules = modules;
    }
}
