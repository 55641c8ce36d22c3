package gateway;

import org.junit.rules.ExternalResource;

/** The gateway stand-in on a free loopback port, with the app's gateway URL pointed at it for the rule's span. */
public class GatewayRule extends ExternalResource {
    public GatewayServer server;

    @Override
    protected void before() throws Throwable {
        server = GatewayServer.start(0, "stubs/gateway/data");
        System.setProperty("gateway.url", server.url());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("gateway.url");
    }
}
