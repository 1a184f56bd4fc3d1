package stubs;

/**
 * Starts the replacement servers that stand in for the app's servers on this machine (stubs/hosts points their host
 * names here). Each server starts once per JVM; its data comes from the file its system property names.
 */
public class StubServers {
    public static synchronized void startAll() throws Exception {
        stubs.web.WebApiServer.start();
        stubs.trade.TradeServer.start();
        stubs.line.QuoteLineServer.start();
    }
}
