/**
 * Stand-in for the SMS billing service, which is not rebuilt: it sends no message and every
 * purchase check answers false, unpaid.
 */
public class SmsPayment {
    /**
     * Would charge by sending this many messages; returns whether they were paid for.
     */
    public boolean checkPayment(int messages) {
        return false;
    }
}
