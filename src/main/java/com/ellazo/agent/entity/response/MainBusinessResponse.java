/*
 * Holds two lists of the same MainBusinessItem type, named list and mainWork.
 */
package com.ellazo.agent.entity.response;

import java.util.List;

public class MainBusinessResponse {

    public List<MainBusinessItem> list;
    public List<MainBusinessItem> mainWork;


}
