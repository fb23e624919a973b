/*
 * Part of the local replacement of the app's own servers (not reachable here; WORKFLOW.md "The app's
 * servers"): one endpoint computes its answer from the request and the server's state.
 */
package server;

import okhttp3.mockwebserver.MockResponse;

public interface Endpoint {
    MockResponse answer(ServerRequest request, ServerState state);
}
