/*
 * Wraps a list of CompanyItem entries, each with its own MenDianItem children.
 */
package com.ellazo.agent.entity.response;

import java.util.List;

public class CompanyInfoResponse {

    public List<CompanyItem> list;
}
