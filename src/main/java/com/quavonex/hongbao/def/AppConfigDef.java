package com.quavonex.hongbao.def;

/** The game's build settings, handed to the game when the client is ready. */
public class AppConfigDef {
    public static boolean debug = false;
    public static String gameId = "";
    public static String gameName = "";
    public static String hotUpdateUrl = "";
    public static String gameServerUrl = "";
    /** 0: as the channel says; 1: never an organic user; 2: always an organic user. */
    public static int naturedebug = 0;
    /** When set, the channel code to use instead of the one read. */
    public static String channeldebug = "";
}
