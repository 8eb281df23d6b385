// Stand-in for the ads-settings server client: one request, answered through a callback.
package network;

public interface ApiCall<T> {
    void enqueue(ApiCallback<T> callback);
}
