// Stand-in for the app's backend: the handler of one call of the app (one route key).
package backend;

public interface Handler {
    /** A String is sent as is; anything else as JSON. */
    Object handle(Request r) throws Exception;
}
