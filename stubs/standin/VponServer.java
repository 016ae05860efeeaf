package standin;

/** The stand-in server's VponServer area (see StandInServer). */
final class VponServer {
    private VponServer() {
    }

    static void register() {
    }
}
