/*
 * Wraps one public list whose elements are itemProjectAnalysis objects and holds nothing more.
 */
package com.talteza.entity.response;

import java.util.List;

public class ProjectAnalysisListResponse {
    public List<itemProjectAnalysis> list;
}
