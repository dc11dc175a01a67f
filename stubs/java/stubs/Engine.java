package stubs;

/**
 * Stand-in for the game's native engine, Java side: stubs/native/AndroidLoader.c records here what
 * the app last handed the engine, so that a test can see it.
 */
public final class Engine {

    public static int loadType;
    public static String library;
    public static boolean validLicence;
    public static int orientation = -1;

    private Engine() {
    }
}
