/*
 * Session id and custom-order number string, with no logic.
 */
package com.talteza.entity.input;

public class TailorProtocloInput {
        public String sessionId;
        /**
         *  量身定制订单号
         */
        public String temOrderNo;
}
