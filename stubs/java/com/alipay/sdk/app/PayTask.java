// Stand-in for the Alipay payment SDK (the payment service is not rebuilt): pay() takes an order
// string and answers a result map whose "resultStatus" is UNPAID. It never answers PAID on its
// own; only test code may replace the static answer hook to have an order paid.
package com.alipay.sdk.app;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** The resultStatus of a paid order. */
    public static final String PAID = "9000";
    /** The resultStatus of an order that was not paid. */
    public static final String UNPAID = "6001";

    /** Gives the resultStatus for an order string. */
    public interface Answer {
        String resultStatus(String orderInfo);
    }

    /** The service's answer: always UNPAID. Test code alone may set another. */
    public static volatile Answer answer = new Answer() {
        @Override
        public String resultStatus(String orderInfo) {
            return UNPAID;
        }
    };

    /** Pays the order; blocking, so call it off the main thread. */
    public Map<String, String> pay(String orderInfo) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answer.resultStatus(orderInfo));
        return result;
    }
}
