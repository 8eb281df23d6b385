// Stand-in for the ads-settings server client: the answer to one request.
package network;

public interface ApiCallback<T> {
    void onFailure(ApiCall<T> call, Throwable t);

    void onResponse(ApiCall<T> call, ApiResponse<T> response);
}
