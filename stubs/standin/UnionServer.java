package standin;

/** The stand-in server's UnionServer area (see StandInServer). */
final class UnionServer {
    private UnionServer() {
    }

    static void register() {
    }
}
