/*
 * Holds a company id and name with a child list of MenDianItem records.
 */
package com.ellazo.agent.entity.response;

import java.util.List;

public class CompanyItem {

    public int id;
    public String name;
    public List<MenDianItem> child;
}
