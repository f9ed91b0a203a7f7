/*
 * Wraps the list of OpenShopGetHangItem options.
 */
package com.talteza.entity.response;

import java.util.List;

public class OpenShopGetHangRespose {
    public List<OpenShopGetHangItem> list;
}
