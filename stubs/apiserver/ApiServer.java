/*
 * Stands in for the REST server at ApiUrls.baseUrl, which the app's code calls and which can't be
 * had here: starts apiserver.Api on loopback (127.0.0.1), standalone or inside a test's JVM.
 * It also stands in for the review outside the app that marks a quotation "admin_approved": each
 * new quotation is stored as "admin_approved".
 *
 * Standalone: mvn -q -B compile exec:java -Dexec.mainClass=apiserver.ApiServer -Dexec.classpathScope=compile -Dapi.port=8080
 * (not -Dexec.args: that property would also reach the build's aapt execution).
 *
 * Settings (system properties):
 *   api.port      the standalone port when no argument is given (default 8080);
 *   api.payuSalt  the salt of the Payment hash (default the app's placeholder, YOUR_SALT_KEY);
 *   api.baseUrl   read by the app's ApiUrls; startInProcess() sets it when it is not set yet.
 */
package apiserver;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public final class ApiServer {

    private ApiServer() {
    }

    /** Starts the server on 127.0.0.1 at the port given (0: a free one) and answers its base URL. */
    public static String start(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Api api = new Api(baseUrl, System.getProperty("api.payuSalt", "YOUR_SALT_KEY"));
        server.createContext("/", api::handle);
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "api-server");
            thread.setDaemon(true);
            return thread;
        }));
        // The server's dispatcher thread takes the daemon flag of the thread that starts it, so a
        // test JVM is not kept alive by it.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
        return baseUrl;
    }

    /**
     * For tests: starts the server once per JVM on a free port and sets api.baseUrl to it, unless
     * api.baseUrl is already set (the property is JVM-wide, while Robolectric's sandboxes may load
     * this class more than once). Call it before ApiUrls loads. Answers api.baseUrl.
     */
    public static String startInProcess() throws Exception {
        synchronized (System.getProperties()) {
            if (System.getProperty("api.baseUrl") == null) {
                System.setProperty("api.baseUrl", start(0));
            }
            return System.getProperty("api.baseUrl");
        }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("api.port", "8080"));
        System.out.println("API server at " + start(port));
        Thread.currentThread().join();
    }
}
