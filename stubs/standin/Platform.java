package standin;

/** The stand-in server's Platform area (see StandInServer). */
final class Platform {
    private Platform() {
    }

    static void register() {
    }
}
