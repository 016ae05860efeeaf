package standin;

/** The stand-in server's PaySite area (see StandInServer). */
final class PaySite {
    private PaySite() {
    }

    static void register() {
    }
}
