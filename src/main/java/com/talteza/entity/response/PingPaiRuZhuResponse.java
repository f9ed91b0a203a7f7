/*
 * Groups PingPaiRuZhuItem entries under a single title string, with all fields public.
 */
package com.talteza.entity.response;

import java.util.List;

public class PingPaiRuZhuResponse {
    public String title;
    public List<PingPaiRuZhuItem> list;
}
