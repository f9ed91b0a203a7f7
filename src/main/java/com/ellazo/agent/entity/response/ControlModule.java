/*
 * Holds three URL strings, named for order, manager and schedule pages.
 */
package com.ellazo.agent.entity.response;

public class ControlModule {

    public String orderH5Url;
    public String managerH5Url;
    public String scheduleH5Url;
}
