// Stand-in for the app's backend: one area's calls, registered on the server when it is made.
package backend;

public interface Module {
    void register(Backend b);
}
