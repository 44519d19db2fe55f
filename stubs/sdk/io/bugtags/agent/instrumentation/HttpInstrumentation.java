// Stand-in for the crash SDK's (Bugtags) HttpInstrumentation, which watches connections; here it
// hands the connection back as it is.
package io.bugtags.agent.instrumentation;

import java.net.URLConnection;

public class HttpInstrumentation {

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
