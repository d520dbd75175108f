/*
 * Stand-in for a payment service that cannot be reached here: it always answers unpaid. Only a
 * test's own call to setPaidForTest may make it answer paid.
 */
package pay;

/**
 * Takes the VIP payment and answers whether it went through.
 */
public class PayService {

    private static boolean paid;

    /** For tests only. */
    public static void setPaidForTest(boolean answer) {
        paid = answer;
    }

    public static boolean pay() {
        return paid;
    }
}
