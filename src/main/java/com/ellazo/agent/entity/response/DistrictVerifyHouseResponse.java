/*
 * Wraps a list of VerifyHouseItem entries and has no paging fields.
 */
package com.ellazo.agent.entity.response;

import java.util.List;

/**
 * 街道专员-审核房源
 */

public class DistrictVerifyHouseResponse {

    public List<VerifyHouseItem> list;

}
