package com.talteza.entity.response;

/**
 * Holds seven URL strings, six ending in H5Url plus tipsUrl, with no logic.
 */
public class ControlModule {
    public String searchH5Url;
    public String helpH5Url;
    public String followH5Url;
    public String editH5Url;
    public String orderH5Url;
    public String scheduleH5Url;
    public String tipsUrl;
}
